package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

/**
 * Activity that turns a touch on a drawn fretboard into a Note. getNote hit-tests the touch
 * against the static pixel bounds below, and printSamples logs the raw samples of a MotionEvent.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener {

    /**
     * Static, so one setting is shared by every instance of this activity. getNote reads it on
     * each call, so changing it takes effect on the next touch without rebuilding anything.
     */
    public static boolean isLeftHanded = false;

    /**
     * Pixel bounds of the fretboard, shared by every instance. The string bounds are y values and
     * must strictly increase from START_HIGH_E_1_STRING_PX to END_LOW_E_STRING_PX. The fret bounds
     * are x values that must strictly increase from START_FRET_0_PX to END_FRET_22_PX for
     * right-handed play, and strictly decrease for left-handed play. While they all still hold
     * their initial 0, every band in getNote is empty, so getNote returns null and never touches
     * soundManager.
     */
    public static float START_HIGH_E_1_STRING_PX = 0, START_B_2_STRING_PX = 0, START_G_3_STRING_PX = 0,
            START_D_4_STRING_PX = 0, START_A_5_STRING_PX = 0, START_LOW_E_6_STRING_PX = 0, END_LOW_E_STRING_PX = 0,
            START_FRET_0_PX = 0, START_FRET_1_PX = 0, START_FRET_2_PX = 0, START_FRET_3_PX = 0, START_FRET_4_PX = 0,
            START_FRET_5_PX = 0, START_FRET_6_PX = 0, START_FRET_7_PX = 0, START_FRET_8_PX = 0, START_FRET_9_PX = 0,
            START_FRET_10_PX = 0, START_FRET_11_PX = 0, START_FRET_12_PX = 0, START_FRET_13_PX = 0, START_FRET_14_PX = 0,
            START_FRET_15_PX = 0, START_FRET_16_PX = 0, START_FRET_17_PX = 0, START_FRET_18_PX = 0, START_FRET_19_PX = 0,
            START_FRET_20_PX = 0, START_FRET_21_PX = 0, START_FRET_22_PX = 0, END_FRET_22_PX = 0;

    /**
     * Holds the note table that getNote indexes into. It must be non-null once the bounds are
     * non-zero, because any touch that lands in a band dereferences it.
     */
    private SoundManager soundManager;


    /**
     * Maps a touch point in view pixels to the Note for its string and fret, or returns null if
     * the point is outside every band. Callers must handle null. Index rule: with s = 0 for low e
     * up to 5 for high e, fret 0 is index 133 + s and fret f from 1 to 22 is index 22 * s + f. For
     * example, the g string (s = 3) at fret 5 gives 66 + 5 = 71, and its open string gives 136.
     * Index 0 is never used, so the notes table must hold a Note at every index from 1 to 138.
     * Each entry is cast to Note, so any other type there throws ClassCastException.
     */
    private Note getNote(float x, float y) {
        // Stays null when y is outside all six string bands, or x is outside the 23 fret bands of
        // the matched string.
        Note retValue = null;

        // Each fret band here is (next bound, this bound]: upper end inclusive, lower end
        // exclusive. A touch exactly on START_FRET_n_PX still lands in fret n, the same as in
        // right-handed mode. The y bands are identical to right-handed mode, because only the
        // horizontal axis is mirrored.
        if (isLeftHanded) { // if is left handed the x values are reversed, so the first (where frets 0-5 are) is greater than the second
            // String bands are half-open [start of this string, start of next string), so a touch
            // on a shared bound goes to the lower string on screen. The first band whose range
            // contains y wins. This only matters if the bounds overlap.
            if (y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) { // high e string
                // Open string. Open notes sit in a separate run, 133 to 138, instead of directly
                // before each string's fretted block.
                if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(138);
                } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                    // High e frets 1 to 22 use indices 111 to 132, the last of the six 22-wide
                    // blocks.
                    retValue = (Note) soundManager.getNotes().get(111);
                } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(112);
                } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(113);
                } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(114);
                } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(115);
                } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(116);
                } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(117);
                } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(118);
                } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(119);
                } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(120);
                } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(121);
                } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(122);
                } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(123);
                } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(124);
                } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(125);
                } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(126);
                } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(127);
                } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(128);
                } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(129);
                } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(130);
                } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(131);
                } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(132);
                }
            } else if (y >= START_B_2_STRING_PX && y < START_G_3_STRING_PX) { // b string
                if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(137);
                } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(89);
                } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(90);
                } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(91);
                } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(92);
                } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(93);
                } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(94);
                } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(95);
                } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(96);
                } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(97);
                } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(98);
                } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(99);
                } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(100);
                } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(101);
                } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(102);
                } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(103);
                } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(104);
                } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(105);
                } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(106);
                } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(107);
                } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(108);
                } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(109);
                } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(110);
                }
            } else if (y >= START_G_3_STRING_PX && y < START_D_4_STRING_PX) { // g string
                if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(136);
                } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(67);
                } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(68);
                } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(69);
                } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(70);
                } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(71);
                } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(72);
                } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(73);
                } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(74);
                } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(75);
                } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(76);
                } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(77);
                } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(78);
                } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(79);
                } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(80);
                } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(81);
                } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(82);
                } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(83);
                } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(84);
                } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(85);
                } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(86);
                } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(87);
                } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(88);
                }
            } else if (y >= START_D_4_STRING_PX && y < START_A_5_STRING_PX) { // d string
                if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(135);
                } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(45);
                } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(46);
                } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(47);
                } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(48);
                } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(49);
                } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(50);
                } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(51);
                } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(52);
                } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(53);
                } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(54);
                } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(55);
                } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(56);
                } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(57);
                } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(58);
                } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(59);
                } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(60);
                } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(61);
                } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(62);
                } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(63);
                } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(64);
                } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(65);
                } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(66);
                }
            } else if (y >= START_A_5_STRING_PX && y < START_LOW_E_6_STRING_PX) { // a string
                if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(134);
                } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(23);
                } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(24);
                } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(25);
                } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(26);
                } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(27);
                } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(28);
                } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(29);
                } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(30);
                } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(31);
                } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(32);
                } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(33);
                } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(34);
                } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(35);
                } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(36);
                } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(37);
                } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(38);
                } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(39);
                } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(40);
                } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(41);
                } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(42);
                } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(43);
                } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(44);
                }
            } else if (y >= START_LOW_E_6_STRING_PX && y < END_LOW_E_STRING_PX) { // low e string
                if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(133);
                } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(1);
                } else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(2);
                } else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(3);
                } else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(4);
                } else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(5);
                } else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(6);
                } else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(7);
                } else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(8);
                } else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(9);
                } else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(10);
                } else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(11);
                } else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(12);
                } else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(13);
                } else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(14);
                } else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(15);
                } else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(16);
                } else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(17);
                } else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(18);
                } else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(19);
                } else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(20);
                } else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(21);
                } else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(22);
                }
            }
        } else { // right handed
            // Each fret band here is [this bound, next bound), so a touch on START_FRET_n_PX
            // belongs to fret n. The note indices must match the left-handed branch entry for
            // entry, or the same string and fret would sound different in the two modes.
            if (y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) { // high e string
                // Open string, index 138. This must stay the same as the left-handed branch.
                if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(138);
                } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                    // High e frets 1 to 22 again map to 111 to 132.
                    retValue = (Note) soundManager.getNotes().get(111);
                } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(112);
                } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(113);
                } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(114);
                } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(115);
                } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(116);
                } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(117);
                } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(118);
                } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(119);
                } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(120);
                } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(121);
                } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(122);
                } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(123);
                } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(124);
                } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(125);
                } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(126);
                } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(127);
                } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(128);
                } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(129);
                } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(130);
                } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(131);
                } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(132);
                }
            } else if (y >= START_B_2_STRING_PX && y < START_G_3_STRING_PX) { // b string
                if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(137);
                } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(89);
                } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(90);
                } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(91);
                } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(92);
                } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(93);
                } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(94);
                } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(95);
                } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(96);
                } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(97);
                } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(98);
                } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(99);
                } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(100);
                } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(101);
                } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(102);
                } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(103);
                } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(104);
                } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(105);
                } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(106);
                } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(107);
                } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(108);
                } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(109);
                } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(110);
                }
            } else if (y >= START_G_3_STRING_PX && y < START_D_4_STRING_PX) { // g string
                if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(136);
                } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(67);
                } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(68);
                } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(69);
                } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(70);
                } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(71);
                } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(72);
                } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(73);
                } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(74);
                } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(75);
                } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(76);
                } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(77);
                } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(78);
                } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(79);
                } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(80);
                } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(81);
                } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(82);
                } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(83);
                } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(84);
                } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(85);
                } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(86);
                } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(87);
                } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(88);
                }
            } else if (y >= START_D_4_STRING_PX && y < START_A_5_STRING_PX) { // d string
                if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(135);
                } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(45);
                } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(46);
                } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(47);
                } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(48);
                } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(49);
                } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(50);
                } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(51);
                } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(52);
                } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(53);
                } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(54);
                } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(55);
                } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(56);
                } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(57);
                } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(58);
                } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(59);
                } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(60);
                } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(61);
                } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(62);
                } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(63);
                } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(64);
                } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(65);
                } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(66);
                }
            } else if (y >= START_A_5_STRING_PX && y < START_LOW_E_6_STRING_PX) { // a string
                if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(134);
                } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(23);
                } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(24);
                } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(25);
                } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(26);
                } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(27);
                } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(28);
                } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(29);
                } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(30);
                } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(31);
                } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(32);
                } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(33);
                } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(34);
                } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(35);
                } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(36);
                } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(37);
                } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(38);
                } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(39);
                } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(40);
                } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(41);
                } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(42);
                } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(43);
                } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(44);
                }
            } else if (y >= START_LOW_E_6_STRING_PX && y < END_LOW_E_STRING_PX) { // low E string
                if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(133);
                } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
                    retValue = (Note) soundManager.getNotes().get(1);
                } else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
                    retValue = (Note) soundManager.getNotes().get(2);
                } else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
                    retValue = (Note) soundManager.getNotes().get(3);
                } else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
                    retValue = (Note) soundManager.getNotes().get(4);
                } else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
                    retValue = (Note) soundManager.getNotes().get(5);
                } else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
                    retValue = (Note) soundManager.getNotes().get(6);
                } else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
                    retValue = (Note) soundManager.getNotes().get(7);
                } else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
                    retValue = (Note) soundManager.getNotes().get(8);
                } else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
                    retValue = (Note) soundManager.getNotes().get(9);
                } else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
                    retValue = (Note) soundManager.getNotes().get(10);
                } else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
                    retValue = (Note) soundManager.getNotes().get(11);
                } else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
                    retValue = (Note) soundManager.getNotes().get(12);
                } else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
                    retValue = (Note) soundManager.getNotes().get(13);
                } else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
                    retValue = (Note) soundManager.getNotes().get(14);
                } else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
                    retValue = (Note) soundManager.getNotes().get(15);
                } else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
                    retValue = (Note) soundManager.getNotes().get(16);
                } else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
                    retValue = (Note) soundManager.getNotes().get(17);
                } else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
                    retValue = (Note) soundManager.getNotes().get(18);
                } else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
                    retValue = (Note) soundManager.getNotes().get(19);
                } else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
                    retValue = (Note) soundManager.getNotes().get(20);
                } else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(21);
                } else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
                    retValue = (Note) soundManager.getNotes().get(22);
                }
            }
        }

        // Null here means no note. It is not an error.
        return retValue;
    }

    /**
     * Logs every sample in the event at verbose level: the batched historical samples first,
     * oldest first, then the current sample. Nothing in the event is changed.
     */
    void printSamples(MotionEvent ev) {
        // The number of batched samples. This is 0 for events that carry no history, and then only
        // the current sample is logged.
        final int historySize = ev.getHistorySize();
        // The pointer count applies to the historical samples too, since Android only batches
        // samples that share the same set of pointers.
        final int pointerCount = ev.getPointerCount();

        Log.v("learntomaster", "ps historicalSize:" + historySize);

        // Time is the outer loop so that each batch of pointer positions is logged under its own
        // timestamp.
        for (int h = 0; h < historySize; h++) {
            Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));

            for (int p = 0; p < pointerCount; p++) {
                // p is a pointer index, and it can change between events. getPointerId gives the
                // stable id to match pointers across log lines.
                Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" + ev.getHistoricalX(p, h) +
                        " historicalY:" + ev.getHistoricalY(p, h));
            }
        }

        // The current sample comes after all historical ones in time.
        Log.v("learntomaster", "At event time:" + ev.getEventTime());

        // Same index-to-id logging as above, now for the current positions.
        for (int p = 0; p < pointerCount; p++) {
            Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
        }
    }
}

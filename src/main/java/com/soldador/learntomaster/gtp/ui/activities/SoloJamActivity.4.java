package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

/**
 * Activity that turns touches on a drawn fretboard into notes. The pixel boundaries below are
 * public static fields, so every instance reads the same layout, and whatever writes them last
 * sets it for all of them.
 */
public class SoloJamActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnLongClickListener {
    /**
     * Read on every lookup. Flipping it changes which way the fret comparisons in getNote run, but
     * the string bands are checked the same way in both branches.
     */
    public static boolean isLeftHanded = false;
    /**
     * String bands run top to bottom with increasing Y: high E, B, G, D, A, low E. Each string
     * owns the half-open range from its own start up to the next string's start. While these are
     * all still 0, every band is empty and no touch matches a string.
     */
    public static float START_HIGH_E_1_STRING_PX = 0;
    public static float START_B_2_STRING_PX = 0;
    public static float START_G_3_STRING_PX = 0;
    public static float START_D_4_STRING_PX = 0;
    public static float START_A_5_STRING_PX = 0;
    public static float START_LOW_E_6_STRING_PX = 0;
    /**
     * Bottom edge of the low E band. A touch at or below it matches no string.
     */
    public static float END_LOW_E_STRING_PX = 0;
    /**
     * Fret boundaries in order from the open-string band through fret 22. In the right-handed
     * layout they must increase left to right. In the left-handed layout they must decrease, so
     * START_FRET_0_PX is the right-hand edge. If they are out of order, the affected bands are
     * empty and touches there return null.
     */
    public static float START_FRET_0_PX = 0;
    public static float START_FRET_1_PX = 0;
    public static float START_FRET_2_PX = 0;
    public static float START_FRET_3_PX = 0;
    public static float START_FRET_4_PX = 0;
    public static float START_FRET_5_PX = 0;
    public static float START_FRET_6_PX = 0;
    public static float START_FRET_7_PX = 0;
    public static float START_FRET_8_PX = 0;
    public static float START_FRET_9_PX = 0;
    public static float START_FRET_10_PX = 0;
    public static float START_FRET_11_PX = 0;
    public static float START_FRET_12_PX = 0;
    public static float START_FRET_13_PX = 0;
    public static float START_FRET_14_PX = 0;
    public static float START_FRET_15_PX = 0;
    public static float START_FRET_16_PX = 0;
    public static float START_FRET_17_PX = 0;
    public static float START_FRET_18_PX = 0;
    public static float START_FRET_19_PX = 0;
    public static float START_FRET_20_PX = 0;
    public static float START_FRET_21_PX = 0;
    public static float START_FRET_22_PX = 0;
    /**
     * Far edge of the fret 22 band. It is the largest X in the right-handed layout and the
     * smallest X in the left-handed one.
     */
    public static float END_FRET_22_PX = 0;
    /**
     * getNote dereferences this only after a touch falls inside both a string band and a fret
     * band. It must be set before the first such touch.
     */
    private SoundManager soundManager;

    // Maps a touch position on the fretboard to the note at that string and fret;
    // left-handed layouts run the frets from right to left.
    private Note getNote(float startX, float startY) {
        // The list index follows a fixed layout. Fretted notes sit at (6 - string) * 22 + fret for
        // frets 1 to 22, so string 3 fret 5 is 3 * 22 + 5 = 71. Open strings sit at 139 - string,
        // so the open G string (3) is 136. Index 0 is never requested, and 138 is the highest, so
        // getNotes() must reach index 138.
        Note note = null;
        // Left-handed branch. The board is mirrored, so each fret band includes its right (higher)
        // edge and excludes its left edge.
        if (isLeftHanded) {
            // Strings are tested top to bottom. The Y bands are contiguous and half-open, so a
            // point can match at most one string. The first match wins, and the remaining else-ifs
            // are skipped.
            if (startY >= START_HIGH_E_1_STRING_PX && startY < START_B_2_STRING_PX) {
                // Example: with START_FRET_0_PX = 1000 and START_FRET_1_PX = 950, X = 1000 gives
                // the open string, and X = 950 falls to fret 1 because 950 is not greater than
                // 950.
                if (startX <= START_FRET_0_PX && startX > START_FRET_1_PX) {
                    // Open high E is 139 - 1 = 138, the last entry the lookup uses. Open strings
                    // are kept apart from the fretted run that starts at 111.
                    note = soundManager.getNotes().get(138); //1-0
                } else if (startX <= START_FRET_1_PX && startX > START_FRET_2_PX) {
                    // High E fretted notes run from 111 (fret 1) to 132 (fret 22): (6 - 1) * 22 +
                    // 1 = 111.
                    note = soundManager.getNotes().get(111); //1-1
                } else if (startX <= START_FRET_2_PX && startX > START_FRET_3_PX) {
                    note = soundManager.getNotes().get(112); //1-2
                } else if (startX <= START_FRET_3_PX && startX > START_FRET_4_PX) {
                    note = soundManager.getNotes().get(113); //1-3
                } else if (startX <= START_FRET_4_PX && startX > START_FRET_5_PX) {
                    note = soundManager.getNotes().get(114); //1-4
                } else if (startX <= START_FRET_5_PX && startX > START_FRET_6_PX) {
                    note = soundManager.getNotes().get(115); //1-5
                } else if (startX <= START_FRET_6_PX && startX > START_FRET_7_PX) {
                    note = soundManager.getNotes().get(116); //1-6
                } else if (startX <= START_FRET_7_PX && startX > START_FRET_8_PX) {
                    note = soundManager.getNotes().get(117); //1-7
                } else if (startX <= START_FRET_8_PX && startX > START_FRET_9_PX) {
                    note = soundManager.getNotes().get(118); //1-8
                } else if (startX <= START_FRET_9_PX && startX > START_FRET_10_PX) {
                    note = soundManager.getNotes().get(119); //1-9
                } else if (startX <= START_FRET_10_PX && startX > START_FRET_11_PX) {
                    note = soundManager.getNotes().get(120); //1-10
                } else if (startX <= START_FRET_11_PX && startX > START_FRET_12_PX) {
                    note = soundManager.getNotes().get(121); //1-11
                } else if (startX <= START_FRET_12_PX && startX > START_FRET_13_PX) {
                    note = soundManager.getNotes().get(122); //1-12
                } else if (startX <= START_FRET_13_PX && startX > START_FRET_14_PX) {
                    note = soundManager.getNotes().get(123); //1-13
                } else if (startX <= START_FRET_14_PX && startX > START_FRET_15_PX) {
                    note = soundManager.getNotes().get(124); //1-14
                } else if (startX <= START_FRET_15_PX && startX > START_FRET_16_PX) {
                    note = soundManager.getNotes().get(125); //1-15
                } else if (startX <= START_FRET_16_PX && startX > START_FRET_17_PX) {
                    note = soundManager.getNotes().get(126); //1-16
                } else if (startX <= START_FRET_17_PX && startX > START_FRET_18_PX) {
                    note = soundManager.getNotes().get(127); //1-17
                } else if (startX <= START_FRET_18_PX && startX > START_FRET_19_PX) {
                    note = soundManager.getNotes().get(128); //1-18
                } else if (startX <= START_FRET_19_PX && startX > START_FRET_20_PX) {
                    note = soundManager.getNotes().get(129); //1-19
                } else if (startX <= START_FRET_20_PX && startX > START_FRET_21_PX) {
                    note = soundManager.getNotes().get(130); //1-20
                } else if (startX <= START_FRET_21_PX && startX > START_FRET_22_PX) {
                    note = soundManager.getNotes().get(131); //1-21
                } else if (startX <= START_FRET_22_PX && startX > END_FRET_22_PX) {
                    // Last fret band. A touch further left than END_FRET_22_PX matches nothing and
                    // leaves note null.
                    note = soundManager.getNotes().get(132); //1-22
                }
            } else if (startY >= START_B_2_STRING_PX && startY < START_G_3_STRING_PX) {
                // B string: open note at 137, frets 1 to 22 at 89 to 110, since (6 - 2) * 22 + 1 =
                // 89.
                if (startX <= START_FRET_0_PX && startX > START_FRET_1_PX) {
                    note = soundManager.getNotes().get(137); //2-0
                } else if (startX <= START_FRET_1_PX && startX > START_FRET_2_PX) {
                    note = soundManager.getNotes().get(89); //2-1
                } else if (startX <= START_FRET_2_PX && startX > START_FRET_3_PX) {
                    note = soundManager.getNotes().get(90); //2-2
                } else if (startX <= START_FRET_3_PX && startX > START_FRET_4_PX) {
                    note = soundManager.getNotes().get(91); //2-3
                } else if (startX <= START_FRET_4_PX && startX > START_FRET_5_PX) {
                    note = soundManager.getNotes().get(92); //2-4
                } else if (startX <= START_FRET_5_PX && startX > START_FRET_6_PX) {
                    note = soundManager.getNotes().get(93); //2-5
                } else if (startX <= START_FRET_6_PX && startX > START_FRET_7_PX) {
                    note = soundManager.getNotes().get(94); //2-6
                } else if (startX <= START_FRET_7_PX && startX > START_FRET_8_PX) {
                    note = soundManager.getNotes().get(95); //2-7
                } else if (startX <= START_FRET_8_PX && startX > START_FRET_9_PX) {
                    note = soundManager.getNotes().get(96); //2-8
                } else if (startX <= START_FRET_9_PX && startX > START_FRET_10_PX) {
                    note = soundManager.getNotes().get(97); //2-9
                } else if (startX <= START_FRET_10_PX && startX > START_FRET_11_PX) {
                    note = soundManager.getNotes().get(98); //2-10
                } else if (startX <= START_FRET_11_PX && startX > START_FRET_12_PX) {
                    note = soundManager.getNotes().get(99); //2-11
                } else if (startX <= START_FRET_12_PX && startX > START_FRET_13_PX) {
                    note = soundManager.getNotes().get(100); //2-12
                } else if (startX <= START_FRET_13_PX && startX > START_FRET_14_PX) {
                    note = soundManager.getNotes().get(101); //2-13
                } else if (startX <= START_FRET_14_PX && startX > START_FRET_15_PX) {
                    note = soundManager.getNotes().get(102); //2-14
                } else if (startX <= START_FRET_15_PX && startX > START_FRET_16_PX) {
                    note = soundManager.getNotes().get(103); //2-15
                } else if (startX <= START_FRET_16_PX && startX > START_FRET_17_PX) {
                    note = soundManager.getNotes().get(104); //2-16
                } else if (startX <= START_FRET_17_PX && startX > START_FRET_18_PX) {
                    note = soundManager.getNotes().get(105); //2-17
                } else if (startX <= START_FRET_18_PX && startX > START_FRET_19_PX) {
                    note = soundManager.getNotes().get(106); //2-18
                } else if (startX <= START_FRET_19_PX && startX > START_FRET_20_PX) {
                    note = soundManager.getNotes().get(107); //2-19
                } else if (startX <= START_FRET_20_PX && startX > START_FRET_21_PX) {
                    note = soundManager.getNotes().get(108); //2-20
                } else if (startX <= START_FRET_21_PX && startX > START_FRET_22_PX) {
                    note = soundManager.getNotes().get(109); //2-21
                } else if (startX <= START_FRET_22_PX && startX > END_FRET_22_PX) {
                    note = soundManager.getNotes().get(110); //2-22
                }
            } else if (startY >= START_G_3_STRING_PX && startY < START_D_4_STRING_PX) {
                // G string: open note at 136, frets 1 to 22 at 67 to 88.
                if (startX <= START_FRET_0_PX && startX > START_FRET_1_PX) {
                    note = soundManager.getNotes().get(136); //3-0
                } else if (startX <= START_FRET_1_PX && startX > START_FRET_2_PX) {
                    note = soundManager.getNotes().get(67); //3-1
                } else if (startX <= START_FRET_2_PX && startX > START_FRET_3_PX) {
                    note = soundManager.getNotes().get(68); //3-2
                } else if (startX <= START_FRET_3_PX && startX > START_FRET_4_PX) {
                    note = soundManager.getNotes().get(69); //3-3
                } else if (startX <= START_FRET_4_PX && startX > START_FRET_5_PX) {
                    note = soundManager.getNotes().get(70); //3-4
                } else if (startX <= START_FRET_5_PX && startX > START_FRET_6_PX) {
                    note = soundManager.getNotes().get(71); //3-5
                } else if (startX <= START_FRET_6_PX && startX > START_FRET_7_PX) {
                    note = soundManager.getNotes().get(72); //3-6
                } else if (startX <= START_FRET_7_PX && startX > START_FRET_8_PX) {
                    note = soundManager.getNotes().get(73); //3-7
                } else if (startX <= START_FRET_8_PX && startX > START_FRET_9_PX) {
                    note = soundManager.getNotes().get(74); //3-8
                } else if (startX <= START_FRET_9_PX && startX > START_FRET_10_PX) {
                    note = soundManager.getNotes().get(75); //3-9
                } else if (startX <= START_FRET_10_PX && startX > START_FRET_11_PX) {
                    note = soundManager.getNotes().get(76); //3-10
                } else if (startX <= START_FRET_11_PX && startX > START_FRET_12_PX) {
                    note = soundManager.getNotes().get(77); //3-11
                } else if (startX <= START_FRET_12_PX && startX > START_FRET_13_PX) {
                    note = soundManager.getNotes().get(78); //3-12
                } else if (startX <= START_FRET_13_PX && startX > START_FRET_14_PX) {
                    note = soundManager.getNotes().get(79); //3-13
                } else if (startX <= START_FRET_14_PX && startX > START_FRET_15_PX) {
                    note = soundManager.getNotes().get(80); //3-14
                } else if (startX <= START_FRET_15_PX && startX > START_FRET_16_PX) {
                    note = soundManager.getNotes().get(81); //3-15
                } else if (startX <= START_FRET_16_PX && startX > START_FRET_17_PX) {
                    note = soundManager.getNotes().get(82); //3-16
                } else if (startX <= START_FRET_17_PX && startX > START_FRET_18_PX) {
                    note = soundManager.getNotes().get(83); //3-17
                } else if (startX <= START_FRET_18_PX && startX > START_FRET_19_PX) {
                    note = soundManager.getNotes().get(84); //3-18
                } else if (startX <= START_FRET_19_PX && startX > START_FRET_20_PX) {
                    note = soundManager.getNotes().get(85); //3-19
                } else if (startX <= START_FRET_20_PX && startX > START_FRET_21_PX) {
                    note = soundManager.getNotes().get(86); //3-20
                } else if (startX <= START_FRET_21_PX && startX > START_FRET_22_PX) {
                    note = soundManager.getNotes().get(87); //3-21
                } else if (startX <= START_FRET_22_PX && startX > END_FRET_22_PX) {
                    note = soundManager.getNotes().get(88); //3-22
                }
            } else if (startY >= START_D_4_STRING_PX && startY < START_A_5_STRING_PX) {
                // D string: open note at 135, frets 1 to 22 at 45 to 66.
                if (startX <= START_FRET_0_PX && startX > START_FRET_1_PX) {
                    note = soundManager.getNotes().get(135); //4-0
                } else if (startX <= START_FRET_1_PX && startX > START_FRET_2_PX) {
                    note = soundManager.getNotes().get(45); //4-1
                } else if (startX <= START_FRET_2_PX && startX > START_FRET_3_PX) {
                    note = soundManager.getNotes().get(46); //4-2
                } else if (startX <= START_FRET_3_PX && startX > START_FRET_4_PX) {
                    note = soundManager.getNotes().get(47); //4-3
                } else if (startX <= START_FRET_4_PX && startX > START_FRET_5_PX) {
                    note = soundManager.getNotes().get(48); //4-4
                } else if (startX <= START_FRET_5_PX && startX > START_FRET_6_PX) {
                    note = soundManager.getNotes().get(49); //4-5
                } else if (startX <= START_FRET_6_PX && startX > START_FRET_7_PX) {
                    note = soundManager.getNotes().get(50); //4-6
                } else if (startX <= START_FRET_7_PX && startX > START_FRET_8_PX) {
                    note = soundManager.getNotes().get(51); //4-7
                } else if (startX <= START_FRET_8_PX && startX > START_FRET_9_PX) {
                    note = soundManager.getNotes().get(52); //4-8
                } else if (startX <= START_FRET_9_PX && startX > START_FRET_10_PX) {
                    note = soundManager.getNotes().get(53); //4-9
                } else if (startX <= START_FRET_10_PX && startX > START_FRET_11_PX) {
                    note = soundManager.getNotes().get(54); //4-10
                } else if (startX <= START_FRET_11_PX && startX > START_FRET_12_PX) {
                    note = soundManager.getNotes().get(55); //4-11
                } else if (startX <= START_FRET_12_PX && startX > START_FRET_13_PX) {
                    note = soundManager.getNotes().get(56); //4-12
                } else if (startX <= START_FRET_13_PX && startX > START_FRET_14_PX) {
                    note = soundManager.getNotes().get(57); //4-13
                } else if (startX <= START_FRET_14_PX && startX > START_FRET_15_PX) {
                    note = soundManager.getNotes().get(58); //4-14
                } else if (startX <= START_FRET_15_PX && startX > START_FRET_16_PX) {
                    note = soundManager.getNotes().get(59); //4-15
                } else if (startX <= START_FRET_16_PX && startX > START_FRET_17_PX) {
                    note = soundManager.getNotes().get(60); //4-16
                } else if (startX <= START_FRET_17_PX && startX > START_FRET_18_PX) {
                    note = soundManager.getNotes().get(61); //4-17
                } else if (startX <= START_FRET_18_PX && startX > START_FRET_19_PX) {
                    note = soundManager.getNotes().get(62); //4-18
                } else if (startX <= START_FRET_19_PX && startX > START_FRET_20_PX) {
                    note = soundManager.getNotes().get(63); //4-19
                } else if (startX <= START_FRET_20_PX && startX > START_FRET_21_PX) {
                    note = soundManager.getNotes().get(64); //4-20
                } else if (startX <= START_FRET_21_PX && startX > START_FRET_22_PX) {
                    note = soundManager.getNotes().get(65); //4-21
                } else if (startX <= START_FRET_22_PX && startX > END_FRET_22_PX) {
                    note = soundManager.getNotes().get(66); //4-22
                }
            } else if (startY >= START_A_5_STRING_PX && startY < START_LOW_E_6_STRING_PX) {
                // A string: open note at 134, frets 1 to 22 at 23 to 44.
                if (startX <= START_FRET_0_PX && startX > START_FRET_1_PX) {
                    note = soundManager.getNotes().get(134); //5-0
                } else if (startX <= START_FRET_1_PX && startX > START_FRET_2_PX) {
                    note = soundManager.getNotes().get(23); //5-1
                } else if (startX <= START_FRET_2_PX && startX > START_FRET_3_PX) {
                    note = soundManager.getNotes().get(24); //5-2
                } else if (startX <= START_FRET_3_PX && startX > START_FRET_4_PX) {
                    note = soundManager.getNotes().get(25); //5-3
                } else if (startX <= START_FRET_4_PX && startX > START_FRET_5_PX) {
                    note = soundManager.getNotes().get(26); //5-4
                } else if (startX <= START_FRET_5_PX && startX > START_FRET_6_PX) {
                    note = soundManager.getNotes().get(27); //5-5
                } else if (startX <= START_FRET_6_PX && startX > START_FRET_7_PX) {
                    note = soundManager.getNotes().get(28); //5-6
                } else if (startX <= START_FRET_7_PX && startX > START_FRET_8_PX) {
                    note = soundManager.getNotes().get(29); //5-7
                } else if (startX <= START_FRET_8_PX && startX > START_FRET_9_PX) {
                    note = soundManager.getNotes().get(30); //5-8
                } else if (startX <= START_FRET_9_PX && startX > START_FRET_10_PX) {
                    note = soundManager.getNotes().get(31); //5-9
                } else if (startX <= START_FRET_10_PX && startX > START_FRET_11_PX) {
                    note = soundManager.getNotes().get(32); //5-10
                } else if (startX <= START_FRET_11_PX && startX > START_FRET_12_PX) {
                    note = soundManager.getNotes().get(33); //5-11
                } else if (startX <= START_FRET_12_PX && startX > START_FRET_13_PX) {
                    note = soundManager.getNotes().get(34); //5-12
                } else if (startX <= START_FRET_13_PX && startX > START_FRET_14_PX) {
                    note = soundManager.getNotes().get(35); //5-13
                } else if (startX <= START_FRET_14_PX && startX > START_FRET_15_PX) {
                    note = soundManager.getNotes().get(36); //5-14
                } else if (startX <= START_FRET_15_PX && startX > START_FRET_16_PX) {
                    note = soundManager.getNotes().get(37); //5-15
                } else if (startX <= START_FRET_16_PX && startX > START_FRET_17_PX) {
                    note = soundManager.getNotes().get(38); //5-16
                } else if (startX <= START_FRET_17_PX && startX > START_FRET_18_PX) {
                    note = soundManager.getNotes().get(39); //5-17
                } else if (startX <= START_FRET_18_PX && startX > START_FRET_19_PX) {
                    note = soundManager.getNotes().get(40); //5-18
                } else if (startX <= START_FRET_19_PX && startX > START_FRET_20_PX) {
                    note = soundManager.getNotes().get(41); //5-19
                } else if (startX <= START_FRET_20_PX && startX > START_FRET_21_PX) {
                    note = soundManager.getNotes().get(42); //5-20
                } else if (startX <= START_FRET_21_PX && startX > START_FRET_22_PX) {
                    note = soundManager.getNotes().get(43); //5-21
                } else if (startX <= START_FRET_22_PX && startX > END_FRET_22_PX) {
                    note = soundManager.getNotes().get(44); //5-22
                }
            } else if (startY >= START_LOW_E_6_STRING_PX && startY < END_LOW_E_STRING_PX) {
                // Low E string: open note at 133, frets 1 to 22 at 1 to 22. This block ends the
                // string chain, so a Y outside every band leaves note null.
                if (startX <= START_FRET_0_PX && startX > START_FRET_1_PX) {
                    note = soundManager.getNotes().get(133); //6-0
                } else if (startX <= START_FRET_1_PX && startX > START_FRET_2_PX) {
                    // Low E fret 1 is index 1, the lowest index used. The entry at 0 is never
                    // reached from here.
                    note = soundManager.getNotes().get(1); //6-1
                } else if (startX <= START_FRET_2_PX && startX > START_FRET_3_PX) {
                    note = soundManager.getNotes().get(2); //6-2
                } else if (startX <= START_FRET_3_PX && startX > START_FRET_4_PX) {
                    note = soundManager.getNotes().get(3); //6-3
                } else if (startX <= START_FRET_4_PX && startX > START_FRET_5_PX) {
                    note = soundManager.getNotes().get(4); //6-4
                } else if (startX <= START_FRET_5_PX && startX > START_FRET_6_PX) {
                    note = soundManager.getNotes().get(5); //6-5
                } else if (startX <= START_FRET_6_PX && startX > START_FRET_7_PX) {
                    note = soundManager.getNotes().get(6); //6-6
                } else if (startX <= START_FRET_7_PX && startX > START_FRET_8_PX) {
                    note = soundManager.getNotes().get(7); //6-7
                } else if (startX <= START_FRET_8_PX && startX > START_FRET_9_PX) {
                    note = soundManager.getNotes().get(8); //6-8
                } else if (startX <= START_FRET_9_PX && startX > START_FRET_10_PX) {
                    note = soundManager.getNotes().get(9); //6-9
                } else if (startX <= START_FRET_10_PX && startX > START_FRET_11_PX) {
                    note = soundManager.getNotes().get(10); //6-10
                } else if (startX <= START_FRET_11_PX && startX > START_FRET_12_PX) {
                    note = soundManager.getNotes().get(11); //6-11
                } else if (startX <= START_FRET_12_PX && startX > START_FRET_13_PX) {
                    note = soundManager.getNotes().get(12); //6-12
                } else if (startX <= START_FRET_13_PX && startX > START_FRET_14_PX) {
                    note = soundManager.getNotes().get(13); //6-13
                } else if (startX <= START_FRET_14_PX && startX > START_FRET_15_PX) {
                    note = soundManager.getNotes().get(14); //6-14
                } else if (startX <= START_FRET_15_PX && startX > START_FRET_16_PX) {
                    note = soundManager.getNotes().get(15); //6-15
                } else if (startX <= START_FRET_16_PX && startX > START_FRET_17_PX) {
                    note = soundManager.getNotes().get(16); //6-16
                } else if (startX <= START_FRET_17_PX && startX > START_FRET_18_PX) {
                    note = soundManager.getNotes().get(17); //6-17
                } else if (startX <= START_FRET_18_PX && startX > START_FRET_19_PX) {
                    note = soundManager.getNotes().get(18); //6-18
                } else if (startX <= START_FRET_19_PX && startX > START_FRET_20_PX) {
                    note = soundManager.getNotes().get(19); //6-19
                } else if (startX <= START_FRET_20_PX && startX > START_FRET_21_PX) {
                    note = soundManager.getNotes().get(20); //6-20
                } else if (startX <= START_FRET_21_PX && startX > START_FRET_22_PX) {
                    note = soundManager.getNotes().get(21); //6-21
                } else if (startX <= START_FRET_22_PX && startX > END_FRET_22_PX) {
                    note = soundManager.getNotes().get(22); //6-22
                }
            }
        } else {
            // Right-handed branch. It uses the same index table as the left-handed one; only the X
            // comparisons flip, so each fret band includes its left (lower) edge and excludes its
            // right edge.
            if (startY >= START_HIGH_E_1_STRING_PX && startY < START_B_2_STRING_PX) {
                // Example: with START_FRET_0_PX = 0 and START_FRET_1_PX = 50, X = 0 gives the open
                // string and X = 50 gives fret 1. If both are still 0, no X satisfies X >= 0 and X
                // < 0, so this band is empty.
                if (startX >= START_FRET_0_PX && startX < START_FRET_1_PX) {
                    note = soundManager.getNotes().get(138); //1-0
                } else if (startX >= START_FRET_1_PX && startX < START_FRET_2_PX) {
                    note = soundManager.getNotes().get(111); //1-1
                } else if (startX >= START_FRET_2_PX && startX < START_FRET_3_PX) {
                    note = soundManager.getNotes().get(112); //1-2
                } else if (startX >= START_FRET_3_PX && startX < START_FRET_4_PX) {
                    note = soundManager.getNotes().get(113); //1-3
                } else if (startX >= START_FRET_4_PX && startX < START_FRET_5_PX) {
                    note = soundManager.getNotes().get(114); //1-4
                } else if (startX >= START_FRET_5_PX && startX < START_FRET_6_PX) {
                    note = soundManager.getNotes().get(115); //1-5
                } else if (startX >= START_FRET_6_PX && startX < START_FRET_7_PX) {
                    note = soundManager.getNotes().get(116); //1-6
                } else if (startX >= START_FRET_7_PX && startX < START_FRET_8_PX) {
                    note = soundManager.getNotes().get(117); //1-7
                } else if (startX >= START_FRET_8_PX && startX < START_FRET_9_PX) {
                    note = soundManager.getNotes().get(118); //1-8
                } else if (startX >= START_FRET_9_PX && startX < START_FRET_10_PX) {
                    note = soundManager.getNotes().get(119); //1-9
                } else if (startX >= START_FRET_10_PX && startX < START_FRET_11_PX) {
                    note = soundManager.getNotes().get(120); //1-10
                } else if (startX >= START_FRET_11_PX && startX < START_FRET_12_PX) {
                    note = soundManager.getNotes().get(121); //1-11
                } else if (startX >= START_FRET_12_PX && startX < START_FRET_13_PX) {
                    note = soundManager.getNotes().get(122); //1-12
                } else if (startX >= START_FRET_13_PX && startX < START_FRET_14_PX) {
                    note = soundManager.getNotes().get(123); //1-13
                } else if (startX >= START_FRET_14_PX && startX < START_FRET_15_PX) {
                    note = soundManager.getNotes().get(124); //1-14
                } else if (startX >= START_FRET_15_PX && startX < START_FRET_16_PX) {
                    note = soundManager.getNotes().get(125); //1-15
                } else if (startX >= START_FRET_16_PX && startX < START_FRET_17_PX) {
                    note = soundManager.getNotes().get(126); //1-16
                } else if (startX >= START_FRET_17_PX && startX < START_FRET_18_PX) {
                    note = soundManager.getNotes().get(127); //1-17
                } else if (startX >= START_FRET_18_PX && startX < START_FRET_19_PX) {
                    note = soundManager.getNotes().get(128); //1-18
                } else if (startX >= START_FRET_19_PX && startX < START_FRET_20_PX) {
                    note = soundManager.getNotes().get(129); //1-19
                } else if (startX >= START_FRET_20_PX && startX < START_FRET_21_PX) {
                    note = soundManager.getNotes().get(130); //1-20
                } else if (startX >= START_FRET_21_PX && startX < START_FRET_22_PX) {
                    note = soundManager.getNotes().get(131); //1-21
                } else if (startX >= START_FRET_22_PX && startX < END_FRET_22_PX) {
                    // Last fret band. A touch at or beyond END_FRET_22_PX matches nothing and
                    // leaves note null.
                    note = soundManager.getNotes().get(132); //1-22
                }
            } else if (startY >= START_B_2_STRING_PX && startY < START_G_3_STRING_PX) {
                // Same indices as the left-handed B string: open note at 137, frets at 89 to 110.
                if (startX >= START_FRET_0_PX && startX < START_FRET_1_PX) {
                    note = soundManager.getNotes().get(137); //2-0
                } else if (startX >= START_FRET_1_PX && startX < START_FRET_2_PX) {
                    note = soundManager.getNotes().get(89); //2-1
                } else if (startX >= START_FRET_2_PX && startX < START_FRET_3_PX) {
                    note = soundManager.getNotes().get(90); //2-2
                } else if (startX >= START_FRET_3_PX && startX < START_FRET_4_PX) {
                    note = soundManager.getNotes().get(91); //2-3
                } else if (startX >= START_FRET_4_PX && startX < START_FRET_5_PX) {
                    note = soundManager.getNotes().get(92); //2-4
                } else if (startX >= START_FRET_5_PX && startX < START_FRET_6_PX) {
                    note = soundManager.getNotes().get(93); //2-5
                } else if (startX >= START_FRET_6_PX && startX < START_FRET_7_PX) {
                    note = soundManager.getNotes().get(94); //2-6
                } else if (startX >= START_FRET_7_PX && startX < START_FRET_8_PX) {
                    note = soundManager.getNotes().get(95); //2-7
                } else if (startX >= START_FRET_8_PX && startX < START_FRET_9_PX) {
                    note = soundManager.getNotes().get(96); //2-8
                } else if (startX >= START_FRET_9_PX && startX < START_FRET_10_PX) {
                    note = soundManager.getNotes().get(97); //2-9
                } else if (startX >= START_FRET_10_PX && startX < START_FRET_11_PX) {
                    note = soundManager.getNotes().get(98); //2-10
                } else if (startX >= START_FRET_11_PX && startX < START_FRET_12_PX) {
                    note = soundManager.getNotes().get(99); //2-11
                } else if (startX >= START_FRET_12_PX && startX < START_FRET_13_PX) {
                    note = soundManager.getNotes().get(100); //2-12
                } else if (startX >= START_FRET_13_PX && startX < START_FRET_14_PX) {
                    note = soundManager.getNotes().get(101); //2-13
                } else if (startX >= START_FRET_14_PX && startX < START_FRET_15_PX) {
                    note = soundManager.getNotes().get(102); //2-14
                } else if (startX >= START_FRET_15_PX && startX < START_FRET_16_PX) {
                    note = soundManager.getNotes().get(103); //2-15
                } else if (startX >= START_FRET_16_PX && startX < START_FRET_17_PX) {
                    note = soundManager.getNotes().get(104); //2-16
                } else if (startX >= START_FRET_17_PX && startX < START_FRET_18_PX) {
                    note = soundManager.getNotes().get(105); //2-17
                } else if (startX >= START_FRET_18_PX && startX < START_FRET_19_PX) {
                    note = soundManager.getNotes().get(106); //2-18
                } else if (startX >= START_FRET_19_PX && startX < START_FRET_20_PX) {
                    note = soundManager.getNotes().get(107); //2-19
                } else if (startX >= START_FRET_20_PX && startX < START_FRET_21_PX) {
                    note = soundManager.getNotes().get(108); //2-20
                } else if (startX >= START_FRET_21_PX && startX < START_FRET_22_PX) {
                    note = soundManager.getNotes().get(109); //2-21
                } else if (startX >= START_FRET_22_PX && startX < END_FRET_22_PX) {
                    note = soundManager.getNotes().get(110); //2-22
                }
            } else if (startY >= START_G_3_STRING_PX && startY < START_D_4_STRING_PX) {
                // Same indices as the left-handed G string: open note at 136, frets at 67 to 88.
                if (startX >= START_FRET_0_PX && startX < START_FRET_1_PX) {
                    note = soundManager.getNotes().get(136); //3-0
                } else if (startX >= START_FRET_1_PX && startX < START_FRET_2_PX) {
                    note = soundManager.getNotes().get(67); //3-1
                } else if (startX >= START_FRET_2_PX && startX < START_FRET_3_PX) {
                    note = soundManager.getNotes().get(68); //3-2
                } else if (startX >= START_FRET_3_PX && startX < START_FRET_4_PX) {
                    note = soundManager.getNotes().get(69); //3-3
                } else if (startX >= START_FRET_4_PX && startX < START_FRET_5_PX) {
                    note = soundManager.getNotes().get(70); //3-4
                } else if (startX >= START_FRET_5_PX && startX < START_FRET_6_PX) {
                    note = soundManager.getNotes().get(71); //3-5
                } else if (startX >= START_FRET_6_PX && startX < START_FRET_7_PX) {
                    note = soundManager.getNotes().get(72); //3-6
                } else if (startX >= START_FRET_7_PX && startX < START_FRET_8_PX) {
                    note = soundManager.getNotes().get(73); //3-7
                } else if (startX >= START_FRET_8_PX && startX < START_FRET_9_PX) {
                    note = soundManager.getNotes().get(74); //3-8
                } else if (startX >= START_FRET_9_PX && startX < START_FRET_10_PX) {
                    note = soundManager.getNotes().get(75); //3-9
                } else if (startX >= START_FRET_10_PX && startX < START_FRET_11_PX) {
                    note = soundManager.getNotes().get(76); //3-10
                } else if (startX >= START_FRET_11_PX && startX < START_FRET_12_PX) {
                    note = soundManager.getNotes().get(77); //3-11
                } else if (startX >= START_FRET_12_PX && startX < START_FRET_13_PX) {
                    note = soundManager.getNotes().get(78); //3-12
                } else if (startX >= START_FRET_13_PX && startX < START_FRET_14_PX) {
                    note = soundManager.getNotes().get(79); //3-13
                } else if (startX >= START_FRET_14_PX && startX < START_FRET_15_PX) {
                    note = soundManager.getNotes().get(80); //3-14
                } else if (startX >= START_FRET_15_PX && startX < START_FRET_16_PX) {
                    note = soundManager.getNotes().get(81); //3-15
                } else if (startX >= START_FRET_16_PX && startX < START_FRET_17_PX) {
                    note = soundManager.getNotes().get(82); //3-16
                } else if (startX >= START_FRET_17_PX && startX < START_FRET_18_PX) {
                    note = soundManager.getNotes().get(83); //3-17
                } else if (startX >= START_FRET_18_PX && startX < START_FRET_19_PX) {
                    note = soundManager.getNotes().get(84); //3-18
                } else if (startX >= START_FRET_19_PX && startX < START_FRET_20_PX) {
                    note = soundManager.getNotes().get(85); //3-19
                } else if (startX >= START_FRET_20_PX && startX < START_FRET_21_PX) {
                    note = soundManager.getNotes().get(86); //3-20
                } else if (startX >= START_FRET_21_PX && startX < START_FRET_22_PX) {
                    note = soundManager.getNotes().get(87); //3-21
                } else if (startX >= START_FRET_22_PX && startX < END_FRET_22_PX) {
                    note = soundManager.getNotes().get(88); //3-22
                }
            } else if (startY >= START_D_4_STRING_PX && startY < START_A_5_STRING_PX) {
                // Same indices as the left-handed D string: open note at 135, frets at 45 to 66.
                if (startX >= START_FRET_0_PX && startX < START_FRET_1_PX) {
                    note = soundManager.getNotes().get(135); //4-0
                } else if (startX >= START_FRET_1_PX && startX < START_FRET_2_PX) {
                    note = soundManager.getNotes().get(45); //4-1
                } else if (startX >= START_FRET_2_PX && startX < START_FRET_3_PX) {
                    note = soundManager.getNotes().get(46); //4-2
                } else if (startX >= START_FRET_3_PX && startX < START_FRET_4_PX) {
                    note = soundManager.getNotes().get(47); //4-3
                } else if (startX >= START_FRET_4_PX && startX < START_FRET_5_PX) {
                    note = soundManager.getNotes().get(48); //4-4
                } else if (startX >= START_FRET_5_PX && startX < START_FRET_6_PX) {
                    note = soundManager.getNotes().get(49); //4-5
                } else if (startX >= START_FRET_6_PX && startX < START_FRET_7_PX) {
                    note = soundManager.getNotes().get(50); //4-6
                } else if (startX >= START_FRET_7_PX && startX < START_FRET_8_PX) {
                    note = soundManager.getNotes().get(51); //4-7
                } else if (startX >= START_FRET_8_PX && startX < START_FRET_9_PX) {
                    note = soundManager.getNotes().get(52); //4-8
                } else if (startX >= START_FRET_9_PX && startX < START_FRET_10_PX) {
                    note = soundManager.getNotes().get(53); //4-9
                } else if (startX >= START_FRET_10_PX && startX < START_FRET_11_PX) {
                    note = soundManager.getNotes().get(54); //4-10
                } else if (startX >= START_FRET_11_PX && startX < START_FRET_12_PX) {
                    note = soundManager.getNotes().get(55); //4-11
                } else if (startX >= START_FRET_12_PX && startX < START_FRET_13_PX) {
                    note = soundManager.getNotes().get(56); //4-12
                } else if (startX >= START_FRET_13_PX && startX < START_FRET_14_PX) {
                    note = soundManager.getNotes().get(57); //4-13
                } else if (startX >= START_FRET_14_PX && startX < START_FRET_15_PX) {
                    note = soundManager.getNotes().get(58); //4-14
                } else if (startX >= START_FRET_15_PX && startX < START_FRET_16_PX) {
                    note = soundManager.getNotes().get(59); //4-15
                } else if (startX >= START_FRET_16_PX && startX < START_FRET_17_PX) {
                    note = soundManager.getNotes().get(60); //4-16
                } else if (startX >= START_FRET_17_PX && startX < START_FRET_18_PX) {
                    note = soundManager.getNotes().get(61); //4-17
                } else if (startX >= START_FRET_18_PX && startX < START_FRET_19_PX) {
                    note = soundManager.getNotes().get(62); //4-18
                } else if (startX >= START_FRET_19_PX && startX < START_FRET_20_PX) {
                    note = soundManager.getNotes().get(63); //4-19
                } else if (startX >= START_FRET_20_PX && startX < START_FRET_21_PX) {
                    note = soundManager.getNotes().get(64); //4-20
                } else if (startX >= START_FRET_21_PX && startX < START_FRET_22_PX) {
                    note = soundManager.getNotes().get(65); //4-21
                } else if (startX >= START_FRET_22_PX && startX < END_FRET_22_PX) {
                    note = soundManager.getNotes().get(66); //4-22
                }
            } else if (startY >= START_A_5_STRING_PX && startY < START_LOW_E_6_STRING_PX) {
                // Same indices as the left-handed A string: open note at 134, frets at 23 to 44.
                if (startX >= START_FRET_0_PX && startX < START_FRET_1_PX) {
                    note = soundManager.getNotes().get(134); //5-0
                } else if (startX >= START_FRET_1_PX && startX < START_FRET_2_PX) {
                    note = soundManager.getNotes().get(23); //5-1
                } else if (startX >= START_FRET_2_PX && startX < START_FRET_3_PX) {
                    note = soundManager.getNotes().get(24); //5-2
                } else if (startX >= START_FRET_3_PX && startX < START_FRET_4_PX) {
                    note = soundManager.getNotes().get(25); //5-3
                } else if (startX >= START_FRET_4_PX && startX < START_FRET_5_PX) {
                    note = soundManager.getNotes().get(26); //5-4
                } else if (startX >= START_FRET_5_PX && startX < START_FRET_6_PX) {
                    note = soundManager.getNotes().get(27); //5-5
                } else if (startX >= START_FRET_6_PX && startX < START_FRET_7_PX) {
                    note = soundManager.getNotes().get(28); //5-6
                } else if (startX >= START_FRET_7_PX && startX < START_FRET_8_PX) {
                    note = soundManager.getNotes().get(29); //5-7
                } else if (startX >= START_FRET_8_PX && startX < START_FRET_9_PX) {
                    note = soundManager.getNotes().get(30); //5-8
                } else if (startX >= START_FRET_9_PX && startX < START_FRET_10_PX) {
                    note = soundManager.getNotes().get(31); //5-9
                } else if (startX >= START_FRET_10_PX && startX < START_FRET_11_PX) {
                    note = soundManager.getNotes().get(32); //5-10
                } else if (startX >= START_FRET_11_PX && startX < START_FRET_12_PX) {
                    note = soundManager.getNotes().get(33); //5-11
                } else if (startX >= START_FRET_12_PX && startX < START_FRET_13_PX) {
                    note = soundManager.getNotes().get(34); //5-12
                } else if (startX >= START_FRET_13_PX && startX < START_FRET_14_PX) {
                    note = soundManager.getNotes().get(35); //5-13
                } else if (startX >= START_FRET_14_PX && startX < START_FRET_15_PX) {
                    note = soundManager.getNotes().get(36); //5-14
                } else if (startX >= START_FRET_15_PX && startX < START_FRET_16_PX) {
                    note = soundManager.getNotes().get(37); //5-15
                } else if (startX >= START_FRET_16_PX && startX < START_FRET_17_PX) {
                    note = soundManager.getNotes().get(38); //5-16
                } else if (startX >= START_FRET_17_PX && startX < START_FRET_18_PX) {
                    note = soundManager.getNotes().get(39); //5-17
                } else if (startX >= START_FRET_18_PX && startX < START_FRET_19_PX) {
                    note = soundManager.getNotes().get(40); //5-18
                } else if (startX >= START_FRET_19_PX && startX < START_FRET_20_PX) {
                    note = soundManager.getNotes().get(41); //5-19
                } else if (startX >= START_FRET_20_PX && startX < START_FRET_21_PX) {
                    note = soundManager.getNotes().get(42); //5-20
                } else if (startX >= START_FRET_21_PX && startX < START_FRET_22_PX) {
                    note = soundManager.getNotes().get(43); //5-21
                } else if (startX >= START_FRET_22_PX && startX < END_FRET_22_PX) {
                    note = soundManager.getNotes().get(44); //5-22
                }
            } else if (startY >= START_LOW_E_6_STRING_PX && startY < END_LOW_E_STRING_PX) {
                // Same indices as the left-handed low E string: open note at 133, frets at 1 to
                // 22.
                if (startX >= START_FRET_0_PX && startX < START_FRET_1_PX) {
                    note = soundManager.getNotes().get(133); //6-0
                } else if (startX >= START_FRET_1_PX && startX < START_FRET_2_PX) {
                    note = soundManager.getNotes().get(1); //6-1
                } else if (startX >= START_FRET_2_PX && startX < START_FRET_3_PX) {
                    note = soundManager.getNotes().get(2); //6-2
                } else if (startX >= START_FRET_3_PX && startX < START_FRET_4_PX) {
                    note = soundManager.getNotes().get(3); //6-3
                } else if (startX >= START_FRET_4_PX && startX < START_FRET_5_PX) {
                    note = soundManager.getNotes().get(4); //6-4
                } else if (startX >= START_FRET_5_PX && startX < START_FRET_6_PX) {
                    note = soundManager.getNotes().get(5); //6-5
                } else if (startX >= START_FRET_6_PX && startX < START_FRET_7_PX) {
                    note = soundManager.getNotes().get(6); //6-6
                } else if (startX >= START_FRET_7_PX && startX < START_FRET_8_PX) {
                    note = soundManager.getNotes().get(7); //6-7
                } else if (startX >= START_FRET_8_PX && startX < START_FRET_9_PX) {
                    note = soundManager.getNotes().get(8); //6-8
                } else if (startX >= START_FRET_9_PX && startX < START_FRET_10_PX) {
                    note = soundManager.getNotes().get(9); //6-9
                } else if (startX >= START_FRET_10_PX && startX < START_FRET_11_PX) {
                    note = soundManager.getNotes().get(10); //6-10
                } else if (startX >= START_FRET_11_PX && startX < START_FRET_12_PX) {
                    note = soundManager.getNotes().get(11); //6-11
                } else if (startX >= START_FRET_12_PX && startX < START_FRET_13_PX) {
                    note = soundManager.getNotes().get(12); //6-12
                } else if (startX >= START_FRET_13_PX && startX < START_FRET_14_PX) {
                    note = soundManager.getNotes().get(13); //6-13
                } else if (startX >= START_FRET_14_PX && startX < START_FRET_15_PX) {
                    note = soundManager.getNotes().get(14); //6-14
                } else if (startX >= START_FRET_15_PX && startX < START_FRET_16_PX) {
                    note = soundManager.getNotes().get(15); //6-15
                } else if (startX >= START_FRET_16_PX && startX < START_FRET_17_PX) {
                    note = soundManager.getNotes().get(16); //6-16
                } else if (startX >= START_FRET_17_PX && startX < START_FRET_18_PX) {
                    note = soundManager.getNotes().get(17); //6-17
                } else if (startX >= START_FRET_18_PX && startX < START_FRET_19_PX) {
                    note = soundManager.getNotes().get(18); //6-18
                } else if (startX >= START_FRET_19_PX && startX < START_FRET_20_PX) {
                    note = soundManager.getNotes().get(19); //6-19
                } else if (startX >= START_FRET_20_PX && startX < START_FRET_21_PX) {
                    note = soundManager.getNotes().get(20); //6-20
                } else if (startX >= START_FRET_21_PX && startX < START_FRET_22_PX) {
                    note = soundManager.getNotes().get(21); //6-21
                } else if (startX >= START_FRET_22_PX && startX < END_FRET_22_PX) {
                    note = soundManager.getNotes().get(22); //6-22
                }
            }
        }
        // Null means the touch fell outside every band, or the boundaries were unset or out of
        // order. Callers must handle null before using the note.
        return note;
    }

    /**
     * Logs every sample in a motion event at verbose level: first the batched historical samples,
     * oldest first, then the current one. It only reads the event and has no other effect.
     */
    void printSamples(MotionEvent ev) {
        // Zero unless samples were batched into this event, in which case the history loop is
        // skipped.
        final int historySize = ev.getHistorySize();
        // Historical samples share the current event's pointers, so this one count bounds both the
        // history loop and the current-sample loop.
        final int pointerCount = ev.getPointerCount();
        Log.v("learntomaster", "ps historicalSize:" + historySize);
        // Index h runs from oldest (0) to newest (historySize - 1). Each step logs the timestamp,
        // then every pointer's position at that time.
        for (int h = 0; h < historySize; h++) {
            Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
            for (int p = 0; p < pointerCount; p++) {
                // Logs the pointer ID next to the index p, because the index can differ from event
                // to event while the ID stays with the same finger.
                Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" +
                        ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
            }
        }
        // Time of the current sample, which is later than every historical time logged above.
        Log.v("learntomaster", "At event time:" + ev.getEventTime());
        // Current position of every pointer, logged in the same form as the historical ones.
        for (int p = 0; p < pointerCount; p++) {
            Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " X:" +
                    ev.getX(p) + " Y:" + ev.getY(p));
        }
    }

}

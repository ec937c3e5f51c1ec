package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

// Pixel positions of the strings and frets, and the highlight rectangle
// (x, y, width, height) for a given fret and string.
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {


    /**
     * Used as it stands, never divided by DENSITY, so it must already be in the divided units the
     * _PX fields end up in.
     */
    private static float FRET_WIDTH;
    /**
     * Like FRET_WIDTH, never divided by DENSITY. It sets both the returned height and the offset
     * above the string's centre.
     */
    private static int HIGHLIGHT_HEIGHT;

    /**
     * Static, so it is shared by every instance. It selects which branch of getHighlightPosition
     * builds x and width.
     */
    public static boolean isLeftHanded = false;
    /**
     * Every position field is divided by this, so it must not be zero. A zero would turn the sums
     * into infinity or NaN before intValue truncates them.
     */
    public static float DENSITY = 1.0f;
    /**
     * _string 1 reads this field and _string 6 reads MIDDLE_LOW_E_6_STRING_PX; each is the
     * string's centre line in raw pixels.
     */
    public static float MIDDLE_HIGH_E_1_STRING_PX = 0f;
    public static float MIDDLE_B_2_STRING_PX = 0f;
    public static float MIDDLE_G_3_STRING_PX = 0f;
    public static float MIDDLE_D_4_STRING_PX = 0f;
    public static float MIDDLE_A_5_STRING_PX = 0f;
    public static float MIDDLE_LOW_E_6_STRING_PX = 0f;
    /**
     * Stored as raw pixels and read only after division by DENSITY. The right-handed branch reads
     * START_FRET_0 through START_FRET_22 plus END_FRET_22_PX. The left-handed branch reads
     * START_FRET_0 through START_FRET_23.
     */
    public static float START_FRET_0_PX = 0f;
    public static float START_FRET_1_PX = 0f;
    public static float START_FRET_2_PX = 0f;
    public static float START_FRET_3_PX = 0f;
    public static float START_FRET_4_PX = 0f;
    public static float START_FRET_5_PX = 0f;
    public static float START_FRET_6_PX = 0f;
    public static float START_FRET_7_PX = 0f;
    public static float START_FRET_8_PX = 0f;
    public static float START_FRET_9_PX = 0f;
    public static float START_FRET_10_PX = 0f;
    public static float START_FRET_11_PX = 0f;
    public static float START_FRET_12_PX = 0f;
    public static float START_FRET_13_PX = 0f;
    public static float START_FRET_14_PX = 0f;
    public static float START_FRET_15_PX = 0f;
    public static float START_FRET_16_PX = 0f;
    public static float START_FRET_17_PX = 0f;
    public static float START_FRET_18_PX = 0f;
    public static float START_FRET_19_PX = 0f;
    public static float START_FRET_20_PX = 0f;
    public static float START_FRET_21_PX = 0f;
    public static float START_FRET_22_PX = 0f;
    /**
     * Read only by the right-handed fret 22 case, as that fret's end.
     */
    public static float END_FRET_22_PX = 0f;
    /**
     * Read only by the left-handed branch, where it sets x for frets 21 and 22 and the width of
     * fret 22.
     */
    public static float START_FRET_23_PX = 0f;
    public static float END_FRET_23_PX = 0f;



    /**
     * Returns {x, y, width, height}, with every position field divided by DENSITY first. Strings 1
     * to 6 and frets 0 to 22 are handled. Any other string leaves y and height at 0, and any other
     * fret leaves x and width at 0, so an out-of-range argument yields a zero-sized box rather
     * than an exception. Each value is truncated toward zero on its own, so x + width can differ
     * by one from the truncated end position.
     */
    private int[] getHighlightPosition(int _fret, int _string) {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        if (_string == 1) {
            // The centre is truncated before half the height is subtracted, and that half uses
            // integer division, so with an odd height the extra unit falls below the centre. A
            // centre of 300 at DENSITY 2 with HIGHLIGHT_HEIGHT 25 gives y = 150 - 12 = 138,
            // covering 138 to 163.
            y = Float.valueOf(MIDDLE_HIGH_E_1_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
            height = HIGHLIGHT_HEIGHT;
        } else if (_string == 2) {
            y = Float.valueOf(MIDDLE_B_2_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
            height = HIGHLIGHT_HEIGHT;
        } else if (_string == 3) {
            y = Float.valueOf(MIDDLE_G_3_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
            height = HIGHLIGHT_HEIGHT;
        } else if (_string == 4) {
            y = Float.valueOf(MIDDLE_D_4_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
            height = HIGHLIGHT_HEIGHT;
        } else if (_string == 5) {
            y = Float.valueOf(MIDDLE_A_5_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
            height = HIGHLIGHT_HEIGHT;
        } else if (_string == 6) {
            y = Float.valueOf(MIDDLE_LOW_E_6_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
            height = HIGHLIGHT_HEIGHT;
        }
        if (isLeftHanded) {
            // Left-handed, each fret's x comes from the next fret's start: x reduces to
            // START_(n+1)/DENSITY - FRET_WIDTH. Width is START_n minus START_(n+1), which is
            // positive only while the starts fall as the fret number rises. Fret 0 adds 5 to x.
            // Fret 22 reads the fret 23 positions; its END_FRET_23_PX terms cancel, leaving x =
            // START_FRET_23_PX/DENSITY with no FRET_WIDTH taken off.
            if (_fret == 0) {x = Float.valueOf((START_FRET_2_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX /DENSITY)-(START_FRET_1_PX /DENSITY))) + 5).intValue(); width = Float.valueOf((START_FRET_0_PX /DENSITY) - (START_FRET_1_PX /DENSITY)).intValue();}
            else if (_fret == 1) {x = Float.valueOf((START_FRET_3_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX /DENSITY)-(START_FRET_2_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_1_PX /DENSITY) - (START_FRET_2_PX /DENSITY)).intValue();}
            else if (_fret == 2) {x = Float.valueOf((START_FRET_4_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX /DENSITY)-(START_FRET_3_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_2_PX /DENSITY) - (START_FRET_3_PX /DENSITY)).intValue();}
            else if (_fret == 3) {x = Float.valueOf((START_FRET_5_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX /DENSITY)-(START_FRET_4_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_3_PX /DENSITY) - (START_FRET_4_PX /DENSITY)).intValue();}
            else if (_fret == 4) {x = Float.valueOf((START_FRET_6_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX /DENSITY)-(START_FRET_5_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_4_PX /DENSITY) - (START_FRET_5_PX /DENSITY)).intValue();}
            else if (_fret == 5) {x = Float.valueOf((START_FRET_7_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX /DENSITY)-(START_FRET_6_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_5_PX /DENSITY) - (START_FRET_6_PX /DENSITY)).intValue();}
            else if (_fret == 6) {x = Float.valueOf((START_FRET_8_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX /DENSITY)-(START_FRET_7_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_6_PX /DENSITY) - (START_FRET_7_PX /DENSITY)).intValue();}
            else if (_fret == 7) {x = Float.valueOf((START_FRET_9_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX /DENSITY)-(START_FRET_8_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_7_PX /DENSITY) - (START_FRET_8_PX /DENSITY)).intValue();}
            else if (_fret == 8) {x = Float.valueOf((START_FRET_10_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX /DENSITY)-(START_FRET_9_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_8_PX /DENSITY) - (START_FRET_9_PX /DENSITY)).intValue();}
            else if (_fret == 9) {x = Float.valueOf((START_FRET_11_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX /DENSITY)-(START_FRET_10_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_9_PX /DENSITY) - (START_FRET_10_PX /DENSITY)).intValue();}
            else if (_fret == 10) {x = Float.valueOf((START_FRET_12_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX /DENSITY)-(START_FRET_11_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_10_PX /DENSITY) - (START_FRET_11_PX /DENSITY)).intValue();}
            else if (_fret == 11) {x = Float.valueOf((START_FRET_13_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX /DENSITY)-(START_FRET_12_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_11_PX /DENSITY) - (START_FRET_12_PX /DENSITY)).intValue();}
            else if (_fret == 12) {x = Float.valueOf((START_FRET_14_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX /DENSITY)-(START_FRET_13_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_12_PX /DENSITY) - (START_FRET_13_PX /DENSITY)).intValue();}
            else if (_fret == 13) {x = Float.valueOf((START_FRET_15_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX /DENSITY)-(START_FRET_14_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_13_PX /DENSITY) - (START_FRET_14_PX /DENSITY)).intValue();}
            else if (_fret == 14) {x = Float.valueOf((START_FRET_16_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX /DENSITY)-(START_FRET_15_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_14_PX /DENSITY) - (START_FRET_15_PX /DENSITY)).intValue();}
            else if (_fret == 15) {x = Float.valueOf((START_FRET_17_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX /DENSITY)-(START_FRET_16_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_15_PX /DENSITY) - (START_FRET_16_PX /DENSITY)).intValue();}
            else if (_fret == 16) {x = Float.valueOf((START_FRET_18_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX /DENSITY)-(START_FRET_17_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_16_PX /DENSITY) - (START_FRET_17_PX /DENSITY)).intValue();}
            else if (_fret == 17) {x = Float.valueOf((START_FRET_19_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX /DENSITY)-(START_FRET_18_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_17_PX /DENSITY) - (START_FRET_18_PX /DENSITY)).intValue();}
            else if (_fret == 18) {x = Float.valueOf((START_FRET_20_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX /DENSITY)-(START_FRET_19_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_18_PX /DENSITY) - (START_FRET_19_PX /DENSITY)).intValue();}
            else if (_fret == 19) {x = Float.valueOf((START_FRET_21_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX /DENSITY)-(START_FRET_20_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_19_PX /DENSITY) - (START_FRET_20_PX /DENSITY)).intValue();}
            else if (_fret == 20) {x = Float.valueOf((START_FRET_22_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX /DENSITY)-(START_FRET_21_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_20_PX /DENSITY) - (START_FRET_21_PX /DENSITY)).intValue();}
            else if (_fret == 21) {x = Float.valueOf((START_FRET_23_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_23_PX /DENSITY)-(START_FRET_22_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_21_PX /DENSITY) - (START_FRET_22_PX /DENSITY)).intValue();}
            else if (_fret == 22) {x = Float.valueOf((END_FRET_23_PX /DENSITY) - ((END_FRET_23_PX /DENSITY)-(START_FRET_23_PX /DENSITY))).intValue(); width = Float.valueOf((START_FRET_22_PX /DENSITY) - (START_FRET_23_PX /DENSITY)).intValue();}
        } else {
            // Right-handed, the START_(n+1) terms cancel and x reduces to START_n/DENSITY -
            // FRET_WIDTH; width is the gap from fret n to fret n+1. With START_FRET_3_PX = 300,
            // START_FRET_4_PX = 400, DENSITY = 2 and FRET_WIDTH = 10, fret 3 gives x = 200 - (10 +
            // 50) = 140 and width = 50. Fret 0 alone keeps 90% of its gap, so a gap of 40 becomes
            // 36. Fret 22 has no next start, so it uses END_FRET_22_PX, and its x is
            // START_FRET_22_PX/DENSITY with no FRET_WIDTH taken off.
            if (_fret == 0) {x = Float.valueOf((START_FRET_1_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_1_PX /DENSITY)-(START_FRET_0_PX /DENSITY)))).intValue(); width = Float.valueOf(((START_FRET_1_PX /DENSITY) - (START_FRET_0_PX /DENSITY))*0.9f).intValue();}
            else if (_fret == 1) {x = Float.valueOf((START_FRET_2_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX /DENSITY)-(START_FRET_1_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_2_PX /DENSITY) - (START_FRET_1_PX /DENSITY)).intValue();}
            else if (_fret == 2) {x = Float.valueOf((START_FRET_3_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_3_PX /DENSITY)-(START_FRET_2_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_3_PX /DENSITY) - (START_FRET_2_PX /DENSITY)).intValue();}
            else if (_fret == 3) {x = Float.valueOf((START_FRET_4_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_4_PX /DENSITY)-(START_FRET_3_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_4_PX /DENSITY) - (START_FRET_3_PX /DENSITY)).intValue();}
            else if (_fret == 4) {x = Float.valueOf((START_FRET_5_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_5_PX /DENSITY)-(START_FRET_4_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_5_PX /DENSITY) - (START_FRET_4_PX /DENSITY)).intValue();}
            else if (_fret == 5) {x = Float.valueOf((START_FRET_6_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_6_PX /DENSITY)-(START_FRET_5_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_6_PX /DENSITY) - (START_FRET_5_PX /DENSITY)).intValue();}
            else if (_fret == 6) {x = Float.valueOf((START_FRET_7_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_7_PX /DENSITY)-(START_FRET_6_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_7_PX /DENSITY) - (START_FRET_6_PX /DENSITY)).intValue();}
            else if (_fret == 7) {x = Float.valueOf((START_FRET_8_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_8_PX /DENSITY)-(START_FRET_7_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_8_PX /DENSITY) - (START_FRET_7_PX /DENSITY)).intValue();}
            else if (_fret == 8) {x = Float.valueOf((START_FRET_9_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_9_PX /DENSITY)-(START_FRET_8_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_9_PX /DENSITY) - (START_FRET_8_PX /DENSITY)).intValue();}
            else if (_fret == 9) {x = Float.valueOf((START_FRET_10_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_10_PX /DENSITY)-(START_FRET_9_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_10_PX /DENSITY) - (START_FRET_9_PX /DENSITY)).intValue();}
            else if (_fret == 10) {x = Float.valueOf((START_FRET_11_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_11_PX /DENSITY)-(START_FRET_10_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_11_PX /DENSITY) - (START_FRET_10_PX /DENSITY)).intValue();}
            else if (_fret == 11) {x = Float.valueOf((START_FRET_12_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_12_PX /DENSITY)-(START_FRET_11_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_12_PX /DENSITY) - (START_FRET_11_PX /DENSITY)).intValue();}
            else if (_fret == 12) {x = Float.valueOf((START_FRET_13_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_13_PX /DENSITY)-(START_FRET_12_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_13_PX /DENSITY) - (START_FRET_12_PX /DENSITY)).intValue();}
            else if (_fret == 13) {x = Float.valueOf((START_FRET_14_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_14_PX /DENSITY)-(START_FRET_13_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_14_PX /DENSITY) - (START_FRET_13_PX /DENSITY)).intValue();}
            else if (_fret == 14) {x = Float.valueOf((START_FRET_15_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_15_PX /DENSITY)-(START_FRET_14_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_15_PX /DENSITY) - (START_FRET_14_PX /DENSITY)).intValue();}
            else if (_fret == 15) {x = Float.valueOf((START_FRET_16_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_16_PX /DENSITY)-(START_FRET_15_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_16_PX /DENSITY) - (START_FRET_15_PX /DENSITY)).intValue();}
            else if (_fret == 16) {x = Float.valueOf((START_FRET_17_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_17_PX /DENSITY)-(START_FRET_16_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_17_PX /DENSITY) - (START_FRET_16_PX /DENSITY)).intValue();}
            else if (_fret == 17) {x = Float.valueOf((START_FRET_18_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_18_PX /DENSITY)-(START_FRET_17_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_18_PX /DENSITY) - (START_FRET_17_PX /DENSITY)).intValue();}
            else if (_fret == 18) {x = Float.valueOf((START_FRET_19_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_19_PX /DENSITY)-(START_FRET_18_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_19_PX /DENSITY) - (START_FRET_18_PX /DENSITY)).intValue();}
            else if (_fret == 19) {x = Float.valueOf((START_FRET_20_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_20_PX /DENSITY)-(START_FRET_19_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_20_PX /DENSITY) - (START_FRET_19_PX /DENSITY)).intValue();}
            else if (_fret == 20) {x = Float.valueOf((START_FRET_21_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_21_PX /DENSITY)-(START_FRET_20_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_21_PX /DENSITY) - (START_FRET_20_PX /DENSITY)).intValue();}
            else if (_fret == 21) {x = Float.valueOf((START_FRET_22_PX /DENSITY) - (FRET_WIDTH + ((START_FRET_22_PX /DENSITY)-(START_FRET_21_PX /DENSITY)))).intValue(); width = Float.valueOf((START_FRET_22_PX /DENSITY) - (START_FRET_21_PX /DENSITY)).intValue();}
            else if (_fret == 22) {x = Float.valueOf((END_FRET_22_PX /DENSITY) - ((END_FRET_22_PX /DENSITY)-(START_FRET_22_PX /DENSITY))).intValue(); width = Float.valueOf((END_FRET_22_PX /DENSITY) - (START_FRET_22_PX /DENSITY)).intValue();}
        }
        int[] positionDetails = {x,y,width,height};
        return positionDetails;
    }
}

package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

/**
 * Activity that lays out a fretboard drawn on a 2048 by 500 design grid. adjustFretboard turns
 * grid coordinates into the static pixel positions below, so every field here holds values for the
 * most recent call.
 */
public class SoloJamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener, View.OnLongClickListener {

    /**
     * Chooses the mirrored fretboard and seekbar drawables and the mirrored fret coordinates.
     * Since it is static, it is shared by every instance and must be set before adjustFretboard
     * runs.
     */
    public static boolean isLeftHanded = false;

    /**
     * Extra multiplier applied to string and fret positions on top of the display density scaling.
     * It is not applied to layout sizes, padding, FRET_WIDTH or HIGHLIGHT_HEIGHT. With the default
     * of 1, only the display density applies.
     */
    public static float DENSITY = 1;

    // Vertical positions go from top to bottom, low E (6) is the lowest string
    public static float START_HIGH_E_1_STRING_PX = 0;
    public static float START_B_2_STRING_PX = 0;
    public static float START_G_3_STRING_PX = 0;
    public static float START_D_4_STRING_PX = 0;
    public static float START_A_5_STRING_PX = 0;
    public static float START_LOW_E_6_STRING_PX = 0;
    /**
     * Bottom edge of the low E band, equal to the full 500 unit design height.
     */
    public static float END_LOW_E_STRING_PX = 0;

    /**
     * Each of these is close to the top padding given to the matching string image, so it tracks
     * the drawn string line rather than the band edge.
     */
    public static float MIDDLE_HIGH_E_1_STRING_PX = 0;
    public static float MIDDLE_B_2_STRING_PX = 0;
    public static float MIDDLE_G_3_STRING_PX = 0;
    public static float MIDDLE_D_4_STRING_PX = 0;
    public static float MIDDLE_A_5_STRING_PX = 0;
    public static float MIDDLE_LOW_E_6_STRING_PX = 0;

    // Fret 0, is actually the nut not a fret
    public static float START_FRET_0_PX = 0;
    /**
     * Every fret field below stays 0 until adjustFretboard runs.
     */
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
     * In left-handed mode START is greater than END, because the values run right to left.
     */
    public static float END_FRET_22_PX = 0;

    /**
     * Only the left-handed branches assign fret 23. Right-handed calls leave it at 0, or at
     * whatever an earlier left-handed call stored.
     */
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;

    /**
     * Scales the 2048 unit design width to dp, so 2048 * 0.5 gives a 1024 dp fretboard.
     */
    private static float widthFactor = 0.5f;
    /**
     * Scales the 500 unit design height to dp, so 500 * 0.5 gives 250 dp.
     */
    private static float heightFactor = 0.5f;
    /**
     * Converted without DENSITY, unlike the fret positions.
     */
    private static float FRET_WIDTH = 0;
    private static int HIGHLIGHT_HEIGHT = 0;
    /**
     * Truncated with intValue, while the string views are sized with Math.round, so the two can
     * differ by one pixel.
     */
    public static int ON_MEASURE_WIDTH = 0;
    public static int ON_MEASURE_HEIGHT = 0;

    private SeekBar seekBar;

    private ImageView guitarFretboard;
    private ImageView stringHighE;
    private ImageView stringB;
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringLowE;
    private RelativeLayout fretboardLayout;
    /**
     * Must be assigned before adjustFretboard runs, because the display metrics come from this
     * field and not from getResources().
     */
    public Resources resources = null;

    /**
     * Sizes the fretboard and string views and recomputes every static string and fret position in
     * pixels. The order is handedness, then guitar type, then geometry. Any guitarType other than
     * "CLASSICAL" gets the electric assets and coordinates, and a null guitarType throws. Every
     * view field and resources must be set beforehand.
     */
    public void adjustFretboard() {
        if (isLeftHanded) {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret_left);
                // A null theme loads the drawable without theme attributes.
                Drawable seekDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32_left, null);
                seekBar.setProgressDrawable(seekDrawable);
            } else {
                guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret_left);
                Drawable seekDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32_left, null);
                seekBar.setProgressDrawable(seekDrawable);
            }
        } else {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret);
                Drawable seekDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32, null);
                seekBar.setProgressDrawable(seekDrawable);
            } else {
                guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret);
                Drawable seekDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32, null);
                seekBar.setProgressDrawable(seekDrawable);
            }

        }

        if (SoundManager.guitarType.equals("CLASSICAL")) {
            // Classical strings reuse the nylon and brass images and electric strings the silver
            // ones, whichever way the player is handed.
            stringHighE.setImageResource(R.drawable.nylon_22_4);
            stringB.setImageResource(R.drawable.nylon_22_6);
            stringG.setImageResource(R.drawable.nylon_22_7);
            stringD.setImageResource(R.drawable.brass_22_5);
            stringA.setImageResource(R.drawable.brass_22_7);
            stringLowE.setImageResource(R.drawable.brass_22_10);
        } else {
            stringHighE.setImageResource(R.drawable.silver_22_5);
            stringB.setImageResource(R.drawable.silver_22_5);
            stringG.setImageResource(R.drawable.silver_22_5);
            stringD.setImageResource(R.drawable.silver_wound_22_5);
            stringA.setImageResource(R.drawable.silver_wound_22_9);
            stringLowE.setImageResource(R.drawable.silver_wound_22_12);
        }

        // Design grid size in drawable units. The drawn coordinates below refer to this grid.
        float drawOddWidth = 2048;
        float drawOddHeight = 500;

        // Design width to pixels. At density 2.0, 2048 * 0.5 = 1024 dp, which becomes 2048 px.
        float fGuitarFretboardWidthDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, drawOddWidth * widthFactor, resources.getDisplayMetrics());
        float fGuitarFretboardHeightDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, drawOddHeight * heightFactor, resources.getDisplayMetrics());

        // LinearLayout params mean fretboardLayout's parent must be a LinearLayout. Otherwise the
        // parent's layout throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
        fretboardLayout.setLayoutParams(layoutParams);

        // RelativeLayout params mean guitarFretboard's parent must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
        guitarFretboard.setLayoutParams(layoutParams2);

        // Each string image is shifted down by top padding so its drawn line lands on that
        // string's row. For example, 42 * 0.5 = 21 dp becomes 42 px at density 2.0.
        float fPaddingTopLowEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 42 * heightFactor, resources.getDisplayMetrics());
        stringHighE.setPadding(0, Math.round(fPaddingTopLowEPx), 0, 0);
        // The same variable is reused for every string, so after the last assignment it holds the
        // low E padding.
        fPaddingTopLowEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 124 * heightFactor, resources.getDisplayMetrics());
        stringB.setPadding(0, Math.round(fPaddingTopLowEPx), 0, 0);
        fPaddingTopLowEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 208 * heightFactor, resources.getDisplayMetrics());
        stringG.setPadding(0, Math.round(fPaddingTopLowEPx), 0, 0);
        fPaddingTopLowEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 289 * heightFactor, resources.getDisplayMetrics());
        stringD.setPadding(0, Math.round(fPaddingTopLowEPx), 0, 0);
        fPaddingTopLowEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 372 * heightFactor, resources.getDisplayMetrics());
        stringA.setPadding(0, Math.round(fPaddingTopLowEPx), 0, 0);
        fPaddingTopLowEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 452 * heightFactor, resources.getDisplayMetrics());
        stringLowE.setPadding(0, Math.round(fPaddingTopLowEPx), 0, 0);

        // The logged padding is the low E value, the last one assigned.
        Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightDip +
                " DENSITY:" + DENSITY + " paddingTopLowEPx:" + fPaddingTopLowEPx);

        // These need layout params already present on the string views, as when they are inflated
        // from XML. The width matches the fretboard so the string art spans it.
        stringHighE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringLowE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);

        // Band edges for the strings, top to bottom, from 0 to 500 design units. Each band runs
        // from its START down to the next START, and for low E down to END_LOW_E_STRING_PX. At
        // DENSITY 1 and display density 2.0, 84 * 0.5 * 1 * 2 = 84 px.
        START_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY, resources.getDisplayMetrics());
        START_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 84 * heightFactor * DENSITY, resources.getDisplayMetrics());
        START_G_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168 * heightFactor * DENSITY, resources.getDisplayMetrics());
        START_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 251 * heightFactor * DENSITY, resources.getDisplayMetrics());
        START_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 336 * heightFactor * DENSITY, resources.getDisplayMetrics());
        START_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 416 * heightFactor * DENSITY, resources.getDisplayMetrics());
        END_LOW_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY, resources.getDisplayMetrics());

        MIDDLE_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43 * heightFactor * DENSITY, resources.getDisplayMetrics());
        MIDDLE_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125 * heightFactor * DENSITY, resources.getDisplayMetrics());
        MIDDLE_G_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 209 * heightFactor * DENSITY, resources.getDisplayMetrics());
        MIDDLE_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290 * heightFactor * DENSITY, resources.getDisplayMetrics());
        MIDDLE_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 375 * heightFactor * DENSITY, resources.getDisplayMetrics());
        MIDDLE_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 456 * heightFactor * DENSITY, resources.getDisplayMetrics());

        // Left-handed coordinates are roughly the right-handed ones mirrored across the 2046 unit
        // nut position. For example, 2046 - 96 = 1950 for classical fret 1. That is why they
        // decrease as the fret number rises.
        if (isLeftHanded) {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                // The nut is at the right edge when left-handed.
                START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2046 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1950 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1803 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1668 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1537 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1414 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1296 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1185 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1081 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 982 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 888 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 798 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 714 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 634 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 560 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 486 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 419 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 356 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 295 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 238 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133 * widthFactor * DENSITY, resources.getDisplayMetrics());
                // Frets narrow toward the body. Fret 1 spans 1950 to 1803, or 147 units, while
                // fret 21 spans 133 to 85, or 48 units.
                START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85 * widthFactor * DENSITY, resources.getDisplayMetrics());
                END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47 * widthFactor * DENSITY, resources.getDisplayMetrics());
                // Fret 23 sits beyond fret 22 toward the far edge and is assigned only in the
                // left-handed branches.
                START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41 * widthFactor * DENSITY, resources.getDisplayMetrics());
                END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25 * widthFactor * DENSITY, resources.getDisplayMetrics());
            } else {
                // Electric values differ from classical by a few units because the two fretboard
                // drawables place their frets differently.
                START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2046 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1949 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1806 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1672 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1542 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1420 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1304 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1195 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1092 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 993 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 901 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 813 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 730 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 651 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 577 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 505 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 440 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 377 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 316 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 207 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 109 * widthFactor * DENSITY, resources.getDisplayMetrics());
                END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65 * widthFactor * DENSITY, resources.getDisplayMetrics());
                END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39 * widthFactor * DENSITY, resources.getDisplayMetrics());
            }
        } else {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                // The nut is at the left edge, and the values increase with the fret number.
                // END_FRET_22 at 1999 is the far edge of the last fret, short of the 2048 unit
                // width.
                START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 242 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 376 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 509 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 633 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 750 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 860 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 965 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1063 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1159 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1248 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1332 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1413 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1486 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1561 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1627 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1689 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1752 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1808 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1862 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1912 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1961 * widthFactor * DENSITY, resources.getDisplayMetrics());
                END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1999 * widthFactor * DENSITY, resources.getDisplayMetrics());
            } else { // electric
                // Electric frets end at 1974, so with the same display density the last fret ends
                // about 25 design units earlier than on the classical board.
                START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 375 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 503 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 625 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 743 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 850 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 953 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1053 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1146 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1234 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1316 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1394 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1469 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1541 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1607 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1669 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1730 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1786 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1840 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1890 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1938 * widthFactor * DENSITY, resources.getDisplayMetrics());
                END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1974 * widthFactor * DENSITY, resources.getDisplayMetrics());
            }
        }

        // Width of a fret bar, 8 design units, or 4 dp with widthFactor 0.5.
        FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 * widthFactor, resources.getDisplayMetrics());
        // 60 * 0.5 = 30 dp, truncated to an int. At density 1.5 that gives 45 px.
        HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60 * heightFactor, resources.getDisplayMetrics())).intValue();
        // Same size as the layout params above, kept as ints for measurement. At density 1.5 that
        // is 1536 by 375 px.
        ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawOddWidth * widthFactor, resources.getDisplayMetrics())).intValue();
        ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawOddHeight * heightFactor, resources.getDisplayMetrics())).intValue();
    }
}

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
 * Game screen that draws a guitar fretboard from a 2048 x 500 pixel source image and publishes its
 * scaled geometry through static fields. Those statics are shared by every instance in the
 * process, so each adjustFretboard call overwrites them for every reader.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener {

    /**
     * Picks the mirrored fretboard and seek bar images and the mirrored fret x coordinates in
     * adjustFretboard. It is read only when that method runs, so a change shows only after
     * adjustFretboard runs again.
     */
    public static boolean isLeftHanded = false;

    /**
     * Starts null and must be set before adjustFretboard runs, since every dimension conversion
     * there reads its display metrics.
     */
    public Resources resources = null;
    private ImageView guitarFretboard;
    private ImageView stringHighE;
    private ImageView stringB;
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringLowE;
    private RelativeLayout fretboardLayout;
    private SeekBar seekBar;

    /**
     * Extra multiplier used only for the START_*, MIDDLE_* and fret coordinates, along with the
     * display density that applyDimension already applies. At its default of 1 those coordinates
     * equal a plain dp conversion.
     */
    public static float DENSITY = 1;

    // START_*_STRING_PX and END_LOW_E_STRING_PX are y pixels in the main fretboard image.
    public static float START_HIGH_E_1_STRING_PX = 0, START_B_2_STRING_PX = 0, START_G_3_STRING_PX = 0,
            START_D_4_STRING_PX = 0, START_A_5_STRING_PX = 0, START_LOW_E_6_STRING_PX = 0, END_LOW_E_STRING_PX = 0;

    // MIDDLE_* are y pixels in the main fretboard image.
    public static float MIDDLE_HIGH_E_1_STRING_PX = 0, MIDDLE_B_2_STRING_PX = 0,
            MIDDLE_G_3_STRING_PX = 0, MIDDLE_D_4_STRING_PX = 0, MIDDLE_A_5_STRING_PX = 0,
            MIDDLE_LOW_E_6_STRING_PX = 0;

    // START_FRET_* and END_FRET_* are x pixels in the main fretboard image.
    public static float START_FRET_0_PX = 0, START_FRET_1_PX = 0, START_FRET_2_PX = 0, START_FRET_3_PX = 0,
            START_FRET_4_PX = 0, START_FRET_5_PX = 0, START_FRET_6_PX = 0, START_FRET_7_PX = 0,
            START_FRET_8_PX = 0, START_FRET_9_PX = 0, START_FRET_10_PX = 0, START_FRET_11_PX = 0,
            START_FRET_12_PX = 0, START_FRET_13_PX = 0, START_FRET_14_PX = 0, START_FRET_15_PX = 0,
            START_FRET_16_PX = 0, START_FRET_17_PX = 0, START_FRET_18_PX = 0, START_FRET_19_PX = 0,
            START_FRET_20_PX = 0, START_FRET_21_PX = 0, START_FRET_22_PX = 0, END_FRET_22_PX = 0,
            START_FRET_23_PX = 0, END_FRET_23_PX = 0;

    /**
     * Scale from source-image pixels to dp. Every hard-coded coordinate below is an image pixel
     * times one of these. For example, width 2048 × 0.5 = 1024 dp and height 500 × 0.5 = 250 dp.
     */
    private static float widthFactor = 0.5f;
    private static float heightFactor = 0.5f;

    /**
     * In pixels after adjustFretboard runs, and 0 before it first runs.
     */
    private static float FRET_WIDTH;
    /**
     * In whole pixels after adjustFretboard runs, and 0 before it first runs.
     */
    private static int HIGHLIGHT_HEIGHT;

    /**
     * Pixel size of the fretboard, truncated the same way as the layout params in adjustFretboard
     * so the two agree. Both are 0 until adjustFretboard runs.
     */
    public static int ON_MEASURE_WIDTH;
    public static int ON_MEASURE_HEIGHT;

    /**
     * Applies handedness and guitar type to the fretboard, string and seek bar images, sizes the
     * fretboard views and recomputes every static coordinate. It needs resources and all view
     * fields to be non-null, the string views to already have layout params, and
     * SoundManager.guitarType to be non-null, since equals is called on it. Any guitarType other
     * than "CLASSICAL" gets the electric images and coordinates.
     */
    public void adjustFretboard() {
        if (isLeftHanded) {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret_left);
                // A null theme loads the drawable without resolving theme attributes.
                Drawable progressDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32_left, null);
                seekBar.setProgressDrawable(progressDrawable);
            } else {
                guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret_left);
                Drawable progressDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32_left, null);
                seekBar.setProgressDrawable(progressDrawable);
            }
        } else {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret);
                Drawable progressDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32, null);
                seekBar.setProgressDrawable(progressDrawable);
            } else {
                guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret);
                Drawable progressDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32, null);
                seekBar.setProgressDrawable(progressDrawable);
            }
        }

        // String images depend only on guitar type, so both orientations use the same set.
        if (SoundManager.guitarType.equals("CLASSICAL")) {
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

        // Source image size in dp: 2048 × 0.5 = 1024 wide and 500 × 0.5 = 250 high.
        float fGuitarFretboardWidthPx = 2048 * widthFactor;
        float fGuitarFretboardHeightPx = 500 * heightFactor;

        // applyDimension turns dp into pixels with the display density, so at density 2.0 this
        // gives 2048 px wide and 500 px high. Despite the names, these two values are pixels.
        float fGuitarFretboardWidthDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, fGuitarFretboardWidthPx,
                resources.getDisplayMetrics()
        );

        float fGuitarFretboardHeightDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, fGuitarFretboardHeightPx,
                resources.getDisplayMetrics()
        );

        // Each params class must match its parent's layout type. This code expects
        // fretboardLayout's parent to be a LinearLayout and guitarFretboard's parent to be a
        // RelativeLayout. The (int) casts truncate, so 1536.7 becomes 1536.
        LinearLayout.LayoutParams fretboardParams = new LinearLayout.LayoutParams(
                (int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip
        );
        fretboardLayout.setLayoutParams(fretboardParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip
        );
        guitarFretboard.setLayoutParams(params);

        // Top padding pushes each full-width string image down to its string's row. Offsets are
        // image y pixels scaled by heightFactor. For high E, 42 × 0.5 = 21 dp, which is 42 px at
        // density 2.0. Rows run 42, 124, 208, 289, 372 and 452 from high E to low E.
        float yOffsetHighE = 42 * heightFactor;
        float yOffsetHighEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, yOffsetHighE,
                resources.getDisplayMetrics()
        );
        // Rounded rather than truncated, unlike the fretboard size, so a 20.5 px offset becomes
        // 21.
        stringHighE.setPadding(0, Math.round(yOffsetHighEPx), 0, 0);

        float yOffsetB = 124 * heightFactor;
        float yOffsetBPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, yOffsetB,
                resources.getDisplayMetrics()
        );
        stringB.setPadding(0, Math.round(yOffsetBPx), 0, 0);

        float yOffsetG = 208 * heightFactor;
        float yOffsetGPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, yOffsetG,
                resources.getDisplayMetrics()
        );
        stringG.setPadding(0, Math.round(yOffsetGPx), 0, 0);

        float yOffsetD = 289 * heightFactor;
        float yOffsetDPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, yOffsetD,
                resources.getDisplayMetrics()
        );
        stringD.setPadding(0, Math.round(yOffsetDPx), 0, 0);

        float yOffsetA = 372.0f * heightFactor;
        float yOffsetAPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, yOffsetA,
                resources.getDisplayMetrics()
        );
        stringA.setPadding(0, Math.round(yOffsetAPx), 0, 0);

        float yOffsetLowE = 452.0f * heightFactor;
        float yOffsetLowEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, yOffsetLowE,
                resources.getDisplayMetrics()
        );
        stringLowE.setPadding(0, Math.round(yOffsetLowEPx), 0, 0);

        Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightDip + " DENSITY:" + DENSITY + " paddingTopLowEPx:" + yOffsetLowEPx);

        // Each string image spans the full fretboard width so it lines up with the fret
        // coordinates. The existing params are changed in place, which needs the string views to
        // already have them. Width is rounded here but the fretboard was truncated, so the two can
        // differ by one pixel.
        stringHighE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringLowE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);

        // Multiplier on the string row coordinates; at 1.0 it leaves them unchanged.
        final float step = 1.0f;

        // Touch bands for each string in image y pixels: 0, 84, 168, 251, 336 and 416, closed by
        // END_LOW_E at 500, the image height. Each band runs from its own START to the next one,
        // so the values must stay ascending. For example, B covers 84 to 168 image pixels, which
        // is 42 to 84 dp.
        START_HIGH_E_1_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 0 * DENSITY),
                resources.getDisplayMetrics()
        );
        START_B_2_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 84 * DENSITY),
                resources.getDisplayMetrics()
        );
        START_G_3_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 168 * DENSITY),
                resources.getDisplayMetrics()
        );
        START_D_4_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 251 * DENSITY),
                resources.getDisplayMetrics()
        );
        START_A_5_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 336 * DENSITY),
                resources.getDisplayMetrics()
        );
        START_LOW_E_6_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 416 * DENSITY),
                resources.getDisplayMetrics()
        );
        END_LOW_E_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 500 * DENSITY),
                resources.getDisplayMetrics()
        );

        // Centre row of each string in image y pixels: 43, 125, 209, 290, 375 and 456. Each lies
        // inside its band above and a few pixels at most below the matching padding offset.
        MIDDLE_HIGH_E_1_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 43 * DENSITY),
                resources.getDisplayMetrics()
        );
        MIDDLE_B_2_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 125 * DENSITY),
                resources.getDisplayMetrics()
        );
        MIDDLE_G_3_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 209 * DENSITY),
                resources.getDisplayMetrics()
        );
        MIDDLE_D_4_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 290 * DENSITY),
                resources.getDisplayMetrics()
        );
        MIDDLE_A_5_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 375 * DENSITY),
                resources.getDisplayMetrics()
        );
        MIDDLE_LOW_E_6_STRING_PX = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (step * heightFactor * 456 * DENSITY),
                resources.getDisplayMetrics()
        );

        // Fret x coordinates are measured separately for each of the four fretboard images,
        // because the classical and electric images place their frets a few pixels apart.
        if (isLeftHanded) {

            if (SoundManager.guitarType.equals("CLASSICAL")) {
                // Left-handed images are mirrored, so x decreases with fret number, from 2046 at
                // fret 0 down to 25 at the end of fret 23. The values lie near 2048 minus the
                // right-handed value but are measured, not derived. For example, classical fret 12
                // is 714, against 2048 − 1332 = 716.
                START_FRET_0_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2046.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_1_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1950.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_2_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1803.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_3_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1668.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_4_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1537.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_5_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1414.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_6_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1296.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_7_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1185.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_8_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1081.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_9_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 982.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_10_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 888.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_11_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 798.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_12_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 714.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_13_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 634.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_14_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 560.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_15_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 486.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_16_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 419.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_17_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 356.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_18_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 295.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_19_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 238.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_20_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 185.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_21_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 133.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 85.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                // In the mirrored image the end of fret 22 has a smaller x than its start.
                END_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 47.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                // Fret 23 is assigned only in the left-handed branches. In right-handed mode
                // START_FRET_23_PX and END_FRET_23_PX keep their last value, which is 0 if no
                // left-handed call has happened.
                START_FRET_23_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 41.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                END_FRET_23_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 25.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
            } else {
                START_FRET_0_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2046.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_1_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1949.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_2_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1806.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_3_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1672.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_4_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1542.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_5_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1420.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_6_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1304.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_7_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1195.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_8_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1092.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_9_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 993.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_10_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 901.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_11_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 813.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_12_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 730.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_13_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 651.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_14_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 577.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_15_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 505.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_16_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 440.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_17_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 377.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_18_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 316.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_19_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 260.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_20_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 207.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_21_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 156.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 109.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                END_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 71.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_23_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 65.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                END_FRET_23_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 39.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
            }
        } else {
            // Right-handed images: x increases with fret number from 0. For example, classical
            // fret 12 is 1332 × 0.5 = 666 dp, which is 1332 px at density 2.0 with DENSITY at 1.
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                START_FRET_0_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 0.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_1_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 96.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_2_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 242.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_3_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 376.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_4_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 509.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_5_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 633.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_6_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 750.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_7_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 860.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_8_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 965.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_9_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1063.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_10_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1159.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_11_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1248.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_12_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1332.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_13_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1413.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_14_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1486.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_15_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1561.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_16_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1627.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_17_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1689.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_18_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1752.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_19_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1808.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_20_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1862.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_21_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1912.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1961.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                // In the right-handed image the end of fret 22 lies to the right of its start.
                END_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1999.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
            } else {
                START_FRET_0_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 0.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_1_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 95.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_2_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 240.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_3_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 375.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_4_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 503.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_5_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 625.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_6_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 743.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_7_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 850.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_8_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 953.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_9_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1053.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_10_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1146.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_11_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1234.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_12_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1316.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_13_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1394.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_14_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1469.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_15_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1541.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_16_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1607.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_17_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1669.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_18_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1730.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_19_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1786.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_20_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1840.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_21_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1890.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                START_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1938.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
                END_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1974.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
            }
        }

        // Fret line width: 8 image pixels × 0.5 = 4 dp, then converted to pixels. DENSITY is not
        // applied here, unlike for the fret coordinates. The first assignment only holds the
        // source value for the conversion.
        FRET_WIDTH = 8.0f;
        FRET_WIDTH = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, FRET_WIDTH * 1.0f * widthFactor,
                resources.getDisplayMetrics()
        );

        // 60 image pixels × 0.5 = 30 dp, which is 45 px at density 1.5. The raw 60 is replaced by
        // the converted value below.
        HIGHLIGHT_HEIGHT = 60;
        float fHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, HIGHLIGHT_HEIGHT * 1.0f * heightFactor,
                resources.getDisplayMetrics()
        );
        // intValue truncates toward zero, so 44.9 px becomes 44.
        HIGHLIGHT_HEIGHT = Float.valueOf(fHeight).intValue();

        // Same size as the fretboard views, 2048 × 0.5 by 500 × 0.5 dp, truncated as the (int)
        // casts above were, so these match the fretboard's layout params.
        float widthPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2048.0f * 1.0f * widthFactor,
                resources.getDisplayMetrics()
        );
        ON_MEASURE_WIDTH = Float.valueOf(widthPx).intValue();

        float heightPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 500.0f * 1.0f * heightFactor,
                resources.getDisplayMetrics()
        );
        ON_MEASURE_HEIGHT = Float.valueOf(heightPx).intValue();
    }

}

package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

/**
 * Holds the fretboard geometry in static fields shared by every instance; getHighlightPosition
 * only reads them and never writes them.
 */
public class SoloJamActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener, View.OnLongClickListener {

	// widths
	private static float FRET_WIDTH;

	// heights
	private static int HIGHLIGHT_HEIGHT;

	// positions
	public static float DENSITY = 1f;
	/**
	 * Vertical centre of each string in pixels. It is divided by DENSITY and truncated before half
	 * the highlight height is subtracted.
	 */
	public static float MIDDLE_HIGH_E_1_STRING_PX = 0f;
	public static float MIDDLE_B_2_STRING_PX = 0f;
	public static float MIDDLE_G_3_STRING_PX = 0f;
	public static float MIDDLE_D_4_STRING_PX = 0f;
	public static float MIDDLE_A_5_STRING_PX = 0f;
	public static float MIDDLE_LOW_E_6_STRING_PX = 0f;

	/**
	 * Fret boundaries in pixels. Right-handed widths are START_FRET_(n+1) minus START_FRET_n, so
	 * they are positive only when the values rise with n. Left-handed widths are START_FRET_n
	 * minus START_FRET_(n+1), so there the values must fall with n.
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
	 * END_FRET_22_PX is read only by the right-handed fret 22 branch and END_FRET_23_PX only by
	 * the left-handed one. In both x formulas the END value cancels out, so it changes x only
	 * through float rounding.
	 */
	public static float END_FRET_22_PX = 0f;
	public static float START_FRET_23_PX = 0f;
	public static float END_FRET_23_PX = 0f;

	/**
	 * Picks the mirrored branch of getHighlightPosition; the two branches read different fret
	 * boundaries for the same fret number.
	 */
	public static boolean isLeftHanded = false;

	/**
	 * Calculate the guitar string highlight details for a given fret and string
	 *
	 * @param fret
	 * @param string
	 * @return The x, y, width, height of the highlight
	 */
	private int[] getHighlightPosition(int fret, int string) {

		// Every value is scaled by DENSITY, which must be nonzero. A zero makes the quotients
		// infinite or NaN, and intValue turns those into Integer.MAX_VALUE, Integer.MIN_VALUE or
		// 0. A string outside 1 to 6 leaves y and height at 0, and a fret outside 0 to 22 leaves x
		// and width at 0, so bad input gives an empty box rather than an exception.
		int x = 0, y = 0, width = 0, height = 0;

		// The float centre is truncated first, and HIGHLIGHT_HEIGHT / 2 uses integer division.
		// Example: MIDDLE_G_3_STRING_PX 240, DENSITY 2 and HIGHLIGHT_HEIGHT 25 give y = 120 - 12 =
		// 108, so an odd height puts the box half a unit below the string centre.
		if (string == 1) {
			y = Float.valueOf((MIDDLE_HIGH_E_1_STRING_PX / DENSITY)).intValue()
					- (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 2) {
			y = Float.valueOf((MIDDLE_B_2_STRING_PX / DENSITY)).intValue()
					- (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 3) {
			y = Float.valueOf((MIDDLE_G_3_STRING_PX / DENSITY)).intValue()
					- (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 4) {
			y = Float.valueOf((MIDDLE_D_4_STRING_PX / DENSITY)).intValue()
					- (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 5) {
			y = Float.valueOf((MIDDLE_A_5_STRING_PX / DENSITY)).intValue()
					- (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 6) {
			y = Float.valueOf((MIDDLE_LOW_E_6_STRING_PX / DENSITY)).intValue()
					- (HIGHLIGHT_HEIGHT / 2);
			height = HIGHLIGHT_HEIGHT;
		}

		// For left-handed frets 0 to 21 the x expression reduces to START_FRET_(n+1) - FRET_WIDTH
		// and the width to START_FRET_n - START_FRET_(n+1), with every boundary divided by
		// DENSITY.
		if (isLeftHanded) {
			if (fret == 0) {
				// Only fret 0 adds 5 to x, and it is added before truncation.
				x = Float.valueOf((START_FRET_2_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY))) + 5).intValue();
				width = Float.valueOf((START_FRET_0_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
			} else if (fret == 1) {
				x = Float.valueOf((START_FRET_3_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_1_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
			} else if (fret == 2) {
				x = Float.valueOf((START_FRET_4_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
			} else if (fret == 3) {
				x = Float.valueOf((START_FRET_5_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
			} else if (fret == 4) {
				x = Float.valueOf((START_FRET_6_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
			} else if (fret == 5) {
				x = Float.valueOf((START_FRET_7_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
			} else if (fret == 6) {
				x = Float.valueOf((START_FRET_8_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
			} else if (fret == 7) {
				x = Float.valueOf((START_FRET_9_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
			} else if (fret == 8) {
				x = Float.valueOf((START_FRET_10_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
			} else if (fret == 9) {
				x = Float.valueOf((START_FRET_11_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
			} else if (fret == 10) {
				x = Float.valueOf((START_FRET_12_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
			} else if (fret == 11) {
				x = Float.valueOf((START_FRET_13_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
			} else if (fret == 12) {
				x = Float.valueOf((START_FRET_14_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
			} else if (fret == 13) {
				x = Float.valueOf((START_FRET_15_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
			} else if (fret == 14) {
				x = Float.valueOf((START_FRET_16_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
			} else if (fret == 15) {
				x = Float.valueOf((START_FRET_17_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
			} else if (fret == 16) {
				x = Float.valueOf((START_FRET_18_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
			} else if (fret == 17) {
				x = Float.valueOf((START_FRET_19_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
			} else if (fret == 18) {
				x = Float.valueOf((START_FRET_20_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
			} else if (fret == 19) {
				x = Float.valueOf((START_FRET_21_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
			} else if (fret == 20) {
				x = Float.valueOf((START_FRET_22_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
			} else if (fret == 21) {
				x = Float.valueOf((START_FRET_23_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_23_PX / DENSITY) - (START_FRET_22_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
			} else if (fret == 22) {
				// Reduces to START_FRET_23_PX / DENSITY. Unlike frets 0 to 21, FRET_WIDTH is not
				// subtracted here.
				x = Float.valueOf((END_FRET_23_PX / DENSITY) - ((END_FRET_23_PX / DENSITY)
						- (START_FRET_23_PX / DENSITY))).intValue();
				width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_23_PX / DENSITY)).intValue();
			}
		} else {
			// For right-handed frets 0 to 21 the x expression reduces to START_FRET_n -
			// FRET_WIDTH. For frets 1 to 21 the width is START_FRET_(n+1) - START_FRET_n, with
			// every boundary divided by DENSITY. Example: START_FRET_2_PX 200, START_FRET_3_PX
			// 300, DENSITY 2 and FRET_WIDTH 4 give fret 2 x = 150 - (4 + 50) = 96 and width 50.
			if (fret == 0) {
				x = Float.valueOf((START_FRET_1_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)))).intValue();
				// The open-string highlight covers only 90% of the gap, so a gap of 50 gives width
				// 45.
				width = Float.valueOf((((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)) * 0.9f)).intValue();
			} else if (fret == 1) {
				x = Float.valueOf((START_FRET_2_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_2_PX / DENSITY) - (START_FRET_1_PX / DENSITY)).intValue();
			} else if (fret == 2) {
				x = Float.valueOf((START_FRET_3_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_3_PX / DENSITY) - (START_FRET_2_PX / DENSITY)).intValue();
			} else if (fret == 3) {
				x = Float.valueOf((START_FRET_4_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_4_PX / DENSITY) - (START_FRET_3_PX / DENSITY)).intValue();
			} else if (fret == 4) {
				x = Float.valueOf((START_FRET_5_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_5_PX / DENSITY) - (START_FRET_4_PX / DENSITY)).intValue();
			} else if (fret == 5) {
				x = Float.valueOf((START_FRET_6_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_6_PX / DENSITY) - (START_FRET_5_PX / DENSITY)).intValue();
			} else if (fret == 6) {
				x = Float.valueOf((START_FRET_7_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_7_PX / DENSITY) - (START_FRET_6_PX / DENSITY)).intValue();
			} else if (fret == 7) {
				x = Float.valueOf((START_FRET_8_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_8_PX / DENSITY) - (START_FRET_7_PX / DENSITY)).intValue();
			} else if (fret == 8) {
				x = Float.valueOf((START_FRET_9_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_9_PX / DENSITY) - (START_FRET_8_PX / DENSITY)).intValue();
			} else if (fret == 9) {
				x = Float.valueOf((START_FRET_10_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_10_PX / DENSITY) - (START_FRET_9_PX / DENSITY)).intValue();
			} else if (fret == 10) {
				x = Float.valueOf((START_FRET_11_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_11_PX / DENSITY) - (START_FRET_10_PX / DENSITY)).intValue();
			} else if (fret == 11) {
				x = Float.valueOf((START_FRET_12_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_12_PX / DENSITY) - (START_FRET_11_PX / DENSITY)).intValue();
			} else if (fret == 12) {
				x = Float.valueOf((START_FRET_13_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_13_PX / DENSITY) - (START_FRET_12_PX / DENSITY)).intValue();
			} else if (fret == 13) {
				x = Float.valueOf((START_FRET_14_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_14_PX / DENSITY) - (START_FRET_13_PX / DENSITY)).intValue();
			} else if (fret == 14) {
				x = Float.valueOf((START_FRET_15_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_15_PX / DENSITY) - (START_FRET_14_PX / DENSITY)).intValue();
			} else if (fret == 15) {
				x = Float.valueOf((START_FRET_16_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_16_PX / DENSITY) - (START_FRET_15_PX / DENSITY)).intValue();
			} else if (fret == 16) {
				x = Float.valueOf((START_FRET_17_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_17_PX / DENSITY) - (START_FRET_16_PX / DENSITY)).intValue();
			} else if (fret == 17) {
				x = Float.valueOf((START_FRET_18_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_18_PX / DENSITY) - (START_FRET_17_PX / DENSITY)).intValue();
			} else if (fret == 18) {
				x = Float.valueOf((START_FRET_19_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_19_PX / DENSITY) - (START_FRET_18_PX / DENSITY)).intValue();
			} else if (fret == 19) {
				x = Float.valueOf((START_FRET_20_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_20_PX / DENSITY) - (START_FRET_19_PX / DENSITY)).intValue();
			} else if (fret == 20) {
				x = Float.valueOf((START_FRET_21_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_21_PX / DENSITY) - (START_FRET_20_PX / DENSITY)).intValue();
			} else if (fret == 21) {
				x = Float.valueOf((START_FRET_22_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_21_PX / DENSITY)).intValue();
			} else if (fret == 22) {
				// Reduces to START_FRET_22_PX / DENSITY. FRET_WIDTH is not subtracted here either,
				// and the width runs to END_FRET_22_PX.
				x = Float.valueOf((END_FRET_22_PX / DENSITY)
						- ((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY))).intValue();
				width = Float.valueOf((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
			}
		}

		// The order is x, y, width, height. A new array is built on every call, so callers may
		// keep or change it.
		int[] positionDetails = new int[4];
		positionDetails[0] = x;
		positionDetails[1] = y;
		positionDetails[2] = width;
		positionDetails[3] = height;

		return positionDetails;
	}

}

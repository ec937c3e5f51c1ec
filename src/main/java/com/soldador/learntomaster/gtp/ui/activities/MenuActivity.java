/*
 * Main menu screen. onCreate registers this activity as the click listener for the menu's buttons
 * and icons and records the first-launch time in the default shared preferences. It hides the rate
 * icon for the first three days, sorts the screen by layout size and physical diagonal, and seeds
 * default progress entries. onClick maps each view id to the screen it opens or to a store page,
 * and onBackPressed asks for confirmation before ending the process. The class also holds public
 * static constants used as shared settings: fretboard geometry, preference keys, option lists and
 * defaults, plus the static screen flags and DENSITY that onCreate fills in.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.TreeMap;

/**
 * Implements the click listener itself, so a single onClick dispatches on view id for every view
 * registered in onCreate. The static fields belong to the class, not to an instance, and are
 * shared by every instance in the process.
 */
public class MenuActivity extends Activity
    implements View.OnClickListener {

  /**
   * Used as the tag for each Log.v call in this class.
   */
  public static final String LOG_TAG = "themelodymaster";
  public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

  public static final int HIGHLIGHTING_STANDARD = 0;
  public static final int HIGHLIGHTING_ON_CORRECT_GREEN = 1;
  public static final int HIGHLIGHTING_ON_CORRECT_RED = 2;

  // Standard Tab E higher strings reversed B G D A is the order declared

  public static final int START_HIGH_E_1_STRING = 0;
  /**
   * Each guitar string has a START, a PADDING_TOP and a MIDDLE value, all inside the 0 to 500
   * height that END_LOW_E_6_STRING closes. The starts climb by roughly 84 per string (0, 84, 168,
   * 251, 336, 416), and each MIDDLE sits one to four above its PADDING_TOP.
   */
  public static final int PADDING_TOP_HIGH_E = 42;
  public static final int MIDDLE_HIGH_E_1_STRING = 43;

  public static final int START_B_2_STRING = 84;
  public static final int PADDING_TOP_B = 124;
  public static final int MIDDLE_B_2_STRING = 125;

  public static final int START_G_3_STRING = 168;
  public static final int PADDING_TOP_G = 208;
  public static final int MIDDLE_G_3_STRING = 209;

  public static final int START_D_4_STRING = 251;
  public static final int PADDING_TOP_D = 289;
  public static final int MIDDLE_D_4_STRING = 290;

  public static final int START_A_5_STRING = 336;
  public static final int PADDING_TOP_A = 372;
  public static final int MIDDLE_A_5_STRING = 375;

  public static final int START_LOW_E_6_STRING = 416;
  /**
   * Evaluates to 452, and the MIDDLE below to 456, so both shift if START_LOW_E_6_STRING changes.
   */
  public static final int PADDING_TOP_LOW_E = START_LOW_E_6_STRING + 36; // The 36 is to make room for the strings below the 500 pixel horizontal line
  public static final int MIDDLE_LOW_E_1_STRING = START_LOW_E_6_STRING + 40; // The 40 is to make room for the strings below the 500 pixel horizontal line and center
                                            // that below 500 string distance

  public static final int END_LOW_E_6_STRING = 500;

  /**
   * The right-handed 6-fret starts ascend from 0. The last one equals FRETBOARD_WIDTH_6_FRET
   * (1024), so the final band ends at the board's edge.
   */
  public static final int START_FRET_0_6 = 0;
  public static final int START_FRET_1_6 = 118;
  public static final int START_FRET_2_6 = 224;
  public static final int START_FRET_3_6 = 339;
  public static final int START_FRET_4_6 = 448;
  public static final int START_FRET_5_6 = 550;
  public static final int START_FRET_6_6 = 649;
  public static final int START_FRET_7_6 = 740;
  public static final int START_FRET_8_AND_OVER_6 = 1024;
  
  /**
   * The left-handed set runs the other way, falling from 1024 to 0. Most entries equal 1024 minus
   * the right-handed value, for example 1024 - 118 = 906 and 1024 - 740 = 284, but fret 4 is one
   * off (1024 - 448 = 576 against 575).
   */
  public static final int START_FRET_0_LH_6 = 1024;
  public static final int START_FRET_1_LH_6 = 906;
  public static final int START_FRET_2_LH_6 = 800;
  public static final int START_FRET_3_LH_6 = 685;
  public static final int START_FRET_4_LH_6 = 575;
  public static final int START_FRET_5_LH_6 = 474;
  public static final int START_FRET_6_LH_6 = 375;
  public static final int START_FRET_7_LH_6 = 284;
  public static final int START_FRET_8_AND_OVER_LH_6 = 0;

  /**
   * Each of these lies below the left-handed fret 22 start of its guitar. For example, the
   * electric value 71 falls between START_FRET_23_LH_ELECTRIC_22 (65) and
   * START_FRET_22_LH_ELECTRIC_22 (109), and the classical 47 falls between 41 and 85.
   */
  public static final int END_FRET_22_LH_ELECTRIC_22 = 71;
  public static final int END_FRET_22_LH_CLASSICAL_22 = 47;
  public static final int END_FRET_23_LH_ELECTRIC_22 = 39;
  public static final int END_FRET_23_LH_CLASSICAL_22 = 25;
  
  /**
   * The 14-fret starts ascend from 1 to 1684, which is 84 short of FRETBOARD_WIDTH_14_FRET (1768).
   * The gaps shrink along the neck, from 164 between frets 1 and 2 to 83 between 13 and
   * 14-and-over.
   */
  public static final int START_FRET_0_14 = 1;
  public static final int START_FRET_1_14 = 112;
  public static final int START_FRET_2_14 = 276;
  public static final int START_FRET_3_14 = 430;
  public static final int START_FRET_4_14 = 578;
  public static final int START_FRET_5_14 = 718;
  public static final int START_FRET_6_14 = 852;
  public static final int START_FRET_7_14 = 976;
  public static final int START_FRET_8_14 = 1095;
  public static final int START_FRET_9_14 = 1207;
  public static final int START_FRET_10_14 = 1314;
  public static final int START_FRET_11_14 = 1414;
  public static final int START_FRET_12_14 = 1509;
  public static final int START_FRET_13_14 = 1601;
  public static final int START_FRET_14_AND_OVER_14 = 1684;

  /**
   * Falls from the 1768 width down to 0 and has two more entries than the right-handed list. The
   * values are close to the width minus the right-handed start but not exact: 1768 - 112 = 1656
   * against 1654.
   */
  public static final int START_FRET_0_LH_14 = 1768;
  public static final int START_FRET_1_LH_14 = 1654;
  public static final int START_FRET_2_LH_14 = 1491;
  public static final int START_FRET_3_LH_14 = 1336;
  public static final int START_FRET_4_LH_14 = 1189;
  public static final int START_FRET_5_LH_14 = 1048;
  public static final int START_FRET_6_LH_14 = 913;
  public static final int START_FRET_7_LH_14 = 790;
  public static final int START_FRET_8_LH_14 = 671;
  public static final int START_FRET_9_LH_14 = 559;
  public static final int START_FRET_10_LH_14 = 453;
  public static final int START_FRET_11_LH_14 = 352;
  public static final int START_FRET_12_LH_14 = 256;
  public static final int START_FRET_13_LH_14 = 166;
  public static final int START_FRET_14_LH_14 = 82;
  public static final int START_FRET_15_LH_14 = 10;
  public static final int START_FRET_16_AND_OVER_LH_14 = 0;



  /**
   * The classical 22-fret starts ascend from 0 to 1961 at fret 22, with gaps shrinking from 146
   * (96 to 242) to 49 (1912 to 1961).
   */
  public static final int START_FRET_0_CLASSICAL_22 = 0;
  public static final int START_FRET_1_CLASSICAL_22 = 96;
  public static final int START_FRET_2_CLASSICAL_22 = 242;
  public static final int START_FRET_3_CLASSICAL_22 = 376;
  public static final int START_FRET_4_CLASSICAL_22 = 509;
  public static final int START_FRET_5_CLASSICAL_22 = 633;
  public static final int START_FRET_6_CLASSICAL_22 = 750;
  public static final int START_FRET_7_CLASSICAL_22 = 860;
  public static final int START_FRET_8_CLASSICAL_22 = 965;
  public static final int START_FRET_9_CLASSICAL_22 = 1063;
  public static final int START_FRET_10_CLASSICAL_22 = 1159;
  public static final int START_FRET_11_CLASSICAL_22 = 1248;
  public static final int START_FRET_12_CLASSICAL_22 = 1332;
  public static final int START_FRET_13_CLASSICAL_22 = 1413;
  public static final int START_FRET_14_CLASSICAL_22 = 1486;
  public static final int START_FRET_15_CLASSICAL_22 = 1561;
  public static final int START_FRET_16_CLASSICAL_22 = 1627;
  public static final int START_FRET_17_CLASSICAL_22 = 1689;
  public static final int START_FRET_18_CLASSICAL_22 = 1752;
  public static final int START_FRET_19_CLASSICAL_22 = 1808;
  public static final int START_FRET_20_CLASSICAL_22 = 1862;
  public static final int START_FRET_21_CLASSICAL_22 = 1912;
  public static final int START_FRET_22_CLASSICAL_22 = 1961;
  
  /**
   * Closes fret 22 with a final band 38 wide (1999 - 1961), still below FRETBOARD_WIDTH_22_FRET
   * (2048).
   */
  public static final int END_FRET_22_CLASSICAL_22 = 1999;

  
  /**
   * Falls from 2046 to 41 at fret 23. Fret 1 mirrors exactly (2046 - 96 = 1950), while fret 2 is
   * one off (2046 - 242 = 1804 against 1803).
   */
  public static final int START_FRET_0_LH_CLASSICAL_22 = 2046;
  public static final int START_FRET_1_LH_CLASSICAL_22 = 1950;
  public static final int START_FRET_2_LH_CLASSICAL_22 = 1803;
  public static final int START_FRET_3_LH_CLASSICAL_22 = 1668;
  public static final int START_FRET_4_LH_CLASSICAL_22 = 1537;
  public static final int START_FRET_5_LH_CLASSICAL_22 = 1414;
  public static final int START_FRET_6_LH_CLASSICAL_22 = 1296;
  public static final int START_FRET_7_LH_CLASSICAL_22 = 1185;
  public static final int START_FRET_8_LH_CLASSICAL_22 = 1081;
  public static final int START_FRET_9_LH_CLASSICAL_22 = 982;
  public static final int START_FRET_10_LH_CLASSICAL_22 = 888;
  public static final int START_FRET_11_LH_CLASSICAL_22 = 798;
  public static final int START_FRET_12_LH_CLASSICAL_22 = 714;
  public static final int START_FRET_13_LH_CLASSICAL_22 = 634;
  public static final int START_FRET_14_LH_CLASSICAL_22 = 560;
  public static final int START_FRET_15_LH_CLASSICAL_22 = 486;
  public static final int START_FRET_16_LH_CLASSICAL_22 = 419;
  public static final int START_FRET_17_LH_CLASSICAL_22 = 356;
  public static final int START_FRET_18_LH_CLASSICAL_22 = 295;
  public static final int START_FRET_19_LH_CLASSICAL_22 = 238;
  public static final int START_FRET_20_LH_CLASSICAL_22 = 185;
  public static final int START_FRET_21_LH_CLASSICAL_22 = 133;
  public static final int START_FRET_22_LH_CLASSICAL_22 = 85;
  public static final int START_FRET_23_LH_CLASSICAL_22 = 41;


  /**
   * Follows the same shape as the classical set but is slightly tighter: fret 12 starts at 1316
   * here against 1332 on classical.
   */
  public static final int START_FRET_0_ELECTRIC_22 = 0;
  public static final int START_FRET_1_ELECTRIC_22 =  95;
  public static final int START_FRET_2_ELECTRIC_22 = 240;
  public static final int START_FRET_3_ELECTRIC_22 = 375;
  public static final int START_FRET_4_ELECTRIC_22 = 503;
  public static final int START_FRET_5_ELECTRIC_22 = 625;
  public static final int START_FRET_6_ELECTRIC_22 = 743;
  public static final int START_FRET_7_ELECTRIC_22 = 850;
  public static final int START_FRET_8_ELECTRIC_22 = 953;
  public static final int START_FRET_9_ELECTRIC_22 = 1053;
  public static final int START_FRET_10_ELECTRIC_22 = 1146;
  public static final int START_FRET_11_ELECTRIC_22 = 1234;
  public static final int START_FRET_12_ELECTRIC_22 = 1316;
  public static final int START_FRET_13_ELECTRIC_22 = 1394;
  public static final int START_FRET_14_ELECTRIC_22 = 1469;
  public static final int START_FRET_15_ELECTRIC_22 = 1541;
  public static final int START_FRET_16_ELECTRIC_22 = 1607;
  public static final int START_FRET_17_ELECTRIC_22 = 1669;
  public static final int START_FRET_18_ELECTRIC_22 = 1730;
  public static final int START_FRET_19_ELECTRIC_22 = 1786;
  public static final int START_FRET_20_ELECTRIC_22 = 1840;
  public static final int START_FRET_21_ELECTRIC_22 = 1890;
  public static final int START_FRET_22_ELECTRIC_22 = 1938;
  
  /**
   * Leaves a last band of 36 (1974 - 1938), narrower than the classical 38.
   */
  public static final int END_FRET_22_ELECTRIC_22 = 1974;

  /**
   * Falls from 2046 to 65 at fret 23. For example, 2046 - 95 = 1951 lies two above the 1949 used
   * for fret 1.
   */
  public static final int START_FRET_0_LH_ELECTRIC_22 = 2046;
  public static final int START_FRET_1_LH_ELECTRIC_22 = 1949;
  public static final int START_FRET_2_LH_ELECTRIC_22 = 1806;
  public static final int START_FRET_3_LH_ELECTRIC_22 = 1672;
  public static final int START_FRET_4_LH_ELECTRIC_22 = 1542;
  public static final int START_FRET_5_LH_ELECTRIC_22 = 1420;
  public static final int START_FRET_6_LH_ELECTRIC_22 = 1304;
  public static final int START_FRET_7_LH_ELECTRIC_22 = 1195;
  public static final int START_FRET_8_LH_ELECTRIC_22 = 1092;
  public static final int START_FRET_9_LH_ELECTRIC_22 = 993;
  public static final int START_FRET_10_LH_ELECTRIC_22 = 901;
  public static final int START_FRET_11_LH_ELECTRIC_22 = 813;
  public static final int START_FRET_12_LH_ELECTRIC_22 = 730;
  public static final int START_FRET_13_LH_ELECTRIC_22 = 651;
  public static final int START_FRET_14_LH_ELECTRIC_22 = 577;
  public static final int START_FRET_15_LH_ELECTRIC_22 = 505;
  public static final int START_FRET_16_LH_ELECTRIC_22 = 440;
  public static final int START_FRET_17_LH_ELECTRIC_22 = 377;
  public static final int START_FRET_18_LH_ELECTRIC_22 = 316;
  public static final int START_FRET_19_LH_ELECTRIC_22 = 260;
  public static final int START_FRET_20_LH_ELECTRIC_22 = 207;
  public static final int START_FRET_21_LH_ELECTRIC_22 = 156;
  public static final int START_FRET_22_LH_ELECTRIC_22 = 109;
  public static final int START_FRET_23_LH_ELECTRIC_22 = 65;
  
  /**
   * The 6- and 14-fret widths equal the first left-handed starts of their sets. The 22-fret width
   * of 2048 is two above the left-handed starts of 2046.
   */
  public static final int FRETBOARD_WIDTH_6_FRET = 1024;
  public static final int FRETBOARD_WIDTH_14_FRET = 1768;
  public static final int FRETBOARD_WIDTH_22_FRET = 2048;

  /**
   * Every height is 500, matching END_LOW_E_6_STRING, so the string bands above fill the whole
   * height.
   */
  public static final int FRETBOARD_HEIGHT_6_FRET = 500;
  public static final int FRETBOARD_HEIGHT_14_FRET = 500;
  public static final int FRETBOARD_HEIGHT_22_FRET = 500;

  
  /**
   * These indices follow the order of noteNamesValues. defaultNoteNamesIdx = 1 therefore selects
   * "Sharps (C4/C#4)".
   */
  public static final int NOTE_NAMES_STANDARD_TAB = 0;
  public static final int NOTE_NAMES_SHARPS = 1;
  
  /**
   * These strings are the names under which values live in SharedPreferences. Renaming a string,
   * rather than the constant, leaves any value already saved under the old name unread.
   */
  public static final String KEY_HAPTIC_FEEDBACK = "Key_Haptic Feedback";
  public static final String KEY_ROOT_NOTE = "Key_Root_Note";
  
  public static final String KEY_FRETBOARD_WIDTH = "Key_Fretboard_Width";
  public static final String KEY_FRETBOARD_HEIGHT = "Key_Fretboard_Height";
  public static final String KEY_GUITAR = "Key_Guitar"; // CLASSICAL, CLEAN, DISTORTION
  public static final String KEY_CHORD_TYPE_IDX = "Key_Chord_Type_Idx";
  public static final String KEY_SLIDE_BETWEEN_STRINGS = "Key_Slide_Between_Strings";
  public static final String KEY_HIGHLIGHT_FIRST_NOTE = "Key_Highlight_First_Note";
  public static final String KEY_HIGHLIGHT_ALL_NOTES = "Key_Highlight_All_Notes";
  public static final String KEY_HIGHLIGHTING_ON_CORRECT = "Key_Highlighting_On_Correct";
  public static final String KEY_SHOW_PATTERN = "Key_Show_Pattern_Scales";
  public static final String KEY_NOTE_NAMES_IDX = "Key_Note_Names_Idx";
  public static final String KEY_ROOT_NOTE_INCLUDING_RANDOM = "Key_Root_Note_Including_Random";
  public static final String KEY_NUMBER_OF_FREE_CHOICES = "Key_Number_Of_Free_Choices";
  public static final String KEY_UNLOCKED_NO_RIFFS = "Key_Unlocked_No_Of_Riffs";
  public static final String KEY_UNLOCKED_NO_CHORD_SONGS = "Key_Unlocked_No_Of_Chord_Songs";
  
  public static final String KEY_INTERVAL_LABELS = "Key_Interval_Labels";
  public static final String KEY_LEFT_HANDED = "Key_Left_Handed";
  public static final String KEY_NOTES_GAME_ROOT_NOTE = "Key_Notes_Game_Root_Note";

  public static final String KEY_NOTES_GAME_SCALE_NAMES_IDX = "Key_Note_Scale_Names_Idx";
  public static final String KEY_NOTES_GAME_FRET_RANGE_IDX = "Key_Notes_Game_Fret_Range_Idx";


  /**
   * These three stored names have no "Key_" prefix. It is the string text, not the constant name,
   * that must stay stable.
   */
  public static final String KEY_RIFF_TITLES_IDX = "Riff_Titles_Idx";
  public static final String KEY_CHORD_SONG_TITLES_IDX = "Chord_Song_Titles_Idx";
  public static final String KEY_OTHER_LIST_IDX = "Key_Other_Lists_Idx";
  
  public static final String KEY_PLAYALONG_VOLUME = "Key_Play_Along_Volume";
  public static final String KEY_PLAYALONG_SPEED = "Key_Play_Along_Speed";

  public static final String KEY_CLICK_VOLUME = "Click_Volume";
  public static final String KEY_CLICK_SOUND = "Click_Sound";
  public static final String KEY_SHOW_NOTE_COUNTER = "Note_Counter";
  public static final String KEY_CLICK_BPM = "Click_B_P_M";
  public static final String KEY_CLICK_BEAT = "Click_Beat";
  public static final String KEY_SCALE_LEVEL_IDX = "Scale_Level";
  
  /**
   * Written once in onCreate, as System.currentTimeMillis, only when the key is absent.
   */
  public static final String KEY_FIRST_PLAY_TIMESTAMP = "First_Play_Timestamp";

  // Tracks from which Scale Direction to choose
  public static final String KEY_SCALE_DIRECTION = "Key_Scale_Direction";
  
  // Constants in relation to the Scale Direction
  public static String[] scalesDirectionsValues = { "ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING"};

  // Constants in relation to Guitar
  public static final String CLEAN = "CLEAN";
  public static final String DISTORTION = "DISTORTION";
  public static final String CLASSICAL = "CLASSICAL";
  
  /**
   * The order is CLASSICAL, CLEAN, DISTORTION. defaultGuitar holds the literal "CLEAN" rather than
   * the constant, so the two must be changed together.
   */
  public static String[] guitarValues = {CLASSICAL, CLEAN, DISTORTION};

  // Constants in relation to Haptic Feedback
  public static String[] hapticSettingValues = {"OFF", "VERY LIGHT", "LIGHT", "MEDIUM", "STRONG"};
  
  public static String[] noteNamesValues = { "Standard Tab (c4/C4)", "Sharps (C4/C#4)"};

  /**
   * Seventeen entries, with both sharp and flat spellings listed, for example "C#" and "Db".
   * defaultRootNote "C" is the first entry.
   */
  public static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};

  // Choices of number of Riffs the user frequently uses
  public static int defaultNoOfEligibleRiffs = 100;

  // Choices of number of Chord Songs the user frequently uses
  public static int defaultNoOfEligibleChordSongs = 10;

  // Defaults
  public static String defaultRootNote = "C";
  /**
   * These defaults are mutable statics. onCreate overwrites the width and height according to the
   * screen class, so the values here hold only until the first onCreate runs.
   */
  public static String defaultFretboardWidth = "0.95";
  public static String defaultFretboardHeight = "0.55";
  public static String defaultVolume = "100";
  public static String defaultSpeed = "100";
  public static String defaultGuitar = "CLEAN";
  public static String defaultHapticFeedback = "VERY LIGHT";
  public static boolean defaultHighlightFirstNote = false;
  public static boolean defaultHighlightAllNotes = true;
  public static String defaultScalesDirection = "ASCENDING";
  public static boolean defaultShowScalePattern = true;
  public static String defaultRootNoteIncludingRandom = "C";
  public static boolean defaultNoteCounter = true; // Shows 'Note x' in Riffs and Progressions
  public static boolean defaultLeftHanded = false;
  public static int defaultNoOfFreeChoices = 0;
  public static int defaultChordTypeIdx = 0;
  public static boolean defaultIsIntervalLabels = false;
  public static boolean defaultIsHighlightingOnCorrect = false;
  public static int defaultNoteNamesIdx = 1; // Sharps
  public static int defaultRiffTitlesIdx = 0;
  public static int defaultChordSongTitlesIdx = 0;
  public static boolean defaultIsSlideBetweenStrings = true;
  public static int defaultOtherListIdx = 0;
  public static String defaultNotesGameRootNote = "All";
  public static int defaultNotesGameScaleNamesIdx = 0;
  public static int defaultNotesGameFretRangeIdx = 0;
    
  /**
   * Assigned only when the timestamp key already exists. On first launch it keeps its initial 0.
   */
  public long firstPlayTimestamp;
  /**
   * Starts at 1 and is replaced by the display's density in onCreate, so readers see 1 until the
   * menu has been created.
   */
  public static float DENSITY = 1;

  /**
   * Thresholds for the physical diagonal in inches, both compared with >=.
   */
  public static final double SEVEN_INCHES = 6.78;
  public static final double TEN_INCHES = 9.50;
  
  /**
   * onCreate only ever sets the tablet flags to true and never resets them, so they stay set for
   * the rest of the process.
   */
  public static boolean xlarge = false;
  public static boolean large = false;
  public static boolean isSevenInchTablet = false;
  public static boolean isTenInchTablet = false;
  
  /**
   * Stays null until onCreate assigns it.
   */
  private static SharedPreferences sharedPrefs = null;
  
  /**
   * Kept in a field so that the Exit button in onBackPressed can release its sound pool.
   */
  public SoundManager soundManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The superclass call must come first in an activity's onCreate.
    super.onCreate(savedInstanceState);

    // requestWindowFeature must run before setContentView, or the title bar request is rejected.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Every id looked up below must exist in this layout. Otherwise findViewById returns null and
    // setOnClickListener throws a NullPointerException.
    setContentView(R.layout.menu);

    findViewById(R.id.riffs_button).setOnClickListener(this);
    findViewById(R.id.chord_songs_button).setOnClickListener(this);
    findViewById(R.id.scales_button).setOnClickListener(this);
    findViewById(R.id.learn_chords_button).setOnClickListener(this);
    findViewById(R.id.solo_jam_button).setOnClickListener(this);
    findViewById(R.id.chord_jam_button).setOnClickListener(this);
    
    findViewById(R.id.scales_game_button).setOnClickListener(this);
    findViewById(R.id.notes_game_button).setOnClickListener(this);
    
    findViewById(R.id.riffs_help_button).setOnClickListener(this);
    findViewById(R.id.chord_songs_help_button).setOnClickListener(this);
    findViewById(R.id.scales_help_button).setOnClickListener(this);
    findViewById(R.id.learn_chords_help_button).setOnClickListener(this);
    findViewById(R.id.solo_jam_help_button).setOnClickListener(this);
    findViewById(R.id.chord_jam_help_button).setOnClickListener(this);
    findViewById(R.id.scales_game_help_button).setOnClickListener(this);
    findViewById(R.id.notes_game_help_button).setOnClickListener(this);

    
    // The four icon views share the same listener and are told apart by id in onClick.
    findViewById(R.id.rate_view).setOnClickListener(this);
    findViewById(R.id.progress_view).setOnClickListener(this);
    findViewById(R.id.general_help_view).setOnClickListener(this);
    findViewById(R.id.settings_view).setOnClickListener(this);
    
    sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    
    // The key's presence separates later launches from the first launch.
    if (sharedPrefs.contains(KEY_FIRST_PLAY_TIMESTAMP)) {
      Log.v(LOG_TAG, "SharedPreference does contain KEY_FIRST_PLAY_TIMESTAMP");
      firstPlayTimestamp = sharedPrefs.getLong(KEY_FIRST_PLAY_TIMESTAMP, System.currentTimeMillis());
      long msSinceFirstPlay = System.currentTimeMillis() - firstPlayTimestamp;
      // 259200000 ms = 3 days
      Log.v(LOG_TAG, "msSinceLaunch:" + msSinceFirstPlay + " 3 days:" + 259200000L);
      // Example: a first play two days ago gives about 172,800,000 ms, which is below 259,200,000,
      // so the icon is hidden. After four days it keeps the visibility the layout gave it.
      if (msSinceFirstPlay < 259200000L) {
        ImageView imageView = (ImageView) findViewById(R.id.rate_view);
        imageView.setVisibility(View.GONE);
      }
    } else {
      // Only show the rate button we're somewhere after 3 days of first being used
      ImageView imageView = (ImageView) findViewById(R.id.rate_view);
      // The very first launch always hides the rate icon.
      imageView.setVisibility(View.GONE);

      Log.v(LOG_TAG, "SharedPreference does NOT contain KEY_FIRST_PLAY_TIMESTAMP");
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putLong(KEY_FIRST_PLAY_TIMESTAMP, System.currentTimeMillis());
      // commit writes synchronously, so the timestamp is stored before onCreate continues, and the
      // next launch takes the first branch.
      editor.commit();
    }
    
    soundManager = SoundManager.getInstance(this, true);

    // Set volume control stream
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // The mask isolates the size bits of screenLayout. At most one of xlarge and large can be
    // true, and both are false on small or normal screens.
    xlarge =
        ((getResources().getConfiguration().screenLayout 
        & Configuration.SCREENLAYOUT_SIZE_MASK)
        == Configuration.SCREENLAYOUT_SIZE_XLARGE);

    large = ((getResources().getConfiguration().screenLayout 
        & Configuration.SCREENLAYOUT_SIZE_MASK)
        == Configuration.SCREENLAYOUT_SIZE_LARGE);
    
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Pixels per density-independent unit, stored in the static for other code to read.
    DENSITY = metrics.density;
    
    int screenWidth  = metrics.widthPixels;
    int screenHeight = metrics.heightPixels;

    // Inches per axis use the separate xdpi and ydpi. Example: 1920 by 1200 pixels at 240 dpi
    // gives 8 and 5 inches, and sqrt(64 + 25) is about 9.43. That is below 9.50 but at least 6.78,
    // so the seven-inch branch runs.
    float wi = (float)screenWidth/(float)metrics.xdpi;
    float hi = (float)screenHeight/(float)metrics.ydpi;
    float x = wi * wi;
    float y = hi * hi;
    double diagonalInches = Math.sqrt(x+y);
  
    // The ten-inch test must come first, because any diagonal of 9.50 or more also passes the 6.78
    // test.
    if (diagonalInches >= TEN_INCHES) {
      isTenInchTablet = true;
      defaultFretboardWidth = "1.0f";
      defaultFretboardHeight = "0.75f";
    } else if (diagonalInches >= SEVEN_INCHES) {
      isSevenInchTablet = true;
      defaultFretboardWidth = "1.0f";
      defaultFretboardHeight = "0.75";
    } else {
      // Phones get the same values the fields are declared with.
      defaultFretboardWidth = "0.95";
      defaultFretboardHeight = "0.55";
    }

    Log.v(LOG_TAG, "size large:" + large + " xlarge:" + xlarge + " isSevenInchTablet:" + isSevenInchTablet + " isTenInchTablet:" + isTenInchTablet +
        " diagonalInches:" + diagonalInches);

    // Runs on every onCreate, after the screen setup above.
    initProgressChartEntries();
  }
  
 @Override
  protected void onResume() {
    // Only defers to the superclass. Nothing on this screen is refreshed on resume.
    super.onResume();
  }
 
  @Override
  public void onClick(View v) {
    // Tests the view id against each registered id in turn. An id that matches none of them does
    // nothing.
    if ( v.getId() == R.id.riffs_button ) {
      startActivity(new Intent(this, RiffsActivity.class));
    } else if ( v.getId() == R.id.chord_songs_button ) {
      startActivity(new Intent(this, ChordSongsActivity.class));
    } else if ( v.getId() == R.id.scales_button ) {
      startActivity(new Intent(this, ScalesActivity.class));
    } else if ( v.getId() == R.id.learn_chords_button ) {
      startActivity(new Intent(this, LearnChordsActivity.class));
    } else if ( v.getId() == R.id.solo_jam_button ) {
      startActivity(new Intent(this, SoloJamActivity.class));
    } else if ( v.getId() == R.id.chord_jam_button ) {
      startActivity(new Intent(this, ChordJamActivity.class));
      
    } else if ( v.getId() == R.id.scales_game_button ) {
      startActivity(new Intent(this, ScalesGameActivity.class));
    } else if ( v.getId() == R.id.notes_game_button ) {
      startActivity(new Intent(this, NotesGameActivity.class));
      
      
      
    } else if ( v.getId() == R.id.riffs_help_button ) {
      startActivity(new Intent(this, RiffsHelpActivity.class));
    } else if ( v.getId() == R.id.chord_songs_help_button ) {
      startActivity(new Intent(this, ChordSongsHelpActivity.class));
    } else if ( v.getId() == R.id.scales_help_button ) {
      startActivity(new Intent(this, ScalesHelpActivity.class));
    } else if ( v.getId() == R.id.learn_chords_help_button ) {
      startActivity(new Intent(this, LearnChordsHelpActivity.class));
    } else if ( v.getId() == R.id.solo_jam_help_button ) {
      startActivity(new Intent(this, SoloJamHelpActivity.class));
    } else if ( v.getId() == R.id.chord_jam_help_button ) {
      startActivity(new Intent(this, ChordJamHelpActivity.class));

    } else if ( v.getId() == R.id.scales_game_help_button ) {
      startActivity(new Intent(this, ScalesGameHelpActivity.class));
    } else if ( v.getId() == R.id.notes_game_help_button ) {
      startActivity(new Intent(this, NotesGameHelpActivity.class));

    
    } else if ( v.getId() == R.id.general_help_view ) {
      startActivity(new Intent(this, GeneralHelpActivity.class));
    } else if ( v.getId() == R.id.rate_view ) {

      // Opens a store page through ACTION_VIEW. STORE is a local literal, so which URL branch runs
      // is fixed in the code, and with "GOOGLE" the final else supplies the URL.
      Intent it = new Intent(Intent.ACTION_VIEW);
      
      String URL = "";
      String STORE = "GOOGLE";
      
      if (STORE.equals("AMAZON")) {
        URL = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gtp";
      } else if (STORE.equals("SAMSUNG")) {
        URL = "samsungapps://ProductDetail/com.soldador.learntomaster.gtp";
        // Only this branch adds the NEW_TASK and CLEAR_TOP flags.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      } else {
        URL = "http://market.android.com/details?id=com.soldador.learntomaster.gtp";
      }
      // The URL string becomes the intent's data URI, and the system picks an app that can view
      // it.
      it.setData(Uri.parse(URL));
      startActivity(it);

    } else if ( v.getId() == R.id.progress_view ) {
      // Opens the list screen for the progress entries that initProgressChartEntries seeds.
      startActivity(new Intent(this, ProgressListActivity.class));

    } else if ( v.getId() == R.id.settings_view ) {
      Intent i = new Intent(this, SettingsActivity.class);
      startActivity(i);

    }

  }
  
  @Override
  protected void onDestroy() {
    // Only logs. Nothing is released here, because sound cleanup happens on the Exit path of
    // onBackPressed.
    Log.v(LOG_TAG, "onDestroy selected");
    super.onDestroy();
  }
  
  @Override
  public void onBackPressed() {
    // super.onBackPressed is never called, so pressing Back only shows this dialog. Leaving
    // happens through the Exit button.
    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setMessage("Are you sure you wish to exit?").setTitle("Notice");
        // The dialog is created before its buttons are set, so each listener can capture the final
        // alert and dismiss it.
        final AlertDialog alert = alertDialogBuilder.create();

        // Cancel only closes the dialog and leaves the menu as it was.
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
             alert.dismiss();
          }
       });
        
        // Dismisses the dialog first, then opens a store search page, using the same fixed STORE
        // choice as the rate icon.
        alert.setButton(AlertDialog.BUTTON_NEUTRAL, "Other Apps", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            alert.dismiss();
            Intent it = new Intent(Intent.ACTION_VIEW);
            
            String URL = "";
            String STORE = "GOOGLE";
            
            if (STORE.equals("AMAZON")) {
              URL = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.pmf&showAll=1";
            } else {
              URL = "http://play.google.com/store/search?q=pub:Example Apps Publisher";
            }

            it.setData(Uri.parse(URL));
            startActivity(it);
          }
       });

        // Exit releases the sound pool and then calls System.exit(0), which ends the whole process
        // rather than only finishing this activity. Static fields start again from their declared
        // values on the next launch.
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "Exit", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
             alert.dismiss();
  
             Log.v(LOG_TAG, "onBackPressed pressed. Closing app and releasing soundPool");
             // The null check covers the case where soundManager was never assigned.
             if (soundManager != null)
               soundManager.releaseSoundPool();
             System.exit(0);
          }
       });
        
        alert.show();
  }

  private void initProgressChartEntries() {
    
    // The result is cast to TreeMap, so openProgressMapFromPrefs must return a TreeMap or the cast
    // throws ClassCastException. A TreeMap keeps the keys in sorted order.
    TreeMap<String, String> progressMap = (TreeMap<String, String>)
      ProgressHelper.openProgressMapFromPrefs(this);
      
    Log.v(LOG_TAG, "progressMap Read from onResume in ListActivity");
    
      // Initialize with some default entries that seem valuable 
      if (progressMap.containsKey("1|Beginner at Root Note:Random (C,F,G)") == false)
        progressMap.put("1|Beginner at Root Note:Random (C,F,G)", "0|0|2");
      if (progressMap.containsKey("1|Beginner at Root Note:Random (C,F,G,D,A,E)") == false)
        progressMap.put("1|Beginner at Root Note:Random (C,F,G,D,A,E)", "0|0|2");
      if (progressMap.containsKey("1|Easy at Root Note:C") == false)
        progressMap.put("1|Easy at Root Note:C", "0|0|2");
      if (progressMap.containsKey("1|Easy at Root Note:Random (C,F,G)") == false)
        progressMap.put("1|Easy at Root Note:Random (C,F,G)", "0|0|2");
      if (progressMap.containsKey("1|Medium at Root Note:C") == false)
        progressMap.put("1|Medium at Root Note:C", "0|0|2");
      if (progressMap.containsKey("1|Medium at Root Note:Random (C,F,G)") == false)
        progressMap.put("1|Medium at Root Note:Random (C,F,G)", "0|0|2");
      if (progressMap.containsKey("1|My Focus Group:Major, Minor, Blues at Root Note:Random (C,F,G)") == false)
        progressMap.put("1|My Focus Group:Major, Minor, Blues at Root Note:Random (C,F,G)", "0|0|2");
      
      // Writes the whole map back on every call, even when no entry was added.
      ProgressHelper.saveProgressObjectViaJSON(progressMap, this);
  }

  /**
   * Only defers to the superclass. Nothing is reloaded on start, so the settings read in onCreate
   * are not refreshed here.
   */
  public void onStart() {
    super.onStart();
}

/**
 * Only defers to the superclass. Sound and preferences are left untouched when the menu stops.
 */
protected void onStop() {
    super.onStop();
}
}

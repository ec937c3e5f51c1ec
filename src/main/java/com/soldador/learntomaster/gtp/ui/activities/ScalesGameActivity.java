package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Scales game screen. Most state is static, so the chosen indices and settings outlive one
 * instance of the activity for as long as the process lives.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static final String LOG_TAG = "learntomaster";
    private static final String RANDOM_SCALE_DIRECTION = "Random";
    private static final String RANDOM_ONE = "Random (C,F,G)";
    private static final String RANDOM_TWO = "Random (C,F,G,D,A,E)";
    private static final String RANDOM_ALL = "Random (ALL)";
    private static final String MY_RANDOM_GROUP = "My Random Root Notes";

    public static final int DURATION = 400;
    /**
     * Both scale-flag loops read this many names from the level 5 ("Everything") list, so that
     * list must hold at least 34 scales.
     */
    public static final int NO_OF_SCALES_IN_EVERYTHING = 34;
    public static int ON_MEASURE_HEIGHT = 0;
    public static int ON_MEASURE_WIDTH = 0;
    private static int HIGHLIGHT_HEIGHT = 0;

    private ImageView guitarFretboard;
    private ImageView stringHighE, stringB, stringG, stringD, stringA, stringLowE;

    private ImageView playStopView;
    private static Drawable playingOff;
    private static Drawable playingOn;

    private static String[] scaleNames;

    private static int positionIdx = 0;
    private static String positionValues[];

    private Random random;
    private HapticManager mHapticManager;

    private RelativeLayout fretboardLayout;
    private SoundManager soundManager;
    private ScalesManager scalesManager;
    private static Scale scale = null;
    private static List<Scale> scales = null;

    private boolean[] userDefinedRootNoteFlags;
    private boolean[] userDefinedScaleFlags;

    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();

    private boolean hasWarningAlreadyShown = false;

    private TextView headerTextView;
    String[] allScaleNamesArray;

    public static String scaleTitle = "C Major";

    public Context context = null;
    public Resources resources = null;

    private Note lastPlayedUserNote = null;
    private long mLastTouchTime = 0;
    private boolean wasMultitouchOnSameString = false;
    private boolean wasAMultitouchAndSecondPointerUp = false;

    private static int scaleNamesIdx = 0;
    private static int scaleDirectionIdx = 0;
    private static String[] scaleDirectionValues = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING", RANDOM_SCALE_DIRECTION};
    private static String scaleDirectionSetting = "ASCENDING";
    private static String calculatedScaleDirection = "ASCENDING";
    private static String[] scaleDirectionRandomPool = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING"};

    private static int rootNotesIdx = 0;
    private static String rootNote = "C";
    /**
     * The first four entries are the random options. Index 3 must stay MY_RANDOM_GROUP because
     * onResume assigns 3 directly.
     */
    private static String[] rootNoteValues = {RANDOM_ONE, RANDOM_TWO, RANDOM_ALL, MY_RANDOM_GROUP, "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
    private static String calculatedRootNote = "C";
    private static String[] rootNoteRandomPoolOne = {"C", "F", "G"};
    private static String[] rootNoteRandomPoolTwo = {"C", "F", "G", "D", "A", "E"};
    /**
     * This order defines the key suffixes "userDefinedRootNoteFlags0".."16", both when they are
     * written from an intent and when they are read back.
     */
    private static String[] rootNoteRandomPoolAll = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
    private static String[] rootNoteRandomPoolMyGroup = {"C", "G"};

    private static int levelIdx = 0;
    /**
     * Index 5 must stay "Everything"; getScales(5, ...) relies on that position.
     */
    private static String[] levelArray = {"Beginner", "Easy", "Medium", "Rare", "Modes", "Everything", "My Focus Group"};

    private static boolean isResultDialogInView = false;
    private static boolean hasResultDisplayed = true;

    public static boolean isPlaying = false;
    public static boolean isStopDesired = false;

    private static int counterInChallenge = -1;

    public static boolean isInPlayAlongMode = false;
    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;

    private static boolean isAgainWanted = false;
    private static int totalNumberOfConfirms = 0;
    private static int numberCorrect = 0;

    public static boolean isLeftHanded = false;
    public static boolean isSlideBetweenStrings = true;
    public static boolean isAFlatScale = false;

    private static float widthFactor = 0.5f;
    private static float heightFactor = 0.5f;
    private static int fretboardImageWidth = 3902;
    private static int fretboardImageHeight = 406;

    private SeekBar seekBar;
    private static SharedPreferences sharedPrefs = null;

    public static float DENSITY = 1;
    public static float START_HIGH_E_1_STRING_PX = 0;
    public static float START_B_2_STRING_PX = 0;
    public static float START_G_3_STRING_PX = 0;
    public static float START_D_4_STRING_PX = 0;
    public static float START_A_5_STRING_PX = 0;
    public static float START_LOW_E_6_STRING_PX = 0;
    public static float END_LOW_E_STRING_PX = 0;

    public static float MIDDLE_HIGH_E_1_STRING_PX = 0;
    public static float MIDDLE_B_2_STRING_PX = 0;
    public static float MIDDLE_G_3_STRING_PX = 0;
    public static float MIDDLE_D_4_STRING_PX = 0;
    public static float MIDDLE_A_5_STRING_PX = 0;
    public static float MIDDLE_LOW_E_6_STRING_PX = 0;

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
    public static float END_FRET_22_PX = 0;

    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;
    private static float FRET_WIDTH = 0;

    private Set<CustomDrawableView> highlightDrawableSet = new HashSet<>();
    private static CustomDrawableView lastTuneHighlightView;
    private static CustomDrawableView userPlayedHighlightView;
    private CustomDrawableView highlightedFirstNoteView;

    private boolean setNextBreak = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.scales_game);

        //SETUP CLASS
        random = new Random(new Date().getTime());
        resources = getResources();
        context = getApplicationContext();
        soundManager = SoundManager.getInstance(this, false);
        mHapticManager = HapticManager.getInstance(this);
        scalesManager = ScalesManager.getInstance(this);

        // calculatedRootNote is static, so on a re-created activity this uses the last root chosen
        // rather than only "C".
        scalesManager.initScales(calculatedRootNote, false);

        scaleNames = scalesManager.getScalesNamesArray();
        // scaleNamesIdx is static and must be a valid index into the current scale list.
        positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        DENSITY = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;

        Log.v(LOG_TAG, "Metrics densityDpi:" + densityDpi + " density:" + DENSITY + " scaledDensity:" + scaledDensity + " widthPixels:"
            + widthPixels + " heightPixels:" + heightPixels + "xdpi:" + xdpi + " ydpi:" + ydpi);

        //SETS VOLUME DEFAULT TO BE THE MUSIC LEVEL
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // sharedPrefs is set here, before any onResume call reads it through bringInDefaultPrefs.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        //KEEPS SCREEN ON EVEN WHEN APP NOT INTERACTED WITH
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onResume() {
        super.onResume();

        setImmersiveStickyMode();

        Log.v(LOG_TAG, "onResume called");

        fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
        guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
        guitarFretboard.setOnTouchListener(this);

        headerTextView = (TextView) findViewById(R.id.headerText);

        stringHighE = (ImageView) findViewById(R.id.high_e_string);
        stringB = (ImageView) findViewById(R.id.b_string);
        stringG = (ImageView) findViewById(R.id.g_string);
        stringD = (ImageView) findViewById(R.id.d_string);
        stringA = (ImageView) findViewById(R.id.a_string);
        stringLowE = (ImageView) findViewById(R.id.low_e_string);

        findViewById(R.id.back_arrow_view).setOnClickListener(this);
        findViewById(R.id.play_game_button).setOnClickListener(this);
        findViewById(R.id.check_button).setOnClickListener(this);
        findViewById(R.id.fret_range_button).setOnClickListener(this);
        findViewById(R.id.choose_key_button).setOnClickListener(this);
        findViewById(R.id.scale_direction_button).setOnClickListener(this);
        findViewById(R.id.position_button).setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        Drawable thumb = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb, null);
        // 128 of 255 draws the seek bar thumb at about half opacity.
        thumb.setAlpha(128);
        seekBar.setThumb(thumb);
        seekBar.setProgress(55);

        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
            widthFactor = 1f;
            heightFactor = 0.75f;
        }

        headerTextView.setText("Scales Game");

        // This is the same view as the play button whose click listener was set above.
        playStopView = (ImageView) findViewById(R.id.play_game_button);

        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

        bringInDefaultPrefs();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String levelFromProgress = extras.getString("LEVEL_FROM_PROGRESS");
            // LEVEL_FROM_PROGRESS must contain " at Root Note:", because levelComponents[1] is
            // read in both branches below. The part before it is the level, the part after it is
            // the root.
            String[] levelComponents = levelFromProgress.split(" at Root Note:");
            if (levelFromProgress.contains("Random")) {
                String endPart = levelComponents[1];
                // Example: "Random (C,F,G)" becomes "C,F,G", which sets flags 0, 7 and 10 of
                // rootNoteRandomPoolAll. Entries are split on "," with no trimming.
                endPart = endPart.replace("Random (", "");
                endPart = endPart.replace(")", "");
                String[] rootNoteComponents = endPart.split(",");

                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                // Flags are only ever set true here, never cleared, so notes picked earlier stay
                // in the custom group.
                for (String rootNoteComponent : rootNoteComponents) {
                    int idx = Arrays.asList(rootNoteRandomPoolAll).indexOf(rootNoteComponent);
                    prefsEditor.putBoolean("userDefinedRootNoteFlags" + idx, true);
                }
                prefsEditor.commit();
                // A known random label keeps its own index. Any other list of notes becomes the
                // custom group at index 3.
                if (Arrays.asList(rootNoteValues).contains(levelComponents[1])) {
                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(levelComponents[1]);
                    rootNote = rootNoteValues[rootNotesIdx];
                }
                else {
                    rootNotesIdx = 3;
                    rootNote = MY_RANDOM_GROUP;
                }
                prefsEditor.putString("Key_Root_Note_Including_Random", rootNote);
                prefsEditor.commit();
            }
            else {
                rootNote = levelComponents[1];
                // An unknown root note falls back to "C".
                if (!Arrays.asList(rootNoteValues).contains(rootNote)) {
                    rootNote = "C";
                }
                rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
            }

            createCalculatedRootNote();

            // This writes the root-note preference again for both branches, so the second
            // bringInDefaultPrefs reads the value chosen here.
            String levelComponent = levelComponents[0];
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.putString("Key_Root_Note_Including_Random", rootNote);
            prefsEditor.commit();
            if (levelFromProgress.contains("My Focus Group:")) {
                levelIdx = Arrays.asList(levelArray).indexOf("My Focus Group");
                // Example: "My Focus Group:X, Y" gives the entries "X" and "Y". They are separated
                // by ", " exactly.
                String listPart = levelComponent.split(":")[1];
                String[] scalesFromList = listPart.split(", ");

                userDefinedScaleFlags = new boolean[NO_OF_SCALES_IN_EVERYTHING];
                // The flags are indexed against the full level 5 list, the same list
                // bringInDefaultPrefs loads.
                List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
                allScaleNamesArray = scalesManager.getScalesNames(localScales);
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    String scaleName = allScaleNamesArray[i];
                    // A four-word name "w0 w1 w2 w3" compares as "w1w2", joined with no space. A
                    // three-word name compares as "w1". Any other length compares as "", so list
                    // entries must be written in that joined form.
                    String[] scaleNameComponents = scaleName.split(" ");
                    String adjustedScaleName = "";
                    if (scaleNameComponents.length == 4) {
                        adjustedScaleName = scaleNameComponents[1] + scaleNameComponents[2];
                    }
                    else if (scaleNameComponents.length == 3) {
                        adjustedScaleName = scaleNameComponents[1];
                    }

                    if (Arrays.asList(scalesFromList).contains(adjustedScaleName)) {
                        userDefinedScaleFlags[i] = true;
                    } else {
                        userDefinedScaleFlags[i] = false;
                    }
                }
                prefsEditor.putInt("userDefinedScaleFlags_length", userDefinedScaleFlags.length);
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    prefsEditor.putBoolean("userDefinedScaleFlags" + i, userDefinedScaleFlags[i]);
                }
                prefsEditor.commit();
            }
            else {
                // A level text not found in levelArray gives -1, and -1 is stored as Scale_Level.
                levelIdx = Arrays.asList(levelArray).indexOf(levelComponent);
            }
            prefsEditor.putInt("Scale_Level", levelIdx);
            prefsEditor.commit();
        }

        // This second load makes the values just written from the intent take effect. The first
        // call only supplied defaults for parsing.
        bringInDefaultPrefs();

        adjustFretboard();

        // Scales and positions are rebuilt after the root note has been resolved. The copies made
        // in onCreate used the older calculatedRootNote.
        scalesManager.initScales(calculatedRootNote, false);

        scaleNames = scalesManager.getScalesNamesArray();
        positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));

        for (String position : positionValues) {
            Log.v(LOG_TAG, "onResume count:" + positionValues.length + " position:" + position);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.v(LOG_TAG, "onWindowFocusChanged called");

       // positionValues is static and is normally filled by onCreate and onResume. Progress 50 is
       // only a fallback when it is missing.
       if (positionValues == null) {
           onProgressChanged(seekBar, 50, false);
       }
       else {
           scrollToChosenPosition();
       }
    }

    public void setImmersiveStickyMode() {
        // Immersive sticky flags exist from API 19 on. They are reapplied on every resume.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                // Hide the nav bar and status bar
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // Bars reappear only temporarily when the user swipes from an edge
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void bringInDefaultPrefs() {

        // Any playback state left over in the static flags is cleared on each resume.
        isPlaying = false;
        isStopDesired = false;

        String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
        // The volume and speed are stored as strings. parseInt throws if the stored text is not an
        // integer.
        playAlongVolume = Integer.parseInt(strPlayAlongVolume);

        String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed);
        playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);

        isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);

        isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);

        SoundManager.guitarType = sharedPrefs.getString("Key_Guitar", MenuActivity.defaultGuitar);

        rootNote = sharedPrefs.getString("Key_Root_Note_Including_Random", MenuActivity.defaultRootNoteIncludingRandom);

        String strFretboardWidth = sharedPrefs.getString("Key_Fretboard_Width", MenuActivity.defaultFretboardWidth);
        widthFactor = Float.parseFloat(strFretboardWidth);

        scaleDirectionSetting = sharedPrefs.getString("Key_Scale_Direction", MenuActivity.defaultScalesDirection);

        isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);

        isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);


        // On phones the height factor is computed from the screen, and on tablets it comes from
        // preferences. The width factor always comes from preferences.
        if (!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet) {
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);

            DENSITY = metrics.density;
            int screenHeightPixels = metrics.heightPixels;

            // 32dp and 16dp are subtracted from the screen height for the header.
            float appHeaderPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                32,
                resources.getDisplayMetrics()
            );

            float headerTextPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                resources.getDisplayMetrics()
            );

            float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;

            float heightForFretboardPixels = screenHeightPixels - totalNonFretboardPixels;

            // Example: density 2 and 1080 px high gives 1080 - (64 + 32) = 984 px available. The
            // 500dp image is 1000 px, so the factor is 0.984.
            float fretboardImageHeightPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                500,
                resources.getDisplayMetrics()
            );

            heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;

            // The fretboard is only ever scaled down, never enlarged.
            if (heightFactor > 1) {
                heightFactor = 1;
            }
            Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels + " totalNonFretboardPixels:" + totalNonFretboardPixels
                + " fretboardImageHeightPixels:" + fretboardImageHeightPixels + " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
        }
        else {
            String strFretboardHeight = sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight);
            heightFactor = Float.parseFloat(strFretboardHeight);
        }

        // An unknown stored direction keeps the previous static scaleDirectionIdx.
        if (Arrays.asList(scaleDirectionValues).contains(scaleDirectionSetting)) {
            scaleDirectionIdx = Arrays.asList(scaleDirectionValues).indexOf(scaleDirectionSetting);
        }

        // An unknown stored root note is replaced by the menu default before its index is taken.
        if (!Arrays.asList(rootNoteValues).contains(rootNote)) {
            rootNote = MenuActivity.defaultRootNoteIncludingRandom;
        }
        rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);

        userDefinedRootNoteFlags = new boolean[rootNoteRandomPoolAll.length];

        // This runs before calculatedRootNote is passed to getScales below.
        createCalculatedRootNote();

        for (int i = 0; i < rootNoteRandomPoolAll.length; i++) {
            boolean currentRootNoteFlag = sharedPrefs.getBoolean("userDefinedRootNoteFlags" + i, false);
            userDefinedRootNoteFlags[i] = currentRootNoteFlag;
        }

        // The flag count is fixed at 34. The "userDefinedScaleFlags_length" value written in
        // onResume is not read here.
        userDefinedScaleFlags = new boolean[NO_OF_SCALES_IN_EVERYTHING];
        List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
        allScaleNamesArray = scalesManager.getScalesNames(localScales);

        for (int i = 0; i < NO_OF_SCALES_IN_EVERYTHING; i++) {
            boolean currentScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false);
            userDefinedScaleFlags[i] = currentScaleFlag;
        }

        scrollToChosenPosition();

        setUpScales();
    }

}

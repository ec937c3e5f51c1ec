/*
 * Runs a guitar scale quiz on a scrollable fretboard. playGame picks a scale, root note and
 * direction and builds the expected note string; the user then taps notes, which onTouch resolves
 * through getNote and playNoteByUser scores as they arrive. Expected and played notes are both
 * kept as ' name,' pieces, compared note by note and then whole in displayResult, whose result
 * dialog leads back to playGame or to playScaleInit, which plays the scale on a worker thread.
 * bringInDefaultPrefs loads settings, adjustFretboard turns the size factors into pixel boundaries
 * shared by touch lookup and highlight placement, and writeScore adds session counts to stored
 * progress. Much state is static, so it outlives one instance and is shared with the playback and
 * unhighlight threads.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Acts as its own click, seek-bar and touch listener. onClick dispatches on view id,
 * onProgressChanged scrolls the fretboard layout sideways, and onTouch turns touches on the
 * fretboard image into played notes that are scored against the current challenge.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static final String LOG_TAG = "learntomaster";
    /**
     * Also the last entry of scaleDirectionValues; calculateScaleDirection tests for the literal
     * "Random", which equals this value, so the two must stay the same text.
     */
    private static final String RANDOM_SCALE_DIRECTION = "Random";
    /**
     * These four labels are entries of rootNoteValues and also the strings
     * createCalculatedRootNote and writeScore compare against as literals, so a changed label has
     * to be changed in those comparisons as well, or the option would be treated as a plain root
     * note.
     */
    private static final String RANDOM_ONE = "Random (C,F,G)";
    private static final String RANDOM_TWO = "Random (C,F,G,D,A,E)";
    private static final String RANDOM_ALL = "Random (ALL)";
    private static final String MY_RANDOM_GROUP = "My Random Root Notes";

    public static final int DURATION = 400;
    /**
     * Length of userDefinedScaleFlags and the number of scale names read from the Everything
     * level; setRootNote and designMyRandomRootNoteGroup size the same array with a literal 34,
     * which has to stay equal to this.
     */
    public static final int NO_OF_SCALES_IN_EVERYTHING = 34;
    /**
     * Pixel size of the whole fretboard, written at the end of adjustFretboard and zero until it
     * first runs.
     */
    public static int ON_MEASURE_HEIGHT = 0;
    public static int ON_MEASURE_WIDTH = 0;
    /**
     * Pixel height of a note highlight box, set by adjustFretboard; getHighlightPosition centres
     * each box on a string by subtracting half of it from the string's middle line.
     */
    private static int HIGHLIGHT_HEIGHT = 0;

    private ImageView guitarFretboard;
    /**
     * One image per string. adjustFretboard sets their drawables, top padding and width, and
     * playNoteByUser animates the image of the string a played note sits on.
     */
    private ImageView stringHighE, stringB, stringG, stringD, stringA, stringLowE;

    private ImageView playStopView;
    /**
     * Play-button images: playingOn while playScaleInit's thread plays the scale, playingOff once
     * it ends.
     */
    private static Drawable playingOff;
    private static Drawable playingOn;

    private static String[] scaleNames;

    /**
     * Index into positionValues of the chosen fretboard position; it is reset to 0 whenever a new
     * position list differs from the old one, so it stays within the list it indexes.
     */
    private static int positionIdx = 0;
    /**
     * Entries are space-separated words: word 2 is the fret number parsed by
     * scrollToChosenPosition, setHeaderText, playScale and playGame, and word 0 is the start note
     * whose octave digit getAdjustedNotes uses.
     */
    private static String positionValues[];

    /**
     * Seeded in onCreate; drives the random choices of scale, root note and direction.
     */
    private Random random;
    private HapticManager mHapticManager;

    private RelativeLayout fretboardLayout;
    private SoundManager soundManager;
    private ScalesManager scalesManager;
    /**
     * The current challenge scale. Being static, the playback thread and later activity instances
     * see it; playGame and playScale may replace it with the descending melodic minor form.
     */
    private static Scale scale = null;
    /**
     * Scales for the current level and resolved root, filled by setUpScales or by playGame when it
     * starts a new challenge.
     */
    private static List<Scale> scales = null;

    /**
     * One flag per rootNoteRandomPoolAll entry, persisted as userDefinedRootNoteFlags<i>; the true
     * entries form the My Random Root Notes pool in createCalculatedRootNote and the root label in
     * writeScore.
     */
    private boolean[] userDefinedRootNoteFlags;
    /**
     * One flag per name in allScaleNamesArray, persisted as userDefinedScaleFlags<i>, marking the
     * scales chosen for the My Focus Group level.
     */
    private boolean[] userDefinedScaleFlags;

    /**
     * Expected notes of the current challenge as ' name,' pieces, e.g. ' C, D, E,'; playGame
     * rebuilds it for each game and displayResult trims its last comma before comparing.
     */
    private StringBuffer expectedNotes = new StringBuffer();
    /**
     * Notes played since playGame, in the same ' name,' form so both buffers can be compared piece
     * by piece and as whole strings.
     */
    private StringBuffer actualNotesPlayed = new StringBuffer();

    /**
     * Limits the 'press Play Game first' toast to one showing per activity instance.
     */
    private boolean hasWarningAlreadyShown = false;

    private TextView headerTextView;
    /**
     * Names of the Everything level for the resolved root, index-aligned with
     * userDefinedScaleFlags; shown in the focus-group dialog and shortened into writeScore's level
     * label.
     */
    String[] allScaleNamesArray;

    /**
     * Title of the current scale; Note.getScaleNoteName spells note names through it, and
     * setHeaderText shows it with the position's fret.
     */
    public static String scaleTitle = "C Major";

    public Context context = null;
    public Resources resources = null;

    /**
     * Last note the user played, set by playNoteByUser and read by onTouch's move and
     * second-finger filters.
     */
    private Note lastPlayedUserNote = null;
    /**
     * Time of the previous ACTION_MOVE, used to space move handling at least 16 ms apart.
     */
    private long mLastTouchTime = 0;
    /**
     * Set when a second finger lands on the string of the last note; while set, moves along that
     * string play nothing. Cleared when a finger lifts.
     */
    private boolean wasMultitouchOnSameString = false;
    /**
     * Set when a second finger lifts; the next ACTION_DOWN is ignored once if it lands on the note
     * last played, and the flag is then cleared.
     */
    private boolean wasAMultitouchAndSecondPointerUp = false;

    /**
     * Index into scales and scaleNames used for the position list and the header title; the shown
     * code only ever sets it to 0.
     */
    private static int scaleNamesIdx = 0;
    /**
     * Index of scaleDirectionSetting within scaleDirectionValues, used as the checked item of the
     * direction dialog.
     */
    private static int scaleDirectionIdx = 0;
    private static String[] scaleDirectionValues = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING", RANDOM_SCALE_DIRECTION};
    /**
     * The direction option chosen by the user, which may be Random; calculatedScaleDirection holds
     * the concrete direction it resolved to, which playGame grades and playScale plays.
     */
    private static String scaleDirectionSetting = "ASCENDING";
    private static String calculatedScaleDirection = "ASCENDING";
    /**
     * Directions Random may resolve to; Random itself is left out so the result is always a
     * concrete direction.
     */
    private static String[] scaleDirectionRandomPool = {"ASCENDING", "DESCENDING", "ASCENDING - DESCENDING", "DESCENDING - ASCENDING"};

    /**
     * Index of rootNote within rootNoteValues; the first four entries are the random options,
     * index 3 being My Random Root Notes, and the fixed roots start at index 4.
     */
    private static int rootNotesIdx = 0;
    /**
     * Root note option, possibly one of the Random labels; createCalculatedRootNote resolves it
     * into calculatedRootNote.
     */
    private static String rootNote = "C";
    private static String[] rootNoteValues = {RANDOM_ONE, RANDOM_TWO, RANDOM_ALL, MY_RANDOM_GROUP, "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
    /**
     * The concrete root actually used for loading scales, e.g. 'F' after 'Random (C,F,G)' was
     * resolved.
     */
    private static String calculatedRootNote = "C";
    private static String[] rootNoteRandomPoolOne = {"C", "F", "G"};
    private static String[] rootNoteRandomPoolTwo = {"C", "F", "G", "D", "A", "E"};
    /**
     * Index order matters: flag i of userDefinedRootNoteFlags refers to entry i here, so C is
     * index 0 and G index 10, the defaults used when no root is ticked.
     */
    private static String[] rootNoteRandomPoolAll = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
    private static String[] rootNoteRandomPoolMyGroup = {"C", "G"};

    /**
     * Index into levelArray passed to ScalesManager.getScales; 5 is Everything and 6 My Focus
     * Group, which other methods test by number.
     */
    private static int levelIdx = 0;
    private static String[] levelArray = {"Beginner", "Easy", "Medium", "Rare", "Modes", "Everything", "My Focus Group"};

    /**
     * True while a result dialog is up; playNoteByUser then still records notes but triggers no
     * result.
     */
    private static boolean isResultDialogInView = false;
    /**
     * True once a challenge has been confirmed or its settings changed, telling playGame to pick a
     * new scale; it starts true so the first game picks one.
     */
    private static boolean hasResultDisplayed = true;

    /**
     * True only while playScaleInit's thread plays the scale; the play button then requests a stop
     * instead of starting a game.
     */
    public static boolean isPlaying = false;
    /**
     * Polled before each note in playScale; the play button, back, pause, stop and destroy set it.
     */
    public static boolean isStopDesired = false;

    /**
     * Zero-based index of the latest user note in the current challenge; playGame sets it to -1 so
     * the first note played becomes 0.
     */
    private static int counterInChallenge = -1;

    public static boolean isInPlayAlongMode = false;
    /**
     * Percent values read from preferences: volume 100 plays at gain 1.0, and speed 100 keeps note
     * durations unchanged while speed 50 doubles them.
     */
    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;
    /**
     * Highlight switches for scale playback; isHighlightFirstNoteOn also makes playGame mark the
     * first note of a new challenge.
     */
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;

    /**
     * Set by the result dialog's Again button so playGame repeats the same scale and skips the
     * reminder dialog; displayResult and changes of root or direction clear it.
     */
    private static boolean isAgainWanted = false;
    /**
     * Confirms and correct confirms since the last writeScore, which adds both to stored progress
     * and resets them.
     */
    private static int totalNumberOfConfirms = 0;
    private static int numberCorrect = 0;

    public static boolean isLeftHanded = false;
    /**
     * When false, a finger sliding onto another string plays nothing.
     */
    public static boolean isSlideBetweenStrings = true;
    public static boolean isAFlatScale = false;

    /**
     * Board scale relative to the 2048 by 500 layout units adjustFretboard works in; 0.5 makes the
     * board 1024 dp wide.
     */
    private static float widthFactor = 0.5f;
    private static float heightFactor = 0.5f;
    private static int fretboardImageWidth = 3902;
    private static int fretboardImageHeight = 406;

    private SeekBar seekBar;
    /**
     * Static and assigned in onCreate, so every other method relies on onCreate having run first.
     */
    private static SharedPreferences sharedPrefs = null;

    /**
     * Display density, e.g. 2.0 on a 320 dpi screen; boundaries below carry it twice, and
     * getHighlightPosition divides it back out.
     */
    public static float DENSITY = 1;
    /**
     * Top of each string's touch band and the bottom of the lowest, in pixels multiplied once more
     * by DENSITY, the units onTouch produces by passing raw touch pixels through applyDimension.
     * With heightFactor 0.5 and density 2 the B band starts at 0.5 * 84 * 2 * 2 = 168.
     */
    public static float START_HIGH_E_1_STRING_PX = 0;
    public static float START_B_2_STRING_PX = 0;
    public static float START_G_3_STRING_PX = 0;
    public static float START_D_4_STRING_PX = 0;
    public static float START_A_5_STRING_PX = 0;
    public static float START_LOW_E_6_STRING_PX = 0;
    public static float END_LOW_E_STRING_PX = 0;

    /**
     * Vertical centre of each string in the same doubly scaled units; getHighlightPosition divides
     * by DENSITY to place boxes in plain pixels.
     */
    public static float MIDDLE_HIGH_E_1_STRING_PX = 0;
    public static float MIDDLE_B_2_STRING_PX = 0;
    public static float MIDDLE_G_3_STRING_PX = 0;
    public static float MIDDLE_D_4_STRING_PX = 0;
    public static float MIDDLE_A_5_STRING_PX = 0;
    public static float MIDDLE_LOW_E_6_STRING_PX = 0;

    /**
     * Left edge of each fret cell in doubly scaled units; the values rise with fret number for
     * right-handed play and fall for left-handed, where adjustFretboard mirrors them.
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
     * Far edge of the fret 22 cell, closing the last interval getNote tests.
     */
    public static float END_FRET_22_PX = 0;

    /**
     * Only adjustFretboard's left-handed branches set these; getHighlightPosition reads them for
     * left-handed frets 21 and 22.
     */
    public static float START_FRET_23_PX = 0;
    public static float END_FRET_23_PX = 0;
    /**
     * Width of a fret wire in plain pixels, 8 layout units scaled by widthFactor; highlight boxes
     * start this far before their cell.
     */
    private static float FRET_WIDTH = 0;

    private Set<CustomDrawableView> highlightDrawableSet = new HashSet<>();
    /**
     * Most recent highlight created during scale playback; onDestroy releases the reference.
     */
    private static CustomDrawableView lastTuneHighlightView;
    /**
     * Highlight of the user's latest note, removed on the next ACTION_DOWN or after three seconds.
     */
    private static CustomDrawableView userPlayedHighlightView;
    /**
     * First-note hint drawn by playGame, removed when the next game begins.
     */
    private CustomDrawableView highlightedFirstNoteView;

    /**
     * Extra stop request read by playScale's note loop; it is cleared each time playback stops.
     */
    private boolean setNextBreak = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the singletons and initial scale data. Views are looked up in onResume instead,
        // since onStart sets the content view again and onStop tears the old view tree down.
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to precede setContentView, which is why the window flags are
        // set before the layout is inflated.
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

        // calculatedRootNote is static, so this starts from the root resolved on the previous
        // visit; onResume calls initScales again once the preferences have been read.
        scalesManager.initScales(calculatedRootNote, false);

        // These names come from the manager's full list; setUpScales later replaces them with the
        // names for the chosen level.
        scaleNames = scalesManager.getScalesNamesArray();
        // positionValues has to be set before onWindowFocusChanged and the position dialog index
        // it, so it is filled here from the scale at scaleNamesIdx.
        positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));

        // Only DENSITY is kept; the other metrics only feed the log line below.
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

        // Kept in a static field that bringInDefaultPrefs, every dialog handler and
        // createCalculatedRootNote read and write through.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        //KEEPS SCREEN ON EVEN WHEN APP NOT INTERACTED WITH
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onResume() {
        // Runs each time the activity returns: rebinds views, applies any level and root handed
        // over in the intent, loads preferences, sizes the fretboard and reloads scales and
        // positions for the resolved root.
        super.onResume();

        setImmersiveStickyMode();

        Log.v(LOG_TAG, "onResume called");

        // Looked up on every resume because onStart replaced the content view, so references from
        // an earlier resume would point at views that were removed.
        fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
        guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
        // Only the fretboard image receives touches; onTouch converts them into notes.
        guitarFretboard.setOnTouchListener(this);

        headerTextView = (TextView) findViewById(R.id.headerText);

        stringHighE = (ImageView) findViewById(R.id.high_e_string);
        stringB = (ImageView) findViewById(R.id.b_string);
        stringG = (ImageView) findViewById(R.id.g_string);
        stringD = (ImageView) findViewById(R.id.d_string);
        stringA = (ImageView) findViewById(R.id.a_string);
        stringLowE = (ImageView) findViewById(R.id.low_e_string);

        // All buttons route to onClick, which dispatches on view id.
        findViewById(R.id.back_arrow_view).setOnClickListener(this);
        findViewById(R.id.play_game_button).setOnClickListener(this);
        findViewById(R.id.check_button).setOnClickListener(this);
        findViewById(R.id.fret_range_button).setOnClickListener(this);
        findViewById(R.id.choose_key_button).setOnClickListener(this);
        findViewById(R.id.scale_direction_button).setOnClickListener(this);
        findViewById(R.id.position_button).setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        // Alpha 128 of 255 draws the thumb about half transparent so the fretboard shows through
        // it.
        Drawable thumb = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb, null);
        thumb.setAlpha(128);
        seekBar.setThumb(thumb);
        // Initial value only; scrollToChosenPosition sets the progress matching the chosen
        // position.
        seekBar.setProgress(55);

        if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
            widthFactor = 1f;
            heightFactor = 0.75f;
        }

        headerTextView.setText("Scales Game");

        playStopView = (ImageView) findViewById(R.id.play_game_button);

        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

        // The first load fills the flag arrays and other fields the intent branch relies on; the
        // second call further down reads back whatever that branch wrote to the preferences.
        bringInDefaultPrefs();

        // The extra is parsed as '<level> at Root Note:<root>', the form writeScore uses after its
        // '1|' prefix. When extras exist this string has to be present and contain the separator,
        // since element 1 of the split is read without a check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String levelFromProgress = extras.getString("LEVEL_FROM_PROGRESS");
            String[] levelComponents = levelFromProgress.split(" at Root Note:");
            // A random root arrives as a label such as 'Random (C,G)'; stripping 'Random (' and
            // ')' leaves 'C,G', whose names tick flags 0 and 10 of the My Random pool.
            if (levelFromProgress.contains("Random")) {
                String endPart = levelComponents[1];
                endPart = endPart.replace("Random (", "");
                endPart = endPart.replace(")", "");
                String[] rootNoteComponents = endPart.split(",");

                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                for (String rootNoteComponent : rootNoteComponents) {
                    // Flag indices follow rootNoteRandomPoolAll, e.g. C is 0, F is 7 and G is 10.
                    int idx = Arrays.asList(rootNoteRandomPoolAll).indexOf(rootNoteComponent);
                    prefsEditor.putBoolean("userDefinedRootNoteFlags" + idx, true);
                }
                prefsEditor.commit();
                // A label equal to one of the fixed options, like 'Random (C,F,G)', selects that
                // option at index 0; any other list, like 'Random (C,G)', selects My Random Root
                // Notes at index 3 using the flags just written.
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
                // A plain root such as 'Bb' maps to its index, 19; a name not in rootNoteValues
                // falls back to C at index 4.
                rootNote = levelComponents[1];
                if (!Arrays.asList(rootNoteValues).contains(rootNote)) {
                    rootNote = "C";
                }
                rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
            }

            // The root is resolved before the focus-group lookup, because the scale names matched
            // there are loaded for the resolved root.
            createCalculatedRootNote();

            String levelComponent = levelComponents[0];
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.putString("Key_Root_Note_Including_Random", rootNote);
            prefsEditor.commit();
            // For the focus group the level part reads 'My Focus Group:<name>, <name>'; the text
            // after the colon is split on ', ' and each Everything-level scale is ticked when its
            // shortened name appears in that list.
            if (levelFromProgress.contains("My Focus Group:")) {
                levelIdx = Arrays.asList(levelArray).indexOf("My Focus Group");
                String listPart = levelComponent.split(":")[1];
                String[] scalesFromList = listPart.split(", ");

                userDefinedScaleFlags = new boolean[NO_OF_SCALES_IN_EVERYTHING];
                // Level 5 is Everything, whose names line up with the 34 flag indices.
                List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
                allScaleNamesArray = scalesManager.getScalesNames(localScales);
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    String scaleName = allScaleNamesArray[i];
                    String[] scaleNameComponents = scaleName.split(" ");
                    String adjustedScaleName = "";
                    // Shortening drops the first and last words: a four-word name 'W X Y Z'
                    // becomes 'XY', a three-word name 'W X Y' becomes 'X', and any other length
                    // gives an empty string; writeScore shortens the same way so both sides match.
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
                // Saved under the keys designMyFocusGroup also writes, so the second
                // bringInDefaultPrefs reloads exactly these flags.
                prefsEditor.putInt("userDefinedScaleFlags_length", userDefinedScaleFlags.length);
                for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                    prefsEditor.putBoolean("userDefinedScaleFlags" + i, userDefinedScaleFlags[i]);
                }
                prefsEditor.commit();
            }
            else {
                // Any other level part has to equal a levelArray entry exactly to be found.
                levelIdx = Arrays.asList(levelArray).indexOf(levelComponent);
            }
            // Stored under 'Scale_Level', the key selectLevel writes too.
            prefsEditor.putInt("Scale_Level", levelIdx);
            prefsEditor.commit();
        }

        // Reloads every setting now that the intent's choices are in the preferences.
        bringInDefaultPrefs();

        // Needs widthFactor, heightFactor, isLeftHanded and the guitar type, all set by
        // bringInDefaultPrefs, so it must follow that call.
        adjustFretboard();

        // Reloads the manager's scales for the root resolved during this resume.
        scalesManager.initScales(calculatedRootNote, false);

        scaleNames = scalesManager.getScalesNamesArray();
        String[] oldPositionValues = positionValues;
        positionValues = soundManager.getPositions(scalesManager.getScales().get(scaleNamesIdx));
        // Keeping positionIdx only while the list is unchanged preserves the user's choice across
        // resumes and keeps the index inside a list of a different length.
        if (!Arrays.equals(oldPositionValues, positionValues)) positionIdx = 0; // another root

        for (String position : positionValues) {
            Log.v(LOG_TAG, "onResume count:" + positionValues.length + " position:" + position);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Re-applies the fretboard scroll when focus changes, by which point the layout has been
        // measured so onProgressChanged works with the real board width; with no position list it
        // centres the board instead.
        super.onWindowFocusChanged(hasFocus);

        Log.v(LOG_TAG, "onWindowFocusChanged called");

       if (positionValues == null) {
           // Progress 50 with a maximum of 100 scrolls to half of the width that overflows the
           // screen.
           onProgressChanged(seekBar, 50, false);
       }
       else {
           scrollToChosenPosition();
       }
    }

    public void setImmersiveStickyMode() {
        // Hides the navigation and status bars on API 19 and later; older versions keep only the
        // fullscreen flag set in onCreate. Every dialog handler in this class calls it again after
        // dismissing.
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

        // Loads every setting, recomputes heightFactor on phones, resolves the root note, reloads
        // both flag arrays, scrolls to the chosen position and reloads the level's scales. It
        // calls scrollToChosenPosition, so seekBar, fretboardLayout and positionValues must
        // already be set, and each call may draw a new random root. Both play flags are cleared
        // first so the play button's next press starts a game.
        isPlaying = false;
        isStopDesired = false;

        String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
        // Volume and speed are stored as strings; a stored value that is not a whole number makes
        // parseInt throw.
        playAlongVolume = Integer.parseInt(strPlayAlongVolume);

        String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed);
        playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);

        isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);

        isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);

        // Sets the guitar type statically on SoundManager; adjustFretboard reads it back to choose
        // images and fret tables.
        SoundManager.guitarType = sharedPrefs.getString("Key_Guitar", MenuActivity.defaultGuitar);

        // May be a Random label; it is validated against rootNoteValues further down.
        rootNote = sharedPrefs.getString("Key_Root_Note_Including_Random", MenuActivity.defaultRootNoteIncludingRandom);

        String strFretboardWidth = sharedPrefs.getString("Key_Fretboard_Width", MenuActivity.defaultFretboardWidth);
        widthFactor = Float.parseFloat(strFretboardWidth);

        scaleDirectionSetting = sharedPrefs.getString("Key_Scale_Direction", MenuActivity.defaultScalesDirection);

        // Falls back to the current levelIdx when no level has been saved.
        levelIdx = sharedPrefs.getInt(MenuActivity.KEY_SCALE_LEVEL_IDX, levelIdx);

        isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);

        isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);


        // Phones get a height that fits the screen; tablets use the stored height factor instead.
        if (!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet) {
            final DisplayMetrics metrics = resources.getDisplayMetrics();
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);

            DENSITY = metrics.density;
            int screenHeightPixels = metrics.heightPixels;

            // The 32 dp and 16 dp heights are subtracted from the screen height as the space taken
            // above the fretboard.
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

            float fretboardImageHeightPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                500,
                resources.getDisplayMetrics()
            );

            // Example at density 2 on a 720-pixel-high screen: 64 + 32 = 96 pixels above the board
            // leaves 624, against 1000 pixels for the 500 dp board, giving heightFactor 0.624.
            heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;

            // Capped at 1 so the board does not grow past its 500 dp design height on tall
            // screens.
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

        // An unrecognised stored direction leaves scaleDirectionIdx as it was.
        if (Arrays.asList(scaleDirectionValues).contains(scaleDirectionSetting)) {
            scaleDirectionIdx = Arrays.asList(scaleDirectionValues).indexOf(scaleDirectionSetting);
        }

        // An unrecognised stored root falls back to MenuActivity's default before its index is
        // looked up.
        if (!Arrays.asList(rootNoteValues).contains(rootNote)) {
            rootNote = MenuActivity.defaultRootNoteIncludingRandom;
        }
        rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);

        // A fresh array, all false until the loop below loads the saved flags.
        userDefinedRootNoteFlags = new boolean[rootNoteRandomPoolAll.length];

        createCalculatedRootNote();

        // Keys that were never saved read as false, so a first run has no roots ticked.
        for (int i = 0; i < rootNoteRandomPoolAll.length; i++) {
            boolean currentRootNoteFlag = sharedPrefs.getBoolean("userDefinedRootNoteFlags" + i, false);
            userDefinedRootNoteFlags[i] = currentRootNoteFlag;
        }

        // Scale flags and names are reloaded for the Everything level of the resolved root,
        // keeping index i of both arrays aligned.
        userDefinedScaleFlags = new boolean[NO_OF_SCALES_IN_EVERYTHING];
        List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
        allScaleNamesArray = scalesManager.getScalesNames(localScales);

        for (int i = 0; i < NO_OF_SCALES_IN_EVERYTHING; i++) {
            boolean currentScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false);
            userDefinedScaleFlags[i] = currentScaleFlag;
        }

        // Uses only positionValues and positionIdx, which this method does not change, so it can
        // run before setUpScales.
        scrollToChosenPosition();

        setUpScales();
    }

	/**
	 * Resolves the root note setting, which may be a random choice, to the
	 * root note to use.
	 */
	private void createCalculatedRootNote() {
	 
		// The literals must equal RANDOM_ONE, RANDOM_TWO, RANDOM_ALL and MY_RANDOM_GROUP; any
		// other value is used as the root unchanged, e.g. 'Eb' stays 'Eb'.
		if (rootNote.equals("Random (C,F,G)")) {
			// nextInt(3) yields 0 to 2, so C, F and G are equally likely.
			int randomRootNote = random.nextInt(rootNoteRandomPoolOne.length);
			calculatedRootNote = rootNoteRandomPoolOne[randomRootNote];
		} else if (rootNote.equals("Random (C,F,G,D,A,E)")) {
			int randomRootNote = random.nextInt(rootNoteRandomPoolTwo.length);
			calculatedRootNote = rootNoteRandomPoolTwo[randomRootNote];
		} else if (rootNote.equals("Random (ALL)")) {
			int randomRootNote = random.nextInt(rootNoteRandomPoolAll.length);
			calculatedRootNote = rootNoteRandomPoolAll[randomRootNote];
		} else if (rootNote.equals("My Random Root Notes")) {
			// Builds the pool from the ticked flags in rootNoteRandomPoolAll order; this branch
			// needs userDefinedRootNoteFlags to be allocated.
			List<String> myRandomYesPool = new ArrayList<String>();
			for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
				boolean currentFlag = userDefinedRootNoteFlags[i];
				if (currentFlag) {
					myRandomYesPool.add(rootNoteRandomPoolAll[i]);
				}
			}
		 // With only D ticked the pool becomes [D, C, G], so D comes up one time in three; with
		 // nothing ticked it is [C, G].
		 if (myRandomYesPool.size()<= 1){
		     // we use as a default C and G
		     myRandomYesPool.add("C");
		     myRandomYesPool.add("G");		  
		 } 
        int randomRootNote = random.nextInt(myRandomYesPool.size());
        calculatedRootNote = myRandomYesPool.get(randomRootNote);
		} else {
			calculatedRootNote = rootNote;
		}
		// Store the root note setting, including any random option
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		// commit writes synchronously, so every resolve performs a preference write on the calling
		// thread.
		prefsEditor.putString("Key_Root_Note_Including_Random", rootNote);
		prefsEditor.commit();
	}

	private void setUpScales() {
		// Loads the current level's scales for the resolved root into the static fields shared
		// with playGame and the playback thread; scaleNames keeps the same order as scales.
		scales = scalesManager.getScales(levelIdx, calculatedRootNote);
		scaleNames = scalesManager.getScalesNames(scales);
	}

	/**
	 * Creates the options menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Reset menu to avoid duplicates, and add from existing MenuItems
		menu.clear();
		getMenuInflater().inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Reacts to a menu selection, shifting to the corresponding Menu screen.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Options opens SettingsActivity; coming back runs onResume, which reloads every setting
		// and resizes the fretboard.
		if (item.getItemId() == R.id.options) {
			Log.v("learntomaster", "Options selected");
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		} else if (item.getItemId() == R.id.menu) {
			onBackPressed();
		}
		return true;
	}

	private void scrollToChosenPosition() {
		// The third word of the position value is the fret number
		String[] components = positionValues[positionIdx].split(" ");
		String strFret = components[2];
		int chosenFret = Integer.parseInt(strFret);
		// The table turns a fret into seek-bar progress, with steps that shrink as the fret number
		// rises, as the fret spacing in adjustFretboard does. Fret 7 gives 53, frets 0 to 2 give 0
		// and anything above 14 gives 100.
		int progress = 0;
		if (chosenFret <= 2) {
			progress = 0;
		} else if (chosenFret == 3) {
			progress = 14;
		} else if (chosenFret == 4) {
			progress = 26;
		} else if (chosenFret == 5) {
			progress = 36;
		} else if (chosenFret == 6) {
			progress = 45;
		} else if (chosenFret == 7) {
			progress = 53;
		} else if (chosenFret == 8) {
			progress = 61;
		} else if (chosenFret == 9) {
			progress = 67;
		} else if (chosenFret == 10) {
			progress = 70;
		} else if (chosenFret == 11) {
			progress = 76;
		} else if (chosenFret == 12) {
			progress = 82;
		} else if (chosenFret == 13) {
			progress = 87;
		} else if (chosenFret == 14) {
			progress = 91;
		} else {
			progress = 100;
		}
		// The left-handed board is mirrored, so fret 7 becomes 100 - 53 = 47.
		if (isLeftHanded) {
			progress = 100 - progress;
		}
		// setProgress notifies the listener only when the value changes, so onProgressChanged is
		// also called directly to scroll even when the progress already has this value.
		seekBar.setProgress(progress);
		onProgressChanged(seekBar, progress, false);
	}

	/**
	 * Marks the dialog as in view from creation; each button and cancelling clear the flag, and
	 * while it is set, user notes are not scored.
	 */
	private AlertDialog createResultDialog(boolean isCorrect) {
		isResultDialogInView = true;
		String resultTitle;
		final View textEntryView = View.inflate(this, R.layout.result_dialog,
				null);
		LinearLayout dialogLayout = (LinearLayout) textEntryView
				.findViewById(R.id.dialog_layout);
		TextView instructions = (TextView) textEntryView
				.findViewById(R.id.instructionsText);
		// Failure and success differ only in background colour and instructions; both titles
		// combine the scale title with the direction that was graded.
		if (!isCorrect) {
			dialogLayout.setBackgroundColor(0xffe08a81);
			resultTitle = scale.getTitle()+" "+calculatedScaleDirection;
			instructions.setText("Unlucky. Press 'Again' to try again.");
		} else {
			dialogLayout.setBackgroundColor(0xff85fa94);
			resultTitle = scale.getTitle()+" "+calculatedScaleDirection;
			instructions
					.setText("Congratulations. You know it. Press 'Next' for the next challenge.");
		}
		TextView shouldPlayText = (TextView) textEntryView
				.findViewById(R.id.shouldPlayText);
		// Both strings appear as they were compared, with displayResult having removed their
		// trailing commas.
		shouldPlayText.setText("Should play:" + expectedNotes.toString());
		TextView actuallyPlayedText = (TextView) textEntryView
				.findViewById(R.id.actuallyPlayedText);
		actuallyPlayedText.setText(" You played:"
				+ actualNotesPlayed.toString());
		TextView numberCorrectText = (TextView) textEntryView
				.findViewById(R.id.numberCorrectText);
		numberCorrectText.setText("Number Correct: " + numberCorrect + ".");
		TextView totalPlaysText = (TextView) textEntryView
				.findViewById(R.id.totalPlaysText);
		totalPlaysText
				.setText("Number of Goes:" + totalNumberOfConfirms + ".");
		TextView scoreText = (TextView) textEntryView
				.findViewById(R.id.scoreText);
		// displayResult increments the total before this dialog is built, so the divisor is at
		// least 1; 3 correct out of 4 shows 75%.
		scoreText.setText("Score: "
				+ Math.round(100.0f * numberCorrect / totalNumberOfConfirms) + "%.");
		AlertDialog sendDialog = new AlertDialog.Builder(
				this,R.style.MyAlertDialogStyle)
				.setTitle(resultTitle)
				.setView(textEntryView)
				.create();
		// Again is offered only after a wrong answer; isAgainWanted makes playGame keep the same
		// scale, root and direction and skip the reminder dialog.
		if (!isCorrect) {
			sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Again",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									isResultDialogInView = false;
									sendDialog.dismiss();
									// Restore immersive mode
									setImmersiveStickyMode();
									// Again wanted
									isAgainWanted = true;
									playGame();
								}
							});
		}
		// See Scale plays the scale; when playback ends playScaleInit builds a new dialog with the
		// same outcome, leaving the counts untouched.
		sendDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "See Scale",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isResultDialogInView = false;
						sendDialog.dismiss();
						setImmersiveStickyMode();
						playScaleInit(isCorrect);
					}
				});
		// displayResult has already set hasResultDisplayed and cleared isAgainWanted, so playGame
		// picks a new challenge here.
		sendDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Next",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isResultDialogInView = false;
						sendDialog.dismiss();
						setImmersiveStickyMode();
						playGame();
					}
				});
		// Cancelling by back key or outside touch only clears the flag; no new game starts.
		sendDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				isResultDialogInView = false;
			}
		});
		return sendDialog;
	}

	private void playScaleInit(final boolean wasCorrect) {
		// Plays the scale on a worker thread so the UI thread stays free, then restores the play
		// icon and shows the result dialog again on the UI thread.
		isPlaying = true;
		playStopView.setImageDrawable(playingOn);
		Thread t = new Thread() {
			public void run() {
				playScale();
				// Cleared even when playback stopped early, so the play button's next press starts
				// a game rather than requesting a stop.
				isPlaying = false;
				isStopDesired = false;
				setNextBreak = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						playStopView.setImageDrawable(playingOff);
						AlertDialog dialog = createResultDialog(wasCorrect);
						// No dialog is shown once the activity is finishing, as its window is
						// going away.
						if (!isFinishing()){
						  dialog.show();
						  dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);						  
						}
					}
				});
			}
		};
		t.start();
	}

	private void playScale() {
		// Runs on playScaleInit's worker thread. It rebuilds the note order playGame graded, maps
		// each note near the chosen fret, then for each note shows a highlight, plays it and
		// waits, checking for a stop request before every note.
		List<Note> selectedNotes = scale.getNotes();
		scaleTitle = scale.getTitle();
		// Descending only case is normally handled in like the ascending case.
		// However, as the melodic minor scale is different going down to what it is
		// going up, within playScale() we still need to change it to look
		// like a normal descending scale
		if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) && calculatedScaleDirection.startsWith("DESCENDING")) {
			// Replaces the static scale, so later uses of scale, including the result dialog
			// title, see the descending form too.
			scale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
			selectedNotes = scale.getNotes();
		} 
		
		// Only the fret word is used here; it anchors getClosestNoteForScale to the chosen
		// position.
		String selectedPosition = positionValues[positionIdx];
		String[] components = selectedPosition.split(" ");
		String positionPrefix = components[0];
		String strFret = components[2];
		String positionSuffix = components[4];

		int choosenFret = Integer.parseInt(strFret);
		// Shifts every note's octave to the position's start note; see getAdjustedNotes.
		List<Note> adjustedNotes = getAdjustedNotes(selectedNotes);
		// We need to copy the notes to a new list, as in the ASC-DESC case we want to keep the Desc
		// part to look as it would if we played it in desc in the DESC only case
		List<Note> notes = new ArrayList<Note>();
		for (Note adjustNote : adjustedNotes) {
			Note note = (Note) adjustNote;
			notes.add(note);
		}

		scaleTitle = scale.getTitle();

		// Scrolling touches views, so it is posted to the UI thread from this worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Show selected position on fretboard using scrolling
				scrollToChosenPosition();
			}
		});

		// Keyed on the calculated direction, the one playGame graded.
		if ("DESCENDING".equals(calculatedScaleDirection)) {
			// Adjusted and displayed in Ascending order for Desc, so now reverse to 
			// get correct order
			Collections.reverse(notes);
		} else if ("ASCENDING - DESCENDING".equals(calculatedScaleDirection)) {
		    // Do we have a melodic minor scale? Then we
		    // have to do this very differently from all other cases
		    if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)){
		         // This is recalculating notes each time. We need to store the desc notes if shown to user.
             Scale descScaleInAscOrder = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
             Scale ascScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);             
             // The root note appears in both list and this would result in awkward playing, so remove the last one
             notes.clear();
             // For melodic minor the run is the ascending form followed by the descending form
             // reversed; the last element of the descending list, still in ascending order, is
             // removed before that list is reversed and appended.
             notes = getAdjustedNotes(ascScale.getNotes());
             List<Note> descendingNotes = getAdjustedNotes(descScaleInAscOrder.getNotes());
             // Remove root note from end
             descendingNotes.remove(descendingNotes.size()-1);
             // Need to reverse this up DOWN scale to be descending
             // root note is contained in both lists
             Collections.reverse(descendingNotes);
             notes.addAll(descendingNotes);	            
				 } else {
	             // Other scales get a reversed copy appended, then the element at the original
	             // length is removed. With 8 notes C to the octave C the list grows to 16; index 8
	             // is the copy's first element, the repeated top note, leaving 15.
	             List<Note> notesCopy = new ArrayList<Note>();
	             for (Note note : notes) {
	             Note newNote = new Note(note.getSoundName(), note.getDurationMS()); notesCopy.add(newNote); }
	             Collections.reverse(notesCopy);
	             notes.addAll(notesCopy);
		           // The root note appears in both list and this would result in awkward
		           // playing, so remove the last one
	             notes.remove(notesCopy.size());             
        }
		} else if ("DESCENDING - ASCENDING".equals(calculatedScaleDirection)) {
		    // Do we have a melodic minor scale? Then we
        // have to do this differently from all
        // other cases
		    if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)){
                   // This is recalculating notes each time. We need to store the desc
                   // notes if shown to user.
                   Scale descScaleInAscOrder = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                   Scale ascScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
                  // We want to play it all in Descending Order... will reverse the DOWN list of melodic minor scale
                  notes.clear();
                  // Melodic minor down then up: the descending form reversed, then the ascending
                  // form without its first element.
                  List<Note> descendingNotes = getAdjustedNotes(descScaleInAscOrder.getNotes());
                  // ok we got the DOWN scale in desc order,
                  // root note is present in both lists, so we need to remove one.
                  Collections.reverse(descendingNotes);
                  notes.addAll(descendingNotes);
                  List<Note> ascendingNotes = getAdjustedNotes(ascScale.getNotes());
                  ascendingNotes.remove(0);// remove the root note from this list as it was performed already in above list
                  notes.addAll(ascendingNotes);         
        } else {
                // The list is reversed and an ascending copy appended; removing index 8 of a
                // 16-note list drops the copy's first note, which repeats the last note of the
                // descending half.
                List<Note> notesCopy = new ArrayList<Note>();
                for (Note note : notes) {
                    Note newNote = new Note(note.getSoundName(), note.getDurationMS());
                    notesCopy.add(newNote); 
                }
                Collections.reverse(notes);
                notes.addAll(notesCopy);
                // The root note appears in both list and this would result in awkward
                // playing, so remove the last one
                notes.remove(notesCopy.size());
    }
		} // end if desc-asc

		// Counted from 1 so that i == 1 marks the first note for the highlight-first option.
		for (int i = 1; i <= notes.size(); i++) {
			// Checked before each note only, so a stop takes effect after the current note's two
			// sleeps finish.
			if (isStopDesired || setNextBreak) {
				// Stop immediately by exiting
				setNextBreak = false;
				break;
			}
			Note note = notes.get(i - 1);
			// The listed note carries the octave-adjusted sound name; SoundManager then picks the
			// fretboard note for it near the chosen fret, and a null result skips the note with no
			// delay.
			int durationMS = note.getDurationMS();
			// Get note considering chosen position
			note = soundManager.getClosestNoteForScale(choosenFret,
					note.getSoundName(), durationMS);
			if (note != null) {
				int[] fretLocation = note.getFretPosition();
				int fret = fretLocation[0];
				int string = fretLocation[1];
				String noteName = note.getSoundName();
				Log.v("learntomaster", "Note noteName:" + noteName + " fret:"
						+ fret + " string:" + string + " duration:"
						+ note.getDurationMS() + "title:" + scale.getTitle()
						+ " scaleName:"+note.getScaleNoteName(scaleTitle));
				// using note not noteName as the note name might have been
				// adjusted to be closest to chosen position
				int[] highlightPosition = getHighlightPosition(fret, string);
				int x = highlightPosition[0];
				int y = highlightPosition[1];
				int width = highlightPosition[2];
				int height = highlightPosition[3];
				// Box position and size come from getHighlightPosition; the label is the note's
				// name spelled for the current scale.
				final CustomDrawableView customDrawableView = new CustomDrawableView(
						this, x, y, width, height, 
				    note.getScaleNoteName(scale.getTitle()), 4, heightFactor,
						isLeftHanded);
				lastTuneHighlightView = customDrawableView;
				// With both highlight options off the notes still play, but nothing is drawn.
				if (isHighlightAllNotesOn
						|| (isHighlightFirstNoteOn && i == 1)) {
					Log.v("learntomaster", "Note to highlight:"
							+ note.getSoundName());
					// Need to add to UI thread as drawing is taking place
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.v("learntomaster", "highlight drawing...");
							// Views may only be added on the UI thread, hence the post from this
							// worker thread.
							fretboardLayout.addView(customDrawableView);
						}
					});
				}
				// Volume is a percent, so 100 plays at gain 1.0 and 50 at 0.5.
				soundManager.playSound(note, (float) playAlongVolume / 100,
						true);
				try {
					// The note sounds with its highlight for 80% of its duration, scaled by speed:
					// a 400 ms note at speed 100 sleeps 320 ms, at speed 50 it sleeps 640 ms.
					Thread.sleep((long) (((note.getDurationMS() * .8f) * (100f / playAlongSpeed))));
				} catch (InterruptedException e1) {
					// Nothing to do
				}
				if (isHighlightAllNotesOn
						|| (isHighlightFirstNoteOn && i == 1)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.v("learntomaster", "Unhighlight called in thread");
							// The removal is posted before the remaining 20% pause, so the
							// highlight disappears ahead of the next note.
							fretboardLayout.removeView(customDrawableView);
						}
					});
				}

				try {
					// The remaining 20% of the duration, e.g. 80 ms for a 400 ms note at speed
					// 100.
					Float fDuration = ((note.getDurationMS() * .2f) * (100f / playAlongSpeed));
					long lDuration = fDuration.longValue();
					Log.v("learntomaster", "SOUND FINISHED AFTER playAlongSpeed:"+playAlongSpeed+
					      " fDuration:"+fDuration+" longDuration:"+lDuration);
					Thread.sleep(lDuration);
				} catch (InterruptedException e1) {
					// Nothing to do
				}
			}
		}
	}

	private void selectPosition() {
		// Lists the position entries with the current one checked; a pick updates positionIdx, the
		// header fret and the scroll. playGame and playScale read positionIdx when they run, so
		// the pick applies to the next game and playback.
		AlertDialog ad = new AlertDialog.Builder(this,  R.style.MyAlertDialogStyle)
				.setTitle(getString(R.string.select_position))
				.setSingleChoiceItems(positionValues, positionIdx,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								positionIdx = whichButton;
								dialog.dismiss();
								// Restore immersive mode
								setImmersiveStickyMode();
								// Set title again incase Random Root note most
								// have chaged it
								setHeaderText(scaleTitle);
								scrollToChosenPosition();
							}
						}).create();
		ad.getListView().setFastScrollEnabled(true);
		if (!isFinishing()){
      ad.show();
		}
	}

	private void showHelp() {
		Intent i = new Intent(this, ScalesHelpActivity.class);
		startActivity(i);
	}

	private void showOptions() {
		Intent i = new Intent(this, SettingsActivity.class);
		startActivity(i);
	}

	private void playNoteByUser(final Note note, final float pressureFactor,
			final boolean stopPreviousNote) {
		// Sound is played and fretboard pressure activity shown on seperate thread for
		// minimum latency.
		Thread t = new Thread() {
			public void run() {
				if (note != null) {
					soundManager.playSound(note, pressureFactor,
							stopPreviousNote);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The string animation and haptics touch views and so run on the UI
							// thread after the sound has started.
							ImageView guitarStringImageView = getImageViewFromNote(note);
							scaleWithOpacityView(guitarStringImageView);
							// Any exception from the haptic calls is logged and otherwise ignored,
							// so the note still counts.
							try {
								int hapticEffect = mHapticManager
										.getHapticEffect(note);
								mHapticManager.playHapticEffect(true,
										hapticEffect);
							} catch (Exception e) {
								Log.e("learntomaster",
										"Exception playing haptic: "
												+ e.getMessage());
							}
						}
					});
				}
			}
		};
		t.start();
		// This part runs on the calling thread, normally the UI thread from onTouch, while the
		// sound thread starts; the counter moves from -1 to 0 on a challenge's first note.
		counterInChallenge++;
		Note notePlayed = note;
		// Appended as ' name,', the form playGame uses for expectedNotes, so the same index in
		// both buffers refers to the same step of the scale.
		actualNotesPlayed.append(" " + notePlayed.getScaleNoteName(scaleTitle) + "," );
		lastPlayedUserNote = notePlayed;

		// Show the user which position they are on
		if (note != null) {
			int[] fretLocation = note.getFretPosition();
			int fret = fretLocation[0];
			int string = fretLocation[1];

			int[] highlightPosition = getHighlightPosition(fret, string);
			int x = highlightPosition[0];
			int y = highlightPosition[1];
			int width = highlightPosition[2];
			int height = highlightPosition[3];
			// A new highlight replaces the reference; onTouch removes the latest one on the next
			// ACTION_DOWN.
			userPlayedHighlightView = new CustomDrawableView(this, x, y,
					width, height, 
			    note.getScaleNoteName(scaleTitle), 4, heightFactor,
					isLeftHanded);
			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
			fretboardLayout.addView(userPlayedHighlightView);
			// The three-second wait runs on its own thread so the UI thread is not blocked; the
			// captured local reference keeps a later note from redirecting this removal to its own
			// highlight.
			Thread unhighlightThread = new Thread() {
				public void run() {
					// Unhighlight position after 3 seconds
					sendUnhighlight(tobeUnhighlightedView, 3000);
				}
			};
			unhighlightThread.start();
		}
		// While a result dialog is showing, notes still advance the counter and buffer, but no
		// result is triggered.
		if (!isResultDialogInView) {
		// Per-note check: with expected ' C, D, E,' and played ' C, F,', index 1 compares ' D'
		// with ' F' and ends the round at once.
		if (!getNoteFromStringBuffer(expectedNotes, counterInChallenge)
				.equals(getNoteFromStringBuffer(actualNotesPlayed,
						counterInChallenge))) {
			// incorrect note played
			displayResult();
		} else if (expectedNotes.toString().equals(
				actualNotesPlayed.toString())) {
			displayResult();
		} else if (actualNotesPlayed.length() > expectedNotes.length()) {
			// We have played all notes correct but now playing on and on and on
			// and on..
			displayResult();
		}
		}
	}

	/**
	 * @param sbNoteNames
	 *            a comma separated list of notes, e.g. E,
	 * @param idx
	 *            the element to return, 0 to less than al notes in list
	 * @return e.g. E or empty String if idx greater than no of elements
	 */
	private String getNoteFromStringBuffer(StringBuffer sbNoteNames, int idx) {
		// split drops trailing empty strings, so ' C, D,' gives [' C', ' D'] with each piece
		// keeping its leading space; asking for index 2 then returns the empty string.
		String[] noteNames = sbNoteNames.toString().split(",");		
		if (idx >= noteNames.length) {
			return "";
		} else {
			return noteNames[idx];
		}
	}

	public void sendUnhighlight(
			final CustomDrawableView tobeUnhighlightedView, long timeMS) {
		// Sleeps on the calling thread, so it has to be called off the UI thread, as
		// playNoteByUser does; the removal itself is posted back to the UI thread.
		try {
			Thread.sleep(timeMS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (tobeUnhighlightedView != null) {
					fretboardLayout.removeView(tobeUnhighlightedView);
				}
			}
		});
	}

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_arrow_view){
            onBackPressed();
        } else if (v.getId() == R.id.play_game_button) {
            // The play button doubles as stop only while scale playback runs; playGame does not
            // set isPlaying, so during a challenge a press starts a new or repeated game.
            if (isPlaying) {
                isStopDesired = true;
            } else {
                playGame();
            }
        } else if (v.getId() == R.id.check_button) {
            // Confirms whatever has been played so far, even before every note is in.
            displayResult();
        } else if (v.getId() == R.id.fret_range_button) {
            // Despite its id this button opens the level picker.
            selectLevel();
        } else if (v.getId() == R.id.choose_key_button) {
            setRootNote();
        } else if (v.getId() == R.id.scale_direction_button) {
            setScaleDirection();
        } else if (v.getId() == R.id.position_button) {
            selectPosition();
        }
    }

    /**
     * ####################################################################################################
     *                                                Core Methods
     * ####################################################################################################
     */
    private void playGame() {
        // Starts or repeats a challenge: clears both buffers, picks a new scale when the previous
        // one was confirmed and Again was not chosen, builds the expected notes in the resolved
        // direction, scrolls to the position, shows the reminder and optionally marks the first
        // note.
        expectedNotes = new StringBuffer();
        actualNotesPlayed = new StringBuffer();
        counterInChallenge = -1;
        // Until a result is shown hasResultDisplayed stays false, so pressing play again before
        // confirming replays the same challenge with fresh buffers.
        if (hasResultDisplayed && !isAgainWanted) { // keep the current scale when the same challenge is retried
            createCalculatedRootNote();
            scales = scalesManager.getScales(levelIdx, calculatedRootNote);
            // An empty scale list makes nextInt throw, so the level has to yield at least one
            // scale.
            int randomInt = random.nextInt(scales.size());
            scale = scales.get(randomInt);
            scaleTitle = scale.getTitle();
            // Random direction is drawn once per new challenge; Again keeps the previous draw.
            calculateScaleDirection();

            // Descending melodic minor uses its separate descending form, as playScale does.
            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) &&
                    calculatedScaleDirection.startsWith("DESCENDING")) {
                scale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
            }

            String[] oldPositionValues = positionValues;
            // Positions come from the scale at scaleNamesIdx; positionIdx is reset only when that
            // list changes.
            positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));
            if (!Arrays.equals(oldPositionValues, positionValues)) positionIdx = 0; // another root
            isAFlatScale = Note.isAFlatScale(scale.getTitle());
            hasResultDisplayed = false;
        }
        List<Note> oldNotes = scale.getNotes();
        // Octave-shifted to the chosen position before the direction is applied.
        List<Note> adjustedNotes = getAdjustedNotes(oldNotes);

        List<Note> notes = new ArrayList<Note>();
        for (Note oldNote : adjustedNotes) {
            Note note = oldNote;
            notes.add(note);
        }
        scaleTitle = scale.getTitle();
        setHeaderText(scaleTitle);

        // play in the correct direction
        if ("DESCENDING".equals(calculatedScaleDirection)) {
            Collections.reverse(notes);
        } else if ("ASCENDING - DESCENDING".equals(calculatedScaleDirection)) {
            // if necessary, refetch the scale
            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
                Scale descScaleInAscOrder = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                Scale ascScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
                notes.clear();
                // Ascending form, then the descending form reversed with its last element removed
                // beforehand, as in playScale.
                notes = getAdjustedNotes(ascScale.getNotes());
                List<Note> descendingNotes = getAdjustedNotes(descScaleInAscOrder.getNotes());
                // don't include the duplicate notes
                descendingNotes.remove(descendingNotes.size() - 1);
                Collections.reverse(descendingNotes);
                notes.addAll(descendingNotes);
            } else {
                // we need to clone the notes
                List<Note> notesCopy = new ArrayList<Note>();
                for (Note note : notes) {
                    Note newNote = new Note(note.getSoundName(), note.getDurationMS());
                    notesCopy.add(newNote);
                }
                Collections.reverse(notesCopy);
                // With 8 notes the list grows to 16, and the removal at index 8 drops the reversed
                // copy's first element, the repeated top note.
                notes.addAll(notesCopy);
                // don't include the top note twice
                notes.remove(notesCopy.size());
            }
        } else if ("DESCENDING - ASCENDING".equals(calculatedScaleDirection)) {
            // if necessary, refetch the scale
            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
                Scale descScaleInAscOrder = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                Scale ascScale = scalesManager.getScale(calculatedRootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
                notes.clear();
                List<Note> descendingNotes = getAdjustedNotes(descScaleInAscOrder.getNotes());
                Collections.reverse(descendingNotes);
                notes.addAll(descendingNotes);
                List<Note> ascendingNotes = getAdjustedNotes(ascScale.getNotes());
                // don't include the first note as it is a duplicate
                ascendingNotes.remove(0);
                notes.addAll(ascendingNotes);
            } else {
                // we need to clone the notes:
                List<Note> notesCopy = new ArrayList<Note>();
                for (Note note : notes) {
                    Note newNote = new Note(note.getSoundName(), note.getDurationMS());
                    notesCopy.add(newNote);
                }
                // Reversed first, then the ascending copy appended; removing index 8 of 16 drops
                // the copy's first note, which repeats the last descending note.
                Collections.reverse(notes);
                notes.addAll(notesCopy);
                // don't include the first note as it is a duplicate
                notes.remove(notesCopy.size());
            }
        }
        // Scrolling is posted to the UI thread; the Again button also reaches this method from a
        // dialog handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToChosenPosition();
            }
        });

        // Notes C, D and E give ' C, D, E,'; names are spelled through scaleTitle just as
        // playNoteByUser spells the notes played.
        for (int i = 0; i < notes.size(); i++) {
            Note note = notes.get(i);
            expectedNotes.append(" " + note.getScaleNoteName(scaleTitle) + ",");
        }


        // the alert dialog to remind to press 'Confirm'
        if (!isAgainWanted) {
            View messageView = View.inflate(this, R.layout.challenge_dialog, null);
            LinearLayout dialogLayout = (LinearLayout) messageView.findViewById(R.id.dialog_layout);
            TextView view = (TextView) messageView.findViewById(R.id.title);
            TextView messageTextView = (TextView) messageView.findViewById(R.id.message);
            dialogLayout.setBackgroundColor(-26368);
            messageTextView.setText("Play " + scale.getTitle() + " " + calculatedScaleDirection + " and then select 'Confirm'(\u2714)\n");
            final AlertDialog messageDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Play " + scale.getTitle() + " " + calculatedScaleDirection)
                    .setView(messageView).create();

            messageDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    messageDialog.dismiss();
                    setImmersiveStickyMode();
                }
            });

            // Not shown while the activity is finishing.
            if (!(this.isFinishing()))
            {messageDialog.show();}

        } // end if (!isAgainWanted)


        // Removes the previous first-note marker before drawing a new one for notes.get(0), placed
        // the way playScale places its highlights.
        if (isHighlightFirstNoteOn) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fretboardLayout.removeView(highlightedFirstNoteView);
                }
            });
            Note note = notes.get(0);
            String selectedPosition = positionValues[positionIdx];
            int choosenFret = Integer.parseInt(selectedPosition.split(" ")[2]);
            int durationMS = note.getDurationMS();
            // Maps the first note near the chosen fret as playScale does, so the marker sits where
            // playback would play it.
            note = soundManager.getClosestNoteForScale(choosenFret, note.getSoundName(), durationMS);
            int[] fretLocation = note.getFretPosition();
            int fret = fretLocation[0];
            int string = fretLocation[1];
            int[] highlightPosition = getHighlightPosition(fret, string);
            int x = highlightPosition[0];
            int y = highlightPosition[1];
            int width = highlightPosition[2];
            int height = highlightPosition[3];
            highlightedFirstNoteView = new CustomDrawableView(this, x, y,
                    width, height, note.getScaleNoteName(scale.getTitle()), 4, heightFactor, isLeftHanded);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fretboardLayout.addView(highlightedFirstNoteView);
                }
            });

        }
    }

    private void displayResult() {
        // An empty buffer has length 0; with nothing to grade, the toast appears once per activity
        // instance.
        if (expectedNotes == null || expectedNotes.length() <= 2) {
            if (!hasWarningAlreadyShown) {
                Toast.makeText(this,
                        "You need to press 'Play Game' first",
                        Toast.LENGTH_LONG).show();
                hasWarningAlreadyShown = true;
            }
        } else {
            // Clearing isAgainWanted makes Next or a play press start a new challenge unless Again
            // is pressed.
            isAgainWanted = false;
            isPlaying = false;

            // ' C, D,' becomes ' C, D'; the played buffer gets the same trim, so whole strings
            // compare equal when every note matched.
            if (expectedNotes.length() > 1) { // remove the last ','
                expectedNotes.delete(expectedNotes.length() - 1, expectedNotes.length());
            }
            if (actualNotesPlayed.length() > 1) { // remove the last ','
                actualNotesPlayed.delete(actualNotesPlayed.length() - 1, actualNotesPlayed.length());
            }
            // Counted before the dialog is built so its percentage never divides by zero.
            ++totalNumberOfConfirms;
            AlertDialog dialog;
            if (expectedNotes.toString().equals(actualNotesPlayed.toString()) && !(this.isFinishing())) {
                numberCorrect++;
                dialog = createResultDialog(true);
                if (!(this.isFinishing()))
                {dialog.show();
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);}
            } else {
                dialog = createResultDialog(false);
                if (!(this.isFinishing()))
                {dialog.show();
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);}
            }
            // Makes the next playGame pick a new scale unless Again sets isAgainWanted.
            hasResultDisplayed = true;
        }
    }

    private void setRootNote() {

        // Root-note picker. A changed choice first stores the session score under the old root
        // label through writeScore, then either opens the My Random dialog or resolves the new
        // root and reloads scales, header and positions.
        final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Root Note")
                .setSingleChoiceItems(rootNoteValues, rootNotesIdx, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {

                        // Picking the same option again does not write the score.
                        if (whichButton != rootNotesIdx){
                            writeScore();
                        }
                            rootNotesIdx = whichButton;
                            rootNote = rootNoteValues[rootNotesIdx];

                            dialog.dismiss();
                            setImmersiveStickyMode();
                            // if a 'my' themed option was chosen
                            if (rootNote.equals("My Random Root Notes")) {
                                designMyRandomRootNoteGroup();
                                // else, if not a 'my' option was chosen
                            } else {
                                // A fixed or preset random root is resolved at once, and the scale
                                // flags and names are reloaded for it.
                                createCalculatedRootNote();
                                // need to set the radio selection back to the original value,
                                // which will only work if one of the following was chosen, and not 'my'
                                if (Arrays.asList(rootNoteValues).contains(rootNote)) {
                                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
                                }
                                // so we know which scales we're working with
                                userDefinedScaleFlags = new boolean[34];
                                List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
                                allScaleNamesArray = scalesManager.getScalesNames(localScales);
                                for (int i = 0; i < 34; i++) {
                                    boolean currentScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false);
                                    userDefinedScaleFlags[i] = currentScaleFlag;
                                }
                                // we have the scale flags
                                setUpScales();

                                // Header and positions follow the first scale of the reloaded
                                // list, with the position reset to its first entry.
                                scaleTitle = scaleNames[scaleNamesIdx];
                                setHeaderText(scaleTitle);
                                positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));
                                positionIdx = 0;
                                scrollToChosenPosition();

                                // The next play picks a fresh challenge in the new key.
                                hasResultDisplayed = true;
                                isAgainWanted = false;


                            }

                        }

                })
                .create();
        ad.getListView().setFastScrollEnabled(true);

        if (!(this.isFinishing()))
        {ad.show();
        };
    }

    private void selectLevel() {
        // Set as soon as the dialog opens, even if it is then cancelled, so the next play picks a
        // new scale.
        hasResultDisplayed = true;
        final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Level")
                .setSingleChoiceItems(levelArray, levelIdx, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {

                        // The score is written when the level changes, and also when My Focus
                        // Group is picked again, since its set of scales may then change.
                        if (
                                whichButton != levelIdx
                                        || whichButton == (levelArray.length - 1) // = "My Focus Group"
                                ){
                            writeScore();
                        }

                        levelIdx = whichButton;
                        dialog.dismiss();

                        setImmersiveStickyMode();
                        // if "My Focus Group" was chosen
                        if (levelIdx == 6) {
                            // The focus-group dialog returns at once; setUpScales below runs
                            // before the user confirms, and the dialog's OK button later reloads
                            // through bringInDefaultPrefs.
                            designMyFocusGroup();
                        }
                        setUpScales();
                        // Resets the index used for positions and the header title.
                        scaleNamesIdx = 0;
                        // save the Level choice
                        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                        // Saved under 'Scale_Level', the key onResume also writes.
                        prefsEditor.putInt("Scale_Level", levelIdx);
                        prefsEditor.commit();
                    }

                })
                .create();
        ad.getListView().setFastScrollEnabled(true);

        if (!(this.isFinishing()))
        {ad.show();
        };
    }

    private void setScaleDirection() {

        final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Scale Direction")
                .setSingleChoiceItems(scaleDirectionValues, scaleDirectionIdx, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {
                        // Random is resolved right away; playGame draws again for each new
                        // challenge, and hasResultDisplayed makes the next play a new one.
                        scaleDirectionIdx = whichButton;
                            scaleDirectionSetting = scaleDirectionValues[scaleDirectionIdx];
                            calculateScaleDirection();
                            isAgainWanted = false;
                            hasResultDisplayed = true;
                            dialog.dismiss();
                            setImmersiveStickyMode();

                    }

                })
                .create();
        ad.getListView().setFastScrollEnabled(true);

        if (!(this.isFinishing()))
        {ad.show();
        };
    }

    private void calculateScaleDirection() {
        // Resolves Random to one of the four concrete directions, otherwise copies the setting,
        // and saves the resulting direction under Key_Scale_Direction.
        if (scaleDirectionSetting.equals("Random")) {
            int randomScaleDirection = random.nextInt(scaleDirectionRandomPool.length);
            calculatedScaleDirection = scaleDirectionRandomPool[randomScaleDirection];
        } else {
            calculatedScaleDirection = scaleDirectionSetting;
        }
        // save the setting
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("Key_Scale_Direction", calculatedScaleDirection);
        editor.commit();
    }

    private void designMyFocusGroup() {
        // Multi-choice list bound to userDefinedScaleFlags, so each tick writes straight into the
        // array; None and ALL set every flag and reopen the dialog to show it, since pressing the
        // button closed this one.
        final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Scales")
                .setMultiChoiceItems(allScaleNamesArray, userDefinedScaleFlags,
                        new DialogInterface.OnMultiChoiceClickListener() {

                            public void onClick(DialogInterface dialog, int whichCheckBox, boolean isChecked) {
                                    userDefinedScaleFlags[whichCheckBox] = isChecked;
                            }
                        })
                .setNegativeButton("None", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                            userDefinedScaleFlags[i] = false;
                        }
                        designMyFocusGroup();
                    }
                })
                .setNeutralButton("ALL", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                            userDefinedScaleFlags[i] = true;
                        }
                        designMyFocusGroup();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {
                        // fall back to the first two scales when none is selected
                        boolean noneSelected = true;
                        for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                            if (userDefinedScaleFlags[i]) {
                                noneSelected = false;
                                break;
                            }
                        }
                        // With nothing ticked, the first two scales of the list are used.
                        if (noneSelected) {
                            userDefinedScaleFlags[0] = true;
                            userDefinedScaleFlags[1] = true;
                        }
                        // save the Scale Flags
                        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                        // Same keys the onResume focus-group branch writes; bringInDefaultPrefs
                        // then rebuilds the arrays and scales from them.
                        prefsEditor.putInt("userDefinedScaleFlags_length", userDefinedScaleFlags.length);
                        for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                            prefsEditor.putBoolean("userDefinedScaleFlags" + i, userDefinedScaleFlags[i]);
                        }
                        prefsEditor.commit();
                        bringInDefaultPrefs();
                        dialog.dismiss();
                        setImmersiveStickyMode();
                    }

                })
                .create();
        ad.getListView().setFastScrollEnabled(true);
        if (!(this.isFinishing()))
        { ad.show();
            ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);}
    }

 @Override
 public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
     // Scrolls the fretboard by the progress fraction of the part wider than the screen. With a
     // maximum of 100, progress 53, a 2048-pixel board and a 1280-pixel screen give 0.53 * 768,
     // about 407 pixels.
     int max = seekBar.getMax();


     float progressRatio = ((float) progress * 1.0f) / ((float) max);

     // The width is known only after layout, which is why onWindowFocusChanged scrolls again
     // later.
     int fretboardLayoutWidth = fretboardLayout.getWidth();

     DisplayMetrics dm = this.resources.getDisplayMetrics();
     int screenWidth = dm.widthPixels;

     float scrollToX = progressRatio * ((float) (fretboardLayoutWidth - screenWidth));

     fretboardLayout.scrollTo((int) scrollToX, 0);
 }

 private void setHeaderText(final String text) {
     // Posts to the UI thread so worker-thread callers can use it; the fret is read from
     // positionValues when the post runs. 'C Major' at a fret-5 position shows 'C Major fret 5'.
     ScalesGameActivity.this.runOnUiThread(new Runnable() {
         public void run() {
             String strFret = positionValues[positionIdx].split(" ")[2];
             String headerText = text + " fret " + strFret;
             headerTextView.setText(headerText);
         }
     });
 }

 @Override
 public void onStartTrackingTouch(SeekBar seekBar) {
 }

 @Override
 public void onStopTrackingTouch(SeekBar seekBar) {
 }

 // Lets the user pick the pool of root notes used for random root notes, then reloads the scales.
    private void designMyRandomRootNoteGroup(){

        //display dialog with checkbox:
        AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Root Notes")
                .setMultiChoiceItems(rootNoteRandomPoolAll,userDefinedRootNoteFlags,new DialogInterface.OnMultiChoiceClickListener() {
                    // Ticks write straight into userDefinedRootNoteFlags.
                    public void onClick(DialogInterface dialog, int whichCheckBox, boolean isChecked) {
                        userDefinedRootNoteFlags[whichCheckBox] = isChecked;

                    }
                }).setNegativeButton("None", new DialogInterface.OnClickListener() {
                    // None and ALL set every flag and reopen the dialog, since pressing a button
                    // closed it.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        for(int i=0; i<userDefinedRootNoteFlags.length; i++){
                            userDefinedRootNoteFlags[i] = false;
                        }
                        designMyRandomRootNoteGroup();
                    }

                }).setNeutralButton("ALL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        for(int i=0; i<userDefinedRootNoteFlags.length; i++){
                            userDefinedRootNoteFlags[i] = true;
                        }

                        designMyRandomRootNoteGroup();
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                                 // With nothing ticked, C and G, indices 0 and 10 of
                                 // rootNoteRandomPoolAll, become the pool.
                                 boolean noneSelected = true;
                                 for(int i=0; i<userDefinedRootNoteFlags.length; i++){
                                     if(userDefinedRootNoteFlags[i]){
                                         noneSelected = false;
                                     break;
                                     }
                                 }
                                if(noneSelected){
                                userDefinedRootNoteFlags[0] = true; //check C by default.
                                userDefinedRootNoteFlags[10] = true; //check G by default.
                                 }

                        // save userDefinedRootNoteFlags to SharedPrefs
                                    Log.v("learntomaster", "userDefinedRootNoteFlags length:" + userDefinedRootNoteFlags.length);
                                // The length is saved alongside the flags; bringInDefaultPrefs
                                // reads the flags back by index.
                                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                        prefsEditor.putInt("userDefinedRootNoteFlags_length",userDefinedRootNoteFlags.length);
                                for(int i=0; i<userDefinedRootNoteFlags.length; i++){
                        prefsEditor.putBoolean("userDefinedRootNoteFlags"+i, userDefinedRootNoteFlags[i]);
                                }
                        prefsEditor.commit();



                        // Calculate the new root note
                                createCalculatedRootNote();


                                // rootNote is still My Random Root Notes, so this keeps index 3
                                // checked.
                                if(Arrays.asList(rootNoteValues).contains(rootNote)){
                        rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
                                }

                        // Reload the scales for the new root note
                                userDefinedScaleFlags = new boolean[34];

                                // Names and scale flags are reloaded for the newly resolved root.
                                List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
                                allScaleNamesArray =  scalesManager.getScalesNames(localScales);

                                for(int i = 0; i<34; i++){
                                boolean currentScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags"+i,false);
                                    userDefinedScaleFlags[i] = currentScaleFlag;
                                }


                        setUpScales();


                        // Header and positions follow the first scale of the new list.
                        scaleTitle = scaleNames[scaleNamesIdx];
                        setHeaderText(scaleTitle);

                        positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));

                        positionIdx = 0;

                        scrollToChosenPosition();
                        hasResultDisplayed = true;
                        isAgainWanted = false;

                        // Reloads every setting from the preferences just written, rebuilding both
                        // flag arrays and the scale list.
                        bringInDefaultPrefs();

                        dialog.dismiss();

                        setImmersiveStickyMode();

                        return;





                    }
                }).create();
        if (isFinishing()) {
            // Do not need to display the dialog since the application/activity become background
        } else {
            ad.show();
        }
    }

    private List<Note> getAdjustedNotes(List<Note> selectedNotes) {
        /*
            Shifts the octave number of every selected note so that the first note
            lands in the octave of the chosen position's start note.
        */

        String selectedPosition = positionValues[positionIdx];
        // The start note and every sound name are expected to end in a single octave digit, since
        // only the last character is parsed.
        String[] components = selectedPosition.split(" ");

        String startNote = components[0];
        String strFret = components[2];
        String s = components[4];

        Integer.parseInt(strFret);
        Integer positionToScaleDifference = 0;

        boolean isFirstTime = true;

        List<Note> adjustedNotes = new ArrayList<Note>();

        for (Note selectedNote : selectedNotes) {
            if (isFirstTime) {
                // A start note ending in 3 and a first scale note 'C4' give a difference of 1, so
                // every note drops one octave: 'C4' becomes 'C3' and 'D4' becomes 'D3'.
                String numberPartPosition = startNote.substring(startNote.length() - 1, startNote.length());

                String soundNameFromSelectedScale = selectedNote.getSoundName();
                String numberPartSelectedScale = soundNameFromSelectedScale.substring(
                        soundNameFromSelectedScale.length() - 1,soundNameFromSelectedScale.length());

                positionToScaleDifference = Integer.parseInt(numberPartSelectedScale) - Integer.parseInt(numberPartPosition);

                isFirstTime = false;
            }

            // Adjust other notes
            String soundNameFromSelectedScale = selectedNote.getSoundName();
            String numberPartSelectedScale = soundNameFromSelectedScale.substring(
                    soundNameFromSelectedScale.length() - 1,soundNameFromSelectedScale.length());
            // The same difference applies to every note, keeping intervals intact even when a
            // later note sits in the next octave.
            Integer newNumberPart = Integer.parseInt(numberPartSelectedScale) - positionToScaleDifference;
            String newNumberPartString = "" + newNumberPart;

            soundNameFromSelectedScale = soundNameFromSelectedScale.substring(0, soundNameFromSelectedScale.length() - 1);
            soundNameFromSelectedScale = soundNameFromSelectedScale + newNumberPartString;

            // Each new note gets a fixed 400 ms duration whatever the input durations were.
            Note noteAtPosition = new Note(soundNameFromSelectedScale, 400);

            adjustedNotes.add(noteAtPosition);
        }


        return adjustedNotes;
    }

    @Override
     public boolean onTouch(View v, MotionEvent event) {


        // Get info about the event.
        int pointerIdx = event.getActionIndex();
        int action = event.getActionMasked();
        float pressureFactor = 1.0f;

        Note note;

        // Only the fretboard image is registered with this listener.
        if (v instanceof ImageView) {
            if (action == MotionEvent.ACTION_DOWN) {

                // A new first touch clears the previous note's highlight before its three-second
                // timer would.
                if (userPlayedHighlightView != null) {
                    fretboardLayout.removeView(userPlayedHighlightView);
                }

                // Touch pixels are multiplied by density to match the doubly scaled boundaries: at
                // density 2 a touch at y = 50 becomes 100, inside the high E band that ends at 168
                // when heightFactor is 0.5.
                float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(), resources.getDisplayMetrics());
                float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());

                note = getNote(x,y);

                // Returning false leaves a touch outside every cell to the view's own handling.
                if (note == null) {
                    return false;
                }

                // Filter incorrect moves
                if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note) {
                    wasAMultitouchAndSecondPointerUp = false;
                    return false;
                }

                playNoteByUser(note, pressureFactor, true);
                lastPlayedUserNote = note;

            } else if (action == MotionEvent.ACTION_UP) {

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Prevent from overloading the system
                long time = System.currentTimeMillis();

                if ((event.getAction() == MotionEvent.ACTION_MOVE) && ((time - mLastTouchTime) < 16)) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {}
                }

                // The time stamp is taken before any sleep, so the next move is measured from this
                // event's arrival.
                mLastTouchTime = time;

                // Get info about the event.
                float x = event.getX();
                float y = event.getY();

                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());

                note = getNote(x,y);

                // Move filters: staying on the same note, or moving along a string two fingers
                // share, plays nothing; reaching another string plays only when slide between
                // strings is on.
                boolean isAGoodNote = true;

                if (note == null) {
                    isAGoodNote = false;
                } else {
                    // Filter notes by several conditions
                    if (note.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
                        // Move on the same fret on the same string
                        isAGoodNote = false;
                    } else if (!isOnSameString(note)) {
                        // Moved to another string
                        if (isSlideBetweenStrings) {
                            isAGoodNote = true;
                        } else {
                            isAGoodNote = false;
                        }
                    } else if (wasMultitouchOnSameString) {
                        isAGoodNote = false;
                    }
                }

                if (isAGoodNote) {
                    playNoteByUser(note, 1.0f, true);
                }

            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {

                // After touching with 1 finger, touching with 2nd finger should
                // 1. be ignored if this is the same string at a lower or equal fret
                // 2. be played otherwise

                // Ignore pointer indices that are out of range
                if (pointerIdx >= event.getPointerCount()) {
                    return true;
                }

                // Get info about the event from the index of the finger that went down
                float x = event.getX(pointerIdx);
                float y = event.getY(pointerIdx);

                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());

                note = getNote(x, y);

                if (note == null) {
                    return false;
                } else {

                    // Filter notes by several conditions
                    if (isOnSameStringAndLowerFret(note)) {
                        return false;
                    }

                    // Marks two fingers on one string so moves along it are ignored until a finger
                    // lifts.
                    if (isOnSameString(note)) {
                        // This is possible if several fingers touched the same string
                        wasMultitouchOnSameString = true;
                    }

                    playNoteByUser(note,pressureFactor,true);
                }


                // A finger just went down, so the one-time retouch filter is disarmed.
                wasAMultitouchAndSecondPointerUp = false;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // Arms the one-time retouch filter used by ACTION_DOWN and ends the same-string
                // multitouch state.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }

        // Every other event is reported as consumed.
        return true;
    }

    private boolean isOnSameString(Note note) {
        // getFretPosition returns {fret, string}; with no note played yet the answer is false.
        int[] fretPosition = note.getFretPosition();
        int string = fretPosition[1];

        if (lastPlayedUserNote != null) {
            int[] lastPlayedNoteFretPosition = lastPlayedUserNote.getFretPosition();
            int lastNoteString = lastPlayedNoteFretPosition[1];

            return lastNoteString == string;
        }

        return false;
    }

    private boolean isOnSameStringAndLowerFret(Note note) {
        // False before any note is played; an equal fret counts as lower.
        int[] fretPosition = note.getFretPosition();
        int string = fretPosition[1];
        int fret = fretPosition[0];

        if (lastPlayedUserNote != null) {
            int[] lastPlayedNoteFretPosition = lastPlayedUserNote.getFretPosition();
            int lastNoteString = lastPlayedNoteFretPosition[1];
            int lastNoteFret = lastPlayedNoteFretPosition[0];

            return (lastNoteString == string) && (fret <= lastNoteFret);
        }

        return false;
    }

    private Note getNote(float x, float y) {
        // Finds the string band from y, then the fret cell from x, and returns that cell's entry
        // of soundManager's note list, or null outside the board. Bands and cells are half-open,
        // so a point on a boundary belongs to the higher band or cell; for left-handed play, where
        // x boundaries fall, the x comparisons are reversed.
        Note retValue = null;

        if (isLeftHanded) { // if is left handed the x values are reversed, so the first (where frets 0-5 are) is greater than the second
            // Each string uses one list index for the open cell and a run of 22 consecutive
            // indices for frets 1 to 22: here 138, then 111 to 132.
            if (y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) { // high e string
                if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(138);
                } else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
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
                // B string: 137 for the open cell, 89 to 110 fretted.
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
                // G string: 136 for the open cell, 67 to 88 fretted.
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
                // D string: 135 for the open cell, 45 to 66 fretted.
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
                // A string: 134 for the open cell, 23 to 44 fretted.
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
                // Low E string: 133 for the open cell, 1 to 22 fretted.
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
            // Same index table as the left-handed branch with rising x boundaries: a right-handed
            // touch in the B band between the fret 3 and fret 4 edges returns entry 91.
            if (y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) { // high e string
                if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
                    retValue = (Note) soundManager.getNotes().get(138);
                } else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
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

        // Stays null for touches outside every band or cell, which onTouch treats as no note.
        return retValue;
    }

    void printSamples(MotionEvent ev) {
        // Logs every historical and current pointer sample of a motion event for debugging.
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();

        Log.v("learntomaster", "ps historicalSize:" + historySize);

        for (int h = 0; h < historySize; h++) {
            Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));

            for (int p = 0; p < pointerCount; p++) {
                Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" + ev.getHistoricalX(p, h) +
                        " historicalY:" + ev.getHistoricalY(p, h));
            }
        }

        Log.v("learntomaster", "At event time:" + ev.getEventTime());

        for (int p = 0; p < pointerCount; p++) {
            Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
        }
    }

    private int[] getHighlightPosition(int _fret, int _string) {
        // Returns {x, y, width, height} in pixels for the box over a fret cell on a string,
        // dividing the doubly scaled boundaries by DENSITY. A string outside 1 to 6 leaves y and
        // height at 0, and a fret outside 0 to 22 leaves x and width at 0.
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        if (_string == 1) {
            // Each string centres the box on its middle line.
            y = Float.valueOf(MIDDLE_HIGH_E_1_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
            height = HIGHLIGHT_HEIGHT;
        } else if (_string == 2) {
            // With heightFactor 0.5 and density 2, the B centre 250 becomes 125 pixels and a
            // 60-pixel box starts at 125 - 30 = 95.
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
            // Left-handed boundaries fall with the fret number, so for fret n the expression
            // reduces to edge n+1 minus FRET_WIDTH, the cell's left side, with width edge n minus
            // edge n+1; fret 0 is shifted 5 pixels right, and fret 22 spans from edge 23 to edge
            // 22.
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
            // For fret n the expression reduces to edge n minus FRET_WIDTH, so the box starts just
            // before the fret wire and spans the cell; the open cell is narrowed to 90% and fret
            // 22 starts at its own edge. Edges 240 and 375 at density 1 and widthFactor 1 give x =
            // 240 - 8 = 232 and width 135.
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

    public void adjustFretboard() {
        // Sizes the board for widthFactor and heightFactor and computes every string and fret
        // boundary read by getNote and getHighlightPosition, so it has to run after
        // bringInDefaultPrefs. Images follow handedness and guitar type, with 'CLASSICAL' choosing
        // the acoustic set and any other type the electric one.
        if (isLeftHanded) {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret_left);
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

        // String images follow the same guitar type test.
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

        // Board size in layout units, 2048 by 500, scaled and then converted from dp: widthFactor
        // 0.5 at density 2 gives 1024 dp, 2048 pixels.
        float fGuitarFretboardWidthPx = 2048 * widthFactor;
        float fGuitarFretboardHeightPx = 500 * heightFactor;

        float fGuitarFretboardWidthDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, fGuitarFretboardWidthPx,
                resources.getDisplayMetrics()
        );

        float fGuitarFretboardHeightDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, fGuitarFretboardHeightPx,
                resources.getDisplayMetrics()
        );

        // Each params class has to match the layout class of the view's parent.
        LinearLayout.LayoutParams fretboardParams = new LinearLayout.LayoutParams(
                (int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip
        );
        fretboardLayout.setLayoutParams(fretboardParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip
        );
        guitarFretboard.setLayoutParams(params);

        // Top padding drops each string image to its line: 42 units times heightFactor 0.5 gives
        // 21 dp, 42 pixels at density 2.
        float yOffsetHighE = 42 * heightFactor;
        float yOffsetHighEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, yOffsetHighE,
                resources.getDisplayMetrics()
        );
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

        // Every string image spans the full board width.
        stringHighE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringLowE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);

        // Boundaries are scaled by heightFactor and DENSITY before applyDimension multiplies by
        // density again, matching onTouch's conversion of touch pixels.
        final float step = 1.0f;

        // Band tops sit at 0, 84, 168, 251, 336 and 416 units with the bottom at 500; at
        // heightFactor 0.5 and density 2 the B band starts at 168.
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

        // String centres sit at 43, 125, 209, 290, 375 and 456 units, each inside its band.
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

        // Left-handed edges run down from 2046 units at the open end; only these branches set the
        // fret 23 values.
        if (isLeftHanded) {

            if (SoundManager.guitarType.equals("CLASSICAL")) {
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
                END_FRET_22_PX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 47.0f * widthFactor * DENSITY,
                        resources.getDisplayMetrics()
                );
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
            // Right-handed edges start at 0 and rise, with slightly different tables for the two
            // guitar types.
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

        // 8 units of fret wire in pixels: at widthFactor 0.5 and density 2, 4 dp or 8 pixels.
        FRET_WIDTH = 8.0f;
        FRET_WIDTH = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, FRET_WIDTH * 1.0f * widthFactor,
                resources.getDisplayMetrics()
        );

        // 60 units of box height: 30 dp, 60 pixels at heightFactor 0.5 and density 2;
        // getHighlightPosition subtracts half of it.
        HIGHLIGHT_HEIGHT = 60;
        float fHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, HIGHLIGHT_HEIGHT * 1.0f * heightFactor,
                resources.getDisplayMetrics()
        );
        HIGHLIGHT_HEIGHT = Float.valueOf(fHeight).intValue();

        float widthPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2048.0f * 1.0f * widthFactor,
                resources.getDisplayMetrics()
        );
        // Same board size as computed above, truncated to whole pixels.
        ON_MEASURE_WIDTH = Float.valueOf(widthPx).intValue();

        float heightPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 500.0f * 1.0f * heightFactor,
                resources.getDisplayMetrics()
        );
        ON_MEASURE_HEIGHT = Float.valueOf(heightPx).intValue();
    }

	@Override
	protected void onDestroy() {
		// Static state outlives the instance, so challenge and dialog state are reset and
		// highlight views released before the next visit.
		isResultDialogInView = false;
		counterInChallenge = -1;
		// An unanswered challenge is not carried into the next visit, which may open at another
		// level or root.
		isAgainWanted = false;
		hasResultDisplayed = true;
		lastTuneHighlightView = null;
		userPlayedHighlightView = null;
		super.onDestroy();
		// Set after super so the playback thread's loop stops at its next note.
		isStopDesired = true;
	}

	@Override
	protected void onStop() {
        // Stops playback and sounds, then strips the view tree; onStart sets the content view
        // again and onResume rebinds every view.
        Log.v("learntomaster","onStop selected");
		super.onStop();
		isStopDesired = true;
		if (soundManager!=null){
			soundManager.stopSounds();
		}
		// Requires the layout to contain R.id.rootView.
		unbindDrawables(findViewById(R.id.rootView));
		
		// Garbage collect to free up the memory.
 	   System.gc();
		
	}

	@Override
	protected void onPause() {
        Log.v("learntomaster","onPause selected");
		// Stopping here covers a pause that is not followed by a stop.
		isStopDesired = true;
		if (soundManager!=null){
			soundManager.stopSounds();
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Recreates the view tree onStop's unbindDrawables removed; all view lookups therefore
		// happen in onResume, which runs after this.
		setContentView(R.layout.scales_game);
	}

	private void unbindDrawables(View view) {
	    // Detaches background callbacks depth first, then removes a group's children once each has
	    // been processed.
	    if (view.getBackground() != null) {
	    	view.getBackground().setCallback(null);
		}
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	        	unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}

	private void writeScore(){
		
		// If there is nothing to write just leave
		if (totalNumberOfConfirms == 0){
			return;
		}
		
		// Builds the progress key from level and root labels and adds this session's counts to any
		// stored ones; nothing is written when no confirms were made.
		String rootNotePart = " at Root Note:"+rootNoteValues[rootNotesIdx] ;
		
		// My Random is stored as its ticked roots: C and G give ' at Root Note:Random (C,G)', the
		// form onResume parses back into flags.
		if (rootNotePart.contains("My Random Root Notes")){
			rootNotePart = " at Root Note:Random (";
			for (int i=0; i<userDefinedRootNoteFlags.length;i++){
				if (userDefinedRootNoteFlags[i]){
					String rootNoteItem = rootNoteRandomPoolAll[i];
					rootNotePart = rootNotePart + rootNoteItem + ",";
				}
			}
			rootNotePart = rootNotePart.substring(0,rootNotePart.length()-1 );
			rootNotePart = rootNotePart + ")";
		}
		
		// If the level selected is my focus group then add on the scales selected.
		String levelPart = levelArray[levelIdx];
		// Focus-group levels list their shortened scale names, e.g. 'My Focus Group:X, Y'; the
		// final ', ' is cut afterwards.
		if ("My Focus Group".equals(levelPart)){
			levelPart = levelPart + ":";
			
			for (int i=0; i<userDefinedScaleFlags.length;i++){
				if (userDefinedScaleFlags[i]){
					String[] scaleNameComponents = allScaleNamesArray[i].split(" ");
					String adjustedScaleName = "";
					if (scaleNameComponents.length == 4 ){
						adjustedScaleName = scaleNameComponents[1] + scaleNameComponents[2];
					}else if (scaleNameComponents.length == 3 ){
						adjustedScaleName = scaleNameComponents[1];
					}
					levelPart = levelPart + adjustedScaleName + ", ";
				}
			}
			levelPart = levelPart.substring(0,levelPart.length() -2 );
		}
		
		
		TreeMap<String, String> progressMap = (TreeMap<String, String>) ProgressHelper.openProgressMapFromPrefs(getApplicationContext());
		// Example key: '1|Beginner at Root Note:C'.
		String exerciseLevelKey = "1|"+levelPart+rootNotePart;
		// Trend is 1 for a new key or a better percentage, 2 for an equal one and 3 for a worse
		// one.
		int trend = 1;
		int existingNumberCorrect = 0;
		int existingTotalNumber = 0;
		if (progressMap.containsKey(exerciseLevelKey)){
			// there is already a value found for the previous score so compare the new one with it and get the trend value
			String existingValue = progressMap.get(exerciseLevelKey);
			existingNumberCorrect = ProgressHelper.getNumberCorrectFromValue(existingValue);
			existingTotalNumber = ProgressHelper.getTotalNumberFromValue(existingValue);
			
			float existingPercent = 100f * existingNumberCorrect / (float) existingTotalNumber;
			float newPercent = 100f * numberCorrect / (float) totalNumberOfConfirms;
			
			if (newPercent < existingPercent){
				trend = 3;
			} else if (newPercent == existingPercent){
				trend = 2;
			} 
		}
		// Add the new score onto any existing score and store it to the map
        int accumulatedNumberCorrect = existingNumberCorrect + numberCorrect;
        int accumulatedTotalNumber = existingTotalNumber + totalNumberOfConfirms;
        // Stored 6 of 10 (60%) and a session of 3 of 4 (75%) keep trend 1 and store '9|14|1'.
        String newValue =  accumulatedNumberCorrect +"|"+ accumulatedTotalNumber +"|"+trend;
        progressMap.put(exerciseLevelKey, newValue);
        ProgressHelper.saveProgressObjectViaJSON(progressMap, getApplicationContext());
        
        // Resets the session so the next writeScore does not count these confirms again.
        numberCorrect = 0;
        totalNumberOfConfirms = 0;
	}

	@Override
	public void onBackPressed() {
        Log.v("learntomaster","onBackPressed selected");
		// Stops playback and sound and saves the session score before the activity finishes.
		isStopDesired = true;
		isResultDialogInView = false;
		
		if (soundManager!=null){
			soundManager.stopSounds();
		}
		
		writeScore();
		
		super.onBackPressed();
	}

	/**
	 * Scales the view vertically back to its size while fading it in.
	 * 
	 * @param v
	 */
	public void scaleWithOpacityView(View v) {

		// String-specific pivot and starting stretch: the low E image starts at twice its height
		// and shrinks toward a pivot 99.55% of the way down itself; the others start from 3 or 2.5
		// times.
		float startYAxis = 3.0f;
		float yRelativeToSelf = .99f; // default for the strings not handled below

		if (v.getId() == R.id.d_string) {
			yRelativeToSelf = .993f;
		}else if (v.getId() == R.id.a_string){
			yRelativeToSelf = .995f;
			startYAxis = 2.5f;
		}else if (v.getId() == R.id.low_e_string){
			yRelativeToSelf = .9955f;
			startYAxis = 2.0f;
		}
		
		// Only the y axis scales; x stays at 1 throughout.
		Animation overall = new ScaleAnimation(
                1, //from
                1f,// to 
                startYAxis, // from  
                1,// to
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                yRelativeToSelf);
        // fillAfter false returns the view to its normal drawing when the animation ends.
        overall.setFillAfter(false);
        overall.setInterpolator(new DecelerateInterpolator());
        overall.setDuration(2000);
        
        // Fades from 75% to full opacity over the same 2000 ms.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.75f, 1.0f);
        fadeInAnimation.setDuration(2000);
        fadeInAnimation.setFillAfter(false);
        
        AnimationSet animationSet = new AnimationSet(true); //true means the children share the set's interpolator
        animationSet.addAnimation(overall);
        animationSet.addAnimation(fadeInAnimation);
        v.startAnimation(animationSet);
	}

	 private ImageView getImageViewFromNote(Note note){
		 // Picks the string image from the string number in getFretPosition; numbers outside 1 to
		 // 6 fall back to the high E image.
		 int[] fretLocation = note.getFretPosition();
		 int i = fretLocation[0];
		 int string = fretLocation[1];

			if (string == 1) {
				return stringHighE;
			} else if (string == 2) {
				return stringB;
			} else if (string == 3) {
				return stringG;
			} else if (string == 4) {
				return stringD;
			} else if (string == 5) {
				return stringA;
			} else if (string == 6) {
				return stringLowE;
			}
		 
		return stringHighE;
	 }

}

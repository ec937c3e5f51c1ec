/*
 * Runs the chord jam screen. The user picks a root note, a scale and open or bar chords, seven
 * buttons show the chords of that key, and touching or sliding across the fretboard plays the
 * notes of the chosen chord. onResume binds the views, reads preferences through
 * bringInDefaultPrefs, and has adjustFretboard size the images and compute the static string and
 * fret pixel bounds; getHighlightPosition and getGuitarStringTouchDown need those bounds. Touches
 * go through playNoteByUser, which sounds notes off the UI thread and, while recording, adds timed
 * notes to recordingNotes. Recordings are saved as small XML files in the app's files directory
 * and read back with a pull parser, while playback and background music run on worker threads that
 * stop once isStopDesired is set.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Chord;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.managers.ChordsManager;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

//===================================================================================================
// Lets the user choose a key and a chord with buttons and play the chord notes on the fretboard.
// Bar chords also show a strummer.
//===================================================================================================
public class ChordJamActivity extends Activity implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

  public static final String LOG_TAG = "learntomaster";
  /**
   * Width of the fretboard area in pixels, set by adjustFretboard; for left-handed bar chords it
   * also includes the strummer width.
   */
  public static int ON_MEASURE_WIDTH;
  /**
   * Height of the fretboard area in pixels, 500 dip scaled by heightFactor, set by
   * adjustFretboard.
   */
  public static int ON_MEASURE_HEIGHT;
  /**
   * Extra width used in the getHighlightPosition formulas; adjustFretboard sets it to 0 for both
   * chord types, so a highlight spans exactly one fret.
   */
  private static float FRET_WIDTH;
  /**
   * Height in pixels of a note highlight, 60 dip times heightFactor; getHighlightPosition centres
   * a highlight on its string by subtracting half of it.
   */
  private static int HIGHLIGHT_HEIGHT;
  /**
   * Labels of the open/save dialog; openSaveTune compares the chosen label with these constants to
   * decide which action to run.
   */
  private static final String OPEN_MUSIC = "Open Music";
  private static final String OPEN_RECORDING = "Open Recording";
  private static final String SAVE_RECORDING = "Save Recording";
  private HapticManager mHapticManager;
  private SoundManager soundManager;
  private ChordsManager chordsManager;
  private ScalesManager scalesManager;

  // Views.
  private TextView headerTextView;
  private ImageView playStopView;
  private ImageView recordStopView;
  private ImageView stringHighE;
  private ImageView stringB;
  private ImageView stringG;
  private ImageView stringD;
  private ImageView stringA;
  private ImageView stringLowE;
  private Button chordButtonOne;
  private Button chordButtonTwo;
  private Button chordButtonThree;
  private Button chordButtonFour;
  private Button chordButtonFive;
  private Button chordButtonSix;
  private Button chordButtonSeven;
  private Button chordButtonEight;
  /**
   * The metronome button and its drum images are static so that the static greenLight and redLight
   * can swap the image; onDestroy clears them.
   */
  private static ImageView clickView;
  private static Drawable redDrum;
  private static Drawable greenDrum;
  private static Drawable blueDrum;
  private static Drawable recordingOn;
  private static Drawable recordingOff;
  private static Drawable playingOn;
  private static Drawable playingOff;
  /**
   * Highlight views held statically; onDestroy drops them only when they belong to the instance
   * being destroyed.
   */
  private static CustomDrawableView lastTuneHighlightView;
  /**
   * The newest highlight added by playNoteByUser; a new touch-down removes it at once instead of
   * waiting for its timed removal.
   */
  private static CustomDrawableView userPlayedHighlightView;

  // Key, scale and chord selection.
  private static int rootNotesIdx = 0;
  /**
   * Root notes offered by setRootNoteOfKey. rootNotesIdx indexes this array and is found by
   * looking up the saved root note, giving -1 when the saved value is not listed.
   */
  private static String[] rootNoteValues = { "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B" };
  private static String rootNote = "C";
  /**
   * Scale titles for the current root note from ScalesManager; scaleNamesIdx selects one, and
   * populateChordButtons reads that title to choose major, minor or harmonic minor chords.
   */
  private static String[] scaleNames;
  private static int scaleNamesIdx = 0;
  /**
   * True when the chosen scale is spelled with flats; getChordText then respells sharp chord
   * names, so A# becomes Bb.
   */
  public static boolean isAFlatScale = false;
  public static String scaleTitle = "C Major";
  /**
   * Chords built by ChordsManager for the root note and chord type; rebuilt on every key, root or
   * type change.
   */
  private static List<Chord> chords = new ArrayList<Chord>();
  /**
   * The chord whose notes are highlighted and played by touch; replaced whenever a chord button or
   * dialog choice changes it.
   */
  private static Chord currentChord = null;
  private static String[] chordNames;
  private static int chordNamesIdx = 0;
  /**
   * 0 selects open chords on a 6-fret board, 1 selects bar chords on the 14-fret board with the
   * strummer; bringInDefaultPrefs clamps larger saved values to 1.
   */
  private static int chordTypeIdx = 0;
  private static String[] chordTypeValues = { "Open", "Bar" };
  /**
   * Whether the first chord's title contains flats; bar chord titles are prefixed with the root
   * note before the check.
   */
  public static boolean hasFlatNotes = false;

  // Open/save choices.
  private static int openSaveIdx = 0;
  /**
   * Order sets the dialog rows; openSaveIdx keeps the last chosen row, which is preselected the
   * next time the dialog opens.
   */
  private static String[] openSaveValues = { OPEN_RECORDING, SAVE_RECORDING, OPEN_MUSIC };

  // Playback, recording and click state.
  public static boolean isPlaying = false;
  /**
   * Set to ask playTune's loop to quit before its next note; the play thread, the play button or
   * the music completion listener resets it.
   */
  public static boolean isStopDesired = false;
  /**
   * Whether the metronome started with SoundManager.startClick is running; the click button
   * toggles it.
   */
  public static boolean isClicking = false;
  /**
   * Playback volume in percent from preferences; divided by 100 for SoundManager and MediaPlayer,
   * so 80 gives 0.8.
   */
  public static int playAlongVolume = 100;
  /**
   * Playback speed in percent; note waits are scaled by 100 / speed, so 200 halves every gap and
   * 50 doubles it.
   */
  public static int playAlongSpeed = 100;
  public static boolean isHighlightFirstNoteOn = false;
  public static boolean isHighlightAllNotesOn = true;
  public static boolean isRecording = false;
  /**
   * Set by a long press on the metronome button so the click that can follow is ignored while
   * ClickActivity opens; onResume sets it back to false.
   */
  public static boolean disableClickButton = false;
  public static boolean isLeftHanded = false;

  // Background music.
  private static MediaPlayer mediaPlayer = new MediaPlayer();
  /**
   * Paths and display names found by scanMusicOnDevice; kept for the life of the process, so
   * openMusic scans only while the path list is empty.
   */
  private static List<String> musicFilePaths = new ArrayList<String>();
  private static List<String> musicFileNames = new ArrayList<String>();
  /**
   * Row of the last chosen music file, preselected next time; it indexes the sorted name list.
   */
  private static int musicFileNameIdx = 0;
  /**
   * True once a music file was picked, so the play button plays that file instead of notes.
   * Starting or stopping a recording, or opening the open/save dialog, clears it.
   */
  private static boolean isMp3Loaded = false;
  /**
   * Full path of the chosen music file, matched in openMusic from the chosen display name.
   */
  private static String chosenPathToFile;

  // Fretboard measurements.
  public static float DENSITY = 1.0f;
  /**
   * Top of each string's touch band. adjustFretboard computes each as dip value times heightFactor
   * times DENSITY, then converts it from dip once more; onTouch converts touch y from dip as well,
   * so both sides compare in the same units.
   */
  public static float START_HIGH_E_1_STRING_PX = 0f;
  public static float START_B_2_STRING_PX = 0f;
  public static float START_G_3_STRING_PX = 0f;
  public static float START_D_4_STRING_PX = 0f;
  public static float START_A_5_STRING_PX = 0f;
  public static float START_LOW_E_6_STRING_PX = 0f;
  public static float END_LOW_E_STRING_PX = 0f;
  /**
   * Centre of each string, in the same units as the bands above; getHighlightPosition divides by
   * DENSITY to place highlights.
   */
  public static float MIDDLE_HIGH_E_1_STRING_PX = 0f;
  public static float MIDDLE_B_2_STRING_PX = 0f;
  public static float MIDDLE_G_3_STRING_PX = 0f;
  public static float MIDDLE_D_4_STRING_PX = 0f;
  public static float MIDDLE_A_5_STRING_PX = 0f;
  public static float MIDDLE_LOW_E_6_STRING_PX = 0f;
  /**
   * Left edge of each fret in pixels times DENSITY, set by adjustFretboard. Right-handed values
   * grow with the fret number, left-handed values shrink, and frets past the board's last one
   * collapse onto its edge.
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
  public static float END_FRET_22_PX = 0f;
  /**
   * adjustFretboard sets neither fret 23 value; getHighlightPosition reads them only for fret 22
   * on a left-handed board.
   */
  public static float START_FRET_23_PX = 0f;
  public static float END_FRET_23_PX = 0f;
  /**
   * Fraction of the 500-dip fretboard image height used on screen; all string, fret and highlight
   * sizes are scaled by it. bringInDefaultPrefs computes it on phones and reads it from
   * preferences on tablets.
   */
  private static float heightFactor = 0.5f;
  private static SharedPreferences sharedPrefs = null;
  /**
   * Bound to the main looper, so greenLight and redLight can be called from any thread and still
   * change the view on the UI thread.
   */
  static final Handler mScreenButtonHandler = new Handler(Looper.getMainLooper());
  /**
   * Milliseconds the coloured drum image stays before the button reverts to blue.
   */
  private static int clickDelayForLight = 100;

  private String content;
  /**
   * Notes captured while recording, each given the time until the next note as its duration;
   * replaced by a new list when recording starts.
   */
  private List<Note> recordingNotes = new ArrayList<Note>();
  /**
   * Notes parsed from an opened file; played instead of recordingNotes while isSongLoadedFromFile
   * is true.
   */
  private List<Note> savedAndOpenedNotes = new ArrayList<Note>();
  /**
   * Counts notes started in this recording; the first note has no earlier note to store, so
   * storing starts from the second.
   */
  private int notesInRecording = 0;
  /**
   * Wall-clock time of the last note started while recording; a note's duration is the gap to the
   * next note or to pressing stop.
   */
  private long timeMSLastPlayedUserNote = 0l;

  // Possible files that could be played, both from user playing and loading.
  public static final String FILE_DIR = "/GuitarTutor_ChordJam";
  /**
   * Tune titles collected by openTune from the saved files; the chosen title is also used as the
   * name of the file to open.
   */
  private static String[] fileNames;
  private static int fileNamesIdx = 0;

  // If true the opened notes are played back instead of the recorded ones.
  private boolean isSongLoadedFromFile = false;
  /**
   * Application context, used for toasts shown from dialog callbacks and worker threads.
   */
  public Context context = null;
  public Resources resources = null;
  // The last note that was played.
  private Note lastPlayedUserNote = null;
  /**
   * Kept when the finger lifts. Stopping a recording stores this note.
   */
  private Note lastPlayedUserNoteBeforeActionUp = null;
  private ImageView guitarFretboard;
  private RelativeLayout fretboardLayout;
  /**
   * Time of the previous move event; two moves in the same millisecond make onTouch pause briefly.
   */
  private long mLastTouchTime = 0L;
  private ImageView guitarStrummer;
  /**
   * Converted y of the previous touch event; the sign of the change tells the strum direction.
   */
  private float lastY = 0;
  /**
   * Direction of the current strum, one of the three constants below; reset to NO_STRUM on touch
   * down and up.
   */
  private int strumState = 0;
  private static final int NO_STRUM = 0;
  private static final int STRUM_TO_HIGH_NOTE = 1;
  private static final int STRUM_TO_LOW_NOTE = 2;
  /**
   * Highlight views for the current chord's notes; removed together when the chord changes.
   */
  private Set<CustomDrawableView> highlightChordNotesDrawableSet = new HashSet<CustomDrawableView>();
  /**
   * Highlight views for notes the user played; each is also removed by a timer three seconds after
   * it appears.
   */
  private Set<CustomDrawableView> highlightPlayingDrawableSet = new HashSet<CustomDrawableView>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features have to be requested before setContentView, so the title bar is dropped
    // first.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.chord_jam);

    // Shared manager instances; onResume and the touch and click handlers use these without
    // further checks.
    soundManager = SoundManager.getInstance(this, false);
    mHapticManager = HapticManager.getInstance(this);
    chordsManager = ChordsManager.getInstance(this);
    context = this.getApplicationContext();
    resources = this.getResources();

    // Setup scales for current Root note.
    scalesManager = ScalesManager.getInstance(this);
    // Uses whatever rootNote the static field held before preferences are read; onResume builds
    // the scales again after bringInDefaultPrefs.
    scalesManager.initScales(rootNote, true);
    scaleNames = scalesManager.getScalesNamesArray();

    // This is all the information about how big we can make the necessary components.
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = this.getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    display.getMetrics(metrics);

    // Returns the screen/display's density dpi.
    int myDensityDPI = metrics.densityDpi;

    // DENSITY feeds adjustFretboard's bounds and onTouch; bringInDefaultPrefs sets it again on
    // phones.
    DENSITY = metrics.density;

    // Returns the screen/display's density.
    float myDisplayDensity = metrics.scaledDensity;
    int myWidthPixels = metrics.widthPixels;
    int myHeightPixels = metrics.heightPixels;

    // Returns the exact physical pixels per inch on the screen of the X dimension.
    float myXDPI = metrics.xdpi;

    // Returns the exact physical pixels per inch on the screen of the Y dimension.
    float myYDPI = metrics.ydpi;
    // The volume keys control the music stream while this screen is showing.
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // Read in default user preferences.
    sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    // sharedPrefs and resources are both set above because bringInDefaultPrefs reads them.
    bringInDefaultPrefs();

    // Stop screen from dimming
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Asks for external storage write access; the result only produces a toast in
    // onRequestPermissionsResult.
    requestPermissions();

  }

  @Override
  protected void onResume() {
    super.onResume();

    // Hides the status and navigation bars again; each dialog callback also calls this once its
    // dialog closes.
    setImmersiveStickyMode();

    // Views are looked up on every resume because onStart inflates the layout again, replacing the
    // previous views.
    fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);

    guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
    // Both the fretboard and the strummer feed onTouch, so sliding over either plays the chord.
    guitarFretboard.setOnTouchListener(this);

    guitarStrummer = (ImageView) findViewById(R.id.strummer);
    guitarStrummer.setOnTouchListener(this);

    headerTextView = (TextView) findViewById(R.id.headerText);

    stringHighE = (ImageView) findViewById(R.id.high_e_string);
    stringB = (ImageView) findViewById(R.id.b_string);
    stringG = (ImageView) findViewById(R.id.g_string);
    stringD = (ImageView) findViewById(R.id.d_string);
    stringA = (ImageView) findViewById(R.id.a_string);
    stringLowE = (ImageView) findViewById(R.id.low_e_string);

    // Buttons
    (findViewById(R.id.back_arrow_view)).setOnClickListener(this);
    (findViewById(R.id.choose_key_view)).setOnClickListener(this);
    (findViewById(R.id.scale_highlight_view)).setOnClickListener(this);
    (findViewById(R.id.position_view)).setOnClickListener(this);
    (findViewById(R.id.play_tune_view)).setOnClickListener(this);
    (findViewById(R.id.record_stop_view)).setOnClickListener(this);
    (findViewById(R.id.open_save_view)).setOnClickListener(this);
    (findViewById(R.id.click_view)).setOnClickListener(this);

    // Allow long presses on this item as we want to do two different things based on short or long press.
    (findViewById(R.id.click_view)).setOnLongClickListener(this);

    chordButtonOne = (Button) findViewById(R.id.chord_button_1);
    chordButtonTwo = (Button) findViewById(R.id.chord_button_2);
    chordButtonThree = (Button) findViewById(R.id.chord_button_3);
    chordButtonFour = (Button) findViewById(R.id.chord_button_4);
    chordButtonFive = (Button) findViewById(R.id.chord_button_5);
    chordButtonSix = (Button) findViewById(R.id.chord_button_6);
    chordButtonSeven = (Button) findViewById(R.id.chord_button_7);
    chordButtonEight = (Button) findViewById(R.id.chord_button_8);

    chordButtonOne.setOnClickListener(this);
    chordButtonTwo.setOnClickListener(this);
    chordButtonThree.setOnClickListener(this);
    chordButtonFour.setOnClickListener(this);
    chordButtonFive.setOnClickListener(this);
    chordButtonSix.setOnClickListener(this);
    chordButtonSeven.setOnClickListener(this);
    chordButtonEight.setOnClickListener(this);

    // getChordText handles scale degrees 1 to 7, so only seven chord buttons are shown.
    chordButtonEight.setVisibility(View.INVISIBLE);

    // Tablet value; bringInDefaultPrefs below sets heightFactor again, from preferences on
    // tablets.
    if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
      heightFactor = 0.75f;
    }

    setHeaderText("Choose a Key and Jam");

    // Setup images.
    clickView = (ImageView) findViewById(R.id.click_view);
    redDrum = ContextCompat.getDrawable(this, R.drawable.click_red);
    greenDrum = ContextCompat.getDrawable(this, R.drawable.click_green);
    blueDrum = ContextCompat.getDrawable(this, R.drawable.click);

    recordStopView = (ImageView) findViewById(R.id.record_stop_view);
    recordingOn = ContextCompat.getDrawable(this, R.drawable.record_on);
    recordingOff = ContextCompat.getDrawable(this, R.drawable.record);

    playStopView = (ImageView) findViewById(R.id.play_tune_view);
    playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
    playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

    // Read in default user preferences.
    bringInDefaultPrefs();
    // Preferences are read on every resume so changes made in SettingsActivity apply, which also
    // resets the play and record flags. adjustFretboard must run before any highlight is drawn, as
    // it computes the string and fret bounds that getHighlightPosition reads.
    adjustFretboard();

    // Setup scales for current Root note, default is to create all scale data.
    scalesManager.initScales(rootNote, true);
    scaleNames = scalesManager.getScalesNamesArray();

    // Choose default Scale.
    Scale scale = (Scale) scalesManager.getScales().get(scaleNamesIdx);
    // scaleNamesIdx survives across resumes, so the scale at the same position in the rebuilt list
    // is chosen.
    scaleTitle = scale.getTitle();
    isAFlatScale = Note.isAFlatScale(scaleTitle);
    disableClickButton = false;

    // The chord list depends only on root note and chord type; the scale affects the button
    // labels.
    chords.clear();
    chords = new ArrayList<Chord>();
    chords = this.chordsManager.initChords(rootNote, chordTypeIdx);
    createChordNamesArray();
    chordNamesIdx = 0;
    // Provisional; currentChord is looked up again below from the first button's label.
    currentChord = chords.get(chordNamesIdx);
    chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);

    // Bar chord titles need the root note to tell whether they contain flats.
    if (chordTypeIdx != 0) {
      hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
    } else {
      hasFlatNotes = Note.isAFlatChord(currentChord.getTitle());
    }

    // populateChordButtons needs scaleNames and isAFlatScale set above to compute the labels.
    cleanAllChordButtons();
    populateChordButtons();

    // The chord is found by the label text that getChordText produced, through the open or bar
    // lookup in ChordsManager.
    if (chordTypeIdx == 0) {
      currentChord = chordsManager.getOpenChord((chordButtonOne).getText().toString());
    } else {
      currentChord = chordsManager.getBarChord((chordButtonOne).getText().toString());
    }
    // The old chord's highlight views are removed before the new ones are added, otherwise both
    // chords would show.
    unhighlightAllNotesInCurrentChord();
    highlightNotesInCurrentChord();

    setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    Log.v(ChordJamActivity.LOG_TAG, "onWindowFocusChanged called");
  }

  /**
   * On API 19 and later hides the navigation and status bars; sticky mode lets them reappear
   * briefly on a swipe and hide again by themselves.
   */
  public void setImmersiveStickyMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().getDecorView()
              .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
  }

  /**
   * Reads the play, highlight, guitar, root note, handedness and chord type preferences into the
   * static fields and computes heightFactor. It also resets the record and play flags, which a
   * screen opened from here can leave set.
   */
  private void bringInDefaultPrefs() {

    // Synch up on recording, playing and click flags (as they might have been left in a non-standard state coming back from a
    // lower hierarchy panel).
    isRecording = false;
    isPlaying = false;
    isStopDesired = false;

    // Volume and speed are stored as strings and parsed with Integer.parseInt.
    String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
    playAlongVolume = Integer.parseInt(strPlayAlongVolume);

    String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed);
    playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);

    isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
    isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
    SoundManager.guitarType = sharedPrefs.getString("Key_Guitar", MenuActivity.defaultGuitar);
    rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
    // indexOf gives -1 for a saved root not in rootNoteValues; the root dialog then opens with no
    // row checked.
    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
    isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);

    // Only two chord types exist, 0 open and 1 bar, so larger saved values are clamped below.
    chordTypeIdx = sharedPrefs.getInt("Key_Chord_Type_Idx", MenuActivity.defaultChordTypeIdx);

    if(chordTypeIdx > 1) {
      chordTypeIdx = 1;
    }

    // Phones fit the 500-dip fretboard image into the screen height minus a 32-dip header and a
    // 2-dip spacer. Example: 720 px high at density 2 leaves 720 - 64 - 4 = 652 px against a 1000
    // px image, so heightFactor is 0.652.
    if (!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet) {
      // Dynamically set the fretboard height so that it fits into the landscape view.
      DisplayMetrics metrics = resources.getDisplayMetrics();
      WindowManager windowManager = this.getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      display.getMetrics(metrics);

      DENSITY = metrics.density;

      int myHeightPixels = metrics.heightPixels;

      float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());

      float spacerPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics());
      float totalNonFretboardPixels = appHeaderPixels + spacerPixels;
      float heightForFretboardPixels = myHeightPixels - totalNonFretboardPixels;

      float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());

      heightFactor = (heightForFretboardPixels / fretboardImageHeightPixels);
      // Capped at 1 so the fretboard is not scaled above its 500-dip design height.
      if (heightFactor > 1f) {
        heightFactor = 1f;
      }

      Log.v(ChordJamActivity.LOG_TAG, " appHeaderPixels:" + appHeaderPixels + " spacerPixels:" + spacerPixels + " totalNonFretboardPixels:" + totalNonFretboardPixels
              + " fretboardImageHeightPixels:" + fretboardImageHeightPixels + " heightForFretboardPixels:" + heightForFretboardPixels + " heightFactor:" + heightFactor);
    } else {
      // Tablets use the fretboard height preference instead, a fraction stored as text and parsed
      // as a float.
      String strFretboardHeight = sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight);
      heightFactor = Float.parseFloat(strFretboardHeight);
    }

  } // end bringInDefaultPrefs()


  @Override
  protected void onStop() {
    // Stops playback, metronome and music, then strips the views and their drawable callbacks from
    // the layout; onStart inflates a fresh layout when the screen comes back.
    Log.v(ChordJamActivity.LOG_TAG, "onStop selected");
    super.onStop();
    // playTune's loop sees this before its next note and ends.
    isStopDesired = true;
    isClicking = false;

    if(soundManager != null) {
      soundManager.stopSounds();
      soundManager.stopClickImmediately();
    }

    if(mediaPlayer != null) {
      if(mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
    }

    // Release the drawables of all views to free memory.
    unbindDrawables(findViewById(R.id.rootView));
    System.gc();
  }

  @Override
  protected void onPause() {
    Log.v(ChordJamActivity.LOG_TAG, "onPause selected");
    super.onPause();
    // Same stopping as onStop but the views are kept, so audio ends as soon as the screen is
    // covered.
    isStopDesired = true;
    isClicking = false;

    if(soundManager != null) {
      soundManager.stopSounds();
      soundManager.stopClickImmediately();
    }

    if(mediaPlayer != null) {
      if(mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
    }

  }

  @Override
  public void onStart() {
    super.onStart();
    // Inflates the layout again, replacing the tree that onStop emptied; onResume then binds the
    // new views.
    setContentView(R.layout.chord_jam);
  }

  /**
   * A method to free the allocated memory for the resources
   *
   * @param view
   */
  private void unbindDrawables(View view) {
    // Walks the view tree depth first: clears each background's callback so the drawable no longer
    // refers to its view, then removes all children of each group once they were visited.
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

  @Override
  public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    // Cleared first because this runs each time the menu is prepared; inflating again without
    // clearing would add the items twice.
    menu.clear();
    MenuInflater mi = this.getMenuInflater();
    mi.inflate(R.menu.play_game_menu, menu);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {

    // Handle activity menu-based selections.
    if (item.getItemId() == R.id.options) {
      Log.v(ChordJamActivity.LOG_TAG, "Settings selected");
      showOptions();
    } else if (item.getItemId() == R.id.help) {
      showHelp();
    } else if (item.getItemId() == R.id.menu) {
      this.onBackPressed();
    }

    // True is returned for every item, known or not, marking the selection as handled.
    return true;
  }

  /**
   * Runs on the worker thread started by the play button and blocks it with sleeps between notes.
   * It plays the opened notes when isSongLoadedFromFile is true, otherwise the recording;
   * isStopDesired is checked before each note, so a stop takes effect once the current note's wait
   * ends.
   */
  private void playTune() {
    Log.v(ChordJamActivity.LOG_TAG, "playTune called");

    // View changes are posted to the UI thread because this method runs on a worker thread.
    this.runOnUiThread(new Runnable() {
      public void run() {
        unhighlightAllNotesCurrentlyPlaying();
        unhighlightAllNotesInCurrentChord();
      }
    });

    setHeaderText("playing...");

    List<Note> notes;
    if (isSongLoadedFromFile) {
      notes = savedAndOpenedNotes;
    } else {
      notes = recordingNotes;
    }

    if (notes != null && notes.size() >= 1) {
      // The index runs from 1, so notes.get(i - 1) visits every note once, in order.
      for (int i = 1; i <= notes.size(); i++) {

        if (isStopDesired) {
          setHeaderText("Guitar Tutor");
          break;
        }

        final Note note = notes.get(i - 1);
        // Volume in percent becomes a 0..1 factor, for example 80 becomes 0.8.
        soundManager.playSound(note, (float) playAlongVolume / (float) 100, false);

        // Wait for the length of the note, in an 80% and a 20% part.
        try {
          // Example: a 500 ms note at speed 50 waits 0.8 * 500 * 2 = 800 ms and then 200 ms, one
          // second in all; at speed 200 the waits are 200 and 50 ms.
          Float fDuration = 0.8f * note.getDurationMS() * (100f / playAlongSpeed);
          long lDuration = fDuration.longValue();
          Thread.sleep(lDuration);
        } catch (InterruptedException e) {
        }

        try {
          Float fDuration = 0.2f * note.getDurationMS() * (100f / playAlongSpeed);
          long lDuration = fDuration.longValue();
          Thread.sleep(lDuration);
        } catch (InterruptedException e) {
        }
      }

      // After the last note, or after a stop, the first chord is made current again and its
      // highlights redrawn.
      this.runOnUiThread(new Runnable() {
        public void run() {
          resetChordButtonsWithFirstPressed();
        }
      });

    } else {
      this.runOnUiThread(new Runnable() {
        public void run() {
          Toast.makeText(context, "There are no notes in this recording.", Toast.LENGTH_LONG).show();
          setHeaderText("Guitar Tutor");
        }
      });
    }
  }

  /**
   * Makes the first button's chord current, updates the header and replaces all highlights; it
   * changes views, so callers run it on the UI thread.
   */
  private void resetChordButtonsWithFirstPressed() {

    if (chordTypeIdx == 0) {
      currentChord = chordsManager.getOpenChord((chordButtonOne).getText().toString());
    } else {
      currentChord = chordsManager.getBarChord((chordButtonOne).getText().toString());
    }

    setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
    unhighlightAllNotesCurrentlyPlaying();
    unhighlightAllNotesInCurrentChord();
    highlightNotesInCurrentChord();
  }


  /**
   * Dialog that picks a scale from scaleNames for the current root note. A choice rebuilds the
   * chords, relabels the buttons for that scale's type and flats, makes the first chord current
   * and redraws its highlights.
   */
  private void selectKey() {
    AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Select Key")
            .setSingleChoiceItems(scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                scaleNamesIdx = whichButton;
                scaleTitle = scaleNames[scaleNamesIdx];
                isAFlatScale = Note.isAFlatScale(scaleTitle);
                chords.clear();
                chords = new ArrayList<Chord>();
                // Chords depend on root note and type, not on the scale, so a scale change shows
                // through the button labels.
                chords = chordsManager.initChords(rootNote, chordTypeIdx);

                createChordNamesArray();
                chordNamesIdx = 0;
                currentChord = chords.get(chordNamesIdx);
                chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);

                // Bar chord titles need the root note to tell whether they contain flats.
                if (chordTypeIdx != 0) {
                  hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
                } else {
                  hasFlatNotes = Note.isAFlatChord(currentChord.getTitle());
                }

                cleanAllChordButtons();
                populateChordButtons();

                if (chordTypeIdx == 0) {
                  currentChord = chordsManager.getOpenChord((chordButtonOne).getText().toString());
                } else {
                  currentChord = chordsManager.getBarChord((chordButtonOne).getText().toString());
                }

                chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);
                unhighlightAllNotesInCurrentChord();
                highlightNotesInCurrentChord();

                setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");

                dialog.dismiss();
                setImmersiveStickyMode();
              }
            }).create();
    ad.getListView().setFastScrollEnabled(true);
    ad.show();
  }

  private void showHelp() {
    Intent intent = new Intent(this, ChordJamHelpActivity.class);
    this.startActivity(intent);
  }

  private void showOptions() {
    // Changes made in the settings screen are read back by bringInDefaultPrefs when onResume runs
    // again.
    Intent intent = new Intent(this, SettingsActivity.class);
    this.startActivity(intent);
  }

  /**
   * Builds the XML saved for a recording: a tune element whose title attribute is escaped, and one
   * self-closing note element per recorded note with sound name, duration in ms, fret and string,
   * for example duration 420, fret 3 and string 5. openTune reads the same attributes back.
   */
  private String getRiffContent(final String title) {
    // Initial capacity only; the buffer grows as needed.
    StringBuffer sb = new StringBuffer(1000);
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    sb.append("\n<tune title=\"" + escapeXml(title) + "\">");
    for (Note note : recordingNotes) {
      final String soundName = note.getSoundName();
      final int durationMS = note.getDurationMS();
      // A fret position is an array of fret then string, the order used throughout this class.
      int[] fretLocation = note.getFretPosition();
      final int fret = fretLocation[0];
      final int string = fretLocation[1];
      sb.append("\n<note name=\"" + soundName + "\" duration=\"" + durationMS + "\" fret=\"" + fret + "\" string=\"" + string + "\"/>");
    }
    sb.append("\n</tune>");
    return sb.toString();
  }

  /**
   * The ampersand is replaced first so the ampersands of the entities added afterwards are not
   * escaped a second time. Example: a title with an ampersand and two quotes comes out with the
   * amp entity and two quot entities.
   */
  private static String escapeXml(String text) {
    return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
  }

  /**
   * Mirror of escapeXml with the amp entity undone last, so an escaped entity text, such as an
   * ampersand followed by lt;, comes back as that literal text rather than as a bracket.
   */
  private static String unescapeXml(String text) {
    return text.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
  }

  /**
   * Sounds a chosen note: when recording, it first stores the previous note, then plays sound,
   * haptics and the string animation off the UI thread and adds a highlight at the note's fret
   * that is removed after three seconds. It adds a view to fretboardLayout directly, so it is
   * called on the UI thread.
   */
  private void playNoteByUser(final Note note, final float pressureFactor, final boolean stopOldNote) {
    if (note != null) {
      // While recording, the previous note is stored with its duration once the next note is played.
      if (isRecording) {

        // Example: note A at 0 ms and note B at 400 ms; when B arrives, a copy of A with duration
        // 400 is stored. A copy is stored because the same chord Note object is played again and
        // gets a new duration each time.
        if (notesInRecording >= 1 && lastPlayedUserNote != null) {
          long durationOfLastNote = System.currentTimeMillis() - timeMSLastPlayedUserNote;
          lastPlayedUserNote.setDurationMS((int) durationOfLastNote);
          Note noteToAdd = new Note(lastPlayedUserNote.getSoundName(), lastPlayedUserNote.getDurationMS());
          noteToAdd.setFretPosition(lastPlayedUserNote.getFretPosition());
          recordingNotes.add(noteToAdd);
        }

        timeMSLastPlayedUserNote = System.currentTimeMillis();
        // Counted after the check above, so the first note only starts the timer.
        notesInRecording++;
      }
      // Kept even when not recording; onTouch compares against it to skip repeats and to find
      // strum neighbours.
      lastPlayedUserNote = note;
    }

    // Each note gets its own thread for sound and haptics; only the string animation is posted
    // back to the UI thread.
    Thread t = new Thread() {
      public void run() {
        if (note != null) {
          soundManager.playSound(note, pressureFactor, stopOldNote);

          ChordJamActivity.this.runOnUiThread(new Runnable() {
            public void run() {
              ImageView guitarStringImageView = getImageViewFromNote(note);
              scaleWithOpacityView(guitarStringImageView);

              // Haptic failures are caught and logged; the sound was already started above.
              try {
                int hapticEffect = mHapticManager.getHapticEffect(note);
                mHapticManager.playHapticEffect(true, hapticEffect);
              } catch (Exception e) {
                Log.e(ChordJamActivity.LOG_TAG, "Exception playing haptic: " + e.getMessage());
              }
            }
          });
        }
      }
    };
    t.start();

    if (note != null) {
      int[] fretLocation = note.getFretPosition();
      final int fret = fretLocation[0];
      final int string = fretLocation[1];
      int[] highlightPosition = getHighlightPosition(fret, string);
      final int x = highlightPosition[0];
      final int y = highlightPosition[1];
      final int width = highlightPosition[2];
      final int height = highlightPosition[3];
      // Position and size come from the bounds computed in adjustFretboard; the label is the
      // note's name in the current scale.
      userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, note.getScaleNoteName(scaleTitle), 6, heightFactor, isLeftHanded);
      final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
      fretboardLayout.addView(userPlayedHighlightView);
      this.highlightPlayingDrawableSet.add(userPlayedHighlightView);

        // Removal waits on its own thread because sendUnhighlight sleeps.
        Thread s = new Thread() {
          public void run() {
            sendUnhighlight(tobeUnhighlightedView, 3000l);
          }
        };
      s.start();
    }
  }

  // Waits, then removes the highlight on the UI thread.
  public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long timeMS){
    // Sleeps on the calling thread for timeMS, so callers run it on a worker thread.
    try {
      Thread.sleep(timeMS);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    ChordJamActivity.this.runOnUiThread(new Runnable() {
      public void run() {
        // If unhighlightAllNotesCurrentlyPlaying already removed the view, removing it again
        // leaves the layout unchanged.
        if (tobeUnhighlightedView != null) {
          fretboardLayout.removeView(tobeUnhighlightedView);
        }
      }
    });
  }

  /**
   * Copies the chord titles, in ChordsManager's order, into chordNames.
   */
  private void createChordNamesArray() {
    List<String> chordsNamesList = new ArrayList<String>();
    for (Chord chord : chords) {
      chordsNamesList.add(chord.getTitle());
    }
    chordNames = (String[]) chordsNamesList.toArray(new String[chordsNamesList.size()]);
  }

  /**
   * Drops " scale" from the text and posts it to the UI thread, so the playback thread can call it
   * too. Example: "C Major scale Key (Chord:C)" is shown as "C Major Key (Chord:C)".
   */
  private void setHeaderText(final String text) {
    final String noScaleText = text.replace(" scale", "");
    this.runOnUiThread(new Runnable() {
      public void run() {

        headerTextView.setText(noScaleText);
      }
    });
  }

  /**
   * Handle toolbar and chord button presses.
   *
   * @param v
   */
  @Override
  public void onClick(final View v) {
    if (v.getId() == R.id.back_arrow_view) {
      onBackPressed();
    } else if (v.getId() == R.id.choose_key_view) {
      setRootNoteOfKey();
    } else if (v.getId() == R.id.scale_highlight_view) {
      selectKey();
    } else if (v.getId() == R.id.position_view) {
      selectChordType();
    } else if (v.getId() == R.id.play_tune_view) {
      // If recording mode active, ignore this button press.
      if (isRecording) {
        Toast.makeText(this, "You are still in recording mode. You need to select stop recording.", Toast.LENGTH_LONG).show();
      } else {
        // If playing note in background - stop it.
        if (isPlaying) {
          // Asks playTune's loop to quit; the flag is cleared again when music was playing,
          // because no note loop is running to consume it.
          isStopDesired = true;
          if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
              mediaPlayer.stop();
              isStopDesired = false;
            }
          }
          // The play thread also clears isPlaying when playTune returns.
          isPlaying = false;
          playStopView.setImageDrawable(playingOff);

        } else { // Not playing: start the background music or the recording.
          // This button will stop any playback in due course.
          isPlaying = true;
          playStopView.setImageDrawable(playingOn);
          // Note playback sleeps between notes, so it runs on its own thread and the UI keeps
          // responding.
          Thread t = new Thread() {
            public void run() {

              if (isMp3Loaded) {
                playMp3();
              } else {
                // playTune returns after the last note or after seeing isStopDesired; both flags
                // are then reset for the next press.
                playTune();
                isPlaying = false;
                isStopDesired = false;
                runOnUiThread(new Runnable() {
                  public void run() {
                    playStopView.setImageDrawable(playingOff);
                  }
                });

              }
            }
          };
          t.start();
          setHeaderText("Guitar Tutor");
        }
      }
    } else if (v.getId() == R.id.record_stop_view) {
      // If playing mode active, ignore this button press.
      if (isPlaying) {
        Toast.makeText(this, "You are still in playing mode. You need to select stop playing.", Toast.LENGTH_LONG).show();
      } else {
        // Recording, or stopping one, drops any chosen music or opened file, so the next play uses
        // recordingNotes.
        isMp3Loaded = false;
        this.isSongLoadedFromFile = false;

        if (!isRecording) {
          // Start recording taps, forget all previous items!
          isRecording = true;
          // Starts from an empty list; the previous recording is discarded.
          recordingNotes = new ArrayList<Note>();
          notesInRecording = 0;
          // Cleared so that stopping without touching the board adds nothing.
          lastPlayedUserNoteBeforeActionUp = null;
          setHeaderText("recording...");
          recordStopView.setImageDrawable(recordingOn);

        } else {
          isRecording = false;

          // Store the last note, since notes are otherwise only stored when the next note is played.
          if (lastPlayedUserNoteBeforeActionUp != null) {
            // Example: a last note started 750 ms before stop is pressed is stored with a duration
            // of 750 ms.
            long durationOfLastNote = System.currentTimeMillis() - timeMSLastPlayedUserNote;
            lastPlayedUserNoteBeforeActionUp.setDurationMS((int) durationOfLastNote);
            Note noteToAdd = new Note(lastPlayedUserNoteBeforeActionUp.getSoundName(), lastPlayedUserNoteBeforeActionUp.getDurationMS());
            noteToAdd.setFretPosition(lastPlayedUserNoteBeforeActionUp.getFretPosition());
            recordingNotes.add(noteToAdd);
          }

          setHeaderText("Guitar Jam");
          recordStopView.setImageDrawable(recordingOff);
        }

        this.isSongLoadedFromFile = false;
        // Resetting these means the next recording starts with no earlier note to store.
        lastPlayedUserNote = null;
        timeMSLastPlayedUserNote = 0l;
      }

    } else if (v.getId() == R.id.open_save_view) {
      this.openSaveTune();
    } else if (v.getId() == R.id.click_view) {
      // A long press sets disableClickButton, so the click that can follow it does not toggle the
      // metronome.
      if (!disableClickButton) {
        if (isClicking) {
          soundManager.stopClick();
          isClicking = false;
        } else {
          soundManager.startClick(context, this.getClass().getSimpleName());
          isClicking = true;
        }
      }
    } else if (v.getId() == R.id.chord_button_1) {
      // Each chord button marks itself pressed and marks as recommended the buttons of chords
      // suggested after it; chord one recommends buttons two to seven.
      cleanAllChordButtons();
      chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);
      chordButtonTwo.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonThree.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonFour.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonFive.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonSix.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonSeven.setBackgroundResource(R.drawable.background_button_recommended);

      // Open and bar chords are found with getOpenChord or getBarChord by the button label.
      if (chordTypeIdx == 0) {
        currentChord = chordsManager.getOpenChord((chordButtonOne).getText().toString());
      } else {
        currentChord = chordsManager.getBarChord((chordButtonOne).getText().toString());
      }

      setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
      // Highlights of notes played on the previous chord are cleared along with its chord
      // highlights.
      unhighlightAllNotesCurrentlyPlaying();
      unhighlightAllNotesInCurrentChord();
      highlightNotesInCurrentChord();
    } else if (v.getId() == R.id.chord_button_2) {
      // Chord two recommends buttons five and seven.
      cleanAllChordButtons();
      chordButtonTwo.setBackgroundResource(R.drawable.background_button_pressed);
      findViewById(R.id.chord_button_5).setBackgroundResource(R.drawable.background_button_recommended);
      findViewById(R.id.chord_button_7).setBackgroundResource(R.drawable.background_button_recommended);

      if (chordTypeIdx == 0) {
        currentChord = chordsManager.getOpenChord((chordButtonTwo).getText().toString());
      } else {
        currentChord = chordsManager.getBarChord((chordButtonTwo).getText().toString());
      }

      setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
      unhighlightAllNotesCurrentlyPlaying();
      unhighlightAllNotesInCurrentChord();
      highlightNotesInCurrentChord();
    } else if (v.getId() == R.id.chord_button_3) {
      // Chord three recommends buttons four and six.
      cleanAllChordButtons();
      chordButtonThree.setBackgroundResource(R.drawable.background_button_pressed);
      chordButtonFour.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonSix.setBackgroundResource(R.drawable.background_button_recommended);

      if (chordTypeIdx == 0) {
        currentChord = chordsManager.getOpenChord((chordButtonThree).getText().toString());
      } else {
        currentChord = chordsManager.getBarChord((chordButtonThree).getText().toString());
      }

      setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
      unhighlightAllNotesCurrentlyPlaying();
      unhighlightAllNotesInCurrentChord();
      highlightNotesInCurrentChord();
    } else if (v.getId() == R.id.chord_button_4) {
      // Chord four recommends buttons one, two, five and seven.
      cleanAllChordButtons();
      chordButtonFour.setBackgroundResource(R.drawable.background_button_pressed);
      chordButtonOne.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonTwo.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonFive.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonSeven.setBackgroundResource(R.drawable.background_button_recommended);

      if (chordTypeIdx == 0) {
        currentChord = chordsManager.getOpenChord((chordButtonFour).getText().toString());
      } else {
        currentChord = chordsManager.getBarChord((chordButtonFour).getText().toString());
      }

      setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
      unhighlightAllNotesCurrentlyPlaying();
      unhighlightAllNotesInCurrentChord();
      highlightNotesInCurrentChord();
    } else if (v.getId() == R.id.chord_button_5) {
      // Chord five recommends buttons one and six.
      cleanAllChordButtons();
      chordButtonFive.setBackgroundResource(R.drawable.background_button_pressed);
      chordButtonOne.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonSix.setBackgroundResource(R.drawable.background_button_recommended);

      if (chordTypeIdx == 0) {
        currentChord = chordsManager.getOpenChord((chordButtonFive).getText().toString());
      } else {
        currentChord = chordsManager.getBarChord((chordButtonFive).getText().toString());
      }

      setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
      unhighlightAllNotesCurrentlyPlaying();
      unhighlightAllNotesInCurrentChord();
      highlightNotesInCurrentChord();
    } else if (v.getId() == R.id.chord_button_6) {
      // Chord six recommends buttons two, four and five.
      cleanAllChordButtons();
      chordButtonSix.setBackgroundResource(R.drawable.background_button_pressed);
      chordButtonTwo.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonFour.setBackgroundResource(R.drawable.background_button_recommended);
      chordButtonFive.setBackgroundResource(R.drawable.background_button_recommended);

      if (chordTypeIdx == 0) {
        currentChord = chordsManager.getOpenChord((chordButtonSix).getText().toString());
      } else {
        currentChord = chordsManager.getBarChord((chordButtonSix).getText().toString());
      }

      setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
      unhighlightAllNotesCurrentlyPlaying();
      unhighlightAllNotesInCurrentChord();
      highlightNotesInCurrentChord();
    } else if (v.getId() == R.id.chord_button_7) {
      // Chord seven recommends only button one.
      cleanAllChordButtons();
      chordButtonSeven.setBackgroundResource(R.drawable.background_button_pressed);
      chordButtonOne.setBackgroundResource(R.drawable.background_button_recommended);

      if (chordTypeIdx == 0) {
        currentChord = chordsManager.getOpenChord((chordButtonSeven).getText().toString());
      } else {
        currentChord = chordsManager.getBarChord((chordButtonSeven).getText().toString());
      }

      setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
      unhighlightAllNotesCurrentlyPlaying();
      unhighlightAllNotesInCurrentChord();
      highlightNotesInCurrentChord();
    }

  }

  @Override
  public boolean onLongClick(final View v) {
    // A long press on the metronome button stops the click and opens the click settings screen.
    if (v.getId() == R.id.click_view) {

      // Stop click, recording, etc as about to enter properties panel.
      soundManager.stopClick();
      isClicking = false;
      // Also ends a running playTune loop before the other screen opens.
      isStopDesired = true;
      disableClickButton = true;

      // Launch ClickActivity.
      startActivity(new Intent(this, ClickActivity.class));
    }

    // Returning false leaves the long press unconsumed; disableClickButton, set above, keeps a
    // following click from toggling the metronome until onResume clears it.
    return false;
  }

  /**
   * Dialog that picks the root note. The choice is saved to preferences, scales and chords are
   * rebuilt for it, and the buttons and highlights are redrawn as in selectKey.
   */
  private void setRootNoteOfKey() {
    AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Select Root Note of Key")
            .setSingleChoiceItems(rootNoteValues, rootNotesIdx, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                rootNotesIdx = whichButton;
                dialog.dismiss();
                setImmersiveStickyMode();

                cleanAllChordButtons();
                rootNote = rootNoteValues[rootNotesIdx];
                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                // apply writes in the background; bringInDefaultPrefs reads this root back on the
                // next resume.
                prefsEditor.putString("Key_Root_Note", rootNote);
                prefsEditor.apply();

                // Set up scales for newly set root note.
                scalesManager.initScales(rootNote, true);
                scaleNames = scalesManager.getScalesNamesArray();
                // scaleNamesIdx is kept, so the scale at the same position in the new root's list
                // is chosen.
                Scale scale = (Scale) scalesManager.getScales().get(scaleNamesIdx);

                scaleTitle = scale.getTitle();
                isAFlatScale = Note.isAFlatScale(scaleTitle);
                chords.clear();
                chords = new ArrayList<Chord>();
                chords = chordsManager.initChords(rootNote, chordTypeIdx);

                createChordNamesArray();
                chordNamesIdx = 0;
                currentChord = chords.get(chordNamesIdx);
                chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);

                // Bar chord titles need the root note to tell whether they contain flats.
                if (chordTypeIdx != 0) {
                  hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
                } else {
                  hasFlatNotes = Note.isAFlatChord(currentChord.getTitle());
                }

                cleanAllChordButtons();
                populateChordButtons();

                if (chordTypeIdx == 0) {
                  currentChord = chordsManager.getOpenChord((chordButtonOne).getText().toString());
                } else {
                  currentChord = chordsManager.getBarChord((chordButtonOne).getText().toString());
                }

                chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);
                unhighlightAllNotesInCurrentChord();
                highlightNotesInCurrentChord();

                setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");
              }
            }).create();

    ad.getListView().setFastScrollEnabled(true);
    ad.show();
  }

  /**
   * Dialog switching between open and bar chords. The choice is saved, the fretboard and its
   * bounds are rebuilt before the chords, and the first chord is made current and highlighted.
   */
  private void selectChordType() {
    AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Select the Chord Type")
            .setSingleChoiceItems(chordTypeValues, chordTypeIdx, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                chordTypeIdx = whichButton;
                dialog.dismiss();
                setImmersiveStickyMode();

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("Key_Chord_Type_Idx", chordTypeIdx);
                editor.apply();

                // Must come before highlighting, as the 6-fret and 14-fret boards use different
                // fret positions.
                adjustFretboard();
                chords.clear();
                chords = new ArrayList<Chord>();
                chords = chordsManager.initChords(rootNote, chordTypeIdx);

                createChordNamesArray();
                chordNamesIdx = 0;
                currentChord = chords.get(chordNamesIdx);

                // Bar chord titles need the root note to tell whether they contain flats.
                if (chordTypeIdx != 0) {
                  hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
                } else {
                  hasFlatNotes = Note.isAFlatChord(currentChord.getTitle());
                }

                cleanAllChordButtons();
                populateChordButtons();

                if (chordTypeIdx == 0) {
                  currentChord = chordsManager.getOpenChord((chordButtonOne).getText().toString());
                } else {
                  currentChord = chordsManager.getBarChord((chordButtonOne).getText().toString());
                }

                unhighlightAllNotesInCurrentChord();
                highlightNotesInCurrentChord();

                setHeaderText(scaleTitle + " Key (Chord:" + currentChord.getTitle() + ")");

              }
            }).create();
    ad.getListView().setFastScrollEnabled(true);
    ad.show();
  }

  /*
   * This will playback music supplied by the user as a background music.
   */
  private void playMp3() {
    // Plays chosenPathToFile through a newly created MediaPlayer. It runs on the play button's
    // worker thread or on the UI thread right after a file is picked; any failure resets
    // isPlaying, restores the idle play image and shows a toast.
    Log.v(ChordJamActivity.LOG_TAG, "chosenPathToFile:" + chosenPathToFile);

    try {

      // The previous player is stopped and released before it is replaced, so only one player
      // holds the audio.
      if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
        mediaPlayer.release();
      }

      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(chosenPathToFile);
      // Same level on both channels, a 0..1 factor from the percent setting.
      mediaPlayer.setVolume((playAlongVolume * 1f / 100), (playAlongVolume * 1f / 100));
      // prepare is synchronous and reads the file before start is called.
      mediaPlayer.prepare();
      mediaPlayer.start();

      // When the song ends by itself, the play button returns to its idle image and both flags are
      // cleared.
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
          Log.v(ChordJamActivity.LOG_TAG, "onCompletion listener for mediaPlayer called");
          isStopDesired = false;
          isPlaying = false;
          playStopView.setImageDrawable(playingOff);
        }

      });

      isPlaying = true;
      playStopView.setImageDrawable(playingOn);
    } catch (Exception e) {
      Log.e(ChordJamActivity.LOG_TAG, "Exception openingMusic:" + e.getMessage());
      isPlaying = false;
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          playStopView.setImageDrawable(playingOff);
          Toast.makeText(context, "Could not play the chosen music file.", Toast.LENGTH_LONG).show();
        }
      });
    }
  }

  /**
   * This will scan the device for music files and add their file names and paths to the music lists.
   */
  private void scanMusicOnDevice() {

    // Only rows whose IS_MUSIC column is non-zero are returned.
    String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

    String[] projection = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION, };
    Cursor c = null;
    try {

      Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
      // Only entries flagged as music are returned, ordered by title. Columns are read by their
      // position in projection: 2 is the file path and 3 the file name. Any failure is swallowed,
      // keeping whatever was added so far.
      c = getContentResolver().query(uri, projection, selection, null, MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");

      // A null cursor leaves both lists as they were.
      if (c != null) {
        c.moveToFirst();

        // Adds one path and one display name per row, so the two lists start with matching
        // indexes.
        while (!c.isAfterLast()) {
          String title = c.getString(0);

          String artist = c.getString(1);

          String path = c.getString(2);

          musicFilePaths.add(path);

          String nameToDisplay = c.getString(3);
          musicFileNames.add(nameToDisplay);
          String duration = c.getString(4);
          c.moveToNext();
        }

      }
    } catch (Exception e) {

    } finally {
      // Closed in finally so the cursor is released even when reading fails.
      if (c != null) {
        c.close();
      }
    }

  }

  /**
   * Offers Open Recording, Save Recording and Open Music and runs the matching method. isMp3Loaded
   * is cleared up front, so just opening this dialog makes the play button use notes again until
   * music is chosen.
   */
  private void openSaveTune() {
    this.isMp3Loaded = false;

    AlertDialog ad1 = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Select Open or Save")
            .setSingleChoiceItems(openSaveValues, openSaveIdx, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                openSaveIdx = whichButton;
                dialog.dismiss();
                setImmersiveStickyMode();

                String chosenFunction = openSaveValues[openSaveIdx];

                if (OPEN_RECORDING.equals(chosenFunction)) {
                  openTune();
                } else if (SAVE_RECORDING.equals(chosenFunction)) {
                  saveTune();
                } else if (OPEN_MUSIC.equals(chosenFunction)) {
                  openMusic();
                }
              }
            }).create();
    ad1.getListView().setFastScrollEnabled(true);
    ad1.show();
  }

  /**
   * Scans the device the first time, sorts only the name list, then lets the user pick a file and
   * starts it at once.
   */
  private void openMusic() {
    if (musicFilePaths.size() == 0) {
      musicFilePaths.clear();
      musicFileNames.clear();
      scanMusicOnDevice();
      // Sorting the names alone breaks the index link between names and paths, so the path is
      // found below by its ending rather than by index.
      Collections.sort(musicFileNames);
    }

    if (musicFilePaths.size() == 0) {
      Toast.makeText(context, "Could not find any music files in the external memory", Toast.LENGTH_LONG).show();
    } else {
      AlertDialog ad2 = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
              .setTitle("Select Background Music")
              .setSingleChoiceItems(musicFileNames.toArray(new String[musicFileNames.size()]), musicFileNameIdx, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  isMp3Loaded = true;
                  musicFileNameIdx = whichButton;
                  String selectedMusicFileName = musicFileNames.get(whichButton);
                  chosenPathToFile = "";
                  // The first path ending in the name wins. With no match the path stays empty,
                  // and playMp3 tells the user it failed.
                  for (String filePathName : musicFilePaths) {
                    if (filePathName.endsWith("/" + selectedMusicFileName)) {
                      chosenPathToFile = filePathName;
                      break;
                    }
                  }

                  dialog.dismiss();
                  setImmersiveStickyMode();

                  playMp3();
                  unhighlightAllNotesInCurrentChord();
                  unhighlightAllNotesCurrentlyPlaying();

                  // Example: a file named song.mp3 shows as song in the header.
                  String fileName = selectedMusicFileName.replace(".mp3", "");
                  setHeaderText(fileName);
                }
              }).create();
      ad2.getListView().setFastScrollEnabled(true);
      ad2.show();
      // Set after show so the dialog spans the screen width.
      ad2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  /**
   * Works in two steps. It reads every file in the recordings directory and collects the title
   * from each line containing title, then shows those titles; a choice parses that file's note
   * elements into savedAndOpenedNotes and sets isSongLoadedFromFile.
   */
  private void openTune() {
    this.unhighlightAllNotesCurrentlyPlaying();
    this.unhighlightAllNotesInCurrentChord();

    FileInputStream fis = null;
    InputStreamReader isr = null;
    BufferedReader bufferedReader = null;
    try {
      // The recordings directory inside the app's files directory; saveTune writes to the same
      // place.
      String externalFilePath = this.getFilesDir().getAbsolutePath() + FILE_DIR;
      File mWorkingPath = new File(externalFilePath);

      // The directory holding the saved recordings.
      File lessonDirectory = mWorkingPath;

      // List the saved files; each file's tune title is collected.
      String[] list = lessonDirectory.list();
      List<String> fileNameList = new ArrayList<String>();

      // File.list gives null when the path is not a directory, for example before the first save.
      if (list == null || list.length == 0) {
        Toast.makeText(this.context, "No saved files can be found.", Toast.LENGTH_LONG).show();
        return;
      } else {
        for (int i = 0; i < list.length; i++) {
          String fileNameToOpen = list[i];

          File fileToOpen = new File(externalFilePath + "/" + fileNameToOpen);
          fis = new FileInputStream(fileToOpen);

          StringBuffer sb = new StringBuffer();
          isr = new InputStreamReader(fis);
          bufferedReader = new BufferedReader(isr);
          String inLine = "";

          while ((inLine = bufferedReader.readLine()) != null) {
            // Collect text as we go
            sb.append(inLine);
            sb.append("\n");

            // Example: on a tune line with title="My riff", the start index plus 7 skips the seven
            // characters title=" and the text up to the next quote, My riff, is unescaped and
            // collected.
            if (inLine.contains("title")) {
              int idxTitleStart = inLine.indexOf("title=\"");
              int idxTitleEnd = inLine.indexOf("\"", idxTitleStart + 8);
              String title = unescapeXml(inLine.substring(idxTitleStart + 7, idxTitleEnd));
              fileNameList.add(title);
            }
          }

          fis.close();

          // Rebuilt after each file, so after the loop it holds every title found, in directory
          // listing order.
          fileNames = new String[fileNameList.size()];
          fileNames = fileNameList.toArray(fileNames);
        }

      }

    } catch (Exception e) {
      Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
    } finally {
      try {
        if (fis != null) {
          fis.close();
        }
      } catch (Exception e) {
      }
      try {
        if (isr != null) {
          isr.close();
        }
      } catch (Exception e) {
      }
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }
      } catch (Exception e) {
      }
    }

    // fileNames is static and keeps titles from earlier calls, so null means no titles were ever
    // collected.
    if (fileNames == null) {
      Toast.makeText(this.context, "You have no saved tunes. Select a scale to improvise in, record, improvise and save first!", Toast.LENGTH_LONG).show();
    } else {
      AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Open Recording")
              .setSingleChoiceItems(fileNames, fileNamesIdx, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                  // The chosen title doubles as the file name: saveTune writes the file under the
                  // same text it puts, escaped, into the title, and the title was unescaped when
                  // read.
                  fileNamesIdx = whichButton;
                  isSongLoadedFromFile = true;
                  dialog.dismiss();
                  setImmersiveStickyMode();

                  // A new list is made before parsing; notes read before a parse error stay in it
                  // and are still played.
                  savedAndOpenedNotes = new ArrayList<Note>();
                  FileInputStream fis = null;
                  InputStreamReader isr = null;
                  BufferedReader bufferedReader = null;
                  try {
                    String pathToFile = getFilesDir().getAbsolutePath() + FILE_DIR + "/" + fileNames[fileNamesIdx];
                    File fileToOpen = new File(pathToFile);
                    fis = new FileInputStream(fileToOpen);

                    // read lines into the buffer
                    StringBuffer sb = new StringBuffer();
                    isr = new InputStreamReader(fis);
                    bufferedReader = new BufferedReader(isr);

                    String inLine = "";
                    while ((inLine = bufferedReader.readLine()) != null) {
                      // Collect text as we go
                      sb.append(inLine);
                      sb.append("\n");
                    }

                    fis.close();

                    XmlPullParserFactory factory;
                    factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(new StringReader(sb.toString()));

                    try {
                      // next moves past the start of the document; the loop then handles one event
                      // per pass and advances at its end.
                      xpp.next();

                      while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                        int eventType = xpp.getEventType();

                        if (eventType == XmlPullParser.START_TAG) {

                          String tag = xpp.getName();
                          if ("tune".equals(tag)) {
                            String uri = xpp.getAttributeValue(null, "title");
                          } else if ("note".equals(tag)) {
                            // name holds the sound name written by getRiffContent;
                            // Note.getNoteName turns it into the name given to the Note
                            // constructor.
                            String scaleNoteName = xpp.getAttributeValue(null, "name");
                            String duration = xpp.getAttributeValue(null, "duration");
                            String noteName = Note.getNoteName(scaleNoteName);
                            int durationMS = Integer.parseInt(duration);
                            Note currentNote = new Note(noteName, durationMS);

                            String strFret = xpp.getAttributeValue(null, "fret");
                            String strString = xpp.getAttributeValue(null, "string");
                            int fret = Integer.parseInt(strFret);
                            int string = Integer.parseInt(strString);
                            // Same fret-then-string order as getRiffContent wrote.
                            currentNote.setFretPosition(new int[] { fret, string });
                            savedAndOpenedNotes.add(currentNote);
                          }
                        } else if (eventType == XmlPullParser.END_TAG) {

                        } else if (eventType == XmlPullParser.TEXT) {

                        }

                        xpp.next();
                      }
                    } catch (Exception e) {
                      // A bad number or malformed XML ends the parse here; the notes read so far
                      // are kept.
                      Log.v(ChordJamActivity.LOG_TAG, "xml - Exception thrown:" + e.getMessage(), e);
                    }

                  } catch (Exception e) {
                    Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
                  } finally {
                    try {
                      if (fis != null) {
                        fis.close();
                      }
                    } catch (Exception e) {
                    }
                    try {
                      if (isr != null) {
                        isr.close();
                      }
                    } catch (Exception e) {

                    }
                    try {
                      if (bufferedReader != null) {
                        bufferedReader.close();
                      }
                    } catch (Exception e) {
                    }
                  }

                }
              }).create();
      ad.getListView().setFastScrollEnabled(true);
      ad.show();
    }
  }

  /**
   * Asks for a title in a dialog, then writes getRiffContent's XML under that title in the
   * recordings directory.
   */
  private void saveTune() {
    Log.v(ChordJamActivity.LOG_TAG, "saveTune called");
    final View textEntryView = View.inflate(this, R.layout.save_dialog, null);

    AlertDialog.Builder saveBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle).setTitle("Save Tune").setView(textEntryView)
            .setPositiveButton("Save", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Save the content to file.
                EditText editText = (EditText) textEntryView.findViewById(R.id.saveRiffTitleNameEdit);
                // Slashes become underscores so the title cannot name a subdirectory, for example
                // AC/DC riff becomes AC_DC riff; the same text is both the file name and the tune
                // title.
                String fileName = "" + editText.getText().toString().trim().replace("/", "_");

                content = getRiffContent(fileName);

                // Passes once recordingNotes held a note, since each recorded note adds a note
                // element.
                if (content != null && content.contains("note")) {
                  FileOutputStream fos = null;
                  try {
                    File appDir = new File(getFilesDir() + "/GuitarTutor_ChordJam");
                    // mkdir creates only the last directory level; the files directory itself is
                    // provided by Android.
                    if (!appDir.exists()) {
                      appDir.mkdir();
                    }

                    File file = new File(appDir + "/" + fileName);
                    // createNewFile keeps an existing file of that name and the stream then
                    // overwrites it, so saving under an old title replaces that recording.
                    file.createNewFile();

                    fos = new FileOutputStream(file);
                    fos.write(content.getBytes());

                  } catch (Exception e) {
                    Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
                    Toast.makeText(context, "The recording could not be saved.", Toast.LENGTH_LONG).show();
                  } finally {
                    try {
                      if (fos != null) {
                        fos.close();
                      }
                    } catch (Exception e) {
                    }

                  }
                } else {
                  Toast.makeText(context, "There are no new notes in this recording. Not saving.", Toast.LENGTH_LONG).show();
                }
              }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                Log.v(ChordJamActivity.LOG_TAG, "Cancel called");
              }
            });
    AlertDialog ad = saveBuilder.create();
    ad.show();
  }

  /**
   * Remove the highlights of the notes played by the user.
   */
  private void unhighlightAllNotesCurrentlyPlaying() {
    // Removes views from the layout, so it runs on the UI thread; the set is emptied afterwards.
    for (CustomDrawableView customDrawableView : this.highlightPlayingDrawableSet) {
      fretboardLayout.removeView(customDrawableView);
    }

    this.highlightPlayingDrawableSet.clear();
  }

  /**
   * Unhighlight when chord changed, etc.
   */
  private void unhighlightAllNotesInCurrentChord() {
    // Removes the chord highlights on the UI thread and empties the set so the next chord starts
    // clean.
    for (CustomDrawableView customDrawableView : this.highlightChordNotesDrawableSet) {
      fretboardLayout.removeView(customDrawableView);
    }

    this.highlightChordNotesDrawableSet.clear();
  }

  /**
   * Highlight every note of the current chord on the fretboard.
   */
  private void highlightNotesInCurrentChord() {
    // One highlight per note of currentChord, each remembered for the next unhighlight; the
    // positions need adjustFretboard to have run.
    for (Note note : currentChord.getNotes()) {
      int[] fretLocation = note.getFretPosition();
      final int fret = fretLocation[0];
      final int string = fretLocation[1];
      int[] highlightPosition = getHighlightPosition(fret, string);
      final int x = highlightPosition[0];
      final int y = highlightPosition[1];
      final int width = highlightPosition[2];
      final int height = highlightPosition[3];
      CustomDrawableView chordNoteLightView = new CustomDrawableView(this, x, y, width, height, note.getScaleNoteName(scaleTitle), 6, heightFactor, isLeftHanded);
      fretboardLayout.addView(chordNoteLightView);
      highlightChordNotesDrawableSet.add(chordNoteLightView);
    }
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    // Handles touches on the fretboard and strummer images. Down plays the chord note on the
    // touched string, up keeps the last note for stopping a recording, and move plays each new
    // string crossed, repeating a string only when the strum reverses. Off the board's top or
    // bottom it plays the remaining chord notes in that direction.
    int action = event.getActionMasked();

    if ((v instanceof ImageView)) {

      if(action == MotionEvent.ACTION_DOWN) {
        // Clear last highlight each time user touches fretboard.
        if (userPlayedHighlightView != null) {
          fretboardLayout.removeView(userPlayedHighlightView);
        }

        // Coordinates are multiplied by density, matching the scaling of the string bounds in
        // adjustFretboard. Example: density 2 and heightFactor 0.5 put the B band from 168 to 336,
        // so a touch at 100 px becomes 200 and hits string 2.
        float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(), resources.getDisplayMetrics());
        float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());
        lastY = y;

        boolean validNoteSelected = true;
        int guitarString = getGuitarStringTouchDown(y);
        if (guitarString == -1) {
          validNoteSelected = false;
        }

        // Touching a string the current chord has no note on gives null. Nothing sounds, and
        // lastPlayedUserNote keeps the previous note.
        Note note = getNoteFromCurrentChord(guitarString);
        if (note == null) {
          validNoteSelected = false;
        }

        // A fresh touch starts with no direction, so the first move cannot count as a reversal.
        this.strumState = ChordJamActivity.NO_STRUM;

        if (validNoteSelected) {
          this.playNoteByUser(note, 1f, false);
        }
      }
      else if(action == MotionEvent.ACTION_UP) {
        // Stopping a recording stores the note from this field, timed from the last played note.
        lastPlayedUserNoteBeforeActionUp = lastPlayedUserNote;
        this.strumState = ChordJamActivity.NO_STRUM;

        float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());
        lastY = y;

      } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        // Moving across the strings plays each chord note that is passed (a strum).

        long newTime = System.currentTimeMillis();
        // Two move events within the same millisecond make the UI thread sleep 4 ms, thinning very
        // fast event streams.
        if(event.getAction() == MotionEvent.ACTION_MOVE && newTime - this.mLastTouchTime < 1) {
          try {
            Thread.sleep(4L);
          } catch (InterruptedException e) { }
        }

        mLastTouchTime = newTime;

        float xInPixels = event.getX();
        float yInPixels = event.getY();

        float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xInPixels, resources.getDisplayMetrics());
        float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yInPixels, resources.getDisplayMetrics());

        // Negative means moving up, positive means moving down.
        float dy = y - lastY;

        // If the direction of strumming changed.
        boolean strumReversed = false;
        int currentStrumState;
        // A dy of 0 counts as moving toward the high note.
        if (dy > 0) {
          currentStrumState = ChordJamActivity.STRUM_TO_LOW_NOTE;
        } else {
          currentStrumState = ChordJamActivity.STRUM_TO_HIGH_NOTE;
        }

        // Example: moving down and then a dy of -8 flips the direction; that is more than 5 units,
        // so the string under the finger may sound again.
        if (this.strumState != ChordJamActivity.NO_STRUM && currentStrumState != this.strumState) {
          if (Math.abs(dy) > 5) { // Ignore small jitter in movement.
            strumReversed = true;
          }
        }

        lastY = y;
        this.strumState = currentStrumState;

        // If it has gone off the bottom, play all chord notes below the last played one.
        float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());
        // Board height in the same units as y: 500 dip times heightFactor converted to pixels,
        // times DENSITY once more.
        float fretboardHeightPixels = fGuitarFretboardHeightDip * DENSITY;
        // Sliding off the bottom sounds each chord note on a higher string number than the last
        // note played; the set fixes no order between them.
        if (y > fretboardHeightPixels && lastPlayedUserNote != null) {

          Set<Note> firstNotes = getFirstNotes(this.currentChord, this.lastPlayedUserNote);
          for (Note firstNote : firstNotes) {
            playNoteByUser(firstNote, 1f, false);
          }

        } else if (y < 0 && lastPlayedUserNote != null) { // If strum went off top, play all chord notes above the last played one.
          // Sliding off the top sounds each chord note on a lower string number than the last note
          // played.
          Set<Note> lastNotes = getLastNotes(this.currentChord, this.lastPlayedUserNote);
          for (Note lastNote : lastNotes) {
            playNoteByUser(lastNote, 1f, false);
          }
        }

        int guitarString = getGuitarStringTouchDown(y);
        if (guitarString == -1) {
          return false;
        }

        Note note = getNoteFromCurrentChord(guitarString);

        if (note == null) {
          return false;
        }

        // Staying on the same chord note sounds nothing unless the strum reversed.
        if (note.equals(this.lastPlayedUserNote) && !strumReversed) {
          return false;
        }

        this.playNoteByUser(note, 1f, false);
      }
    }

    // Returning true for touch down makes this view the target for the rest of the gesture.
    return true;
  }

  /**
   * Maps a converted y to string 1 (high E, top band) through 6 (low E, bottom band); each band
   * includes its top and excludes its bottom, and y above 0 or from END_LOW_E_STRING_PX down gives
   * -1.
   */
  private int getGuitarStringTouchDown(float y) {
    int guitarString = -1;
    if(y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) {
      guitarString = 1;
    } else if(y >= START_B_2_STRING_PX && y < START_G_3_STRING_PX){
      guitarString = 2;
    } else if(y >= START_G_3_STRING_PX && y < START_D_4_STRING_PX) {
      guitarString = 3;
    } else if(y >= START_D_4_STRING_PX && y < START_A_5_STRING_PX) {
      guitarString = 4;
    } else if(y >= START_A_5_STRING_PX && y < START_LOW_E_6_STRING_PX) {
      guitarString = 5;
    } else if(y >= START_LOW_E_6_STRING_PX && y < END_LOW_E_STRING_PX) {
      guitarString = 6;
    }

    return guitarString;
  }

  /**
   * First note of currentChord on the given string, or null when the chord has no note there or
   * the string is -1.
   */
  private Note getNoteFromCurrentChord(int guitarString) {
    Note matchedNote = null;
    for(Note note : this.currentChord.getNotes()) {
      int string = note.getFretPosition()[1];
      if(string == guitarString) {
        matchedNote = note;
        break;
      }
    }

    return matchedNote;
  }

  /**
   * Chord notes on strings numbered below the given note's string, toward the high E. Example: a
   * last note on string 4 gives the chord's notes on strings 1 to 3.
   */
  private Set<Note> getLastNotes(Chord currentChord, Note lastPlayedNote) {
    Set<Note> lastNotes = new HashSet<Note>();
    final int stringLastPlayedNote = lastPlayedNote.getFretPosition()[1];
    for (Note chordNote : currentChord.getNotes()) {
      int stringChordNote = chordNote.getFretPosition()[1];
      if (stringChordNote < stringLastPlayedNote) {
        lastNotes.add(chordNote);
      }
    }

    return lastNotes;
  }

  /**
   * Chord notes on strings numbered above the given note's string, toward the low E. Example: a
   * last note on string 4 gives the chord's notes on strings 5 and 6.
   */
  private Set<Note> getFirstNotes(Chord currentChord, Note lastPlayedNote) {
    Set<Note> firstNotes = new HashSet<Note>();
    final int stringLastPlayedNote = lastPlayedNote.getFretPosition()[1];
    for (Note chordNote : currentChord.getNotes()) {
      int stringChordNote = chordNote.getFretPosition()[1];
      if (stringChordNote > stringLastPlayedNote) {
        firstNotes.add(chordNote);
      }
    }

    return firstNotes;
  }

  /**
   * For debugging info only
   *
   * @param ev
   */
  void printSamples(MotionEvent ev) {
    // Logs each pointer's batched historical positions with their times, then the current
    // positions.
    final int historySize = ev.getHistorySize();
    final int pointerCount = ev.getPointerCount();
    Log.v(ChordJamActivity.LOG_TAG, "ps historicalSize:" + historySize);

    for (int h = 0; h < historySize; h++) {
      Log.v(ChordJamActivity.LOG_TAG, "ps At historical time:" + ev.getHistoricalEventTime(h));
      for (int p = 0; p < pointerCount; p++) {
        Log.v(ChordJamActivity.LOG_TAG, "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" + ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
      }
    }

    Log.v(ChordJamActivity.LOG_TAG, "At event time:" + ev.getEventTime());
    for (int p = 0; p < pointerCount; p++) {
      Log.v(ChordJamActivity.LOG_TAG, "ps pointer pointerId:" + ev.getPointerId(p) + " X:" + ev.getX(p) + " Y:" + ev.getY(p));
    }
  }

  /**
   * Returns x, y, width and height in pixels for a highlight on the given fret and string, reading
   * the DENSITY-scaled bounds and dividing by DENSITY. Strings outside 1 to 6 leave y and height
   * 0; frets outside 0 to 22 leave x and width 0.
   */
  private int[] getHighlightPosition(int fret, int string) {
    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;

    // The y-position depends on the string; the x-position and width depend on the fret.
    if (string == 1) {
      // Centred on the string. Example: heightFactor 0.5 and density 2 give a centre of 43 px and
      // a height of 60 px, so y is 13.
      y = (Float.valueOf((this.MIDDLE_HIGH_E_1_STRING_PX / DENSITY))).intValue() - (HIGHLIGHT_HEIGHT / 2);
      height = HIGHLIGHT_HEIGHT;
    } else if (string == 2) {
      y = (Float.valueOf((this.MIDDLE_B_2_STRING_PX / DENSITY))).intValue() - (HIGHLIGHT_HEIGHT / 2);
      height = HIGHLIGHT_HEIGHT;
    } else if (string == 3) {
      y = (Float.valueOf((this.MIDDLE_G_3_STRING_PX / DENSITY))).intValue() - (HIGHLIGHT_HEIGHT / 2);
      height = HIGHLIGHT_HEIGHT;
    } else if (string == 4) {
      y = (Float.valueOf((this.MIDDLE_D_4_STRING_PX / DENSITY))).intValue() - (HIGHLIGHT_HEIGHT / 2);
      height = HIGHLIGHT_HEIGHT;
    } else if (string == 5) {
      y = (Float.valueOf((this.MIDDLE_A_5_STRING_PX / DENSITY))).intValue() - (HIGHLIGHT_HEIGHT / 2);
      height = HIGHLIGHT_HEIGHT;
    } else if (string == 6) {
      y = (Float.valueOf((this.MIDDLE_LOW_E_6_STRING_PX / DENSITY))).intValue() - (HIGHLIGHT_HEIGHT / 2);
      height = HIGHLIGHT_HEIGHT;
    }

    // Left-handed boards run from high frets on the left to the nut on the right, so fret n lies
    // between fret n+1's start and fret n's start. With FRET_WIDTH 0 these formulas reduce to x as
    // fret n+1's start and width as fret n's start minus that.
    if (isLeftHanded) {

      if (fret == 0) {
        // Open strings: x reduces to fret 1's start plus 5, and the width is the nut area.
        // Example: a 1024 px open board gives x 911 and width 118.
        x = Float.valueOf(START_FRET_2_PX / DENSITY - (FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY)) + 5).intValue();
        width = (Float.valueOf((START_FRET_0_PX / DENSITY - START_FRET_1_PX / DENSITY))).intValue();

      } else if (fret == 1) {
        x = (Float.valueOf((START_FRET_3_PX / DENSITY - (FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_1_PX / DENSITY - START_FRET_2_PX / DENSITY))).intValue();

      } else if (fret == 2) {
        x = (Float.valueOf((START_FRET_4_PX / DENSITY - (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_2_PX / DENSITY - START_FRET_3_PX / DENSITY))).intValue();

      } else if (fret == 3) {
        x = (Float.valueOf((START_FRET_5_PX / DENSITY - (FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_3_PX / DENSITY - START_FRET_4_PX / DENSITY))).intValue();

      } else if (fret == 4) {
        x = (Float.valueOf((START_FRET_6_PX / DENSITY - (FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_4_PX / DENSITY - START_FRET_5_PX / DENSITY))).intValue();

      } else if (fret == 5) {
        x = (Float.valueOf((START_FRET_7_PX / DENSITY - (FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_5_PX / DENSITY - START_FRET_6_PX / DENSITY))).intValue();

      } else if (fret == 6) {
        x = (Float.valueOf((START_FRET_8_PX / DENSITY - (FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_6_PX / DENSITY - START_FRET_7_PX / DENSITY))).intValue();

      } else if (fret == 7) {
        x = (Float.valueOf((START_FRET_9_PX / DENSITY - (FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_7_PX / DENSITY - START_FRET_8_PX / DENSITY))).intValue();

      } else if (fret == 8) {
        x = (Float.valueOf((START_FRET_10_PX / DENSITY - (FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_8_PX / DENSITY - START_FRET_9_PX / DENSITY))).intValue();

      } else if (fret == 9) {
        x = (Float.valueOf((START_FRET_11_PX / DENSITY - (FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_9_PX / DENSITY - START_FRET_10_PX / DENSITY))).intValue();

      } else if (fret == 10) {
        x = (Float.valueOf((START_FRET_12_PX / DENSITY - (FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_10_PX / DENSITY - START_FRET_11_PX / DENSITY))).intValue();

      } else if (fret == 11) {
        x = (Float.valueOf((START_FRET_13_PX / DENSITY - (FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_11_PX / DENSITY - START_FRET_12_PX / DENSITY))).intValue();

      } else if (fret == 12) {
        x = (Float.valueOf((START_FRET_14_PX / DENSITY - (FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_12_PX / DENSITY - START_FRET_13_PX / DENSITY))).intValue();

      } else if (fret == 13) {
        x = (Float.valueOf((START_FRET_15_PX / DENSITY - (FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_13_PX / DENSITY - START_FRET_14_PX / DENSITY))).intValue();

      } else if (fret == 14) {
        x = (Float.valueOf((START_FRET_16_PX / DENSITY - (FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_14_PX / DENSITY - START_FRET_15_PX / DENSITY))).intValue();

      } else if (fret == 15) {
        x = (Float.valueOf((START_FRET_17_PX / DENSITY - (FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_15_PX / DENSITY - START_FRET_16_PX / DENSITY))).intValue();

      } else if (fret == 16) {
        x = (Float.valueOf((START_FRET_18_PX / DENSITY - (FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_16_PX / DENSITY - START_FRET_17_PX / DENSITY))).intValue();

      } else if (fret == 17) {
        x = (Float.valueOf((START_FRET_19_PX / DENSITY - (FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_17_PX / DENSITY - START_FRET_18_PX / DENSITY))).intValue();

      } else if (fret == 18) {
        x = (Float.valueOf((START_FRET_20_PX / DENSITY - (FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_18_PX / DENSITY - START_FRET_19_PX / DENSITY))).intValue();

      } else if (fret == 19) {
        x = (Float.valueOf((START_FRET_21_PX / DENSITY - (FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_19_PX / DENSITY - START_FRET_20_PX / DENSITY))).intValue();

      } else if (fret == 20) {
        x = (Float.valueOf((START_FRET_22_PX / DENSITY - (FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_20_PX / DENSITY - START_FRET_21_PX / DENSITY))).intValue();

      } else if (fret == 21) {
        x = (Float.valueOf((START_FRET_23_PX / DENSITY - (FRET_WIDTH + (START_FRET_23_PX / DENSITY - START_FRET_22_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_21_PX / DENSITY - START_FRET_22_PX / DENSITY))).intValue();

      } else if (fret == 22) {
        // x reduces to START_FRET_23_PX; the width is fret 22's start minus that.
        x = (Float.valueOf((END_FRET_23_PX / DENSITY - (END_FRET_23_PX / DENSITY - START_FRET_23_PX / DENSITY)))).intValue();
        width = (Float.valueOf((START_FRET_22_PX / DENSITY - START_FRET_23_PX / DENSITY))).intValue();
      }

    } else {

      // Right-handed: x reduces to fret n's start and width to the gap to fret n+1. Example on a
      // 1024 px open board: fret 1 gives x 118 and width 106; fret 0 gives x 0 and width 90
      // percent of 118, so 106.
      if (fret == 0) {
        x = (Float.valueOf((START_FRET_1_PX / DENSITY - (FRET_WIDTH + (START_FRET_1_PX / DENSITY - START_FRET_0_PX / DENSITY)))).intValue());
        width = (Float.valueOf(((START_FRET_1_PX / DENSITY - START_FRET_0_PX / DENSITY) * 0.9f))).intValue();

      } else if (fret == 1) {
        x = (Float.valueOf((START_FRET_2_PX / DENSITY - (FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY))).intValue();

      } else if (fret == 2) {
        x = (Float.valueOf((START_FRET_3_PX / DENSITY - (FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY))).intValue();

      } else if (fret == 3) {
        x = (Float.valueOf((START_FRET_4_PX / DENSITY - (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY))).intValue();

      } else if (fret == 4) {
        x = (Float.valueOf((START_FRET_5_PX / DENSITY - (FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY))).intValue();

      } else if (fret == 5) {
        x = (Float.valueOf((START_FRET_6_PX / DENSITY - (FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY))).intValue();

      } else if (fret == 6) {
        x = (Float.valueOf((START_FRET_7_PX / DENSITY - (FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY))).intValue();

      } else if (fret == 7) {
        x = (Float.valueOf((START_FRET_8_PX / DENSITY - (FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY))).intValue();

      } else if (fret == 8) {
        x = (Float.valueOf((START_FRET_9_PX / DENSITY - (FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY))).intValue();

      } else if (fret == 9) {
        x = (Float.valueOf((START_FRET_10_PX / DENSITY - (FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY))).intValue();

      } else if (fret == 10) {
        x = (Float.valueOf((START_FRET_11_PX / DENSITY - (FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY))).intValue();

      } else if (fret == 11) {
        x = (Float.valueOf((START_FRET_12_PX / DENSITY - (FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY))).intValue();

      } else if (fret == 12) {
        x = (Float.valueOf((START_FRET_13_PX / DENSITY - (FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY))).intValue();

      } else if (fret == 13) {
        x = (Float.valueOf((START_FRET_14_PX / DENSITY - (FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY))).intValue();

      } else if (fret == 14) {
        x = (Float.valueOf((START_FRET_15_PX / DENSITY - (FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY))).intValue();

      } else if (fret == 15) {
        x = (Float.valueOf((START_FRET_16_PX / DENSITY - (FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY))).intValue();

      } else if (fret == 16) {
        x = (Float.valueOf((START_FRET_17_PX / DENSITY - (FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY))).intValue();

      } else if (fret == 17) {
        x = (Float.valueOf((START_FRET_18_PX / DENSITY - (FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY))).intValue();

      } else if (fret == 18) {
        x = (Float.valueOf((START_FRET_19_PX / DENSITY - (FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY))).intValue();

      } else if (fret == 19) {
        x = (Float.valueOf((START_FRET_20_PX / DENSITY - (FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY))).intValue();

      } else if (fret == 20) {
        x = (Float.valueOf((START_FRET_21_PX / DENSITY - (FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY))).intValue();

      } else if (fret == 21) {
        x = (Float.valueOf((START_FRET_22_PX / DENSITY - (FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY)))).intValue());
        width = (Float.valueOf((START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY))).intValue();

      } else if (fret == 22) {
        // x reduces to fret 22's start and width to END_FRET_22_PX minus that.
        x = (Float.valueOf((END_FRET_22_PX / DENSITY - (END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY)))).intValue();
        width = (Float.valueOf(((END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY)))).intValue();
      }

    } // end else

    // Order x, y, width, height, as read by playNoteByUser and highlightNotesInCurrentChord.
    int[] positionDetails = new int[4];
    positionDetails[0] = x;
    positionDetails[1] = y;
    positionDetails[2] = width;
    positionDetails[3] = height;
    return positionDetails;
  }

  /**
   * Chooses fretboard, strummer and string images for chord type, guitar type and handedness,
   * sizes them to the screen, and recomputes every static string and fret bound that touch
   * handling and highlighting read. It needs the views bound in onResume and heightFactor from
   * bringInDefaultPrefs.
   */
  public void adjustFretboard() {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();

    // getRealSize on API 17 and later counts the areas the hidden system bars would take; older
    // versions use getSize.
    if (Build.VERSION.SDK_INT >= 17) {
      display.getRealSize(size);
    } else {
      display.getSize(size);
    }

    // Holds the full screen width in pixels; the bar branch narrows it to 80 percent.
    float fGuitarFretboardWidthDip = size.x;
    // The strummer takes 20% of the screen width.
    float fGuitarStrummerWidthDip = size.x * 0.2f;

    // Hidden by default; only the bar chord branch shows it.
    guitarStrummer.setVisibility(View.INVISIBLE);

    // If player pick Open Chord play, adjust fretboard for 6 fret version.
    if (chordTypeIdx == 0) {

      if (isLeftHanded) {
        if (SoundManager.guitarType.equals("CLASSICAL")) {
          guitarFretboard.setImageResource(R.drawable.chord_classical_6_fret_left);
        } else {
          guitarFretboard.setImageResource(R.drawable.chord_electric_6_fret_left);
        }

      } else {
        if (SoundManager.guitarType.equals("CLASSICAL")) {
          guitarFretboard.setImageResource(R.drawable.chord_classical_6_fret);
        } else {
          guitarFretboard.setImageResource(R.drawable.chord_electric_6_fret);
        }
      }

      if (SoundManager.guitarType.equals("CLASSICAL")) {
        stringHighE.setImageResource(R.drawable.nylon_6_4);
        stringB.setImageResource(R.drawable.nylon_6_6);
        stringG.setImageResource(R.drawable.nylon_6_7);
        stringD.setImageResource(R.drawable.brass_6_5);
        stringA.setImageResource(R.drawable.brass_6_7);
        stringLowE.setImageResource(R.drawable.brass_6_10);
      } else {
        stringHighE.setImageResource(R.drawable.silver_6_5);
        stringB.setImageResource(R.drawable.silver_6_5);
        stringG.setImageResource(R.drawable.silver_6_5);

        stringD.setImageResource(R.drawable.silver_wound_6_5);
        stringA.setImageResource(R.drawable.silver_wound_6_9);
        stringLowE.setImageResource(R.drawable.silver_wound_6_12);
      }

      // 500 dip is the fretboard image's design height; heightFactor scales it to fit.
      float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());

      android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(size.x, (int) fGuitarFretboardHeightDip);
      fretboardLayout.setLayoutParams(layoutParams);

      RelativeLayout.LayoutParams viewLayoutParamsGuitar = new RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
      viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);
      guitarFretboard.setLayoutParams(viewLayoutParamsGuitar);

    } else {
      // If player pick Bar Chord play, adjust fretboard and strummer for 14 fret version.
      guitarStrummer.setVisibility(View.VISIBLE);

      if (isLeftHanded) {

        if (SoundManager.guitarType.equals("CLASSICAL")) {
          guitarFretboard.setImageResource(R.drawable.chord_classical_14fret_left);
          guitarStrummer.setImageResource(R.drawable.strummer_classical_left);
        } else {
          guitarFretboard.setImageResource(R.drawable.chord_electric_14fret_left);
          guitarStrummer.setImageResource(R.drawable.strummer_electric_left);
        }

      } else {

        if (SoundManager.guitarType.equals("CLASSICAL")) {
          guitarFretboard.setImageResource(R.drawable.chord_classical_14fret);
          guitarStrummer.setImageResource(R.drawable.strummer_classical);
        } else {
          guitarFretboard.setImageResource(R.drawable.chord_electric_14fret);
          guitarStrummer.setImageResource(R.drawable.strummer_electric);
        }

      }

      if (SoundManager.guitarType.equals("CLASSICAL")) {
        stringHighE.setImageResource(R.drawable.nylon_6_4);
        stringB.setImageResource(R.drawable.nylon_6_6);
        stringG.setImageResource(R.drawable.nylon_6_7);
        stringD.setImageResource(R.drawable.brass_6_5);
        stringA.setImageResource(R.drawable.brass_6_7);
        stringLowE.setImageResource(R.drawable.brass_6_10);
      } else {
        stringHighE.setImageResource(R.drawable.silver_6_5);
        stringB.setImageResource(R.drawable.silver_6_5);
        stringG.setImageResource(R.drawable.silver_6_5);

        stringD.setImageResource(R.drawable.silver_wound_6_5);
        stringA.setImageResource(R.drawable.silver_wound_6_9);
        stringLowE.setImageResource(R.drawable.silver_wound_6_12);
      }

      // For bar chords fret board to fill 80% of screen.
      fGuitarFretboardWidthDip = 0.8f * size.x;
      float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics());

      android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(size.x, (int) fGuitarFretboardHeightDip);
      fretboardLayout.setLayoutParams(layoutParams);

      RelativeLayout.LayoutParams viewLayoutParamsGuitar = new RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
      RelativeLayout.LayoutParams viewLayoutParamsStrummer = new RelativeLayout.LayoutParams((int) fGuitarStrummerWidthDip, (int) fGuitarFretboardHeightDip);

      if (isLeftHanded) {

        viewLayoutParamsStrummer.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);
        viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.fretboard_layout);

      } else {

        viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);
        viewLayoutParamsStrummer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.fretboard_layout);

      }

      guitarFretboard.setLayoutParams(viewLayoutParamsGuitar);
      guitarStrummer.setLayoutParams(viewLayoutParamsStrummer);

    } // end else

    // Position each string image over its string on the fretboard.
    float paddingTopHighEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42 * heightFactor, resources.getDisplayMetrics());
    // Each string image is padded down to roughly its string's position in the 500-dip image,
    // close to the centres used for highlights below.
    stringHighE.setPadding(0, Math.round(paddingTopHighEPx), 0, 0);

    float paddingTopBPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 124 * heightFactor, resources.getDisplayMetrics());
    stringB.setPadding(0, Math.round(paddingTopBPx), 0, 0);

    float paddingTopGPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208 * heightFactor, resources.getDisplayMetrics());
    stringG.setPadding(0, Math.round(paddingTopGPx), 0, 0);

    float paddingTopDPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 289 * heightFactor, resources.getDisplayMetrics());
    stringD.setPadding(0, Math.round(paddingTopDPx), 0, 0);

    float paddingTopAPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 372 * heightFactor, resources.getDisplayMetrics());
    stringA.setPadding(0, Math.round(paddingTopAPx), 0, 0);

    float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 452 * heightFactor, resources.getDisplayMetrics());
    stringLowE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);

    stringHighE.getLayoutParams().width = (Math.round(size.x));
    stringB.getLayoutParams().width = (Math.round(size.x));
    stringG.getLayoutParams().width = (Math.round(size.x));
    stringD.getLayoutParams().width = (Math.round(size.x));
    stringA.getLayoutParams().width = (Math.round(size.x));
    stringLowE.getLayoutParams().width = (Math.round(size.x));

    // Buttons five to eight get a right margin of 60 percent of the screen width when left-handed
    // and 20 percent otherwise.
    if (isLeftHanded) {
      ViewGroup.MarginLayoutParams cButton5LP = (ViewGroup.MarginLayoutParams) chordButtonFive.getLayoutParams();
      cButton5LP.setMargins(cButton5LP.leftMargin, cButton5LP.topMargin, (int) (0.6f * size.x), cButton5LP.bottomMargin);

      ViewGroup.MarginLayoutParams cButton6LP = (ViewGroup.MarginLayoutParams) chordButtonSix.getLayoutParams();
      cButton6LP.setMargins(cButton6LP.leftMargin, cButton6LP.topMargin, (int) (0.6f * size.x), cButton6LP.bottomMargin);

      ViewGroup.MarginLayoutParams cButton7LP = (ViewGroup.MarginLayoutParams) chordButtonSeven.getLayoutParams();
      cButton7LP.setMargins(cButton7LP.leftMargin, cButton7LP.topMargin, (int) (0.6f * size.x), cButton7LP.bottomMargin);

      ViewGroup.MarginLayoutParams cButton8LP = (ViewGroup.MarginLayoutParams) chordButtonEight.getLayoutParams();
      cButton8LP.setMargins(cButton8LP.leftMargin, cButton8LP.topMargin, (int) (0.6f * size.x), cButton8LP.bottomMargin);
    } else {
      ViewGroup.MarginLayoutParams cButton5LP = (ViewGroup.MarginLayoutParams) chordButtonFive.getLayoutParams();
      cButton5LP.setMargins(cButton5LP.leftMargin, cButton5LP.topMargin, (int) (0.2f * size.x), cButton5LP.bottomMargin);

      ViewGroup.MarginLayoutParams cButton6LP = (ViewGroup.MarginLayoutParams) chordButtonSix.getLayoutParams();
      cButton6LP.setMargins(cButton6LP.leftMargin, cButton6LP.topMargin, (int) (0.2f * size.x), cButton6LP.bottomMargin);

      ViewGroup.MarginLayoutParams cButton7LP = (ViewGroup.MarginLayoutParams) chordButtonSeven.getLayoutParams();
      cButton7LP.setMargins(cButton7LP.leftMargin, cButton7LP.topMargin, (int) (0.2f * size.x), cButton7LP.bottomMargin);

      ViewGroup.MarginLayoutParams cButton8LP = (ViewGroup.MarginLayoutParams) chordButtonEight.getLayoutParams();
      cButton8LP.setMargins(cButton8LP.leftMargin, cButton8LP.topMargin, (int) (0.2f * size.x), cButton8LP.bottomMargin);
    }

    /*
      String boundaries and middles in pixels. Note origin is top left corner.
     */
    START_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY, resources.getDisplayMetrics());
    // applyDimension multiplies by density again, so with heightFactor 0.5 and density 2 the B
    // band starts at 84 * 0.5 * 2 * 2 = 168; onTouch scales touch y the same way.
    START_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 84 * heightFactor * DENSITY, resources.getDisplayMetrics());
    START_G_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168 * heightFactor * DENSITY, resources.getDisplayMetrics());
    START_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 251 * heightFactor * DENSITY, resources.getDisplayMetrics());
    START_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 336 * heightFactor * DENSITY, resources.getDisplayMetrics());
    START_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 416 * heightFactor * DENSITY, resources.getDisplayMetrics());
    END_LOW_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY, resources.getDisplayMetrics());

    // String centres used by getHighlightPosition, which divides them by DENSITY back to pixels.
    MIDDLE_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43 * heightFactor * DENSITY, resources.getDisplayMetrics());
    MIDDLE_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125 * heightFactor * DENSITY, resources.getDisplayMetrics());
    MIDDLE_G_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 209 * heightFactor * DENSITY, resources.getDisplayMetrics());
    MIDDLE_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290 * heightFactor * DENSITY, resources.getDisplayMetrics());
    MIDDLE_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 375 * heightFactor * DENSITY, resources.getDisplayMetrics());
    MIDDLE_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 456 * heightFactor * DENSITY, resources.getDisplayMetrics());

    // Open chord frets are x positions in a 1024-wide design image, scaled to the actual width and
    // multiplied by DENSITY.
    if (chordTypeIdx == 0) {
      if (isLeftHanded) {

        // Left-handed open board: the nut is at the right edge, frets step leftwards, and frets 8
        // and up are placed at 0.
        START_FRET_0_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_1_PX = 906 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_2_PX = 800 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_3_PX = 685 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_4_PX = 575 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_5_PX = 474 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_6_PX = 375 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_7_PX = 284 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_8_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_9_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_10_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_11_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_12_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_13_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_14_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_15_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_16_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_17_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_18_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_19_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_20_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_21_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_22_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        END_FRET_22_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;

      } else {

        // Right-handed open board: frets 8 and up are placed at the right edge, so they have zero
        // width.
        START_FRET_0_PX = 0 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_1_PX = 118 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_2_PX = 224 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_3_PX = 339 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_4_PX = 448 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_5_PX = 550 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_6_PX = 649 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_7_PX = 740 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_8_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_9_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_10_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_11_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_12_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_13_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_14_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_15_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_16_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_17_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_18_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_19_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_20_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_21_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        START_FRET_22_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;
        END_FRET_22_PX = 1024 * (fGuitarFretboardWidthDip / 1024) * DENSITY;

      }

      // Zero here as in the bar branch, so the highlight formulas reduce to plain fret spans.
      FRET_WIDTH = 0 * fGuitarFretboardWidthDip;
      // 60 dip scaled by heightFactor, in pixels.
      HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60 * heightFactor, resources.getDisplayMetrics())).intValue();

      float fOnMeasureWidth;
      if (isLeftHanded) {
        fOnMeasureWidth = (fGuitarFretboardWidthDip);
      } else {
        fOnMeasureWidth = fGuitarFretboardWidthDip;
      }

      ON_MEASURE_WIDTH = Float.valueOf(fOnMeasureWidth).intValue();
      ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics())).intValue();
      // Requests a new layout pass so the new sizes take effect.
      guitarFretboard.requestLayout();

    } else {

      // The bar board is a 1768-wide design image filling 80 percent of the width. Left-handed,
      // the strummer sits on the left, so its width is added to every fret start, and frets 16 and
      // up collapse onto the strummer's edge.
      if (isLeftHanded) {
        START_FRET_0_PX = (DENSITY * fGuitarStrummerWidthDip) + (1768 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_1_PX = (DENSITY * fGuitarStrummerWidthDip) + (1654 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_2_PX = (DENSITY * fGuitarStrummerWidthDip) + (1491 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_3_PX = (DENSITY * fGuitarStrummerWidthDip) + (1336 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_4_PX = (DENSITY * fGuitarStrummerWidthDip) + (1189 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_5_PX = (DENSITY * fGuitarStrummerWidthDip) + (1048 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_6_PX = (DENSITY * fGuitarStrummerWidthDip) + (913 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_7_PX = (DENSITY * fGuitarStrummerWidthDip) + (790 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_8_PX = (DENSITY * fGuitarStrummerWidthDip) + (671 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_9_PX = (DENSITY * fGuitarStrummerWidthDip) + (559 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_10_PX = (DENSITY * fGuitarStrummerWidthDip) + (453 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_11_PX = (DENSITY * fGuitarStrummerWidthDip) + (352 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_12_PX = (DENSITY * fGuitarStrummerWidthDip) + (256 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_13_PX = (DENSITY * fGuitarStrummerWidthDip) + (166 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_14_PX = (DENSITY * fGuitarStrummerWidthDip) + (82 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_15_PX = (DENSITY * fGuitarStrummerWidthDip) + (10 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_16_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_17_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_18_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_19_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_20_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_21_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        START_FRET_22_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip / 1768) * DENSITY);
        END_FRET_22_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip / 1768) * DENSITY);

      } else {

        // Right-handed, the board starts at the left edge and frets 14 and up all sit at 1684, so
        // they have zero width. Example: a 1000 px screen gives an 800 px board, and fret 1 starts
        // at 112 * 800 / 1768, about 51 px, times DENSITY.
        START_FRET_0_PX = 1 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_1_PX = 112 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_2_PX = 276 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_3_PX = 430 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_4_PX = 578 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_5_PX = 718 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_6_PX = 852 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_7_PX = 976 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_8_PX = 1095 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_9_PX = 1207 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_10_PX = 1314 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_11_PX = 1414 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_12_PX = 1509 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_13_PX = 1601 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_14_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_15_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_16_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_17_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_18_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_19_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_20_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_21_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        START_FRET_22_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;
        END_FRET_22_PX = 1684 * (fGuitarFretboardWidthDip / 1768) * DENSITY;

      }

      FRET_WIDTH = 0 * fGuitarFretboardWidthDip;
      HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60 * heightFactor, resources.getDisplayMetrics())).intValue();

      float fOnMeasureWidth;
            // The left-handed width includes the strummer on the left.
            if (isLeftHanded) {
              fOnMeasureWidth = (fGuitarFretboardWidthDip + fGuitarStrummerWidthDip);
            } else {
              fOnMeasureWidth = (fGuitarFretboardWidthDip);
            }

      ON_MEASURE_WIDTH = Float.valueOf(fOnMeasureWidth).intValue();
      ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics())).intValue();
      guitarFretboard.requestLayout();
      guitarStrummer.requestLayout();
    }
  }// end method

  /**
   * Labels the buttons with the chords of the selected scale's degrees. The key type comes from
   * the scale title: Minor Harmonic is tested before Minor because both contain Minor, and titles
   * matching neither are treated as Major.
   */
  private void populateChordButtons() {
    String selectedKey = scaleNames[scaleNamesIdx];
    String typeOfKey = "Major";

    if (selectedKey.contains("Major")) {
      typeOfKey = "Major";
    } else if (selectedKey.contains("Minor Harmonic")) {
      typeOfKey = "Minor Harmonic";
    } else if (selectedKey.contains("Minor")) {
      typeOfKey = "Minor";
    }

    chordButtonOne.setText(getChordText(1, typeOfKey));
    chordButtonTwo.setText(getChordText(2, typeOfKey));
    chordButtonThree.setText(getChordText(3, typeOfKey));
    chordButtonFour.setText(getChordText(4, typeOfKey));
    chordButtonFive.setText(getChordText(5, typeOfKey));
    chordButtonSix.setText(getChordText(6, typeOfKey));
    chordButtonSeven.setText(getChordText(7, typeOfKey));
    chordButtonEight.setText(getChordText(8, typeOfKey));
  }

  /**
   * Resets every button to the normal background; callers then mark the pressed and recommended
   * ones.
   */
  private void cleanAllChordButtons() {
    chordButtonOne.setBackgroundResource(R.drawable.background_button_normal);
    chordButtonTwo.setBackgroundResource(R.drawable.background_button_normal);
    chordButtonThree.setBackgroundResource(R.drawable.background_button_normal);
    chordButtonFour.setBackgroundResource(R.drawable.background_button_normal);
    chordButtonFive.setBackgroundResource(R.drawable.background_button_normal);
    chordButtonSix.setBackgroundResource(R.drawable.background_button_normal);
    chordButtonSeven.setBackgroundResource(R.drawable.background_button_normal);
    chordButtonEight.setBackgroundResource(R.drawable.background_button_normal);
  }

  /**
   * Returns the chord name for scale degree 1 to 7 in the current root. Two positions are
   * computed, the major-scale note and a lowered neighbour, and the key type decides which one is
   * used and which suffix is added.
   */
  private String getChordText(int chordNumberInKey, String typeOfChord) {
    ArrayList<String> chordNamesList = new ArrayList<String>();
    // Twelve names listed twice, so the root's position plus up to 11 semitones stays in range: B
    // at 11 plus 11 is 22.
    chordNamesList.add("C");
    chordNamesList.add("C#");
    chordNamesList.add("D");
    chordNamesList.add("D#");
    chordNamesList.add("E");
    chordNamesList.add("F");
    chordNamesList.add("F#");
    chordNamesList.add("G");
    chordNamesList.add("G#");
    chordNamesList.add("A");
    chordNamesList.add("A#");
    chordNamesList.add("B");

    chordNamesList.add("C");
    chordNamesList.add("C#");
    chordNamesList.add("D");
    chordNamesList.add("D#");
    chordNamesList.add("E");
    chordNamesList.add("F");
    chordNamesList.add("F#");
    chordNamesList.add("G");
    chordNamesList.add("G#");
    chordNamesList.add("A");
    chordNamesList.add("A#");
    chordNamesList.add("B");

    // Flat roots are mapped to their sharp names because the list holds only sharps.
    String noFlatRootNote = rootNote;
    if (rootNote.equals("Db")) {
      noFlatRootNote = "C#";
    } else if (rootNote.equals("Eb")) {
      noFlatRootNote = "D#";
    } else if (rootNote.equals("Gb")) {
      noFlatRootNote = "F#";
    } else if (rootNote.equals("Ab")) {
      noFlatRootNote = "G#";
    } else if (rootNote.equals("Bb")) {
      noFlatRootNote = "A#";
    }

    // Example in D, position 2: degree 5 gives 9, A, and its lowered neighbour 8, G#.
    final int notePosOfRootNote = chordNamesList.indexOf(noFlatRootNote);
    int notePosOfNewNote = 1;
    int notePosOfFlattenedNewNote = 1;
    if (chordNumberInKey == 1) {
      notePosOfNewNote = notePosOfRootNote;
      notePosOfFlattenedNewNote = notePosOfRootNote;
    } else if (chordNumberInKey == 2) {
      notePosOfNewNote = notePosOfRootNote + 2;
      notePosOfFlattenedNewNote = notePosOfRootNote + 1;
    } else if (chordNumberInKey == 3) {
      notePosOfNewNote = notePosOfRootNote + 4;
      notePosOfFlattenedNewNote = notePosOfRootNote + 3;
    } else if (chordNumberInKey == 4) {
      notePosOfNewNote = notePosOfRootNote + 5;
      notePosOfFlattenedNewNote = notePosOfRootNote + 3;
    } else if (chordNumberInKey == 5) {
      notePosOfNewNote = notePosOfRootNote + 7;
      notePosOfFlattenedNewNote = notePosOfRootNote + 6;
    } else if (chordNumberInKey == 6) {
      notePosOfNewNote = notePosOfRootNote + 9;
      notePosOfFlattenedNewNote = notePosOfRootNote + 8;
    } else if (chordNumberInKey == 7) {
      notePosOfNewNote = notePosOfRootNote + 11;
      notePosOfFlattenedNewNote = notePosOfRootNote + 10;
    }

    String strNewNote = chordNamesList.get(notePosOfNewNote);
    String strNewFlattenedNote = chordNamesList.get(notePosOfFlattenedNewNote);
    // Flat scales respell sharps, so G# becomes Ab.
    if (isAFlatScale) {
      strNewNote = getFlatChordName(strNewNote);
      strNewFlattenedNote = getFlatChordName(strNewFlattenedNote);
    }

    // Harmonic minor in A gives Am, BDim, CAug, Dm, E, F, G#Dim; degrees 3 and 6 use the lowered
    // notes.
    if (typeOfChord.equals("Minor Harmonic")) {
      if (chordNumberInKey == 2 || chordNumberInKey == 7) {
        strNewFlattenedNote = strNewNote + "Dim";
      } else if (chordNumberInKey == 3) {
        strNewFlattenedNote = strNewFlattenedNote + "Aug";
      } else if (chordNumberInKey == 1 || chordNumberInKey == 4) {
        strNewFlattenedNote = strNewNote + "m";
      } else if (chordNumberInKey == 5) {
        strNewFlattenedNote = strNewNote;
      }

    } else if (typeOfChord.equals("Minor")) {
      // Natural minor in A gives Am, BDim, C, Dm, Em, F, G; degrees 3, 6 and 7 keep the lowered
      // notes without a suffix.
      if (chordNumberInKey == 2) {
        strNewFlattenedNote = strNewNote + "Dim";
      } else if (chordNumberInKey == 1 || chordNumberInKey == 4 || chordNumberInKey == 5) {
        strNewFlattenedNote = strNewNote + "m";
      }

    } else {
      // Major in C gives C, Dm, Em, F, G, Am, BDim; the lowered notes are not used.
      if (chordNumberInKey == 7) {
        strNewFlattenedNote = strNewNote + "Dim";
      } else if (chordNumberInKey == 2 || chordNumberInKey == 3 || chordNumberInKey == 6) {
        strNewFlattenedNote = strNewNote + "m";
      } else { // Major chords.
        strNewFlattenedNote = strNewNote;
      }
    }

    return strNewFlattenedNote;
  }

  /**
   * Respells one of the five sharp names as its flat equivalent; any other name, natural notes
   * included, comes back unchanged.
   */
  private String getFlatChordName(String chordName) {
    if (chordName.equals("C#")) {
      chordName = "Db";
    } else if (chordName.equals("D#")) {
      chordName = "Eb";
    } else if (chordName.equals("F#")) {
      chordName = "Gb";
    } else if (chordName.equals("G#")) {
      chordName = "Ab";
    } else if (chordName.equals("A#")) {
      chordName = "Bb";
    }
    return chordName;
  }

  /**
   * Flashes the metronome button green for clickDelayForLight ms, then back to blue. It posts to
   * the main-looper handler, so any thread can call it, and the null checks skip it once onDestroy
   * has cleared the images.
   */
  public static void greenLight() {
    if (clickView != null && greenDrum != null && blueDrum != null) {
      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickView.setImageDrawable(greenDrum);
        }
      }, 0L);

      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickView.setImageDrawable(blueDrum);
        }
      }, clickDelayForLight);
    }
  }

  /**
   * Same flash as greenLight with the red drum image.
   */
  public static void redLight() {
    if (clickView != null && greenDrum != null && blueDrum != null) {
      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickView.setImageDrawable(redDrum);
        }
      }, 0L);

      mScreenButtonHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          clickView.setImageDrawable(blueDrum);
        }
      }, clickDelayForLight);
    }
  }

  @Override
  public void onDestroy() {
    // Stops the metronome and releases the static player. Static views and drawables are cleared
    // only when they belong to this instance, so an older instance destroyed late does not clear a
    // newer one's.
    super.onDestroy();
    soundManager.stopClick();
    // Drop the static references to this screen's views and drawables, and the light changes
    // still waiting to use them.
    if (clickView == null || clickView.getContext() == this) {
      mScreenButtonHandler.removeCallbacksAndMessages(null);
      clickView = null;
      redDrum = null;
      greenDrum = null;
      blueDrum = null;
      playingOn = null;
      playingOff = null;
      recordingOn = null;
      recordingOff = null;
    }
    if (lastTuneHighlightView != null && lastTuneHighlightView.getContext() == this) {
      lastTuneHighlightView = null;
    }
    if (userPlayedHighlightView != null && userPlayedHighlightView.getContext() == this) {
      userPlayedHighlightView = null;
    }
    // Ends any playTune loop still running on its worker thread.
    isStopDesired = true;

    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      // release frees the player's native resources; setting the field to null makes the checks
      // elsewhere skip it and playMp3 create a new one.
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Plays a 2-second animation on a string image: it starts stretched vertically, settles back to
   * normal height and fades from 75 percent to full opacity.
   */
  public void scaleWithOpacityView(View v) {
    // Bottom strings don't bend as easy.
    float startYAxis = 3f;
    // The pivot sits at 99 to 99.55 percent of the view's own height, so the stretch grows upward
    // from near the bottom; low E starts at 2x height, A at 2.5x, the others at 3x.
    float yRelativeToSelf = 0.99f;
    if (v.getId() == R.id.d_string) {
      yRelativeToSelf = 0.993f;
    } else if (v.getId() == R.id.a_string) {
      yRelativeToSelf = 0.995f;
      startYAxis = 2.5f;
    } else if (v.getId() == R.id.low_e_string) {
      yRelativeToSelf = 0.9955f;
      startYAxis = 2f;
    }

    // We will create a scale and opacity animation in parallel on the view.
    Animation s = new ScaleAnimation(1.0f, 1.0f, startYAxis, 1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, yRelativeToSelf);
    s.setFillAfter(false);
    s.setInterpolator(new DecelerateInterpolator());
    s.setDuration(2000);

    AlphaAnimation a = new AlphaAnimation(0.75f, 1.0f);
    a.setDuration(2000);
    a.setFillAfter(false);

    AnimationSet anims = new AnimationSet(true);
    anims.addAnimation(s);
    anims.addAnimation(a);

    v.startAnimation(anims);
  }


  /**
   * String 1 maps to the high E image through 6 to low E; any other string number also gives the
   * high E image.
   */
  private ImageView getImageViewFromNote(final Note note) {
    int[] fretLocation = note.getFretPosition();
    final int fret = fretLocation[0];
    final int string = fretLocation[1];
    return (string == 1) ?
            stringHighE :
            (string == 2) ?
                    stringB :
                    (string == 3) ?
                            stringG :
                            (string == 4) ?
                                    stringD :
                                    (string == 5) ?
                                            stringA :
                                            (string == 6) ?
                                                    stringLowE :
                                                    stringHighE;

  }

  /**
   * Asks for external write permission under request code 1, first showing an explanation dialog
   * when Android reports that one should be shown.
   */
  private void requestPermissions() {
    int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showExplanation("Permission Needed", "The app needs to load and save recordings from your device", android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
      } else {
        requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    // Only request code 1 is handled, and the result is only reported in a toast.
    switch (requestCode) {
      case 1:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          Toast.makeText(this, "Permission Granted!", Toast.LENGTH_SHORT).show();

        } else {

          Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
        }
    }
  }

  /**
   * The permission request is sent only after the user presses OK in this dialog.
   */
  private void showExplanation(String title, String message, final String permission, final int permissionRequestCode) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
    builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int id) {
                        requestPermission(permission, permissionRequestCode);
                      }
                    });
    builder.create().show();
  }

  private void requestPermission(String permissionName, int permissionRequestCode) {
    ActivityCompat.requestPermissions(this, new String[]{permissionName}, permissionRequestCode);
  }
}

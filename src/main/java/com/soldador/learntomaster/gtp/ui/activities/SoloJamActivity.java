/*
 * Runs a full-screen fretboard screen where touches on a scaled guitar image become notes that are
 * played through SoundManager and highlighted, while the notes of the chosen key and scale stay
 * marked. adjustFretboard fills the shared static pixel fields for string bands and fret cells
 * from the width and height factors, and both getNote and getHighlightPosition read those fields,
 * so it must run before any touch or highlight. While recording, each tap is timed into
 * recordingNotes. Playback runs on a background thread that walks either that list or notes parsed
 * from a saved XML file, sleeping per note and posting every view change to the UI thread.
 * Recordings go to an app-private folder, and background music plays through one static
 * MediaPlayer shared by every instance of the screen.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.widget.EditText;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Screen for jamming on the fretboard in a chosen key and scale, with recording
 * and playback of the played notes.
 */
public class SoloJamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener, View.OnLongClickListener
{
	public static final String LOG_TAG = "learntomaster";

	/**
	 * Horizontal offset in pixels (8 dp scaled by widthFactor) that getHighlightPosition subtracts
	 * from a fret cell's starting edge, so each highlight sits slightly left of its cell; set in
	 * adjustFretboard.
	 */
	private static float FRET_WIDTH;
	/**
	 * Highlight height in pixels, 60 dp scaled by heightFactor. getHighlightPosition centres it on
	 * a string's middle line by subtracting half of it from that line.
	 */
	private static int HIGHLIGHT_HEIGHT;
	/**
	 * Fretboard size in pixels computed at the end of adjustFretboard; it equals the size given to
	 * the fretboard layout, and being public static it can be read without an instance.
	 */
	public static int ON_MEASURE_HEIGHT;
	public static int ON_MEASURE_WIDTH;

	private ImageView playStopView;
	private ImageView recordStopView;

	private TextView headerTextView;

	/**
	 * Titles of saved recordings shown in openTune's list. For files written by saveTune the title
	 * and the file name come from the same text, which is why openTune can open a file by its
	 * title.
	 */
	private static String[] fileNames;
	private static String[] scaleNames;
	/**
	 * Absolute path of the music file picked in openMusic and read by playMp3; it is left empty
	 * when no scanned path ends with the chosen name.
	 */
	private static String chosenPathToFile;

	/**
	 * Pixels per dp from the window metrics. Boundary fields are multiplied by it and
	 * getHighlightPosition divides by it, so touch, layout and highlight coordinates line up.
	 */
	public static float DENSITY = 1;

	/**
	 * bringInDefaultPrefs resets this with indexOf on rootNoteValues, so a saved root that is not
	 * in that list gives -1, and the key dialog then opens with no item checked.
	 */
	private static int rootNotesIdx = 0;
	private static String rootNote = "C";

	/**
	 * Last item chosen in the Open/Save dialog; static, so the dialog reopens with it checked.
	 */
	private static int openSaveIdx = 0;

	/**
	 * Index into scalesManager.getScales() and scaleNames. It is kept when the root note changes,
	 * so the same position in the rebuilt scale list becomes the chosen scale.
	 */
	private static int scaleNamesIdx = 0;
	private static int fileNamesIdx = 0;
	/**
	 * Shared play state: set when tune or music playback starts and cleared when it ends or is
	 * stopped. The record button refuses to start while it is set, and the play button refuses
	 * while isRecording is set.
	 */
	public static boolean isPlaying = false;
	/**
	 * Polled by playTune once per note. Set by the play button, onPause, onStop, onDestroy and a
	 * long press on the click view; cleared when a tune finishes and by bringInDefaultPrefs.
	 */
	public static boolean isStopDesired = false;	// true means stop the playing
	/**
	 * Whether the click track runs; each short tap on the click view flips it together with
	 * SoundManager.startClick or stopClick.
	 */
	public static boolean isClicking = false;
	/**
	 * Both are read from preferences as percentage text. Volume 80 plays notes at 0.8 and sets
	 * each MediaPlayer channel to 0.8; speed 50 doubles every sleep in playTune, and speed 200
	 * halves them.
	 */
	public static int playAlongVolume = 100;
	public static int playAlongSpeed = 100;	// percentage
	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	public static boolean isRecording = false;
	/**
	 * Set by a long press on the click view so that the click arriving right after the press is
	 * ignored; onResume clears it.
	 */
	public static boolean disableClickButton = false; 
	public static boolean isLeftHanded = false;
	public static boolean isIntervalLabels = false;
	public static boolean isHighlightingOnCorrect = false;
	public static boolean isSlideBetweenStrings = true;
	/**
	 * Frets returned by scrollToChosenFret; replay places every note as close as SoundManager can
	 * to one of these.
	 */
	private static int fret_seven = 7;
	private static int fret_twelve = 12;
	private static boolean isFirstTime = true;
	/**
	 * Static so the static greenLight and redLight can reach it; onDestroy clears it only when it
	 * belongs to the instance being destroyed.
	 */
	private static ImageView clickView;

	private ImageView guitarFretboard;
	private RelativeLayout fretboardLayout;
	private SeekBar seekBar;
	private ImageView stringHighE;
	private ImageView stringB;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringLowE;

	/**
	 * Notes captured while recording, each holding the time until the next tap, or until stop for
	 * the last one, as its duration. Starting a recording assigns a new list rather than clearing
	 * this one.
	 */
	private List<Note> recordingNotes = new ArrayList<Note>();

	/**
	 * Notes parsed from an opened file; playTune replays them instead of recordingNotes while
	 * isSongLoadedFromFile is set.
	 */
	private List<Note> savedAndOpenedNotes  = new ArrayList<Note>();

	/**
	 * Taps since recording began. The first tap only starts timing, so recordingNotes stays one
	 * note behind the taps until stop adds the last one.
	 */
	private int notesInRecording = 0;

	/**
	 * Wall-clock time of the latest recorded tap; the next tap or the stop button subtracts it
	 * from the current time to get the previous note's duration.
	 */
	private long timeMSLastPlayedUserNote = 0;

	/**
	 * Cleared by the record button, so recording again switches replay back to recordingNotes.
	 */
	private boolean isSongLoadedFromFile = false;	// true when a song is opened

	public static boolean isAFlatScale = false;
	/**
	 * Title of the chosen scale. It names notes and intervals in highlights and decides where
	 * replay is positioned; isAFlatScale is derived from it by Note.isAFlatScale.
	 */
	public static String scaleTitle = "C Major";

	/**
	 * Top edge of each string's touch band; each band runs down to the next string's start, and
	 * the low E band ends at END_LOW_E_STRING_PX. Values are scaled by heightFactor and twice by
	 * density, because touch y is itself scaled once by density before getNote compares them.
	 */
	public static float START_HIGH_E_1_STRING_PX = 0.0F;
	public static float START_B_2_STRING_PX = 0.0F;
	public static float START_G_3_STRING_PX = 0.0F;
	public static float START_D_4_STRING_PX = 0.0F;
	public static float START_A_5_STRING_PX = 0.0F;
	public static float START_LOW_E_6_STRING_PX = 0.0F;
	public static float END_LOW_E_STRING_PX = 0.0F;
	/**
	 * Middle line of each string in the same doubly scaled space; getHighlightPosition divides by
	 * DENSITY to get layout pixels.
	 */
	public static float MIDDLE_HIGH_E_1_STRING_PX = 0.0F;
	public static float MIDDLE_B_2_STRING_PX = 0.0F;
	public static float MIDDLE_G_3_STRING_PX = 0.0F;
	public static float MIDDLE_D_4_STRING_PX = 0.0F;
	public static float MIDDLE_A_5_STRING_PX = 0.0F;
	public static float MIDDLE_LOW_E_6_STRING_PX = 0.0F;
	/**
	 * Fret cell edges along x. Right-handed they rise from 0; left-handed they fall from the right
	 * edge, so getNote reverses its comparisons. START_FRET_23 and END_FRET_23 are assigned only
	 * in left-handed layouts, where the highlights of frets 21 and 22 use them.
	 */
	public static float START_FRET_0_PX = 0.0F;
	public static float START_FRET_1_PX = 0.0F;
	public static float START_FRET_2_PX = 0.0F;
	public static float START_FRET_3_PX = 0.0F;
	public static float START_FRET_4_PX = 0.0F;
	public static float START_FRET_5_PX = 0.0F;
	public static float START_FRET_6_PX = 0.0F;
	public static float START_FRET_7_PX = 0.0F;
	public static float START_FRET_8_PX = 0.0F;
	public static float START_FRET_9_PX = 0.0F;
	public static float START_FRET_10_PX = 0.0F;
	public static float START_FRET_11_PX = 0.0F;
	public static float START_FRET_12_PX = 0.0F;
	public static float START_FRET_13_PX = 0.0F;
	public static float START_FRET_14_PX = 0.0F;
	public static float START_FRET_15_PX = 0.0F;
	public static float START_FRET_16_PX = 0.0F;
	public static float START_FRET_17_PX = 0.0F;
	public static float START_FRET_18_PX = 0.0F;
	public static float START_FRET_19_PX = 0.0F;
	public static float START_FRET_20_PX = 0.0F;
	public static float START_FRET_21_PX = 0.0F;
	public static float START_FRET_22_PX = 0.0F;
	public static float END_FRET_22_PX = 0.0F;
	public static float START_FRET_23_PX = 0.0F;
	public static float END_FRET_23_PX = 0.0F;

	/**
	 * Loaded in onResume. greenLight and redLight swap the click view between these, and the play
	 * and record buttons swap between their on and off pairs below.
	 */
	private static Drawable redDrum;
	private static Drawable greenDrum;
	private static Drawable blueDrum;

	private static Drawable playingOn;
	private static Drawable playingOff;

	private static Drawable recordingOn;
	private static Drawable recordingOff;

	public static final String FILE_DIR = "/GuitarTutor_SoloJam";

	/**
	 * Application context set in onCreate; toasts shown from dialog listeners and background
	 * runnables use it.
	 */
	public Context context = null;
	public Resources resources = null;


	/**
	 * Most recent highlight added by playTune and by a user tap. Static, so onDestroy drops each
	 * only when it belongs to the destroyed instance.
	 */
	private static CustomDrawableView lastTuneHighlightView;
	private static CustomDrawableView userPlayedHighlightView;

	/**
	 * Scale of the 2048 by 500 design fretboard. widthFactor always comes from preferences;
	 * heightFactor comes from preferences on tablets and from the screen height otherwise (see
	 * bringInDefaultPrefs).
	 */
	private static float widthFactor = 0.5f;
	private static float heightFactor = 0.5f;

	private static int fretboardImageWidth = 3902;
	private static int fretboardImageHeight = 406;

	private static SharedPreferences sharedPrefs = null;
	/**
	 * Bound to the main looper so the static light methods can post from any thread; onDestroy
	 * removes every post still pending on it.
	 */
	static final Handler mScreenButtonHandler = new Handler(Looper.getMainLooper());
	/**
	 * Milliseconds a green or red light stays before the click view returns to blue.
	 */
	private static int clickDelayForLight = 100;
	/**
	 * One static player for all instances. playMp3 stops and releases the previous one and creates
	 * a new one each call; onDestroy releases it and leaves null, which playMp3 and the stop paths
	 * check for.
	 */
	private static MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Paths and display names from the media scan, filled in the same order but with only the
	 * names sorted afterwards, so equal indexes do not pair a name with its path; openMusic
	 * therefore matches by path suffix. Kept static, so scanning happens only while the lists are
	 * empty.
	 */
	private static List<String> musicFilePaths = new ArrayList<String>();
	private static List<String> musicFileNames = new ArrayList<String>();
	private static int musicFileNameIdx = 0;
	private static boolean isMp3Loaded = false;
	/**
	 * XML text last built by saveTune.
	 */
	private String content;

	private ScalesManager scalesManager;
	private SoundManager soundManager;
	/**
	 * Seventeen entries listing sharp and flat spellings separately, so the saved root keeps
	 * whichever spelling was chosen.
	 */
	private static String[] rootNoteValues = { "C", "C#", "Db", "D",
			"D#", "Eb", "E", "F", "F#",
			"Gb", "G", "G#", "Ab", "A", "A#",
			"Bb", "B" };

	private static final String OPEN_RECORDING = "Open Recording";
	private static final String SAVE_RECORDING = "Save Recording";
	private static final String OPEN_MUSIC = "Open Music";

	/**
	 * Dialog order for openSaveTune; its listener compares the chosen entry with the same texts.
	 */
	private static String[] openSaveValues = { OPEN_RECORDING, SAVE_RECORDING,
			OPEN_MUSIC };

	/**
	 * Last non-null note given to playNoteByUser, kept whether or not recording is on. The touch
	 * rules compare new notes against it, and recording sets its duration.
	 */
	private Note lastPlayedUserNote = null;

	/**
	 * Time of the last handled move event, used to throttle move handling to one lookup per 16 ms.
	 */
	private long mLastTouchTime = 0;

	/**
	 * Set when a second finger lifts, so the next plain touch on the same note object is skipped
	 * once; cleared by that skip or by a second finger going down.
	 */
	private boolean wasAMultitouchAndSecondPointerUp = false;
	/**
	 * Set when a second finger lands on the last played note's string; it blocks further move
	 * notes until a finger lifts.
	 */
	private boolean wasMultitouchOnSameString = false;

	/**
	 * Every scale highlight view added by highlightAllNotesInScale, so unhighlightAllNotesInScale
	 * removes exactly these and leaves tap and replay highlights alone.
	 */
	private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<CustomDrawableView>();

	/**
	 * Fret used for the latest replay, as returned by scrollToChosenFret.
	 */
	private int chosenFret = 7;

	private HapticManager mHapticManager;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// no title as always full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Android accepts window feature requests only before content is set, hence this order.
		// onStart, which runs next, inflates the same layout again.
		setContentView(R.layout.solo_jam);

		// SoundManager, HapticManager and ScalesManager are obtained through getInstance; every
		// note sound, haptic effect and scale list on this screen goes through them.
		soundManager = SoundManager.getInstance(this, false);

		mHapticManager = HapticManager.getInstance(this);

		context = getApplicationContext();
		resources = getResources();

		scalesManager = ScalesManager.getInstance(this);
		// Builds scales for the saved static root; onResume rebuilds them after reloading
		// preferences, so both calls read the same rootNote only when no preference changed in
		// between.
		scalesManager.initScales(rootNote, false);
		scaleNames = scalesManager.getScalesNamesArray();

		// initial screen size
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		int screenDensity = metrics.densityDpi;
		// DENSITY must be set before adjustFretboard, which multiplies every boundary by it.
		DENSITY = metrics.density;
		float scalingDensity = metrics.scaledDensity;
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		float xDpi = metrics.xdpi;
		float yDpi = metrics.ydpi;

		// Hardware volume keys then change the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Needs sharedPrefs and resources, both assigned above; onResume calls it again.
		bringInDefaultPrefs();

		// Keeps the display on while the screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Asks for external storage write access at each creation; the reply arrives in
		// onRequestPermissionsResult.
		requestPermissions();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Reapplied here and after every dialog choice so the system bars are hidden again.
		setImmersiveStickyMode();

		// Views are looked up afresh on each resume because onStart sets the content view again,
		// replacing the tree onStop emptied; references kept from an earlier pass would point at
		// detached views.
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
		findViewById(R.id.choose_key_view).setOnClickListener(this);
		findViewById(R.id.scale_highlight_view).setOnClickListener(this);
		findViewById(R.id.play_tune_view).setOnClickListener(this);
		findViewById(R.id.record_stop_view).setOnClickListener(this);
		findViewById(R.id.open_save_view).setOnClickListener(this);
		findViewById(R.id.click_view).setOnClickListener(this);
		findViewById(R.id.click_view).setOnLongClickListener(this);
		findViewById(R.id.options_button).setOnClickListener(this);


		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(this);

		// set the seek bar thumb transparency to 50%
		Drawable thumbDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb, null);
		thumbDrawable.setAlpha(128);
		seekBar.setThumb(thumbDrawable);

		// bringInDefaultPrefs, called further down, overwrites both factors from preferences, so
		// these values do not reach adjustFretboard.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)
		{
			widthFactor = 1;
			heightFactor = 0.75f;
		}

		setHeaderText("Choose a Key and Jam");

		// Static drawables and clickView are reloaded from this instance, replacing any left by an
		// earlier one.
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

		// Re-reading here makes settings changed while away take effect. It must come before
		// adjustFretboard, which uses the factors, the handedness and the guitar type it sets.
		bringInDefaultPrefs();

		// Sets every boundary field that the highlight calls below pass through
		// getHighlightPosition.
		adjustFretboard();

		// rebuild the scales for the current root note
		scalesManager.initScales(rootNote, false);
		scaleNames = scalesManager.getScalesNamesArray();
		// Clears the tracked set before redrawing, so resuming several times leaves a single set
		// of scale highlights.
		unhighlightAllNotesInScale();
		highlightAllNotesInScale();

		// Cleared on every resume, so the click view answers taps again after returning from the
		// click screen.
		disableClickButton = false;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Log.v(LOG_TAG, "onWindowFocusChanged called");
		// Runs on every focus change, gained or lost, so opening or closing a dialog scrolls the
		// fretboard back to position 55. Only the scroll changes; the seek bar's own progress
		// stays where it was.
		onProgressChanged(seekBar, 55, false);
	}

	public void setImmersiveStickyMode()
	{
		// Immersive sticky flags exist from API 19; older versions keep only the fullscreen window
		// flag set in onCreate.
		if (Build.VERSION.SDK_INT >= 19)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	private void bringInDefaultPrefs()
	{
		// Clears play and record state, so every resume starts idle even if a playback thread set
		// these before.
		isRecording = false;
		isPlaying = false;
		isStopDesired = false;

		String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
		// The volume and speed preferences are stored as text; text that is not an integer makes
		// parseInt throw here.
		playAlongVolume = Integer.parseInt(strPlayAlongVolume);

		String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed);
		playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);

		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);

		SoundManager.guitarType = sharedPrefs.getString("Key_Guitar", MenuActivity.defaultGuitar);

		rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
		// indexOf gives -1 when the saved root is not in rootNoteValues.
		rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);

		String strFretboardWidth = sharedPrefs.getString("Key_Fretboard_Width", MenuActivity.defaultFretboardWidth);
		// Width factor for the 2048-unit design width; 0.5 gives a layout of 1024 dp.
		widthFactor = Float.parseFloat(strFretboardWidth);

		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);

		isIntervalLabels = sharedPrefs.getBoolean("Key_Interval_Labels", MenuActivity.defaultIsIntervalLabels);

		isHighlightingOnCorrect = sharedPrefs.getBoolean("Key_Highlighting_On_Correct", MenuActivity.defaultIsHighlightingOnCorrect);

		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);

		// Tablets take the height factor from preferences; other devices derive it from the space
		// left under the header.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)
		{
			String strFretboardHeight = sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight);
			heightFactor = Float.parseFloat(strFretboardHeight);
		}
		else
		{
			DisplayMetrics metrics = resources.getDisplayMetrics();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);
			DENSITY = metrics.density;
			int screenHeight = metrics.heightPixels;

			// Worked example at density 2.625 with a 1080 px tall screen: 32 dp header is 84 px
			// and 16 dp text is 42 px, leaving 954 px; the 500 dp image is 1312.5 px, so
			// heightFactor is 954 / 1312.5, about 0.727.
			float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
			float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
			float heightForFretboardPixels = screenHeight - totalNonFretboardPixels;
			float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());
			heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
			// cap the factor at 1
			if (heightFactor > 1) heightFactor = 1;
			Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels + " headerTextPixels:" + headerTextPixels 
					+ " totalNonFretboardPixels:" + totalNonFretboardPixels
					+ " fretboardImageHeightPixels:" + fretboardImageHeightPixels
					+ " heightForFretboardPixels:" + heightForFretboardPixels
					+ " heightFactor:" + heightFactor
					);
		}
	}

	@Override
	protected void onStop()
	{
		Log.v(LOG_TAG, "onStop selected");
		super.onStop();

		// Makes playTune's loop stop at its next note, and stops the click below.
		isStopDesired = true;
		isClicking = false;

		if (soundManager != null)
		{
			soundManager.stopSounds();
			soundManager.stopClickImmediately();
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}

		// detach the drawables from the view tree
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
	}

	@Override
	protected void onPause()
	{
		Log.v(LOG_TAG, "onPause selected");
		super.onPause();

		// Same stops as onStop without tearing down views; onPause runs on every departure before
		// onStop.
		isStopDesired = true;
		isClicking = false;

		if (soundManager != null)
		{
			soundManager.stopSounds();
			soundManager.stopClickImmediately();
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Re-inflates on each start so the tree removed in onStop is replaced. On first creation
		// this follows onCreate's own setContentView, so the layout is inflated twice.
		setContentView(R.layout.solo_jam);
	}

	/*
	 * Unbinds the background drawables from the drawing mechanism.
	 * Recursive: for a ViewGroup like the root view it goes through the 
	 * subviews and then removes them.
	 */
	private void unbindDrawables(View view)
	{
		// Dropping the callback stops the drawable from holding a reference back to its view.
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			// Children are visited before removeAllViews, since removing them first would leave
			// getChildCount at zero.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Runs each time the menu is about to show, so clearing first keeps a second inflate from
		// doubling the items.
		menu.clear();
		getMenuInflater().inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		if (item.getItemId() == R.id.options)
		{
			showOptions();
		}
		else if (item.getItemId() == R.id.help)
		{
			showHelp();
		}
		else if (item.getItemId() == R.id.menu)
		{
			onBackPressed();
		}
		// Returns true for every item, including ids that none of the branches above matched.
		return true;
	}

	private void playTune()
	{
		Log.v(LOG_TAG, "playTune called");
		// Runs on the background thread started by onClick, so the zero-delay sendUnhighlight only
		// posts removal of the last tap highlight; every view change below likewise goes through
		// runOnUiThread.
		sendUnhighlight(userPlayedHighlightView, 0);
		setHeaderText("playing...");

		// Scale used only for its title, which labels each note and decides the replay position.
		Scale scaleToPlay = (Scale) scalesManager.getScales().get(scaleNamesIdx);
		List<Note> notesToPlay;
		// A file opened through openTune wins over the last recording until the record button
		// clears isSongLoadedFromFile.
		if (isSongLoadedFromFile)
		{
			notesToPlay = savedAndOpenedNotes;
		}
		else
		{
			notesToPlay = recordingNotes;
		}
		scaleTitle = scaleToPlay.getTitle();

		// An empty list shows a toast and returns without touching the fretboard scroll.
		if (notesToPlay == null || notesToPlay.size() < 1)
		{
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(context, "There are no notes in this recording.", Toast.LENGTH_LONG).show();
					setHeaderText("Guitar Tutor");
				}
			});
			return;
		}

		// Moves the seek bar and scroll on the UI thread and returns the fret to stay near: 7 for
		// roots C to E, 12 otherwise.
		chosenFret = scrollToChosenFret(notesToPlay, scaleTitle);

		CustomDrawableView firstNoteHighlightView = null;

		// Index starts at 1 so that i == 1 marks the first note in the highlight checks below.
		for (int i = 1; i <= notesToPlay.size(); i++) // notes are one-based here
		{
			// Checked only before each note, so a stop takes effect after the current note's
			// sleeps end, at most one note's full length later.
			if (isStopDesired == true) // reset the header text and stop playing
			{
				sendUnhighlight(lastTuneHighlightView, 0);
				setHeaderText("Guitar Tutor");
				break;
			}

			Note note = notesToPlay.get(i - 1);
			int duration = note.getDurationMS();

			// Each recorded note is placed again at the position soundManager picks near
			// chosenFret for its sound name, or at another of its positions when none lies near,
			// keeping the recorded duration. A null result, for a name with no position, skips
			// the note with no sound, highlight or delay.
			note = soundManager.getClosestNote(chosenFret, note.getSoundName(), duration);
			if (note != null)
			{
				int[] fretPosition = note.getFretPosition();
				int fretToPlay = fretPosition[0];
				int stringToPlay = fretPosition[1];
				String noteToPlay = note.getSoundName();
				int durationToPlay = note.getDurationMS();

				int[] position = getHighlightPosition(fretToPlay, stringToPlay);

				// The label is the interval within the scale when interval labels are on,
				// otherwise the note name as spelled for that scale.
				final CustomDrawableView v = (isIntervalLabels) ? 
						new CustomDrawableView(this, position[0], position[1], position[2],
								position[3], note.getIntervalLabel(scaleToPlay.getTitle(), getApplicationContext()), 2, heightFactor, isLeftHanded) : 
									new CustomDrawableView(this, position[0], position[1], position[2],
											position[3], note.getScaleNoteName(scaleToPlay.getTitle()), 2, heightFactor, isLeftHanded); 

				// Published before the view is added, so a stop on the next pass can remove it.
				lastTuneHighlightView = v;

				// Added only when every note or the first note is highlighted; the removal below
				// uses the same test, so only views that were added get removed.
				if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && i==1))
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							fretboardLayout.addView(v);
						}
					});
				}

				// The third argument is true, so SoundManager is asked to stop the previous note
				// as in a user tap.
				soundManager.playSound(note, playAlongVolume / 100f, true);

				try
				{
					// Each note is lit for 80% of its scaled time and dark for 20%. A 500 ms note
					// at speed 100 sleeps 400 ms then 100 ms; at speed 50 it sleeps 800 ms then
					// 200 ms.
					Float playDuration = 0.8f * note.getDurationMS() * (100f / playAlongSpeed);
					Thread.sleep(playDuration.longValue());
				}
				catch (InterruptedException e)
				{ // do nothing here
				}

				// Kept so the first note can be shown again after the loop, since its view is
				// removed below like the others.
				if (isHighlightFirstNoteOn && i == 1)
				{
					firstNoteHighlightView = v;
				}

				if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && i==1))
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							fretboardLayout.removeView(v);
						}
					});
				}

				try
				{
					Float playDuration = 0.2f * note.getDurationMS() * (100f / playAlongSpeed);
					Thread.sleep(playDuration.longValue());
				}
				catch (InterruptedException e)
				{
					fretboardLayout.removeView(v);
				}
			}
		}

		// keep the first note highlighted for a while longer
		if (isHighlightFirstNoteOn && firstNoteHighlightView != null)
		{
			// After the loop the first note is shown again for 3 seconds. sendUnhighlight sleeps
			// on this thread, so playTune returns, and onClick's thread resets the play button,
			// only after that wait.
			final CustomDrawableView finalView = firstNoteHighlightView;
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					fretboardLayout.addView(finalView);
				}
			});
			sendUnhighlight(finalView, 3000);
		}

		// Runs after a stop as well as a normal end, so the header always returns to this text.
		setHeaderText("Guitar Tutor");
	}

	private int scrollToChosenFret(final List<Note> handPositionNotes, String chosenScaleTitle) {
		int progress;
		int returnFret;
		// Chooses by substring of the scale title: "C# Major" contains "C# " and gives progress 50
		// and fret 7, while "G Major" gives progress 84 and fret 12.
		if (chosenScaleTitle.contains("C ") ||
				chosenScaleTitle.contains("C# ") ||
				chosenScaleTitle.contains("Db ") ||
				chosenScaleTitle.contains("D ") ||
				chosenScaleTitle.contains("D# ") ||
				chosenScaleTitle.contains("Eb ") ||
				chosenScaleTitle.contains("E ")) {
			progress = 50;
			returnFret = fret_seven;
		} else {
			progress = 84;
			returnFret = fret_twelve;
		}
		// if left handed mode - opposite of above
		if (isLeftHanded) {
			// Left-handed boards are mirrored, so 50 stays 50 and 84 becomes 16.
			progress = 100 - progress;
		}
		final int finalProgress = progress;
	    // Posted because playTune calls this from a background thread; the fret is returned at
	    // once, before the scroll happens.
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            // Update UI elements here
	        	seekBar.setProgress(finalProgress);
        		// Called directly because setProgress notifies the listener only when the value
        		// changes; this call also scrolls when the bar already sits at that value.
        		onProgressChanged(seekBar, finalProgress, false);
	        }
	    });
	    return returnFret;
	}

	private void setScaleToHighlight() {
		// Highlights are removed before the dialog opens and drawn again only from the item
		// listener, so closing the dialog without a choice leaves none shown.
		unhighlightAllNotesInScale();
		final AlertDialog ad = 
				new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)		    
		    .setTitle(getString(R.string.select_scale_to_highlight))
		    .setSingleChoiceItems(scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            // The chosen index, title and flat flag are all set before highlighting,
		            // because highlightAllNotesInScale reads scaleNamesIdx and scaleTitle.
		            scaleNamesIdx = whichButton;

		            scaleTitle = scaleNames[scaleNamesIdx];
		            isAFlatScale = Note.isAFlatScale(scaleTitle);
		    		// this is done in setKey also but need here too
		    		highlightAllNotesInScale();

		            setHeaderText(scaleTitle);

		            dialog.dismiss();

		    		// to do this after alert box disappears
		    		setImmersiveStickyMode();    		

		        }
		    })
		    .create();
		
		// Scale lists can be long, so the list gets the fast scroll handle.
		ad.getListView().setFastScrollEnabled(true);
		ad.show();
		ad.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
	}

	private void highlightToScale() {
		// Called after scales are rebuilt for a new root. It reads the title at the kept
		// scaleNamesIdx in the new list, so that list must be at least as long as before.
		unhighlightAllNotesInScale();

        scaleTitle = scaleNames[scaleNamesIdx];
        isAFlatScale = Note.isAFlatScale(scaleTitle);

		// this is done in setKey also but need here too
		setHeaderText(scaleTitle);

		highlightAllNotesInScale();
	}

	private void highlightAllNotesInScale() {
		// With correct/incorrect highlighting on, no scale notes are drawn; each tap's highlight
		// then shows whether the note is in the scale (see playNoteByUser).
		if (isHighlightingOnCorrect) {
			// highlight physically played correct/incorrect notes
		} else {
			Scale scale = scalesManager.getScales().get(scaleNamesIdx);
			List<Note> notes = scale.getNotes();
            
			// Octave digits 2 to 6 are removed, so "C#3" and "C#5" both become "C#" and "E4"
			// becomes "E"; the set keeps one entry per pitch name.
			Set<String> setNoteOctaveIndifferent = new HashSet<String>();
			// remove octave info to highlight all scale notes in all octaves
			for (Note note : notes) {
				String s = note.getScaleNoteName(scaleTitle);
				s = s.replace("2", "");
				s = s.replace("3", "");
				s = s.replace("4", "");
				s = s.replace("5", "");
				s = s.replace("6", "");
				setNoteOctaveIndifferent.add(s);
			}

            // Walks every position SoundManager knows, so each occurrence of a scale pitch
            // anywhere on the neck gets its own highlight.
            Iterator<Map.Entry<Integer, Note>> it = soundManager.getNotes().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Note> pairs = (Map.Entry<Integer, Note>) it.next();

            	Note note = pairs.getValue();
                String scaleNoteName = note.getScaleNoteName(scaleTitle);
        		for (String s : setNoteOctaveIndifferent) {
    				boolean isMatch = false;
    				// A one-letter name matches only two-character positions: "C" matches "C3" but
    				// not "C#3". A two-letter name such as "C#" matches any position containing
    				// it, such as "C#3".
    				if (s.length() == 1 && scaleNoteName.contains(s) && scaleNoteName.length() == 2) {
    					// natural note matches that note in any octave
    					isMatch = true;
    				} else if (s.length() == 2 && scaleNoteName.contains(s)) {
    					// same note match
    					isMatch = true;
    				}

    				if (isMatch) {
	        			int [] fretLocation = note.getFretPosition();
	        			int fret = fretLocation[0];
	        			int string = fretLocation[1];
	        			// Position comes from the note's fret and string through the same geometry
	        			// used for tap highlights.
	        			int[] highlightPosition = getHighlightPosition(fret, string);
	        			int x = highlightPosition[0];
	        			int y = highlightPosition[1];
	        			int width = highlightPosition[2];
	        			int height = highlightPosition[3];

	            		CustomDrawableView customDrawableView;
	            		if (isIntervalLabels) {
		            		customDrawableView = new CustomDrawableView(this, x,y,width, height, 
		            				note.getIntervalLabel(scale.getTitle(),getApplicationContext()),
		            				2, heightFactor, isLeftHanded);
	            		} else {
		            		customDrawableView = new CustomDrawableView(this, x,y,width, height, 
		            				note.getScaleNoteName(scale.getTitle()),
		            				2, heightFactor, isLeftHanded);
	            		}
	        			// Runs on the UI thread, since onResume and the dialog listeners are its
	        			// only callers, so the view is added directly.
	        			fretboardLayout.addView(customDrawableView);

	        			highlightAllScalesDrawableSet.add(customDrawableView);
    				}        			
        		}
        	}
        }
	}

	private void unhighlightAllNotesInScale() {
		// Removes only tracked views and then empties the set, so a second call does nothing.
		Iterator<CustomDrawableView> it = highlightAllScalesDrawableSet.iterator();
	    while (it.hasNext()) {
	        CustomDrawableView customDrawableView = (CustomDrawableView) it.next();
			fretboardLayout.removeView(customDrawableView);
	    }

	    highlightAllScalesDrawableSet.clear();
	}

	private void showHelp() {
        startActivity(new Intent(this, SoloJamHelpActivity.class));
    }

	private void showOptions() {
        // Returning from settings runs onResume, which re-reads the preferences and rebuilds the
        // fretboard.
        startActivity(new Intent(this, SettingsActivity.class));
    }

	private String getRiffContent(String title) {
		// Example: title "Blues & Rock" with one C2 note of 241 ms gives a tune element with title
		// "Blues &amp; Rock" and one note element with name "C2" and duration "241"; openTune
		// undoes the same four escapes.
		StringBuffer sb = new StringBuffer(1000);
		String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		sb.append(xmlHeader);
		// escape the title so it cannot break the attribute
		String safeTitle = String.valueOf(title).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
		sb.append("\n<tune title=\"" + safeTitle + "\">");
		// Only recordingNotes are written; notes opened from a file are not part of the output.
		for (Note note : recordingNotes) {

            String soundName = note.getSoundName();
            int durationMS = note.getDurationMS();
            sb.append("\n<note name=\"" + soundName + "\" duration=\"" + durationMS + "\"/>");
		}

		String xmlFooter = "\n</tune>";
		sb.append(xmlFooter);
		return sb.toString();
	}

	private void playNoteByUser(final Note note, final float pressureFactor, final boolean stopOldNote) {
		if (note != null && isRecording) {
			// Timing example: taps at 0, 500 and 1200 ms and stop at 2000 ms record the first note
			// with 500 ms, the second with 700 ms and the third with 800 ms, the last one being
			// added by the stop button.
			if (notesInRecording >= 1) {
				// ignore last note selection, instead set duration of last note played
				long durationofLastNote = System.currentTimeMillis() - timeMSLastPlayedUserNote;
				// set duration for last played user note and add that to recording
				lastPlayedUserNote.setDurationMS((int)durationofLastNote);
				// A new Note copies name and duration, so later changes to the shared
				// lastPlayedUserNote do not alter this entry.
				recordingNotes.add(new Note(lastPlayedUserNote.getSoundName(),lastPlayedUserNote.getDurationMS()));
				Log.i("learntomaster","Added lastPlayedUserNote to recordingNotes note:" + 
						lastPlayedUserNote.getSoundName() + " duration:" + lastPlayedUserNote.getDurationMS());
			} else {
				// first note: there is no earlier note to record yet
				Log.i("learntomaster","Not recording the last note on the first note played!");
			}
			// time of note played this note set as last played time
			timeMSLastPlayedUserNote = System.currentTimeMillis();

			// Counted even on the first tap, so from the second tap on the previous note is added.
			notesInRecording++;
		} 
		
		if (note != null) {
			// Updated whether or not recording is on, since the touch rules compare against it
			// too.
			lastPlayedUserNote = note;
		}
		// send sound to be played
		new Thread() {
			public void run() {
				if (note != null) {
			    	soundManager.playSound(note, pressureFactor, stopOldNote); 

	            	runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	        	            // Update UI elements here
				            ImageView guitarStringImageView = getImageViewFromNote(note);
			        		
				            scaleWithOpacityView(guitarStringImageView);
				    		
				            try {
								// Any exception from the haptic manager is logged, so a device
								// without haptics still plays the note.
								int hapticEffect = mHapticManager.getHapticEffect(note);
								mHapticManager.playHapticEffect(true,hapticEffect);
				            } catch (Exception ex) {
								Log.e("learntomaster","Exception playing haptic: "+ ex.getMessage());
				            }
	                    }
	                });
				}
			}
		}.start();
		
		if (note != null) {
	        			int[] fretLocation = note.getFretPosition();
	        			int fret = fretLocation[0];
	        			int string = fretLocation[1];

	        			int[] highlightPosition = getHighlightPosition(fret, string);
	        			int x = highlightPosition[0];
	        			int y = highlightPosition[1];
	        			int width = highlightPosition[2];
	        			int height = highlightPosition[3];
	       
	        			// 0 when correct/incorrect highlighting is off, 1 for a note in the scale,
	        			// 2 otherwise; CustomDrawableView decides how each looks.
	        			int highlightingType = 0;
	        	        if (isHighlightingOnCorrect) {
	        	        	if (isNoteInScale(note)) {
	        	        		highlightingType = 1;
	        	        	} else {
	        	        		highlightingType = 2;
	        	        	}
	        	        }
	        	        if (isIntervalLabels) {
		        	        userPlayedHighlightView = new CustomDrawableView(this, x,y,width, height, 
		        		    		note.getIntervalLabel(scaleTitle,getApplicationContext()),
		        		    		ScalesManager.JAM_ACTIVITY_RESOURCES, heightFactor, isLeftHanded);
	        	        } else {
	        		        userPlayedHighlightView = new CustomDrawableView(this, x,y,width, height, 
	        		    		note.getScaleNoteName(scaleTitle),
	        		    		ScalesManager.JAM_ACTIVITY_RESOURCES, heightFactor, isLeftHanded);
	        	        }
		        	    userPlayedHighlightView.setHighlightingType(highlightingType);

	        			// Captured because userPlayedHighlightView is replaced by the next tap;
	        			// each thread removes its own view after 3 seconds, while a new
	        			// ACTION_DOWN removes the latest one at once.
	        			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
	        			// Added directly, as onTouch calls this on the UI thread.
	        			fretboardLayout.addView(userPlayedHighlightView);
	        			
	        			// call subthread to sleep and then remove the highlight
	        	        Thread sendUnhighlight = new Thread() {
	        	            public void run() {
	        	            	sendUnhighlight(tobeUnhighlightedView, 3000);
	        	            }
	        	        };
        	        	sendUnhighlight.start();
		}	
	}

    /**
     * Sleeps timeMS on the calling thread before posting the removal, so any delay above zero must
     * come from a background thread. A null view still costs the sleep but removes nothing.
     */
    public void sendUnhighlight(final CustomDrawableView _tobeUnhighlightedView, long timeMS) {
        final CustomDrawableView tobeUnhighlightedView = _tobeUnhighlightedView;
	    try {
			Thread.sleep(timeMS);
		} catch (InterruptedException e2) {
			// An interrupt cuts the wait short and the view is removed at once.
			e2.printStackTrace();
		}
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the note drawable should be un-drawn now
		        if (tobeUnhighlightedView != null) {
		        	fretboardLayout.removeView(tobeUnhighlightedView);
		        }
            }
        });
	}

	private void setHeaderText(final String text) {
	    // Callable from any thread: the text change is posted to the UI thread, and on the UI
	    // thread it runs immediately.
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	headerTextView.setText(text);
	        }
	    });
	}

	public void onClick(View v) {
 		if (v.getId() == R.id.back_arrow_view) {
        	onBackPressed();
 		} else if (v.getId() == R.id.choose_key_view) {
 			setKey();
 		} else if (v.getId() == R.id.scale_highlight_view) {
 			setScaleToHighlight();
 		} else if (v.getId() == R.id.play_tune_view) {
 			// Play and record exclude each other: this branch refuses to play while recording, and
 			// the record branch refuses while playing.
 			if (isRecording) {
 				Toast.makeText(this, "You are still in recording mode. You need to select stop recording.", Toast.LENGTH_LONG).show();
 		    } else if (isPlaying) {
		    	// For a tune, the flag stops playTune's loop at its next note. Music has no loop
		    	// reading the flag, so the player is stopped directly and the flag cleared,
		    	// keeping it from ending the next tune at once.
		    	isStopDesired = true;
		    	if (mediaPlayer != null && mediaPlayer.isPlaying()) {
		    		mediaPlayer.stop();
		    		isStopDesired = false;
		    	} 
		    	isPlaying = false;
           		playStopView.setImageDrawable(playingOff);
	    	} else {
	    		// Button and flag are set before the thread starts so a second tap arrives in the
	    		// stop branch.
	    		isPlaying = true;
           		playStopView.setImageDrawable(playingOn);
				
           		Thread performTune = new Thread() {
				    public void run() {
				    	// Music wins when loaded. playMp3 returns soon after starting and the
				    	// completion listener resets the button; a tune blocks this thread until
				    	// it ends, so the reset follows below.
				    	if (isMp3Loaded) {
	 						playMp3();
	 					} else {
	                		playTune();

	                		// Reset after playTune returns, whether it ran out of notes or was
	                		// stopped.
	                		isPlaying = false;
	                		isStopDesired = false;

	            			runOnUiThread(new Runnable() {
	            	            @Override
	            	            public void run() {
	            	        	   playStopView.setImageDrawable(playingOff);
	            	            }
	            	        });
	 					}
				    }
				};
				performTune.start();
 				setHeaderText("Guitar Tutor");
	    	}
 		} else if (v.getId() == R.id.record_stop_view) {
 			if (isPlaying) {
 				Toast.makeText(this, "You are still in playing mode. You need to select stop playing.", Toast.LENGTH_LONG).show();
 			} else {
				// Both flags are cleared so the next play replays recordingNotes rather than music
				// or an opened file.
				isMp3Loaded = false;
	 			isSongLoadedFromFile = false;
				if (!isRecording) {
					isRecording = true;
		            // A new list is assigned, leaving an earlier recording's list untouched.
		            recordingNotes = new ArrayList<Note>();
		            notesInRecording = 0;//reset

		            setHeaderText("recording...");
           			recordStopView.setImageDrawable(recordingOn);
				} else {
					isRecording = false;
					// ignore last note selection, instead set duration of last note played
		            long durationofLastNote = System.currentTimeMillis() - timeMSLastPlayedUserNote;
					if (lastPlayedUserNote != null) {
						// set duration for last played user note and add that to recording
						lastPlayedUserNote.setDurationMS((int)durationofLastNote);
				        recordingNotes.add(lastPlayedUserNote);
						Log.i("learntomaster","Added lastPlayedUserNote to recordingNotes note:" + 
								lastPlayedUserNote.getSoundName() + " duration:" + lastPlayedUserNote.getDurationMS());
					}

		            setHeaderText("Guitar Tutor");
           			recordStopView.setImageDrawable(recordingOff);
				}
   		    	// Reset after either toggle, so the first tap of the next recording starts timing
   		    	// afresh and a stop with no taps adds nothing.
   		    	isSongLoadedFromFile = false;
		        lastPlayedUserNote = null;
		        timeMSLastPlayedUserNote = 0;
 			}
 		} else if (v.getId() == R.id.open_save_view) {
 			openSaveTune();
 		} else if (v.getId() == R.id.click_view) {
 			// a long click disables toggling the click here
 			if (!disableClickButton) {
				if (isClicking) {
					soundManager.stopClick();
					isClicking = false;
				} else {
					soundManager.startClick(context, this.getClass().getSimpleName());
					isClicking = true;
				}
 			}
 		} else if (v.getId() == R.id.options_button) {
 			showOptions();
 		}
	}

	public boolean onLongClick(View v) {
		if (v.getId() == R.id.click_view) {
			soundManager.stopClick();
			isClicking = false;

			// Also ends a running tune before the click screen opens.
			isStopDesired= true;
			disableClickButton = true;
			final Intent clickActivityIntent = new Intent(this, ClickActivity.class);
			startActivity(clickActivityIntent);
		}
		// Returning false leaves the long press unconsumed, so a click follows on release;
		// disableClickButton set above makes onClick ignore it.
		return false;
	}

	private void setKey() {
		final AlertDialog ad = 
				new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
		    .setTitle("Select Root Note")
		    .setSingleChoiceItems(rootNoteValues, rootNotesIdx, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            // The root is applied after dismiss so the dialog closes before the scales are
		            // rebuilt.
		            rootNotesIdx = whichButton;
		            dialog.dismiss();
		    		// to do this after alert box disappears
		    		setImmersiveStickyMode();

		    		rootNote = rootNoteValues[rootNotesIdx];

		    		// Scale names change with the root, so scaleNames is rebuilt before
		    		// highlightToScale reads it.
		    		scalesManager.initScales(rootNote, false);
		    		scaleNames = scalesManager.getScalesNamesArray();
		    		// update scaleTitle label and highlighting here too
		    		highlightToScale();

		            // save the chosen root note
		            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		            prefsEditor.putString("Key_Root_Note", rootNote);
		            // commit writes synchronously, so the new root is stored before
		            // bringInDefaultPrefs can read it on the next resume.
		            prefsEditor.commit();
		        }
		    })
		    .create();
		ad.getListView().setFastScrollEnabled(true);
		ad.show();
	}

	// called from OpenSave dialog	
	private void openMusic() {
		// The scan runs only while the path list is empty, so files added later are not listed
		// once a scan has found any.
		if (musicFilePaths.size() == 0) {
			musicFilePaths.clear();
			musicFileNames.clear();

			// scanSdcard swallows errors, so the lists may come back empty or partial.
			scanSdcard();
	        
	        // Only the names are sorted, for display. The path is found afterwards by matching the
	        // chosen name against the end of each path, not by index.
	        Collections.sort(musicFileNames);
		}
        
		// An empty scan shows a toast and the dialog is not built.
		if (musicFilePaths.size() == 0) {
			Toast.makeText(context, "Could not find any music files in the external memory", Toast.LENGTH_LONG).show();
		} else {
			final AlertDialog ad = 
					new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
			    .setTitle("Select Background Music")
			    .setSingleChoiceItems(musicFileNames.toArray(new String[musicFileNames.size()]), musicFileNameIdx, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	// Set before playMp3, so a later play tap chooses music over notes until
			        	// the record button or openSaveTune clears it.
			        	isMp3Loaded = true;
			        	musicFileNameIdx = whichButton;
			            
			            String selectedMusicFileName = musicFileNames.get(whichButton);
			            // Stays empty if no path ends with the selected name.
			            chosenPathToFile = "";
	        	        // Matches by path ending with a separator plus the name, so "song.mp3"
	        	        // matches "/music/a/song.mp3" but not "/music/a/mysong.mp3". When two
	        	        // folders hold the same name, the first path in scan order wins.
	        	        for (String filePathName : musicFilePaths) {
	        	            if (filePathName.endsWith(File.separator + selectedMusicFileName)) {
	        	            	chosenPathToFile = filePathName;
	        	            	break;
	        	            }
	        	        }
			            dialog.dismiss();
			    		// to do this after alert box disappears
			    		setImmersiveStickyMode();
			    		
			    		// Called on the UI thread here, so the blocking prepare inside playMp3
			    		// holds the UI until the file is ready.
			    		playMp3();
			    		unhighlightAllNotesInScale();
			        	String fileName = selectedMusicFileName;
			        	// Only the lower-case ".mp3" ending is removed from the header text.
			        	fileName = fileName.replace(".mp3","");
			        	setHeaderText(fileName);
			        }
			    })
			    .create();
			
			ad.getListView().setFastScrollEnabled(true);
			ad.show();
			ad.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		}

	}

	private void playMp3() {
		Log.v("learntomaster","chosenPathToFile:" + chosenPathToFile);
		
		try {
			// The previous player, including one started from another instance, is stopped and
			// released before a new one takes its place.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
			}

			// Each call gets a fresh player; the old one is stopped and released first.
			mediaPlayer = new MediaPlayer();
			// An empty path makes setDataSource throw; the catch below then resets the play state
			// and shows a toast.
			mediaPlayer.setDataSource(chosenPathToFile);

			// Volume percent 80 becomes 0.8 on both channels.
			mediaPlayer.setVolume(playAlongVolume*1.0f/100, playAlongVolume*1.0f/100);
			
			// prepare blocks until the file is ready. Any failure is logged, clears isPlaying and is
			// shown to the user.
			mediaPlayer.prepare();
		    mediaPlayer.start();
			// The listener resets play state when the file ends naturally; a stop from the play
			// button bypasses it and resets state itself.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.v("learntomaster","onCompletion listener for mediaPlayer called");
					isStopDesired = false;
					isPlaying=false;
               		playStopView.setImageDrawable(playingOff);
				}
			});
			
			// Marks playing so the next play tap takes the stop branch.
			isPlaying=true;
       		playStopView.setImageDrawable(playingOn);
		} catch (Exception e) {
			Log.e("learntomaster","Exception openingMusic:" + e.getMessage());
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

	private void getListOfAllMp3FilesPaths(File dir) {
		// listFiles gives null for a path that is not a readable directory, and the null check
		// then skips it.
		File listAllFiles[] = dir.listFiles();
         
        if(listAllFiles != null && listAllFiles.length > 0) 
        {
            for(int i = 0; i < listAllFiles.length; i++) 
            {
           		String fileName = listAllFiles[i].getName();
                // Matches ".mp3", ".MP3", ".wav" and ".mid" exactly, so other case mixes such as
                // ".WAV" are not listed.
                if(fileName.endsWith(".mp3") || fileName.endsWith(".MP3") ||
                		fileName.endsWith(".wav")||fileName.endsWith(".mid")) 
                {
					Log.v("learntomaster","music file:" + fileName);
                    if(listAllFiles[i].isFile()) 
                    {
                    	musicFilePaths.add(listAllFiles[i].getAbsolutePath());
                    	musicFileNames.add(listAllFiles[i].getName());
                    }
                }
                // Recurses into every subdirectory, so the walk covers the whole tree below dir.
                if (listAllFiles[i].isDirectory()) 
                {
                	getListOfAllMp3FilesPaths(listAllFiles[i]);
                }
            }
        }
	}

	// query the media store for music files on external storage
	private void scanSdcard() {
		Cursor cursor = null;
		// Only media rows flagged as music are returned, sorted by title.
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		String[] projection = {
		        MediaStore.Audio.Media.TITLE,
		        MediaStore.Audio.Media.ARTIST,
		        MediaStore.Audio.Media.DATA,
		        MediaStore.Audio.Media.DISPLAY_NAME,
		        MediaStore.Audio.Media.DURATION
		};
		try { 
		    
		    Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		    // ensure that the cursor is not null     
		    cursor = this.getContentResolver().query(uri, projection, selection, null, MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
		    if (cursor != null) {
		        // On an empty cursor isAfterLast is already true, so the loop below does not run.
		        cursor.moveToFirst();

		        while (!cursor.isAfterLast()) {
		            String title = cursor.getString(0);

		            String artist = cursor.getString(1);

		            // Column indexes follow the projection order: 2 is the file path and 3 the
		            // display name.
		            String path = cursor.getString(2);
		            musicFilePaths.add(path);
		            
		            String name = cursor.getString(3);
		            musicFileNames.add(name);
		            String duration = cursor.getString(4);
		           
		            cursor.moveToNext();
		        }
		    }
		} catch (Exception ex) {
		} finally {
			// Closed in finally, so the cursor is released even when reading throws.
			if (cursor != null) cursor.close();
		}
	}

	private void openSaveTune() {
		// Cleared first, so after this dialog the play button replays notes unless Open Music
		// loads a file again.
		isMp3Loaded = false;
		final AlertDialog ad = 
				new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)		    
		    .setTitle("Select Open or Save")
		    .setSingleChoiceItems(openSaveValues, openSaveIdx, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	openSaveIdx = whichButton;
		            dialog.dismiss();
		    		// to do this after alert box disappears
		    		setImmersiveStickyMode();    		

		            String chosenFunction = openSaveValues[openSaveIdx]; 
		            // The literals equal the constants listed in openSaveValues, so each dialog
		            // entry reaches its branch.
		            if ("Open Recording".equals(chosenFunction)) {
		            	openTune();
		            } else if ("Save Recording".equals(chosenFunction)) {
		                saveTune();
		            } else if ("Open Music".equals(chosenFunction)) {
		                openMusic();
		            }
		        }
		    })
		    .create();
		ad.getListView().setFastScrollEnabled(true);
		ad.show();
	}

    private void openTune() {
        // Scale highlights are removed before the list opens; they are not drawn again when a tune
        // is chosen.
        unhighlightAllNotesInScale();

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;
        try {

            // Same folder under internal app storage that saveTune writes to.
            String path = this.getFilesDir().getAbsolutePath() + "/GuitarTutor_SoloJam";
            //Open the directory
            File dirFile = new File(path);

            //Go through all the saved files, get the name of each.
            String[] fileList = dirFile.list();
            //Containing list of all the file names
            List<String> fileNamesAL = new ArrayList<String>();
            // A missing or empty folder returns early with a toast; the finally block below still
            // runs.
            if(fileList == null || fileList.length == 0){
                Toast.makeText(context, "No saved files can be found.", Toast.LENGTH_LONG).show();
                return;
            }else {
                for(int i=0; i<fileList.length; i++){
                    String name = fileList[i];
                    Log.d("TEST", "file[" + i + "]: " + name);

                    //Read in all the song names in the folder. From the titles in the xml
                    File dir = new File(path + "/" + name);
                    // Every file is read in full; only lines containing "title" are looked at for
                    // the title.
                    fis = new FileInputStream(dir);

                    StringBuffer inLine = new StringBuffer();
                    isr = new InputStreamReader(fis);
                    bufferedReader = new BufferedReader(isr);
                    String text = null;
                    while ((text = bufferedReader.readLine()) != null) {
                        inLine.append(text);
                        inLine.append("\n");

                        if(text.contains("title")){
                            // Example: for a line holding title="Blues &amp; Rock", start points
                            // at the attribute and the title begins 7 characters on, past the
                            // opening quote; the text up to the next quote is unescaped to "Blues
                            // & Rock".
                            int start = text.indexOf("title=\"");
                            int end = text.indexOf("\"", start + 8);
                            String title = text.substring(start + 7, end).replace("&quot;", "\"")
                                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");

                            Log.d("learntomaster", "text contains title:" + title);

                            fileNamesAL.add(title);
                        }
                    }
                    fis.close();
                    Log.d("learntomaster", "content" + inLine.toString());

                    //Prepare list of files
                    fileNames = new String[fileNamesAL.size()];
                    fileNames = fileNamesAL.toArray(fileNames);
                }
            }

        } catch (Exception e) {
            Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
        }
        finally {
            if (fis != null) // Only close the stream if it's not null
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            if (isr != null) // Only close the stream if it's not null
                try {
                    isr.close();
                } catch (Exception ignored) {
                }
            if (bufferedReader != null) // Only close the stream if it's not null
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
        }

        //Usability check of how many files there are
        if (fileNames == null) {
            Log.d("learntomaster", "No files present");
            Toast.makeText(context, "You have no saved tunes. Select a scale to improvise in, record, improvise and save first!", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(getString(R.string.open_riff))
                    .setSingleChoiceItems(fileNames, fileNamesIdx, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The stored index is reused to check the same entry next time the
                            // list opens.
                            fileNamesIdx = whichButton;
                            dialog.dismiss();
                            setImmersiveStickyMode();
                            //Go through and read off all the values into each note. Draw up a list of each. Set local list of notes with new list.
                            savedAndOpenedNotes = new ArrayList<Note>();
                            // Set only once a saved tune has been chosen.
                            isSongLoadedFromFile = true;

                            FileInputStream fis = null;
                            InputStreamReader isr = null;
                            BufferedReader bufferedReader = null;
                            try {
                                //Read in the xml (from filename) notes into a local list of notes
                                //Load the file from the appropriate place, according to it's name.
                                String pathToFile = SoloJamActivity.this.getFilesDir().getAbsolutePath() + "/GuitarTutor_SoloJam/" + fileNames[fileNamesIdx];
                                File dir = new File(pathToFile);

                                Log.d("TEST", "file chosen" + dir.toString());
                                fis = new FileInputStream(dir);

                                //Load up the xml string of the file.
                                StringBuffer inLine = new StringBuffer();
                                isr = new InputStreamReader(fis);
                                bufferedReader = new BufferedReader(isr);
                                String text = null;
                                while ((text = bufferedReader.readLine()) != null) {
                                    inLine.append(text);
                                    inLine.append("\n");
                                }
                                fis.close();
                                Log.d("learntomaster", "content" + inLine.toString());

                                //We have the imported file, now read all the values
                                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                                // The files have no namespaces, so getAttributeValue below is
                                // called with a null namespace.
                                factory.setNamespaceAware(true);
                                XmlPullParser xpp = factory.newPullParser();

                                xpp.setInput(new StringReader(inLine.toString()));
                                try {
                                    // Advances past the start of the document so the loop begins
                                    // at the first tag.
                                    xpp.next();
                                    int eventType = xpp.getEventType();

                                    String currentNoteInScale;
                                    String currentNoteDurationMS;

                                    while (eventType != XmlPullParser.END_DOCUMENT) {
                                        if (eventType == XmlPullParser.START_TAG) {
                                            String name = xpp.getName();

                                            //Load read values
                                            //e.g. <note name="C2" duration="241"/>
                                            if ("tune".equals(name)) {
                                                // The tune's title is read here but nothing is done
                                                // with it.
                                                xpp.getAttributeValue(null, "title");
                                            } else if ("note".equals(name)) {
                                                //The name here is the scale note, like "C2". Not the "root" note name "C".
                                                currentNoteInScale = xpp.getAttributeValue(null, "name");
                                                currentNoteDurationMS = xpp.getAttributeValue(null, "duration");

                                                //Create new note
                                                String scaleName = currentNoteInScale;
                                                // The stored name passes through Note.getNoteName
                                                // before building the note replay uses.
                                                String soundName = Note.getNoteName(scaleName);
                                                // A missing or non-numeric duration makes parseInt
                                                // throw; the catch below keeps the notes read before
                                                // it, and isSongLoadedFromFile is already set.
                                                int durationMS = Integer.parseInt(currentNoteDurationMS);

                                                // Only name and duration are stored; replay chooses
                                                // the fret position again through SoundManager.
                                                Note currentNote = new Note(soundName, durationMS);

                                                //For all notes recorded, store into note List
                                                savedAndOpenedNotes.add(currentNote);
                                            }
                                        } else if (eventType == XmlPullParser.END_TAG) {
                                        } else if (eventType == XmlPullParser.TEXT) {
                                        }
                                        // Moving on after every event, including end tags and
                                        // text, so the loop reaches END_DOCUMENT.
                                        xpp.next();
                                        eventType = xpp.getEventType();
                                    }
                                } catch (Exception e) {
                                    Log.v("learntomaster", "xml - Exception thrown:" + e.getMessage(), e);
                                }
                            } catch (Exception e) {
                                Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
                            } finally {
                                try {
                                    if (fis != null)
                                        fis.close();
                                } catch (Exception ignored) {
                                }
                                try {
                                    if (isr != null)
                                        isr.close();
                                } catch (Exception ignored) {
                                }
                                try {
                                    if (bufferedReader != null)
                                        bufferedReader.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    })
                    .create();
            ad.getListView().setFastScrollEnabled(true);
            ad.show();
        }
    }

    private void saveTune() {
        Log.v("learntomaster", "saveTune called");
        final View textEntryView = View.inflate(this, R.layout.save_dialog, null);

        AlertDialog.Builder saveBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Save Tune")
                .setView(textEntryView)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                EditText et1 = (EditText) textEntryView.findViewById(R.id.saveRiffTitleNameEdit);
                                // Example: " my/riff " becomes "my_riff"; the slash is replaced so
                                // the title cannot name a subfolder.
                                String fileName = et1.getText().toString().trim().replace("/", "_");

                                // The same text is the file name and, escaped, the title inside
                                // the file, which openTune relies on to open it again.
                                content = getRiffContent(fileName);
                                Log.v("learntomaster", "Saving to internal storage fileName:" + fileName + " content:" + content);
                                // Nothing is saved unless the generated content contains a note
                                // element.
                                if (content != null && content.contains("<note ")) {
                                    Log.v("learntomaster", "Saving to internal storage fileName:" + fileName + " content:" + content);

                                    FileOutputStream fos = null;
                                    try {
                                        //Create subdirectory to store all the song files
                                        File dirFileSaveRiff = new File(SoloJamActivity.this.getFilesDir() + "/GuitarTutor_SoloJam");
                                        //Make directory if it doesn't exist
                                        if (!dirFileSaveRiff.exists()) {
                                            // mkdir creates only the last folder level; the app's
                                            // files directory above it already exists.
                                            dirFileSaveRiff.mkdir();
                                        }
                                        // An empty title points at the directory itself. Opening
                                        // it for writing then throws, and the user is told.
                                        File fileToSaveRiff = new File(dirFileSaveRiff + "/" + fileName);
                                        fileToSaveRiff.createNewFile();

                                        // FileOutputStream truncates an existing file, so saving
                                        // under an existing title replaces that recording.
                                        fos = new FileOutputStream(fileToSaveRiff);
                                        // getBytes uses the platform default charset, while the
                                        // header declares UTF-8.
                                        fos.write(content.getBytes());

                                    } catch (Exception e) {
                                        Log.d("TEST", "saveToInternalStorageButton Exception:" + e.getMessage());
                                        Toast.makeText(context, "The recording could not be saved.", Toast.LENGTH_LONG).show();
                                    } finally {
                                        try {
                                            if (fos != null) {
                                                fos.close();
                                            }

                                        } catch (Exception ignored) {
                                        }
                                    }
                                } else{
                                    Toast.makeText(context, "There are no new notes in this recording. Not saving.", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Log.v("learntomaster", "Cancel called");
                            }
                        });

        AlertDialog ad = saveBuilder.create();
        ad.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: max 100, progress 50, layout width 4000 px and screen width 1920 px scroll the
        // layout 0.5 × 2080 = 1040 px to the left edge.
        int max = seekBar.getMax();
        float ratio = progress * 1.0f / max;

        // The layout's width is zero until it has been laid out, which leaves the scroll range
        // negative.
        int width = fretboardLayout.getWidth();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        float scrollX = ratio * (width - screenWidth);
        fretboardLayout.scrollTo((int) scrollX, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // get pointer index from the event object
        int pointerIndex = event.getActionIndex();

        // get masked (not specific to a pointer) action
        int maskedAction = event.getActionMasked();

        // Pressure is not read from the event; every touch plays at full level.
        float pressureFactorOfNote = 1;

        // Only the fretboard image has this listener, so touch coordinates are local to that view
        // and stay valid whatever the scroll.
        if(v instanceof ImageView) {
            switch (maskedAction) {
                case MotionEvent.ACTION_DOWN: {
                    // A new touch removes the previous tap highlight at once instead of waiting
                    // for its 3 second removal.
                    if(userPlayedHighlightView != null) {
                        fretboardLayout.removeView(userPlayedHighlightView);
                    }

                    float x = event.getX();
                    float y = event.getY();
                    // Pixels are scaled by density once here; the boundary fields carry one extra
                    // density factor, so both sides of getNote's comparisons share that space.
                    float xInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, this.resources.getDisplayMetrics());
                    float yInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, this.resources.getDisplayMetrics());

                    //Draw the correct note
                    Note note = this.getNote(xInDP, yInDP);
                    //null note means no string (e.g. above all strings)
                    if (note == null) {
                        // Returning false for a touch outside every string band leaves the gesture
                        // unconsumed, so the moves that would follow it are not delivered here.
                        return false;
                    }

                    //note - security checks
                    if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note) {
                        //Last note already been played.
                        wasAMultitouchAndSecondPointerUp = false;
                        return false;
                    }

                    playNoteByUser(note, pressureFactorOfNote, true);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Moves are handled only when the unmasked action is also ACTION_MOVE.
                    if (event.getAction() != MotionEvent.ACTION_MOVE) {
                        break;
                    }
                    //Throttle move handling to at most one note lookup every 16ms
                    long currentTime = System.currentTimeMillis();
                    // When the previous move came less than 16 ms ago this sleeps 16 ms on the UI
                    // thread before looking up the note. The time is stored before the sleep.
                    if (event.getAction() == MotionEvent.ACTION_MOVE
                            && (currentTime - mLastTouchTime) < 16) {
                        try {
                            Thread.sleep(16);
                        } catch (InterruptedException ex) {
                        }
                    }
                    mLastTouchTime = currentTime;

                    float x = event.getX();
                    float y = event.getY();

                    //Transform from DIP to physical pixels

                    float xInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, this.resources.getDisplayMetrics());
                    float yInDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, this.resources.getDisplayMetrics());

                    //Draw the correct note
                    Note note = this.getNote(xInDP, yInDP);
                    boolean isAGoodNote = true;

                    //null note means no string (e.g. above all strings)
                    if (note == null) {
                        isAGoodNote = false;
                    } else {
                        //note - security checks
                        if (lastPlayedUserNote != null && note.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
                            isAGoodNote = false;
                        } else {
                            //New note played!
                            if (!isOnSameString(note)) {
                                if (isSlideBetweenStrings) {
                                    isAGoodNote = true;
                                } else {
                                    //Don't deviate - not allowed to slide between strings
                                    isAGoodNote = false;
                                }
                            } else {
                                // While a second finger holds a note on this string, moves on the
                                // same string play nothing.
                                if (wasMultitouchOnSameString) {
                                    //A note on the same string already been played during this multitouch (user can only play one note per string).
                                    isAGoodNote = false;
                                }
                            }
                        }
                    }

                    if (isAGoodNote) {
                        playNoteByUser(note, 1, true);
                    }

                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // event.getX(int) takes a pointer index, so the index of the finger that went
                    // down is passed. This guard keeps it below getPointerCount(), and an
                    // out-of-range index is consumed without playing a note.
                    if (pointerIndex >= event.getPointerCount()) {
                        // Returning true consumes the event, so the gesture continues even though
                        // no note is played.
                        return true;
                    }

                    //Get x and y position
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);

                    x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, this.resources.getDisplayMetrics());
                    y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, this.resources.getDisplayMetrics());

                    //Draw the correct note
                    Note touchedNote = this.getNote(x, y);
                    //null note means no string (e.g. above all strings)
                    if (touchedNote == null) {
                        return false;
                    }

                    // A second finger at or below the last note's fret on the same string plays
                    // nothing, as a lower fret on that string is not taken over by this touch.
                    if (isOnSameStringAndLowerFret(touchedNote)) {
                        return false;
                    } else {
                        if(isOnSameString(touchedNote)) {
                        	// A higher fret on the same string is played and marks the multitouch,
                        	// blocking move notes on this string until a finger lifts.
                        	wasMultitouchOnSameString = true;
                        }
                    }

                    playNoteByUser(touchedNote, pressureFactorOfNote, true);
                    wasAMultitouchAndSecondPointerUp = false;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Lifting either finger resets the same-string block and arms the one-time
                    // retouch skip used in ACTION_DOWN.
                    wasAMultitouchAndSecondPointerUp = true;
                    wasMultitouchOnSameString = false;
                    break;
                }
            }
        }
        // Every other touch returns true so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Whether the touched note is on the same string as the last played note, at the same or a lower fret.
     */
    private boolean isOnSameStringAndLowerFret(Note touchedNote)  {
        boolean isOnSameString = false;
        int[] lastNoteFretAndString;

        int[] touchedNoteFretAndString = touchedNote.getFretPosition();
        int touchedNoteString = touchedNoteFretAndString[1];
        int touchedNoteFret = touchedNoteFretAndString[0];

        if(lastPlayedUserNote != null) {
            lastNoteFretAndString = lastPlayedUserNote.getFretPosition();
            int lastNoteString = lastNoteFretAndString[1];
            int lastNoteFret = lastNoteFretAndString[0];
            // Example: last note on string 3 at fret 7; a touch on string 3 at fret 5 or 7 gives
            // true, at fret 9 false, and any touch on another string false. With no last note the
            // result is false.
            if(lastNoteString == touchedNoteString && touchedNoteFret <= lastNoteFret) {
                isOnSameString = true;
            }
        }

        return isOnSameString;
    }

    /**
     * Whether the touched note is on the same string as the last played note.
     */
    private boolean isOnSameString(Note touchedNote)  {
        boolean isOnSameString = false;

        int[] touchedNoteFretAndString = touchedNote.getFretPosition();
        int touchedNoteString = touchedNoteFretAndString[1];

        // With no last note the result is false, so the first touch always counts as a new string.
        if(lastPlayedUserNote != null) {
            int[] lastNoteFretAndString = lastPlayedUserNote.getFretPosition();
            int lastNoteString = lastNoteFretAndString[1];
            if(lastNoteString == touchedNoteString) {
                isOnSameString = true;
            }
        }

        return isOnSameString;
    }

    /**
     * Check if note is within a scale
     */
    private boolean isNoteInScale(Note note)  {
        // Uses the scale at scaleNamesIdx in the current list and scaleTitle for spelling.
        Scale scale = scalesManager.getScales().get(scaleNamesIdx);

        List<Note> notesInScale = scale.getNotes();
        //Convert list of notes to list of set. This is because we're interested if a note is in the scale for the octave it's played in
        Set<String> setNoteOctaveIndifferent = new HashSet<String>();
        for (Note noteInScale : notesInScale) {
            //This finds out if it's in the scale, REGARDLESS of it playing at a different octave
            String octaveIndifferent = noteInScale.getScaleNoteName(scaleTitle).replace("1", "").replace("2","").replace("3","").replace("4","").replace("5","").replace("6","");
            setNoteOctaveIndifferent.add(octaveIndifferent);
        }

        String noteNameForScale = note.getScaleNoteName(scaleTitle);
        String noteNameForScaleOctaveRemoved = null;
        // Drops the last character, so "F#4" becomes "F#". A name shorter than two characters
        // leaves null, and the set, which holds no null, then reports false.
        if(noteNameForScale != null && noteNameForScale.length() >= 2) {
            noteNameForScaleOctaveRemoved = noteNameForScale.substring(0, noteNameForScale.length() - 1);
        }

        return setNoteOctaveIndifferent.contains(noteNameForScaleOctaveRemoved);
    }

    // Maps a touch position on the fretboard to the note at that string and fret;
    // left-handed layouts run the frets from right to left.
    private Note getNote(float startX, float startY) {
        Note note = null;
        // Left-handed edges fall from left to right, so each cell is tested as at most its first
        // edge and above its next, instead of at least and below.
        if (isLeftHanded) {
            // Each string band runs from its own top edge to the next string's top edge, with the
            // bottom edge excluded.
            if (startY >= START_HIGH_E_1_STRING_PX && startY < START_B_2_STRING_PX) {
                // The open string is the first cell at the nut edge. Within the high E band the
                // map keys for frets 1 to 22 follow one another, while the open string uses a
                // separate key.
                if (startX <= START_FRET_0_PX && startX > START_FRET_1_PX) {
                    note = soundManager.getNotes().get(138); //1-0
                } else if (startX <= START_FRET_1_PX && startX > START_FRET_2_PX) {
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
                    note = soundManager.getNotes().get(132); //1-22
                }
            } else if (startY >= START_B_2_STRING_PX && startY < START_G_3_STRING_PX) {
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
                if (startX <= START_FRET_0_PX && startX > START_FRET_1_PX) {
                    note = soundManager.getNotes().get(133); //6-0
                } else if (startX <= START_FRET_1_PX && startX > START_FRET_2_PX) {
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
            // Right-handed edges rise from START_FRET_0_PX at zero, so each cell includes its left
            // edge and excludes its right one.
            if (startY >= START_HIGH_E_1_STRING_PX && startY < START_B_2_STRING_PX) {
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
                    note = soundManager.getNotes().get(132); //1-22
                }
            } else if (startY >= START_B_2_STRING_PX && startY < START_G_3_STRING_PX) {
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
                // The low E band is the only one closed by END_LOW_E_STRING_PX instead of the next
                // string's edge; a touch below it gives null.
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
        // Null means the touch fell outside every string band or fret cell; callers treat that as
        // no note.
        return note;
    }

    void printSamples(MotionEvent ev) {
        // Logs every historical sample and the current sample for each pointer of a motion event.
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();
        Log.v("learntomaster", "ps historicalSize:" + historySize);
        for (int h = 0; h < historySize; h++) {
            Log.v("learntomaster", "ps At historical time:" + ev.getHistoricalEventTime(h));
            for (int p = 0; p < pointerCount; p++) {
                Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " historicalX:" +
                        ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
            }
        }
        Log.v("learntomaster", "At event time:" + ev.getEventTime());
        for (int p = 0; p < pointerCount; p++) {
            Log.v("learntomaster", "ps pointer pointerId:" + ev.getPointerId(p) + " X:" +
                    ev.getX(p) + " Y:" + ev.getY(p));
        }
    }

	/**
	 * Calculate the guitar string highlight details for a given fret and string
	 *
	 * @param fret
	 * @param string
	 * @return The x, y, width, height of the highlight
	 */
	private int[] getHighlightPosition(int fret, int string) {

		// Strings outside 1 to 6 leave y and height at 0, and frets outside 0 to 22 leave x and
		// width at 0.
		int x = 0, y = 0, width = 0, height = 0;

		if (string == 1) {
			// Example at heightFactor 0.75 and density 2: the G string's middle is 209 × 0.75 × 2
			// = 313.5, truncated to 313, and HIGHLIGHT_HEIGHT is 90, so y = 313 − 45 = 268.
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

		// Left-handed edges fall from left to right, so a fret's left edge is the next fret's
		// start and its width is its own start minus the next.
		if (isLeftHanded) {
			if (fret == 0) {
				// The expression reduces to START_FRET_1 / DENSITY − FRET_WIDTH + 5, the open
				// cell's left edge moved back 5 px; every left-handed fret n up to 21 reduces the
				// same way to START_FRET_(n+1) / DENSITY − FRET_WIDTH, without the 5.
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
				// Reduces to START_FRET_23 / DENSITY with no FRET_WIDTH shift; that field is
				// assigned only for left-handed layouts.
				x = Float.valueOf((END_FRET_23_PX / DENSITY) - ((END_FRET_23_PX / DENSITY)
						- (START_FRET_23_PX / DENSITY))).intValue();
				width = Float.valueOf((START_FRET_22_PX / DENSITY) - (START_FRET_23_PX / DENSITY)).intValue();
			}
		} else {
			if (fret == 0) {
				// Each right-handed x reduces to the fret's own start divided by DENSITY minus
				// FRET_WIDTH. Example for electric fret 7 at widthFactor 0.5 and density 2: 850 −
				// 8 = 842, with width 953 − 850 = 103.
				x = Float.valueOf((START_FRET_1_PX / DENSITY)
						- (FRET_WIDTH + ((START_FRET_1_PX / DENSITY) - (START_FRET_0_PX / DENSITY)))).intValue();
				// The open-string cell is narrowed to 90% of its span.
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
				// Reduces to START_FRET_22 / DENSITY with no FRET_WIDTH shift, and the width runs
				// to END_FRET_22.
				x = Float.valueOf((END_FRET_22_PX / DENSITY)
						- ((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY))).intValue();
				width = Float.valueOf((END_FRET_22_PX / DENSITY) - (START_FRET_22_PX / DENSITY)).intValue();
			}
		}

		// Order is x, y, width, height, as every caller reads it.
		int[] positionDetails = new int[4];
		positionDetails[0] = x;
		positionDetails[1] = y;
		positionDetails[2] = width;
		positionDetails[3] = height;

		return positionDetails;
	}

    private CustomDrawableView getCustomDrawableView(Note note) {
        // Values to be passed to newly created customDrawableView
        int[] fretLocation = note.getFretPosition();
        int fret = fretLocation[0];
        int string = fretLocation[1];
        int[] highlightPosition = getHighlightPosition(fret, string);
        int X = highlightPosition[0];
        int Y = highlightPosition[1];
        int width = highlightPosition[2];
        int height = highlightPosition[3];
        CustomDrawableView customDrawableView = new CustomDrawableView(this, X, Y, width, height, note.getTabName
                (), ScalesManager.JAM_ACTIVITY_RESOURCES, heightFactor, isLeftHanded);

        return customDrawableView;
    }

    public void adjustFretboard() {
        // The image and seek bar artwork follow handedness and guitar type; any type other than
        // "CLASSICAL" uses the electric set.
        if (isLeftHanded) {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
                guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret_left);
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

        // String images depend only on guitar type; they are mirrored by nothing here.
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

        // Design size of the fretboard in dp; every boundary below is a point on this 2048 by 500
        // grid scaled by the factors.
        float drawOddWidth = 2048;
        float drawOddHeight = 500;

        // Example at widthFactor 0.5, heightFactor 0.75 and density 2: the layout becomes 2048 ×
        // 0.5 × 2 = 2048 px wide and 500 × 0.75 × 2 = 750 px high.
        float fGuitarFretboardWidthDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, drawOddWidth * widthFactor, resources.getDisplayMetrics());
        float fGuitarFretboardHeightDip = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, drawOddHeight * heightFactor, resources.getDisplayMetrics());

        // The fretboard layout's parent is a LinearLayout, so its params must be of that type; the
        // image inside it takes RelativeLayout params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
        fretboardLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
        guitarFretboard.setLayoutParams(layoutParams2);

        // Each string image is pushed down by a top padding on the same grid, placing it on its
        // band: 42 for high E through 452 for low E.
        float fPaddingTopLowEPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 42 * heightFactor, resources.getDisplayMetrics());
        stringHighE.setPadding(0, Math.round(fPaddingTopLowEPx), 0, 0);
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

        Log.v("learntomaster", "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightDip +
                " DENSITY:" + DENSITY + " paddingTopLowEPx:" + fPaddingTopLowEPx);

        // Each string image spans the full fretboard width so its animation covers the whole neck.
        stringHighE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
        stringLowE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);

        // Density appears twice here, once explicitly and once through applyDimension, matching
        // the single density scaling onTouch applies to touch pixels.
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

        // Left-handed edges run from 2046 down toward the right end of the grid, and only this
        // branch sets the fret 23 fields.
        if (isLeftHanded) {
            if (SoundManager.guitarType.equals("CLASSICAL")) {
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
                START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85 * widthFactor * DENSITY, resources.getDisplayMetrics());
                END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47 * widthFactor * DENSITY, resources.getDisplayMetrics());
                START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41 * widthFactor * DENSITY, resources.getDisplayMetrics());
                END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25 * widthFactor * DENSITY, resources.getDisplayMetrics());
            } else {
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
            // Right-handed edges rise from 0; classical and electric differ by a few units per
            // fret to match their images.
            if (SoundManager.guitarType.equals("CLASSICAL")) {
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

        // Set last, after the factors are final; getHighlightPosition reads all four of these
        // fields.
        FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 * widthFactor, resources.getDisplayMetrics());
        HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60 * heightFactor, resources.getDisplayMetrics())).intValue();
        // Matches the layout size computed at the start of this method.
        ON_MEASURE_WIDTH = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawOddWidth * widthFactor, resources.getDisplayMetrics())).intValue();
        ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, drawOddHeight * heightFactor, resources.getDisplayMetrics())).intValue();
    }

    public static void greenLight() {
        // Returns without effect until onResume has set the view and drawables, or after onDestroy
        // cleared them.
        if (clickView != null && greenDrum != null && blueDrum != null) {
            // Posted with no delay so the colour changes on the main thread even when called from
            // elsewhere.
            mScreenButtonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickView.setImageDrawable(greenDrum);
                }
            }, 0);
            // Returns to blue after clickDelayForLight, giving a 100 ms flash.
            mScreenButtonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickView.setImageDrawable(blueDrum);
                }
            }, clickDelayForLight);
        }
    }

    public static void redLight() {
        // Same flash as greenLight but in red.
        if (clickView != null && greenDrum != null && blueDrum != null) {
            mScreenButtonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickView.setImageDrawable(redDrum);
                }
            }, 0);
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
        super.onDestroy();
        // Stops the click before the shared fields below are cleared.
        soundManager.stopClick();
        // Drop the static references to this screen's views and drawables, and the light changes
        // still waiting to use them.
        if (clickView == null || clickView.getContext() == this) {
            // Runs only when clickView is null or belongs to this instance, so a newer instance
            // that already replaced these static fields keeps them and its pending light posts.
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
        // Each static highlight is dropped only if it was created by this instance.
        if (lastTuneHighlightView != null && lastTuneHighlightView.getContext() == this) {
            lastTuneHighlightView = null;
        }
        if (userPlayedHighlightView != null && userPlayedHighlightView.getContext() == this) {
            userPlayedHighlightView = null;
        }
        // Any playTune loop still running ends at its next note.
        isStopDesired = true;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The released player is set to null; playMp3 creates a fresh one next time.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void scaleWithOpacityView(View v) {
        // Defaults for thin strings: a threefold vertical stretch pivoted at 0.99 of the view
        // height.
        float x = 0.0f;
        float y = 0.99f;
        float startY = 3.0f;
        // Thicker strings use pivots nearer the bottom, and the A and low E strings start with a
        // smaller stretch.
        if (v.getId() == R.id.d_string) {
            y = 0.993f;
        } else if (v.getId() == R.id.a_string) {
            y = 0.995f;
            startY = 2.5f;
        } else if (v.getId() == R.id.low_e_string) {
            y = 0.9955f;
            startY = 2;
        }

        // The stretch shrinks from startY to 1 on the vertical axis only, around the pivot, while
        // the width stays at 1.
        Animation animation = new ScaleAnimation(1, 1, startY, 1,
                Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, y);
        animation.setFillAfter(false);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(2000);
        // Fades in from 75% to full opacity over the same 2 seconds; fill-after is off, so the
        // view returns to normal when both end.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.75f, 1.0f);
        alphaAnimation1.setDuration(2000);
        alphaAnimation1.setFillAfter(false);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation1);
        v.startAnimation(animationSet);
    }

    private ImageView getImageViewFromNote(Note note) {
        int[] fretLocation = note.getFretPosition();
        int fret = fretLocation[0];
        int stringNumber = fretLocation[1];
        // A string number outside 1 to 6 falls back to the high E image.
        ImageView view = stringNumber == 1 ? stringHighE :
                stringNumber == 2 ? stringB :
                        stringNumber == 3 ? stringG :
                                stringNumber == 4 ? stringD :
                                        stringNumber == 5 ? stringA :
                                                stringNumber == 6 ? stringLowE : stringHighE;
        return view;
    }

    private void requestPermissions() {
        // Checks external storage write access; when it is missing, either an explanation dialog
        // or the system request follows.
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When the system suggests an explanation, the request is made only after the user
            // taps OK in showExplanation.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showExplanation("Permission Needed", "The app needs to load and save recordings from your device", Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            } else {
                // No explanation needed, we can request the permission.
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 is the only code this screen sends.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void showExplanation(String title,
                                 String message,
                                 final String permission,
                                 final int permissionRequestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    // The request is made only after OK; the dialog gives no other button.
                    public void onClick(DialogInterface dialog, int id) {
                        requestPermission(permission, permissionRequestCode);
                    }
                });
        builder.create().show();
    }

    private void requestPermission(String permissionName, int permissionRequestCode) {
        // The reply comes back through onRequestPermissionsResult with the same code.
        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);
    }

}

/*
 * Runs a riff trainer on a sideways scrolling guitar fretboard. A playback thread sounds the
 * chosen riff note by note with timed highlights, then the user taps the notes back and the two
 * sequences of names are compared. onResume must call bringInDefaultPrefs and then adjustFretboard
 * before any touch or playback, because getNote and getHighlightPosition read the static
 * boundaries adjustFretboard computes, and those start at zero. playTune fills expectedNotes and
 * playNoteByUser fills actualNotesPlayed; checkTune and createResultDialog compare them, store
 * star levels under "riff_" preference keys and clear both buffers. Most state is static, so it
 * outlives each instance and is shared through public fields and accessors.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.immersion.uhl.Launcher;
import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.RangeSeekBar;
import com.soldador.learntomaster.gtp.models.TextDrawableView;
import com.soldador.learntomaster.gtp.models.Tune;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;
import com.soldador.learntomaster.gtp.ui.managers.TuneManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements every listener itself. onClick and onLongClick dispatch on view id for both the main
 * screen controls and the range dialog's buttons, and onTouch serves the fretboard image.
 */
public class RiffsActivity extends Activity implements View.OnClickListener, 
			View.OnLongClickListener, SeekBar.OnSeekBarChangeListener, 
			View.OnTouchListener, RangeSeekBar.OnRangeSeekBarChangeListener {

	public static final String LOG_TAG = "learntomaster";

	/**
	 * Value stored under a riff's "riff_" key while it is locked. createResultDialog unlocks the
	 * next riff only when its stored value equals this, and reads a missing key as this value.
	 */
	public static final int LOCKED = 0;

	public static final int FAVORITE = 1;
	public static final int NON_FAVORITE = 0;

	//Star levels stored per riff
	public static final int NO_STAR = 1;
	/**
	 * The star levels are consecutive ints, so createResultDialog raises a riff's level with a
	 * plain less-than test against the target level and never lowers it.
	 */
	public static final int BRONZE_STAR = 2;
	public static final int SILVER_STAR = 3;
	public static final int GOLD_STAR = 4;
	
	/**
	 * A playback must reach at least 5 notes to earn any star and to unlock the next riff. 10
	 * notes gives silver and 50 gives gold, and gold is also given when every note of the riff was
	 * reached.
	 */
	public static final int NUMBER_OF_NOTES_FOR_ONE_STAR = 5;
	public static final int NUMBER_OF_NOTES_FOR_TWO_STARS = 10;
	public static final int NUMBER_OF_NOTES_FOR_THREE_STARS = 50;
	
	/**
	 * Tune loaded in onResume from the selected title. Its note count becomes
	 * absoluteMaxRangeValue, the upper limit of the range dialog and of the "All" shortcut.
	 */
	private static Tune tune;

	/**
	 * Titles of the group currently shown, indexed by tuneNamesIdx. Being static, the list
	 * survives a recreated activity, and the song list can read and replace it through the
	 * accessors at the end of the class.
	 */
	private static String[] tuneNames;
	/**
	 * Selected position in tuneNames, persisted under "Riff_Titles_Idx" and read back on every
	 * resume. Whenever it falls outside the current list it is reset to 0.
	 */
	private static int tuneNamesIdx = 0;
	/**
	 * Titles of group 0, loaded once per process in onCreate.
	 */
	private static String[] allTuneNames;

	/**
	 * The range of notes is 1-based and inclusive: playTune plays tune positions selectedMin
	 * through selectedMax. The initial 1..400 stands until onResume replaces the upper value with
	 * the loaded tune's note count.
	 */
	private static final int absoluteMinRangeValue = 1;
	private static int absoluteMaxRangeValue = 400;
	private static int selectedMinRangeSeekBarValue = 1;
	private static int selectedMaxRangeSeekBarValue = 400;
	/**
	 * Counts tune positions reached by the last playback, including positions skipped for having
	 * no fret position. A stop request ends the count early, and createResultDialog grades stars
	 * on the value.
	 */
	private static int noOfNotesPlayed = 0;

	
	/**
	 * True while a result dialog is showing. While it is set, playNoteByUser makes no comparisons,
	 * so further taps cannot open a second dialog over the first.
	 */
	private static boolean isResultDialogInView = false;
	/**
	 * Position of the user's latest note in actualNotesPlayed. -1 means nothing has been tapped
	 * since the last reset, so the first tap makes it 0.
	 */
	private static int counterPlayedNotesByUser = -1;
	
	/**
	 * Shared by the UI thread and the playback thread. isPlaying decides whether the play button
	 * starts or stops playback, and isStopDesired makes playTune break out before its next note.
	 */
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;

	//Options in preferences
	public static int playAlongVolume = 100;
	/**
	 * Playback speed in percent. Each wait in playTune is multiplied by 100 / playAlongSpeed, so
	 * 50 doubles every wait and 200 halves it. playAlongVolume, above, is divided by 100 to give
	 * the playback gain.
	 */
	public static int playAlongSpeed = 100;

	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	/**
	 * When set, playTune shows a numbered badge with the current tune position in the top right of
	 * the visible fretboard.
	 */
	public static boolean isShowNoteCounter = true;
	public static boolean isSongListActivityWanted = false;
	
	public static int noOfFreeChoices = 0;

	public static boolean isLeftHanded = false;
	/**
	 * When 1, notes are labelled and recorded by sound name; any other value uses the tab name.
	 * The same choice fills the highlights, expectedNotes and actualNotesPlayed, so both buffers
	 * always hold the same kind of name.
	 */
	public static int noteNamesIdx = 0;
	/**
	 * When false, a finger sliding onto a different string plays nothing; playing on a new string
	 * then needs a fresh touch.
	 */
	public static boolean isSlideBetweenStrings = true;

	private HapticManager mHapticManager;
	private SoundManager soundManager;
	private TuneManager tuneManager;

	/**
	 * Assigned only in onCreate. The static setTuneNamesIdx writes through it, so it needs an
	 * instance of this activity to have been created first.
	 */
	private static SharedPreferences sharedPrefs = null;

	public static Resources resources = null;

	//Fretboard positions in px, set in adjustFretboard
	private static int fret_seven = 7;
	/**
	 * Fret numbers passed to the sound manager as the preferred hand position. scrollToChosenFret
	 * returns one of the two for each playback.
	 */
	private static int fret_twelve = 12;
	/**
	 * Display density. adjustFretboard folds it into every boundary below a second time, so the
	 * boundaries match touch coordinates that onTouch has already multiplied by density once.
	 */
	public static float DENSITY = 1.0f;
	
	/**
	 * Top edge of each string's touch band, in layout pixels times density. Each band runs to the
	 * start of the next string, and the low E band runs to END_LOW_E_STRING_PX.
	 */
	public static float START_HIGH_E_1_STRING_PX = 0.0f;
	public static float START_B_2_STRING_PX = 0.0f;
	public static float START_G_3_STRING_PX = 0.0f;
	public static float START_D_4_STRING_PX = 0.0f;
	public static float START_A_5_STRING_PX = 0.0f;
	public static float START_LOW_E_6_STRING_PX = 0.0f;
	public static float END_LOW_E_STRING_PX = 0.0f;
	
	/**
	 * Centre line of each string in the same scaled units. getHighlightPosition divides these by
	 * DENSITY to get layout pixels for placing a highlight.
	 */
	public static float MIDDLE_HIGH_E_1_STRING_PX = 0.0f;
	public static float MIDDLE_B_2_STRING_PX = 0.0f;
	public static float MIDDLE_G_3_STRING_PX = 0.0f;
	public static float MIDDLE_D_4_STRING_PX = 0.0f;
	public static float MIDDLE_A_5_STRING_PX = 0.0f;
	public static float MIDDLE_LOW_E_6_STRING_PX = 0.0f;

	/**
	 * Start of each fret cell in scaled units. Right-handed values rise from 0, while left-handed
	 * values fall from the right edge, so getNote uses opposite comparisons for the two layouts.
	 */
	public static float START_FRET_0_PX = 0.0f;
	public static float START_FRET_1_PX = 0.0f;
	public static float START_FRET_2_PX = 0.0f;
	public static float START_FRET_3_PX = 0.0f;
	public static float START_FRET_4_PX = 0.0f;

	public static float START_FRET_5_PX = 0.0f;
	public static float START_FRET_6_PX = 0.0f;
	public static float START_FRET_7_PX = 0.0f;
	public static float START_FRET_8_PX = 0.0f;
	public static float START_FRET_9_PX = 0.0f;

	public static float START_FRET_10_PX = 0.0f;
	public static float START_FRET_11_PX = 0.0f;
	public static float START_FRET_12_PX = 0.0f;
	public static float START_FRET_13_PX = 0.0f;
	public static float START_FRET_14_PX = 0.0f;

	public static float START_FRET_15_PX = 0.0f;
	public static float START_FRET_16_PX = 0.0f;
	public static float START_FRET_17_PX = 0.0f;
	public static float START_FRET_18_PX = 0.0f;
	public static float START_FRET_19_PX = 0.0f;

	public static float START_FRET_20_PX = 0.0f;
	public static float START_FRET_21_PX = 0.0f;
	public static float START_FRET_22_PX = 0.0f;
	/**
	 * Far edge of the fret 22 cell. A touch past it matches no cell, and getNote returns null.
	 */
	public static float END_FRET_22_PX = 0.0f;

	/**
	 * Assigned only in the left-handed branch of adjustFretboard, and read only by the left-handed
	 * highlight maths for frets 21 and 22.
	 */
	public static float START_FRET_23_PX = 0.0f;
	public static float END_FRET_23_PX = 0.0f;

	/**
	 * Range dialog widgets, replaced each time setRangeOfNotes builds a new dialog.
	 * updateRangeOfNoteDialogValues writes to them, so it needs that dialog to have been opened at
	 * least once.
	 */
	private RangeSeekBar<Integer> rangeSeekBar;
	private AlertDialog.Builder rangeSeekBarBuilder;
	private TextView rangeFromTextView;
	private TextView rangeToTextView;
	private ImageView plusButtonFrom;
	private ImageView plusButtonTo;
	private ImageView minusButtonFrom;
	private ImageView minusButtonTo;
	private Button rangeOKButton;
	private Button rangeOneToFiveButton;
	private Button rangeAllButton;

	private AlertDialog rangeOfNotesDialog;

	/**
	 * Runs the repeating step runnables on the UI thread. Each runnable reposts itself every
	 * delayMsecs until onClick removes it.
	 */
	private Handler mHandler;
	private Runnable isFromIncrementingRunnable;
	private Runnable isFromDecrementingRunnable;
	private Runnable isToIncrementingRunnable;
	private Runnable isToDecrementingRunnable;
	private ProgressDialog progressDialog;

	/**
	 * Repeat interval for a held plus or minus button. 50 ms gives 20 steps per second.
	 */
	private long delayMsecs = 50;

	/**
	 * Records which repeater is running. onClick clears the first flag it finds set and removes
	 * that runnable.
	 */
	private boolean isFromIncrementing = false;
	private boolean isFromDecrementing = false;
	private boolean isToIncrementing = false;
	private boolean isToDecrementing = false;
	
	/**
	 * Width scale of the 2048 dp fretboard image. onCreate sets it to 1.0 on tablets, and
	 * bringInDefaultPrefs then overwrites it from "Key_Fretboard_Width".
	 */
	private static float widthFactor = 0.67f;
	/**
	 * Height scale of the 500 dp fretboard image. On phones it is fitted to the screen in
	 * bringInDefaultPrefs; on tablets it is read from preferences.
	 */
	private static float heightFactor = 0.56f;
	
	//For fret position
	private static float FRET_WIDTH;
	/**
	 * FRET_WIDTH and HIGHLIGHT_HEIGHT are already in layout pixels: 8 dp scaled by widthFactor and
	 * 60 dp scaled by heightFactor.
	 */
	private static int HIGHLIGHT_HEIGHT;

	/**
	 * Group shown. 0 is all titles, 1 is favorites, and 2 or more selects the list in
	 * otherListsValues at index groupIdx - 2.
	 */
	private static int groupIdx = 0;
	private static int otherListsIdx = 0;
	/**
	 * Labels for the selectable other lists. The chosen index plus 2 is passed to TuneManager as
	 * the group number.
	 */
	private static String[] otherListsValues = {"Rock Riffs", "Bollywood", "Movie and TV Themes", "Classical"};

	//adjustFretboard - we load the width and heights of the fretboard into these
	//according to the screen width and height and guitar type from preferences
	public static int ON_MEASURE_WIDTH;
	/**
	 * Fretboard size in pixels, 2048 dp by 500 dp scaled by the two factors, kept in public fields
	 * for use outside this class.
	 */
	public static int ON_MEASURE_HEIGHT;

	private RelativeLayout fretboardLayout;
	private ImageView guitarFretboard;
	private TextView headerText;
	/**
	 * Static so that the badge drawn for the previous note can be removed before the next one is
	 * added.
	 */
	private static TextDrawableView textDrawableView;

	private ImageView stringHighE;
	private ImageView stringB;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringLowE;

	/**
	 * Highlight most recently created by playback. A stop request removes it.
	 */
	private static CustomDrawableView lastTuneHighlightView;
	/**
	 * Highlight of the user's latest tap. It is removed on the next ACTION_DOWN and by playTune
	 * before playback starts; otherwise a separate thread removes it after three seconds.
	 */
	private static CustomDrawableView userPlayedHighlightView;

	private static Drawable playingOn;
	private static Drawable playingOff;
	private ImageView playStopView;

	private SeekBar seekBar;

	/**
	 * Both buffers hold one " name," entry per note, for example " x, y,". checkTune trims the
	 * final comma and compares the whole strings, and getNoteFromStringBuffer splits on commas to
	 * compare one position.
	 */
	private StringBuffer expectedNotes = new StringBuffer();
	private StringBuffer actualNotesPlayed = new StringBuffer();

	public int noOfEligibleRiffs = 100;

	/**
	 * Latest note tapped by the user. The slide and second-finger rules in onTouch compare a new
	 * note's string, fret and name against it.
	 */
	private Note lastPlayedUserNote = null;
	Launcher mLauncher;

	//Used to throttle move events
	private long mLastTouchTime = 0L;
	
	/**
	 * Set when a second finger lifts. The next ACTION_DOWN that returns the identical Note object
	 * is skipped once, and the flag is cleared.
	 */
	private boolean wasAMultitouchAndSecondPointerUp = false;
	/**
	 * Set when a second finger lands on the same string as the last note. While it is set, sliding
	 * along that string plays nothing; a finger lifting clears it.
	 */
	private boolean wasMultitouchOnSameString = false;
	
	/**
	 * Fret hint from the last playback. It is passed to getClosestNote for every note of the next
	 * playback.
	 */
	private int chosenFret = 7;

	/**
	 * Wires views and listeners, reads display metrics, loads the title lists once per process,
	 * seeds preference entries and creates the four repeat runnables. Sizing and tune loading wait
	 * for onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(LOG_TAG, "onCreate called");
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView adds content, otherwise the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.riffs);
		soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);
		resources = getResources();
		tuneManager = TuneManager.getInstance(this); 
		// The title arrays are static, so a recreated activity keeps the list and group chosen
		// earlier in the process. Only a missing or empty array is reloaded from group 0.
		if (allTuneNames == null || allTuneNames.length == 0) {
			allTuneNames = tuneManager.populateTuneNamesIdx(0); 
		}
		if (tuneNames == null || tuneNames.length == 0) {
			tuneNames = tuneManager.populateTuneNamesIdx(0); 
		}
		
		fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
		guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
		guitarFretboard.setOnTouchListener(this);

		headerText = (TextView) findViewById(R.id.headerText);

		stringHighE = (ImageView) findViewById(R.id.high_e_string);
		stringB = (ImageView) findViewById(R.id.b_string);
		stringG = (ImageView) findViewById(R.id.g_string);
		stringD = (ImageView) findViewById(R.id.d_string);
		stringA = (ImageView) findViewById(R.id.a_string);
		stringLowE = (ImageView) findViewById(R.id.low_e_string);

		View backArrowView = (View) findViewById(R.id.back_arrow_view);
		backArrowView.setOnClickListener(this);

		View chooseTuneView = (View) findViewById(R.id.choose_tune_view);
		chooseTuneView.setOnClickListener(this);

		View playTuneView = (View) findViewById(R.id.play_tune_view);
		playTuneView.setOnClickListener(this);

		View checkView = (View) findViewById(R.id.check_view);
		checkView.setOnClickListener(this);

		View noteCountView = (View) findViewById(R.id.note_count_view);
		noteCountView.setOnClickListener(this);

		View optionsView = (View) findViewById(R.id.options_view);
		optionsView.setOnClickListener(this);

		SeekBar seekBarView = (SeekBar) findViewById(R.id.seek_bar);
		seekBarView.setOnSeekBarChangeListener(this);

		//init variables used in many methods in this activity
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		d.getMetrics(dm);
		int densityDpi = dm.densityDpi;
		
		DENSITY = dm.density;
		float scaledDensity = dm.scaledDensity;

		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		Log.v(LOG_TAG, "Metrics densityDpi:" + densityDpi + " density:" + DENSITY + " scaledDensity:" + scaledDensity +
				" widthPixels:" + widthPixels + " heightPixels:" + heightPixels + "xdpi:" + xdpi + " ydpi:" + ydpi);
		
		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		// The seek bar thumb is drawn at half opacity, alpha 128 out of 255.
		Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb, null);
		drawable.setAlpha(128);
		seekBar.setThumb(drawable);

		// Tablets use the full image width and three quarters of its height. bringInDefaultPrefs
		// overwrites both factors from preferences soon after.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			widthFactor = 1.0f;
			heightFactor = 0.75f;
		}
		
		// While this screen is in front, the hardware volume keys adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// To prevent the phone going to sleep
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		bringInDefaultPrefs();

		// Runs off the UI thread to give every title of the current list a "riff_" entry, writing
		// NO_STAR where the key is missing. Existing values are left alone, so stored stars
		// survive.
		Thread setEligibleSongsThread = new Thread() {
			public void run() {
				//create a preferences entry for each tune that has no preference
				for (int i = 0; i < tuneNames.length; i++) {

					String key = "riff_" + tuneNames[i];
					int songValue = sharedPrefs.getInt(key, NO_STAR);
					Editor editor = sharedPrefs.edit();
					if (!sharedPrefs.contains(key)) {
						editor.putInt(key, songValue);
					}
					editor.commit();
				}
			}
		};
		setEligibleSongsThread.start();
		
		// The haptic launcher is optional. If its constructor throws, mLauncher stays null and
		// only the error is logged.
		try {  
			mLauncher = new Launcher(this); 
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception on instantiating haptic launcher: " + e.getMessage());
		}

		playStopView = (ImageView) findViewById(R.id.play_tune_view);
		playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
		playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);
		mHandler = new Handler();

		// Each runnable takes one step and reposts itself, so a held button keeps stepping every
		// delayMsecs until onClick removes it. At a range limit the step methods stop changing
		// values, but the runnable keeps posting.
		isFromIncrementingRunnable = new Runnable() {
			@Override 
			public void run() {
				incrementFromNoteCount();
				mHandler.postDelayed(isFromIncrementingRunnable, delayMsecs);
			}
		};
		
		isFromDecrementingRunnable = new Runnable() {
			@Override 
			public void run() {
				decrementFromNoteCount();
				mHandler.postDelayed(isFromDecrementingRunnable, delayMsecs);
			}
		};
		
		mHandler = new Handler();

		isToIncrementingRunnable = new Runnable() {
			@Override 
			public void run() {
				incrementToNoteCount();
				mHandler.postDelayed(isToIncrementingRunnable, delayMsecs);
			}
		};
		
		isToDecrementingRunnable = new Runnable() {
			@Override 
			public void run() {
				decrementToNoteCount();
				mHandler.postDelayed(isToDecrementingRunnable, delayMsecs);
			}
		}; 
	}

	/**
	 * Runs on every return to the screen: reloads preferences, rebuilds the fretboard geometry,
	 * then loads the selected tune. It resets the range to all of the tune's notes and empties
	 * both note buffers, so a half-finished attempt is discarded.
	 */
	@Override
	protected void onResume() {
		Log.v(LOG_TAG, "onResume called");
		super.onResume();
		setImmersiveStickyMode();
		
		bringInDefaultPrefs();
		adjustFretboard();
		
		// The stored index may have been chosen in a longer list, so an index past the end falls
		// back to the first title.
		if (tuneNamesIdx >= tuneNames.length) {
			tuneNamesIdx = 0;
		}
		String title = tuneNames[tuneNamesIdx];
		headerText.setText(title); 

		// Group maps are keyed by 1-based position, so index 0 reads key 1.
		Map<Integer, Integer> tunesFromGroup = tuneManager.getTunesFromSelectedGroup(groupIdx);
		Integer rIdOfTune;
		//Favorites are looked up by the tune's key in the full list
		if (groupIdx == 1) {
			// Favorites have their own positions, so the title is mapped back to its key in group
			// 0, and the resource id is taken from that full map.
			int allTunesKey = tuneManager.getAllTunesKeyFromTitle(title);
			rIdOfTune = tuneManager.getTunesFromSelectedGroup(0).get(allTunesKey);
		} else {
			rIdOfTune = tunesFromGroup.get(tuneNamesIdx + 1);
		}
		tune = tuneManager.readXml(rIdOfTune);
		
		// For example, a tune of 23 notes gives a range of 1..23, replacing any narrower range
		// chosen before the user left the screen.
		absoluteMaxRangeValue = tune.getNotes().size();
		selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;
		selectedMinRangeSeekBarValue = 1;
		expectedNotes = new StringBuffer();
		actualNotesPlayed = new StringBuffer();
	}

	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.v(LOG_TAG, "onWindowFocusChanged called");

		// Each focus change scrolls to the thumb's position. By then the layout has a measured
		// width.
		onProgressChanged(seekBar, seekBar.getProgress(), false);
	}
	
	/**
	 * On API 19 and later, hides the navigation and status bars; sticky mode shows them only
	 * briefly after a swipe. It is called again each time one of this screen's dialogs closes.
	 */
	public void setImmersiveStickyMode() {
	    if (Build.VERSION.SDK_INT >= 19) {
	        View v = this.getWindow().getDecorView();
	        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	        		| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	    }
	}
	
	/**
	 * Copies preferences into the static option fields and clears the play, stop and song-list
	 * flags, so onPause and onStop silence playback again after a return from the song list.
	 * Numeric options stored as strings are parsed, and a non-numeric string throws
	 * NumberFormatException.
	 */
	private void bringInDefaultPrefs() {
		
		isPlaying = false;
		isStopDesired = false;
		isSongListActivityWanted = false;

		String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", 
				MenuActivity.defaultVolume);
		playAlongVolume = Integer.parseInt(strPlayAlongVolume);
		String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", 
				MenuActivity.defaultSpeed);
		playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);
		isHighlightFirstNoteOn = 
				sharedPrefs.getBoolean("Key_Highlight_First_Note", 
						MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = 
				sharedPrefs.getBoolean("Key_Highlight_All_Notes", 
						MenuActivity.defaultHighlightAllNotes);
		isShowNoteCounter = 
				sharedPrefs.getBoolean(MenuActivity.KEY_SHOW_NOTE_COUNTER, 
						MenuActivity.defaultNoteCounter);
		SoundManager.guitarType = 
					sharedPrefs.getString("Key_Guitar", 
							MenuActivity.defaultGuitar);
		String strFretboardWidth = 
				sharedPrefs.getString("Key_Fretboard_Width", 
						MenuActivity.defaultFretboardWidth);
		widthFactor = Float.parseFloat(strFretboardWidth);
		isLeftHanded = 
				sharedPrefs.getBoolean("Key_Left_Handed", 
							MenuActivity.defaultLeftHanded);
		noOfEligibleRiffs = 
				sharedPrefs.getInt("Key_Unlocked_No_Of_Riffs", 
						MenuActivity.defaultNoOfEligibleRiffs);
		noOfFreeChoices = 
				sharedPrefs.getInt("Key_Number_Of_Free_Choices", 
						MenuActivity.defaultNoOfFreeChoices);
		noteNamesIdx = 
				sharedPrefs.getInt("Key_Note_Names_Idx", MenuActivity.defaultNoteNamesIdx);  
		// tuneNamesIdx is read back here on every resume, so a title chosen through
		// setTuneNamesIdx takes effect when this screen returns.
		tuneNamesIdx = 
				sharedPrefs.getInt("Riff_Titles_Idx", MenuActivity.defaultRiffTitlesIdx);
		otherListsIdx = 
				sharedPrefs.getInt("Key_Other_Lists_Idx", MenuActivity.defaultOtherListIdx);
		isSlideBetweenStrings = 
				sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
		
		if (!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet) {
			//On phones the fretboard height is fitted to the screen height
			//left over below the headers.
			DisplayMetrics dm = resources.getDisplayMetrics();
			WindowManager w = getWindowManager();
			Display d = w.getDefaultDisplay();
			d.getMetrics(dm);
			DENSITY = dm.density;
			int screenHeightPixels = dm.heightPixels;
			float appHeaderPixels =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32.0f, resources.getDisplayMetrics());
			float headerTextPixels =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, resources.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderPixels + headerTextPixels; 
			float heightForFretboardPixels = screenHeightPixels - totalNonFretboardPixels;
			float fretboardImageHeightPixels = 
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500.0f, resources.getDisplayMetrics());
			// For example, a screen 720 px high at density 2 leaves 720 - (64 + 32) = 624 px for
			// an image 1000 px high, so heightFactor is 0.624. Taller screens are capped at 1.0.
			heightFactor = heightForFretboardPixels / fretboardImageHeightPixels;
			if (heightFactor > 1.f) {
				heightFactor = 1.0f;
			}
			Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels 
					 + " headerTextPixels:" + headerTextPixels
					 + " totalNonFretboardPixels:" + totalNonFretboardPixels
					 + " fretboardImageHeightPixels:" + fretboardImageHeightPixels
					 + " heightForFretboardPixels:" + heightForFretboardPixels
					 + " heightFactor:" + heightFactor);
		} else {
			String strFretboardHeight = 
					sharedPrefs.getString("Key_Fretboard_Height", 
							MenuActivity.defaultFretboardHeight);
			heightFactor = Float.parseFloat(strFretboardHeight);
			
		}
	}
	
	/**
	 * Clears and reinflates the menu each time it opens, so its items are never duplicated.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Both items set isStopDesired before opening their screen, which ends a running playback at
	 * its next note. The method always reports the item as handled.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.options) {
			Log.v(LOG_TAG, "Options selected");
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		}
		return true;
	}

	/**
	 * Must run off the UI thread, because it sleeps through each note and posts every view change
	 * through runOnUiThread. handlePlayTuneSelected starts it on its own thread.
	 */
	private void playTune() {
		Log.v(LOG_TAG, "playTune called");
		// Resets the counters and both buffers, so any taps made before this playback are
		// discarded.
		noOfNotesPlayed = 0;
		counterPlayedNotesByUser = -1;
		expectedNotes = new StringBuffer();
		actualNotesPlayed = new StringBuffer();
		sharedPrefs.getInt("riff_" + tuneNames[tuneNamesIdx], LOCKED);
		
		CustomDrawableView tobeUnhighlightedImmediate = userPlayedHighlightView;
		// Removes the user's last tap highlight at once; a delay of 0 means no sleep.
		sendUnhighlight(tobeUnhighlightedImmediate, 0);

		List<Note> notes = tune.getNotes();
		List<Note> constrainedNotes = new ArrayList<Note>();
		int noteIndex = 0;
		
		// Loop values are 1-based tune positions. With range 3..7 of a 10-note tune, positions 3
		// to 7 go into constrainedNotes, which are list indices 2 to 6.
		for (noteIndex = 1; noteIndex <= notes.size() && noteIndex <= selectedMaxRangeSeekBarValue; noteIndex++) {
			if (noteIndex >= selectedMinRangeSeekBarValue) {
				constrainedNotes.add(notes.get(noteIndex - 1));
			}
		}
		
	    // The scroll position and fret hint are decided from the notes in range only, before any
	    // sound is played.
	    chosenFret = scrollToChosenFret(constrainedNotes);

	    CustomDrawableView firstNoteHighlightView = null;
		for (noteIndex = 1; noteIndex <= notes.size() && noteIndex <= selectedMaxRangeSeekBarValue; noteIndex++) {
			if (noteIndex >= selectedMinRangeSeekBarValue) {
				// Checked once per note, so a stop takes effect only after the current note's
				// sleeps end. stopSounds, called by the stop paths, cuts the sound itself sooner.
				if (isStopDesired) {
					CustomDrawableView tobeUnhighlightedView = lastTuneHighlightView;
					sendUnhighlight(tobeUnhighlightedView, 0);
					break;
				}
				//Note counter
				noOfNotesPlayed++;
				Note note = notes.get(noteIndex - 1);
				int durationMS = note.getDurationMS();
				// The note is swapped for the fret position nearest chosenFret that has the same
				// sound, or another of its positions when none lies near, so fret and string come
				// from the result. A null result, for a name with no position, skips display,
				// sound and sleep for this note, but the note was already counted in
				// noOfNotesPlayed.
				note = soundManager.getClosestNote(chosenFret, note.getSoundName(), durationMS);
				if (note != null) {
					int[] fretLocation = note.getFretPosition();
					int fret = fretLocation[0];
					int string = fretLocation[1];
					String noteName = note.getSoundName();
					durationMS = note.getDurationMS();
					Log.v(LOG_TAG, "Note noteName:" + noteName + " fret:" + fret + " string:" + string + " duration:" 
							+ note.getDurationMS());
					// getHighlightPosition returns x, y, width and height in layout pixels for the
					// note's fret and string.
					int[] highlightPosition = getHighlightPosition(fret, string);
			
					int x = highlightPosition[0];
					int y = highlightPosition[1];
					int width = highlightPosition[2];
					int height = highlightPosition[3];
					CustomDrawableView customDrawableView = null;
					if (noteNamesIdx == 1) {
						customDrawableView = 
								new CustomDrawableView(this, x, y, width, height, 
				    				note.getSoundName(), 3, heightFactor, isLeftHanded);
					} else {
						customDrawableView = 
							new CustomDrawableView(this, x, y, width, height, 
			    					note.getTabName(), 3, heightFactor, isLeftHanded);
					}
					lastTuneHighlightView = customDrawableView;
					
					// With all-note highlighting off and first-note highlighting on, only tune
					// position 1 is shown, so nothing is highlighted unless the range starts at 1.
					if (isHighlightAllNotesOn ||
							(isHighlightFirstNoteOn && noteIndex == 1)) {
						if (isHighlightFirstNoteOn && noteIndex == 1) {
							firstNoteHighlightView = customDrawableView;
						}
						final CustomDrawableView view = customDrawableView;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fretboardLayout.addView(view);
							}
						});
					}

					// The gain is the volume percent divided by 100; for example, 80 gives 0.8.
					soundManager.playSound(note, playAlongVolume / 100f, true);
					
					if (noteNamesIdx == 1) { 
						expectedNotes.append( " " + note.getSoundName() + ",");
					} else {
						expectedNotes.append( " " + note.getTabName() + ",");
					}

					if (isShowNoteCounter) {
						final int noteCounter = noteIndex;
						final String headerTextStr = tune.getTitle();
					    runOnUiThread(new Runnable() {
							@Override
							public void run() {
					    		// Only the newest badge is kept; the previous one is removed
					    		// before its replacement is added.
					    		if (textDrawableView != null) {
					    			fretboardLayout.removeView(textDrawableView);
					    		}
								DisplayMetrics dm = resources.getDisplayMetrics();
								int screenWidth = dm.widthPixels;
								int fretboardLayoutWidth = fretboardLayout.getWidth();
								int max = seekBar.getMax();
								int progress = seekBar.getProgress();
								float percentage = progress * 1f / max;
								float scrollToX = percentage * (fretboardLayoutWidth - screenWidth);
								int widthOfOval = (int) (screenWidth * 0.10);
								int heightOfOval = widthOfOval;
								int startingY = (int) (fretboardLayout.getHeight() * 0.10);
								// The badge sits in the top right of the visible area. With screen
								// 1280, layout 2744 and thumb at 50 of 100, the scroll is 732; the
								// oval is 128 and startingY is 62 for a 624 px layout, so x = 1280
								// + 732 - 128 - 62 = 1822.
								int startingX = (int) (screenWidth + scrollToX - widthOfOval - startingY);
												  
								textDrawableView = 
									new TextDrawableView(RiffsActivity.this, startingX, startingY, 
										     widthOfOval, heightOfOval, noteCounter + "");
								fretboardLayout.addView(textDrawableView);
							}
					    });
					}
			
					try {
						// The note is shown for 80% of its scaled length, and the other 20% is a
						// gap with the highlight gone. For example, a note of 500 ms at speed 50
						// gives 800 ms shown and a 200 ms gap.
						Thread.sleep(Float.valueOf(0.80f * note.getDurationMS() * (100f / playAlongSpeed)).longValue());
					} catch (InterruptedException exception) {}
					
					if (isHighlightAllNotesOn ||
							(isHighlightFirstNoteOn && noteIndex == 1)) {
						final CustomDrawableView view = customDrawableView;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								fretboardLayout.removeView(view);
							}
						});
					}
					try {
						Thread.sleep(Float.valueOf(0.2f * note.getDurationMS() * (100f / playAlongSpeed)).longValue());
					} catch (InterruptedException exception) {
						fretboardLayout.removeView(customDrawableView);
					}
				}
			}
		}
		// After playback, the first note's highlight is shown again for three seconds. This runs
		// on a new thread because sendUnhighlight sleeps on its caller.
		if (isHighlightFirstNoteOn && fretboardLayout != null && firstNoteHighlightView != null) {
			final CustomDrawableView finalFirstNoteHighlightView = firstNoteHighlightView;
			(new Thread(new Runnable() {
	            public void run() {
				    runOnUiThread(new Runnable() {
						@Override
						public void run() {
							fretboardLayout.addView(finalFirstNoteHighlightView);
						}
				    });
	                CustomDrawableView tobeUnhighlightedView = finalFirstNoteHighlightView;
	            	sendUnhighlight(tobeUnhighlightedView, 3000l);
	            }
			})).start();
		}
	}
	
	/**
	 * Chooses where to scroll and which fret to prefer, from the notes' sound names. Names
	 * containing 2 or 3 go in one count, names containing 4 in a second, and all others in a
	 * third. If the third holds more than 37% of the notes, the thumb goes to 84 and fret_twelve
	 * is used; otherwise the thumb goes to 50 and fret_seven is used.
	 */
	private int scrollToChosenFret(List<Note> notes) {
		float totalNoOfNotes = 0; 
		float noOfNotesAt2Or3 = 0;
		float noOfNotesAt4 = 0;
		float noOfNotesAt5or6 = 0;
		for (Note currentNote : notes) {
			totalNoOfNotes++;
			String soundName = currentNote.getSoundName();
			if (soundName.contains("2") ||
					soundName.contains("3")) {
				noOfNotesAt2Or3++;
			} else if (soundName.contains("4")) {
				noOfNotesAt4++;
			} else {
				noOfNotesAt5or6++;
			}
		}
		// For example, 10 notes with 4 in the third count give 0.4, so progress is 84, or 16 for
		// left-handed. An empty list divides 0 by 0 and gives NaN, which fails the test, so the
		// default of 50 applies.
		float proportion5Or6 = noOfNotesAt5or6 / totalNoOfNotes;
		int progress = 50;
		int chosenFret = fret_seven;
		if (proportion5Or6 > .37) { 
			progress = 84;
			chosenFret = fret_twelve;
		}
		
		if (isLeftHanded) {
			progress = 100 - progress;
		}
		final int finalProgress = progress; 
	    // This runs on the playback thread, so the seek bar is changed on the UI thread.
	    // onProgressChanged is called directly so the scroll is applied even when the bar already
	    // holds that value and setProgress reports no change.
	    runOnUiThread(new Runnable() {
			@Override
			public void run() {
				seekBar.setProgress(finalProgress);
				onProgressChanged(seekBar, finalProgress, false);
			}
	    });
		return chosenFret; 
	}

	/**
	 * Compares the full buffers once each has lost its trailing comma, so " x, y," becomes " x,
	 * y". With nothing played yet it only shows a toast. The trim changes the buffers in place,
	 * and they stay that way until a dialog button or cancel replaces them.
	 */
	private void checkTune() {
		if (expectedNotes != null && expectedNotes.length() == 0) {
			Toast.makeText(this, "No notes have been played yet!", Toast.LENGTH_LONG).show();
		}else {
			if (expectedNotes.length() > 1) {
				expectedNotes.delete(expectedNotes.length() - 1, expectedNotes.length());
			}
			if (actualNotesPlayed.length() > 1) {
				actualNotesPlayed.delete(actualNotesPlayed.length() - 1, actualNotesPlayed.length());
			}
			if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
				AlertDialog dialog = createResultDialog(true);
				dialog.show();
				// The width is set after show, because the dialog's window exists only then; the
				// dialog then spans the full screen width.
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
			} else {
				AlertDialog dialog = createResultDialog(false);
				dialog.show();
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * Builds and shows a new range dialog each time it is called. The dialog has plus and minus
	 * buttons that step on click and repeat on long press, a RangeSeekBar from 1 to the tune's
	 * note count, and shortcuts for the first five notes or all notes.
	 */
	private void setRangeOfNotes() { 
		Log.v(LOG_TAG, "setRangeOfNotes called");

		View rangeOfNotesView = View.inflate(this, R.layout.range_of_notes_dialog, null);

		rangeFromTextView = (TextView) rangeOfNotesView.findViewById(R.id.from_note);
		rangeToTextView = (TextView) rangeOfNotesView.findViewById(R.id.to_note);

		plusButtonFrom = (ImageView) rangeOfNotesView.findViewById(R.id.plus_button_from);
		plusButtonTo = (ImageView) rangeOfNotesView.findViewById(R.id.plus_button_to);
		minusButtonFrom = (ImageView) rangeOfNotesView.findViewById(R.id.minus_button_from);
		minusButtonTo = (ImageView) rangeOfNotesView.findViewById(R.id.minus_button_to);

		plusButtonFrom.setOnClickListener(this);
		plusButtonFrom.setOnLongClickListener(this);
		plusButtonTo.setOnClickListener(this);
		plusButtonTo.setOnLongClickListener(this);
		minusButtonFrom.setOnClickListener(this);
		minusButtonFrom.setOnLongClickListener(this);
		minusButtonTo.setOnClickListener(this);
		minusButtonTo.setOnLongClickListener(this);

		rangeOKButton = (Button) rangeOfNotesView.findViewById(R.id.range_ok_button);
		rangeOneToFiveButton = (Button) rangeOfNotesView.findViewById(R.id.range_first_five_button);
		rangeAllButton = (Button) rangeOfNotesView.findViewById(R.id.range_all_button);
		
		rangeOKButton.setOnClickListener(this);
		rangeOneToFiveButton.setOnClickListener(this);
		rangeAllButton.setOnClickListener(this);

		float dipWidthRangeSeekBar = TypedValue.applyDimension
			(TypedValue.COMPLEX_UNIT_DIP, 250f, resources.getDisplayMetrics());
		// The bar's absolute limits come from the loaded tune, so the dialog must be opened after
		// onResume has loaded one.
		rangeSeekBar = new RangeSeekBar<Integer>(1, absoluteMaxRangeValue, this);

		rangeSeekBar.setOnRangeSeekBarChangeListener(this); 
		// Called after the listener is set, and before the bar is added to the layout, so the
		// labels and thumbs show the current selection.
		updateRangeOfNoteDialogValues();

		android.widget.LinearLayout.LayoutParams params = 
				new LinearLayout.LayoutParams((int) dipWidthRangeSeekBar, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER; 

		params.setMargins(10, 10, 10, 10);

		rangeSeekBar.setLayoutParams(params);

		LinearLayout rangeLine = (LinearLayout) rangeOfNotesView.findViewById(R.id.rangeLine);
		rangeLine.addView(rangeSeekBar);

		rangeSeekBarBuilder = new AlertDialog.Builder(this);
		rangeSeekBarBuilder.setView(rangeOfNotesView);

		rangeOfNotesDialog = rangeSeekBarBuilder.create();
		rangeOfNotesDialog.show();
	}

	/**
	 * Dragging the bar writes straight into the range that playTune reads, and refreshes both
	 * labels without pushing the values back into the bar.
	 */
	@Override
	public void onRangeSeekBarValuesChanged
		(@SuppressWarnings("rawtypes") RangeSeekBar bar, Object minValue, Object maxValue) {

		selectedMinRangeSeekBarValue = (Integer) minValue;
		selectedMaxRangeSeekBarValue = (Integer) maxValue;

		rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue)); 
		rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue)); 
	}

	/**
	 * Left-pads the number to three characters so the labels keep their width: 7 gives "  7", 42
	 * gives " 42" and 150 stays "150".
	 */
	private String getIntWithPrefix(int number) { 
		String returnStr = ""; 
		if (number >= 100) { 
			returnStr = number + "";
		} else if (number >= 10) { 
			returnStr = " " + number;
		} else { 
			returnStr = "  " + number;
		}
		return returnStr; 
	}

	/**
	 * Flags the song list as wanted, so onPause and onStop leave playback running while that list
	 * is in front, then opens the list.
	 */
	private void setTune() { 
		isSongListActivityWanted = true;
		Intent i = new Intent(this, SoloSongListActivity.class);
		startActivity(i);
	}
	
	/**
	 * Offers all titles, favorites, the last chosen other list and a chooser for other lists. Each
	 * choice except the chooser replaces tuneNames for its group and opens the song list. Choosing
	 * a different group resets the selection to the first title.
	 */
	private void showPopUpMenu(View v) {
		
		Context wrapper =
				new ContextThemeWrapper(this, R.style.MyPopupMenuStyle);
		PopupMenu popup = new PopupMenu(wrapper, v);

	    popup.inflate(R.menu.popup_riff_menu);
		// The third choice is labelled with the other list saved in preferences, so one tap
		// reopens it.
		MenuItem lastGroupMenuItem = popup.getMenu().findItem(R.id.last_group);
		lastGroupMenuItem.setTitle(otherListsValues[otherListsIdx]);
		
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) {
	        	if (item.getItemId() == R.id.all) {
	        		if (groupIdx != 0) {
	        			tuneNamesIdx = 0;
	        		}
            		groupIdx = 0;
            		tuneNames = tuneManager.populateTuneNamesIdx(groupIdx);
            		setTune();
        		} else if (item.getItemId() == R.id.favorites) {
				    if (groupIdx != 1) {
			        	tuneNamesIdx = 0;
    	        	}
    	        	groupIdx = 1;
		    		tuneNames = tuneManager.populateTuneNamesIdx(groupIdx);
		    		// With no favorites, a toast explains why, and the list falls back to all
		    		// titles so the song list never opens empty.
		    		if (tuneNames == null || tuneNames.length == 0) {
		    			Toast.makeText(RiffsActivity.this, 
		    				"You have not selected any favorites. You can add a favorite by pressing the heart in the list",
		    				Toast.LENGTH_LONG).show();
	    				if (groupIdx != 0) {
	    					tuneNamesIdx = 0;
	    				}
	    				groupIdx = 0;
			    		tuneNames = tuneManager.populateTuneNamesIdx(groupIdx);
		    		}
		    		setTune();
	    		} else if (item.getItemId() == R.id.last_group) {
	        		// This check uses the old list, before the group changes; the next onResume
	        		// repeats it against the new list.
	        		if (tuneNamesIdx >= tuneNames.length) {
	    				tuneNamesIdx = 0;
	    			}
	    			groupIdx = otherListsIdx + 2;
	        		tuneNames = tuneManager.populateTuneNamesIdx(groupIdx);
	        		setTune();
	        	} else if (item.getItemId() == R.id.other_lists) {
		    		showOtherLists();
	    		}
	        	return true;
	        }
		});
	    
	    // MenuPopupHelper is used in place of popup.show so that the item icons are forced to
	    // appear.
	    MenuPopupHelper popupHelper = new MenuPopupHelper(wrapper, (MenuBuilder) popup.getMenu(), v);
	    popupHelper.setForceShowIcon(true);
	    popupHelper.show();
	}
	
	/**
	 * Shows a single-choice dialog over otherListsValues. The choice is saved under
	 * "Key_Other_Lists_Idx", becomes group index + 2 and opens the song list; the selection is
	 * kept if it fits the new list, otherwise it resets to 0.
	 */
	private void showOtherLists() {
    	
		AlertDialog ad = 
    		new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
			.setTitle("Select List")
				.setSingleChoiceItems
				(otherListsValues, otherListsIdx, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {  
						otherListsIdx = whichButton;
						dialog.dismiss();
						RiffsActivity.this.setImmersiveStickyMode();
						groupIdx = otherListsIdx + 2;
						tuneNames = tuneManager.populateTuneNamesIdx(groupIdx);
						//Save the chosen list in preferences for use next time
		    			Editor editor = sharedPrefs.edit();
						editor.putInt("Key_Other_Lists_Idx", otherListsIdx);
						editor.apply();
						if (tuneNamesIdx >= tuneNames.length) {
		    				tuneNamesIdx = 0;
		    			}
						setTune();
					}
				}).create();
        
        ad.getListView().setFastScrollEnabled(true);
        
        ad.show();
	}

	/**
	 * Setting isStopDesired before leaving ends a running playback at its next note; showOptions
	 * below does the same.
	 */
	private void showHelp() { 
		isStopDesired = true;
		startActivity(new Intent(this, RiffsHelpActivity.class));
	}

	private void showOptions() { 
		isStopDesired = true;
		Intent i = new Intent(this, SettingsActivity.class); 
		startActivity(i);
	}
	
	/**
	 * Handles one tap on the UI thread. It records the note, plays it and animates its string from
	 * a new thread, draws a highlight that another thread removes after three seconds, then
	 * decides whether to open the result. A null note still advances the counter.
	 */
	private void playNoteByUser(final Note note, final float pressureFactor, final boolean stopOldNote) {
		if (note != null) {
			lastPlayedUserNote = note;
			// The name goes into actualNotesPlayed in the same " name," form that playTune uses,
			// so the two buffers can be compared as strings.
			if (noteNamesIdx == 1) {
				actualNotesPlayed.append(" " + note.getSoundName() + ",");
			} else {
				actualNotesPlayed.append(" " + note.getTabName() + ",");
			}
		}
		// The sound starts on a worker thread. The string animation and the haptic effect are
		// posted back to the UI thread because they touch views.
		new Thread() {
			public void run() {
				if (note != null) {
					soundManager.playSound(note, pressureFactor, stopOldNote);
					runOnUiThread(new Runnable() {
					    @Override
					    public void run() {
							ImageView guitarStringImageView = getImageViewFromNote(note);
							scaleWithOpacityView(guitarStringImageView);
		
					    	try {
						    	int hapticEffectId = mHapticManager.getHapticEffect(note);
								mHapticManager.playHapticEffect(true, hapticEffectId);
							} catch (Exception e) {
								Log.e(LOG_TAG, "Exception playing haptic: " + e.getMessage());
							}
						}
					});
				}
			}
		}.start();
		// Position of this tap in actualNotesPlayed, used for the per-note comparison below.
		counterPlayedNotesByUser++;
		if (note != null) {
			int[] fretLocation = note.getFretPosition();
			int fret = fretLocation[0];
			int string = fretLocation[1];
			int[] highlightPosition = getHighlightPosition(fret, string);
			
			int x = highlightPosition[0];
			int y = highlightPosition[1];
			int width = highlightPosition[2];
			int height = highlightPosition[3];
	
			if (noteNamesIdx == 1) {
				userPlayedHighlightView = 
						new CustomDrawableView(this, x, y, width, height, 
						note.getSoundName(), 3, heightFactor, isLeftHanded);
			} else {
				userPlayedHighlightView = 
						new CustomDrawableView(this, x, y, width, height, 
						note.getTabName(), 3, heightFactor, isLeftHanded); 
			}
			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
			// Added directly, since onTouch calls this method on the UI thread.
			fretboardLayout.addView(userPlayedHighlightView);
	
			(new Thread() {
				@Override 
				public void run() {
					sendUnhighlight(tobeUnhighlightedView, 3000l);
				}
			}).start();
		}
		// The result opens at the first wrong position, on an exact full match, or when more notes
		// were tapped than expected. For example, with expected " x, y," and taps x then z, index
		// 1 compares " y" with " z" and opens the wrong result. Before any playback, nothing is
		// judged.
		if (isResultDialogInView || expectedNotes == null || expectedNotes.length() == 0) { 
			//Do nothing
		} else if (!(getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser))
				.equals(getNoteFromStringBuffer(actualNotesPlayed, counterPlayedNotesByUser))) {
			checkTune();
		} else if (expectedNotes.toString().equals(actualNotesPlayed.toString())) {
			checkTune();
		} else if (actualNotesPlayed.length() > expectedNotes.length()) {
			checkTune();
		}
	}
	
	/**
	 * Sleeps on the calling thread, then removes the view on the UI thread. Callers that pass a
	 * nonzero delay run it on their own thread so the UI never waits. A null view is ignored.
	 */
	public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long timeMS) {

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

	/**
	 * First stops any running repeat. A long press that returns false still gets a click when the
	 * finger lifts, so releasing a held button ends its repeat here and then also applies one more
	 * step below.
	 */
	@Override
	public void onClick(View v) {
		if (isFromIncrementing) {
			mHandler.removeCallbacks(isFromIncrementingRunnable);  
			isFromIncrementing = false;
		} else if (isFromDecrementing) {
			mHandler.removeCallbacks(isFromDecrementingRunnable);  
			isFromDecrementing = false;
		} else if (isToIncrementing) {
			mHandler.removeCallbacks(isToIncrementingRunnable);
			isToIncrementing = false;
		} else if (isToDecrementing) {
			mHandler.removeCallbacks(isToDecrementingRunnable);
			isToDecrementing = false;
		}
		if (v.getId() == R.id.back_arrow_view) {
			onBackPressed();
		} else if (v.getId() == R.id.choose_tune_view) {
			showPopUpMenu(v);
		} else if (v.getId() == R.id.play_tune_view) {
			handlePlayTuneSelected();
		} else if (v.getId() == R.id.check_view) {
			checkTune();
		} else if (v.getId() == R.id.note_count_view) {
			setRangeOfNotes();
		} else if (v.getId() == R.id.options_view) {
			showOptions();
		} else if (v.getId() == R.id.plus_button_from) {
			incrementFromNoteCount();
		} else if (v.getId() == R.id.minus_button_from) {
			decrementFromNoteCount();
		} else if (v.getId() == R.id.plus_button_to) {
			incrementToNoteCount();
		} else if (v.getId() == R.id.minus_button_to) {
			decrementToNoteCount();
		} else if (v.getId() == R.id.range_ok_button) {
			// OK keeps whatever the bar or the buttons set; only the two shortcut buttons
			// overwrite the range before closing.
			rangeOfNotesDialog.dismiss();
			setImmersiveStickyMode();
		} else if (v.getId() == R.id.range_first_five_button) {
			// For a tune shorter than five notes, playTune's loop stops at the tune's last note,
			// so the range still works.
			selectedMinRangeSeekBarValue = 1;
			selectedMaxRangeSeekBarValue = 5;
			updateRangeOfNoteDialogValues();
			rangeOfNotesDialog.dismiss();
			setImmersiveStickyMode();
		} else if (v.getId() == R.id.range_all_button) {
			selectedMinRangeSeekBarValue = absoluteMinRangeValue;
			// Restores 1 through the loaded tune's note count.
			selectedMaxRangeSeekBarValue = absoluteMaxRangeValue;
			updateRangeOfNoteDialogValues();
			rangeOfNotesDialog.dismiss();
			setImmersiveStickyMode();
		}
	}

	//Starts playing the selected riff, or stops it if it is already playing.
	private void handlePlayTuneSelected() {
		// While playing, a second press only requests the stop and cuts the sound. The playback
		// thread clears both flags and restores the play icon when playTune returns.
		if (isPlaying) { 
			isStopDesired = true;
			if (soundManager != null) {
				soundManager.stopSounds();
			}
		} else { 
			isPlaying = true;
			playStopView.setImageDrawable(playingOn);
			// playTune runs on its own thread because it sleeps through each note.
			final Thread t = new Thread() {
				public void run() { 
					playTune();
					isPlaying = false;
					isStopDesired = false;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							playStopView.setImageDrawable(playingOff);
						}
					});
				}
			};
			t.start();
		}
	}

	/**
	 * Starts the repeater that matches the button and returns false, so the framework also
	 * delivers a click on release, which onClick uses to stop the repeat.
	 */
	@Override 
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.plus_button_from) {
			mHandler.post(isFromIncrementingRunnable);
			isFromIncrementing = true;
		} else if (v.getId() == R.id.minus_button_from) {
			mHandler.post(isFromDecrementingRunnable);
			isFromDecrementing = true;
		} else if (v.getId() == R.id.plus_button_to) {
			mHandler.post(isToIncrementingRunnable);
			isToIncrementing = true;
		} else if (v.getId() == R.id.minus_button_to) {
			mHandler.post(isToDecrementingRunnable);
			isToDecrementing = true;
		}
		return false;
	}
	
	/**
	 * The first value may rise only while it is below the last, so it never passes it: 4..4 stays
	 * 4..4.
	 */
	private void incrementFromNoteCount() { 
		
		if (selectedMinRangeSeekBarValue >= absoluteMinRangeValue &&
				selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue) {
			selectedMinRangeSeekBarValue++;
			updateRangeOfNoteDialogValues();
		}
	}
	
	/**
	 * Lowers the first value, but not below 1.
	 */
	private void decrementFromNoteCount() { 
		if (selectedMinRangeSeekBarValue > absoluteMinRangeValue &&
				selectedMinRangeSeekBarValue <= selectedMaxRangeSeekBarValue) {
			selectedMinRangeSeekBarValue--;
			updateRangeOfNoteDialogValues();
		}
	}
	
	/**
	 * Raises the last value up to the tune's note count.
	 */
	private void incrementToNoteCount() { 
		if (selectedMaxRangeSeekBarValue < absoluteMaxRangeValue
				&& selectedMaxRangeSeekBarValue >= selectedMinRangeSeekBarValue) {
			selectedMaxRangeSeekBarValue++;
			updateRangeOfNoteDialogValues();
		}
	}

	/**
	 * Lowers the last value only while it stays above the first: 3..4 becomes 3..3 and then stops.
	 */
	private void decrementToNoteCount() {
		if (selectedMinRangeSeekBarValue >= absoluteMinRangeValue
				&& selectedMinRangeSeekBarValue < selectedMaxRangeSeekBarValue) {
			selectedMaxRangeSeekBarValue--;
			updateRangeOfNoteDialogValues();
		}
	}

	/**
	 * Copies the range into the dialog's labels and bar. It uses the dialog's widgets, so
	 * setRangeOfNotes must have run first.
	 */
	private void updateRangeOfNoteDialogValues() {
		rangeFromTextView.setText(getIntWithPrefix(selectedMinRangeSeekBarValue)); 
		rangeSeekBar.setSelectedMinValue(selectedMinRangeSeekBarValue);

		rangeToTextView.setText(getIntWithPrefix(selectedMaxRangeSeekBarValue)); 
		rangeSeekBar.setSelectedMaxValue(selectedMaxRangeSeekBarValue);
	}

	/**
	 * Builds the result dialog without showing it, and marks it in view so playNoteByUser stops
	 * checking. Both buttons and cancelling clear that mark, the counters and both note buffers.
	 */
	private AlertDialog createResultDialog(boolean result) {
		isResultDialogInView = true;
		final boolean fresult = result;
		View textEntryView = View.inflate(this, R.layout.result_dialog_no_score, null);
	    LinearLayout dialogLayout = (LinearLayout) textEntryView.findViewById(R.id.dialog_layout);
	    TextView instructions = (TextView) textEntryView.findViewById(R.id.instructionsText);
		String resultTitle;
		if (!fresult) {
			dialogLayout.setBackgroundColor(0xffe08a81); 
			resultTitle = getString(R.string.wrong);
			instructions.setText("Unlucky. Press 'Play Riff' and try again.");
		} else { 
			dialogLayout.setBackgroundColor(0xff85fa94); 
			resultTitle = getString(R.string.correct);

			// The riff's stored level; a missing key counts as LOCKED.
			int currentValue = 
					sharedPrefs.getInt("riff_" + tuneNames[tuneNamesIdx], LOCKED);
			
			String improved = "";
			String str = "";
			String unlocked = "";
			// Stars and unlocking need at least five notes reached in this playback; with fewer,
			// the dialog only gives praise.
			if (noOfNotesPlayed >= NUMBER_OF_NOTES_FOR_ONE_STAR) {
				// The next title is unlocked only when it has an entry and that entry is LOCKED.
				// The last title in the list has no next title.
				if (tuneNames.length > tuneNamesIdx + 1 &&
						sharedPrefs.contains("riff_" + tuneNames[tuneNamesIdx + 1]) &&
						sharedPrefs.getInt("riff_" + tuneNames[tuneNamesIdx + 1], LOCKED) == LOCKED) {
					Editor editor = sharedPrefs.edit();
					int songValue = NO_STAR;
					editor.putInt("riff_" + tuneNames[tuneNamesIdx + 1], songValue);
					editor.commit();
					unlocked = "\nThe next song " + tuneNames[tuneNamesIdx + 1] + " is now unlocked.";
				}

				// Reaching every note also earns gold, so a riff shorter than 50 notes can still
				// get it: 12 of 12 notes gives gold, while 12 of 40 gives silver.
				if (noOfNotesPlayed >= NUMBER_OF_NOTES_FOR_THREE_STARS || 
					noOfNotesPlayed == absoluteMaxRangeValue) {
					str = " 3 stars for outstanding playing.";
					// Stored levels only go up. Replaying at a lower grade keeps the old level and
					// only shows the message.
					if (currentValue < GOLD_STAR) {
						Editor editor = sharedPrefs.edit();
						int songValue = GOLD_STAR;
						editor.putInt("riff_" + tuneNames[tuneNamesIdx], songValue);
						editor.commit();
						improved = " You've improved.";
						str = " 3 stars for outstanding playing.";
					}
				} else if (noOfNotesPlayed >= NUMBER_OF_NOTES_FOR_TWO_STARS) {
					str = " 2 stars for excellent playing.";
					if (currentValue < SILVER_STAR) {
						Editor editor = sharedPrefs.edit();
						int songValue = SILVER_STAR;
						editor.putInt("riff_" + tuneNames[tuneNamesIdx], songValue);
						editor.commit();
						improved = " You're an accomplished player.";
						str = " 2 stars for excellent playing.";
					}
				} else {
					str = " 1 star for great playing.";
					if (currentValue < BRONZE_STAR) {
						Editor editor = sharedPrefs.edit();
						int songValue = BRONZE_STAR;
						editor.putInt("riff_" + tuneNames[tuneNamesIdx], songValue);
						editor.commit();
						improved = " You've improved.";
						str = " 1 star for great playing. ";
					}
				}
				instructions.setText("Congratulations." + improved + str + unlocked);
			} else { 
				instructions.setText(
					"Well done. Try it with more notes to unlock the next riff and win stars.");
			}
			// After a correct answer, the end of the range moves up by at most five notes for the
			// next try: 12 of 40 becomes 17, and 38 of 40 becomes 40. The start of the range is
			// unchanged.
			int fiveMoreCounter = 0;
			while (selectedMaxRangeSeekBarValue < absoluteMaxRangeValue) {
 
				if (fiveMoreCounter >= 5) {
					break;
				}
				selectedMaxRangeSeekBarValue++;
				fiveMoreCounter++;
			}
		}	
		TextView shouldPlayText = 
			(TextView) textEntryView.findViewById(R.id.shouldPlayText);
		shouldPlayText.setText("Should play:" + expectedNotes.toString());
		TextView actuallyPlayedText = 
			(TextView) textEntryView.findViewById(R.id.actuallyPlayedText);
		actuallyPlayedText.setText(" You played:" + actualNotesPlayed.toString());

		final AlertDialog sendDialog =
				new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
					.setTitle(resultTitle)
					.setView(textEntryView)
					.create();

		// Play Riff resets the same state as Close and then starts playback at once.
		sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Play Riff", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {  
				isResultDialogInView = false;
				noOfNotesPlayed = 0;
				counterPlayedNotesByUser = -1;
				expectedNotes = new StringBuffer();
				actualNotesPlayed = new StringBuffer();
				sendDialog.dismiss();
				setImmersiveStickyMode();
				handlePlayTuneSelected();
			}
		});

		sendDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getText(R.string.close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) { 
				isResultDialogInView = false;
				noOfNotesPlayed = 0;
				counterPlayedNotesByUser = -1;
				expectedNotes = new StringBuffer();
				actualNotesPlayed = new StringBuffer();
				sendDialog.dismiss();
				setImmersiveStickyMode();
			}
		});
		// Cancelling with back or an outside tap resets state the same way as the buttons, but
		// does not restore immersive mode.
		sendDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				isResultDialogInView = false;
				noOfNotesPlayed = 0;
				counterPlayedNotesByUser = -1;
				expectedNotes = new StringBuffer();
				actualNotesPlayed = new StringBuffer();
			}
		});
		return sendDialog;
	}

	/**
	 * Scrolls the fretboard so the thumb's share of the bar maps onto the scrollable width. For
	 * example, progress 50 of 100 with layout 2744 and screen 1280 gives x = 0.5 * 1464 = 732. A
	 * layout narrower than the screen gives a negative offset.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int max = seekBar.getMax();
		float percentage = progress * 1f / max;
		int fretboardLayoutWidth = fretboardLayout.getWidth(); 
		DisplayMetrics dm = resources.getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		float scrollToX = percentage * (fretboardLayoutWidth - screenWidth);
		fretboardLayout.scrollTo((int) scrollToX, 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }

	/**
	 * Turns fretboard touches into notes. ACTION_DOWN plays the note under the finger, ACTION_MOVE
	 * plays a new note as the finger slides, ACTION_POINTER_DOWN plays a second finger, and
	 * ACTION_POINTER_UP only records the lift. Coordinates are multiplied by density to match the
	 * scaled boundaries.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		int pointerIdx = event.getActionIndex();
		int action = event.getActionMasked();
		final float pressureFactor = 1.0F; 

		if (v instanceof ImageView) {
			if (action == MotionEvent.ACTION_DOWN) {

				// Each new touch removes the previous tap highlight at once, instead of waiting
				// for its three-second removal.
				if (userPlayedHighlightView != null) {
					fretboardLayout.removeView(userPlayedHighlightView);
				}
				
				//Scale the touch coordinates by the display density
				float x = TypedValue.applyDimension
						(TypedValue.COMPLEX_UNIT_DIP, event.getX(), resources.getDisplayMetrics());
				float y = TypedValue.applyDimension
						(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());
				
				Note note = getNote(x, y);
				if (note == null) {
					// Returning false from ACTION_DOWN means this view gets no further events of
					// the gesture, so a touch that starts outside the board cannot slide into
					// notes.
					return false;
				} else if (wasAMultitouchAndSecondPointerUp &&
						lastPlayedUserNote == note) { 
					wasAMultitouchAndSecondPointerUp = false; 
					return false;
				}
				playNoteByUser(note, pressureFactor, true);
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Throttle move events to one per 16ms
				long time = System.currentTimeMillis(); 
				// Throttle: a move arriving less than 16 ms after the last one sleeps 16 ms on the
				// UI thread before it is handled.
				if (event.getAction() == MotionEvent.ACTION_MOVE &&
						time - mLastTouchTime < 16) { 
					try { 
						Thread.sleep(16L);
					} catch (InterruptedException e) {
					}
				}
				mLastTouchTime = time; 
				
				float x = event.getX();
				float y = event.getY(); 

				x = TypedValue.applyDimension
						(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
				y = TypedValue.applyDimension
						(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
				Note note = getNote(x, y);
				// A move plays only when it lands on a different sound name. Crossing to another
				// string needs the slide preference, and sliding along the same string is muted
				// while a second finger is on that string.
				boolean isAGoodNote = true;
				if (note == null) { 
					isAGoodNote = false;
				} else if (note.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
					isAGoodNote = false;
				} else if (!isOnSameString(note)) {
					if (isSlideBetweenStrings) { 
						isAGoodNote = true; 
					} else { 
						isAGoodNote = false;
					}
				} else if (wasMultitouchOnSameString) {
					isAGoodNote = false; 
				}
				if (isAGoodNote) {
					playNoteByUser(note, 1f, true);
				}
			} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
				
				// The finger that went down is read by its pointer index. An index at or past the
				// current pointer count plays nothing, but the event is still consumed.
				if (pointerIdx >= event.getPointerCount()) {
					return true;
				}
				float x = event.getX(pointerIdx);
				float y = event.getY(pointerIdx);

				x = TypedValue.applyDimension
						(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
				y = TypedValue.applyDimension
						(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
				Note note = getNote(x, y);
				if (note == null) {
					return false;
				} else if (isOnSameStringAndLowerFret(note)) {
					//Ignore a second finger at or below the last fret on the same string
					return false;
				} else if (isOnSameString(note)) {
					// Later slides along this string are ignored until a finger lifts.
					wasMultitouchOnSameString = true;
				}
				playNoteByUser(note, pressureFactor, true);
				wasAMultitouchAndSecondPointerUp = false;
			} else if (action == MotionEvent.ACTION_POINTER_UP) {
				// A lift arms the repeated-down check and ends the same-string rule.
				wasAMultitouchAndSecondPointerUp = true;
				wasMultitouchOnSameString = false;
			}
		}
		// Every other event is consumed, so the rest of the gesture keeps arriving.
		return true;
	}
	

	/**
	 * Compares string numbers, which are index 1 of getFretPosition. Returns false before any tap.
	 */
	private boolean isOnSameString(Note note) { 
		int[] fret = note.getFretPosition();
		int string = fret[1];
		if (lastPlayedUserNote == null) {
			return false;
		}
		int[] lastPlayedNoteFretPosition = lastPlayedUserNote.getFretPosition();
		int lastNoteString = lastPlayedNoteFretPosition[1];
		return (lastNoteString == string);
	}
	
	//returns true if the note is on the same string at or below the last played fret.
	private boolean isOnSameStringAndLowerFret(Note note) { 
		int[] fret = note.getFretPosition();
		int string = fret[1];
		int fretPosition = fret[0];
		if (lastPlayedUserNote == null) {
			return false;
		}
		int[] lastPlayedNoteFretPosition = lastPlayedUserNote.getFretPosition();
		int lastNoteString = lastPlayedNoteFretPosition[1];
		int lastNoteFretPosition = lastPlayedNoteFretPosition[0];
		return (lastNoteString == string &&
				fretPosition <= lastNoteFretPosition);
	}

	/**
	 * Splits " x, y," into [" x", " y"], with trailing empty pieces dropped by split. An index
	 * past the end gives "", so when both buffers are that short, both sides read "" and count as
	 * equal.
	 */
	private String getNoteFromStringBuffer(StringBuffer sbNoteNames, int index) {
		String[] noteNames = sbNoteNames.toString().split(",");
		if (index >= noteNames.length) {
			return "";
		}
		return noteNames[index]; 
	}

	/**
	 * Looks up the note for a touch given in scaled units. The band between two string starts
	 * picks the string, and the fret cell picks a fixed index into the sound manager's note list:
	 * the first cell of each string uses a separate block of indices, and the cells after it use a
	 * run of consecutive indices. A touch outside every band or cell returns null.
	 */
	private Note getNote(float x, float y) {
		Note note = null;
		// Left-handed boundaries fall as x grows, so each cell is tested as at most its own start
		// and above the next start; a touch exactly on START_FRET_1 therefore belongs to cell 1.
		if (isLeftHanded) {
			if (y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) { 
				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(138);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(111);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(112);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(113);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(114);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(115);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(116);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(117);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(118);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(119);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(120);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(121);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(122);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(123);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(124);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(125);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(126);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(127);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(128);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(129);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(130);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) { 
					note = (Note) soundManager.getNotes().get(131);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(132);
				} 
			} else if (y >= START_B_2_STRING_PX && y < START_G_3_STRING_PX) {
				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(137);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(89);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(90);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(91);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(92);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(93);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(94);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(95);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(96);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(97);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(98);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(99);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(100);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(101);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(102);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(103);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(104);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(105);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(106);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(107);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(108);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(109);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(110);
				} 
			} else if (y >= START_G_3_STRING_PX && y < START_D_4_STRING_PX) {
				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(136);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(67);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(68);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(69);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(70);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(71);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(72);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(73);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(74);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(75);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(76);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(77);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(78);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(79);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(80);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(81);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(82);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(83);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(84);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(85);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(86);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(87);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(88);
				} 
			} else if (y >= START_D_4_STRING_PX && y < START_A_5_STRING_PX) {
				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(135);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(45);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(46);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(47);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(48);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(49);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(50);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(51);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(52);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(53);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(54);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(55);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(56);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(57);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(58);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(59);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(60);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(61);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(62);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(63);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(64);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(65);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(66);
				} 
			} else if (y >= START_A_5_STRING_PX && y < START_LOW_E_6_STRING_PX) {
				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(134);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(23);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(24);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(25);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(26);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(27);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(28);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(29);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(30);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(31);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(32);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(33);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(34);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(35);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(36);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(37);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(38);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(39);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(40);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(41);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(42);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(43);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(44);
				} 
			} else if (y >= START_LOW_E_6_STRING_PX && y < END_LOW_E_STRING_PX) {
				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(133);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(1);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(2);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(3);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(4);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(5);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(6);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(7);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(8);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(9);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(10);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(11);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(12);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(13);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(14);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(15);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(16);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(17);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(18);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(19);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(20);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(21);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(22);
				} 
			} 
		} else {
			// Right-handed cells include their start and exclude the next start. For example, at
			// density 2 with widthFactor 0.67 on the electric board, a touch at 1200 px becomes
			// 2400, which lies between 2278 and 2554.04, the scaled starts of cells 7 and 8.
			if (y >= START_HIGH_E_1_STRING_PX &&
					y < START_B_2_STRING_PX) {
				if (x >= START_FRET_0_PX &&
					x < START_FRET_1_PX) {
					note = (Note) soundManager.getNotes().get(138);
				} else if (x >= START_FRET_1_PX &&
					x < START_FRET_2_PX) {
					note = (Note) soundManager.getNotes().get(111);
				} else if (x >= START_FRET_2_PX &&
					x < START_FRET_3_PX) {
					note = (Note) soundManager.getNotes().get(112);
				} else if (x >= START_FRET_3_PX &&
					x < START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(113);
				} else if (x >= START_FRET_4_PX &&
					x < START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(114);
				} else if (x >= START_FRET_5_PX &&
					x < START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(115);
				} else if (x >= START_FRET_6_PX &&
					x < START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(116);
				} else if (x >= START_FRET_7_PX &&
					x < START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(117);
				} else if (x >= START_FRET_8_PX &&
					x < START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(118);
				} else if (x >= START_FRET_9_PX &&
					x < START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(119);
				} else if (x >= START_FRET_10_PX &&
					x < START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(120);
				} else if (x >= START_FRET_11_PX &&
					x < START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(121);
				} else if (x >= START_FRET_12_PX &&
					x < START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(122);
				} else if (x >= START_FRET_13_PX &&
					x < START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(123);
				} else if (x >= START_FRET_14_PX &&
					x < START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(124);
				} else if (x >= START_FRET_15_PX &&
					x < START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(125);
				} else if (x >= START_FRET_16_PX &&
					x < START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(126);
				} else if (x >= START_FRET_17_PX &&
					x < START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(127);
				} else if (x >= START_FRET_18_PX &&
					x < START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(128);
				} else if (x >= START_FRET_19_PX &&
					x < START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(129);
				} else if (x >= START_FRET_20_PX &&
					x < START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(130);
				} else if (x >= START_FRET_21_PX &&
					x < START_FRET_22_PX) { 
					note = (Note) soundManager.getNotes().get(131);
				} else if (x >= START_FRET_22_PX &&
					x < END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(132);
				} 
			} else if (y >= START_B_2_STRING_PX &&
					y < START_G_3_STRING_PX) {
				if (x >= START_FRET_0_PX &&
					x < START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(137);
				} else if (x >= START_FRET_1_PX &&
					x < START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(89);
				} else if (x >= START_FRET_2_PX &&
					x < START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(90);
				} else if (x >= START_FRET_3_PX &&
					x < START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(91);
				} else if (x >= START_FRET_4_PX &&
					x < START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(92);
				} else if (x >= START_FRET_5_PX &&
					x < START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(93);
				} else if (x >= START_FRET_6_PX &&
					x < START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(94);
				} else if (x >= START_FRET_7_PX &&
					x < START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(95);
				} else if (x >= START_FRET_8_PX &&
					x < START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(96);
				} else if (x >= START_FRET_9_PX &&
					x < START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(97);
				} else if (x >= START_FRET_10_PX &&
					x < START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(98);
				} else if (x >= START_FRET_11_PX &&
					x < START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(99);
				} else if (x >= START_FRET_12_PX &&
					x < START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(100);
				} else if (x >= START_FRET_13_PX &&
					x < START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(101);
				} else if (x >= START_FRET_14_PX &&
					x < START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(102);
				} else if (x >= START_FRET_15_PX &&
					x < START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(103);
				} else if (x >= START_FRET_16_PX &&
					x < START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(104);
				} else if (x >= START_FRET_17_PX &&
					x < START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(105);
				} else if (x >= START_FRET_18_PX &&
					x < START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(106);
				} else if (x >= START_FRET_19_PX &&
					x < START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(107);
				} else if (x >= START_FRET_20_PX &&
					x < START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(108);
				} else if (x >= START_FRET_21_PX &&
					x < START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(109);
				} else if (x >= START_FRET_22_PX &&
					x < END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(110);
				} 
			} else if (y >= START_G_3_STRING_PX &&
					y < START_D_4_STRING_PX) {
				if (x >= START_FRET_0_PX &&
					x < START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(136);
				} else if (x >= START_FRET_1_PX &&
					x < START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(67);
				} else if (x >= START_FRET_2_PX &&
					x < START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(68);
				} else if (x >= START_FRET_3_PX &&
					x < START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(69);
				} else if (x >= START_FRET_4_PX &&
					x < START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(70);
				} else if (x >= START_FRET_5_PX &&
					x < START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(71);
				} else if (x >= START_FRET_6_PX &&
					x < START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(72);
				} else if (x >= START_FRET_7_PX &&
					x < START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(73);
				} else if (x >= START_FRET_8_PX &&
					x < START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(74);
				} else if (x >= START_FRET_9_PX &&
					x < START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(75);
				} else if (x >= START_FRET_10_PX &&
					x < START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(76);
				} else if (x >= START_FRET_11_PX &&
					x < START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(77);
				} else if (x >= START_FRET_12_PX &&
					x < START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(78);
				} else if (x >= START_FRET_13_PX &&
					x < START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(79);
				} else if (x >= START_FRET_14_PX &&
					x < START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(80);
				} else if (x >= START_FRET_15_PX &&
					x < START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(81);
				} else if (x >= START_FRET_16_PX &&
					x < START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(82);
				} else if (x >= START_FRET_17_PX &&
					x < START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(83);
				} else if (x >= START_FRET_18_PX &&
					x < START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(84);
				} else if (x >= START_FRET_19_PX &&
					x < START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(85);
				} else if (x >= START_FRET_20_PX &&
					x < START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(86);
				} else if (x >= START_FRET_21_PX &&
					x < START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(87);
				} else if (x >= START_FRET_22_PX &&
					x < END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(88);
				} 
			} else if (y >= START_D_4_STRING_PX &&
					y < START_A_5_STRING_PX) {
				if (x >= START_FRET_0_PX &&
					x < START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(135);
				} else if (x >= START_FRET_1_PX &&
					x < START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(45);
				} else if (x >= START_FRET_2_PX &&
					x < START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(46);
				} else if (x >= START_FRET_3_PX &&
					x < START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(47);
				} else if (x >= START_FRET_4_PX &&
					x < START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(48);
				} else if (x >= START_FRET_5_PX &&
					x < START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(49);
				} else if (x >= START_FRET_6_PX &&
					x < START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(50);
				} else if (x >= START_FRET_7_PX &&
					x < START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(51);
				} else if (x >= START_FRET_8_PX &&
					x < START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(52);
				} else if (x >= START_FRET_9_PX &&
					x < START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(53);
				} else if (x >= START_FRET_10_PX &&
					x < START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(54);
				} else if (x >= START_FRET_11_PX &&
					x < START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(55);
				} else if (x >= START_FRET_12_PX &&
					x < START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(56);
				} else if (x >= START_FRET_13_PX &&
					x < START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(57);
				} else if (x >= START_FRET_14_PX &&
					x < START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(58);
				} else if (x >= START_FRET_15_PX &&
					x < START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(59);
				} else if (x >= START_FRET_16_PX &&
					x < START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(60);
				} else if (x >= START_FRET_17_PX &&
					x < START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(61);
				} else if (x >= START_FRET_18_PX &&
					x < START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(62);
				} else if (x >= START_FRET_19_PX &&
					x < START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(63);
				} else if (x >= START_FRET_20_PX &&
					x < START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(64);
				} else if (x >= START_FRET_21_PX &&
					x < START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(65);
				} else if (x >= START_FRET_22_PX &&
					x < END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(66);
				} 
			} else if (y >= START_A_5_STRING_PX &&
					y < START_LOW_E_6_STRING_PX) {
				if (x >= START_FRET_0_PX &&
					x < START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(134);
				} else if (x >= START_FRET_1_PX &&
					x < START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(23);
				} else if (x >= START_FRET_2_PX &&
					x < START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(24);
				} else if (x >= START_FRET_3_PX &&
					x < START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(25);
				} else if (x >= START_FRET_4_PX &&
					x < START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(26);
				} else if (x >= START_FRET_5_PX &&
					x < START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(27);
				} else if (x >= START_FRET_6_PX &&
					x < START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(28);
				} else if (x >= START_FRET_7_PX &&
					x < START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(29);
				} else if (x >= START_FRET_8_PX &&
					x < START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(30);
				} else if (x >= START_FRET_9_PX &&
					x < START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(31);
				} else if (x >= START_FRET_10_PX &&
					x < START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(32);
				} else if (x >= START_FRET_11_PX &&
					x < START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(33);
				} else if (x >= START_FRET_12_PX &&
					x < START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(34);
				} else if (x >= START_FRET_13_PX &&
					x < START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(35);
				} else if (x >= START_FRET_14_PX &&
					x < START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(36);
				} else if (x >= START_FRET_15_PX &&
					x < START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(37);
				} else if (x >= START_FRET_16_PX &&
					x < START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(38);
				} else if (x >= START_FRET_17_PX &&
					x < START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(39);
				} else if (x >= START_FRET_18_PX &&
					x < START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(40);
				} else if (x >= START_FRET_19_PX &&
					x < START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(41);
				} else if (x >= START_FRET_20_PX &&
					x < START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(42);
				} else if (x >= START_FRET_21_PX &&
					x < START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(43);
				} else if (x >= START_FRET_22_PX &&
					x < END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(44);
				} 
			} else if (y >= START_LOW_E_6_STRING_PX &&
					y < END_LOW_E_STRING_PX) {
				if (x >= START_FRET_0_PX &&
					x < START_FRET_1_PX) { 
					note = (Note) soundManager.getNotes().get(133);
				} else if (x >= START_FRET_1_PX &&
						x < START_FRET_2_PX) { 
					note = (Note) soundManager.getNotes().get(1);
				} else if (x >= START_FRET_2_PX &&
						x < START_FRET_3_PX) { 
					note = (Note) soundManager.getNotes().get(2);
				} else if (x >= START_FRET_3_PX &&
						x < START_FRET_4_PX) {
					note = (Note) soundManager.getNotes().get(3);
				} else if (x >= START_FRET_4_PX &&
						x < START_FRET_5_PX) {
					note = (Note) soundManager.getNotes().get(4);
				} else if (x >= START_FRET_5_PX &&
						x < START_FRET_6_PX) {
					note = (Note) soundManager.getNotes().get(5);
				} else if (x >= START_FRET_6_PX &&
						x < START_FRET_7_PX) {
					note = (Note) soundManager.getNotes().get(6);
				} else if (x >= START_FRET_7_PX &&
						x < START_FRET_8_PX) {
					note = (Note) soundManager.getNotes().get(7);
				} else if (x >= START_FRET_8_PX &&
						x < START_FRET_9_PX) {
					note = (Note) soundManager.getNotes().get(8);
				} else if (x >= START_FRET_9_PX &&
						x < START_FRET_10_PX) {
					note = (Note) soundManager.getNotes().get(9);
				} else if (x >= START_FRET_10_PX &&
						x < START_FRET_11_PX) {
					note = (Note) soundManager.getNotes().get(10);
				} else if (x >= START_FRET_11_PX &&
						x < START_FRET_12_PX) {
					note = (Note) soundManager.getNotes().get(11);
				} else if (x >= START_FRET_12_PX &&
						x < START_FRET_13_PX) {
					note = (Note) soundManager.getNotes().get(12);
				} else if (x >= START_FRET_13_PX &&
						x < START_FRET_14_PX) {
					note = (Note) soundManager.getNotes().get(13);
				} else if (x >= START_FRET_14_PX &&
						x < START_FRET_15_PX) {
					note = (Note) soundManager.getNotes().get(14);
				} else if (x >= START_FRET_15_PX &&
						x < START_FRET_16_PX) {
					note = (Note) soundManager.getNotes().get(15);
				} else if (x >= START_FRET_16_PX &&
						x < START_FRET_17_PX) {
					note = (Note) soundManager.getNotes().get(16);
				} else if (x >= START_FRET_17_PX &&
						x < START_FRET_18_PX) {
					note = (Note) soundManager.getNotes().get(17);
				} else if (x >= START_FRET_18_PX &&
						x < START_FRET_19_PX) {
					note = (Note) soundManager.getNotes().get(18);
				} else if (x >= START_FRET_19_PX &&
						x < START_FRET_20_PX) {
					note = (Note) soundManager.getNotes().get(19);
				} else if (x >= START_FRET_20_PX &&
						x < START_FRET_21_PX) {
					note = (Note) soundManager.getNotes().get(20);
				} else if (x >= START_FRET_21_PX &&
						x < START_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(21);
				} else if (x >= START_FRET_22_PX &&
						x < END_FRET_22_PX) {
					note = (Note) soundManager.getNotes().get(22);
				} 
			} 
		}
		return note; 
	}

	/**
	 * Logs every historical and current pointer position and time carried by a motion event.
	 */
	void printSamples(MotionEvent ev) {
		final int historySize = ev.getHistorySize();
	    final int pointerCount = ev.getPointerCount();
	    Log.v(LOG_TAG, "ps historicalSize:" + historySize);
	    for (int h = 0; h < historySize; h++) {
	    	Log.v(LOG_TAG, "ps At historical time:" + ev.getHistoricalEventTime(h));
	    	for (int p = 0; p < pointerCount; p++) {
		        Log.v(LOG_TAG, "ps pointer pointerId:" + ev.getPointerId(p)
		        		+ " historicalX:" + ev.getHistoricalX(p, h) + " historicalY:" + ev.getHistoricalY(p, h));
		    }
	    }
	    Log.v(LOG_TAG, "At event time:" + ev.getEventTime());
	    for (int p = 0; p < pointerCount; p++) {
	        Log.v(LOG_TAG, "ps pointer pointerId:" + ev.getPointerId(p)
	        		+ " X:" + ev.getX(p) + " Y:" + ev.getY(p));
	    }
	}
	
	/**
	 * Returns x, y, width and height in layout pixels for a highlight over a fret cell on a
	 * string. A string or fret outside the handled values leaves the matching fields at 0.
	 */
	private int[] getHighlightPosition(int fret, int string) {
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		// y centres the highlight on the string: the string's middle in layout pixels, minus half
		// of HIGHLIGHT_HEIGHT.
		if (string == 1) {
			y = 
				Float.valueOf((MIDDLE_HIGH_E_1_STRING_PX / DENSITY)).intValue() -  
						(HIGHLIGHT_HEIGHT/2);//this is so that it is centered on the string
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 2) {
			y = 
				Float.valueOf((MIDDLE_B_2_STRING_PX / DENSITY)).intValue() -  
					(HIGHLIGHT_HEIGHT/2);//this is so that it is centered on the string
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 3) {
			y = 
				Float.valueOf((MIDDLE_G_3_STRING_PX / DENSITY)).intValue() -  
					(HIGHLIGHT_HEIGHT/2);//this is so that it is centered on the string
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 4) {
			y =
				Float.valueOf((MIDDLE_D_4_STRING_PX / DENSITY)).intValue() -  
					(HIGHLIGHT_HEIGHT/2);//this is so that it is centered on the string
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 5) {
			y = 
				Float.valueOf((MIDDLE_A_5_STRING_PX / DENSITY)).intValue() -  
					(HIGHLIGHT_HEIGHT/2);//this is so that it is centered on the string
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 6) {
			y = 
				Float.valueOf((MIDDLE_LOW_E_6_STRING_PX / DENSITY)).intValue() -  
					(HIGHLIGHT_HEIGHT/2);//this is so that it is centered on the string
			height = HIGHLIGHT_HEIGHT;
		} 
		float floatWidth;
		if (isLeftHanded) {
			// Left-handed cell n runs from START_FRET_(n+1) up to START_FRET_n, and x reduces to
			// START_FRET_(n+1) / DENSITY - FRET_WIDTH; fret 0 adds 5 px to that.
			if (fret == 0) {
				float floatX = START_FRET_2_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY)) + 5;
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_0_PX / DENSITY - START_FRET_1_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 1) {
				float floatX = START_FRET_3_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_1_PX / DENSITY - START_FRET_2_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 2) {
			   float floatX = START_FRET_4_PX / DENSITY - 
			   (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY));
			   x = Float.valueOf(floatX).intValue();
			   floatWidth = START_FRET_2_PX / DENSITY - START_FRET_3_PX / DENSITY;
			   width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 3) {
				float floatX = START_FRET_5_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_3_PX / DENSITY - START_FRET_4_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 4) {
				float floatX = START_FRET_6_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_4_PX / DENSITY - START_FRET_5_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 5) {
				float floatX = START_FRET_7_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_5_PX / DENSITY - START_FRET_6_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 6) {
				float floatX = START_FRET_8_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_6_PX / DENSITY - START_FRET_7_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 7) {
				float floatX = START_FRET_9_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_7_PX / DENSITY - START_FRET_8_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 8) {
				float floatX = START_FRET_10_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_8_PX / DENSITY - START_FRET_9_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 9) {
				float floatX = START_FRET_11_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_9_PX / DENSITY - START_FRET_10_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 10) {
				float floatX = START_FRET_12_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_10_PX / DENSITY - START_FRET_11_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 11) {
				float floatX = START_FRET_13_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_11_PX / DENSITY - START_FRET_12_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 12) {
				float floatX = START_FRET_14_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_12_PX / DENSITY - START_FRET_13_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 13) {
				float floatX = START_FRET_15_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_13_PX / DENSITY - START_FRET_14_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 14) {
				float floatX = START_FRET_16_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_14_PX / DENSITY - START_FRET_15_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 15) {
				float floatX = START_FRET_17_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_15_PX / DENSITY - START_FRET_16_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 16) {
				float floatX = START_FRET_18_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_16_PX / DENSITY - START_FRET_17_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 17) {
				float floatX = START_FRET_19_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_17_PX / DENSITY - START_FRET_18_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 18) {
				float floatX = START_FRET_20_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_18_PX / DENSITY - START_FRET_19_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 19) {
				float floatX = START_FRET_21_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_19_PX / DENSITY - START_FRET_20_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 20) {
				float floatX = START_FRET_22_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_20_PX / DENSITY - START_FRET_21_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 21) {
				float floatX = START_FRET_23_PX / DENSITY - 
				(FRET_WIDTH + (START_FRET_23_PX / DENSITY - START_FRET_22_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_21_PX / DENSITY - START_FRET_22_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 22) {
				// For fret 22, x reduces to START_FRET_23 / DENSITY, with no fret-wire offset.
				float floatX = END_FRET_23_PX / DENSITY - 
				(END_FRET_23_PX / DENSITY - START_FRET_23_PX / DENSITY);
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_22_PX / DENSITY - START_FRET_23_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			}
		} else { 
			if (fret == 0) {
				// Each right-handed x reduces to START_FRET_n / DENSITY - FRET_WIDTH. For example,
				// electric fret 7 at density 2 with widthFactor 0.67 gives 1139 - 10.72, so x is
				// 1128, and a width of 1277.02 - 1139, which is 138. Fret 0 is drawn at 90% of its
				// cell width.
				float floatX = START_FRET_1_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_1_PX / DENSITY - START_FRET_0_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				width = Float.valueOf((START_FRET_1_PX / DENSITY - START_FRET_0_PX / DENSITY) * .9f).intValue();
			} else if (fret == 1) {
				float floatX = START_FRET_2_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_2_PX / DENSITY - START_FRET_1_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 2) {
				float floatX = START_FRET_3_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 3) {
				float floatX = START_FRET_4_PX / DENSITY -  
					(FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_4_PX / DENSITY - START_FRET_3_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 4) {
				float floatX = START_FRET_5_PX / DENSITY -  
					(FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_5_PX / DENSITY - START_FRET_4_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 5) {
				float floatX = START_FRET_6_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_6_PX / DENSITY - START_FRET_5_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 6) {
				float floatX = START_FRET_7_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_7_PX / DENSITY - START_FRET_6_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 7) {
				float floatX = START_FRET_8_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_8_PX / DENSITY - START_FRET_7_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 8) {
				float floatX = START_FRET_9_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_9_PX / DENSITY - START_FRET_8_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 9) {
				float floatX = START_FRET_10_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_10_PX / DENSITY - START_FRET_9_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 10) {
				float floatX = START_FRET_11_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_11_PX / DENSITY - START_FRET_10_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 11) {
				float floatX = START_FRET_12_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_12_PX / DENSITY - START_FRET_11_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 12) {
				float floatX = START_FRET_13_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_13_PX / DENSITY - START_FRET_12_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 13) {
				float floatX = START_FRET_14_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_14_PX / DENSITY - START_FRET_13_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 14) {
				float floatX = START_FRET_15_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_15_PX / DENSITY - START_FRET_14_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 15) {
				float floatX = START_FRET_16_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_16_PX / DENSITY - START_FRET_15_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 16) {
				float floatX = START_FRET_17_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_17_PX / DENSITY - START_FRET_16_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 17) {
				float floatX = START_FRET_18_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_18_PX / DENSITY - START_FRET_17_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 18) {
				float floatX = START_FRET_19_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_19_PX / DENSITY - START_FRET_18_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 19) {
				float floatX = START_FRET_20_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_20_PX / DENSITY - START_FRET_19_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 20) {
				float floatX = START_FRET_21_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_21_PX / DENSITY - START_FRET_20_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 21) {
				float floatX = START_FRET_22_PX / DENSITY - 
					(FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY));
				x = Float.valueOf(floatX).intValue();
				floatWidth = START_FRET_22_PX / DENSITY - START_FRET_21_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			} else if (fret == 22) {
				// For fret 22, x reduces to START_FRET_22 / DENSITY, and the width runs to
				// END_FRET_22.
				float floatX = END_FRET_22_PX / DENSITY - 
					(END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY);
				x = Float.valueOf(floatX).intValue();
				floatWidth = END_FRET_22_PX / DENSITY - START_FRET_22_PX / DENSITY;
				width = Float.valueOf(floatWidth).intValue();
			}
		}
		int[] positionDetails = new int[]{x, y, width, height};
		return positionDetails; 
	}

	//Sizes the fretboard and sets the string and fret positions from the current preferences

	public void adjustFretboard() {
		// The left-handed and classical choices select different images, so the fret values set
		// below must match the image chosen here.
		if (isLeftHanded) {
			if (SoundManager.guitarType.equals("CLASSICAL")) {
				guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret_left);
				Drawable seekBarBackground = 
						ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32_left, null);
				seekBar.setProgressDrawable(seekBarBackground);
			} else { 
				guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret_left);
				Drawable seekBarBackground =
						ResourcesCompat.getDrawable(getResources(),R.drawable.seekbar_electric_250x32_left, null);
				seekBar.setProgressDrawable(seekBarBackground);
			}
		} else {
			if (SoundManager.guitarType.equals("CLASSICAL")) {
				guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret);
				Drawable seekBarBackground = 
						ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32, null);
				seekBar.setProgressDrawable(seekBarBackground);
			} else { 
				guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret);
				Drawable seekBarBackground =
				ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32, null);
				seekBar.setProgressDrawable(seekBarBackground);
			}
		}
		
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
		
		// The image is 2048 dp by 500 dp scaled by the two factors; for example, widthFactor 0.67
		// at density 2 gives 2744 px wide.
		float fGuitarFretboardWidthDip =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2048f * widthFactor, resources.getDisplayMetrics());
		float fGuitarFretboardHeightDip =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500f * heightFactor, resources.getDisplayMetrics());
		LinearLayout.LayoutParams layoutParams =
			    new LinearLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
		fretboardLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams viewLayoutParams =
				new RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
		guitarFretboard.setLayoutParams(viewLayoutParams); 

		// Each string image is full width, and its top padding places the drawn string. Each
		// padding is one or two dp less than the matching MIDDLE value below.
		float paddingTopHighEPx = TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 42 * heightFactor, resources.getDisplayMetrics());
		stringHighE.setPadding(0, Math.round(paddingTopHighEPx), 0, 0);

		float paddingTopBPx =
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 124 * heightFactor, resources.getDisplayMetrics());
		stringB.setPadding(0, Math.round(paddingTopBPx), 0, 0);

		float paddingTopGPx =
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208 * heightFactor, resources.getDisplayMetrics());
		stringG.setPadding(0, Math.round(paddingTopGPx), 0, 0);

		float paddingTopDPx =
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 289 * heightFactor, resources.getDisplayMetrics());
		stringD.setPadding(0, Math.round(paddingTopDPx), 0, 0);

		float paddingTopAPx =
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 372 * heightFactor, resources.getDisplayMetrics());
		stringA.setPadding(0, Math.round(paddingTopAPx), 0, 0);

		float paddingTopLowEPx =
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 452 * heightFactor, resources.getDisplayMetrics());
		stringLowE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);
		Log.v(LOG_TAG, "fGuitarFretboardHeightDip:" + fGuitarFretboardHeightDip + " DENSITY:" + DENSITY + 
				" paddingTopLowEPx:" + paddingTopLowEPx);
		stringHighE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringLowE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		// Boundaries multiply by density once before applyDimension multiplies by it again, so
		// they are layout pixels times density, the same scale onTouch produces. For example, at
		// density 2 and heightFactor 0.624, B starts at 84 * 0.624 * 4 = 209.7 scaled, which is
		// 104.8 layout pixels.
		START_HIGH_E_1_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_B_2_STRING_PX = 
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 84 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_G_3_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 168 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_D_4_STRING_PX =
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 251 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_A_5_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 336 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_LOW_E_6_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 416 * heightFactor * DENSITY, resources.getDisplayMetrics());
		END_LOW_E_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_HIGH_E_1_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 43 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_B_2_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 125 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_G_3_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 209 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_D_4_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 290 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_A_5_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 375 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_LOW_E_6_STRING_PX =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 456 * heightFactor * DENSITY, resources.getDisplayMetrics());
		// Left-handed positions fall from 2046 toward the left edge. The fret 23 values are set
		// only in this branch.
		if (isLeftHanded) {
			if (SoundManager.guitarType.equals("CLASSICAL")) {
				START_FRET_0_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2046 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1950 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1803 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1668 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1537 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1414 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1296 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1185 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1081 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 982 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 888 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 798 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 714 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 634 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 560 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 486 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 419 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 356 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 295 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 238 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 185 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 133 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 85 * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 47 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_23_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 41 * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_23_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 25 * widthFactor * DENSITY, resources.getDisplayMetrics());
			} else { 
				START_FRET_0_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2046 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1949 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1806 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1672 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1542 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1420 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1304 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1195 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1092 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 993 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 901 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 813 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 730 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 651 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 577 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 505 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 440 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 377 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 316 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 260 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 207 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 156 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 109 * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 71 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_23_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 65 * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_23_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 39 * widthFactor * DENSITY, resources.getDisplayMetrics());
			}
		} else {
			if (SoundManager.guitarType.equals("CLASSICAL")) {
				START_FRET_0_PX = 
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = 
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 242 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 376 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 509 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 633 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 750 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 860 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 965 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1063 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1159 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1248 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1332 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1413 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1486 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1561 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1627 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1689 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1752 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1808 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1862 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1912 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1961 * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1999 * widthFactor * DENSITY, resources.getDisplayMetrics());
			} else {
				START_FRET_0_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 95 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 240 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 375 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 503 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 625 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 743 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = 
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 850 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 953 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1053 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1146 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1234 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1316 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1394 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1469 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1541 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1607 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1669 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1730 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1786 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1840 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1890 * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1938 * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX =
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 1974 * widthFactor * DENSITY, resources.getDisplayMetrics());
			}
		}
		// These two are scaled only once, so they are already in layout pixels.
		FRET_WIDTH =
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 8 * widthFactor, resources.getDisplayMetrics());
		float fHighlightHeight = 
		TypedValue.applyDimension
		(TypedValue.COMPLEX_UNIT_DIP, 60 * heightFactor, resources.getDisplayMetrics());
		HIGHLIGHT_HEIGHT =  Float.valueOf(fHighlightHeight).intValue();
		
		// The same size as the fretboard layout set above, truncated to int.
		float fOnMeasureWidth = 
				TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 2048f * widthFactor, resources.getDisplayMetrics());
		ON_MEASURE_WIDTH = Float.valueOf(fOnMeasureWidth).intValue();
		float fOnMeasureHeight =
			TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, 500f * heightFactor, resources.getDisplayMetrics());
			ON_MEASURE_HEIGHT = Float.valueOf(fOnMeasureHeight).intValue();
	}
	
	/**
	 * Static highlight and result state would otherwise carry over to the next instance, so it is
	 * cleared here; playback is also told to stop and its sound is cut.
	 */
	@Override
	public void onDestroy() {

		isResultDialogInView = false;
		counterPlayedNotesByUser = -1;
		lastTuneHighlightView = null;
		userPlayedHighlightView = null;
		super.onDestroy();
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
	}
	
	/**
	 * Leaves playback running only when setTune opened the song list; otherwise it requests the
	 * stop and silences the sound.
	 */
	@Override
	public void onStop() {
		
		Log.v(LOG_TAG, "onStop called."); 
		if (!isSongListActivityWanted) { 
			isStopDesired = true;
			if (soundManager != null) {
				soundManager.stopSounds();
			}
		}
		
		super.onStop();
	}
	
	/**
	 * Applies the same rule as onStop. onPause is called first, so the stop normally happens here.
	 */
	@Override
	public void onPause() {
		
		Log.v(LOG_TAG, "onPause called."); 
		if (!isSongListActivityWanted) { 
			isStopDesired = true;
			if (soundManager != null) {
				soundManager.stopSounds();
			}
		}
		super.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Reads the current static list; an index outside it throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTitle(int tuneNamesIdx) { 
		return tuneNames[tuneNamesIdx];
	}

	public static String[] getTuneNames() {
		return tuneNames;
	}

	/**
	 * Replaces the list used by playback and onResume. The index is not adjusted here, but
	 * onResume falls back to 0 if it is out of range.
	 */
	public static void setTuneNames(String[] tuneNamesArray) {
		tuneNames = tuneNamesArray;
	}

	public static int getTuneNamesIdx() {
		return tuneNamesIdx;
	}

	/**
	 * Stores the index and persists it, so the next bringInDefaultPrefs reads the same value back.
	 * It needs the sharedPrefs assigned in onCreate.
	 */
	public static void setTuneNamesIdx(int newIdx) {
		tuneNamesIdx = newIdx; 
		Editor editor = sharedPrefs.edit();
		editor.putInt("Riff_Titles_Idx", tuneNamesIdx);
		editor.apply();
	} 
	
	/**
	 * Fades a view from full to half opacity over 10 seconds, keeps it at that opacity, and
	 * removes it from the fretboard when the animation ends.
	 */
	public void fadeoutView(final View v) {
		Log.v(LOG_TAG, "Fadeout called");
		Animation fadeOut = new AlphaAnimation((float) 1.00, (float) 0.5);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {

		    @Override
		    public void onAnimationStart(Animation animation) {
		    	Log.v(LOG_TAG, "Fadeout onAnimationStart t:" + System.currentTimeMillis());
		    }

		    @Override
		    public void onAnimationRepeat(Animation animation) { } 

		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	Log.v(LOG_TAG, "Fadeout onAnimationEnd t:" + System.currentTimeMillis());
		    	if (v != null && fretboardLayout != null) {
		    		fretboardLayout.removeView(v);
		    	}
		    } 
		});
		fadeOut.setFillAfter(true);
		fadeOut.setInterpolator(new DecelerateInterpolator()); 
		fadeOut.setStartOffset(0);
		fadeOut.setDuration(10000); 
		v.startAnimation(fadeOut);
}

	/**
	 * Shakes a view vertically between -2.5% and +2.5% of its own height, 100 ms per leg, repeated
	 * 20 times in reverse, for about 2.1 seconds in all.
	 */
	public void translateView(View v) { 
		TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f, 
				TranslateAnimation.ABSOLUTE, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.025f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.025f);
        mAnimation.setDuration(100);
        mAnimation.setRepeatCount(20);
        mAnimation.setRepeatMode(Animation.REVERSE);
        v.startAnimation(mAnimation);
	}

	/**
	 * Animates a struck string. The image starts stretched three times vertically (2.5 times for A
	 * and 2 times for low E) about a pivot at 99% to 99.55% of its height, then shrinks back over
	 * two seconds while opacity rises from 0.75 to 1.
	 */
	public void scaleWithOpacityView(View v) {
	    float startYAxis = 3.0f;
	    float yRelativeToSelf = 0.990f;
	    if (v.getId() == R.id.d_string) { 
            yRelativeToSelf = 0.9930f;
        } else if (v.getId() == R.id.a_string) {
            startYAxis = 2.5f;
            yRelativeToSelf = 0.9950f;
        } else if (v.getId() == R.id.low_e_string) {
            startYAxis = 2.0f;
            yRelativeToSelf = 0.99550f;
        } 
		ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 1f, 			 //scaling on X axis
                startYAxis, 1.0f,  	 //scaling on Y axis
                Animation.RELATIVE_TO_SELF, 0.0F,  //pivotX
                Animation.RELATIVE_TO_SELF, yRelativeToSelf); //pivotY
        // Neither animation keeps its end state, so the view returns to its normal appearance
        // afterwards.
        scaleAnimation.setFillAfter(false); 
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(2000); 
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1.0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(false);
		final AnimationSet animationSet = new AnimationSet(true);  
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		v.startAnimation(animationSet);
	}

	/**
	 * Maps strings 1 to 6 to their image views; any other string number falls back to the high E
	 * view.
	 */
	private ImageView getImageViewFromNote(Note note) {  
		ImageView guitarStringImageView = null;
		int[] fretLocation = note.getFretPosition();
		int fret = fretLocation[0];
		int string = fretLocation[1];
		guitarStringImageView = (string == 1) ? stringHighE :
			(string == 2) ? stringB :
				(string == 3) ? stringG :
					(string == 4) ? stringD :
						(string == 5) ? stringA : 
							(string == 6) ? stringLowE : stringHighE;
		return guitarStringImageView;
	}
}

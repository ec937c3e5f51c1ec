/*
 * Runs an interactive chord-playing screen. It loads one chord song, sizes a fretboard image and
 * six string images to the display, and puts the song's distinct chords on up to eight buttons.
 * Pressing a chord button makes that chord current and highlights its notes. Pressing the
 * recommended button also moves the song's part and chord cursor forward and recommends the next
 * chord. Touches on the fretboard or strummer are turned into a string number from their y value,
 * and then into the current chord's note on that string, which is played with a string animation,
 * haptics and a short-lived highlight. adjustFretboard writes the layout geometry into static
 * fields, so it must run after heightFactor and DENSITY are known and before any highlight or
 * touch lookup.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Chord;
import com.soldador.learntomaster.gtp.models.ChordSong;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Part;
import com.soldador.learntomaster.gtp.ui.managers.ChordSongManager;
import com.soldador.learntomaster.gtp.ui.managers.ChordsManager;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as both the click listener (back arrow, song chooser, chord type selector, eight chord
 * buttons) and the touch listener (fretboard and strummer images). Most playing state is held in
 * static fields, so it outlives a single instance of the activity and is shared with the static
 * accessors at the end of the class.
 */
public class ChordSongsActivity extends Activity implements View.OnClickListener, 
View.OnTouchListener {
	public static final String LOG_TAG = "learntomaster";
	
	/**
	 * Ordered star levels from 0 to 4. NO_STAR (1) is the value bringInDefaultPrefs stores for
	 * every song key that has no entry yet.
	 */
	public static final int LOCKED = 0;
	public static final int NO_STAR = 1;
	public static final int BRONZE_STAR = 2;
	public static final int SILVER_STAR = 3;
	public static final int GOLD_STAR = 4;
		
	/**
	 * Strum direction states compared in onTouch. A move down the screen (dy > 0) is
	 * STRUM_TO_LOW_NOTE, a move up or no move is STRUM_TO_HIGH_NOTE, and NO_STRUM is restored on
	 * every down and up so that the first move of a gesture can never count as a reversal.
	 */
	private static final int STRUM_TO_HIGH_NOTE = 1;
	private static final int STRUM_TO_LOW_NOTE = 2;
	private static final int NO_STRUM = 0;
		
	/**
	 * Container for all highlight views. Highlights are added to it and removed from it directly,
	 * so it must be looked up again whenever the layout is re-inflated.
	 */
	private RelativeLayout fretboardLayout;
	private ImageView guitarFretboard;
	private ImageView guitarStrummer;
	private TextView headerTextView;
	private TextView noAdTextView;
	/**
	 * String images, one per string. getImageViewFromNote maps string numbers 1 to 6 onto them in
	 * this order, adjustFretboard pads them down to their rows, and scaleWithOpacityView animates
	 * them when a note sounds.
	 */
	private ImageView stringHighE;
	private ImageView stringB;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringLowE;
	/**
	 * Chord buttons filled by populateChordButtons with the song's distinct chord names in
	 * first-seen order. Buttons with no chord stay invisible.
	 */
	private Button chordButtonOne;
	private Button chordButtonTwo;
	private Button chordButtonThree;
	private Button chordButtonFour;
	private Button chordButtonFive;
	private Button chordButtonSix;
	private Button chordButtonSeven;
	private Button chordButtonEight;
	
	/**
	 * Pixel size of the fretboard area, published as statics at the end of adjustFretboard.
	 */
	public static int ON_MEASURE_WIDTH;
	public static int ON_MEASURE_HEIGHT;	
	
	/**
	 * 1-based index of the button currently drawn with the recommended background. onClick
	 * advances the song only when the pressed button equals this value.
	 */
	private int recommendedButton = 1;
	/**
	 * 1-based index of the button last drawn as pressed. Both onClick and populateChordButtons set
	 * it.
	 */
	private int pressedButton = 1;
		
	private SoundManager soundManager;
	private ChordsManager chordsManager;
	private ScalesManager scalesManager;
	private ChordSongManager chordSongManager;
	private HapticManager mHapticManager;
	
	private String content;
	
	public Context context = null;
	
	/**
	 * Note from the latest touch-down or strum step. onTouch uses it to skip replaying the same
	 * string and as the reference when the finger leaves the fretboard vertically. It is cleared
	 * on touch-up.
	 */
	private Note lastPlayedUserNote = null;
	private Note lastPlayedUserNoteBeforeActionUp = null;
	/**
	 * Time in milliseconds of the previous move event, used to throttle bursts of move events that
	 * arrive within the same millisecond.
	 */
	private long mLastTouchTime = 0;
	/**
	 * Touch y of the previous event, in the same density-scaled space as the string bands. Each
	 * move's dy is measured against it.
	 */
	private float lastY = 0;
	/**
	 * Direction of the last move, one of the three strum constants.
	 */
	private int strumState = 0;
	/**
	 * Highlights for the notes of the selected chord. They are kept apart from the played-note
	 * highlights below so that each group can be cleared on its own.
	 */
	private Set<CustomDrawableView> highlightChordNotesDrawableSet =
			new HashSet<CustomDrawableView>();
	/**
	 * Highlights added by playNoteByUser. Each one is removed by its own three-second timer, or
	 * earlier when a chord button clears the whole set.
	 */
	private Set<CustomDrawableView> highlightPlayingDrawableSet =
			new HashSet<CustomDrawableView>();
	
	/**
	 * Number of unlocked chord songs, read from preferences on every bringInDefaultPrefs call.
	 */
	public int noOfEligibleChordSongs = 10;
	/**
	 * Song titles, loaded once per process in onCreate. chordSongNamesIdx selects the current one,
	 * and the title map is looked up with that index plus one.
	 */
	private static String[] chordSongNames;
	private static int chordSongNamesIdx = 0;
	/**
	 * Song cursor. It is the index of the current part and the index of the current chord within
	 * that part. updateCounters moves it, and it is reset to 0/0 on every onResume.
	 */
	private static int currentPartPosition = 0;
	private static int currentChordInPartPosition = 0;
	/**
	 * Part at currentPartPosition, kept in step by updateCounters. Highlight labels read this
	 * part's chord list at currentChordInPartPosition.
	 */
	private static Part currentPart;
	/**
	 * Most recent played-note highlight. A new touch-down removes it straight away instead of
	 * waiting for its timer.
	 */
	private static CustomDrawableView userPlayedHighlightView;
	private static CustomDrawableView lastTuneHighlightView;
	/**
	 * Song parsed from the XML resource chosen in onResume. Its parts and chord names drive the
	 * buttons, the recommendations and the header text.
	 */
	private static ChordSong chordSong;
	/**
	 * Root note from preferences. rootNotesIdx is its position in rootNoteValues, or -1 when the
	 * stored value is not in that list.
	 */
	private static String rootNote = "C";
	private static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", 
		"F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	private static int rootNotesIdx = 0;
	/**
	 * Chord name expected after the current one. setNextRecommendedButton gives the first button
	 * whose label equals it the recommended background.
	 */
	private static String nextRecommendedChordName = null;
	/**
	 * Public flags. bringInDefaultPrefs resets both to false, and isStopDesired is set to true on
	 * pause, stop and destroy.
	 */
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;
	/**
	 * Play-along volume and speed, parsed from string preferences. Integer.parseInt throws if the
	 * stored text is not a whole number.
	 */
	public static int playAlongVolume = 100;
	public static int playAlongSpeed = 100;
	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	public static boolean isLeftHanded = false;
	/**
	 * Chord whose notes are highlighted and playable. It is resolved from a button label through
	 * the open or bar lookup, depending on chordTypeIdx.
	 */
	private static Chord currentChord = null;
	//chordTypeIdx = 0 is - open, 1 is - bar
	private static int chordTypeIdx = 0;
	/**
	 * Labels for the chord type dialog. The list index is the value stored in chordTypeIdx and in
	 * the Key_Chord_Type_Idx preference.
	 */
	private static String[] chordTypeValues = {"Open", "Bar"};
	public static boolean hasFlatNotes = false;
	
	/**
	 * Resources of the running activity. It must be set before bringInDefaultPrefs and
	 * adjustFretboard, which both read its display metrics.
	 */
	public static Resources resources = null;
	public static boolean isAFlatScale = false;
	/**
	 * Display density factor, for example 2.0 on a 320 dpi screen. The geometry fields below
	 * include it twice: once written into the dip value and once applied again by
	 * TypedValue.applyDimension.
	 */
	public static float DENSITY = 1.0f;
	/**
	 * Top edges of each string's touch band in density-scaled units. A band runs from its own
	 * START value up to, but not including, the next one, and the sixth band ends at
	 * END_LOW_E_STRING_PX. adjustFretboard recomputes these values.
	 */
	public static float START_HIGH_E_1_STRING_PX = 0.0f;
	public static float START_B_2_STRING_PX = 0.0f;
	public static float START_G_3_STRING_PX = 0.0f;
	public static float START_D_4_STRING_PX = 0.0f;
	public static float START_A_5_STRING_PX = 0.0f;
	public static float START_LOW_E_6_STRING_PX = 0.0f;
	public static float END_LOW_E_STRING_PX = 0.0f;
	/**
	 * Vertical centres of the strings in the same scaled units. getHighlightPosition divides them
	 * by DENSITY and centres a highlight of HIGHLIGHT_HEIGHT on them.
	 */
	public static float MIDDLE_HIGH_E_1_STRING_PX = 0.0f;
	public static float MIDDLE_B_2_STRING_PX = 0.0f;
	public static float MIDDLE_G_3_STRING_PX = 0.0f;
	public static float MIDDLE_D_4_STRING_PX = 0.0f;
	public static float MIDDLE_A_5_STRING_PX = 0.0f;
	public static float MIDDLE_LOW_E_6_STRING_PX = 0.0f;
	/**
	 * Horizontal fret edges in scaled units, set by adjustFretboard for the current chord type and
	 * hand. Right-handed values grow from left to right, and left-handed values shrink.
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
	public static float END_FRET_22_PX = 0.0f;
	/**
	 * START_FRET_23_PX and END_FRET_23_PX are read by the left-handed fret 22 case of
	 * getHighlightPosition. adjustFretboard does not assign them, so they keep their last value.
	 */
	public static float START_FRET_23_PX = 0.0f;
	public static float END_FRET_23_PX = 0.0f;
	/**
	 * Ratio of the drawn fretboard height to a 500 dip design height. Every string band, padding
	 * and highlight height is scaled by it.
	 */
	private static float heightFactor = 0.5f;
	/**
	 * Gap that getHighlightPosition subtracts from a cell's far edge. adjustFretboard sets it to
	 * zero, so a highlight starts exactly at the fret edge.
	 */
	private static float FRET_WIDTH;
	/**
	 * Highlight height in pixels, equal to 60 dip times heightFactor.
	 */
	private static int HIGHLIGHT_HEIGHT;
	/**
	 * Static so that the static setChordSongNamesIdx can persist the index. onCreate must run
	 * before that method is used.
	 */
	private static SharedPreferences sharedPrefs = null;
	
	/**
	 * Sets up the window, the managers, the density and the preferences. View lookups are left to
	 * onResume, because onStart inflates the layout again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.chord_songs);
		
		// Each manager is fetched through getInstance, so the same objects are reused whenever
		// this activity is created again.
		soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);
		chordsManager = ChordsManager.getInstance(this);
		chordSongManager = ChordSongManager.getInstance(this);
		
		// The titles array is static, so it is loaded only when empty. Later instances reuse the
		// first list.
		if (chordSongNames == null || chordSongNames.length == 0) {
			chordSongNames = chordSongManager.populateChordSongNames();
		}
		
		context = getApplicationContext();
		
		// Assigned before bringInDefaultPrefs runs, because that method reads
		// resources.getDisplayMetrics().
		resources = getResources();
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		
		int densityDpi = metrics.densityDpi;
		// DENSITY is needed by the geometry code. On phones, bringInDefaultPrefs reads it again
		// from fresh metrics.
		DENSITY = metrics.density;
		//NB - returns the font scaling factor that is set in accessibility settings
		float scaledDensity = metrics.scaledDensity;
		// scaledDensity=density * fontScale;
		
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;
		
		// Makes the hardware volume keys control the music stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// The preferences must be available before bringInDefaultPrefs, and before the background
		// thread it starts.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		bringInDefaultPrefs();
		
		// Stops the screen from dimming while the user is playing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}
	
	/**
	 * Rebuilds the screen on every resume: it finds the views again, reapplies preferences and
	 * layout, reloads the selected song from the start and sets the buttons, recommendation and
	 * highlights. Each resume therefore starts the song again from its first chord.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Bars are hidden again on every resume, since leaving the screen shows them again.
		setImmersiveStickyMode();  
		
		// Views are looked up here rather than in onCreate. onStop strips the hierarchy and
		// onStart calls setContentView again, so any earlier references would point at removed
		// views.
		fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
		guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
		// Both images send their touches to onTouch, which handles them the same way.
		guitarFretboard.setOnTouchListener(this);
		guitarStrummer = (ImageView) findViewById(R.id.strummer);
		guitarStrummer.setOnTouchListener(this);
		noAdTextView = (TextView) findViewById(R.id.noAdText);
		headerTextView = (TextView) findViewById(R.id.headerText);
				
		stringHighE = (ImageView) findViewById(R.id.high_e_string);
		stringB = (ImageView) findViewById(R.id.b_string);
		stringG = (ImageView) findViewById(R.id.g_string);
		stringD = (ImageView) findViewById(R.id.d_string);
		stringA = (ImageView) findViewById(R.id.a_string);
		stringLowE = (ImageView) findViewById(R.id.low_e_string);
				
		findViewById(R.id.back_arrow_view).setOnClickListener(this);
		findViewById(R.id.choose_song_view).setOnClickListener(this);
		findViewById(R.id.position_view).setOnClickListener(this);
		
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
		
		// Starts hidden. populateChordButtons makes it visible only when the song has eight
		// distinct chords.
		chordButtonEight.setVisibility(View.INVISIBLE);
		
		// Tablets use larger header and title text.
		if (MenuActivity.isTenInchTablet || 
				MenuActivity.isSevenInchTablet) {
			heightFactor = 0.75f;
			headerTextView.setTextSize(24.0f);
			noAdTextView.setTextSize(24.0f);
		}
		
		// Preferences are read again on each resume, so changes made in SettingsActivity take
		// effect. This must come before adjustFretboard, which uses heightFactor, chordTypeIdx,
		// isLeftHanded and the guitar type.
		bringInDefaultPrefs();
		adjustFretboard();
		
		// The index comes from the preference read just above. A stored index outside the titles
		// array throws here.
		String title = chordSongNames[chordSongNamesIdx];
		
		noAdTextView.setText(title);
		
		// The title map is keyed from 1, so title index 0 is looked up with key 1.
		Integer rIdOfTune = chordSongManager.getChordSongTitles().get(chordSongNamesIdx + 1);
		chordSong = chordSongManager.readChordSongXml(rIdOfTune);
		// Playback always begins at the first chord of the first part. An empty parts list throws
		// here.
		currentPart = chordSong.getParts().get(0);
		currentPartPosition = 0;
		currentChordInPartPosition = 0;
		
		// populateChordButtons marks button one as pressed, so the backgrounds are cleared first
		// and that mark survives.
		cleanAllChordButtons();
		populateChordButtons();
		
		// Button one carries the song's first chord, which is the current chord at position 0/0.
		if (chordTypeIdx == 0) {
			currentChord = chordsManager.getOpenChord(chordButtonOne.getText().toString());
		} else {
			currentChord = chordsManager.getBarChord(chordButtonOne.getText().toString());			
		}
		
		// setNextRecommendedChordName replaces this value with the chord after position 0. For a
		// part [G, C, D] the recommendation becomes C, treating the first chord as already played
		// through button one.
		nextRecommendedChordName = currentPart.getchordNames().get(0);
		setNextRecommendedChordName();
		setNextRecommendedButton();
		
		// Old chord highlights are removed before new ones are added, so they do not stack across
		// resumes.
		unhighlightAllNotesInCurrentChord();
		highlightNotesInCurrentChord();
		
		setHeaderText(currentPart.getTitle());
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.v(LOG_TAG, "onWindowFocusChanged called");
	} 
	
	/**
	 * Uses sticky immersive mode on KitKat and later. It is also called again after the chord type
	 * dialog closes.
	 */
	public void setImmersiveStickyMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			          | View.SYSTEM_UI_FLAG_FULLSCREEN
			          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
			
	/**
	 * Loads settings and derives heightFactor. The play flags are reset here. On phones, the
	 * fretboard height is the space left below a 32 dip header and a 2 dip spacer, as a share of
	 * the 500 dip design height. On tablets it comes from the Key_Fretboard_Height preference.
	 * Finally a thread makes sure every song has a star entry.
	 */
	private void bringInDefaultPrefs() {  
				
		isPlaying = false;
		isStopDesired = false;
		
		String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", 
			MenuActivity.defaultVolume);
		playAlongVolume = Integer.parseInt(strPlayAlongVolume);
		
		String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", 
			MenuActivity.defaultSpeed);
		playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);
				
		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", 
			MenuActivity.defaultHighlightFirstNote);
		
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", 
			MenuActivity.defaultHighlightAllNotes);
		
		SoundManager.guitarType = sharedPrefs.getString("Key_Guitar", 
			MenuActivity.defaultGuitar);
				
		rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
		// indexOf returns -1 when the stored root note is not one of rootNoteValues.
		rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
		
		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", 
			MenuActivity.defaultLeftHanded);
		
		noOfEligibleChordSongs = sharedPrefs.getInt("Key_Unlocked_No_Of_Chord_Songs", 
				MenuActivity.defaultNoOfEligibleChordSongs);
		
		// Values above 1 are lowered to 1, so the index into chordTypeValues stays at most 1.
		chordTypeIdx = sharedPrefs.getInt("Key_Chord_Type_Idx", 
				MenuActivity.defaultChordTypeIdx);
		if (chordTypeIdx > 1) {
			chordTypeIdx = 1;
		}
		
		// Persisted by setChordSongNamesIdx, so the song picked in the list screen is loaded on
		// the next resume.
		chordSongNamesIdx = sharedPrefs.getInt("Chord_Song_Titles_Idx", 
				MenuActivity.defaultChordSongTitlesIdx);
		
		if (!MenuActivity.isTenInchTablet &&
				!MenuActivity.isSevenInchTablet) {
			
			// The display metrics are refreshed here, so DENSITY follows the current display.
			DisplayMetrics metrics = resources.getDisplayMetrics();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);
			
			DENSITY = metrics.density;
			
			int heightPixels = metrics.heightPixels;
		
			float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, 
					resources.getDisplayMetrics());
			
			float spacerPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, 
					resources.getDisplayMetrics());
			
			float totalNonFretboardPixels = appHeaderPixels + spacerPixels;
			// Example at density 2 with a height of 720 pixels: the header is 64 pixels and the
			// spacer 4, which leaves 652 pixels. The 500 dip image is 1000 pixels, so heightFactor
			// is 0.652.
			float heightForFretboardPixels = heightPixels - totalNonFretboardPixels;
			
			float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					500, resources.getDisplayMetrics());
			
			heightFactor = heightForFretboardPixels/fretboardImageHeightPixels;
			
			
			// Capped at 1, so the fretboard never grows beyond its 500 dip design height.
			if (heightFactor > 1.0f) {
				heightFactor = 1.0f;
			}	
			
		} else {
				
			String strFretboardHeight = sharedPrefs.getString("Key_Fretboard_Height", 
				MenuActivity.defaultFretboardHeight);
			// Float.parseFloat throws if the stored preference is not a number.
			heightFactor = Float.parseFloat(strFretboardHeight);
		}
					
		// Runs off the UI thread. It reads the static titles array, so onCreate must have loaded
		// that array first.
		Thread setEligibleChordSongsThread = new Thread() {
			
			@Override
			public void run() {
				
				for(int i = 0; i < ChordSongsActivity.chordSongNames.length; i++) {
					String key = "chord_song_" + ChordSongsActivity.chordSongNames[i];
					// A song key that is missing reads as NO_STAR and is then written, so each
					// song ends up with a stored level. Keys that already exist keep their value.
					int songValue = sharedPrefs.getInt(key, NO_STAR);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					if (!sharedPrefs.contains(key)) {
						editor.putInt(key, songValue);
					}
					// commit writes synchronously, which is acceptable on this background thread.
					// There is one write per song.
					editor.commit();
				}
				
			}
		};
		
		setEligibleChordSongsThread.start();
	}
	
	/**
	 * Stops sounds, then detaches drawable callbacks and removes every view under rootView. The
	 * hierarchy is rebuilt by onStart and onResume when the screen returns.
	 */
	@Override
	protected void onStop() {
		Log.v(LOG_TAG, "onStop selected");
		super.onStop();
		
		// Raised before the sounds stop, so anything that watches this flag can stop too.
		isStopDesired = true;
		
		if (soundManager != null) {
			soundManager.stopSounds();
			soundManager.stopClickImmediately();
		}
		
		// rootView must exist in the current layout. The views are gone after this call, which is
		// why onStart inflates the layout again.
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
	}
	
	/**
	 * Stops audio like onStop does, but keeps the views, so a plain pause-and-resume cycle leaves
	 * the layout intact.
	 */
	@Override
	protected void onPause() {
		Log.v(LOG_TAG, "onPause selected");
		super.onPause();
		
		isStopDesired = true;
		
		if (soundManager != null) {
			soundManager.stopSounds();
			soundManager.stopClickImmediately();
		}
	}
	
	/**
	 * Inflates the layout again on each start, replacing any hierarchy that onStop removed.
	 * onResume then looks up the new views.
	 */
	@Override
	public void onStart() {
		
		super.onStart();
		
		setContentView(R.layout.chord_songs);
		
	}
	
	/**
	 * Walks the tree depth-first. It clears each background's callback so the drawable no longer
	 * refers to its view, then removes a group's children once they have been processed.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
    		view.getBackground().setCallback(null);
    	}
    	if (view instanceof ViewGroup) {
    		// The child count is read on each pass while the children are still attached. The
    		// removal runs only after the loop, so the indexes do not shift during the walk.
    		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
    			unbindDrawables(((ViewGroup) view).getChildAt(i));
    		}
    		((ViewGroup) view).removeAllViews();
    	}
	}
		
	/**
	 * Called each time the menu is about to show. Clearing it first prevents the inflated items
	 * from piling up.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.clear();
		getMenuInflater().inflate(R.menu.play_game_menu, menu);
		
		return super.onPrepareOptionsMenu(menu);
	}
		
	/**
	 * Routes the options, help and menu items. It returns true for every item, including ones it
	 * does not handle.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
			
			if (item.getItemId() == R.id.options) {
				showOptions();
				
			}
			else if (item.getItemId() == R.id.help) {
				showHelp();
			}
			else if (item.getItemId() == R.id.menu) {
				onBackPressed();
			}
			
			return true;
	}	
	
	/**
	 * Opens the help screen. This screen stays on the back stack.
	 */
	private void showHelp() {
					
		Intent chordJamHelpActivityIntent = new Intent(this, ChordSongsHelpActivity.class);
		startActivity(chordJamHelpActivityIntent);	
	}
		
	/**
	 * Opens the settings screen. onResume reads the preferences again when the user comes back.
	 */
	private void showOptions() {
			
		Intent settingsActivityIntent = new Intent(this, SettingsActivity.class);
		startActivity(settingsActivityIntent);	
		
	}
		
	
	/**
	 * Plays a note and marks it on the fretboard. The sound runs on a new thread, which then posts
	 * the string animation and haptics to the UI thread. The highlight is added on the calling
	 * thread, which must therefore be the UI thread. A null note plays and marks nothing, and does
	 * not change lastPlayedUserNote.
	 */
	private void playNoteByUser(final Note note, final float pressureFactor, 
			final boolean stopOldNote) {
		
		// Recorded before playing, so onTouch's next move compares against this note even when it
		// comes from a strum loop.
		if (note != null) {
			lastPlayedUserNote = note;
		}
		Thread playNoteThread = new Thread() {
			
			@Override 
			public void run() {
				if (note != null) {
					// The sound starts on the worker thread, so audio setup does not block touch
					// handling.
					soundManager.playSound(note, pressureFactor, stopOldNote);
					
					runOnUiThread(new Runnable()
					{
						public void run() 
						{
							ImageView guitarStringImageView = getImageViewFromNote(note);
							scaleWithOpacityView(guitarStringImageView);
							// Any exception from the haptic manager is logged, so haptics cannot
							// stop the animation.
							try {
								int hapticEffect = mHapticManager.getHapticEffect(note);
								mHapticManager.playHapticEffect(true, hapticEffect);
							} catch (Exception e) {
								Log.e(LOG_TAG, "Exception playing haptic: " + e.getMessage());
							}
						}
					});
				}
			}
		};
				
		playNoteThread.start();
		
		if (note != null) {
			
			// getFretPosition returns {fret, string}, and the rest of the class reads it the same
			// way.
			int[] fretLocation = note.getFretPosition();
			int fret = fretLocation[0];
			int string = fretLocation[1];
			
			int[] highlightPosition = getHighlightPosition(fret, string);
			int x = highlightPosition[0];
			int y = highlightPosition[1];
			int width = highlightPosition[2];
			int height = highlightPosition[3];
		
			// The label uses the chord at the song cursor, not the pressed chord, so the two can
			// differ when a button other than the recommended one was pressed.
			List<String> chordNames = currentPart.getchordNames();
			
			// If the cursor is past the end of this part's list, no highlight is drawn, although
			// the note still sounds.
			if (currentChordInPartPosition < chordNames.size()) {
				String chordTitle = chordNames.get(currentChordInPartPosition);
				
				if (chordTitle != null) {
					
					userPlayedHighlightView = new CustomDrawableView(
						this, x, y, width, height, 
						note.getScaleNoteNameFromChord(chordTitle), 7, heightFactor, isLeftHanded);
					
					if (userPlayedHighlightView != null) {
					
						// The final copy fixes which view this timer removes, even if a later note
						// replaces userPlayedHighlightView.
						final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
									
						fretboardLayout.addView(userPlayedHighlightView);
						// Also tracked in the set, so a chord button press can clear it before its
						// timer ends.
						highlightPlayingDrawableSet.add(userPlayedHighlightView);
									
						// A separate thread waits out the delay, because sendUnhighlight sleeps
						// and must not block the UI thread.
						Thread sendUnhightlightThread = new Thread() {
							@Override
							public void run() {
								sendUnhighlight(tobeUnhighlightedView, 3000);
							}
						};
				  		
						sendUnhightlightThread.start();
					}
				}
			}
		}
	}
	
	/**
	 * Blocks the calling thread for timeMS milliseconds, then posts the removal to the UI thread.
	 * It must not be called on the UI thread. If interrupted, it logs and removes the view early.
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
	 * Posts the text change to the UI thread, so callers on any thread may use it.
	 */
	private void setHeaderText(final String text) {
		
		runOnUiThread(new Runnable()
		{
			public void run() 
			{
				headerTextView.setText(text);
			}
		});
	}
	
	
	/**
	 * For a chord button: reset all backgrounds, advance the song only if that button was the
	 * recommended one, mark it pressed, draw the new recommendation, load its chord and redraw the
	 * highlights. Every branch runs inside one try block.
	 */
	@Override
	public void onClick(View v) {
		
		try {
					    			
			if (v.getId() == R.id.back_arrow_view) {			
				onBackPressed();
			}
			else if (v.getId() == R.id.choose_song_view) {
				chooseChordSong();
			}
			else if (v.getId() == R.id.position_view) {
				selectChordType();
			}
			else if (v.getId() == R.id.chord_button_1) {
				// Branch for button one. The other seven branches repeat these steps for their own
				// button.
				cleanAllChordButtons();
				
				// Example with a part [G, G, C] just after resume: the recommendation is G at
				// position 1 on button one. Pressing it moves the cursor to position 1 and the
				// recommendation to C.
				if (recommendedButton == 1) {
					updateCounters();
					setNextRecommendedChordName();					
				}
				
				// Drawn as pressed before the recommendation is drawn. If the same button is both,
				// as with a repeated chord, the recommended background wins.
				chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);
				this.pressedButton = 1;
				
				setNextRecommendedButton();
				
				// Index 0 selects the open chord lookup and 1 the bar lookup, both keyed by the
				// button's label.
				if (chordTypeIdx == 0) {
					currentChord = chordsManager.getOpenChord(chordButtonOne.getText().toString());
				} else {
					currentChord = chordsManager.getBarChord(chordButtonOne.getText().toString());			
				}
				
				// The header shows the title of the part that the cursor is now in, which may be a
				// new part after updateCounters.
				setHeaderText(chordSong.getParts().get(currentPartPosition).getTitle());
								
				// Played-note and chord-note highlights are both cleared, so only the new chord's
				// notes remain.
				unhighlightAllNotesCurrentlyPlaying();
				unhighlightAllNotesInCurrentChord();
												
				highlightNotesInCurrentChord();
			}
			else if (v.getId() == R.id.chord_button_2) {
				cleanAllChordButtons();	
				if (recommendedButton == 2) {
					updateCounters();
					setNextRecommendedChordName();					
				}
				
				chordButtonTwo.setBackgroundResource(R.drawable.background_button_pressed);
				this.pressedButton = 2;
				
				setNextRecommendedButton();
				
				if (chordTypeIdx == 0) {
					currentChord = chordsManager.getOpenChord(chordButtonTwo.getText().toString());
				} else {
					currentChord = chordsManager.getBarChord(chordButtonTwo.getText().toString());			
				}
				
				setHeaderText(chordSong.getParts().get(currentPartPosition).getTitle());
								
				unhighlightAllNotesCurrentlyPlaying();
				unhighlightAllNotesInCurrentChord();
												
				highlightNotesInCurrentChord();
			}
			else if (v.getId() == R.id.chord_button_3) {
				cleanAllChordButtons();	
				if (recommendedButton == 3) {
					updateCounters();
					setNextRecommendedChordName();
				}
				
				chordButtonThree.setBackgroundResource(R.drawable.background_button_pressed);
				this.pressedButton = 3;
				
				setNextRecommendedButton();
				
				if (chordTypeIdx == 0) {
					currentChord = chordsManager.getOpenChord(chordButtonThree.getText().toString());
				} else {
					currentChord = chordsManager.getBarChord(chordButtonThree.getText().toString());			
				}
				
				setHeaderText(chordSong.getParts().get(currentPartPosition).getTitle());
								
				unhighlightAllNotesCurrentlyPlaying();
				unhighlightAllNotesInCurrentChord();
												
				highlightNotesInCurrentChord();
			}
			else if (v.getId() == R.id.chord_button_4) {
				cleanAllChordButtons();	
				if (recommendedButton == 4) {
					updateCounters();
					setNextRecommendedChordName();
				}
				
				chordButtonFour.setBackgroundResource(R.drawable.background_button_pressed);
				this.pressedButton = 4;
				
				setNextRecommendedButton();
				
				if (chordTypeIdx == 0) {
					currentChord = chordsManager.getOpenChord(chordButtonFour.getText().toString());
				} else {
					currentChord = chordsManager.getBarChord(chordButtonFour.getText().toString());			
				}
				
				setHeaderText(chordSong.getParts().get(currentPartPosition).getTitle());
								
				unhighlightAllNotesCurrentlyPlaying();
				unhighlightAllNotesInCurrentChord();
												
				highlightNotesInCurrentChord();
			}
			else if (v.getId() == R.id.chord_button_5) {
				cleanAllChordButtons();	
				if (recommendedButton == 5) {
					updateCounters();
					setNextRecommendedChordName();				
				}
				
				chordButtonFive.setBackgroundResource(R.drawable.background_button_pressed);
				this.pressedButton = 5;
				
				setNextRecommendedButton();
				
				if (chordTypeIdx == 0) {
					currentChord = chordsManager.getOpenChord(chordButtonFive.getText().toString());
				} else {
					currentChord = chordsManager.getBarChord(chordButtonFive.getText().toString());			
				}
				
				setHeaderText(chordSong.getParts().get(currentPartPosition).getTitle());
								
				unhighlightAllNotesCurrentlyPlaying();
				unhighlightAllNotesInCurrentChord();
												
				highlightNotesInCurrentChord();
			}
			else if (v.getId() == R.id.chord_button_6) {
				cleanAllChordButtons();
				if (recommendedButton == 6) {
					updateCounters();
					setNextRecommendedChordName();
				}
				
				chordButtonSix.setBackgroundResource(R.drawable.background_button_pressed);
				this.pressedButton = 6;
				
				setNextRecommendedButton();
				
				if (chordTypeIdx == 0) {
					currentChord = chordsManager.getOpenChord(chordButtonSix.getText().toString());
				} else {
					currentChord = chordsManager.getBarChord(chordButtonSix.getText().toString());			
				}
				
				setHeaderText(chordSong.getParts().get(currentPartPosition).getTitle());
								
				unhighlightAllNotesCurrentlyPlaying();
				unhighlightAllNotesInCurrentChord();
												
				highlightNotesInCurrentChord();
			}			
			else if (v.getId() == R.id.chord_button_7) {
				cleanAllChordButtons();
				if (recommendedButton == 7) {
					updateCounters();
					setNextRecommendedChordName();
				}
				
				chordButtonSeven.setBackgroundResource(R.drawable.background_button_pressed);
				this.pressedButton = 7;
				
				setNextRecommendedButton();
				
				if (chordTypeIdx == 0) {
					currentChord = chordsManager.getOpenChord(chordButtonSeven.getText().toString());
				} else {
					currentChord = chordsManager.getBarChord(chordButtonSeven.getText().toString());			
				}
				
				setHeaderText(chordSong.getParts().get(currentPartPosition).getTitle());
								
				unhighlightAllNotesCurrentlyPlaying();
				unhighlightAllNotesInCurrentChord();
												
				highlightNotesInCurrentChord();
			}
			else if (v.getId() == R.id.chord_button_8) {
				cleanAllChordButtons();
				if (recommendedButton == 8) {
					updateCounters();
					setNextRecommendedChordName();
				}
				
				chordButtonEight.setBackgroundResource(R.drawable.background_button_pressed);
				this.pressedButton = 8;
				
				setNextRecommendedButton();
				
				if (chordTypeIdx == 0) {
					currentChord = chordsManager.getOpenChord(chordButtonEight.getText().toString());
				} else {
					currentChord = chordsManager.getBarChord(chordButtonEight.getText().toString());			
				}
				
				setHeaderText(chordSong.getParts().get(currentPartPosition).getTitle());
								
				unhighlightAllNotesCurrentlyPlaying();
				unhighlightAllNotesInCurrentChord();
												
				highlightNotesInCurrentChord();
			}	
			
		} catch (Exception e) {
			// Errors from any branch, such as an empty part, are logged at verbose level and the
			// click is dropped.
			Log.v(LOG_TAG, "Exception caught onClick:" + e.getMessage());
		}
	}
	
	/**
	 * Gives the recommended background to the first button whose label equals
	 * nextRecommendedChordName. If no button matches, for example for a ninth distinct chord,
	 * recommendedButton keeps its old value and no background changes.
	 */
	private void setNextRecommendedButton() {
		
		if (nextRecommendedChordName != null &&
				nextRecommendedChordName.equals(chordButtonOne.getText().toString())) {
			chordButtonOne.setBackgroundResource(R.drawable.background_button_recommended);
			this.recommendedButton = 1;
		} else if (nextRecommendedChordName != null &&
				nextRecommendedChordName.equals(chordButtonTwo.getText().toString())) {
			chordButtonTwo.setBackgroundResource(R.drawable.background_button_recommended);
			this.recommendedButton = 2;		
		} else if (nextRecommendedChordName != null &&
				nextRecommendedChordName.equals(chordButtonThree.getText().toString())) {
			chordButtonThree.setBackgroundResource(R.drawable.background_button_recommended);
			this.recommendedButton = 3;
		} else if (nextRecommendedChordName != null &&
				nextRecommendedChordName.equals(chordButtonFour.getText().toString())) {
			chordButtonFour.setBackgroundResource(R.drawable.background_button_recommended);
			this.recommendedButton = 4;
		} else if (nextRecommendedChordName != null &&
				nextRecommendedChordName.equals(chordButtonFive.getText().toString())) {
			chordButtonFive.setBackgroundResource(R.drawable.background_button_recommended);
			this.recommendedButton = 5;
		} else if (nextRecommendedChordName != null &&
				nextRecommendedChordName.equals(chordButtonSix.getText().toString())) {
			chordButtonSix.setBackgroundResource(R.drawable.background_button_recommended);
			this.recommendedButton = 6;
		} else if (nextRecommendedChordName != null &&
				nextRecommendedChordName.equals(chordButtonSeven.getText().toString())) {
			chordButtonSeven.setBackgroundResource(R.drawable.background_button_recommended);
			this.recommendedButton = 7;
		} else if (nextRecommendedChordName != null &&
				nextRecommendedChordName.equals(chordButtonEight.getText().toString())) {
			chordButtonEight.setBackgroundResource(R.drawable.background_button_recommended);
			this.recommendedButton = 8;
		}  
	}
	
	/**
	 * Steps to the next chord in the part, then to the first chord of the next part. After the
	 * last chord of the song it shows a toast and goes back to the first chord of the first part.
	 */
	private void updateCounters() {
		
		// Example with parts of sizes 2 and 3: (0,0) → (0,1) → (1,0) → (1,1) → (1,2), then a toast
		// and back to (0,0).
		if (currentChordInPartPosition + 1 < 
				chordSong.getParts().get(currentPartPosition).getchordNames().size()) {
			currentChordInPartPosition = currentChordInPartPosition + 1;
			
		} else if (currentPartPosition + 1 < chordSong.getParts().size()) {
			currentChordInPartPosition = 0;
			currentPartPosition = currentPartPosition + 1;
			currentPart = chordSong.getParts().get(currentPartPosition);
			
		} else {
			// Uses the application context stored in onCreate, and wraps the cursor straight after
			// showing the message.
			Toast.makeText(context, chordSong.getTitle() + " has finished.", 
					Toast.LENGTH_LONG).show();
					
			currentChordInPartPosition = 0;
			currentPartPosition = 0;
			currentPart = chordSong.getParts().get(0);
		}
	}
	
	/**
	 * Looks one step ahead using the same rules as updateCounters, without moving the cursor.
	 * After the last chord of the last part, it points at the first chord of the first part. A
	 * next part with no chords throws, and onClick logs the exception.
	 */
	private void setNextRecommendedChordName() {
		
		int currentChordInPartPositionPlusOne = currentChordInPartPosition + 1;
		int currentPartPositionPlusOne = currentPartPosition + 1;
		
		if (currentChordInPartPositionPlusOne < 
				chordSong.getParts().get(currentPartPosition).getchordNames().size()) {
			nextRecommendedChordName = 
					chordSong.getParts().get(currentPartPosition).getchordNames().
					get(currentChordInPartPositionPlusOne);
			
		} else if (currentPartPositionPlusOne < chordSong.getParts().size()) {
			nextRecommendedChordName = 
					chordSong.getParts().get(currentPartPositionPlusOne).getchordNames().
					get(0);
			
		} else {			
			nextRecommendedChordName = 
					chordSong.getParts().get(0).getchordNames().get(0);
		}
	}
	
	/**
	 * Opens the song list. When the user returns, onResume loads whichever song chordSongNamesIdx
	 * then selects.
	 */
	private void chooseChordSong() {
					
		Intent chordSongListActivityIntent = new Intent(this, ChordSongListActivity.class);
		startActivity(chordSongListActivityIntent);	
	}
	
	/**
	 * Shows a single-choice dialog for Open or Bar, with the current type selected. A choice
	 * persists the type, rebuilds the geometry for the other fretboard image, refills the buttons,
	 * resolves the chord again under the new type and redraws the highlights. The song cursor is
	 * not changed.
	 */
	private void selectChordType() {
		
		AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
		    .setTitle("Select the Chord Type")
	    	.setSingleChoiceItems(chordTypeValues, chordTypeIdx, new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int whichButton) {
	    			
	    			// whichButton is the row index, which matches the chordTypeValues index and
	    			// the stored value.
	    			chordTypeIdx = whichButton;
	    			
	    			dialog.dismiss();
	    			
	    			// Called again because showing a dialog can bring the system bars back.
	    			setImmersiveStickyMode();
	    			
	    			SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putInt("Key_Chord_Type_Idx", chordTypeIdx);
					editor.commit();
					
					// Must run before any highlight is drawn, because fret edges and strummer
					// placement depend on the chord type.
					adjustFretboard();
					
					// populateChordButtons sets pressedButton to 1 whenever the song has a chord,
					// so after this call the first branch below is the one taken.
					cleanAllChordButtons();
					
					populateChordButtons();
					
					if (pressedButton == 1) {
						chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);
						if (chordTypeIdx == 0) {
							currentChord = chordsManager.getOpenChord(chordButtonOne.getText().toString());
						} else {
							currentChord = chordsManager.getBarChord(chordButtonOne.getText().toString());			
						}
					} else if (pressedButton == 2) {
						chordButtonTwo.setBackgroundResource(R.drawable.background_button_pressed);
						if (chordTypeIdx == 0) {
							currentChord = chordsManager.getOpenChord(chordButtonTwo.getText().toString());
						} else {
							currentChord = chordsManager.getBarChord(chordButtonTwo.getText().toString());			
						}
					} else if (pressedButton == 3) {
						chordButtonThree.setBackgroundResource(R.drawable.background_button_pressed);
						if (chordTypeIdx == 0) {
							currentChord = chordsManager.getOpenChord(chordButtonThree.getText().toString());
						} else {
							currentChord = chordsManager.getBarChord(chordButtonThree.getText().toString());			
						}
					} else if (pressedButton == 4) {
						chordButtonFour.setBackgroundResource(R.drawable.background_button_pressed);
						if (chordTypeIdx == 0) {
							currentChord = chordsManager.getOpenChord(chordButtonFour.getText().toString());
						} else {
							currentChord = chordsManager.getBarChord(chordButtonFour.getText().toString());			
						}
					} else if (pressedButton == 5) {
						chordButtonFive.setBackgroundResource(R.drawable.background_button_pressed);
						if (chordTypeIdx == 0) {
							currentChord = chordsManager.getOpenChord(chordButtonFive.getText().toString());
						} else {
							currentChord = chordsManager.getBarChord(chordButtonFive.getText().toString());			
						}
					} else if (pressedButton == 6) {
						chordButtonSix.setBackgroundResource(R.drawable.background_button_pressed);
						if (chordTypeIdx == 0) {
							currentChord = chordsManager.getOpenChord(chordButtonSix.getText().toString());
						} else {
							currentChord = chordsManager.getBarChord(chordButtonSix.getText().toString());			
						}
					} else if (pressedButton == 7) {
						chordButtonSeven.setBackgroundResource(R.drawable.background_button_pressed);
						if (chordTypeIdx == 0) {
							currentChord = chordsManager.getOpenChord(chordButtonSeven.getText().toString());
						} else {
							currentChord = chordsManager.getBarChord(chordButtonSeven.getText().toString());			
						}
					} else if (pressedButton == 8) {
						chordButtonEight.setBackgroundResource(R.drawable.background_button_pressed);
						if (chordTypeIdx == 0) {
							currentChord = chordsManager.getOpenChord(chordButtonEight.getText().toString());
						} else {
							currentChord = chordsManager.getBarChord(chordButtonEight.getText().toString());			
						}
					}
					
					// Drawn after the pressed background, so it wins when the same button is both
					// pressed and recommended.
					if (recommendedButton == 1) {
						chordButtonOne.setBackgroundResource(R.drawable.background_button_recommended);
					}  else if (recommendedButton == 2) {
						chordButtonTwo.setBackgroundResource(R.drawable.background_button_recommended);
					} else if (recommendedButton == 3) {
						chordButtonThree.setBackgroundResource(R.drawable.background_button_recommended);
					} else if (recommendedButton == 4) {
						chordButtonFour.setBackgroundResource(R.drawable.background_button_recommended);
					} else if (recommendedButton == 5) {
						chordButtonFive.setBackgroundResource(R.drawable.background_button_recommended);
					} else if (recommendedButton == 6) {
						chordButtonSix.setBackgroundResource(R.drawable.background_button_recommended);
					} else if (recommendedButton == 7) {
						chordButtonSeven.setBackgroundResource(R.drawable.background_button_recommended);
					} else if (recommendedButton == 8) {
						chordButtonEight.setBackgroundResource(R.drawable.background_button_recommended);
					}
					
					// Old highlights use the previous fret edges, so they are removed before
					// redrawing.
					unhighlightAllNotesInCurrentChord();
					
					highlightNotesInCurrentChord();
	    		}
	    	}).create();
		
		// Allows fast scrolling in the dialog's list.
		ad.getListView().setFastScrollEnabled(true);
		ad.show();		
	}	
	
	/**
	 * Removes every played-note highlight from the layout and empties the set. Views already
	 * removed by their timers are still in the set until this runs.
	 */
	private void unhighlightAllNotesCurrentlyPlaying() {
		
		for (CustomDrawableView customDrawableView : highlightPlayingDrawableSet) {
			fretboardLayout.removeView(customDrawableView);
		}
		
		highlightPlayingDrawableSet.clear();
	}
	
	/**
	 * Removes every chord-note highlight and empties the set, ready for
	 * highlightNotesInCurrentChord.
	 */
	private void unhighlightAllNotesInCurrentChord() {
		
		for (CustomDrawableView customDrawableView : highlightChordNotesDrawableSet) {
			fretboardLayout.removeView(customDrawableView);
		}
		
		highlightChordNotesDrawableSet.clear();
	}
	
	/**
	 * Adds one highlight per note of currentChord, at the box from getHighlightPosition and
	 * labelled by the note's scale name within the chord at the song cursor. currentChord must be
	 * set first.
	 */
	private void highlightNotesInCurrentChord() {
		
		for (Note note : currentChord.getNotes()) {
			
			int[] fretLocation = (int []) note.getFretPosition();
			int fret = (int) fretLocation[0];
			int string = (int) fretLocation[1];
			
			int[] highlightPosition = getHighlightPosition(fret, string);
			
			int x = highlightPosition[0];
			int y = highlightPosition[1];
			int width = highlightPosition[2];
			int height = highlightPosition[3];
			
			List<String> chordNames = currentPart.getchordNames();
			
			// When the cursor lies outside the part's chord list, that note gets no highlight.
			if (currentChordInPartPosition < chordNames.size()) {
				String chordTitle = chordNames.get(currentChordInPartPosition);
				
				if (chordTitle != null) {
					CustomDrawableView customDrawableView = 
						new CustomDrawableView(this, x, y, width, height, 
						note.getScaleNoteNameFromChord(chordTitle), 7, heightFactor, isLeftHanded);
				
					fretboardLayout.addView(customDrawableView);
					highlightChordNotesDrawableSet.add(customDrawableView);
				}
			}
		}
	}
	
	/**
	 * Down: finds the string under the finger and plays the chord's note on it. Move: tracks
	 * direction, plays the remaining chord notes when the finger passes the top or bottom edge,
	 * and plays a note when the finger enters a new string band or reverses direction. Up: clears
	 * the last note. Move returns false on every path, and all other events return true.
	 */
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
			
		int pointerIdx = event.getActionIndex();
		int pointerId = event.getPointerId(pointerIdx);
		int action = event.getActionMasked();
					
		// Both the fretboard and the strummer are ImageViews, so a touch on either is handled the
		// same way.
		if (v instanceof ImageView){
						
			if (action == MotionEvent.ACTION_DOWN) {
				
				// Removes the previous played-note highlight at once, so a new touch shows only
				// its own mark.
				if (userPlayedHighlightView != null) {
					fretboardLayout.removeView(userPlayedHighlightView);
				}
				
				// applyDimension with dip units multiplies the raw pixel value by the density,
				// giving the scaled space of the string bands. Example at density 2 with
				// heightFactor 0.6: raw y 60 becomes 120, which is below string 2's start of 84 ×
				// 0.6 × 4 = 201.6, so the touch is on string 1.
				float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						event.getX(), resources.getDisplayMetrics());
				
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						event.getY(), resources.getDisplayMetrics());
				
				lastY = y;	
				
				boolean isPlayable = true;					
													
				int guitarString = getGuitarStringTouchDown(y); 
				
				if (guitarString == -1) {
					isPlayable = false;
				}
				
				Note note = getNoteFromCurrentChord(guitarString);
				if (note == null) {
					isPlayable = false;
				}				
				
				// Stored even when null, so a touch-down on a string with no chord note leaves
				// nothing for a later strum.
				lastPlayedUserNote = note;
				strumState = NO_STRUM;
				
				// isPlayable is false when the touch is outside every string band or the chord has
				// no note on that string.
				if (isPlayable) {
					playNoteByUser(note, 1.0f, false);
				}
		
			} else if (action == MotionEvent.ACTION_UP) {
									
				lastPlayedUserNoteBeforeActionUp = lastPlayedUserNote;
				lastPlayedUserNote = null;
				strumState = NO_STRUM;
				
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						event.getY(), resources.getDisplayMetrics());
				
				lastY = y;
				
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				
				// When two moves fall within the same millisecond, the UI thread sleeps 16 ms.
				// This holds processing to about one event per display frame.
				long time = System.currentTimeMillis();
				
				if ((event.getAction() == MotionEvent.ACTION_MOVE) && (time - mLastTouchTime < 1)) {
					try {
						Thread.sleep(16);
					} catch (InterruptedException e) {
					}
				}
					
				mLastTouchTime = time;
	        	
				float x = event.getX();
				float y = event.getY();
									
				// Converted the same way as on touch-down, so dy and the band lookups use the same
				// scaled units.
				x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						event.getX(), resources.getDisplayMetrics());
				
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						event.getY(), resources.getDisplayMetrics());
				
				// Positive dy means the finger moves down the screen, toward string 6.
				float dy = y - lastY;
				
				int currentStrumState;
				boolean hasDirectionChanged = false;
				
				if (dy > 0) {
					currentStrumState = STRUM_TO_LOW_NOTE;
				} else {
					currentStrumState = STRUM_TO_HIGH_NOTE;
				}
				
				// A reversal needs an earlier direction in this gesture and a step of more than 5
				// scaled units. At density 2, that is more than 2.5 raw pixels. A reversal lets
				// the same string sound again.
				if (strumState != NO_STRUM && currentStrumState != strumState && Math.abs(dy) > 5) {
					hasDirectionChanged = true;
				}
									
				// Updated before the early returns below, so the next move's dy is always taken
				// from this event.
				lastY = y;	
				strumState = currentStrumState;
						
				// The 500 dip design height scaled by heightFactor, with DENSITY applied twice.
				// This equals END_LOW_E_STRING_PX. At density 2 with heightFactor 0.6 it is 600 ×
				// 2 = 1200.
				float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					500 * heightFactor, resources.getDisplayMetrics());
				
				float fretboardHeightPixels = fGuitarFretboardHeightDip * DENSITY;
				
				// Past the bottom edge, the chord notes on higher-numbered strings than the last
				// note are played. Each playNoteByUser call overwrites lastPlayedUserNote, so
				// afterwards it holds whichever note the HashSet yielded last.
				if (y > fretboardHeightPixels &&
						lastPlayedUserNote != null) {
							
					//play all notes higher up in the chord than current note (if any)	
					Set<Note> firstNotes = getFirstNotes(currentChord, lastPlayedUserNote);
					
					for (Note firstNote : firstNotes) {
						playNoteByUser(firstNote, 1.0f, false);
					}
					
				} else if (y < 0 && lastPlayedUserNote != null) {
					
					//play all notes lower down in the chord than current note (if any)
					Set<Note> lastNotes = getLastNotes(currentChord, lastPlayedUserNote);
					
					// Above the top edge (y < 0), the notes on lower-numbered strings are played
					// instead.
					for (Note lastNote : lastNotes) {
						playNoteByUser(lastNote, 1.0f, false);
					}
										
				}
									
				// Outside all six bands, nothing more is played for this move.
				int guitarString = getGuitarStringTouchDown(y); 
				
				if (guitarString == -1) {
					return false;
				}
				
				Note note = getNoteFromCurrentChord(guitarString);
				if (note == null) {
					return false;
				}
				
				// Staying inside one string's band without reversing does not trigger that note
				// again.
				if (note.equals(lastPlayedUserNote) && !hasDirectionChanged) {
					return false;
				}
				
				playNoteByUser(note, 1.0f, false);
				return false;
			} 	
						
		}
				
		return true;
	}
	
	/**
	 * Maps a scaled y to a string number 1 to 6 using half-open bands, or returns -1 above the
	 * first band or at or below END_LOW_E_STRING_PX. Example at heightFactor 0.6 and density 2:
	 * the bands start at 0, 201.6, 403.2 and so on, so y = 250 returns 2.
	 */
	private int getGuitarStringTouchDown(float y) {
		
		int guitarString = -1;
		
		if (y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) {
			guitarString = 1;
		} else if (y >= START_B_2_STRING_PX && y < START_G_3_STRING_PX) {
			guitarString = 2;
		} else if (y >= START_G_3_STRING_PX && y < START_D_4_STRING_PX) {
			guitarString = 3;
		} else if (y >= START_D_4_STRING_PX && y < START_A_5_STRING_PX) {
			guitarString = 4;
		} else if (y >= START_A_5_STRING_PX && y < START_LOW_E_6_STRING_PX) {
			guitarString = 5;
		} else if (y >= START_LOW_E_6_STRING_PX && y < END_LOW_E_STRING_PX) {
			guitarString = 6;
		}
		
		return guitarString;
	}
	

	
	/**
	 * Returns the first chord note whose string equals guitarString, or null when the chord has no
	 * note on that string.
	 */
	private Note getNoteFromCurrentChord(int guitarString) {
				
		Note matchedNote = null;
		
		for (Note note : currentChord.getNotes()) {
			int[] fretLocation = (int []) note.getFretPosition();
			int string = (int) fretLocation[1];
			
			if (string == guitarString) {
				matchedNote = note;		
				break;
			}
		}
				
		return matchedNote;
	}
	
	/**
	 * Collects the chord notes on strings numbered below the last played note's string. The set is
	 * empty when that note is on string 1.
	 */
	private Set<Note> getLastNotes(Chord currentChord, Note lastPlayedNote) {
		
		Set<Note> lastNotes = new HashSet<Note>();
		
		int[] fretLocationLastPlayedNote = 
			(int []) lastPlayedNote.getFretPosition();
		int stringLastPlayedNote = (int) fretLocationLastPlayedNote[1];
			
		for (Note chordNote : currentChord.getNotes()) {
			int[] fretLocationChordNote = 
				(int []) chordNote.getFretPosition();
			int stringChordNote = (int) fretLocationChordNote[1];
			
			if (stringChordNote < stringLastPlayedNote) {
				lastNotes.add(chordNote);
			}
		}
		
		return lastNotes;
	}
	
	/**
	 * Collects the chord notes on strings numbered above the last played note's string. The set is
	 * empty when that note is on string 6.
	 */
	private Set<Note> getFirstNotes(Chord currentChord, Note lastPlayedNote) {
		
		Set<Note> firstNotes = new HashSet<Note>();
		
		int[] fretLocationLastPlayedNote = 
			(int []) lastPlayedNote.getFretPosition();
		int stringLastPlayedNote = (int) fretLocationLastPlayedNote[1];
			
		for (Note chordNote : currentChord.getNotes()) {
			int[] fretLocationChordNote = 
				(int []) chordNote.getFretPosition();
			int stringChordNote = (int) fretLocationChordNote[1];
			
			if (stringChordNote > stringLastPlayedNote) {
				firstNotes.add(chordNote);
			}
		}
		
		return firstNotes;
	}
	
	/**
	 * Returns {x, y, width, height} in layout pixels, obtained by dividing the scaled fields by
	 * DENSITY. y centres HIGHLIGHT_HEIGHT on the string's middle. A string outside 1 to 6 leaves y
	 * and height at 0, and a fret outside 0 to 22 leaves x and width at 0.
	 */
	private int[] getHighlightPosition(int fret, int string) {
		
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		
		// Example at heightFactor 0.6 and density 2: the middle of string 2 is 125 × 0.6 × 4 = 300
		// scaled, or 150 pixels. HIGHLIGHT_HEIGHT is 72, so y = 150 − 36 = 114.
		if (string == 1) {
			y = Float.valueOf(MIDDLE_HIGH_E_1_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 2) {
			y = Float.valueOf(MIDDLE_B_2_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 3) {
			y = Float.valueOf(MIDDLE_G_3_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 4) {
			y = Float.valueOf(MIDDLE_D_4_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 5) {
			y = Float.valueOf(MIDDLE_A_5_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 6) {
			y = Float.valueOf(MIDDLE_LOW_E_6_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		}
		
		// Left-handed edges shrink from left to right. Fret n therefore spans from
		// START_FRET_(n+1) on the left to START_FRET_n on the right, and x reduces to
		// START_FRET_(n+1)/DENSITY when FRET_WIDTH is zero.
		if (isLeftHanded) {
				
				// The open-string cell is moved 5 pixels further right than the general formula
				// gives.
				if (fret == 0) {
					x = Float.valueOf((START_FRET_2_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_2_PX/DENSITY) - (START_FRET_1_PX/DENSITY))) + 5).intValue();
					width = Float.valueOf((START_FRET_0_PX/DENSITY) - (START_FRET_1_PX/DENSITY)).intValue();
					
				} else if (fret == 1) {
					x = Float.valueOf((START_FRET_3_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_3_PX/DENSITY) - (START_FRET_2_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_1_PX/DENSITY) - (START_FRET_2_PX/DENSITY)).intValue();
					
				} else if (fret == 2) {
					x = Float.valueOf((START_FRET_4_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_4_PX/DENSITY) - (START_FRET_3_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_2_PX/DENSITY) - (START_FRET_3_PX/DENSITY)).intValue();
					
				} else if (fret == 3) {
					x = Float.valueOf((START_FRET_5_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_5_PX/DENSITY) - (START_FRET_4_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_3_PX/DENSITY) - (START_FRET_4_PX/DENSITY)).intValue();
					
				} else if (fret == 4) {
					x = Float.valueOf((START_FRET_6_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_6_PX/DENSITY) - (START_FRET_5_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_4_PX/DENSITY) - (START_FRET_5_PX/DENSITY)).intValue();
					
				} else if (fret == 5) {
					x = Float.valueOf((START_FRET_7_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_7_PX/DENSITY) - (START_FRET_6_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_5_PX/DENSITY) - (START_FRET_6_PX/DENSITY)).intValue();
					
				} else if (fret == 6) {
					x = Float.valueOf((START_FRET_8_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_8_PX/DENSITY) - (START_FRET_7_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_6_PX/DENSITY) - (START_FRET_7_PX/DENSITY)).intValue();
					
				} else if (fret == 7) {
					x = Float.valueOf((START_FRET_9_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_9_PX/DENSITY) - (START_FRET_8_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_7_PX/DENSITY) - (START_FRET_8_PX/DENSITY)).intValue();
					
				} else if (fret == 8) {
					x = Float.valueOf((START_FRET_10_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_10_PX/DENSITY) - (START_FRET_9_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_8_PX/DENSITY) - (START_FRET_9_PX/DENSITY)).intValue();
					
				} else if (fret == 9) {
					x = Float.valueOf((START_FRET_11_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_11_PX/DENSITY) - (START_FRET_10_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_9_PX/DENSITY) - (START_FRET_10_PX/DENSITY)).intValue();
					
				} else if (fret == 10) {
					x = Float.valueOf((START_FRET_12_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_12_PX/DENSITY) - (START_FRET_11_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_10_PX/DENSITY) - (START_FRET_11_PX/DENSITY)).intValue();
					
				} else if (fret == 11) {	
					x = Float.valueOf((START_FRET_13_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_13_PX/DENSITY) - (START_FRET_12_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_11_PX/DENSITY) - (START_FRET_12_PX/DENSITY)).intValue();
					
				} else if (fret == 12) {
					x = Float.valueOf((START_FRET_14_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_14_PX/DENSITY) - (START_FRET_13_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_12_PX/DENSITY) - (START_FRET_13_PX/DENSITY)).intValue();
					
				} else if (fret == 13) {
					x = Float.valueOf((START_FRET_15_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_15_PX/DENSITY) - (START_FRET_14_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_13_PX/DENSITY) - (START_FRET_14_PX/DENSITY)).intValue();
					
				} else if (fret == 14) {
					x = Float.valueOf((START_FRET_16_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_16_PX/DENSITY) - (START_FRET_15_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_14_PX/DENSITY) - (START_FRET_15_PX/DENSITY)).intValue();
					
				} else if (fret == 15) {
					x = Float.valueOf((START_FRET_17_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_17_PX/DENSITY) - (START_FRET_16_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_15_PX/DENSITY) - (START_FRET_16_PX/DENSITY)).intValue();
					
				} else if (fret == 16) {
					x = Float.valueOf((START_FRET_18_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_18_PX/DENSITY) - (START_FRET_17_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_16_PX/DENSITY) - (START_FRET_17_PX/DENSITY)).intValue();
					
				} else if (fret == 17) {
					x = Float.valueOf((START_FRET_19_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_19_PX/DENSITY) - (START_FRET_18_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_17_PX/DENSITY) - (START_FRET_18_PX/DENSITY)).intValue();
					
				} else if (fret == 18) {
					x = Float.valueOf((START_FRET_20_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_20_PX/DENSITY) - (START_FRET_19_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_18_PX/DENSITY) - (START_FRET_19_PX/DENSITY)).intValue();
					
				} else if (fret == 19) {
					x = Float.valueOf((START_FRET_21_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_21_PX/DENSITY) - (START_FRET_20_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_19_PX/DENSITY) - (START_FRET_20_PX/DENSITY)).intValue();
					
				} else if (fret == 20) {
					x = Float.valueOf((START_FRET_22_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_22_PX/DENSITY) - (START_FRET_21_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_20_PX/DENSITY) - (START_FRET_21_PX/DENSITY)).intValue();
					
				} else if (fret == 21) {
					x = Float.valueOf((START_FRET_23_PX/DENSITY) - (FRET_WIDTH + 
						((START_FRET_23_PX/DENSITY) - (START_FRET_22_PX/DENSITY)))).intValue();
					width = Float.valueOf((START_FRET_21_PX/DENSITY) - (START_FRET_22_PX/DENSITY)).intValue();
					
				} else if (fret == 22) {
					// The last left-handed fret takes its left edge from START_FRET_23_PX.
					x = Float.valueOf((END_FRET_23_PX/DENSITY) - ((END_FRET_23_PX/DENSITY) - 
						(START_FRET_23_PX/DENSITY))).intValue();
					width = Float.valueOf((START_FRET_22_PX/DENSITY) - (START_FRET_23_PX/DENSITY)).intValue();
				}
		
		} else {
			
			// Right-handed, x for fret n is START_FRET_(n+1) minus the cell width and FRET_WIDTH,
			// which equals START_FRET_n. Example, open board 1024 pixels wide at density 2: fret 1
			// gives x = 224 − 106 = 118 and width 106.
			if (fret == 0) {
				x = Float.valueOf((START_FRET_1_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_1_PX/DENSITY) - (START_FRET_0_PX/DENSITY)))).intValue();
				// The open-string cell is drawn at 90% of its width.
				width = Float.valueOf(((START_FRET_1_PX/DENSITY) - (START_FRET_0_PX/DENSITY)) * 0.9f).intValue();
				
			} else if (fret == 1) {
				x = Float.valueOf((START_FRET_2_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_2_PX/DENSITY) - (START_FRET_1_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_2_PX/DENSITY) - (START_FRET_1_PX/DENSITY)).intValue();
				
			} else if (fret == 2) {
				x = Float.valueOf((START_FRET_3_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_3_PX/DENSITY) - (START_FRET_2_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_3_PX/DENSITY) - (START_FRET_2_PX/DENSITY)).intValue();
				
			} else if (fret == 3) {
				x = Float.valueOf((START_FRET_4_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_4_PX/DENSITY) - (START_FRET_3_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_4_PX/DENSITY) - (START_FRET_3_PX/DENSITY)).intValue();
				
			} else if (fret == 4) {
				x = Float.valueOf((START_FRET_5_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_5_PX/DENSITY) - (START_FRET_4_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_5_PX/DENSITY) - (START_FRET_4_PX/DENSITY)).intValue();
				
			} else if (fret == 5) {
				x = Float.valueOf((START_FRET_6_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_6_PX/DENSITY) - (START_FRET_5_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_6_PX/DENSITY) - (START_FRET_5_PX/DENSITY)).intValue();
				
			} else if (fret == 6) {
				x = Float.valueOf((START_FRET_7_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_7_PX/DENSITY) - (START_FRET_6_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_7_PX/DENSITY) - (START_FRET_6_PX/DENSITY)).intValue();
				
			} else if (fret == 7) {
				x = Float.valueOf((START_FRET_8_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_8_PX/DENSITY) - (START_FRET_7_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_8_PX/DENSITY) - (START_FRET_7_PX/DENSITY)).intValue();
				
			} else if (fret == 8) {
				x = Float.valueOf((START_FRET_9_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_9_PX/DENSITY) - (START_FRET_8_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_9_PX/DENSITY) - (START_FRET_8_PX/DENSITY)).intValue();
				
			} else if (fret == 9) {
				x = Float.valueOf((START_FRET_10_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_10_PX/DENSITY) - (START_FRET_9_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_10_PX/DENSITY) - (START_FRET_9_PX/DENSITY)).intValue();
				
			} else if (fret == 10) {
				x = Float.valueOf((START_FRET_11_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_11_PX/DENSITY) - (START_FRET_10_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_11_PX/DENSITY) - (START_FRET_10_PX/DENSITY)).intValue();
				
			} else if (fret == 11) {	
				x = Float.valueOf((START_FRET_12_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_12_PX/DENSITY) - (START_FRET_11_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_12_PX/DENSITY) - (START_FRET_11_PX/DENSITY)).intValue();
				
			} else if (fret == 12) {
				x = Float.valueOf((START_FRET_13_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_13_PX/DENSITY) - (START_FRET_12_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_13_PX/DENSITY) - (START_FRET_12_PX/DENSITY)).intValue();
				
			} else if (fret == 13) {
				x = Float.valueOf((START_FRET_14_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_14_PX/DENSITY) - (START_FRET_13_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_14_PX/DENSITY) - (START_FRET_13_PX/DENSITY)).intValue();
				
			} else if (fret == 14) {
				x = Float.valueOf((START_FRET_15_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_15_PX/DENSITY) - (START_FRET_14_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_15_PX/DENSITY) - (START_FRET_14_PX/DENSITY)).intValue();
				
			} else if (fret == 15) {
				x = Float.valueOf((START_FRET_16_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_16_PX/DENSITY) - (START_FRET_15_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_16_PX/DENSITY) - (START_FRET_15_PX/DENSITY)).intValue();
				
			} else if (fret == 16) {
				x = Float.valueOf((START_FRET_17_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_17_PX/DENSITY) - (START_FRET_16_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_17_PX/DENSITY) - (START_FRET_16_PX/DENSITY)).intValue();
				
			} else if (fret == 17) {
				x = Float.valueOf((START_FRET_18_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_18_PX/DENSITY) - (START_FRET_17_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_18_PX/DENSITY) - (START_FRET_17_PX/DENSITY)).intValue();
				
			} else if (fret == 18) {
				x = Float.valueOf((START_FRET_19_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_19_PX/DENSITY) - (START_FRET_18_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_19_PX/DENSITY) - (START_FRET_18_PX/DENSITY)).intValue();
				
			} else if (fret == 19) {
				x = Float.valueOf((START_FRET_20_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_20_PX/DENSITY) - (START_FRET_19_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_20_PX/DENSITY) - (START_FRET_19_PX/DENSITY)).intValue();
				
			} else if (fret == 20) {
				x = Float.valueOf((START_FRET_21_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_21_PX/DENSITY) - (START_FRET_20_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_21_PX/DENSITY) - (START_FRET_20_PX/DENSITY)).intValue();
				
			} else if (fret == 21) {
				x = Float.valueOf((START_FRET_22_PX/DENSITY) - (FRET_WIDTH + 
					((START_FRET_22_PX/DENSITY) - (START_FRET_21_PX/DENSITY)))).intValue();
				width = Float.valueOf((START_FRET_22_PX/DENSITY) - (START_FRET_21_PX/DENSITY)).intValue();
				
			} else if (fret == 22) {
				// The last fret spans from its start edge to END_FRET_22_PX.
				x = Float.valueOf((END_FRET_22_PX/DENSITY) - 
					((END_FRET_22_PX/DENSITY) - (START_FRET_22_PX/DENSITY))).intValue();
				width = Float.valueOf((END_FRET_22_PX/DENSITY) - (START_FRET_22_PX/DENSITY)).intValue();
			}
		}	
		
		// Packed in the order x, y, width, height, which is the order every caller unpacks.
		int[] positionDetails = new int[4];
		positionDetails[0] = x; positionDetails[1] = y; positionDetails[2] = width; positionDetails[3] = height;
		return positionDetails;
	}	
	
	/**
	 * Sizes the fretboard, strummer and string images for the chord type and hand, then recomputes
	 * every static band, middle and fret edge that touches and highlights depend on. Open chords
	 * use a full-width image with a 1024-unit fret design and a hidden strummer. Bar chords use an
	 * image at 80% width with a 1768-unit design, next to a strummer at 20% width.
	 */
	public void adjustFretboard() {
		
		Display display = getWindowManager().getDefaultDisplay();
		
		Point size = new Point();
		// getRealSize (API 17 and later) includes the area behind the hidden system bars, which
		// matches the immersive layout. Older versions fall back to getSize.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealSize(size);
		} else {
			display.getSize(size);
		}
		
		// The value is in pixels despite its name. It is the full screen width, and the bar branch
		// narrows it later.
		float fGuitarFretboardWidthDip = size.x;
		
		float fGuitarStrummerWidthDip = size.x * 0.2f;
		
		// Hidden by default. Only the bar branch makes it visible.
		guitarStrummer.setVisibility(View.INVISIBLE);
		
		//NB - image src gets stretched out in code below
		if (chordTypeIdx == 0) {
			
			if (isLeftHanded) {
				// Any guitar type other than "CLASSICAL" uses the electric images.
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
			// Nylon and brass string images for classical, silver ones otherwise. Both chord types
			// use the same string images.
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
			
	        // At heightFactor 0.6 and density 2, this is 600 pixels.
	        float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
	    		500 * heightFactor, resources.getDisplayMetrics());
	        int guitarFretboardHeight = (int) fGuitarFretboardHeightDip;
						
			// The container is given LinearLayout params, so its parent must be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size.x, guitarFretboardHeight);
			fretboardLayout.setLayoutParams(layoutParams);
			
			RelativeLayout.LayoutParams viewLayoutParamsGuitar = new
				RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, guitarFretboardHeight);
			viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);
			guitarFretboard.setLayoutParams(viewLayoutParamsGuitar);
			
		} else {
			
			// Bar chords show the strummer, which takes the 20% strip beside the fretboard.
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
		
			fGuitarFretboardWidthDip = size.x * 0.8f;
			
	        float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
	    		500 * heightFactor, resources.getDisplayMetrics());
	        int guitarFretboardHeight = (int) fGuitarFretboardHeightDip;
	        
	        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size.x, guitarFretboardHeight);
			fretboardLayout.setLayoutParams(layoutParams);
			
			RelativeLayout.LayoutParams viewLayoutParamsGuitar = new
					RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, guitarFretboardHeight);
			
			RelativeLayout.LayoutParams viewLayoutParamsStrummer = new
					RelativeLayout.LayoutParams((int) fGuitarStrummerWidthDip, guitarFretboardHeight);
						
			// Left-handed players get the strummer on the left and the fretboard on the right.
			// Right-handed players get the reverse.
			if (isLeftHanded) {
				viewLayoutParamsStrummer.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);
				viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.fretboard_layout);
			} else {
				viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);
				viewLayoutParamsStrummer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.fretboard_layout);
			}
			
			guitarFretboard.setLayoutParams(viewLayoutParamsGuitar);
			guitarStrummer.setLayoutParams(viewLayoutParamsStrummer);
			
		}
		
		// Top paddings of 42, 124, 208, 289, 372 and 452 dip out of the 500 dip design, scaled by
		// heightFactor, push each string image down to its row. At 0.6 and density 2, high E is
		// padded 50 pixels.
		float paddingTopHighEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			42 * heightFactor, resources.getDisplayMetrics());
		int paddingTopHighE = Math.round(paddingTopHighEPx);
		
		float paddingTopBPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			124 * heightFactor, resources.getDisplayMetrics());
		int paddingTopB = Math.round(paddingTopBPx);
		
		float paddingTopGPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			208 * heightFactor, resources.getDisplayMetrics());
		int paddingTopG = Math.round(paddingTopGPx);
		
		float paddingTopDPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			289 * heightFactor, resources.getDisplayMetrics());
		int paddingTopD = Math.round(paddingTopDPx);
		
		float paddingTopAPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			372 * heightFactor, resources.getDisplayMetrics());
		int paddingTopA = Math.round(paddingTopAPx);
		
		float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			452 * heightFactor, resources.getDisplayMetrics());
		int paddingTopLowE = Math.round(paddingTopLowEPx);
		
		stringHighE.setPadding(0, paddingTopHighE, 0, 0);
		stringB.setPadding(0, paddingTopB, 0, 0);
		stringG.setPadding(0, paddingTopG, 0, 0);
		stringD.setPadding(0, paddingTopD, 0, 0);
		stringA.setPadding(0, paddingTopA, 0, 0);
		stringLowE.setPadding(0, paddingTopLowE, 0, 0);
		
		// Every string image spans the whole screen width, crossing the strummer strip as well.
		stringHighE.getLayoutParams().width = Math.round(size.x);
		stringB.getLayoutParams().width = Math.round(size.x);
		stringG.getLayoutParams().width = Math.round(size.x);
		stringD.getLayoutParams().width = Math.round(size.x);
		stringA.getLayoutParams().width = Math.round(size.x);
		stringLowE.getLayoutParams().width = Math.round(size.x);
			
		// Chord buttons five to eight get a right margin of 60% of the width for left-handed
		// players and 20% for right-handed players.
		if (isLeftHanded) {
			
			MarginLayoutParams cButton5LP =  (MarginLayoutParams) this.chordButtonFive.getLayoutParams();
		    cButton5LP.setMargins(cButton5LP.leftMargin, cButton5LP.topMargin, Float.valueOf(0.6f * size.x).intValue(), 
		    		cButton5LP.bottomMargin);
		    
		    MarginLayoutParams cButton6LP =  (MarginLayoutParams) this.chordButtonSix.getLayoutParams();
		    cButton6LP.setMargins(cButton6LP.leftMargin, cButton6LP.topMargin, Float.valueOf(0.6f * size.x).intValue(), 
		    		cButton6LP.bottomMargin);
		    
		    MarginLayoutParams cButton7LP =  (MarginLayoutParams) this.chordButtonSeven.getLayoutParams();
		    cButton7LP.setMargins(cButton7LP.leftMargin, cButton7LP.topMargin, Float.valueOf(0.6f * size.x).intValue(), 
		    		cButton7LP.bottomMargin);
		    
		    MarginLayoutParams cButton8LP =  (MarginLayoutParams) this.chordButtonEight.getLayoutParams();
		    cButton8LP.setMargins(cButton8LP.leftMargin, cButton8LP.topMargin, Float.valueOf(0.6f * size.x).intValue(), 
		    		cButton8LP.bottomMargin);
		    
		} else {
			
			MarginLayoutParams cButton5LP =  (MarginLayoutParams) this.chordButtonFive.getLayoutParams();
		    cButton5LP.setMargins(cButton5LP.leftMargin, cButton5LP.topMargin, Float.valueOf(0.2f * size.x).intValue(), 
		    		cButton5LP.bottomMargin);
		    
		    MarginLayoutParams cButton6LP =  (MarginLayoutParams) this.chordButtonSix.getLayoutParams();
		    cButton6LP.setMargins(cButton6LP.leftMargin, cButton6LP.topMargin, Float.valueOf(0.2f * size.x).intValue(), 
		    		cButton6LP.bottomMargin);
		    
		    MarginLayoutParams cButton7LP =  (MarginLayoutParams) this.chordButtonSeven.getLayoutParams();
		    cButton7LP.setMargins(cButton7LP.leftMargin, cButton7LP.topMargin, Float.valueOf(0.2f * size.x).intValue(), 
		    		cButton7LP.bottomMargin);
		    
		    MarginLayoutParams cButton8LP =  (MarginLayoutParams) this.chordButtonEight.getLayoutParams();
		    cButton8LP.setMargins(cButton8LP.leftMargin, cButton8LP.topMargin, Float.valueOf(0.2f * size.x).intValue(), 
		    		cButton8LP.bottomMargin);
		    
		}
		// Band starts at 0, 84, 168, 251, 336 and 416, with the end at 500, in design units.
		// DENSITY is written into the value and applyDimension applies it again, matching the
		// touch coordinates in onTouch. At 0.6 and density 2, string 2 starts at 201.6.
		START_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			0 * heightFactor * DENSITY,		resources.getDisplayMetrics());
		START_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			84 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		START_G_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			168 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		START_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			251 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		START_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			336 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		START_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			416 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		END_LOW_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			500 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		
		// String middles at 43, 125, 209, 290, 375 and 456 design units, held in the same doubly
		// scaled space. getHighlightPosition divides them by DENSITY once.
		MIDDLE_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			43 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		MIDDLE_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			125 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		MIDDLE_G_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			209 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		MIDDLE_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			290 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		MIDDLE_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			375 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		MIDDLE_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
			456 * heightFactor * DENSITY,	resources.getDisplayMetrics());
		
		// On the open board, edges are design values out of 1024, scaled to the image width and
		// multiplied by DENSITY.
		if (chordTypeIdx == 0) {
		
			if (isLeftHanded) {
				// Left-handed values are close to 1024 minus the right-handed ones. Frets 8 and
				// above are all set to the left edge.
				START_FRET_0_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_1_PX = (906 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_2_PX = (800 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_3_PX = (685 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_4_PX = (575 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				
				START_FRET_5_PX = (474 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_6_PX = (375 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_7_PX = (284 * (fGuitarFretboardWidthDip/1024) * DENSITY);			
				START_FRET_8_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_9_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_10_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_11_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_12_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_13_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_14_PX= (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_15_PX= (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_16_PX= (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_17_PX= (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_18_PX= (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_19_PX= (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_20_PX= (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_21_PX= (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_22_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				END_FRET_22_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				
			} else {
				START_FRET_0_PX = (0 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_1_PX = (118 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_2_PX = (224 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_3_PX = (339 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_4_PX = (448 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				
				START_FRET_5_PX = (550 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_6_PX = (649 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_7_PX = (740 * (fGuitarFretboardWidthDip/1024) * DENSITY);			
				// Right-handed frets 8 and above all sit at the right edge, 1024, so their cells
				// have zero width.
				START_FRET_8_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_9_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_10_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_11_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_12_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_13_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_14_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_15_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_16_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_17_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_18_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_19_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_20_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_21_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				START_FRET_22_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
				END_FRET_22_PX = (1024 * (fGuitarFretboardWidthDip/1024) * DENSITY);
			}
				// Zero, so highlight x is exactly a fret edge.
				FRET_WIDTH = (0 * fGuitarFretboardWidthDip);
				// 60 dip scaled by heightFactor. At 0.6 and density 2, this is 72 pixels.
				HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					60 * heightFactor, resources.getDisplayMetrics())).intValue();
				// On the open board, both arms of the condition give the full fretboard width.
				ON_MEASURE_WIDTH = Float.valueOf(isLeftHanded == true ? fGuitarFretboardWidthDip : 
					fGuitarFretboardWidthDip).intValue();
				ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
						500 * heightFactor, resources.getDisplayMetrics())).intValue();
				
				// Asks for a layout pass so the new params take effect.
				guitarFretboard.requestLayout();  
						
			} else {
								
				if (isLeftHanded) {
									
					// On the bar board, left-handed edges are offset by the strummer width, since
					// the strummer sits on the left. They fall from 1768 design units, and frets
					// 16 and above are set to the offset alone.
					START_FRET_0_PX = (DENSITY * fGuitarStrummerWidthDip) + (1768 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_1_PX = (DENSITY * fGuitarStrummerWidthDip) + (1654 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_2_PX = (DENSITY * fGuitarStrummerWidthDip) + (1491 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_3_PX = (DENSITY * fGuitarStrummerWidthDip) + (1336 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_4_PX = (DENSITY * fGuitarStrummerWidthDip) + (1189 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					
					START_FRET_5_PX = (DENSITY * fGuitarStrummerWidthDip) + (1048 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_6_PX = (DENSITY * fGuitarStrummerWidthDip) + (913 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_7_PX = (DENSITY * fGuitarStrummerWidthDip) + (790 * (fGuitarFretboardWidthDip/1768) * DENSITY);			
					START_FRET_8_PX = (DENSITY * fGuitarStrummerWidthDip) + (671 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_9_PX = (DENSITY * fGuitarStrummerWidthDip) + (559 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_10_PX = (DENSITY * fGuitarStrummerWidthDip) + (453 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_11_PX = (DENSITY * fGuitarStrummerWidthDip) + (352 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_12_PX = (DENSITY * fGuitarStrummerWidthDip) + (256 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_13_PX = (DENSITY * fGuitarStrummerWidthDip) + (166 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_14_PX = (DENSITY * fGuitarStrummerWidthDip) + (82 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_15_PX= (DENSITY * fGuitarStrummerWidthDip) + (10 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_16_PX= (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_17_PX= (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_18_PX= (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_19_PX= (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_20_PX= (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_21_PX= (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					START_FRET_22_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					END_FRET_22_PX = (DENSITY * fGuitarStrummerWidthDip) + (0 * (fGuitarFretboardWidthDip/1768) * DENSITY);
					
				} else {
					// Right-handed bar edges rise from 1 out of 1768 design units. Frets 14 and
					// above share the value 1684.
					START_FRET_0_PX = 1 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_1_PX = 112 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_2_PX = 276 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_3_PX = 430 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_4_PX = 578 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					
					START_FRET_5_PX = 718 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_6_PX = 852 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_7_PX = 976 * (fGuitarFretboardWidthDip/1768) * DENSITY;			
					START_FRET_8_PX = 1095 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_9_PX = 1207 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_10_PX = 1314 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_11_PX = 1414 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_12_PX = 1509 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_13_PX = 1601 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_14_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_15_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_16_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_17_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_18_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_19_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_20_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_21_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					START_FRET_22_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
					END_FRET_22_PX = 1684 * (fGuitarFretboardWidthDip/1768) * DENSITY;
				}
				
				FRET_WIDTH = (0 * fGuitarFretboardWidthDip);
				HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					60 * heightFactor, resources.getDisplayMetrics())).intValue();
				// Left-handed, the published width also includes the strummer strip.
				ON_MEASURE_WIDTH = Float.valueOf(isLeftHanded == true ? fGuitarFretboardWidthDip + fGuitarStrummerWidthDip :
					fGuitarFretboardWidthDip).intValue();
				ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					500 * heightFactor, resources.getDisplayMetrics())).intValue();
						        
				guitarFretboard.requestLayout();
				guitarStrummer.requestLayout();  
			}
	}
	
	/**
	 * Hides all eight buttons, then collects chord names across all parts in first-seen order with
	 * a LinkedHashSet, so repeats are dropped. The first eight are put on the buttons. Example:
	 * parts [G, C, G] and [D, C] give G, C and D on buttons one to three. Chords after the eighth
	 * get no button.
	 */
	private void populateChordButtons() {
		
		this.chordButtonOne.setVisibility(View.INVISIBLE);
		this.chordButtonTwo.setVisibility(View.INVISIBLE);
		this.chordButtonThree.setVisibility(View.INVISIBLE);
		this.chordButtonFour.setVisibility(View.INVISIBLE);
		this.chordButtonFive.setVisibility(View.INVISIBLE);
		this.chordButtonSix.setVisibility(View.INVISIBLE);
		this.chordButtonSeven.setVisibility(View.INVISIBLE);
		this.chordButtonEight.setVisibility(View.INVISIBLE);
		
		LinkedHashSet<String> setOfChordNames = new LinkedHashSet<String>();
		
		List<Part> listOfParts = chordSong.getParts();
		
		for (Part part : listOfParts) {
			List<String> chordNames = part.getchordNames();
			
			for (String chordName : chordNames) {
				setOfChordNames.add(chordName);
			}
		}
		
		List<String> listOfChordNames = new ArrayList<String>(setOfChordNames);
				
		if (listOfChordNames.size() >= 1) {
			this.chordButtonOne.setText(listOfChordNames.get(0));
			this.chordButtonOne.setVisibility(View.VISIBLE);
			
			// Button one starts pressed, since it holds the song's first chord. This also resets
			// pressedButton to 1.
			this.chordButtonOne.setBackgroundResource(R.drawable.background_button_pressed);
			this.pressedButton = 1;
		}
		
		if (listOfChordNames.size() >= 2) {
			this.chordButtonTwo.setText(listOfChordNames.get(1));
			this.chordButtonTwo.setVisibility(View.VISIBLE);
		}
		
		if (listOfChordNames.size() >= 3) {
			this.chordButtonThree.setText(listOfChordNames.get(2));
			this.chordButtonThree.setVisibility(View.VISIBLE);
		}
		
		if (listOfChordNames.size() >= 4) {
			this.chordButtonFour.setText(listOfChordNames.get(3));
			this.chordButtonFour.setVisibility(View.VISIBLE);
		}
		
		if (listOfChordNames.size() >= 5) {
			this.chordButtonFive.setText(listOfChordNames.get(4));
			this.chordButtonFive.setVisibility(View.VISIBLE);
		}	
		
		if (listOfChordNames.size() >= 6) {
			this.chordButtonSix.setText(listOfChordNames.get(5));
			this.chordButtonSix.setVisibility(View.VISIBLE);
		}	
		
		if (listOfChordNames.size() >= 7) {
			this.chordButtonSeven.setText(listOfChordNames.get(6));
			this.chordButtonSeven.setVisibility(View.VISIBLE);
		}
		
		if (listOfChordNames.size() >= 8) {
			this.chordButtonEight.setText(listOfChordNames.get(7));
			this.chordButtonEight.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Gives all eight buttons the normal background. pressedButton and recommendedButton are left
	 * as they are.
	 */
	private void cleanAllChordButtons() {
			
		this.chordButtonOne.setBackgroundResource(R.drawable.background_button_normal);
		this.chordButtonTwo.setBackgroundResource(R.drawable.background_button_normal);
		this.chordButtonThree.setBackgroundResource(R.drawable.background_button_normal);
		this.chordButtonFour.setBackgroundResource(R.drawable.background_button_normal);
		this.chordButtonFive.setBackgroundResource(R.drawable.background_button_normal);
		this.chordButtonSix.setBackgroundResource(R.drawable.background_button_normal);	
		this.chordButtonSeven.setBackgroundResource(R.drawable.background_button_normal);
		this.chordButtonEight.setBackgroundResource(R.drawable.background_button_normal);
	}
	
	/**
	 * Static access to the loaded titles. It returns the same array object that is stored.
	 */
	public static String[] getChordSongNames() {
		return chordSongNames;
	}
	
	/**
	 * Replaces the static titles array. onCreate loads the array itself only while it is null or
	 * empty.
	 */
	public static void setChordSongNames(String[] tuneNamesArray) {
		chordSongNames = tuneNamesArray;
	}
	
	public static int getChordSongNamesIdx() {
		return chordSongNamesIdx;
	}
	
	/**
	 * Selects a song and persists the choice under the key that bringInDefaultPrefs reads.
	 * sharedPrefs must already be set by onCreate, or this throws a NullPointerException.
	 */
	public static void setChordSongNamesIdx(int newIdx) {
		chordSongNamesIdx = newIdx;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("Chord_Song_Titles_Idx", chordSongNamesIdx);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// the next onResume already reads the new index.
		editor.apply();
	}
	
	/**
	 * Stops the click sound and raises isStopDesired after the framework teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		soundManager.stopClick();
		isStopDesired = true;
	}
	
	/**
	 * Makes a string image appear to vibrate. It scales the image vertically from startYAxis down
	 * to 1 around a pivot near its bottom, while fading from 0.75 to full opacity, both over 2
	 * seconds. Neither effect is kept afterwards.
	 */
	public void scaleWithOpacityView(View v) {
		
		float startYAxis = 3.0f;
		float yRelativeToSelf = 0.99f;
		
		// Strings D, A and low E use pivots nearer the bottom, and A and low E also start at a
		// smaller stretch of 2.5 and 2.0.
		if (v.getId() == R.id.d_string) {
			yRelativeToSelf = 0.993f;
		} else if (v.getId() == R.id.a_string) {
			yRelativeToSelf = 0.995f;
			startYAxis = 2.5f;
		} else if (v.getId() == R.id.low_e_string) {
			yRelativeToSelf = 0.9955f;
			startYAxis = 2.0f;
		}
		
	    Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, startYAxis, 1.0f, 
	    	Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, yRelativeToSelf);
	    scaleAnimation.setFillAfter(false);
	    scaleAnimation.setInterpolator(new DecelerateInterpolator());
	    scaleAnimation.setDuration(2000);
	    
	    AlphaAnimation fader = new AlphaAnimation(0.75f, 1.0f);
		fader.setDuration(2000);
		fader.setFillAfter(false);
	    
	    // true makes both animations share the set's interpolator.
	    AnimationSet animationSet = new AnimationSet(true); 
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(fader);
	    
	    
		v.startAnimation(animationSet);
	}
	
	/**
	 * Maps a note's string number 1 to 6 to its image, from high E to low E. Any other number
	 * falls back to the high E image.
	 */
	private ImageView getImageViewFromNote(Note note) {
		
		int[] fretLocation = (int[]) note.getFretPosition();
		int fret = (int) fretLocation[0];
		int string = (int) fretLocation[1];
		
        return (string == 1 ? stringHighE : 
        	(string == 2 ? stringB : 
        		(string == 3 ? stringG : 
        			(string == 4 ? stringD : 
        				(string == 5 ? stringA : 
        					(string == 6 ? stringLowE : stringHighE))))));
	}
}

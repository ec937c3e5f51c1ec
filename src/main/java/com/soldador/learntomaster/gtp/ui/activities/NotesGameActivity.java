/*
 * Runs a fretboard quiz: a random pitch name is drawn from the notes allowed by the chosen root,
 * scale, fret range and strings, and the player must touch every position of that pitch. Touches
 * on the fretboard image are turned into pixel coordinates and matched against string bands and
 * fret cells computed in adjustFretboard, giving a Note from the sound manager's integer-keyed
 * map. playNoteByUser plays the note, draws a temporary highlight, records it and passes it to
 * displayResult, which compares played and expected fret positions and shows a result dialog. Much
 * of the state is static, so it outlives a single activity instance. Each resume runs
 * bringInDefaultPrefs, then adjustFretboard, then resetScales, and only then draws highlights,
 * because highlight placement reads the boundaries that adjustFretboard computes. writeScore folds
 * the session counters into a persisted progress map, keyed by the header text.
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
import android.support.v4.content.res.ResourcesCompat;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.NotesGameNote;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * This is the notes game. The user has to find every position of a note on
 * the fretboard. The user has the ability to filter by scale and by any range
 * of strings and frets.
 */
public class NotesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
	/**
	 * Debug log tag
	 */
	public static final String LOG_TAG = "learntomaster";

	/**
	 * The container that the seek bar scrolls horizontally and that holds every highlight view
	 * added at runtime. It is looked up again in each onResume, because onStart replaces the whole
	 * view tree, so touch and highlight code relies on onResume having run first.
	 */
	private RelativeLayout fretboardLayout = null;
	private ImageView guitarFretboard = null;
	private TextView headerTextView = null;
	/**
	 * Its progress sets the horizontal scroll offset of fretboardLayout in onProgressChanged, and
	 * onWindowFocusChanged replays the current progress once the layout has a width.
	 */
	private SeekBar seekBar = null;

	// Imageviews for strings
	private ImageView stringHighE = null;
	/**
	 * The six string image views are picked by string number (1 is high E, 6 is low E) in
	 * getImageViewFromNote, animated by scaleWithOpacityView and positioned by the top padding set
	 * in adjustFretboard.
	 */
	private ImageView stringB = null;
	private ImageView stringG = null;
	private ImageView stringD = null;
	private ImageView stringA = null;
	private ImageView stringLowE = null;

	// The view for highlighting the notes
	private CustomDrawableView highlightedFirstNoteView = null;
	/**
	 * Static, so it survives a new activity instance; onDestroy sets it back to null.
	 */
	private static CustomDrawableView lastTuneHighlightView = null;
	/**
	 * The highlight for the most recently played note. Each ACTION_DOWN removes it before a new
	 * note is drawn, and playNoteByUser also schedules its removal after 3000 ms on a background
	 * thread; removing a view that is no longer a child leaves the layout as it is.
	 */
	private static CustomDrawableView userPlayedHighlightView = null;

	// The last note played by the user
	private Note lastPlayedUserNote = null;

	/**
	 * Assigned in onCreate; every dip-to-pixel conversion below reads its display metrics, so
	 * methods that convert must not run before onCreate.
	 */
	public Resources resources = null;
	public Context context = null;
	/**
	 * Time of the last ACTION_MOVE handled in onTouch; a move arriving within 16 ms of it makes
	 * the UI thread sleep 16 ms, which limits how fast slide notes are triggered.
	 */
	private long mLastTouchTime = 0;

	// Used for multitouch logic
	private boolean wasMultitouchOnSameString = false;

	// booleans used for Multi-touch logic
	private boolean wasAMultitouchAndSecondPointerUp = false;

	// Managers
	private HapticManager mHapticManager;
	/**
	 * Both managers are singletons obtained in onCreate. The sound manager also owns the map of
	 * every playable Note, which getNote indexes and the filter and highlight methods iterate
	 * over.
	 */
	private SoundManager soundManager;
	/**
	 * Builds the scale lists for a root note. resetScales calls initScales before reading
	 * getScalesNamesArray and getScales, so the names and the Scale objects share the same
	 * indexes.
	 */
	private ScalesManager scalesManager;

	/**
	 * Entries offered in the scale dialog. For the root "All" it holds only "All Notes"; otherwise
	 * it comes from the scales manager, and scaleNamesIdx always indexes into it.
	 */
	private static String[] scaleNames = null;
	/**
	 * Index of gameRootNote within gameRootNoteValues, used as the checked row of the root-note
	 * dialog. It is recovered with indexOf, so a saved root string that is not in the array gives
	 * -1 and no row is checked.
	 */
	private static int gameRootNotesIdx = 0;
	// These are the possible root notes
	private static String[] gameRootNoteValues = {"All", "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B" };
	/**
	 * "All" selects the chromatic scale in resetScales; any other value is passed to the scales
	 * manager as the root of the scale list.
	 */
	private static String gameRootNote = "All";
	/**
	 * The active Scale. Its notes, with octave digits removed, decide which pitch names pass the
	 * filter in populatePossibleNotesSet and highlightAllNotesInFilter.
	 */
	private static Scale scale = null;

	// Hashsets of highlighted views on the fretboard
	private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<>();
	/**
	 * Each highlight view added to fretboardLayout is also put in one of these two sets, one for
	 * the filter and one for the "Show Notes" positions, so the matching unhighlight method can
	 * remove exactly those views and then empty the set.
	 */
	private Set<CustomDrawableView> highlightAllNotesOfExpectedNotesDrawableSet = new HashSet<>();

	/**
	 * Persisted under Key_Note_Scale_Names_Idx. Every path that sets the root to "All" also forces
	 * it to 0, because the scale list then has a single entry.
	 */
	private static int scaleNamesIdx = 0;
	/**
	 * True while a result dialog is open. playNoteByUser skips displayResult while it is set, so
	 * notes played behind the dialog are recorded but not scored.
	 */
	private static boolean isResultDialogInView = false;
	/**
	 * True means the previous challenge is finished and playGame may draw a new expected note.
	 * playGame clears it after drawing; displayResult, selectFrets and selectStrings set it again.
	 */
	private static boolean hasResultDisplayed = true;
	/**
	 * bringInDefaultPrefs resets both flags to false. The play button sets isStopDesired instead
	 * of starting a game while isPlaying is true, and pause, stop, back and destroy all set
	 * isStopDesired.
	 */
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;

	// Counts the notes played in the current challenge
	private static int counterInChallenge = -1;

	// Preferences variables
    private static SharedPreferences sharedPrefs = null;
    public static boolean isInPlayAlongMode = false;
    /**
     * Read from a string preference with Integer.parseInt, so a stored value that is not a whole
     * number throws NumberFormatException inside bringInDefaultPrefs; playAlongSpeed is read the
     * same way.
     */
    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;
    /**
     * Both highlight options are loaded from preferences on every resume, and the menu's defaults
     * are used when no value is stored.
     */
    public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	/**
	 * Index into fretRangeArray. The filters use 13 as the cut: range 0 skips frets 13 and above
	 * and range 1 skips frets below 13, so fret 12 is offered only by ranges 0 and 2. Range 2
	 * passes every fret.
	 */
	private static int fretRangeIdx = 0;
	/**
	 * These three values must stay equal to the positions of the matching labels in
	 * fretRangeArray, because the dialog choice index is stored directly in fretRangeIdx.
	 */
	private static final int FRET_RANGE_TO_12 = 0;
	private static final int FRET_RANGE_FROM_12 = 1;
	private static final int FRET_RANGE_ALL = 2;
	/**
	 * The labels are compared verbatim with the second " : " field of a progress entry in
	 * onResume, and they also form part of the header text that writeScore uses as its progress
	 * key.
	 */
	private static String[] fretRangeArray = {"Frets 0-12", "Frets 12-24", "Frets 0-24"};

	// Possible next notes to be played in different challenges
	private ArrayList<Note> possibleNotes = new ArrayList<>();
	/**
	 * Seeded from the current time in onCreate; playGame uses it to pick an index into
	 * possibleNotes.
	 */
	Random random;

	/**
	 * Set by the result dialog's "Again" button. It makes playGame keep the current expectedNotes
	 * and skip drawing a new note; displayResult clears it before showing its dialog.
	 */
	private static boolean isAgainWanted = false;
	/**
	 * Session counters, stored into the progress map and zeroed by writeScore. The score shown is
	 * Math.round(100 * numberCorrect / totalNumberOfConfirms); for example, 2 of 3 gives 66.67,
	 * shown as 67%.
	 */
	private static int totalNumberOfConfirms = 0;
	private static int numberCorrect = 0;

	// Handed preferences
	public static boolean isLeftHanded = false;
	/**
	 * When false, ACTION_MOVE never plays a note on a string different from the last one played,
	 * so a slide stays on its string.
	 */
	public static boolean isSlideBetweenStrings = true;
	/**
	 * Index 0 is the high E string and index 5 the low E string. Notes number their strings 1 to
	 * 6, so the filters compare a note's string with index + 1.
	 */
	private static String[] stringNamesArray = {"E High String", "B String", "G String", "D String", "A String", "E Low String" };
	/**
	 * One flag per entry of stringNamesArray. They are persisted as userDefinedStringFlags_0 to
	 * userDefinedStringFlags_5, and a missing key reads as true, so a first run enables all six
	 * strings.
	 */
	private static boolean[] userDefinedStringFlags = new boolean[6];

	// Scale factors for the fretboard dimensions
	private static float widthFactor = .5f;
	/**
	 * Multipliers applied to the 2048 x 500 design coordinates of the fretboard.
	 * bringInDefaultPrefs overwrites both before every adjustFretboard call.
	 */
	private static float heightFactor = .5f;

	//These store the original board's dimensions which are used to scale the fretboard
	private static int fretboardImageWidth = 3902;
	private static int fretboardImageHeight = 406;

	// Indicates the current scaleTitle
	public static String scaleTitle = "C Major";
	/**
	 * Derived from scaleTitle through Note.isAFlatScale whenever the title changes.
	 */
	public static boolean isAFlatScale = false;

	// Screen Densities
	public static float DENSITY = 1.0f;

	// Locations of the strings
	public static float START_HIGH_E_1_STRING_PX = 0.f;
	/**
	 * Upper edges of the horizontal touch bands, top to bottom; getNote puts y in string n's band
	 * when it lies from that string's start up to, but not including, the next string's start.
	 * END_LOW_E_STRING_PX closes the last band. All are set in adjustFretboard.
	 */
	public static float START_B_2_STRING_PX = 0.f;
	public static float START_G_3_STRING_PX = 0.f;
	public static float START_D_4_STRING_PX = 0.f;
	public static float START_A_5_STRING_PX = 0.f;
	public static float START_LOW_E_6_STRING_PX = 0.f;
	public static float END_LOW_E_STRING_PX = 0.f;

	// Locations of the string centres
	public static float MIDDLE_HIGH_E_1_STRING_PX = 0.f;
	/**
	 * Vertical centres of the strings on the same scale as the bands. getHighlightPosition divides
	 * them by DENSITY and centres a highlight of HIGHLIGHT_HEIGHT on them.
	 */
	public static float MIDDLE_B_2_STRING_PX = 0.f;
	public static float MIDDLE_G_3_STRING_PX = 0.f;
	public static float MIDDLE_D_4_STRING_PX = 0.f;
	public static float MIDDLE_A_5_STRING_PX = 0.f;
	public static float MIDDLE_LOW_E_6_STRING_PX = 0.f;

	// Locations of the frets (px corresponds to pixels on the physical device)
	public static float START_FRET_0_PX = 0.f;
	/**
	 * Edges of the fret cells. Right-handed values rise from 0, while left-handed values fall from
	 * 2046 design units, which is why getNote flips its comparisons for left-handed players.
	 */
	public static float START_FRET_1_PX = 0.f;
	public static float START_FRET_2_PX = 0.f;
	public static float START_FRET_3_PX = 0.f;
	public static float START_FRET_4_PX = 0.f;
	public static float START_FRET_5_PX = 0.f;
	public static float START_FRET_6_PX = 0.f;
	public static float START_FRET_7_PX = 0.f;
	public static float START_FRET_8_PX = 0.f;
	public static float START_FRET_9_PX = 0.f;
	public static float START_FRET_10_PX = 0.f;
	public static float START_FRET_11_PX = 0.f;
	public static float START_FRET_12_PX = 0.f;
	public static float START_FRET_13_PX = 0.f;
	public static float START_FRET_14_PX = 0.f;
	public static float START_FRET_15_PX = 0.f;
	public static float START_FRET_16_PX = 0.f;
	public static float START_FRET_17_PX = 0.f;
	public static float START_FRET_18_PX = 0.f;
	public static float START_FRET_19_PX = 0.f;
	public static float START_FRET_20_PX = 0.f;
	public static float START_FRET_21_PX = 0.f;
	public static float START_FRET_22_PX = 0.f;
	/**
	 * Closes the last cell: touches beyond it in the fret direction fall into no cell, and getNote
	 * returns null.
	 */
	public static float END_FRET_22_PX = 0.f;

	/**
	 * Assigned only in the left-handed branch of adjustFretboard; the left-handed highlights for
	 * frets 21 and 22 read them.
	 */
	public static float START_FRET_23_PX = 0.f;
	public static float END_FRET_23_PX = 0.f;

	// Fret width and highlight dimension
	private static float FRET_WIDTH;
	/**
	 * Highlight height in pixels, 60 dip scaled by heightFactor and truncated to an int.
	 */
	private static int HIGHLIGHT_HEIGHT;
	/**
	 * Pixel size of the scaled 2048 x 500 design board, computed the same way as the fretboard
	 * layout size in adjustFretboard.
	 */
	public static int ON_MEASURE_WIDTH;
	public static int ON_MEASURE_HEIGHT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.notes_game);

		// Seeding with the clock gives a different sequence of challenges on each launch.
		random = new Random(new Date().getTime());

		resources = getResources();
		context = getApplicationContext();

		soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);
		scalesManager = ScalesManager.getInstance(this);

		headerTextView = (TextView) findViewById(R.id.headerText);

        // Runs with whatever static root note and indexes are already in memory, before
        // preferences are read; onResume reloads the preferences and calls resetScales again.
        resetScales();

		// Print the display metrics to the log
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		// Stored for the coordinate code. The fret, string and highlight calculations multiply or
		// divide by this density, so it must match the metrics used for touch conversion.
		DENSITY = metrics.density;
		float scaledDensity = metrics.scaledDensity;
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;
		float xdpi = metrics.xdpi;
		float ydpi = metrics.ydpi;
		Log.v(LOG_TAG, "Metrics densityDpi:" + densityDpi + " density:" + DENSITY
				+ " scaledDensity:" + scaledDensity + " widthPixels:"
				+ widthPixels + " heightPixels:" + heightPixels + "xdpi:" + xdpi
				+ " ydpi:" + ydpi);

		// Makes the hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Static and assigned only here. bringInDefaultPrefs and every dialog that saves a choice
		// read it, and onCreate always runs before onResume.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Don't allow device sleep
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Immersive mode is applied again on every resume and after each dialog closes.
		setImmersiveStickyMode();

		Log.v(LOG_TAG, "onResume called");

		// Looked up again on every resume because onStop strips the view tree and onStart inflates
		// a new one; references kept from before would point to detached views.
		fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
		guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
		// Only the fretboard image receives touches; onTouch ignores any view that is not an
		// ImageView.
		guitarFretboard.setOnTouchListener(this);
		headerTextView = (TextView) findViewById(R.id.headerText);

		// Get instances of strings
		stringHighE = (ImageView) findViewById(R.id.high_e_string);
		stringB = (ImageView) findViewById(R.id.b_string);
		stringG = (ImageView) findViewById(R.id.g_string);
		stringD = (ImageView) findViewById(R.id.d_string);
		stringA = (ImageView) findViewById(R.id.a_string);
		stringLowE = (ImageView) findViewById(R.id.low_e_string);

		findViewById(R.id.back_arrow_view).setOnClickListener(this);
		findViewById(R.id.play_game_button).setOnClickListener(this);
		findViewById(R.id.check_button).setOnClickListener(this);
		findViewById(R.id.choose_key_button).setOnClickListener(this);
		findViewById(R.id.scale_button).setOnClickListener(this);
		findViewById(R.id.fret_range_button).setOnClickListener(this);
		findViewById(R.id.string_range_button).setOnClickListener(this);

		seekBar = (SeekBar) findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(this);

		// The thumb drawable is made semi-transparent (alpha 128 of 255) so the fretboard preview
		// behind it stays visible.
		Drawable thumb= ResourcesCompat.getDrawable(getResources(), R.drawable.thumb, null);
		thumb.setAlpha(128);
		seekBar.setThumb(thumb);
    	seekBar.setProgress(55);

		// Tablets start from their own factors, but the bringInDefaultPrefs call that follows
		// replaces widthFactor from preferences and, on tablets, heightFactor from
		// Key_Fretboard_Height.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet) {
			widthFactor = 1.0f;
			heightFactor = 0.75f;
		}

		headerTextView.setText("Notes Game");

		bringInDefaultPrefs();

        // Extras are present when the screen is opened from a progress entry; after they are
        // handled they are cleared, so later resumes skip this block.
        Bundle arguments = getIntent().getExtras();

        if (arguments != null) {
            // The entry must have three " : " fields, scale, frets and strings, for example "C
            // Major : Frets 0-12 : G,D Strings"; with fewer fields, split[1] or split[2] throws
            // ArrayIndexOutOfBoundsException.
            String fromDividerItem = arguments.getString("LEVEL_FROM_PROGRESS");
			//Split the item again to allow setting of strings and frets
			String[] split = fromDividerItem.split(" : ");
			// The first field is either the literal "All Notes" or a scale name from the scales
			// manager.
			String scaleFromProgress = split[0];
			//Check whether its all notes or whether its a specific scale
			if (!("All Notes").equals(scaleFromProgress)) {
				//Get the root note of the selected scale
				String[] scaleSplit = scaleFromProgress.split(" ");
				// The root is the first space-separated word: "C Major" gives "C" and "F# Minor"
				// gives "F#". It must be one of gameRootNoteValues for indexOf in
				// bringInDefaultPrefs to find it.
				gameRootNote = scaleSplit[0] ;
				//Get the scales
				scalesManager.initScales(gameRootNote, false);
				//Initialise the scales
				scaleNames = scalesManager.getScalesNamesArray();
				scale = scalesManager.getScales().get(scaleNamesIdx);
				//Loop through scales array looking for selected scale
				for (int j = 0; j < scaleNames.length; j++) {
					if (scaleFromProgress.equals(scaleNames[j])) {
						scaleNamesIdx = j;
						break;
					}
				}
				scaleTitle = scaleNames[scaleNamesIdx];
				// The flat flag follows the title, so both are updated together here.
				isAFlatScale = Note.isAFlatScale(scaleTitle);
			} else {
				gameRootNote = "All";
			}

			//Save key
            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
            prefsEditor.putString("Key_Notes_Game_Root_Note", gameRootNote);
            prefsEditor.commit();

			// The "All" root has only one scale entry, so its saved index has to be 0.
			if (gameRootNote.equals("All")) {
				prefsEditor.putInt("Key_Note_Scale_Names_Idx", 0);
				prefsEditor.commit();
			} else {
				prefsEditor.putInt("Key_Note_Scale_Names_Idx", scaleNamesIdx);
				prefsEditor.commit();
			}

			//Get the value of frets
			String frets = split[1];
			//Loop through fret values
			for(int k = 0; k < fretRangeArray.length; k++) {
				String fretValueToTest = fretRangeArray[k];
				//Get the value of fretValue
				if (frets.equals(fretValueToTest)) {
					fretRangeIdx = k;
					break;
				}
			}

			//Save the fretRangeIdxKey
			prefsEditor.putInt("Key_Notes_Game_Fret_Range_Idx", fretRangeIdx);
			prefsEditor.commit();

			//Get the value of strings
			userDefinedStringFlags = new boolean[stringNamesArray.length];
			String strings = split[2];
			//replace String or Strings with nothing
			strings = strings.replace(" Strings", "");
			strings = strings.replace(" String", "");
			//Then split
			String[] stringSplit = strings.split(",");
			for (int l = 0; l < stringSplit.length; l++) {
				String stringValue = stringSplit[l];
				if (stringValue.equals("E High")) {
					userDefinedStringFlags[0] = true;
				} else if (stringValue.equals("B")){
					userDefinedStringFlags[1] = true;
				} else if (stringValue.equals("G")){
					userDefinedStringFlags[2] = true;
				} else if (stringValue.equals("D")){
					userDefinedStringFlags[3] = true;
				} else if (stringValue.equals("A")){
					userDefinedStringFlags[4] = true;
				} else if (stringValue.equals("E Low")){
					userDefinedStringFlags[5] = true;
				}
			}

			//Store into SharedPreferences
			for (int q=0; q < stringNamesArray.length; q++) {
				prefsEditor.putBoolean("userDefinedStringFlags_" + q, userDefinedStringFlags[q]);
			}
			// apply updates the in-memory preferences at once, so the bringInDefaultPrefs call
			// below reads these flags even though the disk write may still be pending.
			prefsEditor.apply();

			// The progress entry is applied once; later resumes keep the user's saved choices.
			getIntent().replaceExtras((Bundle) null);

        }

		// Order matters: reload preferences, which also calls resetScales; compute the image and
		// pixel boundaries; rebuild the scales; remove the old filter highlights; then add new
		// ones. getHighlightPosition reads the boundaries, so highlighting before adjustFretboard
		// would place views at zero.
		bringInDefaultPrefs();
		adjustFretboard();
		resetScales();
		unhighlightAllNotesInScale();
		highlightAllNotesInFilter();

    } // end onResume

	/**
	 * The layout has a width only after it has been laid out, so the scroll offset is applied
	 * again when the window gains or loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Scroll the fretboard to the seek bar position
		onProgressChanged(seekBar, seekBar.getProgress(), false);

	}

	/**
	 * The immersive sticky flag only exists from API 19, so older devices keep just the fullscreen
	 * window flag set in onCreate.
	 */
	public void setImmersiveStickyMode() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					// Hide the nav bar and status bar
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	/**
	 * Pull the user preferences set in the menu screen into the activity
	 */
	private void bringInDefaultPrefs() {

		// Reset play mode
		isPlaying = false;
		// Any game in progress is treated as stopped whenever preferences are reloaded.
		isStopDesired = false;

			// Play along mode prefs
			String strPlayAlongVolume = sharedPrefs.getString(
					"Key_Play_Along_Volume", MenuActivity.defaultVolume);
			// The volume and speed are stored as strings, so they go through Integer.parseInt, and
			// the menu's defaults apply when the keys are absent.
			playAlongVolume = Integer.parseInt(strPlayAlongVolume);

			String strPlayAlongSpeed = sharedPrefs.getString(
					"Key_Play_Along_Speed", MenuActivity.defaultSpeed);
			playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);

		// Highlighting preferences
		isHighlightFirstNoteOn = sharedPrefs.getBoolean(
				"Key_Highlight_First_Note",
				MenuActivity.defaultHighlightFirstNote);

		isHighlightAllNotesOn = sharedPrefs.getBoolean(
				"Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);

		// Guitar Type

		SoundManager.guitarType = sharedPrefs.getString("Key_Guitar",
				MenuActivity.defaultGuitar);

		// To adjust the size of fretboard
		String strFretboardWidth = sharedPrefs.getString(
				"Key_Fretboard_Width", MenuActivity.defaultFretboardWidth);
		// The width multiplier is always taken from preferences, on phones and tablets alike, and
		// it feeds every horizontal position in adjustFretboard.
		widthFactor = Float.parseFloat(strFretboardWidth);

		// Handed Preference
		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed",
				MenuActivity.defaultLeftHanded);

		// Allow sliding between strings
		isSlideBetweenStrings = sharedPrefs.getBoolean(
				"Key_Slide_Between_Strings",
				MenuActivity.defaultIsSlideBetweenStrings);

		// Root note, scale and fret range of the game
		gameRootNote = sharedPrefs.getString("Key_Notes_Game_Root_Note", MenuActivity.defaultNotesGameRootNote);
		// Recovers the dialog index from the saved root string; -1 results when the string is not
		// in gameRootNoteValues.
		gameRootNotesIdx = Arrays.asList(gameRootNoteValues).indexOf(gameRootNote);
		// Both indexes are used directly as array and list positions, in resetScales and
		// setHeaderText respectively, so stored values must be valid for the current lists.
		scaleNamesIdx = sharedPrefs.getInt("Key_Note_Scale_Names_Idx", MenuActivity.defaultNotesGameScaleNamesIdx);
		fretRangeIdx = sharedPrefs.getInt("Key_Notes_Game_Fret_Range_Idx", MenuActivity.defaultNotesGameFretRangeIdx);

		// On phones the height factor fits the 500 dip board into the screen height minus 48 dip
		// of header. For example, at density 2 and a height of 720 px: 64 + 32 = 96 px of header
		// leaves 624 px, and 500 dip is 1000 px, so the factor is 0.624. It is capped at 1.0, so
		// the board never grows beyond its design height.
		if(!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet) {

			// Calculate the height factor from the screen height less the
			// header heights
			DisplayMetrics metrics = resources.getDisplayMetrics();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);
			DENSITY = metrics.density;

			int screenHeightPixels = metrics.heightPixels;
			float appHeaderPixels = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 32,
					resources.getDisplayMetrics());
			float headerTextPixels = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 16,
					resources.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
			float heightForFretboardPixels = (float) screenHeightPixels - totalNonFretboardPixels;
			float fretboardImageHeightPixels = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 500,
					resources.getDisplayMetrics());
			// heightForFretboardPixels is already a float, so this division is a float division
			// and does not truncate.
			heightFactor = (float) heightForFretboardPixels / fretboardImageHeightPixels;
			if(heightFactor > 1.0f) {
				heightFactor = 1.0f;
			}

			Log.v(LOG_TAG, " appHeaderPixels:" + appHeaderPixels
						+ " headerTextPixels:" + headerTextPixels
						+ " totalNonFretboardPixels:" + totalNonFretboardPixels
						+ " fretboardImageHeightPixels:" + fretboardImageHeightPixels
						+ " heightForFretboardPixels:" + heightForFretboardPixels
						+ " heightFactor:" + heightFactor);
		} else {
			// Use user defined height - for 7 and 10 inch tablets
			String strFretboardHeight = sharedPrefs.getString(
					"Key_Fretboard_Height", MenuActivity.defaultFretboardHeight);
			heightFactor = Float.parseFloat(strFretboardHeight);
		}

		// Keeps the stored scale index consistent with the single "All Notes" entry that
		// resetScales builds for this root.
		if (gameRootNote.equals("All")) {
			sharedPrefs.edit();
			SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
			prefsEditor.putInt("Key_Note_Scale_Names_Idx", 0);
			prefsEditor.commit();
		}

        // Get the active strings
        userDefinedStringFlags = new boolean[stringNamesArray.length];
        for (int z=0; z < stringNamesArray.length; z++) {
            boolean currentScaleFlag = sharedPrefs.getBoolean("userDefinedStringFlags_" + z, true);
            userDefinedStringFlags[z] = currentScaleFlag;
        }

		// Brings the scale, title, header and possibleNotes in line with the values just loaded.
		resetScales();

	}

	/**
	 * Initialise the menu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing before inflating avoids duplicate items, because onPrepareOptionsMenu runs
		// every time the menu is about to be shown.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Handle menu selected
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// Each branch compares the selected item with one menu id; the method returns true in
		// every case, so the event is always treated as handled.
		if (item.getItemId() == R.id.options) {
			Log.v(LOG_TAG, "Options selected");
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		} else if (item.getItemId() == R.id.menu) {
            onBackPressed();
		}
		return true;
	}

	/**
	 * Show the help screen
	 */
	private void showHelp() {
		// Starts the scales help screen on top of this one; the game state stays in the static
		// fields.
		Intent scanIntent = new Intent(this, ScalesHelpActivity.class);
		startActivity(scanIntent);
	}

	/**
	 * Go to the settings Activity
	 */
	private void showOptions() {
		Intent scanIntent = new Intent(this, SettingsActivity.class);
		startActivity(scanIntent);
	}

	/**
	 * Play the note and highlight on the screen. If a game is running check
	 * the result
	 *
	 * @param note the activated sound/fret
	 */
	private void playNoteByUser(final Note note, final float pressureFactor,
								final boolean stopOldNote) {

		// Send the note for strumming
		Thread thread = new Thread() {

			// The sound is started on a worker thread. The string animation and the haptic effect
			// touch views, so they are posted back to the UI thread.
			public void run() {
				if (note != null) {

					soundManager.playSound(note, pressureFactor, stopOldNote);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Scale with opacity the appropriate string
							ImageView guitarStringImageView = getImageViewFromNote(note);
							scaleWithOpacityView(guitarStringImageView);
							// A haptic failure is logged and swallowed, so it cannot stop the
							// animation or the rest of the note handling.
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
		thread.start();

		// Counts notes in the current challenge; playGame sets it back to -1.
		counterInChallenge++;

		// The played position is stored as a NotesGameNote; how this HashSet treats a repeated
		// position depends on that class's equals and hashCode.
		NotesGameNote notePlayed = new NotesGameNote(note.getFretPosition(),
				note.getSoundName(), note.getDistortionSound(), note.getSteelSound(), note.getAcousticSound(),
				note.getDurationMS());

		actualNotesFound.add(notePlayed);

		// Keeps the Note object from the sound manager's map, not the copy, so onTouch can compare
		// the next touched note by identity.
		lastPlayedUserNote = note;

		// Indicate which note is being played on the screen
		if (note != null) {

			// Get the highlight dimensions from the fret position
			int[] fretLocation = note.getFretPosition();
			// A fret position array holds the fret at index 0 and the string number (1 to 6) at
			// index 1 throughout this class.
			int fret = fretLocation[0];
			int string = fretLocation[1];
			int[] highlightPosition = getHighlightPosition(fret, string);
			int x = highlightPosition[0];
			int y = highlightPosition[1];
			int width = highlightPosition[2];
			int height = highlightPosition[3];

			// The label shows the note's name under the current scale title, so the same position
			// can be labelled with a sharp or a flat depending on the scale.
			userPlayedHighlightView = new CustomDrawableView(this, x, y, width, height, note.getScaleNoteName(scaleTitle), 8, heightFactor, isLeftHanded);
			// A final copy is captured so the timer removes this particular view, even if
			// userPlayedHighlightView has meanwhile been replaced by a later note.
			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
			fretboardLayout.addView(userPlayedHighlightView);

            // sendUnhighlight sleeps, so it runs on its own thread rather than blocking the UI
            // thread for 3000 ms.
            Thread thread2 = new Thread() {

                public void run() {
                    sendUnhighlight(tobeUnhighlightedView, 3000);
                }
            };
			thread2.start();
		}

		// Every played note is scored immediately while a challenge exists and no result dialog is
		// open; displayResult either reports how many notes are still missing or ends the
		// challenge.
		if (expectedNotes != null && expectedNotes.size() >= 1 && !isResultDialogInView) {
            // Check whether actual note(s) = expected note(s)
            displayResult(false);
		}

	}

    /**
     * Splits a comma-separated list of names and returns the entry at index; for "C4,E4", index 1
     * gives "E4", and index 2 or above gives an empty string instead of throwing.
     */
    private String getNoteFromStringBuffer(StringBuffer sbNoteNames, int index) {
        String[] notesArray = sbNoteNames.toString().split(",");
        if (index >= notesArray.length)  {
            return "";
        } else {
            return notesArray[index];
        }
    }

	/**
	 * This method waits a period of time then unhighlights the view
	 *
	 * @param tobeUnhighlightedView - view to be unhighlighted
	 * @param timeMS amount of time in ms for pause before unhighlighting
	 */
	public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView, long timeMS) {
		// Allow time for user to see highlighted note
		try {
			// Blocks the calling thread for timeMS, so callers must use a worker thread; the
			// removal itself is posted to the UI thread.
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
	public void onClick(View view) {
        // Dispatches on view id. The play button acts as a stop request while isPlaying is true,
        // and the check button forces a final result even with notes still missing.
        if (view.getId() == R.id.back_arrow_view) {
			// If back button clicked
            onBackPressed();
        } else if (view.getId() == R.id.play_game_button) {
			// If the play game button clicked
			if (isPlaying) {
				isStopDesired = true;
			} else {
				// Display the quiz dialog
				playGame();
			}
        } else if (view.getId() == R.id.check_button) {
			// If the Check My Answer button clicked - display the 'check
			// result' dialogue
			displayResult(true);
        } else if (view.getId() == R.id.choose_key_button) {
			setRootNote();
        } else if (view.getId() == R.id.scale_button) {
			selectScale();
        } else if (view.getId() == R.id.fret_range_button) {
			selectFrets();
        } else if (view.getId() == R.id.string_range_button) {
			selectStrings();
        }
	}

	/**
	 * Starts or repeats a challenge: it clears old highlights and answers, draws an expected pitch
	 * name when allowed, collects all its positions within the filter, and shows the instruction
	 * dialog.
	 */
	private void playGame() {

		// Both kinds of highlight are removed, so the positions of the previous answer cannot give
		// away the next one.
		unhighlightAllNotesInScale();
		unHighlightAllNotesOfExpectedNote();

		// The expected positions are cleared only for a new challenge; after "Again",
		// isAgainWanted keeps the same set, so the player retries the same pitch.
		if(!isAgainWanted && hasResultDisplayed && expectedNotes != null) {
			expectedNotes.clear();
		}

		// The played notes are cleared on every start, so each attempt is judged only on notes
		// played after it.
		if(actualNotesFound != null) {
			actualNotesFound.clear();
		}
		counterInChallenge = -1;

		// An empty possibleNotes, for example when no note passes the filter, makes nextInt(0)
		// throw IllegalArgumentException.
		if (hasResultDisplayed && !isAgainWanted) {
			//Select a random from the possible Notes - this is the expected note
			int randValue = random.nextInt(possibleNotes.size());
			Note randomNote = possibleNotes.get(randValue);
			String randomScaleNoteName = randomNote.getScaleNoteName(scale.getTitle());
			randomNote.getSoundName();

			// Drops the last character, which is the octave digit in these names: "C#4" gives "C#"
			// and "E3" gives "E". The comparison below relies on a single-digit octave at the end.
			expectedNoteWithoutOctave = randomScaleNoteName.substring(0,randomScaleNoteName.length()-1);

			// Test each of the possible notes for the same scale note name
			// irrelevant of the octave
			for (Note possibleNote : possibleNotes) {
				String possibleScaleNoteName = possibleNote.getScaleNoteName(scale.getTitle());
				String possibleScaleNoteWithoutOctave = possibleScaleNoteName.substring(0, possibleScaleNoteName.length() - 1);
				if (possibleScaleNoteWithoutOctave.equals(expectedNoteWithoutOctave)) {
						NotesGameNote notesGameNote = new NotesGameNote(possibleNote.getFretPosition(), possibleNote.getSoundName(),
								possibleNote.getDistortionSound(), possibleNote.getSteelSound(), possibleNote.getAcousticSound(), possibleNote.getDurationMS());
						// Add the expected note to the expectedNotes set
						expectedNotes.add(notesGameNote);
				}
			}
			// Marks the challenge as open, so the next playGame keeps these notes until a result
			// has been shown.
			hasResultDisplayed = false;
		}

		View messageView = View.inflate(this, R.layout.challenge_dialog,
				null);

		// Set the dialog color
		LinearLayout dialogLayout = (LinearLayout) messageView.findViewById(R.id.dialog_layout);
		TextView view = (TextView) messageView.findViewById(R.id.title);
		TextView messageTextView = (TextView) messageView.findViewById(R.id.message);

		dialogLayout.setBackgroundColor(-26368);
		messageTextView.setText("Find " + expectedNoteWithoutOctave + " and then select 'Confirm'(\u2714)\n");

		final AlertDialog messageDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle("Find " + expectedNoteWithoutOctave).setView(messageView).create();

		messageDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
				"OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						messageDialog.dismiss();
						setImmersiveStickyMode();
					}
				});

		// An activity that is finishing cannot host a new dialog window, so the dialog is shown
		// only while it is not finishing.
		if(!this.isFinishing()) {
			messageDialog.show();
		}
	}

	/**
	 * Judges the played notes against the expected positions. It either reports progress and
	 * returns, or ends the challenge with a dialog that offers retrying, revealing the positions,
	 * or moving on. Each call counts as one go in the score.
	 */
	private void displayResult(boolean hasPressedCheck) {
		// Initialise
		String resultTitle = "";
		String displayText = "";

		// Without an open challenge there is nothing to judge, so the player is told to start one
		// and no go is counted.
		if(expectedNotes == null || expectedNotes.size() < 1) {
			Toast.makeText(NotesGameActivity.this, "You need to press 'Play Game' first", Toast.LENGTH_LONG).show();
			return;
		}

		// The count rises on every call, including the per-note calls from playNoteByUser. Three
		// correct notes for three expected positions give three goes and three correct ones, which
		// is 100%; a first note that is wrong gives one go and 0%.
		totalNumberOfConfirms++;
		// Starts false, so a check with no notes played skips the loop and falls through to the
		// final result.
		boolean isSoFarSoGood = false;

		for (NotesGameNote actual : actualNotesFound) {
			Log.v(LOG_TAG, actual.toString());
			boolean isTheActualInTheExpected = false;
			int[] actualFretPosition = actual.getFretPosition();
			// Positions are compared by array contents; any single matching expected position
			// marks this played note as valid.
			for (NotesGameNote expected : expectedNotes) {
				Log.v(LOG_TAG, expected.toString());
				int[] expectedFretPosition = expected.getFretPosition();
				if (Arrays.equals(actualFretPosition, expectedFretPosition)) {
					isTheActualInTheExpected = true;
				}
			}

			// One played note outside the expected set ends the check, so a wrong note is never
			// counted as partial progress.
			if (!isTheActualInTheExpected) {
				// If any of the actuals is not in the expected set stop checking
				isSoFarSoGood = false;
				break;
			} else {
				isSoFarSoGood = true;
			}
		}

		//If not checking if all the expected notes have been played
		if (!hasPressedCheck &&  expectedNotes.size() > actualNotesFound.size() && isSoFarSoGood) {
			int numberMissing = expectedNotes.size()-actualNotesFound.size();
			if (numberMissing == 1) {
				Toast.makeText(NotesGameActivity.this, "You are missing " + numberMissing + " note. Carry on!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(NotesGameActivity.this, "You are missing " + numberMissing + " notes. Carry on!", Toast.LENGTH_LONG).show();
			}

			// So far so good
			numberCorrect++;
			return;
		}

		// Cleared before the dialog, so that "Next" starts a new pitch; "Again" sets isAgainWanted
		// again before it calls playGame.
		isAgainWanted = false;
		isPlaying = false;

		// Display Result - this is the last note or the check button has just been pressed
		View textEntryView = View.inflate(this, R.layout.result_dialog,
				null);

		LinearLayout dialogLayout = (LinearLayout) textEntryView.findViewById(R.id.dialog_layout);
		TextView displayTextView = ((TextView) textEntryView
				.findViewById(R.id.shouldPlayText));
		TextView view = ((TextView) textEntryView
				.findViewById(R.id.actuallyPlayedText));

		int missingNoteCount = expectedNotes.size()-actualNotesFound.size();
		// Populate the copy of the expected notes
		ArrayList<Note> expectedNotesCopy = new ArrayList<>(expectedNotes);
		// Remove the expected notes that were played
		expectedNotesCopy.removeAll(actualNotesFound);

		//Calculate the number correct in this challenge
		int numberCorrectInChallange = expectedNotes.size() - (expectedNotesCopy.size());

		String missingNotesText = "";
		for (Note missingNote : expectedNotesCopy) {
			int[] fretPosition = missingNote.getFretPosition();
			String scaleName = missingNote.getScaleNoteName(scaleTitle);
			// Each missing position becomes one line: its scale note name, the string name from
			// getStringName, and its fret number.
			missingNotesText += scaleName + " " + getStringName(fretPosition[1]) + " at fret:" + fretPosition[0] + " \n";
		}

		// If all notes played correct or if some were missed
		if (numberCorrectInChallange == expectedNotes.size()) {
			resultTitle = "All Correct";
			numberCorrect++;
			dialogLayout.setBackgroundColor(-7996780);
			displayText = "You got them all correct. Adjust the scale, the number of frets or number of strings";
		} else if (numberCorrectInChallange > 0) {
			resultTitle = "Not All Correct";
			dialogLayout.setBackgroundColor(-7996780);
			displayText = "You got some correct, but missed:\n" + missingNotesText;
		} else {
			resultTitle = "Wrong";
			dialogLayout.setBackgroundColor(-2061695);
			displayText = "You missed:\n" + missingNotesText;
		}

		displayTextView.setText(displayText);
		// Stops playNoteByUser from running displayResult again until one of the dialog buttons, or
		// cancelling the dialog, clears this flag.
		isResultDialogInView = true;

		TextView rating = ((TextView) textEntryView.findViewById(R.id.numberCorrectText));
		rating.setText("Number Correct: " + numberCorrect + ".");

		TextView totalNoTexts = (TextView) textEntryView
				.findViewById(R.id.totalPlaysText);

		totalNoTexts.setText("Number of Goes:" + totalNumberOfConfirms + ".");

		TextView scoreText = (TextView) textEntryView
				.findViewById(R.id.scoreText);

		// totalNumberOfConfirms was incremented above, so it is at least 1 and the division cannot
		// be by zero; the result is rounded to the nearest whole percent.
		long score = Math.round(100.0f * numberCorrect / totalNumberOfConfirms);

		scoreText.setText("Score: " + score + "%.");

		final AlertDialog resultsDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle(resultTitle).setView(textEntryView).create();

		// "Again" keeps expectedNotes. hasResultDisplayed is set true at the end of this method,
		// but isAgainWanted stops playGame from clearing or redrawing.
		resultsDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				"Again", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {

						isResultDialogInView = false;
						resultsDialog.dismiss();
						setImmersiveStickyMode();

						// Set to ask the question again
						isAgainWanted = true;
						
						playGame();

					}
				});

		// "Show Notes" only reveals the positions of the last expected pitch; no new challenge
		// starts until the player presses Play Game.
		resultsDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
				"Show Notes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {

						isResultDialogInView = false;
						resultsDialog.dismiss();
						setImmersiveStickyMode();
						// Show the notes
						highlightAllNotesOfExpectedNote();
					}
				});

		// isAgainWanted is already false and hasResultDisplayed is true, so playGame draws a new
		// pitch.
		resultsDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				"Next", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {

						isResultDialogInView = false;
						resultsDialog.dismiss();
						setImmersiveStickyMode();

						// Move onto next challenge
						playGame();

					}
				});

		// Dismissing the dialog with back only reopens scoring; the challenge state stays as it
		// was.
		resultsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				isResultDialogInView = false;
			}
		});

		if(!this.isFinishing()) {
			resultsDialog.show();
			// The window size is set after show, once the dialog window exists, so the dialog
			// spans the screen width.
			resultsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Set to indicate the result has been displayed - so a new note
		// can be selected
		hasResultDisplayed = true;

	}

    /**
     * Maps string numbers 1 to 6 to display names; any other number gives an empty string.
     */
    private String getStringName(int stringNumber) {
        return stringNumber == 1 ? "High E String" : stringNumber == 2 ? "B String" : stringNumber == 3 ? "G String" : stringNumber == 4 ? "D String" : stringNumber == 5 ? "A String" : stringNumber == 6 ? "Low E String" :  "";
    }

	/**
	 * Shows the root notes as a single-choice list with the current root checked, and applies,
	 * redraws and saves the choice as soon as a row is tapped.
	 */
	private void setRootNote() {
		AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle("Select Root Note")
				.setSingleChoiceItems(gameRootNoteValues,
                        gameRootNotesIdx,
						new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					//Update the score
                    if (whichButton != gameRootNotesIdx) {
						// Saves the score only when the root changes, while currentHeaderText
						// still describes the old filter, because the progress key is derived from
						// it.
						writeScore();
					}
					gameRootNotesIdx = whichButton;
					gameRootNote = gameRootNoteValues[gameRootNotesIdx];

					// Rebuilds the scale list for the new root but keeps scaleNamesIdx, so the
					// scale at the same position in the new root's list is selected.
					resetScales();
					dialog.dismiss();
					unhighlightAllNotesInScale();
					highlightAllNotesInFilter();
					setImmersiveStickyMode();
					SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
					prefsEditor.putString("Key_Notes_Game_Root_Note", gameRootNote);
					prefsEditor.commit();
					// Switching to "All" also stores scale index 0, matching the one-entry list
					// from resetScales.
					if (gameRootNote.equals("All")) {
						prefsEditor = sharedPrefs.edit();
						prefsEditor.putInt("Key_Note_Scale_Names_Idx", 0);
						prefsEditor.commit();
					}
				}
			}).create();
		ad.getListView().setFastScrollEnabled(true);
		if(!this.isFinishing()) {
			ad.show();
		}

	}

	/**
	 * Reset the scales for the case where the user selects root note, scales,
	 * frets or strings
	 */
	private void resetScales() {

		// Rebuilds scaleNames, scale and the title from gameRootNote and scaleNamesIdx, then
		// refreshes the header and possibleNotes. Every filter change goes through here.
		if ("All".equals(gameRootNote)) {
			scaleNames = new String[1];
			scaleNames[0] = "All Notes";
			scale = scalesManager.getChromaticScale();
			scaleNamesIdx = 0;
		} else {
			scalesManager.initScales(gameRootNote, false);
			scaleNames = scalesManager.getScalesNamesArray();
			scale = scalesManager.getScales().get(scaleNamesIdx);
		}

		scaleTitle = scaleNames[scaleNamesIdx];
		isAFlatScale = Note.isAFlatScale(scaleTitle);

		// Updates the header, which also sets currentHeaderText, the key writeScore uses for the
		// next save.
		setHeaderText();

		populatePossibleNotesSet();

	}

	/**
	 * Opens dialog to allow user to select which scale they want to see
	 * highlighted.
	 */
	private void selectScale() {

		// Update the score
		writeScore();

		// writeScore already ran before this dialog, so opening it saves and zeroes the session
		// counters even if the choice is not changed.
		AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle("Select Notes Group")
				.setSingleChoiceItems(scaleNames, scaleNamesIdx,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// The tapped row index becomes the scale index and is persisted
								// after the board is redrawn.
								scaleNamesIdx = whichButton;
								resetScales();
								dialog.dismiss();
								unhighlightAllNotesInScale();
								highlightAllNotesInFilter();
								setImmersiveStickyMode();
								SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
								prefsEditor.putInt("Key_Note_Scale_Names_Idx", scaleNamesIdx);
								prefsEditor.commit();
							}
						}).create();
		ad.getListView().setFastScrollEnabled(true);
		ad.show();
		ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * Opens dialog to allow user to choose which frets they can see - fret 0 -
	 * 12, 12-24 or 0-24
	 */
	private void selectFrets() {

		// Marks the challenge as finished, so the next Play Game draws from the filter as it is
		// after this dialog.
		hasResultDisplayed = true;

		AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle("Select Fret Range")
				.setSingleChoiceItems(fretRangeArray, fretRangeIdx,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								// The score is saved only for an actual change, while the header
								// still names the old range.
								if (whichButton != fretRangeIdx) {
									writeScore();
								}
								fretRangeIdx = whichButton;
								resetScales();
								dialog.dismiss();
								unhighlightAllNotesInScale();
								highlightAllNotesInFilter();
								setImmersiveStickyMode();
								SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
								prefsEditor.putInt("Key_Notes_Game_Fret_Range_Idx", fretRangeIdx);
								prefsEditor.commit();
							}
						}).create();
		ad.getListView().setFastScrollEnabled(true);
		if(!this.isFinishing()) {
			ad.show();
		}

	}

	/**
	 * This method opens the dialog to allow strings to be active / inactive
	 */
	private void selectStrings() {

		// Opens a multi-choice dialog whose rows directly edit userDefinedStringFlags. The choice
		// is only saved, applied and redrawn when OK is pressed.
		Log.v(LOG_TAG, "Select Strings pressed");

		// Update the score
		writeScore();

		// As in selectFrets, the next Play Game must draw from the new string set.
		hasResultDisplayed = true;

		// The listener writes into the static flags array as boxes are toggled. "None" and "All"
		// change every flag and open the dialog again, because pressing a dialog button dismisses
		// it; the repeated writeScore call finds the counters already zero and saves nothing.
		AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
				.setTitle("Select Strings")
				.setMultiChoiceItems(stringNamesArray, userDefinedStringFlags,
				new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int whichCheckBox, boolean isChecked) {
						userDefinedStringFlags[whichCheckBox] = isChecked;
					}
				}).setNegativeButton("None", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						for (int i = 0; i < userDefinedStringFlags.length; i++) {
							userDefinedStringFlags[i] = false;
						}
						selectStrings();
					}
				}).setNeutralButton("All", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						for (int i = 0; i < userDefinedStringFlags.length; i++) {
							userDefinedStringFlags[i] = true;
						}
						selectStrings();
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					// An empty selection would leave no notes to ask about, so OK falls back to
					// the low E string, which is index 5.
					boolean noneSelected = true;
					// Check there is at least one string selected
					for (int i=0; i < userDefinedStringFlags.length; i++) {
						if (userDefinedStringFlags[i]) {
							noneSelected = false;
							break;
						}
					}
					if (noneSelected) {
						userDefinedStringFlags[5] = true; //No string is set - so set the low E string
					}

					SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
					// Stores the array length together with one boolean per string, using the same
					// keys that bringInDefaultPrefs and onResume use.
					prefsEditor.putInt("userDefinedStringFlags_length", userDefinedStringFlags.length);
					for (int i=0; i < stringNamesArray.length; i++) {
						prefsEditor.putBoolean("userDefinedStringFlags_" + i, userDefinedStringFlags[i]);
					}
					prefsEditor.apply();

					// Rebuilds possibleNotes and the header for the new strings before the
					// highlights are redrawn.
					resetScales();
					dialog.dismiss();
					unhighlightAllNotesInScale();
					highlightAllNotesInFilter();
                    }
                })
            .create();

    ad.getListView().setFastScrollEnabled(true);
		if(!this.isFinishing()) {
			ad.show();
			ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * This creates the possible notes. This is the scale, the selectable frets
	 * and active strings
	 */
	private void populatePossibleNotesSet() {

		// Rebuilds the list of positions a challenge may ask about: every note in the sound
		// manager's map whose pitch name is in the scale, whose fret is in the selected range and
		// whose string is enabled.
		if(possibleNotes != null && possibleNotes.size() > 0) {
			possibleNotes.clear();
		}

		List<Note> notes = scale.getNotes();

		// Populate the Set with the uniqueScaleNotesOctaveIndifferent
		Set<String> setNoteOctaveIndifferent = new HashSet<>();
		// Removing the digits 2 to 6 turns names such as "C#4" into "C#", so the set holds each
		// pitch name of the scale once, whatever the octave.
		for(Note note : notes) {
			String s = note.getScaleNoteName(scaleTitle);
			s = s.replace("2", "");
			s = s.replace("3", "");
			s = s.replace("4", "");
			s = s.replace("5", "");
			s = s.replace("6", "");
			setNoteOctaveIndifferent.add(s);
		}

		// Get all of the transposed notes (these are in the initialised
		// soundpool - the above notes ignore the octave)
		Iterator<Map.Entry<Integer, Note>> it = soundManager.getNotes().entrySet().iterator();
		// The sound manager's map holds every fretboard position, so each position is tested
		// against each pitch name.
		while (it.hasNext()) {
			Map.Entry<Integer, Note> pairs = it.next();
			Note note = pairs.getValue();

			String scaleNoteName = note.getScaleNoteName(scaleTitle);

			for (String s : setNoteOctaveIndifferent) {

				boolean isMatch = false;
				// Compare ignoring the octaves only
				if (s.length() == 1 && scaleNoteName.contains(s)
						&& scaleNoteName.length() == 2) {
					isMatch = true;
				} else if (s.length() == 2 && scaleNoteName.contains(s)) {
					isMatch = true;
				}
				if (isMatch) {
					// Check the note's fret and string are active
					int[] fretLocation = note.getFretPosition();
					int fret = fretLocation[0];
					// Applies the fret cut described at fretRangeIdx; continue moves on to the
					// next pitch name for this same note.
					if (fretRangeIdx == FRET_RANGE_TO_12 && fret >= 13) {
						continue;
					} else if (fretRangeIdx == FRET_RANGE_FROM_12 && fret < 13){
						continue;
					}

					Integer noteString = fretLocation[1];
					//Build the list of user selected strings
					Set<Integer> userStringsWanted = new HashSet<>();
					for (int z=0; z < userDefinedStringFlags.length; z++) {
						boolean isStringAtIdx = userDefinedStringFlags[z];
						if (isStringAtIdx) {
							userStringsWanted.add(z+1);
						}
					}
					if (userStringsWanted.contains(noteString)) {
						possibleNotes.add(note);

					}
				}
			}

		}


	}

	/**
	 * This method is to highlight all of the notes in the filter
	 */
	private void highlightAllNotesInFilter() {

		// Draws a highlight on every position that passes the same filter as
		// populatePossibleNotesSet; the two copies of the filter must stay identical, or the
		// highlights will disagree with the notes a challenge can ask for.
		List<Note> notes = scale.getNotes();

		// Populate the Set with the uniqueScaleNotesOctaveIndifferent
		Set<String> setNoteOctaveIndifferent = new HashSet<>();
		for(Note note : notes) {
			String s = note.getScaleNoteName(scaleTitle);
			s = s.replace("2", "");
			s = s.replace("3", "");
			s = s.replace("4", "");
			s = s.replace("5", "");
			s = s.replace("6", "");
			setNoteOctaveIndifferent.add(s);
		}

		// Get all of the transposed notes (these are in the initialised
		// soundpool - the above notes ignore the octave)
		Iterator<Map.Entry<Integer, Note>> it = soundManager.getNotes().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Note> pairs = it.next();
			Note note = pairs.getValue();

			String scaleNoteName = note.getScaleNoteName(scaleTitle);

			for (String s : setNoteOctaveIndifferent) {

				boolean isMatch = false;
				// Compare ignoring the octaves only
				if (s.length() == 1 && scaleNoteName.contains(s)
						&& scaleNoteName.length() == 2) {
					isMatch = true;
				} else if (s.length() == 2 && scaleNoteName.contains(s)) {
					isMatch = true;
				}
				if (isMatch) {
					// Check the note's fret and string are active
					int[] fretLocation = note.getFretPosition();
					int fret = fretLocation[0];
					if (fretRangeIdx == FRET_RANGE_TO_12 && fret >= 13) {
						continue;
					} else if (fretRangeIdx == FRET_RANGE_FROM_12 && fret < 13){
						continue;
					}

					Integer noteString = fretLocation[1];
					//Build the list of user selected strings
					Set<Integer> userStringsWanted = new HashSet<>();
					for (int z=0; z < userDefinedStringFlags.length; z++) {
						boolean isStringAtIdx = userDefinedStringFlags[z];
						if (isStringAtIdx) {
							userStringsWanted.add(z+1);
						}
					}
					if (userStringsWanted.contains(noteString)) {

						int string = fretLocation[1];
						int[] highlightPosition = getHighlightPosition(fret,
								string);
						int x = highlightPosition[0];
						int y = highlightPosition[1];
						int width = highlightPosition[2];
						int height = highlightPosition[3];

						// Each view is added to the layout and recorded in
						// highlightAllScalesDrawableSet, which is the only way
						// unhighlightAllNotesInScale can find it again.
						CustomDrawableView customDrawableView = new CustomDrawableView(this, x, y, width, height, note.getScaleNoteName(scale.getTitle()), 8, heightFactor, isLeftHanded);
						fretboardLayout.addView(customDrawableView);
						highlightAllScalesDrawableSet.add(customDrawableView);

					}
				}
			}

		}
	}

	/**
	 * This method unhighlights all of the notes in the scale
	 */
	private void unhighlightAllNotesInScale() {

		// Iterate over hashset and remove the layout objects
		Iterator<CustomDrawableView> imageViewSetIter = highlightAllScalesDrawableSet.iterator();
		// Removes every filter highlight from the layout, then empties the set, so a later call
		// has nothing left to remove.
		while (imageViewSetIter.hasNext()) {
			CustomDrawableView customDrawableView = imageViewSetIter
					.next();
			fretboardLayout.removeView(customDrawableView);
		}
		highlightAllScalesDrawableSet.clear();

	}

	/**
	 * This method highlights all of the positions of the expected note
	 */
	private void highlightAllNotesOfExpectedNote() {

		// Highlights every position of the last expected pitch within the fret range and the
		// enabled strings. The scale is not tested here; the pitch already came from the filtered
		// list.
		Iterator<Map.Entry<Integer, Note>> it = soundManager.getNotes().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Note> pairs = it.next();
			Note note = pairs.getValue();

			String scaleNoteName = note.getScaleNoteName(scaleTitle);
			// The same last-character removal as in playGame, compared with equals, so "E" never
			// matches "Eb".
			String noteNoOctave = scaleNoteName.substring(0, scaleNoteName.length()-1);

			// Compare ignoring the octaves only
			if (expectedNoteWithoutOctave.equals(noteNoOctave)) {

				// Check the note's fret and string are active
				int[] fretLocation = note.getFretPosition();
				int fret = fretLocation[0];
				if (fretRangeIdx == FRET_RANGE_TO_12 && fret >= 13) {
					continue;
				} else if (fretRangeIdx == FRET_RANGE_FROM_12 && fret < 13){
					continue;
				}

				Integer noteString = fretLocation[1];
				//Build the list of user selected strings
				Set<Integer> userStringsWanted = new HashSet<>();
				for (int z=0; z < userDefinedStringFlags.length; z++) {
					boolean isStringAtIdx = userDefinedStringFlags[z];
					if (isStringAtIdx) {
						userStringsWanted.add(z+1);
					}
				}
				if (userStringsWanted.contains(noteString)) {

					int string = fretLocation[1];
					int[] highlightPosition = getHighlightPosition(fret,
							string);
					int x = highlightPosition[0];
					int y = highlightPosition[1];
					int width = highlightPosition[2];
					int height = highlightPosition[3];

					CustomDrawableView customDrawableView = new CustomDrawableView(this, x, y, width, height, note.getScaleNoteName(scale.getTitle()), 8, heightFactor, isLeftHanded);
					fretboardLayout.addView(customDrawableView);
					highlightAllNotesOfExpectedNotesDrawableSet.add(customDrawableView);

				}
			}

		}

	}

	/**
	 * This unhighlights all the notes on the fretboard representing the
	 * expected notes
	 */
	private void unHighlightAllNotesOfExpectedNote() {

		// Iterate over hashset and remove the layout objects
		Iterator<CustomDrawableView> imageViewSetIter = highlightAllNotesOfExpectedNotesDrawableSet.iterator();
		// Removes the "Show Notes" highlights; playGame calls this before each challenge.
		while (imageViewSetIter.hasNext()) {
			CustomDrawableView customDrawableView = imageViewSetIter
					.next();
			fretboardLayout.removeView(customDrawableView);
		}
		highlightAllNotesOfExpectedNotesDrawableSet.clear();

	}

	/**
	 * This method is used for scrolling the screen right to left using the seek
	 * bar
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {

		// Scrolls by the given fraction of the distance the layout extends past the screen width.
		// For example, a layout of 4096 px on a screen of 1920 px at progress 55 of 100 scrolls to
		// 0.55 × 2176 = 1196 px after truncation.
		int max = seekBar.getMax();

		float progressRatio = (progress * 1.0f / max);

		int fretboardLayoutWidth = fretboardLayout.getWidth();

		DisplayMetrics metrics = resources.getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		float scrollToX = (progressRatio * (fretboardLayoutWidth - screenWidth));

		// Scroll the fretboard horizontally
		fretboardLayout.scrollTo((int) scrollToX, 0);
	}

	/**
	 * Set the header text to the scale, fret range and selected strings
	 */
	private void setHeaderText() {
		// Builds a header of the form "scale : fret range : strings". It runs through
		// runOnUiThread, which runs at once when the caller is already on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String stringsList = "";
				int numberOfStings = 0;
				// Flags for G and D give "G String,D String,". Removing " String" gives "G,D,";
				// trimming the trailing comma and adding the suffix gives "G,D Strings".
				for (int i = 0; i < userDefinedStringFlags.length; i++) {
					boolean isStringAtIdx = userDefinedStringFlags[i];
					if (isStringAtIdx) {
						numberOfStings++;
						stringsList = stringsList + stringNamesArray[i] + ",";
					}
				}
				// With no string enabled, neither the header nor currentHeaderText changes, so the
				// previous progress key stays in effect.
				if (numberOfStings != 0) {
					stringsList = stringsList.replace(" String", "");
					stringsList = stringsList.substring(0, stringsList.length() - 1);
					if (numberOfStings == 1) {
						stringsList = stringsList + " String";
					} else {
						stringsList = stringsList + " Strings";
					}
					currentHeaderText = scaleTitle + " : " + fretRangeArray[fretRangeIdx] + " : " + stringsList;
					headerTextView.setText(currentHeaderText);
				}
			}
		});
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Do Nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Do Nothing
	}

	/**
	 * This method is used for tracking touches on the view of the guitar
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Turns touches into notes. The first finger plays on ACTION_DOWN; a slide plays when it
		// reaches a new cell; a second finger plays unless it is on the same string at the same or
		// a lower fret; and a lifted second finger suppresses one repeat of the same note.
		int pointerIdx = event.getActionIndex();
		int action = event.getActionMasked();
		float pressureFactor = 1.0f;

		if (view instanceof ImageView) {

			if (action == MotionEvent.ACTION_DOWN) { // 0

				// Only one user highlight stays visible; a new press removes the previous one even
				// before its 3000 ms timer runs out.
				if (userPlayedHighlightView != null) {
					// Remove the note the user played from the screen
					fretboardLayout.removeView(userPlayedHighlightView);
				}

				float x = event.getX();
				float y = event.getY();
				// View pixels are passed through the dip conversion, which multiplies them by the
				// density. The boundaries include the same extra density factor, so the two match.
				// At density 2 and a width factor of 0.5, fret 1 starts at 190; a touch at 100 px
				// becomes 200 and falls in fret 1's cell.
				x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x,
						resources.getDisplayMetrics());
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y,
						resources.getDisplayMetrics());
				Note note = getNote(x, y);
				if (note == null) {
					// Returning false from ACTION_DOWN tells the framework this gesture is not
					// handled, so no MOVE events follow for it.
					return false;
				}

				// Swallows one ACTION_DOWN after a second pointer has lifted, when that touch
				// resolves to the same Note object just played. The comparison is by identity. It
				// holds because playNoteByUser stores the map's Note, not the NotesGameNote copy.
				if (wasAMultitouchAndSecondPointerUp
						&& lastPlayedUserNote == note) {
					wasAMultitouchAndSecondPointerUp = false;
					return false;
				}

				playNoteByUser(note, pressureFactor, true);

			}

			else if (event.getAction() == MotionEvent.ACTION_MOVE) { // 2
				// Throttle the rate of events
				long time = System.currentTimeMillis();
				// Makes the UI thread sleep when moves arrive less than 16 ms apart, which limits
				// how often slide notes can be triggered.
				if (event.getAction() == MotionEvent.ACTION_MOVE
						&& time - mLastTouchTime < 16L) {
					try {
						Thread.sleep(16L);
					} catch (InterruptedException e) {
					} // end catch
				}
				mLastTouchTime = time;

				float x = event.getX();
				float y = event.getY();

				x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x,
						resources.getDisplayMetrics());
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y,
						resources.getDisplayMetrics());
				// Moves use only the primary pointer's coordinates, so a slide follows the first
				// finger.
				Note note = getNote(x, y);

				boolean isAGoodNote = true;

				// A move plays only on reaching a new note: outside the board, the same sound
				// name, a different string when sliding across strings is off, or a same-string
				// slide during a two-finger hold all stop it. Sliding along low E from fret 3 to
				// fret 4 plays.
				if (note == null) {
					// Position outside the fretboard area
					isAGoodNote = false;
				} else if (note.getSoundName().equals(
						lastPlayedUserNote.getSoundName())) {
					// This is the same as the last note played - do nothing
					isAGoodNote = false;
				} else if (!isOnSameString(note)) {
					// Not sliding along the same string
					if (!isSlideBetweenStrings) {
						// If sliding between strings isn't allowed, don't play this note
						isAGoodNote = false;
					} else {
						// Play note
						isAGoodNote = true;
					}
				} else if (wasMultitouchOnSameString) {
					// Was a multitouch on the same string
					isAGoodNote = false;
				}

				if (isAGoodNote) {
					playNoteByUser(note, 1.0f, true);
				}

			} else if (action == MotionEvent.ACTION_POINTER_DOWN) { // 5
				// getX and getY take a pointer index, so the index of the finger that went down is
				// passed. An index outside the current range is consumed without playing anything.
				if (pointerIdx >= event.getPointerCount()) {
					return true;
				}

				// The new finger's own coordinates are used here, not the primary pointer's, and
				// they are converted the same way as for ACTION_DOWN.
				float x = event.getX(pointerIdx);
				float y = event.getY(pointerIdx);

				x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x,
						resources.getDisplayMetrics());
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y,
						resources.getDisplayMetrics());
				Note note = getNote(x, y);
				if (note == null) {
					return false;
				}

				// Holding fret 5 on G and adding a finger at fret 3 on G plays nothing, while
				// adding it at fret 7 plays the note and marks the hold as being on one string.
				if (isOnSameStringAndLowerFret(note)) {
					// If pointer down is on the same string and at a lower fret
					// don't play the note.
					return false;

				}

				if (isOnSameString(note)) {
					wasMultitouchOnSameString = true;
				}

				playNoteByUser(note, pressureFactor, true);

				// A new second finger cancels any pending suppression left from an earlier lift.
				wasAMultitouchAndSecondPointerUp = false;

			} else if (action == MotionEvent.ACTION_POINTER_UP) { // 6

				// Arms the check in ACTION_DOWN that ignores one press of the same note, and lets
				// same-string slides play again.
				wasAMultitouchAndSecondPointerUp = true;
				wasMultitouchOnSameString = false;

			}
		}
		// Consumes every other event, so MOVE events for the gesture keep arriving.
		return true;

	}

	/**
	 * Determine whether the last two notes played were on the same string
	 *
	 * @param note the note being played
	 * @return whether the last two notes were on the same string
	 */
	private boolean isOnSameString(Note note) {

		// Without a previous note it returns false, so a note is never treated as being on the
		// same string as nothing.
		boolean isSameString = false;
		int[] fretPosition = note.getFretPosition();
		int string = fretPosition[1];

		if (lastPlayedUserNote != null) {
			int[] lastPlayedNoteFretPosition = lastPlayedUserNote
					.getFretPosition();
			int lastNoteString = lastPlayedNoteFretPosition[1];
			if (lastNoteString == string) {
				isSameString = true;
			}
		}

		return isSameString;
	}

	/**
	 * Check whether the last two notes played were on the same string and also
	 * whether the second pressed fret was an equal or lower fret
	 *
	 * @param note the note being played
	 * @return whether the last two notes were on the same string and the
	 *         fret was equal or lower
	 */
	private boolean isOnSameStringAndLowerFret(Note note) {

		// True only when both notes share a string and the new fret is equal to or lower than the
		// previous one; with no previous note the result is false.
		boolean isSameStringAndLowerFret = false;
		int[] fretPosition = note.getFretPosition();
		int string = fretPosition[1];
		int fret = fretPosition[0];

		if (lastPlayedUserNote != null) {
			// Compare with the fret position of the last played note
			int[] lastPlayedNoteFretPosition = lastPlayedUserNote
					.getFretPosition();
			int lastNoteString = lastPlayedNoteFretPosition[1];
			int lastNoteFret = lastPlayedNoteFretPosition[0];
			if (lastNoteString == string) {
				if (fret <= lastNoteFret) {
					isSameStringAndLowerFret = true;
				}
			}
		}

		return isSameStringAndLowerFret;
	}

	/**
	 * This method calculates and returns the note from the x and y positions
	 * thrown out by the touch event that occurred.
	 *
	 * @param x the x coordinate of the touch point
	 * @param y the y coordinate of the touch point
	 * @return the note clicked or touched
	 */
	private Note getNote(float x, float y) {

		// Finds the band that contains y, then the cell that contains x, and reads that position's
		// Note from the sound manager's map. Each string row reads consecutive keys for frets 1 to
		// 22 and a separate key for the open cell. Both hands use the same keys, and only the x
		// comparisons differ.
		Note note = null;

		if (isLeftHanded) {

			// Frets are counted from the right hand side of the fretboard
			if (y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) {

				// Left-handed cells run from a higher edge down to a lower one, so the upper bound
				// is inclusive and the lower bound exclusive: a touch exactly on START_FRET_1_PX
				// counts as fret 0 here.
				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
					note = soundManager.getNotes().get(138);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
					note = soundManager.getNotes().get(111);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
					note = soundManager.getNotes().get(112);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = soundManager.getNotes().get(113);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = soundManager.getNotes().get(114);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = soundManager.getNotes().get(115);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = soundManager.getNotes().get(116);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = soundManager.getNotes().get(117);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = soundManager.getNotes().get(118);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = soundManager.getNotes().get(119);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = soundManager.getNotes().get(120);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = soundManager.getNotes().get(121);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = soundManager.getNotes().get(122);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = soundManager.getNotes().get(123);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = soundManager.getNotes().get(124);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = soundManager.getNotes().get(125);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = soundManager.getNotes().get(126);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = soundManager.getNotes().get(127);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = soundManager.getNotes().get(128);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = soundManager.getNotes().get(129);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = soundManager.getNotes().get(130);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = soundManager.getNotes().get(131);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = soundManager.getNotes().get(132);
				}

			} else if (y >= START_B_2_STRING_PX
					&& y < START_G_3_STRING_PX) {

				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
					note = soundManager.getNotes().get(137);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
					note = soundManager.getNotes().get(89);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
					note = soundManager.getNotes().get(90);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = soundManager.getNotes().get(91);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = soundManager.getNotes().get(92);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = soundManager.getNotes().get(93);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = soundManager.getNotes().get(94);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = soundManager.getNotes().get(95);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = soundManager.getNotes().get(96);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = soundManager.getNotes().get(97);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = soundManager.getNotes().get(98);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = soundManager.getNotes().get(99);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = soundManager.getNotes().get(100);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = soundManager.getNotes().get(101);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = soundManager.getNotes().get(102);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = soundManager.getNotes().get(103);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = soundManager.getNotes().get(104);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = soundManager.getNotes().get(105);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = soundManager.getNotes().get(106);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = soundManager.getNotes().get(107);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = soundManager.getNotes().get(108);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = soundManager.getNotes().get(109);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = soundManager.getNotes().get(110);
				}

			} else if (y >= START_G_3_STRING_PX
					&& y < START_D_4_STRING_PX) {

				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
					note = soundManager.getNotes().get(136);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
					note = soundManager.getNotes().get(67);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
					note = soundManager.getNotes().get(68);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = soundManager.getNotes().get(69);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = soundManager.getNotes().get(70);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = soundManager.getNotes().get(71);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = soundManager.getNotes().get(72);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = soundManager.getNotes().get(73);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = soundManager.getNotes().get(74);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = soundManager.getNotes().get(75);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = soundManager.getNotes().get(76);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = soundManager.getNotes().get(77);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = soundManager.getNotes().get(78);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = soundManager.getNotes().get(79);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = soundManager.getNotes().get(80);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = soundManager.getNotes().get(81);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = soundManager.getNotes().get(82);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = soundManager.getNotes().get(83);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = soundManager.getNotes().get(84);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = soundManager.getNotes().get(85);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = soundManager.getNotes().get(86);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = soundManager.getNotes().get(87);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = soundManager.getNotes().get(88);
				}

			} else if (y >= START_D_4_STRING_PX
					&& y < START_A_5_STRING_PX) {

				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
					note = soundManager.getNotes().get(135);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
					note = soundManager.getNotes().get(45);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
					note = soundManager.getNotes().get(46);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = soundManager.getNotes().get(47);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = soundManager.getNotes().get(48);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = soundManager.getNotes().get(49);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = soundManager.getNotes().get(50);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = soundManager.getNotes().get(51);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = soundManager.getNotes().get(52);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = soundManager.getNotes().get(53);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = soundManager.getNotes().get(54);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = soundManager.getNotes().get(55);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = soundManager.getNotes().get(56);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = soundManager.getNotes().get(57);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = soundManager.getNotes().get(58);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = soundManager.getNotes().get(59);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = soundManager.getNotes().get(60);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = soundManager.getNotes().get(61);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = soundManager.getNotes().get(62);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = soundManager.getNotes().get(63);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = soundManager.getNotes().get(64);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = soundManager.getNotes().get(65);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = soundManager.getNotes().get(66);
				}

			} else if (y >= START_A_5_STRING_PX
					&& y < START_LOW_E_6_STRING_PX) {

				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
					note = soundManager.getNotes().get(134);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
					note = soundManager.getNotes().get(23);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
					note = soundManager.getNotes().get(24);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = soundManager.getNotes().get(25);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = soundManager.getNotes().get(26);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = soundManager.getNotes().get(27);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = soundManager.getNotes().get(28);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = soundManager.getNotes().get(29);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = soundManager.getNotes().get(30);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = soundManager.getNotes().get(31);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = soundManager.getNotes().get(32);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = soundManager.getNotes().get(33);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = soundManager.getNotes().get(34);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = soundManager.getNotes().get(35);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = soundManager.getNotes().get(36);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = soundManager.getNotes().get(37);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = soundManager.getNotes().get(38);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = soundManager.getNotes().get(39);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = soundManager.getNotes().get(40);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = soundManager.getNotes().get(41);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = soundManager.getNotes().get(42);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = soundManager.getNotes().get(43);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = soundManager.getNotes().get(44);
				}
			} else if (y >= START_LOW_E_6_STRING_PX
					&& y < END_LOW_E_STRING_PX) {

				if (x <= START_FRET_0_PX && x > START_FRET_1_PX) {
					note = soundManager.getNotes().get(133);
				} else if (x <= START_FRET_1_PX && x > START_FRET_2_PX) {
					note = soundManager.getNotes().get(1);
				} else if (x <= START_FRET_2_PX && x > START_FRET_3_PX) {
					note = soundManager.getNotes().get(2);
				} else if (x <= START_FRET_3_PX && x > START_FRET_4_PX) {
					note = soundManager.getNotes().get(3);
				} else if (x <= START_FRET_4_PX && x > START_FRET_5_PX) {
					note = soundManager.getNotes().get(4);
				} else if (x <= START_FRET_5_PX && x > START_FRET_6_PX) {
					note = soundManager.getNotes().get(5);
				} else if (x <= START_FRET_6_PX && x > START_FRET_7_PX) {
					note = soundManager.getNotes().get(6);
				} else if (x <= START_FRET_7_PX && x > START_FRET_8_PX) {
					note = soundManager.getNotes().get(7);
				} else if (x <= START_FRET_8_PX && x > START_FRET_9_PX) {
					note = soundManager.getNotes().get(8);
				} else if (x <= START_FRET_9_PX && x > START_FRET_10_PX) {
					note = soundManager.getNotes().get(9);
				} else if (x <= START_FRET_10_PX && x > START_FRET_11_PX) {
					note = soundManager.getNotes().get(10);
				} else if (x <= START_FRET_11_PX && x > START_FRET_12_PX) {
					note = soundManager.getNotes().get(11);
				} else if (x <= START_FRET_12_PX && x > START_FRET_13_PX) {
					note = soundManager.getNotes().get(12);
				} else if (x <= START_FRET_13_PX && x > START_FRET_14_PX) {
					note = soundManager.getNotes().get(13);
				} else if (x <= START_FRET_14_PX && x > START_FRET_15_PX) {
					note = soundManager.getNotes().get(14);
				} else if (x <= START_FRET_15_PX && x > START_FRET_16_PX) {
					note = soundManager.getNotes().get(15);
				} else if (x <= START_FRET_16_PX && x > START_FRET_17_PX) {
					note = soundManager.getNotes().get(16);
				} else if (x <= START_FRET_17_PX && x > START_FRET_18_PX) {
					note = soundManager.getNotes().get(17);
				} else if (x <= START_FRET_18_PX && x > START_FRET_19_PX) {
					note = soundManager.getNotes().get(18);
				} else if (x <= START_FRET_19_PX && x > START_FRET_20_PX) {
					note = soundManager.getNotes().get(19);
				} else if (x <= START_FRET_20_PX && x > START_FRET_21_PX) {
					note = soundManager.getNotes().get(20);
				} else if (x <= START_FRET_21_PX && x > START_FRET_22_PX) {
					note = soundManager.getNotes().get(21);
				} else if (x <= START_FRET_22_PX && x > END_FRET_22_PX) {
					note = soundManager.getNotes().get(22);
				}
			}

		} else {
			// Right-handed cells include their lower edge and exclude the upper one: a touch
			// exactly on START_FRET_1_PX is fret 1. A y outside every band leaves the result null.
			if (y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) {

				if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
					note = soundManager.getNotes().get(138);
				} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
					note = soundManager.getNotes().get(111);
				} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
					note = soundManager.getNotes().get(112);
				} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
					note = soundManager.getNotes().get(113);
				} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
					note = soundManager.getNotes().get(114);
				} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
					note = soundManager.getNotes().get(115);
				} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
					note = soundManager.getNotes().get(116);
				} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
					note = soundManager.getNotes().get(117);
				} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
					note = soundManager.getNotes().get(118);
				} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
					note = soundManager.getNotes().get(119);
				} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
					note = soundManager.getNotes().get(120);
				} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
					note = soundManager.getNotes().get(121);
				} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
					note = soundManager.getNotes().get(122);
				} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
					note = soundManager.getNotes().get(123);
				} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
					note = soundManager.getNotes().get(124);
				} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
					note = soundManager.getNotes().get(125);
				} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
					note = soundManager.getNotes().get(126);
				} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
					note = soundManager.getNotes().get(127);
				} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
					note = soundManager.getNotes().get(128);
				} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
					note = soundManager.getNotes().get(129);
				} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
					note = soundManager.getNotes().get(130);
				} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
					note = soundManager.getNotes().get(131);
				} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
					// Beyond END_FRET_22_PX no branch matches, so touches past the last cell
					// return null, as does any key missing from the map.
					note = soundManager.getNotes().get(132);
				}

			} else if (y >= START_B_2_STRING_PX
					&& y < START_G_3_STRING_PX) {

				if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
					note = soundManager.getNotes().get(137);
				} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
					note = soundManager.getNotes().get(89);
				} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
					note = soundManager.getNotes().get(90);
				} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
					note = soundManager.getNotes().get(91);
				} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
					note = soundManager.getNotes().get(92);
				} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
					note = soundManager.getNotes().get(93);
				} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
					note = soundManager.getNotes().get(94);
				} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
					note = soundManager.getNotes().get(95);
				} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
					note = soundManager.getNotes().get(96);
				} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
					note = soundManager.getNotes().get(97);
				} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
					note = soundManager.getNotes().get(98);
				} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
					note = soundManager.getNotes().get(99);
				} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
					note = soundManager.getNotes().get(100);
				} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
					note = soundManager.getNotes().get(101);
				} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
					note = soundManager.getNotes().get(102);
				} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
					note = soundManager.getNotes().get(103);
				} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
					note = soundManager.getNotes().get(104);
				} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
					note = soundManager.getNotes().get(105);
				} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
					note = soundManager.getNotes().get(106);
				} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
					note = soundManager.getNotes().get(107);
				} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
					note = soundManager.getNotes().get(108);
				} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
					note = soundManager.getNotes().get(109);
				} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
					note = soundManager.getNotes().get(110);
				}

			} else if (y >= START_G_3_STRING_PX
					&& y < START_D_4_STRING_PX) {

				if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
					note = soundManager.getNotes().get(136);
				} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
					note = soundManager.getNotes().get(67);
				} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
					note = soundManager.getNotes().get(68);
				} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
					note = soundManager.getNotes().get(69);
				} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
					note = soundManager.getNotes().get(70);
				} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
					note = soundManager.getNotes().get(71);
				} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
					note = soundManager.getNotes().get(72);
				} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
					note = soundManager.getNotes().get(73);
				} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
					note = soundManager.getNotes().get(74);
				} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
					note = soundManager.getNotes().get(75);
				} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
					note = soundManager.getNotes().get(76);
				} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
					note = soundManager.getNotes().get(77);
				} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
					note = soundManager.getNotes().get(78);
				} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
					note = soundManager.getNotes().get(79);
				} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
					note = soundManager.getNotes().get(80);
				} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
					note = soundManager.getNotes().get(81);
				} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
					note = soundManager.getNotes().get(82);
				} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
					note = soundManager.getNotes().get(83);
				} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
					note = soundManager.getNotes().get(84);
				} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
					note = soundManager.getNotes().get(85);
				} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
					note = soundManager.getNotes().get(86);
				} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
					note = soundManager.getNotes().get(87);
				} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
					note = soundManager.getNotes().get(88);
				}

			} else if (y >= START_D_4_STRING_PX
					&& y < START_A_5_STRING_PX) {

				if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
					note = soundManager.getNotes().get(135);
				} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
					note = soundManager.getNotes().get(45);
				} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
					note = soundManager.getNotes().get(46);
				} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
					note = soundManager.getNotes().get(47);
				} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
					note = soundManager.getNotes().get(48);
				} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
					note = soundManager.getNotes().get(49);
				} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
					note = soundManager.getNotes().get(50);
				} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
					note = soundManager.getNotes().get(51);
				} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
					note = soundManager.getNotes().get(52);
				} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
					note = soundManager.getNotes().get(53);
				} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
					note = soundManager.getNotes().get(54);
				} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
					note = soundManager.getNotes().get(55);
				} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
					note = soundManager.getNotes().get(56);
				} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
					note = soundManager.getNotes().get(57);
				} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
					note = soundManager.getNotes().get(58);
				} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
					note = soundManager.getNotes().get(59);
				} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
					note = soundManager.getNotes().get(60);
				} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
					note = soundManager.getNotes().get(61);
				} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
					note = soundManager.getNotes().get(62);
				} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
					note = soundManager.getNotes().get(63);
				} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
					note = soundManager.getNotes().get(64);
				} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
					note = soundManager.getNotes().get(65);
				} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
					note = soundManager.getNotes().get(66);
				}

			} else if (y >= START_A_5_STRING_PX
					&& y < START_LOW_E_6_STRING_PX) {

				if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
					note = soundManager.getNotes().get(134);
				} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
					note = soundManager.getNotes().get(23);
				} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
					note = soundManager.getNotes().get(24);
				} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
					note = soundManager.getNotes().get(25);
				} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
					note = soundManager.getNotes().get(26);
				} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
					note = soundManager.getNotes().get(27);
				} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
					note = soundManager.getNotes().get(28);
				} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
					note = soundManager.getNotes().get(29);
				} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
					note = soundManager.getNotes().get(30);
				} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
					note = soundManager.getNotes().get(31);
				} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
					note = soundManager.getNotes().get(32);
				} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
					note = soundManager.getNotes().get(33);
				} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
					note = soundManager.getNotes().get(34);
				} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
					note = soundManager.getNotes().get(35);
				} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
					note = soundManager.getNotes().get(36);
				} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
					note = soundManager.getNotes().get(37);
				} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
					note = soundManager.getNotes().get(38);
				} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
					note = soundManager.getNotes().get(39);
				} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
					note = soundManager.getNotes().get(40);
				} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
					note = soundManager.getNotes().get(41);
				} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
					note = soundManager.getNotes().get(42);
				} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
					note = soundManager.getNotes().get(43);
				} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
					note = soundManager.getNotes().get(44);
				}
			} else if (y >= START_LOW_E_6_STRING_PX
					&& y < END_LOW_E_STRING_PX) {

				if (x >= START_FRET_0_PX && x < START_FRET_1_PX) {
					note = soundManager.getNotes().get(133);
				} else if (x >= START_FRET_1_PX && x < START_FRET_2_PX) {
					note = soundManager.getNotes().get(1);
				} else if (x >= START_FRET_2_PX && x < START_FRET_3_PX) {
					note = soundManager.getNotes().get(2);
				} else if (x >= START_FRET_3_PX && x < START_FRET_4_PX) {
					note = soundManager.getNotes().get(3);
				} else if (x >= START_FRET_4_PX && x < START_FRET_5_PX) {
					note = soundManager.getNotes().get(4);
				} else if (x >= START_FRET_5_PX && x < START_FRET_6_PX) {
					note = soundManager.getNotes().get(5);
				} else if (x >= START_FRET_6_PX && x < START_FRET_7_PX) {
					note = soundManager.getNotes().get(6);
				} else if (x >= START_FRET_7_PX && x < START_FRET_8_PX) {
					note = soundManager.getNotes().get(7);
				} else if (x >= START_FRET_8_PX && x < START_FRET_9_PX) {
					note = soundManager.getNotes().get(8);
				} else if (x >= START_FRET_9_PX && x < START_FRET_10_PX) {
					note = soundManager.getNotes().get(9);
				} else if (x >= START_FRET_10_PX && x < START_FRET_11_PX) {
					note = soundManager.getNotes().get(10);
				} else if (x >= START_FRET_11_PX && x < START_FRET_12_PX) {
					note = soundManager.getNotes().get(11);
				} else if (x >= START_FRET_12_PX && x < START_FRET_13_PX) {
					note = soundManager.getNotes().get(12);
				} else if (x >= START_FRET_13_PX && x < START_FRET_14_PX) {
					note = soundManager.getNotes().get(13);
				} else if (x >= START_FRET_14_PX && x < START_FRET_15_PX) {
					note = soundManager.getNotes().get(14);
				} else if (x >= START_FRET_15_PX && x < START_FRET_16_PX) {
					note = soundManager.getNotes().get(15);
				} else if (x >= START_FRET_16_PX && x < START_FRET_17_PX) {
					note = soundManager.getNotes().get(16);
				} else if (x >= START_FRET_17_PX && x < START_FRET_18_PX) {
					note = soundManager.getNotes().get(17);
				} else if (x >= START_FRET_18_PX && x < START_FRET_19_PX) {
					note = soundManager.getNotes().get(18);
				} else if (x >= START_FRET_19_PX && x < START_FRET_20_PX) {
					note = soundManager.getNotes().get(19);
				} else if (x >= START_FRET_20_PX && x < START_FRET_21_PX) {
					note = soundManager.getNotes().get(20);
				} else if (x >= START_FRET_21_PX && x < START_FRET_22_PX) {
					note = soundManager.getNotes().get(21);
				} else if (x >= START_FRET_22_PX && x < END_FRET_22_PX) {
					note = soundManager.getNotes().get(22);
				}
			}

		}

		return note;
	}

	/**
	 * This is only included for debugging purposes and shows which position of
	 * which finger and the location on the fretboard touched. Shows all samples
	 *
	 * @param ev - MotionEvent
	 */
	void printSamples(MotionEvent ev) {
		// Logs every batched historical sample for each pointer, followed by the current sample,
		// for the event passed in.
		final int historySize = ev.getHistorySize();
		final int pointerCount = ev.getPointerCount();
		Log.v(LOG_TAG, "ps historicalSize:" + historySize);
		for (int h = 0; h < historySize; h++) {
			Log.v(LOG_TAG, "ps At historical time:"
					+ ev.getHistoricalEventTime(h));
			for (int p = 0; p < pointerCount; p++) {
				Log.v(LOG_TAG, "ps pointer pointerId:" + ev.getPointerId(p)
						+ " historicalX:" + ev.getHistoricalX(p, h)
						+ " historicalY:" + ev.getHistoricalY(p, h));
			}
		}

		Log.v(LOG_TAG, "At event time:" + ev.getEventTime());
		for (int p = 0; p < pointerCount; p++) {
			Log.v(LOG_TAG, "ps pointer pointerId:" + ev.getPointerId(p) + " X:"
					+ ev.getX(p) + " Y:" + ev.getY(p));
		}
	}

	/**
	 * This method converts the fret and string positions to the coords of the
	 * highlight on the fretboard
	 *
	 * @param fret the clicked fret
	 * @param string the clicked string
	 * @return the x, y, width and height of highlight to be drawn on screen
	 */
	private int[] getHighlightPosition(int fret, int string) {

		// Converts a fret and string into the pixel rectangle of a highlight: x, y, width and
		// height, in that order. A fret outside 0 to 22 or a string outside 1 to 6 leaves the
		// matching values at 0.
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		if (string == 1) { // High E String
			// Dividing by DENSITY removes the extra density factor in the stored centre. At
			// density 2 and height factor 0.5, low E's centre of 912 becomes 456 px, and a
			// highlight 60 px high starts at y = 426.
			y = (Float.valueOf(MIDDLE_HIGH_E_1_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2));
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 2) { // B String
			y = (Float.valueOf(MIDDLE_B_2_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2));
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 3) { // G String
			y = (Float.valueOf(MIDDLE_G_3_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2));
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 4) { // D String
			y = (Float.valueOf(MIDDLE_D_4_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2));
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 5) { // A String
			y = (Float.valueOf(MIDDLE_A_5_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2));
			height = HIGHLIGHT_HEIGHT;
		} else if (string == 6) { // Low E String
			y = (Float.valueOf(MIDDLE_LOW_E_6_STRING_PX / DENSITY).intValue() - (HIGHLIGHT_HEIGHT / 2));
			height = HIGHLIGHT_HEIGHT;
		}

		if (isLeftHanded) {
			if (fret == 0) {

				// Left-handed cells fall towards lower x, so the formula simplifies to the cell's
				// left edge, START_FRET_1_PX / DENSITY, minus the fret width, plus 5 px for the
				// open cell; the width is the cell span.
				x = Float.valueOf((START_FRET_2_PX / DENSITY)
						- (FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX
						/ DENSITY)) + 5).intValue();
				width = Float.valueOf((START_FRET_0_PX / DENSITY - START_FRET_1_PX
						/ DENSITY)).intValue();

			} else if (fret == 1) {

				x = Float.valueOf((START_FRET_3_PX / DENSITY)
						- (FRET_WIDTH
						+ (START_FRET_3_PX / DENSITY - START_FRET_2_PX / DENSITY))).intValue();

				width = Float.valueOf(START_FRET_1_PX / DENSITY - START_FRET_2_PX
						/ DENSITY).intValue();

			} else if (fret == 2) {

				x = Float.valueOf(
						(START_FRET_4_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_2_PX / DENSITY - START_FRET_3_PX
						/ DENSITY).intValue();

			} else if (fret == 3) {

				x = Float.valueOf(
						(START_FRET_5_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_3_PX / DENSITY - START_FRET_4_PX
						/ DENSITY).intValue();

			} else if (fret == 4) {

				x = Float.valueOf(
						(START_FRET_6_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_4_PX / DENSITY - START_FRET_5_PX
						/ DENSITY).intValue();

			} else if (fret == 5) {

				x = Float.valueOf(
						(START_FRET_7_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_5_PX / DENSITY - START_FRET_6_PX
						/ DENSITY).intValue();

			} else if (fret == 6) {

				x = Float.valueOf(
						(START_FRET_8_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_6_PX / DENSITY - START_FRET_7_PX
						/ DENSITY).intValue();

			} else if (fret == 7) {

				x = Float.valueOf(
						(START_FRET_9_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_7_PX / DENSITY - START_FRET_8_PX
						/ DENSITY).intValue();

			} else if (fret == 8) {

				x = Float.valueOf(
						(START_FRET_10_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_8_PX / DENSITY - START_FRET_9_PX
						/ DENSITY).intValue();

			} else if (fret == 9) {

				x = Float.valueOf(
						(START_FRET_11_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_9_PX / DENSITY - START_FRET_10_PX
						/ DENSITY).intValue();

			} else if (fret == 10) {

				x = Float.valueOf(
						(START_FRET_12_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_10_PX / DENSITY - START_FRET_11_PX
						/ DENSITY).intValue();

			} else if (fret == 11) {

				x = Float.valueOf(
						(START_FRET_13_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_11_PX / DENSITY - START_FRET_12_PX
						/ DENSITY).intValue();

			} else if (fret == 12) {

				x = Float.valueOf(
						(START_FRET_14_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_12_PX / DENSITY - START_FRET_13_PX
						/ DENSITY).intValue();

			} else if (fret == 13) {

				x = Float.valueOf(
						(START_FRET_15_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_13_PX / DENSITY - START_FRET_14_PX
						/ DENSITY).intValue();

			} else if (fret == 14) {

				x = Float.valueOf(
						(START_FRET_16_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_14_PX / DENSITY - START_FRET_15_PX
						/ DENSITY).intValue();

			} else if (fret == 15) {

				x = Float.valueOf(
						(START_FRET_17_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_15_PX / DENSITY - START_FRET_16_PX
						/ DENSITY).intValue();

			} else if (fret == 16) {

				x = Float.valueOf(
						(START_FRET_18_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_16_PX / DENSITY - START_FRET_17_PX
						/ DENSITY).intValue();

			} else if (fret == 17) {

				x = Float.valueOf(
						(START_FRET_19_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_17_PX / DENSITY - START_FRET_18_PX
						/ DENSITY).intValue();

			} else if (fret == 18) {

				x = Float.valueOf(
						(START_FRET_20_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_18_PX / DENSITY - START_FRET_19_PX
						/ DENSITY).intValue();

			} else if (fret == 19) {

				x = Float.valueOf(
						(START_FRET_21_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_19_PX / DENSITY - START_FRET_20_PX
						/ DENSITY) .intValue();

			} else if (fret == 20) {

				x = Float.valueOf(
						(START_FRET_22_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_20_PX / DENSITY - START_FRET_21_PX
						/ DENSITY).intValue();

			} else if (fret == 21) {

				// Fret 21 reads START_FRET_23_PX, and fret 22 places its highlight at
				// START_FRET_23_PX, which is why the left-handed branch of adjustFretboard sets
				// the two extra fret-23 values.
				x = Float.valueOf(
						(START_FRET_23_PX / DENSITY)
								- (FRET_WIDTH + (START_FRET_23_PX / DENSITY - START_FRET_22_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_21_PX / DENSITY - START_FRET_22_PX
						/ DENSITY).intValue();

			} else if (fret == 22) {

				x = Float.valueOf(
						(END_FRET_23_PX / DENSITY)
								- (END_FRET_23_PX / DENSITY - START_FRET_23_PX
								/ DENSITY)).intValue();
				width = Float.valueOf(START_FRET_22_PX / DENSITY - START_FRET_23_PX
						/ DENSITY).intValue();
			}

		} else {

			if (fret == 0) {

				// The expression simplifies to the cell's start minus the fret width. For example,
				// the electric fret 1 at density 2 and width factor 0.5 gives 95 − 8 = 87 px with
				// a width of 145 px. The open cell is drawn at 90% of its width.
				x = Float.valueOf(
						START_FRET_1_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_1_PX / DENSITY - START_FRET_0_PX
								/ DENSITY))).intValue();
				width = Float.valueOf((START_FRET_1_PX / DENSITY - START_FRET_0_PX
						/ DENSITY) * (0.9f)).intValue();

			} else if (fret == 1) {

				x = Float.valueOf(
						START_FRET_2_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_2_PX / DENSITY - START_FRET_1_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_2_PX / DENSITY - START_FRET_1_PX
						/ DENSITY).intValue();

			} else if (fret == 2) {

				x = Float.valueOf(
						START_FRET_3_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_3_PX / DENSITY - START_FRET_2_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_3_PX / DENSITY - START_FRET_2_PX
						/ DENSITY).intValue();

			} else if (fret == 3) {

				x = Float.valueOf(
						START_FRET_4_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_4_PX / DENSITY - START_FRET_3_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_4_PX / DENSITY - START_FRET_3_PX
						/ DENSITY).intValue();

			} else if (fret == 4) {

				x = Float.valueOf(
						START_FRET_5_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_5_PX / DENSITY - START_FRET_4_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_5_PX / DENSITY - START_FRET_4_PX
						/ DENSITY).intValue();

			} else if (fret == 5) {

				x = Float.valueOf(
						START_FRET_6_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_6_PX / DENSITY - START_FRET_5_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_6_PX / DENSITY - START_FRET_5_PX
						/ DENSITY).intValue();

			} else if (fret == 6) {

				x = Float.valueOf(
						START_FRET_7_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_7_PX / DENSITY - START_FRET_6_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_7_PX / DENSITY - START_FRET_6_PX
						/ DENSITY).intValue();

			} else if (fret == 7) {

				x = Float.valueOf(
						START_FRET_8_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_8_PX / DENSITY - START_FRET_7_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_8_PX / DENSITY - START_FRET_7_PX
						/ DENSITY).intValue();

			} else if (fret == 8) {

				x = Float.valueOf(
						START_FRET_9_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_9_PX / DENSITY - START_FRET_8_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_9_PX / DENSITY - START_FRET_8_PX
						/ DENSITY).intValue();

			} else if (fret == 9) {

				x = Float.valueOf(
						START_FRET_10_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_10_PX / DENSITY - START_FRET_9_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_10_PX / DENSITY - START_FRET_9_PX
						/ DENSITY).intValue();

			} else if (fret == 10) {

				x = Float.valueOf(
						START_FRET_11_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_11_PX / DENSITY - START_FRET_10_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_11_PX / DENSITY - START_FRET_10_PX
						/ DENSITY).intValue();

			} else if (fret == 11) {

				x = Float.valueOf(
						START_FRET_12_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_12_PX / DENSITY - START_FRET_11_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_12_PX / DENSITY - START_FRET_11_PX
						/ DENSITY).intValue();

			} else if (fret == 12) {

				x = Float.valueOf(
						START_FRET_13_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_13_PX / DENSITY - START_FRET_12_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_13_PX / DENSITY - START_FRET_12_PX
						/ DENSITY).intValue();

			} else if (fret == 13) {

				x = Float.valueOf(
						START_FRET_14_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_14_PX / DENSITY - START_FRET_13_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_14_PX / DENSITY - START_FRET_13_PX
						/ DENSITY).intValue();

			} else if (fret == 14) {

				x = Float.valueOf(
						START_FRET_15_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_15_PX / DENSITY - START_FRET_14_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_15_PX / DENSITY - START_FRET_14_PX
						/ DENSITY).intValue();

			} else if (fret == 15) {

				x = Float.valueOf(
						START_FRET_16_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_16_PX / DENSITY - START_FRET_15_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_16_PX / DENSITY - START_FRET_15_PX
						/ DENSITY).intValue();

			} else if (fret == 16) {

				x = Float.valueOf(
						START_FRET_17_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_17_PX / DENSITY - START_FRET_16_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_17_PX / DENSITY - START_FRET_16_PX
						/ DENSITY).intValue();

			} else if (fret == 17) {

				x = Float.valueOf(
						START_FRET_18_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_18_PX / DENSITY - START_FRET_17_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_18_PX / DENSITY - START_FRET_17_PX
						/ DENSITY).intValue();

			} else if (fret == 18) {

				x = Float.valueOf(
						START_FRET_19_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_19_PX / DENSITY - START_FRET_18_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_19_PX / DENSITY - START_FRET_18_PX
						/ DENSITY).intValue();

			} else if (fret == 19) {

				x = Float.valueOf(
						START_FRET_20_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_20_PX / DENSITY - START_FRET_19_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_20_PX / DENSITY - START_FRET_19_PX
						/ DENSITY) .intValue();

			} else if (fret == 20) {

				x = Float.valueOf(
						START_FRET_21_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_21_PX / DENSITY - START_FRET_20_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_21_PX / DENSITY - START_FRET_20_PX
						/ DENSITY).intValue();

			} else if (fret == 21) {

				x = Float.valueOf(
						START_FRET_22_PX / DENSITY
								- (FRET_WIDTH + (START_FRET_22_PX / DENSITY - START_FRET_21_PX
								/ DENSITY))).intValue();
				width = Float.valueOf(START_FRET_22_PX / DENSITY - START_FRET_21_PX
						/ DENSITY).intValue();

			} else if (fret == 22) {

				// The last fret is drawn exactly at its start edge, with no fret-width offset, and
				// spans up to END_FRET_22_PX.
				x = Float.valueOf(
						END_FRET_22_PX / DENSITY
								- (END_FRET_22_PX / DENSITY - START_FRET_22_PX
								/ DENSITY)).intValue();
				width = Float.valueOf(END_FRET_22_PX / DENSITY - START_FRET_22_PX
						/ DENSITY).intValue();
			}
		}
		// Rectangles are truncated toward zero by intValue, so fractions of a pixel are dropped
		// rather than rounded.
		int[] finalValue = new int[4];
		finalValue[0] = x;
		finalValue[1] = y;
		finalValue[2] = width;
		finalValue[3] = height;

		return finalValue;
	}

	/**
	 *
	 * @param note The note to be highlighted
	 * @return a custom drawable view that can be added to the screen
	 */
	private CustomDrawableView getCustomDrawableView(Note note) {

		// Builds, but does not attach, a highlight labelled with the note's tab name; the caller
		// must add it to fretboardLayout.
		int[] fretLocation = note.getFretPosition();
		int fret = fretLocation[0];
		int string = fretLocation[1];

		int[] highlightPosition = getHighlightPosition(fret, string);
		int x = highlightPosition[0];
		int y = highlightPosition[1];
		int width = highlightPosition[2];
		int height = highlightPosition[3];

		CustomDrawableView customDrawableView = new CustomDrawableView(this, x, y, width, height, note.getTabName(), 8, heightFactor, isLeftHanded);
		return customDrawableView;
	}

	/**
	 * Set the fretboard and string images and calculate the positions of the
	 * strings and frets on the screen
	 */
	public void adjustFretboard() {

		// Picks the image for the handedness and guitar type: "CLASSICAL" uses the acoustic
		// images, and any other value uses the electric ones. Each seek bar background matches its
		// fretboard image.
		if (isLeftHanded) {
			if (SoundManager.guitarType.equals("CLASSICAL")) {
				guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret_left);
				// seek bar set relative to fretboard
				Drawable seekBarBackground= ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32_left, null);
				seekBar.setProgressDrawable(seekBarBackground);

			} else {
				guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret_left);
				// seek bar set relative to fretboard
				Drawable seekBarBackground= ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32_left, null);
				seekBar.setProgressDrawable(seekBarBackground);
			}
		} else {
			if (SoundManager.guitarType.equals("CLASSICAL")) {
				guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret);
				// seek bar set relative to fretboard
				Drawable seekBarBackground= ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32, null);
				seekBar.setProgressDrawable(seekBarBackground);
			} else {
				guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret);
				// seek bar set relative to fretboard
				Drawable seekBarBackground= ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32, null);
				seekBar.setProgressDrawable(seekBarBackground);
			}
		}

		// Set the string images for the guitar type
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

		// Set the guitar fretboard layout widths (to be able to scroll)
		float fGuitarFretboardWidthDip = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor,
				resources.getDisplayMetrics());
		float fGuitarFretboardHeightDip = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor,
				resources.getDisplayMetrics());

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);

		// These parameters are LinearLayout ones, so the parent of fretboardLayout has to be a
		// LinearLayout.
		fretboardLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
				(int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);

		guitarFretboard.setLayoutParams(viewLayoutParams);

		// The top padding for each string image in design units; the string appears at that offset
		// from the top of its image view.
		float highEStringDp = 42;
		float bStringDp = 124;
		float gStringDp = 208;
		float dStringDp = 289;
		float aStringDp = 372;
		float lowEStringDp = 452;

		float paddingTopHighEPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, highEStringDp * heightFactor,
				resources.getDisplayMetrics());
		stringHighE.setPadding(0, Math.round(paddingTopHighEPx), 0, 0);

		float paddingTopBPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, bStringDp * heightFactor,
				resources.getDisplayMetrics());
		stringB.setPadding(0, Math.round(paddingTopBPx), 0, 0);

		float paddingTopGPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, gStringDp * heightFactor,
				resources.getDisplayMetrics());
		stringG.setPadding(0, Math.round(paddingTopGPx), 0, 0);

		float paddingTopDPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dStringDp * heightFactor,
				resources.getDisplayMetrics());
		stringD.setPadding(0, Math.round(paddingTopDPx), 0, 0);

		float paddingTopAPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, aStringDp * heightFactor,
				resources.getDisplayMetrics());
		stringA.setPadding(0, Math.round(paddingTopAPx), 0, 0);

		float paddingTopLowEPx = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, lowEStringDp * heightFactor,
				resources.getDisplayMetrics());
		stringLowE.setPadding(0, Math.round(paddingTopLowEPx), 0, 0);
		Log.v(LOG_TAG, "fGuitarFretboardHeightDip:"
				+ fGuitarFretboardHeightDip + " DENSITY:" + DENSITY
				+ " paddingTopLowEPx:" + paddingTopLowEPx);

		// Set the width of the strings
		stringHighE.getLayoutParams().width = Math
				.round(fGuitarFretboardWidthDip);
		stringB.getLayoutParams().width = Math
				.round(fGuitarFretboardWidthDip);
		stringG.getLayoutParams().width = Math
				.round(fGuitarFretboardWidthDip);
		stringD.getLayoutParams().width = Math
				.round(fGuitarFretboardWidthDip);
		stringA.getLayoutParams().width = Math
				.round(fGuitarFretboardWidthDip);
		stringLowE.getLayoutParams().width = Math
				.round(fGuitarFretboardWidthDip);

		// Set the string locations
		START_HIGH_E_1_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		START_B_2_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 84.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		START_G_3_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 168.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		START_D_4_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 251.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		START_A_5_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 336.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		START_LOW_E_6_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 416.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		END_LOW_E_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 500.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());

		// The string centres
		MIDDLE_HIGH_E_1_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 43.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		MIDDLE_B_2_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 125.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		MIDDLE_G_3_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 209.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		MIDDLE_D_4_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 290.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		MIDDLE_A_5_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 375.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());
		MIDDLE_LOW_E_6_STRING_PX = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 456.f * heightFactor * DENSITY,
				resources.getDisplayMetrics());

		// Single method for setting the fret positions
		if (isLeftHanded) {
			if (SoundManager.guitarType.equals("CLASSICAL")) {
				// Left-handed edges mirror the board from 2046 design units down to 47, so later
				// frets have smaller x values.
				START_FRET_0_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 2046.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1950.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1803.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1668.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1537.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1414.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1296.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1185.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1081.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 982.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 888.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 798.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 714.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 634.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 560.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 486.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 419.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 356.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 295.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 238.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 185.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 133.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 85.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 47.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());

				// Only the left-handed layout defines a cell past fret 22; the left-handed
				// highlights for frets 21 and 22 use it.
				START_FRET_23_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 41.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				END_FRET_23_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 25.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());

			} else {// Electric Left Handed

				START_FRET_0_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 2046.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1949.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1806.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1672.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1542.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1420.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1304.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1195.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1092.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 993.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 901.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 813.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 730.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 651.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 577.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 505.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 440.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 377.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 316.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 260.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 207.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 156.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 109.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 71.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());

				START_FRET_23_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 65.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				END_FRET_23_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 39.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
			}
		} else {
			if (SoundManager.guitarType.equals("CLASSICAL")) {
				// Right-handed edges rise from 0; the classical and electric values differ
				// slightly to follow each image's fret wires.
				START_FRET_0_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 0.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 96.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 242.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 376.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 509.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 633.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 750.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 860.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 965.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1063.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1159.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1248.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1332.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1413.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1486.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1561.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1627.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1689.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1752.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1808.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1862.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1912.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1961.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1999.f * widthFactor
								* DENSITY, resources.getDisplayMetrics());

			} else { // Electric

				START_FRET_0_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 0.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 95.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 240.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 375.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 503.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 625.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 743.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 850.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 953.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1053.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1146.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1234.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1316.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1394.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1469.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1541.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1607.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1669.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1730.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1786.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1840.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1890.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1938.f * widthFactor*DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1974.f * widthFactor*DENSITY, resources.getDisplayMetrics());

			}

		}

		// This is the width of the fret wire.
		FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8
				* widthFactor, resources.getDisplayMetrics());

		float fHighlightHeight = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60 * heightFactor,
						resources.getDisplayMetrics());

		// Truncated to whole pixels, so at density 2 and height factor 0.5 the height is 60 px.
		HIGHLIGHT_HEIGHT = Float.valueOf(fHighlightHeight).intValue();

		float fOnMeasureWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2048 * widthFactor,
				resources.getDisplayMetrics());
		// Equal to the pixel size given to the fretboard layout above.
		ON_MEASURE_WIDTH = Float.valueOf(fOnMeasureWidth).intValue();

		float fOnMeasureHeight = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor,
				resources.getDisplayMetrics());
		ON_MEASURE_HEIGHT = Float.valueOf(fOnMeasureHeight).intValue();
	}

	@Override
	protected void onDestroy() {

		// These fields are static and would otherwise carry into the next instance, so a new visit
		// starts with no open dialog, no challenge to repeat, and no stale highlight views.
		isResultDialogInView = false;
		counterInChallenge = -1;
		isAgainWanted = false;
		hasResultDisplayed = true;
		lastTuneHighlightView = null;
		userPlayedHighlightView = null;
		super.onDestroy();

		// Stop the sound
		isStopDesired = true;
	}

	/**
	 * Handle the stop event
	 */
	@Override
	protected void onStop() {

		// Stops all sounds, then detaches the whole view tree through unbindDrawables; onStart
		// inflates a new tree and onResume finds its views again.
		Log.v(LOG_TAG, "onStop selected");

		super.onStop();

		// Stop the sound
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}

		// Unbind the view drawables to release memory
		unbindDrawables(findViewById(R.id.rootView));
		// Only asks the runtime for a garbage collection once the views have been released; it
		// does not guarantee one.
		System.gc();

	}

	/**
	 * Handle pause
	 */
	@Override
	protected void onPause() {
		// Sounds stop as soon as the screen loses the foreground.
		Log.v(LOG_TAG, "onPause selected");
		isStopDesired = true;
		if (soundManager != null) {
			soundManager.stopSounds();
		}
		super.onPause();
	}

	@Override
	public void onStart() {

		// Inflates a new view tree on every start, replacing the one emptied in onStop. On the
		// first start, the layout set in onCreate is replaced immediately.
		super.onStart();

		setContentView(R.layout.notes_game);
	}

	/**
	 * Unbind the drawables from the views and remove all child views
	 * 
	 * @param view the root view
	 */
	private void unbindDrawables(View view) {
		// Clears each background's callback, recurses into the children, then removes all of them,
		// leaving the root empty.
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

	/**
	 * Set by playGame, and read by the instruction dialog and by "Show Notes", which highlights
	 * this pitch name.
	 */
	private String expectedNoteWithoutOctave = "C";
	/**
	 * Reflects the filter as last written by setHeaderText and forms the progress key in
	 * writeScore, so it must be saved before any filter change takes effect.
	 */
	private String currentHeaderText = "All Notes : Frets 0-12 : G, D Strings";

	// The expected note positions and the note positions played by the user
	private Set<NotesGameNote> expectedNotes = new HashSet<>();
	/**
	 * Positions played since the last playGame, compared with expectedNotes in displayResult.
	 */
	private Set<NotesGameNote> actualNotesFound = new HashSet<>();

	// Save the score for the current level into the progress map
	private void writeScore() {

		// Adds the session's correct goes and total goes to the stored record for the current
		// filter, marks whether the percentage fell, held or improved, saves the map, and zeroes
		// the counters. It does nothing when no goes were counted.
		if (totalNumberOfConfirms != 0) {

			final TreeMap<String, String> progMap = (TreeMap<String, String>) ProgressHelper.openProgressMapFromPrefs(getApplicationContext());

			// The key is "2|" followed by the header, for example "2|C Major : Frets 0-12 : G,D
			// Strings"; the same filter always maps to the same record.
			String exerciseLevelKey = "2|" + currentHeaderText;
			// Trend is 1 for a new record or an improvement, 2 for an equal percentage and 3 for a
			// lower one.
			int trend = 1;
			int existingNumberCorrect = 0;
			int existingTotalNumber = 0;
			if (progMap.containsKey(exerciseLevelKey)) {
				//Get the existing number correct and total number
				String existingValue = (String) progMap.get(exerciseLevelKey);
				existingNumberCorrect = ProgressHelper.getNumberCorrectFromValue(existingValue);
				existingTotalNumber = ProgressHelper.getTotalNumberFromValue(existingValue);

				//Work out the percentage correct
				float existingPercent = ((existingNumberCorrect*100.0f)/existingTotalNumber);
				float newPercent = ((numberCorrect*100.0f)/totalNumberOfConfirms);

				if (newPercent < existingPercent) {
					trend = 3;
				} else if (newPercent == existingPercent){
					trend = 2;
				}
			}
			// The totals accumulate. For example, a stored "6|10|1" (60%) plus a session of 3
			// correct out of 4 (75%) is saved as "9|14|1".
			existingNumberCorrect += numberCorrect;
			existingTotalNumber += totalNumberOfConfirms;

			String newValue = existingNumberCorrect + "|" + existingTotalNumber + "|" + trend;
			//Place the value into the progress map
			progMap.put(exerciseLevelKey, newValue);

			ProgressHelper.saveProgressObjectViaJSON(progMap, getApplicationContext());

			// Zeroed after saving, so the same goes are never added to the record twice.
			numberCorrect = 0;
			totalNumberOfConfirms = 0;

		}
	}

	/**
	 * Stop the sounds and save the score when the back button is pressed
	 */
	@Override
	public void onBackPressed() {
		// Stops the sounds and clears the dialog flag before the session is saved and the screen
		// is closed.
		Log.v(LOG_TAG, "onBackPressed selected");
		isStopDesired = true;
		isResultDialogInView = false;
		if (soundManager != null) {
			soundManager.stopSounds();
		}

		// Update the score
		writeScore();

		super.onBackPressed();
	}

	public void scaleWithOpacityView(View v) {

		// The string image is stretched vertically, up to 3 times for most strings and less for A
		// and low E, then shrinks back to normal while fading from 75% to full opacity over 2000
		// ms. The pivot at 99% or more of the view height keeps the animation close to the drawn
		// line.
		float startXAxis = 1.0f;
		float startYAxis = 3.0f;

		float endXAxis = 1.0f;
		float endYAxis = 1.0f;

		// Pivot values are relative to self
		float xRelativeToSelf = 0.0f;
		// This setting works for all strings except the last E
		float yRelativeToSelf = 0.99f;

		if (v.getId() == R.id.d_string) {
			yRelativeToSelf = 0.993f;
		} else if (v.getId() == R.id.a_string) {
			yRelativeToSelf = 0.995f;
			startYAxis = 2.5f;
		} else if (v.getId() == R.id.low_e_string) {
			yRelativeToSelf = 0.9955f;
			startYAxis = 2.0f;
		}

		ScaleAnimation scaleAnimation = new ScaleAnimation(startXAxis,
				endXAxis, startYAxis, endYAxis,
				Animation.RELATIVE_TO_SELF, xRelativeToSelf,
				Animation.RELATIVE_TO_SELF, yRelativeToSelf);

		// With fillAfter false, the view returns to its normal size and opacity when the animation
		// ends.
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1.0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setFillAfter(false);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);

		v.startAnimation(animationSet);

	}

	/**
	 * Get the image view from the note
	 *
	 * @param note the note representing the clicked fret/string
	 * @return imageView the appropriate image view
	 */
	private ImageView getImageViewFromNote(Note note) {
		// String numbers 1 to 6 select the matching image view; any other number falls back to the
		// high E string, so the caller always gets a view to animate.
		ImageView imageView = null;
		int[] fretLocation = note.getFretPosition();
		int fret = fretLocation[0];
		int string = fretLocation[1];
		imageView = string == 1 ? stringHighE : string == 2 ? stringB : string == 3 ? stringG : string == 4 ? stringD : string == 5 ? stringA : string == 6 ? stringLowE : stringHighE;
		return imageView;
	}

}

/*
 * Runs a full-screen guitar scale trainer: it plays the chosen scale in the chosen fret position
 * while flashing note highlights, then checks the notes the user taps on the fretboard against
 * what was played. Root note, scale and position are held as static indices that dialogs and
 * preferences change. adjustFretboard turns the size factors into pixel bounds, which getNote uses
 * to map touches to notes and getHighlightPosition uses to place highlights. playTune runs on a
 * worker thread and posts view changes to the UI thread. Played notes fill expectedNotes, tapped
 * notes fill actualNotesPlayed, and playNoteByUser compares the two note by note.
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

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own click, seek-bar and touch listener. onClick dispatches on the view id,
 * the seek bar drives horizontal scrolling of the fretboard through onProgressChanged, and onTouch
 * is registered only on the fretboard image in onResume.
 */
public class ScalesActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

	public static final String LOG_TAG = "learntomaster";
	/**
	 * Index into scaleNames and into the list from mScalesManager.getScales(). It is static, so a
	 * new instance in the same process starts on the last choice. setRootNote keeps it when the
	 * scale list is rebuilt for another root, which relies on every root having the same scale
	 * list order and length.
	 */
	private static int scaleNamesIdx = 0;
	/**
	 * Index into rootNoteValues. It is preselected in the root note dialog. bringInDefaultPrefs
	 * sets it with indexOf, which gives -1 when the stored root string is not one of the listed
	 * spellings.
	 */
	private static int rootNotesIdx = 0;

	/**
	 * Sharp and flat spellings of the same pitch are listed as separate entries, so 17 choices
	 * cover 12 pitches. The chosen string is passed to initScales and stored under Key_Root_Note.
	 */
	private static String[] rootNoteValues = {"C","C#","Db","D","D#","Eb","E","F","F#","Gb","G","G#","Ab","A","A#","Bb","B"};
	private static String rootNote = "C";
	/**
	 * Length in milliseconds given to every note built by shiftToPosition, by
	 * highlightNotesInPosition and by the LowE extra octave. playTune holds each note for 80% of
	 * its duration and rests for the remaining 20%.
	 */
	public static final int DURATION = 400;
	/**
	 * Index into positionValues. It is reset to 0 when the root changes, or when onResume finds
	 * that the position list differs from the one it had before.
	 */
	private static int positionIdx = 0;
	/**
	 * True while a result dialog from createResultDialog is up. playNoteByUser then skips its
	 * automatic check, so further taps only sound and cannot open a second dialog.
	 */
	private static boolean isResultDialogInView = false;
	/**
	 * Number of user taps counted since the last reset, minus one. It starts at -1 and is
	 * incremented before each comparison, so the first tap is compared with entry 0 of the
	 * expected list.
	 */
	private static int counterPlayedNotesByUser = -1;
	/**
	 * Shared by the UI thread and the playTune worker without synchronisation.
	 * handlePlayTuneSelected sets isPlaying before starting the worker, and the worker clears both
	 * flags when playTune returns.
	 */
	public static boolean isPlaying = false;
    /**
     * Checked once per note in the playTune loop, so a stop takes effect at the next note
     * boundary. onPause, onStop and onDestroy set it, and bringInDefaultPrefs clears it.
     */
    public static boolean isStopDesired = false;
    /**
     * Percentages read from preferences. Volume is divided by 100 before it reaches playSound, and
     * speed divides the per-note sleep, so a speed of 200 halves every pause and 50 doubles it.
     */
    public static int playAlongVolume = 100;
    public static int playAlongSpeed = 100;
    public static boolean isHighlightFirstNoteOn = false;
    public static boolean isHighlightAllNotesOn = true;
    public static boolean isMultitouchOn = true;
    public static boolean isSlideOn = true;
    /**
     * Compared by exact string in playTune with "DESCENDING", "ASCENDING - DESCENDING" and
     * "DESCENDING - ASCENDING"; any other value plays the notes in list order. The melodic minor
     * checks use startsWith("DESCENDING"), so both descending-first settings select the descending
     * melodic form.
     */
    public static String scaleDirectionSetting = "ASCENDING";
    public static boolean isShowPatternOn = false;
	public static boolean isLeftHanded = false;
	public static boolean isSlideBetweenStrings = true;
	public static boolean isAFlatScale = false;
    /**
     * Icons swapped on the play button while a tune runs. They are reloaded in every onResume,
     * because onStart inflates a new layout.
     */
    private static Drawable playingOn;
    private static Drawable playingOff;
	/**
	 * Icons shown on the reference button. The onClick branch for that button swaps them when the
	 * scale pattern overlay is turned on or off.
	 */
	private static Drawable referenceOn;
	private static Drawable referenceOff;

	private static String[] scaleNames;
	/**
	 * Position strings from SoundManager.getPositions for the current scale, split on single
	 * spaces wherever they are used. Token 0 is the start note, whose last character must be the
	 * octave digit, token 2 is the fret number, and token 4 is the string name, where "LowE" adds
	 * an extra octave.
	 */
	private static String[] positionValues;
	/**
	 * Title of the current scale. It is shown in the header and passed to getScaleNoteName when
	 * notes are recorded. playTune, highlightNotesInPosition, setTune and setRootNote all
	 * overwrite it.
	 */
	public static String scaleTitle = "C Major";
	/**
	 * Display density from DisplayMetrics, where 1 means 160 dpi. adjustFretboard multiplies it
	 * into every boundary below, and getHighlightPosition divides it back out.
	 */
	public static float DENSITY = 1;
	/**
	 * Touch bounds in a doubled-density space. adjustFretboard multiplies each reference dip value
	 * by DENSITY and then applyDimension multiplies by density again, and onTouch also passes raw
	 * touch coordinates through applyDimension, so both sides carry the same extra factor.
	 * Example: with widthFactor 0.5 and DENSITY 2 a reference value of 95 becomes 190, which
	 * matches a touch at 95 view pixels.
	 */
	public static float START_HIGH_E_1_STRING_PX = 0f;
	public static float START_B_2_STRING_PX = 0f;
	public static float START_G_3_STRING_PX = 0f;
	public static float START_D_4_STRING_PX = 0f;
	public static float START_A_5_STRING_PX = 0f;
	public static float START_LOW_E_6_STRING_PX = 0f;
	public static float END_LOW_E_STRING_PX = 0f;
	/**
	 * String centre lines in the same doubled space. getHighlightPosition divides them by DENSITY
	 * to get view pixels for centring a highlight vertically.
	 */
	public static float MIDDLE_HIGH_E_1_STRING_PX = 0f;
	public static float MIDDLE_B_2_STRING_PX = 0f;
	public static float MIDDLE_G_3_STRING_PX = 0f;
	public static float MIDDLE_D_4_STRING_PX = 0f;
	public static float MIDDLE_A_5_STRING_PX = 0f;
	public static float MIDDLE_LOW_E_6_STRING_PX = 0f;
	/**
	 * Fret column boundaries along the 2048 dip reference width. Right-handed values rise from the
	 * nut, left-handed values fall, which is why getNote uses opposite comparisons for the two
	 * layouts.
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
	 * Set only in the left-handed branches of adjustFretboard and read only by the left-handed
	 * fret 21 and fret 22 highlight cases. The right-handed branches leave them unchanged.
	 */
	public static float START_FRET_23_PX = 0f;
	public static float END_FRET_23_PX = 0f;
	/**
	 * Size of the scaled fretboard in whole pixels: 2048 by 500 dip, multiplied by the factors and
	 * truncated.
	 */
	public static int ON_MEASURE_WIDTH = 0;
	public static int ON_MEASURE_HEIGHT = 0;
	/**
	 * Scale factors applied to the 2048 by 500 dip reference fretboard. bringInDefaultPrefs loads
	 * widthFactor from preferences. heightFactor is fitted to the screen on phones and read from
	 * preferences on tablets.
	 */
	private static float widthFactor = 0.5f;
	private static float heightFactor = 0.5f;

	private static SharedPreferences sharedPrefs = null;
	/**
	 * Both are in view pixels with a single density factor, unlike the boundary fields, so they
	 * can be combined with boundaries that have been divided by DENSITY.
	 */
	private static float FRET_WIDTH = 0;
	private static int HIGHLIGHT_HEIGHT = 0;
	private HapticManager mHapticManager;
	
	private SoundManager mSoundManager;
	private ScalesManager mScalesManager;
	private RelativeLayout fretboardLayout;
    private ImageView playStopView;
	private ImageView referenceView;
	/**
	 * Most recent highlight created by playTune. The loop removes it when a stop is requested
	 * mid-tune, and onDestroy clears it so the static field does not keep an old view.
	 */
	private static CustomDrawableView lastTuneHighlightView;
	/**
	 * Highlight for the user's latest tap. playTune and the next ACTION_DOWN remove it straight
	 * away, and otherwise a background thread removes it after 3 seconds.
	 */
	private static CustomDrawableView userPlayedHighlightView;
	/**
	 * Each entry is appended as a leading space, the scale note name and a comma, for example " C,
	 * D,". Comparing the two buffers is how the user's taps are judged.
	 */
	private StringBuffer expectedNotes = new StringBuffer();
	private StringBuffer actualNotesPlayed = new StringBuffer();
	public Context context = null;	
	public Resources resources = null;
    private TextView headerTextView;
    private SeekBar seekBar;
    private ImageView guitarFretboard;
    private ImageView stringHighE;
    private ImageView stringB;
    private ImageView stringG;
    private ImageView stringD;
    private ImageView stringA;
    private ImageView stringLowE;
	/**
	 * Last note sent to playNoteByUser. The slide and multitouch rules in onTouch compare the next
	 * note against its sound name, string and fret.
	 */
	private Note lastPlayedUserNote = null;
	/**
	 * Time of the last handled ACTION_MOVE, used to space slide events at least 16 ms apart.
	 */
	private long mLastTouchTime = 0;
	/**
	 * Set when a second finger lifts, so that the next ACTION_DOWN resolving to the same note
	 * object is ignored once. Set when a second finger lands on the string of the last note, so
	 * that slides on that string are suppressed until a finger lifts.
	 */
	private boolean wasAMultitouchAndSecondPointerUp = false;
	private boolean wasMultitouchOnSameString = false;
	/**
	 * Views drawn by highlightNotesInPosition for the pattern overlay. unhighlightAllNotesInSet
	 * removes them all from the layout and empties the set.
	 */
	private Set<CustomDrawableView> highlightDrawableSet = new HashSet<CustomDrawableView>();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(LOG_TAG,"onCreate called");
		// Android requires window features to be requested before setContentView, so this must
		// stay above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.scales);

		resources = this.getResources();
        context = this.getApplicationContext();
        // The managers come from getInstance calls. initScales must run before getScalesNamesArray
        // and getScales so that both reflect the current root note.
        mSoundManager = SoundManager.getInstance(this,false);
		mHapticManager = HapticManager.getInstance(this);
        mScalesManager = ScalesManager.getInstance(this);
		mScalesManager.initScales(rootNote,false);


		scaleNames = mScalesManager.getScalesNamesArray();
        // The position list depends on the scale at scaleNamesIdx. playTune,
        // scrollToChosenPosition and setHeaderText all index it with positionIdx.
        positionValues = mSoundManager.getPositions((Scale) mScalesManager.getScales().get(scaleNamesIdx));
        for(String position:positionValues)
        	Log.v(LOG_TAG,"onResume count:"+ positionValues.length + " position:"+position);
        // Of these metrics only DENSITY is kept; the rest are logged.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(metrics);

        int densityDpi = metrics.densityDpi;
        DENSITY = metrics.density;
        float scaledDensity = metrics.scaledDensity;
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float xdpi = metrics.xdpi;
        float ydpi = metrics.ydpi;
        Log.v(LOG_TAG, "Metrics densityDpi:" + densityDpi + " density:" + DENSITY + " scaledDensity:" + scaledDensity + " widthPixels:" + widthPixels + " heightPixels:" + heightPixels + "xdpi:" + xdpi + " ydpi:" + ydpi);

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // sharedPrefs must be assigned before bringInDefaultPrefs, which reads from it with no
        // null check.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		bringInDefaultPrefs();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
		// Views are looked up again on every resume because onStart calls setContentView each
		// time, which replaces the whole view hierarchy. References kept from an earlier inflate
		// would point at views that are no longer shown.
		setImmersiveStickyMode();
		Log.v(LOG_TAG,"onResume called");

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

        View backArrow = findViewById(R.id.back_arrow_view);
		backArrow.setOnClickListener(this);
        View rootView = findViewById(R.id.choose_key_view);
        rootView.setOnClickListener(this);
        View chooseScaleView = findViewById(R.id.choose_tune_view);
        chooseScaleView.setOnClickListener(this);
        View playView = findViewById(R.id.play_tune_view);
        playView.setOnClickListener(this);
        View checkView = findViewById(R.id.check_view);
        checkView.setOnClickListener(this);
        View positionView = findViewById(R.id.position_view);
        positionView.setOnClickListener(this);
		View referenceButton = findViewById(R.id.reference_view);
		referenceButton.setOnClickListener(this);
        seekBar = (SeekBar) this.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // An alpha of 128 out of 255 draws the seek bar thumb about half transparent.
        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.thumb, null);
        d.setAlpha(128);
        seekBar.setThumb(d);

		// These tablet factors do not last: bringInDefaultPrefs, called a few lines below, sets
		// widthFactor from preferences and, on tablets, heightFactor from Key_Fretboard_Height.
		if(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet){
			widthFactor = 1f;
			heightFactor = 0.75f;
		}

        setHeaderText("Learn Scales");
        playStopView =  (ImageView) findViewById(R.id.play_tune_view);
        playingOn = ContextCompat.getDrawable(this, R.drawable.play_stop_playing);
        playingOff = ContextCompat.getDrawable(this, R.drawable.play_stop);

		referenceView =  (ImageView) findViewById(R.id.reference_view);
		referenceOn = ContextCompat.getDrawable(this, R.drawable.reference_on);
		referenceOff = ContextCompat.getDrawable(this, R.drawable.reference);

		// Preferences are reloaded here so that changes made in SettingsActivity take effect. This
		// must run before adjustFretboard, which reads widthFactor, heightFactor, isLeftHanded and
		// SoundManager.guitarType.
		bringInDefaultPrefs();
        adjustFretboard();

        // Scales are rebuilt because the stored root note may have changed in settings while this
        // activity was paused.
        mScalesManager.initScales(rootNote,false);
        scaleNames = mScalesManager.getScalesNamesArray();
        // The previous array is kept so a changed position list can be detected. Arrays.equals
        // returns false when exactly one side is null, so positionIdx also resets in that case.
        String[] oldPositionValues = positionValues;
        positionValues = mSoundManager.getPositions((Scale) mScalesManager.getScales().get(scaleNamesIdx));
        if(!Arrays.equals(oldPositionValues, positionValues)) positionIdx = 0; // another root
        for(String position:positionValues) {
        }

        // The set is cleared before redrawing so the overlay does not pile up. Any views still in
        // the set belong to the layout inflated before the last onStart.
        if(isShowPatternOn) {
			unhighlightAllNotesInSet();
			highlightNotesInPosition(positionIdx, scaleNamesIdx);
		}

	    setHeaderText(scaleTitle);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        Log.v(LOG_TAG,"onWindowFocusChanged called");
        if(positionValues == null) {
				onProgressChanged(seekBar, 50, false);
        } else {
            scrollToChosenPosition();
        }
    }

	/**
	 * Immersive sticky flags exist only from API 19. The method is called again after each dialog
	 * is dismissed.
	 */
	public void setImmersiveStickyMode() {
		if(Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
	
	/**
	 * Resets the play flags and reloads all settings into the static fields. Volume, speed and
	 * fretboard sizes are stored as strings, so a value that is not numeric throws
	 * NumberFormatException here.
	 */
	private void bringInDefaultPrefs() {
        isPlaying = false;
        isStopDesired = false;
        String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
        playAlongVolume = Integer.parseInt(strPlayAlongVolume);
        String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed);
        playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);
        isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
        isHighlightAllNotesOn  = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);
		SoundManager.guitarType = sharedPrefs.getString("Key_Guitar", MenuActivity.defaultGuitar);
        rootNote = sharedPrefs.getString("Key_Root_Note",MenuActivity.defaultRootNote);
		rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
		String strFretboardWidth = sharedPrefs.getString("Key_Fretboard_Width", MenuActivity.defaultFretboardWidth);
        widthFactor = Float.parseFloat(strFretboardWidth);
        scaleDirectionSetting =  sharedPrefs.getString("Key_Scale_Direction", MenuActivity.defaultScalesDirection);
		isShowPatternOn =  sharedPrefs.getBoolean("Key_Show_Pattern_Scales", MenuActivity.defaultShowScalePattern);
        isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);
		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);
		// On phones the height factor is computed so that the 500 dip fretboard fills whatever
		// height remains below the two fixed 32 dip and 16 dip header bands.
		if(!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet) {
			// calculate heightFactor
			//
			// make the fretboard fit to the height of the phone
			//  |=====================================================|
			//  | app header height => appHeaderPixels
			//  |-----------------------------------------------------|
			//  | text header height => headerTextPixels              |
			//  |=====================================================|
			//  |                                                     |
			//  | fretboard                                           |
			//  | height                                              |
			//  |                                                     |
			//  |=====================================================|
			//
			DisplayMetrics metrics = this.resources.getDisplayMetrics();
			WindowManager wm = getWindowManager();
			Display d = wm.getDefaultDisplay();
			d.getMetrics(metrics);
			DENSITY = metrics.density;
			int screenHeightPixels = metrics.heightPixels;

			Resources res = this.resources;
			float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f,  res.getDisplayMetrics());
			float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f,  res.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderPixels+headerTextPixels;
			float heightForFretboardPixels = screenHeightPixels - totalNonFretboardPixels;
			float fretboardImageHeightPixels  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500f,  res.getDisplayMetrics());
			// Example with density 2 and a 720 px tall screen: the headers take 64 + 32 = 96 px,
			// leaving 624 px, and the image is 1000 px tall, so heightFactor is 0.624. A 1200 px
			// screen would give 1.104, which is clamped to 1 so the fretboard is never enlarged
			// past its reference height.
			heightFactor = heightForFretboardPixels/fretboardImageHeightPixels;
			if(heightFactor>1)
				heightFactor = 1;
			Log.v(LOG_TAG," appHeaderPixels:"+appHeaderPixels+" headerTextPixels:"+headerTextPixels+" totalNonFretboardPixels:"+totalNonFretboardPixels+
					" fretboardImageHeightPixels:"+fretboardImageHeightPixels+" heightForFretboardPixels:"+heightForFretboardPixels+" heightFactor:"+heightFactor);
		}
		else {
			// Tablets use the stored height preference directly instead of fitting the board to
			// the screen.
			String strFretboardHeight = sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight);
			heightFactor = Float.parseFloat(strFretboardHeight);
		}
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first matters because this runs before every showing of the menu; inflating
		// into a menu that still has the old items would duplicate them.
		menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_game_menu, menu);
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
	public boolean onMenuItemSelected(
			int featureId,MenuItem item) {
		if (item.getItemId() == R.id.options) {
			Log.v(LOG_TAG,"Options selected");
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
	 * Runs on the worker thread started by handlePlayTuneSelected and blocks that thread with
	 * sleeps, so every view change inside it goes through runOnUiThread. The note list is built in
	 * three steps: shift the scale to the position's octave, extend it by an octave on LowE, then
	 * reorder it by scaleDirectionSetting.
	 */
	private void playTune() {
		Log.v(LOG_TAG, "playTune called");
		CustomDrawableView tobeUnhighlightedImmediate = userPlayedHighlightView;
		// The user's last tap highlight is removed at once. With a delay of 0, sendUnhighlight
		// only posts the removal.
		sendUnhighlight(tobeUnhighlightedImmediate,0);

		// Upper limit on the number of notes played, applied in the loop condition together with
		// the list size.
		int noOfNotes = 150;
        Scale scale = (Scale) mScalesManager.getScales().get(scaleNamesIdx);
        // A descending-first direction of a melodic minor scale plays the separate descending form
        // that the manager builds for the same root.
        if(scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) &&  this.scaleDirectionSetting.startsWith("DESCENDING"))
        	scale = mScalesManager.getScale(rootNote,ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,0,false);
        // Fresh buffers and counter mean the next user taps are judged against this run only.
        counterPlayedNotesByUser = -1;
        expectedNotes = new StringBuffer();
        actualNotesPlayed = new StringBuffer();
        List<Note> selectedNotes = scale.getNotes();
        scaleTitle = scale.getTitle();
        // Position tokens: index 0 is the start note, index 2 the fret and index 4 the string
        // name. A string with fewer than five space-separated tokens throws
        // ArrayIndexOutOfBoundsException.
        String selectedPosition = positionValues[positionIdx];
		String components[] = selectedPosition.split(" ");
		String startNote = components[0];
		String strFret = components[2];
		String guitarString = components[4];
		int choosenFret = Integer.parseInt(strFret);

		// strategy
		// first construct one octave in the selected position
		// then if the string is LOW E create one octave above as well
		List<Note> notes = shiftToPosition(selectedNotes, startNote);
		// Example: an 8-note octave C3 to C4 adds D4 to C5, which is 7 notes, for 15 in all. The
		// shared C4 is added only once.
		if(guitarString.equals("LowE")) {
			// add extra octave as LOW E allows you to reach another octave upwards
			boolean isFirst=true;
			List<Note> moreNotes = new ArrayList<Note>();
			for(Note currentNote:notes) {
				if(isFirst) {
					isFirst=false; // dont add first note from first scale as the last note of the first scale is the first of the second
					continue;
				}
				// add 1 to the number part and append to moreNotes
				String soundNameFromFirstOctave = currentNote.getSoundName();
				// The octave is the last character of the sound name. Adding 1 to it and putting
				// the rest of the name back moves the note up one octave.
				int newNumberPart = Integer.parseInt(soundNameFromFirstOctave.substring(soundNameFromFirstOctave.length()-1, soundNameFromFirstOctave.length()))+1;
				String newNumberPartString = newNumberPart+"";
				soundNameFromFirstOctave = soundNameFromFirstOctave.substring(0, soundNameFromFirstOctave.length()-1);
				soundNameFromFirstOctave = soundNameFromFirstOctave+newNumberPartString;
				Note noteAtPosition = new Note(soundNameFromFirstOctave,DURATION);
				moreNotes.add(noteAtPosition);
			}
			notes.addAll(moreNotes);
		}
		// Notes are played in list order for any setting not matched by these three branches,
		// including "ASCENDING".
		if("DESCENDING".equals(this.scaleDirectionSetting))
			Collections.reverse(notes);
		else if("ASCENDING - DESCENDING".equals(this.scaleDirectionSetting)) {
			// For melodic minor the list is rebuilt from the two forms instead of mirroring,
			// because the descending form has different notes. Example with 8 notes in each form:
			// the ascending run gives 8, the descending run loses its top note and is reversed to
			// give 7, for 15 notes.
			if(scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
				// descending melodic minor scale in ascending order
				Scale descScaleInAscOrder = mScalesManager.getScale(rootNote,ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,0,false);
				// ascending melodic minor scale
				Scale ascScale = mScalesManager.getScale(rootNote,ScalesManager.TYPE_SCALE_MINOR_MELODIC,0,false);
				// concatenate the two leaving off the doubled top note
				notes.clear();
				// From here the list is rebuilt from copies of both melodic forms, shifted to the
				// position's octave. The LowE extra octave does not apply in this branch.
				notes = shiftToPosition(ascScale.getNotes(), startNote);
				List<Note> descendingNotes = shiftToPosition(descScaleInAscOrder.getNotes(), startNote);
				// Removing the last element of the descending form, which is listed in ascending
				// order, removes its top note, since the ascending run already ends on that pitch.
				descendingNotes.remove(descendingNotes.size()-1);
				Collections.reverse(descendingNotes);
				notes.addAll(descendingNotes);
			}
			else {
				// ascending then descending scale
				List<Note> notesCopy = new ArrayList<Note>();

				// The copies are new Note objects, so reversing the copy list leaves the original
				// ascending run intact.
				for(Note note:notes) {
					Note newNote = new Note(note.getSoundName(),note.getDurationMS());
					notesCopy.add(newNote);
				}

				Collections.reverse(notesCopy);
				notes.addAll(notesCopy);
				// This calls List.remove(int), removing by index. With 8 ascending notes, index 8
				// is the first element of the reversed copy, which is the repeated top note, so 15
				// notes are left; with the LowE octave it is index 15 out of 30.
				notes.remove(notesCopy.size()); // remove double top

			}
		}
		else if("DESCENDING - ASCENDING".equals(this.scaleDirectionSetting)) {
			if(scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
				// descending melodic minor scale in ascending order
				Scale descScaleInAscOrder = mScalesManager.getScale(rootNote,ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,0,false);
				// ascending melodic minor scale
				Scale ascScale = mScalesManager.getScale(rootNote,ScalesManager.TYPE_SCALE_MINOR_MELODIC,0,false);
				// concatenate the two leaving off the doubled root note
				notes.clear();
				// The descending form is reversed to run from top to bottom. The ascending form
				// then has its first note removed, because that bottom note is already the last
				// note of the descending run.
				List<Note> descendingNotes = shiftToPosition(descScaleInAscOrder.getNotes(), startNote);
				Collections.reverse(descendingNotes);
				notes.addAll(descendingNotes);
				List<Note> ascendingNotes = shiftToPosition(ascScale.getNotes(), startNote);
				ascendingNotes.remove(0);
				notes.addAll(ascendingNotes);
			}
			else {
				// descending then ascending scale
				List<Note> notesCopy = new ArrayList<Note>();

				for(Note note:notes) {
					Note newNote = new Note(note.getSoundName(),note.getDurationMS());
					notesCopy.add(newNote);
				}

				// Here the original list is reversed and the untouched copy is appended. Index 8
				// of 16 is then the first element of the copy, which is the repeated bottom note.
				Collections.reverse(notes);
				notes.addAll(notesCopy);
				notes.remove(notesCopy.size()); // remove double bottom

			}
		}

		// Scrolling is posted because this method runs off the UI thread and
		// scrollToChosenPosition changes the seek bar and scrolls the layout.
		runOnUiThread(new Runnable() {
			public void run() {
				scrollToChosenPosition();
			}
		});
		CustomDrawableView tobeUnhighlightedView = null;

        CustomDrawableView firstNoteHighlightView = null;
        // The counter starts at 1 so that the comparison with noOfNotes counts notes played. The
        // list is read at i-1.
        for(int i=1;i <= notes.size() && i <= noOfNotes;i++) {
        	// A stop request removes the highlight of the last note played and ends the loop. The
        	// expected buffer keeps only the notes played so far.
        	if(isStopDesired) {
				 tobeUnhighlightedView = lastTuneHighlightView;
        		sendUnhighlight(tobeUnhighlightedView,0);
        		break;
        	}
        	Note note = notes.get(i-1); // recall counter starts at 1 to be ready to be compared to the total no of notes
        	int durationMS = note.getDurationMS();
        	// The manager turns the sound name into a concrete fret and string near the chosen
        	// fret. When it returns null the note is skipped entirely: it makes no sound, gets no
        	// highlight and is not added to the expected notes.
        	note = mSoundManager.getClosestNoteForScale(choosenFret,note.getSoundName(),durationMS);
        	if(note != null) {
	        	int[] fretLocation = note.getFretPosition();
	        	int fret = fretLocation[0];
	        	int string = fretLocation[1];
	    		String noteSoundName = note.getSoundName();
	    		int duration = note.getDurationMS();
	    		int[] highlightPosition = getHighlightPosition(fret,string);
	    		int x = highlightPosition[0];
	    		int y = highlightPosition[1];
	    		int width = highlightPosition[2];
	    		int height = highlightPosition[3];
	    		// Each note gets a new highlight view. It is stored in lastTuneHighlightView so
	    		// that a stop request can remove it.
	    		final CustomDrawableView customDrawableView = new CustomDrawableView(this,x,y,width,height,note.getScaleNoteName(scale.getTitle()),ScalesManager.SCALES_ACTIVITY_RESOURCES,heightFactor, isLeftHanded);
				lastTuneHighlightView = customDrawableView;
				// draw it on
	        	if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && i==1)) {
                    if (isHighlightFirstNoteOn && i == 1)
                        firstNoteHighlightView = customDrawableView;
					runOnUiThread(new Runnable() {
						public void run() {
							fretboardLayout.addView(customDrawableView);
						}
					});
	
	        	}
	            // The third argument is passed as true; with speed 100 the next note starts about
	            // 400 ms later.
	            mSoundManager.playSound(note, playAlongVolume/100f,true);
				// Recorded after playback so the expected list matches the order in which notes
				// were heard.
				expectedNotes.append(" "+note.getScaleNoteName(scaleTitle)+",");
				// Hold time is 80% of the note duration, scaled by 100 / playAlongSpeed and
				// truncated to whole milliseconds. Example: 400 ms at speed 100 gives 320 ms, and
				// at speed 50 gives 640 ms.
				try {
					// hold for this time and allow for speed playback
					Thread.sleep(Float.valueOf((note.getDurationMS() * 0.8f)*(100f/playAlongSpeed)).longValue());
				} catch (InterruptedException e1) {
				}
				if(isHighlightAllNotesOn || (isHighlightFirstNoteOn && i==1)) {
					runOnUiThread(new Runnable() {
						public void run() {
							fretboardLayout.removeView(customDrawableView);
						}
					});
				}
		        // The remaining 20% is a gap with no highlight before the next note. With the
		        // values above it is 80 ms at speed 100.
		        try {
					// wait for this time and allow for speed playback
			        Thread.sleep(Float.valueOf((note.getDurationMS() * 0.2f)*(100f/playAlongSpeed)).longValue());
			    } catch (InterruptedException e1) {
			    	fretboardLayout.removeView(customDrawableView);
                }
        	}
        }

        // After the tune the first note's highlight is shown again for 3 seconds. sendUnhighlight
        // sleeps on this worker, so handlePlayTuneSelected leaves isPlaying set and the play icon
        // on until those 3 seconds pass.
        if(isHighlightFirstNoteOn && fretboardLayout != null && firstNoteHighlightView != null) {
            final CustomDrawableView finalFirstNoteHighlightView = firstNoteHighlightView;
            runOnUiThread(new Runnable() {
                public void run() {
                    fretboardLayout.addView(finalFirstNoteHighlightView);
                }
            });
            tobeUnhighlightedView = firstNoteHighlightView;
            sendUnhighlight(tobeUnhighlightedView, 3000);
        }
	} // playTune

	/**
	 * Copies the scale notes with their octave shifted so that the first note sits in the
	 * octave of the position's start note. Only the last character is read as the octave, so both
	 * names must end in a single digit; anything else throws NumberFormatException. Example: the
	 * scale starts at C4 and the position starts at C3, so the difference is 1 and every scale
	 * note drops an octave, G4 becoming G3.
	 */
	private List<Note> shiftToPosition(List<Note> scaleNotes, String startNote) {
		List<Note> shifted = new ArrayList<Note>();
		int difference = 0;
		for(Note scaleNote:scaleNotes) {
			String soundName = scaleNote.getSoundName();
			// Only the first note sets the octave difference, so every note moves by the same
			// number of octaves even when the scale runs into the next octave. Example: a scale C4
			// to C5 with position start C3 gives C3 to C4.
			int octave = Integer.parseInt(soundName.substring(soundName.length()-1));
			if(shifted.isEmpty())
				difference = octave - Integer.parseInt(startNote.substring(startNote.length()-1));
			shifted.add(new Note(soundName.substring(0, soundName.length()-1)+(octave-difference),DURATION));
		}
		return shifted;
	}

	/**
	 * Maps the fret of the chosen position onto a seek bar percentage with a fixed table. The gaps
	 * shrink as the fret number rises, following the narrowing fret spacing.
	 */
	private void scrollToChosenPosition() {
		int progress = 0;
		String selectedPosition = positionValues[positionIdx];
		String components[] = selectedPosition.split(" ");
		String strFret = components[2];
		int choosenFret = Integer.parseInt(strFret);
		// Examples: fret 7 gives 50, fret 12 gives 84, and fret 15 or higher gives 100. Frets 0 to
		// 2 all give 0.
		if(choosenFret <=2)
			progress = 0;
		else if(choosenFret ==3)
			progress = 15;
		else if(choosenFret ==4)
			progress = 25;
		else if(choosenFret ==5)
			progress = 34;
		else if(choosenFret ==6)
			progress = 42;
		else if(choosenFret ==7)
			progress = 50;
		else if(choosenFret ==8)
			progress = 58;
		else if(choosenFret ==9)
			progress = 65;
		else if(choosenFret ==10)
			progress = 71;
		else if(choosenFret ==11)
			progress = 78;
		else if(choosenFret ==12)
			progress = 84;
		else if(choosenFret ==13)
			progress = 89;
		else if(choosenFret ==14)
			progress = 93;
		else
			progress = 100;

		// Left-handed boards run the other way, so the percentage is mirrored. Fret 5 gives 34
		// right-handed and 66 left-handed.
		if(isLeftHanded) {
			progress = 100 - progress;
		}
		// onProgressChanged is called directly because setProgress alone would not pass fromUser
		// as false here, and the scroll must happen even when the value does not change.
		seekBar.setProgress(progress);
        onProgressChanged(seekBar, progress, false);
    }

	/**
	 * Strips the trailing comma from each buffer before comparing, so " C, D," becomes " C, D".
	 * Both outcomes open a result dialog. The buffers keep the shortened form until a dialog
	 * button or cancel resets them.
	 */
	private void checkTune() {
		if(expectedNotes.length() > 1)
			expectedNotes.delete(expectedNotes.length()-1,expectedNotes.length());
		if(actualNotesPlayed.length() > 1)
			actualNotesPlayed.delete(actualNotesPlayed.length()-1,actualNotesPlayed.length());
		// The whole sequence must match exactly, including order and each note's name.
		if(expectedNotes.toString().equals(actualNotesPlayed.toString())) {
			AlertDialog dialog = createResultDialog(true);
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		else { // wrong
			AlertDialog dialog = createResultDialog(false);
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}	
		
	}
    
    /**
     * Choosing an item updates positionIdx first, because the pattern redraw, setHeaderText and
     * scrollToChosenPosition all read it.
     */
    private void selectPosition() {
			AlertDialog ad = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                .setTitle(getString(R.string.select_position))
                .setSingleChoiceItems (positionValues, positionIdx, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int whichButton) {
                            positionIdx = whichButton;
                            dialog.dismiss();
		    				setImmersiveStickyMode();
                            if(isShowPatternOn) {
                                unhighlightAllNotesInSet();
                                highlightNotesInPosition(positionIdx, scaleNamesIdx);
                            }
							setHeaderText(scaleTitle);
                            scrollToChosenPosition();
                         }
                }).create();
                ad.getListView().setFastScrollEnabled(true);
                ad.show();
    }

	/**
	 * Draws every note of the scale in the given position as a persistent highlight for the
	 * pattern overlay. It rebuilds the same shifted list, with the LowE extension, that playTune
	 * builds, but ignores the playing direction.
	 */
	private void highlightNotesInPosition(int positionIdx, int scaleNamesIdx) {
		Scale scale = (Scale) mScalesManager.getScales().get(scaleNamesIdx);
		scaleTitle = scale.getTitle();
		// Picks the descending melodic form under the same condition as playTune, so the overlay
		// shows the notes that a descending-first run would play.
		if(scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) &&  this.scaleDirectionSetting.startsWith("DESCENDING"))
			scale = mScalesManager.getScale(rootNote,ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC,0,false);
		List<Note> selectedNotes = scale.getNotes();
		// The parameter shadows the field, so this clamp guards only the current call and leaves
		// the stored positionIdx unchanged.
		positionIdx = positionValues.length <= positionIdx ?  0 : positionIdx;
		String selectedPosition = positionValues[positionIdx];
		String components[] = selectedPosition.split(" ");
		String startNote = components[0];
		String strFret = components[2];
		String guitarString = components[4];
		int choosenFret = Integer.parseInt(strFret);

		// strategy
		// first construct one octave in the selected position
		// then if the string is LOW E create one octave above as well
		boolean isFirstTime = true;
		int positionToScaleDifference = 0;
		List<Note> notes = new ArrayList<Note>();
		for (Note selectedNote : selectedNotes) {
			// The difference comes from the first scale note only. Example: scale starting at A3
			// with position start A2 gives 1, so every note drops one octave.
			if (isFirstTime) {
				// work out the difference between the position number and the scale number
				String numberPartPosition = startNote.substring(startNote.length() - 1, startNote.length());
				String soundNameFromSelectedScale = selectedNote.getSoundName();
				positionToScaleDifference = Integer.parseInt(soundNameFromSelectedScale.substring(soundNameFromSelectedScale.length() - 1, soundNameFromSelectedScale.length())) - Integer.parseInt(numberPartPosition);
				isFirstTime = false;
			}
			// new note = replace number part with the one shifted to the position's octave
			String soundNameFromSelectedScale = selectedNote.getSoundName();
			int newNumberPart = Integer.parseInt(soundNameFromSelectedScale.substring(soundNameFromSelectedScale.length() - 1, soundNameFromSelectedScale.length())) - positionToScaleDifference;
			String newNumberPartString = newNumberPart + "";
			soundNameFromSelectedScale = soundNameFromSelectedScale.substring(0, soundNameFromSelectedScale.length() - 1);
			soundNameFromSelectedScale = soundNameFromSelectedScale + newNumberPartString;
			Note noteAtPosition = new Note(soundNameFromSelectedScale, DURATION);
			notes.add(noteAtPosition);
		}
		// Same extension as in playTune: the notes after the first one are repeated one octave
		// higher.
		if (guitarString.equals("LowE")) {
			// add extra octave as LOW E allows you to reach another octave upwards
			boolean isFirst = true;
			List<Note> moreNotes = new ArrayList<Note>();
			for (Note currentNote : notes) {
				if (isFirst) {
					isFirst = false; // dont add first note from first scale as the last note of the first scale is the first of the second
					continue;
				}
				// add 1 to the number part and append to moreNotes
				String soundNameFromFirstOctave = currentNote.getSoundName();
				int newNumberPart = Integer.parseInt(soundNameFromFirstOctave.substring(soundNameFromFirstOctave.length() - 1, soundNameFromFirstOctave.length())) + 1;
				String newNumberPartString = newNumberPart + "";
				soundNameFromFirstOctave = soundNameFromFirstOctave.substring(0, soundNameFromFirstOctave.length() - 1);
				soundNameFromFirstOctave = soundNameFromFirstOctave + newNumberPartString;
				Note noteAtPosition = new Note(soundNameFromFirstOctave, DURATION);
				moreNotes.add(noteAtPosition);
			}
			notes.addAll(moreNotes);
		}

		// Each note is resolved near the position's fret and drawn straight away. This method must
		// run on the UI thread, and every shown caller calls it there.
		for (Note note : notes) {
			int durationMS = note.getDurationMS();
			note = mSoundManager.getClosestNoteForScale(choosenFret, note.getSoundName(), durationMS);
			if(note != null) {
				int[] fretLocation = note.getFretPosition();
				int fret = fretLocation[0];
				int string = fretLocation[1];
				int[] highlightPosition = getHighlightPosition(fret, string);
				int x = highlightPosition[0];
				int y = highlightPosition[1];
				int width = highlightPosition[2];
				int height = highlightPosition[3];
				final CustomDrawableView customDrawableView = new CustomDrawableView(this, x, y, width, height, note.getScaleNoteName(scale.getTitle()), 1, heightFactor, isLeftHanded);
				fretboardLayout.addView(customDrawableView);
				highlightDrawableSet.add(customDrawableView);
			}
		}
	}

	/**
	 * Removes every overlay view from the layout, then empties the set so the next highlight pass
	 * starts from nothing.
	 */
	private void unhighlightAllNotesInSet(){
		Iterator<CustomDrawableView> itr = highlightDrawableSet.iterator();
		while(itr.hasNext()) {
			CustomDrawableView customDrawableView = itr.next();
			fretboardLayout.removeView(customDrawableView);
		}
		highlightDrawableSet.clear();
	}

    /**
     * Selecting a scale updates scaleTitle and refreshes the overlay. positionValues is not
     * recomputed here, so the position list from the previous scale stays in use.
     */
    private void setTune() {
        AlertDialog ad = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
            .setTitle(getString(R.string.select_scale))
            .setSingleChoiceItems (scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // Any index is accepted as is, since it comes from the same scaleNames array
                  // that the dialog lists.
                  scaleNamesIdx = whichButton;
                  dialog.dismiss();
		    	  setImmersiveStickyMode();
                  scaleTitle = scaleNames[scaleNamesIdx];
				  isAFlatScale = Note.isAFlatScale(scaleTitle);
                  setHeaderText(scaleTitle);
                  if(isShowPatternOn) {
					  unhighlightAllNotesInSet();
					  highlightNotesInPosition(positionIdx, scaleNamesIdx);
				  }

                }
            }).create();
          ad.getListView().setFastScrollEnabled(true);
          ad.show();
		ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

	private void showHelp() {
	    Intent i = new Intent(this, ScalesHelpActivity.class);
	    startActivity(i);
	}
	
	private void showOptions() {
	    Intent i = new Intent(this, SettingsActivity.class);
	    startActivity(i);
	}

	/**
	 * Plays a tapped note and records it against the expected tune. Sound, string animation and
	 * haptics run off the touch handler, but the highlight is added synchronously, so this must be
	 * called on the UI thread. Every shown caller passes a non-null note.
	 */
	private void playNoteByUser(final Note note, final float pressureFactor, final boolean stopOldNote) {
		if(note != null)
			lastPlayedUserNote = note;
		// playSound runs on a new thread; the string animation and haptic effect are then posted
		// back to the UI thread.
		new Thread(){
			public void run(){
				if(note == null)
					return;
				// The sound starts on a separate thread so the touch handler returns at once.
				mSoundManager.playSound(note, pressureFactor, stopOldNote);

				runOnUiThread(new Runnable() {
					public void run() {
						// animate the played string
						ImageView guitarStringImageView = getImageViewFromNote(note);
						scaleWithOpacityView(guitarStringImageView);
				 		// play effects
						try {
							int hapticEffect = mHapticManager.getHapticEffect(note);
							mHapticManager.playHapticEffect(true, hapticEffect);
						} catch (Exception e) {
							Log.e(LOG_TAG, "Exception playing haptic: " +e.getMessage());
						}
					}
				});

			}
		}.start();

		// Recorded in the same " name," form as expectedNotes, so the two buffers can be compared
		// entry by entry.
		if(note != null)
			actualNotesPlayed.append(" "+note.getScaleNoteName(scaleTitle)+",");
		
		counterPlayedNotesByUser++;
        if(note != null) {
			int[] fretLocation = note.getFretPosition();
			int fret = fretLocation[0];
			int string = fretLocation[1];
			int[] highlightPosition = getHighlightPosition(fret,string);
			int x = highlightPosition[0];
			int y = highlightPosition[1];
			int width = highlightPosition[2];
			int height = highlightPosition[3];
			// The highlight is kept both as the shared field and as a final local. The local
			// ensures the delayed removal takes away this view even if a later tap has replaced
			// the field.
			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView = new CustomDrawableView(this,x,y,width,height,note.getScaleNoteName(scaleTitle),ScalesManager.SCALES_ACTIVITY_RESOURCES,heightFactor, isLeftHanded);
			fretboardLayout.addView(userPlayedHighlightView);
			// sendUnhighlight sleeps, so it gets its own thread; otherwise it would block the UI
			// for 3 seconds.
			new Thread(){
				public void run(){
					sendUnhighlight(tobeUnhighlightedView, 3000);
				}
			}.start();
		}

        // When no tune has been played, or a result dialog is already showing, taps only make
        // sound and nothing is judged.
        if(isResultDialogInView || expectedNotes == null || expectedNotes.length() == 0) return;
		// Three ways to end a try. Example: expected " C, D, E," and the second tap is E: entry 1
		// is " D" against " E", so the tune is judged at once. If all entries match, the full
		// strings are equal and the attempt passes. The last branch handles more taps than
		// expected notes.
		if (!getNoteFromStringBuffer(expectedNotes, counterPlayedNotesByUser).equals(getNoteFromStringBuffer(actualNotesPlayed,counterPlayedNotesByUser)))
			checkTune();
		else if (expectedNotes.toString().equals(actualNotesPlayed.toString()))
			checkTune();
		else if (actualNotesPlayed.length() > expectedNotes.length())
			checkTune();
	}

	/**
	 * Blocks the calling thread for timeMS and then posts the view removal to the UI thread.
	 * Callers on the UI thread must pass 0. A null view is ignored.
	 */
	public void sendUnhighlight(final CustomDrawableView tobeUnhighlightedView , long timeMS) {
		try {
			Thread.sleep(timeMS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			public void run() {
				if(tobeUnhighlightedView!= null)
					fretboardLayout.removeView(tobeUnhighlightedView);
			}
		});
	}
	
    public void onClick(View v) {
		if (v.getId() ==  R.id.back_arrow_view) {
			onBackPressed();
		} else if (v.getId() ==  R.id.choose_key_view) {
			setRootNote();
		} else if (v.getId() ==  R.id.choose_tune_view) {
			setTune();
		} else if (v.getId() == R.id.play_tune_view){
			handlePlayTuneSelected();
		}
		else if (v.getId() ==  R.id.check_view) {
			checkTune();
		}  else if (v.getId() ==  R.id.position_view) {
			selectPosition();
		}  else if (v.getId() ==  R.id.reference_view) {
			// The reference button toggles the scale pattern overlay and stores the new state
			// right away with commit, so bringInDefaultPrefs reads the same value on the next
			// resume.
			if(isShowPatternOn) {
				isShowPatternOn = false;
				referenceView.setImageDrawable(referenceOff);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putBoolean("Key_Show_Pattern_Scales", false);
				editor.commit();
				unhighlightAllNotesInSet();
			}
			else {
				isShowPatternOn = true;
				referenceView.setImageDrawable(referenceOn);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("Key_Show_Pattern_Scales", true);
                editor.commit();
                unhighlightAllNotesInSet();
                highlightNotesInPosition(positionIdx, scaleNamesIdx);
				setImmersiveStickyMode();
			}
		}
	}
    
    /**
     * One button both starts and stops. While playing it only sets isStopDesired, and the running
     * worker clears both flags and restores the icon when playTune returns.
     */
    private void handlePlayTuneSelected() {
		if(isPlaying) {
	        isStopDesired = true;
		}
		else { // was not playing
	        isPlaying = true;
			playStopView.setImageDrawable(playingOn);
			// A new worker is started for each run. isPlaying is set before start so that a second
			// press in the meantime is treated as a stop.
			Thread t = new Thread() {
				public void run() {
					playTune();
					isPlaying = false;
					isStopDesired = false;
					runOnUiThread(new Runnable() {
						public void run() {
							playStopView.setImageDrawable(playingOff);
						}
					});
				}
			};
			t.start();
		}
    	
    }
    
	private AlertDialog createResultDialog(boolean correct) {
		// Set here and cleared by every button, by cancelling and by onDestroy. While it is set,
		// playNoteByUser skips its automatic check.
		isResultDialogInView = true;
		View textEntryView = View.inflate(this, R.layout.result_dialog_no_score, null);
		LinearLayout dialogLayout = (LinearLayout) textEntryView.findViewById(R.id.dialog_layout);
		TextView instructions = (TextView) textEntryView.findViewById(R.id.instructionsText);  
		String resultTitle;
        // Wrong results get a red background and right ones a green background. The texts show the
        // scale title and the expected and played buffers in their stripped form.
        if (correct == false) {
        	dialogLayout.setBackgroundColor(0xFFE08A81);
			resultTitle = getString(R.string.wrong);
	        instructions.setText("Unlucky. Press 'Play' and try again.");
		}
        else {
        	dialogLayout.setBackgroundColor(0xFF85FA94);
			resultTitle = getString(R.string.correct);
	        instructions.setText("Congratulations. You know it. Press 'Choose Scale' to choose a different scale or press 'Position' to choose a different position.");
        }

		TextView shouldPlayText = (TextView) textEntryView.findViewById(R.id.shouldPlayText);
		shouldPlayText.setText(scaleTitle+"\nShould play:"+expectedNotes.toString());
		TextView actuallyPlayedText = (TextView) textEntryView.findViewById(R.id.actuallyPlayedText);
		actuallyPlayedText.setText(" You played:"+actualNotesPlayed.toString());
		
		final AlertDialog sendDialog = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
        	.setTitle(resultTitle)
		 .setView(textEntryView).create();
		
		 // "Again" resets the attempt state and starts playback at once through the same toggle as
		 // the play button. isPlaying has already been cleared when the tune ended, so the press
		 // starts a new run.
		 sendDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Again", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) {
				 isResultDialogInView = false;
				 counterPlayedNotesByUser = -1;
				 expectedNotes = new StringBuffer();
				 actualNotesPlayed = new StringBuffer();
				 sendDialog.dismiss();
				 setImmersiveStickyMode(); 
			 	 handlePlayTuneSelected();
			 }
	  });
		 
		 // Each button clears the dialog flag and buffers before opening the next chooser, so a
		 // tap made while that chooser is up is not judged against the old tune.
		 sendDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Change Root Note", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) {
				 isResultDialogInView = false;
				 counterPlayedNotesByUser = -1;
				 expectedNotes = new StringBuffer();
				 actualNotesPlayed = new StringBuffer();
				 sendDialog.dismiss();
				 setImmersiveStickyMode();
				 setRootNote();
			 }
	  });
	

		 sendDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Change Scale", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int whichButton) {
				 isResultDialogInView = false;
				 counterPlayedNotesByUser = -1;
				 expectedNotes = new StringBuffer();
				 actualNotesPlayed = new StringBuffer();
				 sendDialog.dismiss();
				 setImmersiveStickyMode();
                 setTune();
			 }
	  });
		
		// Back or an outside touch cancels without the buttons, so the attempt state is reset here
		// too; otherwise isResultDialogInView would stay true and stop all later checks.
		sendDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				isResultDialogInView = false;
				counterPlayedNotesByUser = -1;
				expectedNotes = new StringBuffer();
				actualNotesPlayed = new StringBuffer();
			}
		});
		return sendDialog;
	}

	/**
	 * Changing the root rebuilds the scales and positions, keeps the scale index, resets the
	 * position to 0, redraws the overlay and stores the root.
	 */
	private void setRootNote() {
		AlertDialog ad = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
				.setTitle("Select Root Note")
				.setSingleChoiceItems (rootNoteValues, rootNotesIdx, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						rootNotesIdx = whichButton;
						dialog.dismiss();
						setImmersiveStickyMode();
						// The order matters: initScales must run before the scale names and
						// positions are read, or they would still describe the previous root.
						rootNote = ScalesActivity.rootNoteValues[rootNotesIdx];
						mScalesManager.initScales(rootNote,false);
						scaleNames = mScalesManager.getScalesNamesArray();
						// The same index now names the same kind of scale under the new root, for
						// example index 0 giving "D Major" after "C Major".
						scaleTitle = scaleNames[scaleNamesIdx];
						Log.v(LOG_TAG,"scaleTitle in setTune:"+scaleTitle);
						isAFlatScale = Note.isAFlatScale(scaleTitle);
						setHeaderText(scaleTitle);
						positionIdx = 0; // reset position
                        positionValues = mSoundManager.getPositions((Scale) mScalesManager.getScales().get(scaleNamesIdx));
                        for(String position:positionValues)
                            Log.v(LOG_TAG,"onResume count:"+ positionValues.length + " position:"+position);
                        if(isShowPatternOn) {
                            unhighlightAllNotesInSet();
                            highlightNotesInPosition(positionIdx, scaleNamesIdx);
                        }
                        // The scroll is posted to run after this click handler, so the new
                        // position list is already in place when the seek bar is moved.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                scrollToChosenPosition();
                            }
                        });

						// save new rootNote
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("Key_Root_Note",rootNote);
						editor.commit();
					}
				}).create();
		ad.getListView().setFastScrollEnabled(true);
		ad.show();
	}

    /**
     * Converts the seek bar value into a horizontal scroll of the fretboard layout. Progress 0
     * aligns the left edges and the maximum shows the right end.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int max = seekBar.getMax();
		float progressRatio = (progress*1f/max);
		int fretboardLayoutWidth = fretboardLayout.getWidth();
        DisplayMetrics metrics = resources.getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		// Example with a maximum of 100, a 2048 px wide layout and a 1280 px screen: progress 50
		// scrolls to 0.5 * 768 = 384 px. A layout narrower than the screen gives a negative
		// offset.
		float scrollToX = progressRatio*(fretboardLayoutWidth - screenWidth);
		Log.v("TEST"," progressRatio:"+progressRatio+" fretboardLayoutWidth:"+fretboardLayoutWidth+
				" screenWidth:"+screenWidth+" scrollToX:"+scrollToX);
		fretboardLayout.scrollTo((int) scrollToX,0);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The header is built on the UI thread when the runnable runs, so it reads positionValues and
     * positionIdx as they are then, not as they were when this was called. It shows the title
     * followed by " fret " and token 2 of the position.
     */
    private void setHeaderText(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                String selectedPosition = positionValues[positionIdx];
                String components[] = selectedPosition.split(" ");
                String strFret = components[2];
                String headerText = text+" fret "+strFret;
                headerTextView.setText(headerText);
            }
        });
    }

	/**
	 * Only touches on an ImageView are handled, and this listener is registered only on the
	 * fretboard image. ACTION_DOWN plays the touched note. ACTION_MOVE plays a new note when
	 * sliding is allowed. ACTION_POINTER_DOWN plays a second finger's note. ACTION_POINTER_UP
	 * clears the multitouch state.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        int ptrIdx = event.getActionIndex();
        int action = event.getActionMasked();
        float pressureFactor = 1;
        if(v instanceof ImageView) {
			if(action == MotionEvent.ACTION_DOWN) {
				// remove the highlight of the previous note played by the user
				if(userPlayedHighlightView!= null)
					fretboardLayout.removeView(userPlayedHighlightView);
				// Coordinates go through applyDimension so that they gain the same extra density
				// factor as the boundaries from adjustFretboard.
				float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(), resources.getDisplayMetrics());
				float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());
				final Note note = getNote(x, y);
				if(note == null) return false;
				
				// This is a comparison by reference. After a second finger lifts, a first finger
				// that touches down on the same note object is ignored once, so the note is not
				// played twice.
				if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note) {
					wasAMultitouchAndSecondPointerUp = false;
					return false;
				}
				playNoteByUser(note,pressureFactor,true);
			}
			// The move branch compares getAction with ACTION_MOVE, and ACTION_MOVE carries no
			// pointer index bits, so it matches all move events.
			if(isSlideOn && event.getAction() == MotionEvent.ACTION_MOVE) {
	            long time = System.currentTimeMillis();
	            // Moves less than 16 ms apart make the UI thread sleep 16 ms, spacing out slide
	            // notes at roughly one frame each.
	            if(event.getAction() == MotionEvent.ACTION_MOVE && time - mLastTouchTime < 16) {
	                try {
	                    Thread.sleep(16);
	                } catch (InterruptedException e) {
	                }
	            }
	            mLastTouchTime = time;
	            float x = event.getX();
				float y = event.getY();
				x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
	            Note note = getNote(x,y);
	            // A slide plays only a new note. It is skipped if the note is the same as the last
	            // one, if it is on another string while sliding between strings is off, or if it
	            // is on the same string while a second finger holds that string.
	            boolean isAGoodNote = true;
				if(note == null) {
					isAGoodNote = false;
				}
				else if(note.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
					isAGoodNote = false;
				}
				else if(!isOnSameString(note)) {
					if(isSlideBetweenStrings){
						isAGoodNote = true;
					}
					else {
						isAGoodNote = false;
					}

				}
				else if(wasMultitouchOnSameString) {
					isAGoodNote = false;
				}

     			if(isAGoodNote) {
					playNoteByUser(note,1f,true);
				}
			}
			else if(isMultitouchOn && action == MotionEvent.ACTION_POINTER_DOWN) {

				// A pointer index past the pointer count is consumed without playing anything.
				if(ptrIdx >= event.getPointerCount())
					return true;
				float x = event.getX(ptrIdx);
				float y = event.getY(ptrIdx);
				x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
				Note note = getNote(x, y);
				if(note == null) return false;

				// A second finger at the same or a lower fret on the last note's string is
				// ignored; only a higher fret on that string sounds. A higher fret on that string
				// also sets the flag that blocks slides until a finger lifts.
				boolean isOnSameStringAndLowerFret =  isOnSameStringAndLowerFret(note);

				if(isOnSameStringAndLowerFret)
					return false;
				if(isOnSameString(note))
					wasMultitouchOnSameString = true;
				playNoteByUser(note,pressureFactor,true);
				wasAMultitouchAndSecondPointerUp = false;
			}
			else if(isMultitouchOn && action == MotionEvent.ACTION_POINTER_UP) {
				wasAMultitouchAndSecondPointerUp = true;
				wasMultitouchOnSameString = false;
			}			
		}
		// Every other touch returns true, so the fretboard keeps receiving the rest of the
		// gesture.
		return true;
	}

	/**
	 * Compares element 1 of getFretPosition, the string number, with that of the last tapped note.
	 * With no earlier note the result is false.
	 */
	private boolean isOnSameString(Note note) {
        boolean isOnSameString = false;
        final int[] fretPosition = note.getFretPosition();
        int string = fretPosition[1];
        if(lastPlayedUserNote != null) {
			final int[] lastPlayedNoteFretPosition = lastPlayedUserNote.getFretPosition();
			int lastNoteString = lastPlayedNoteFretPosition[1];
			if(lastNoteString == string)
				isOnSameString = true;
		}
		return isOnSameString;
	}
	
	/**
	 * Example: the last note at string 3, fret 5 and a new touch at string 3, fret 5 or fret 4
	 * gives true; string 3, fret 7 gives false, as does any other string.
	 */
	private boolean isOnSameStringAndLowerFret(Note note) {
        boolean isOnSameStringAndLowerFret = false;
        final int[] fretPosition = note.getFretPosition();
        int string = fretPosition[1];
        int fret  = fretPosition[0];
        if(lastPlayedUserNote != null) {
			final int[] lastPlayedNoteFretPosition = lastPlayedUserNote.getFretPosition();
			int lastNoteString = lastPlayedNoteFretPosition[1];
			int lastNoteFret = lastPlayedNoteFretPosition[0];
			if(lastNoteString == string) {
				if (fret <= lastNoteFret)
					isOnSameStringAndLowerFret = true;
			}
		}
		return isOnSameStringAndLowerFret;
	}
	
	/**
	 * Returns the idx-th comma-separated entry, keeping its leading space. String.split drops the
	 * trailing empty entry, so " C, E," gives " C" and " E", and idx 2 or higher returns "".
	 */
	private String getNoteFromStringBuffer(StringBuffer sbNoteNames, int idx) {
		String[] noteNames = sbNoteNames.toString().split(",");
		if(idx >= noteNames.length)
			return "";
		return noteNames[idx];
	}

	/**
	 * Finds the string band from y and the fret column from x, then returns that element of the
	 * sound manager's note list, or null when the touch is outside every band or column. Within a
	 * row the indices for frets 1 to 22 rise by one per fret, and the open-string column uses a
	 * separate index.
	 */
	private Note getNote(float x, float y) {
		Note note = null;

		// Left-handed boundaries fall as the fret number rises, so each column is the range at
		// most START_FRET_n and more than START_FRET_n+1, the mirror of the right-handed test.
		if(isLeftHanded) {
			// Each band runs from the start of one string to the start of the next. Example with
			// heightFactor 0.624 and density 2: START_B_2_STRING_PX is 84 * 0.624 * 4 = 209.7, so
			// a touch at 100 view px, which becomes 200, falls in the first band.
			if(y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) {
				if(x <= START_FRET_0_PX && x> START_FRET_1_PX)
					note = (Note) mSoundManager.getNotes().get(138);
				else if(x <= START_FRET_1_PX && x> START_FRET_2_PX)
					note = (Note) mSoundManager.getNotes().get(111);
				else if(x <= START_FRET_2_PX && x> START_FRET_3_PX)
					note = (Note) mSoundManager.getNotes().get(112);
				else if(x <= START_FRET_3_PX && x> START_FRET_4_PX)
					note = (Note) mSoundManager.getNotes().get(113);
				else if(x <= START_FRET_4_PX && x> START_FRET_5_PX)
					note = (Note) mSoundManager.getNotes().get(114);
				else if(x <= START_FRET_5_PX && x> START_FRET_6_PX)
					note = (Note) mSoundManager.getNotes().get(115);
				else if(x <= START_FRET_6_PX && x> START_FRET_7_PX)
					note = (Note) mSoundManager.getNotes().get(116);
				else if(x <= START_FRET_7_PX && x> START_FRET_8_PX)
					note = (Note) mSoundManager.getNotes().get(117);
				else if(x <= START_FRET_8_PX && x> START_FRET_9_PX)
					note = (Note) mSoundManager.getNotes().get(118);
				else if(x <= START_FRET_9_PX && x> START_FRET_10_PX)
					note = (Note) mSoundManager.getNotes().get(119);
				else if(x <= START_FRET_10_PX && x> START_FRET_11_PX)
					note = (Note) mSoundManager.getNotes().get(120);
				else if(x <= START_FRET_11_PX && x> START_FRET_12_PX)
					note = (Note) mSoundManager.getNotes().get(121);
				else if(x <= START_FRET_12_PX && x> START_FRET_13_PX)
					note = (Note) mSoundManager.getNotes().get(122);
				else if(x <= START_FRET_13_PX && x> START_FRET_14_PX)
					note = (Note) mSoundManager.getNotes().get(123);
				else if(x <= START_FRET_14_PX && x> START_FRET_15_PX)
					note = (Note) mSoundManager.getNotes().get(124);
				else if(x <= START_FRET_15_PX && x> START_FRET_16_PX)
					note = (Note) mSoundManager.getNotes().get(125);
				else if(x <= START_FRET_16_PX && x> START_FRET_17_PX)
					note = (Note) mSoundManager.getNotes().get(126);
				else if(x <= START_FRET_17_PX&& x> START_FRET_18_PX)
					note = (Note) mSoundManager.getNotes().get(127);
				else if(x <= START_FRET_18_PX && x> START_FRET_19_PX)
					note = (Note) mSoundManager.getNotes().get(128);
				else if(x <= START_FRET_19_PX && x> START_FRET_20_PX)
					note = (Note) mSoundManager.getNotes().get(129);
				else if(x <= START_FRET_20_PX && x> START_FRET_21_PX)
					note = (Note) mSoundManager.getNotes().get(130);
				else if(x <= START_FRET_21_PX && x> START_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(131);
				else if(x <= START_FRET_22_PX && x> END_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(132);
			}
			else if(y >= START_B_2_STRING_PX && y < START_G_3_STRING_PX) {
				if(x <= START_FRET_0_PX && x> START_FRET_1_PX)
					note = (Note) mSoundManager.getNotes().get(137);
				else if(x <= START_FRET_1_PX && x> START_FRET_2_PX)
					note = (Note) mSoundManager.getNotes().get(89);
				else if(x <= START_FRET_2_PX && x> START_FRET_3_PX)
					note = (Note) mSoundManager.getNotes().get(90);
				else if(x <= START_FRET_3_PX && x> START_FRET_4_PX)
					note = (Note) mSoundManager.getNotes().get(91);
				else if(x <= START_FRET_4_PX && x> START_FRET_5_PX)
					note = (Note) mSoundManager.getNotes().get(92);
				else if(x <= START_FRET_5_PX && x> START_FRET_6_PX)
					note = (Note) mSoundManager.getNotes().get(93);
				else if(x <= START_FRET_6_PX && x> START_FRET_7_PX)
					note = (Note) mSoundManager.getNotes().get(94);
				else if(x <= START_FRET_7_PX && x> START_FRET_8_PX)
					note = (Note) mSoundManager.getNotes().get(95);
				else if(x <= START_FRET_8_PX && x> START_FRET_9_PX)
					note = (Note) mSoundManager.getNotes().get(96);
				else if(x <= START_FRET_9_PX && x> START_FRET_10_PX)
					note = (Note) mSoundManager.getNotes().get(97);
				else if(x <= START_FRET_10_PX && x> START_FRET_11_PX)
					note = (Note) mSoundManager.getNotes().get(98);
				else if(x <= START_FRET_11_PX && x> START_FRET_12_PX)
					note = (Note) mSoundManager.getNotes().get(99);
				else if(x <= START_FRET_12_PX && x> START_FRET_13_PX)
					note = (Note) mSoundManager.getNotes().get(100);
				else if(x <= START_FRET_13_PX && x> START_FRET_14_PX)
					note = (Note) mSoundManager.getNotes().get(101);
				else if(x <= START_FRET_14_PX && x> START_FRET_15_PX)
					note = (Note) mSoundManager.getNotes().get(102);
				else if(x <= START_FRET_15_PX && x> START_FRET_16_PX)
					note = (Note) mSoundManager.getNotes().get(103);
				else if(x <= START_FRET_16_PX && x> START_FRET_17_PX)
					note = (Note) mSoundManager.getNotes().get(104);
				else if(x <= START_FRET_17_PX && x> START_FRET_18_PX)
					note = (Note) mSoundManager.getNotes().get(105);
				else if(x <= START_FRET_18_PX && x> START_FRET_19_PX)
					note = (Note) mSoundManager.getNotes().get(106);
				else if(x <= START_FRET_19_PX && x> START_FRET_20_PX)
					note = (Note) mSoundManager.getNotes().get(107);
				else if(x <= START_FRET_20_PX && x> START_FRET_21_PX)
					note = (Note) mSoundManager.getNotes().get(108);
				else if(x <= START_FRET_21_PX && x> START_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(109);
				else if(x <= START_FRET_22_PX && x> END_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(110);
			}
			else if(y >= START_G_3_STRING_PX && y < START_D_4_STRING_PX) {
				if(x <= START_FRET_0_PX && x> START_FRET_1_PX)
					note = (Note) mSoundManager.getNotes().get(136);
				else if(x <= START_FRET_1_PX && x> START_FRET_2_PX)
					note = (Note) mSoundManager.getNotes().get(67);
				else if(x <= START_FRET_2_PX && x> START_FRET_3_PX)
					note = (Note) mSoundManager.getNotes().get(68);
				else if(x <= START_FRET_3_PX && x> START_FRET_4_PX)
					note = (Note) mSoundManager.getNotes().get(69);
				else if(x <= START_FRET_4_PX && x> START_FRET_5_PX)
					note = (Note) mSoundManager.getNotes().get(70);
				else if(x <= START_FRET_5_PX && x> START_FRET_6_PX)
					note = (Note) mSoundManager.getNotes().get(71);
				else if(x <= START_FRET_6_PX && x> START_FRET_7_PX)
					note = (Note) mSoundManager.getNotes().get(72);
				else if(x <= START_FRET_7_PX && x> START_FRET_8_PX)
					note = (Note) mSoundManager.getNotes().get(73);
				else if(x <= START_FRET_8_PX && x> START_FRET_9_PX)
					note = (Note) mSoundManager.getNotes().get(74);
				else if(x <= START_FRET_9_PX && x> START_FRET_10_PX)
					note = (Note) mSoundManager.getNotes().get(75);
				else if(x <= START_FRET_10_PX && x> START_FRET_11_PX)
					note = (Note) mSoundManager.getNotes().get(76);
				else if(x <= START_FRET_11_PX && x> START_FRET_12_PX)
					note = (Note) mSoundManager.getNotes().get(77);
				else if(x <= START_FRET_12_PX && x> START_FRET_13_PX)
					note = (Note) mSoundManager.getNotes().get(78);
				else if(x <= START_FRET_13_PX && x> START_FRET_14_PX)
					note = (Note) mSoundManager.getNotes().get(79);
				else if(x <= START_FRET_14_PX && x> START_FRET_15_PX)
					note = (Note) mSoundManager.getNotes().get(80);
				else if(x <= START_FRET_15_PX && x> START_FRET_16_PX)
					note = (Note) mSoundManager.getNotes().get(81);
				else if(x <= START_FRET_16_PX && x> START_FRET_17_PX)
					note = (Note) mSoundManager.getNotes().get(82);
				else if(x <= START_FRET_17_PX && x> START_FRET_18_PX)
					note = (Note) mSoundManager.getNotes().get(83);
				else if(x <= START_FRET_18_PX && x> START_FRET_19_PX)
					note = (Note) mSoundManager.getNotes().get(84);
				else if(x <= START_FRET_19_PX && x> START_FRET_20_PX)
					note = (Note) mSoundManager.getNotes().get(85);
				else if(x <= START_FRET_20_PX && x> START_FRET_21_PX)
					note = (Note) mSoundManager.getNotes().get(86);
				else if(x <= START_FRET_21_PX && x> START_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(87);
				else if(x <= START_FRET_22_PX && x> END_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(88);
			}
			else if(y >= START_D_4_STRING_PX && y < START_A_5_STRING_PX) {
				if(x <= START_FRET_0_PX && x> START_FRET_1_PX)
					note = (Note) mSoundManager.getNotes().get(135);
				else if(x <= START_FRET_1_PX && x> START_FRET_2_PX)
					note = (Note) mSoundManager.getNotes().get(45);
				else if(x <= START_FRET_2_PX && x> START_FRET_3_PX)
					note = (Note) mSoundManager.getNotes().get(46);
				else if(x <= START_FRET_3_PX && x> START_FRET_4_PX)
					note = (Note) mSoundManager.getNotes().get(47);
				else if(x <= START_FRET_4_PX && x> START_FRET_5_PX)
					note = (Note) mSoundManager.getNotes().get(48);
				else if(x <= START_FRET_5_PX && x> START_FRET_6_PX)
					note = (Note) mSoundManager.getNotes().get(49);
				else if(x <= START_FRET_6_PX && x> START_FRET_7_PX)
					note = (Note) mSoundManager.getNotes().get(50);
				else if(x <= START_FRET_7_PX && x> START_FRET_8_PX)
					note = (Note) mSoundManager.getNotes().get(51);
				else if(x <= START_FRET_8_PX && x> START_FRET_9_PX)
					note = (Note) mSoundManager.getNotes().get(52);
				else if(x <= START_FRET_9_PX && x> START_FRET_10_PX)
					note = (Note) mSoundManager.getNotes().get(53);
				else if(x <= START_FRET_10_PX && x> START_FRET_11_PX)
					note = (Note) mSoundManager.getNotes().get(54);
				else if(x <= START_FRET_11_PX && x> START_FRET_12_PX)
					note = (Note) mSoundManager.getNotes().get(55);
				else if(x <= START_FRET_12_PX && x> START_FRET_13_PX)
					note = (Note) mSoundManager.getNotes().get(56);
				else if(x <= START_FRET_13_PX && x> START_FRET_14_PX)
					note = (Note) mSoundManager.getNotes().get(57);
				else if(x <= START_FRET_14_PX && x> START_FRET_15_PX)
					note = (Note) mSoundManager.getNotes().get(58);
				else if(x <= START_FRET_15_PX && x> START_FRET_16_PX)
					note = (Note) mSoundManager.getNotes().get(59);
				else if(x <= START_FRET_16_PX && x> START_FRET_17_PX)
					note = (Note) mSoundManager.getNotes().get(60);
				else if(x <= START_FRET_17_PX && x> START_FRET_18_PX)
					note = (Note) mSoundManager.getNotes().get(61);
				else if(x <= START_FRET_18_PX && x> START_FRET_19_PX)
					note = (Note) mSoundManager.getNotes().get(62);
				else if(x <= START_FRET_19_PX && x> START_FRET_20_PX)
					note = (Note) mSoundManager.getNotes().get(63);
				else if(x <= START_FRET_20_PX && x> START_FRET_21_PX)
					note = (Note) mSoundManager.getNotes().get(64);
				else if(x <= START_FRET_21_PX && x> START_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(65);
				else if(x <= START_FRET_22_PX && x> END_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(66);
			}
			else if(y >= START_A_5_STRING_PX && y < START_LOW_E_6_STRING_PX) {
				if(x <= START_FRET_0_PX && x> START_FRET_1_PX)
					note = (Note) mSoundManager.getNotes().get(134);
				else if(x <= START_FRET_1_PX && x> START_FRET_2_PX)
					note = (Note) mSoundManager.getNotes().get(23);
				else if(x <= START_FRET_2_PX && x> START_FRET_3_PX)
					note = (Note) mSoundManager.getNotes().get(24);
				else if(x <= START_FRET_3_PX && x> START_FRET_4_PX)
					note = (Note) mSoundManager.getNotes().get(25);
				else if(x <= START_FRET_4_PX && x> START_FRET_5_PX)
					note = (Note) mSoundManager.getNotes().get(26);
				else if(x <= START_FRET_5_PX && x> START_FRET_6_PX)
					note = (Note) mSoundManager.getNotes().get(27);
				else if(x <= START_FRET_6_PX && x> START_FRET_7_PX)
					note = (Note) mSoundManager.getNotes().get(28);
				else if(x <= START_FRET_7_PX && x> START_FRET_8_PX)
					note = (Note) mSoundManager.getNotes().get(29);
				else if(x <= START_FRET_8_PX && x> START_FRET_9_PX)
					note = (Note) mSoundManager.getNotes().get(30);
				else if(x <= START_FRET_9_PX && x> START_FRET_10_PX)
					note = (Note) mSoundManager.getNotes().get(31);
				else if(x <= START_FRET_10_PX && x> START_FRET_11_PX)
					note = (Note) mSoundManager.getNotes().get(32);
				else if(x <= START_FRET_11_PX && x> START_FRET_12_PX)
					note = (Note) mSoundManager.getNotes().get(33);
				else if(x <= START_FRET_12_PX && x> START_FRET_13_PX)
					note = (Note) mSoundManager.getNotes().get(34);
				else if(x <= START_FRET_13_PX && x> START_FRET_14_PX)
					note = (Note) mSoundManager.getNotes().get(35);
				else if(x <= START_FRET_14_PX && x> START_FRET_15_PX)
					note = (Note) mSoundManager.getNotes().get(36);
				else if(x <= START_FRET_15_PX && x> START_FRET_16_PX)
					note = (Note) mSoundManager.getNotes().get(37);
				else if(x <= START_FRET_16_PX && x> START_FRET_17_PX)
					note = (Note) mSoundManager.getNotes().get(38);
				else if(x <= START_FRET_17_PX && x> START_FRET_18_PX)
					note = (Note) mSoundManager.getNotes().get(39);
				else if(x <= START_FRET_18_PX && x> START_FRET_19_PX)
					note = (Note) mSoundManager.getNotes().get(40);
				else if(x <= START_FRET_19_PX && x> START_FRET_20_PX)
					note = (Note) mSoundManager.getNotes().get(41);
				else if(x <= START_FRET_20_PX && x> START_FRET_21_PX)
					note = (Note) mSoundManager.getNotes().get(42);
				else if(x <= START_FRET_21_PX && x> START_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(43);
				else if(x <= START_FRET_22_PX && x> END_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(44);
			}
			else if(y >= START_LOW_E_6_STRING_PX && y < END_LOW_E_STRING_PX) {
				// The last band closes at END_LOW_E_STRING_PX, the scaled 500 dip bottom of the
				// board, so touches below it return null.
				if(x <= START_FRET_0_PX && x> START_FRET_1_PX)
					note = (Note) mSoundManager.getNotes().get(133);
				else if(x <= START_FRET_1_PX && x> START_FRET_2_PX)
					note = (Note) mSoundManager.getNotes().get(1);
				else if(x <= START_FRET_2_PX && x> START_FRET_3_PX)
					note = (Note) mSoundManager.getNotes().get(2);
				else if(x <= START_FRET_3_PX && x> START_FRET_4_PX)
					note = (Note) mSoundManager.getNotes().get(3);
				else if(x <= START_FRET_4_PX && x> START_FRET_5_PX)
					note = (Note) mSoundManager.getNotes().get(4);
				else if(x <= START_FRET_5_PX && x> START_FRET_6_PX)
					note = (Note) mSoundManager.getNotes().get(5);
				else if(x <= START_FRET_6_PX && x> START_FRET_7_PX)
					note = (Note) mSoundManager.getNotes().get(6);
				else if(x <= START_FRET_7_PX && x> START_FRET_8_PX)
					note = (Note) mSoundManager.getNotes().get(7);
				else if(x <= START_FRET_8_PX && x> START_FRET_9_PX)
					note = (Note) mSoundManager.getNotes().get(8);
				else if(x <= START_FRET_9_PX && x> START_FRET_10_PX)
					note = (Note) mSoundManager.getNotes().get(9);
				else if(x <= START_FRET_10_PX && x> START_FRET_11_PX)
					note = (Note) mSoundManager.getNotes().get(10);
				else if(x <= START_FRET_11_PX && x> START_FRET_12_PX)
					note = (Note) mSoundManager.getNotes().get(11);
				else if(x <= START_FRET_12_PX && x> START_FRET_13_PX)
					note = (Note) mSoundManager.getNotes().get(12);
				else if(x <= START_FRET_13_PX && x> START_FRET_14_PX)
					note = (Note) mSoundManager.getNotes().get(13);
				else if(x <= START_FRET_14_PX && x> START_FRET_15_PX)
					note = (Note) mSoundManager.getNotes().get(14);
				else if(x <= START_FRET_15_PX && x> START_FRET_16_PX)
					note = (Note) mSoundManager.getNotes().get(15);
				else if(x <= START_FRET_16_PX && x> START_FRET_17_PX)
					note = (Note) mSoundManager.getNotes().get(16);
				else if(x <= START_FRET_17_PX && x> START_FRET_18_PX)
					note = (Note) mSoundManager.getNotes().get(17);
				else if(x <= START_FRET_18_PX && x> START_FRET_19_PX)
					note = (Note) mSoundManager.getNotes().get(18);
				else if(x <= START_FRET_19_PX && x> START_FRET_20_PX)
					note = (Note) mSoundManager.getNotes().get(19);
				else if(x <= START_FRET_20_PX && x> START_FRET_21_PX)
					note = (Note) mSoundManager.getNotes().get(20);
				else if(x <= START_FRET_21_PX && x> START_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(21);
				else if(x <= START_FRET_22_PX && x> END_FRET_22_PX)
					note = (Note) mSoundManager.getNotes().get(22);
			}
		}
		else { // right handed
			// Right-handed columns include the lower boundary and exclude the upper one. Example
			// with the electric layout, widthFactor 0.5 and density 2: fret 1 spans 190 to 480, so
			// a touch at 120 view px, which becomes 240, resolves to the fret-1 element of the
			// row.
			if(y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX) {
            	if(x >= START_FRET_0_PX && x < START_FRET_1_PX)
                    note = (Note) mSoundManager.getNotes().get(138);
                else if(x >= START_FRET_1_PX && x < START_FRET_2_PX)
                    note = (Note) mSoundManager.getNotes().get(111);
                else if(x >= START_FRET_2_PX && x < START_FRET_3_PX)
                    note = (Note) mSoundManager.getNotes().get(112);
                else if(x >= START_FRET_3_PX && x < START_FRET_4_PX)
                    note = (Note) mSoundManager.getNotes().get(113);
                else if(x >= START_FRET_4_PX && x < START_FRET_5_PX)
                    note = (Note) mSoundManager.getNotes().get(114);
                else if(x >= START_FRET_5_PX && x < START_FRET_6_PX)
                    note = (Note) mSoundManager.getNotes().get(115);
                else if(x >= START_FRET_6_PX && x < START_FRET_7_PX)
                	note = (Note) mSoundManager.getNotes().get(116);
                else if(x >= START_FRET_7_PX && x < START_FRET_8_PX)
                	note = (Note) mSoundManager.getNotes().get(117);
                else if(x >= START_FRET_8_PX && x < START_FRET_9_PX)
                	note = (Note) mSoundManager.getNotes().get(118);
                else if(x >= START_FRET_9_PX && x < START_FRET_10_PX)
                	note = (Note) mSoundManager.getNotes().get(119);
                else if(x >= START_FRET_10_PX && x < START_FRET_11_PX)
                	note = (Note) mSoundManager.getNotes().get(120);
                else if(x >= START_FRET_11_PX && x < START_FRET_12_PX)
                	note = (Note) mSoundManager.getNotes().get(121);
                else if(x >= START_FRET_12_PX && x < START_FRET_13_PX)
                	note = (Note) mSoundManager.getNotes().get(122);
                else if(x >= START_FRET_13_PX && x < START_FRET_14_PX)
                	note = (Note) mSoundManager.getNotes().get(123);
                else if(x >= START_FRET_14_PX && x < START_FRET_15_PX)
                	note = (Note) mSoundManager.getNotes().get(124);
                else if(x >= START_FRET_15_PX && x < START_FRET_16_PX)
                	note = (Note) mSoundManager.getNotes().get(125);
                else if(x >= START_FRET_16_PX && x < START_FRET_17_PX)
                	note = (Note) mSoundManager.getNotes().get(126);
                else if(x >= START_FRET_17_PX && x < START_FRET_18_PX)
                	note = (Note) mSoundManager.getNotes().get(127);
                else if(x >= START_FRET_18_PX && x < START_FRET_19_PX)
                	note = (Note) mSoundManager.getNotes().get(128);
                else if(x >= START_FRET_19_PX && x < START_FRET_20_PX)
                	note = (Note) mSoundManager.getNotes().get(129);
                else if(x >= START_FRET_20_PX && x < START_FRET_21_PX)
                	note = (Note) mSoundManager.getNotes().get(130);
                else if(x >= START_FRET_21_PX && x < START_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(131);
                else if(x >= START_FRET_22_PX && x < END_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(132);
            }
			else if(y >= START_B_2_STRING_PX && y < START_G_3_STRING_PX) {
                if(x >= START_FRET_0_PX && x < START_FRET_1_PX)
                	note = (Note) mSoundManager.getNotes().get(137);
                else if(x >= START_FRET_1_PX && x < START_FRET_2_PX)
                	note = (Note) mSoundManager.getNotes().get(89);
                else if(x >= START_FRET_2_PX && x < START_FRET_3_PX)
                	note = (Note) mSoundManager.getNotes().get(90);
                else if(x >= START_FRET_3_PX && x < START_FRET_4_PX)
                	note = (Note) mSoundManager.getNotes().get(91);
                else if(x >= START_FRET_4_PX && x < START_FRET_5_PX)
                	note = (Note) mSoundManager.getNotes().get(92);
                else if(x >= START_FRET_5_PX && x < START_FRET_6_PX)
                    note = (Note) mSoundManager.getNotes().get(93);
                else if(x >= START_FRET_6_PX && x < START_FRET_7_PX)
                    note = (Note) mSoundManager.getNotes().get(94);
                else if(x >= START_FRET_7_PX && x < START_FRET_8_PX)
                    note = (Note) mSoundManager.getNotes().get(95);
                else if(x >= START_FRET_8_PX && x < START_FRET_9_PX)
                	note = (Note) mSoundManager.getNotes().get(96);
                else if(x >= START_FRET_9_PX && x < START_FRET_10_PX)
                	note = (Note) mSoundManager.getNotes().get(97);
                else if(x >= START_FRET_10_PX && x < START_FRET_11_PX)
                	note = (Note) mSoundManager.getNotes().get(98);
                else if(x >= START_FRET_11_PX && x < START_FRET_12_PX)
                	note = (Note) mSoundManager.getNotes().get(99);
                else if(x >= START_FRET_12_PX && x < START_FRET_13_PX)
                	note = (Note) mSoundManager.getNotes().get(100);
                else if(x >= START_FRET_13_PX && x < START_FRET_14_PX)
                	note = (Note) mSoundManager.getNotes().get(101);
                else if(x >= START_FRET_14_PX && x < START_FRET_15_PX)
                	note = (Note) mSoundManager.getNotes().get(102);
                else if(x >= START_FRET_15_PX && x < START_FRET_16_PX)
                	note = (Note) mSoundManager.getNotes().get(103);
                else if(x >= START_FRET_16_PX && x < START_FRET_17_PX)
                	note = (Note) mSoundManager.getNotes().get(104);
                else if(x >= START_FRET_17_PX && x < START_FRET_18_PX)
                	note = (Note) mSoundManager.getNotes().get(105);
                else if(x >= START_FRET_18_PX && x < START_FRET_19_PX)
                	note = (Note) mSoundManager.getNotes().get(106);
                else if(x >= START_FRET_19_PX && x < START_FRET_20_PX)
                	note = (Note) mSoundManager.getNotes().get(107);
                else if(x >= START_FRET_20_PX && x < START_FRET_21_PX)
                	note = (Note) mSoundManager.getNotes().get(108);
                else if(x >= START_FRET_21_PX && x < START_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(109);
                else if(x >= START_FRET_22_PX && x < END_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(110);
            }
			else if(y >= START_G_3_STRING_PX && y < START_D_4_STRING_PX) {
                if(x >= START_FRET_0_PX && x < START_FRET_1_PX)
                	note = (Note) mSoundManager.getNotes().get(136);
                else if(x >= START_FRET_1_PX && x < START_FRET_2_PX)
                	note = (Note) mSoundManager.getNotes().get(67);
                else if(x >= START_FRET_2_PX && x < START_FRET_3_PX)
                	note = (Note) mSoundManager.getNotes().get(68);
                else if(x >= START_FRET_3_PX && x < START_FRET_4_PX)
                	note = (Note) mSoundManager.getNotes().get(69);
                else if(x >= START_FRET_4_PX && x < START_FRET_5_PX)
                	note = (Note) mSoundManager.getNotes().get(70);
                else if(x >= START_FRET_5_PX && x < START_FRET_6_PX)
                    note = (Note) mSoundManager.getNotes().get(71);
                else if(x >= START_FRET_6_PX && x < START_FRET_7_PX)
                    note = (Note) mSoundManager.getNotes().get(72);
                else if(x >= START_FRET_7_PX && x < START_FRET_8_PX)
                    note = (Note) mSoundManager.getNotes().get(73);
                else if(x >= START_FRET_8_PX && x < START_FRET_9_PX)
                	note = (Note) mSoundManager.getNotes().get(74);
                else if(x >= START_FRET_9_PX && x < START_FRET_10_PX)
                	note = (Note) mSoundManager.getNotes().get(75);
                else if(x >= START_FRET_10_PX && x < START_FRET_11_PX)
                	note = (Note) mSoundManager.getNotes().get(76);
                else if(x >= START_FRET_11_PX && x < START_FRET_12_PX)
                	note = (Note) mSoundManager.getNotes().get(77);
                else if(x >= START_FRET_12_PX && x < START_FRET_13_PX)
                	note = (Note) mSoundManager.getNotes().get(78);
                else if(x >= START_FRET_13_PX && x < START_FRET_14_PX)
                	note = (Note) mSoundManager.getNotes().get(79);
                else if(x >= START_FRET_14_PX && x < START_FRET_15_PX)
                	note = (Note) mSoundManager.getNotes().get(80);
                else if(x >= START_FRET_15_PX && x < START_FRET_16_PX)
                	note = (Note) mSoundManager.getNotes().get(81);
                else if(x >= START_FRET_16_PX && x < START_FRET_17_PX)
                	note = (Note) mSoundManager.getNotes().get(82);
                else if(x >= START_FRET_17_PX && x < START_FRET_18_PX)
                	note = (Note) mSoundManager.getNotes().get(83);
                else if(x >= START_FRET_18_PX && x < START_FRET_19_PX)
                	note = (Note) mSoundManager.getNotes().get(84);
                else if(x >= START_FRET_19_PX && x < START_FRET_20_PX)
                	note = (Note) mSoundManager.getNotes().get(85);
                else if(x >= START_FRET_20_PX && x < START_FRET_21_PX)
                	note = (Note) mSoundManager.getNotes().get(86);
                else if(x >= START_FRET_21_PX && x < START_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(87);
                else if(x >= START_FRET_22_PX && x < END_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(88);
            }
			else if(y >= START_D_4_STRING_PX && y < START_A_5_STRING_PX) {
                if(x >= START_FRET_0_PX && x < START_FRET_1_PX)
                	note = (Note) mSoundManager.getNotes().get(135);
                else if(x >= START_FRET_1_PX && x < START_FRET_2_PX)
                	note = (Note) mSoundManager.getNotes().get(45);
                else if(x >= START_FRET_2_PX && x < START_FRET_3_PX)
                	note = (Note) mSoundManager.getNotes().get(46);
                else if(x >= START_FRET_3_PX && x < START_FRET_4_PX)
                	note = (Note) mSoundManager.getNotes().get(47);
                else if(x >= START_FRET_4_PX && x < START_FRET_5_PX)
                	note = (Note) mSoundManager.getNotes().get(48);
                else if(x >= START_FRET_5_PX && x < START_FRET_6_PX)
                	note = (Note) mSoundManager.getNotes().get(49);
                else if(x >= START_FRET_6_PX && x < START_FRET_7_PX)
                	note = (Note) mSoundManager.getNotes().get(50);
                else if(x >= START_FRET_7_PX && x < START_FRET_8_PX)
                	note = (Note) mSoundManager.getNotes().get(51);
                else if(x >= START_FRET_8_PX && x < START_FRET_9_PX)
                	note = (Note) mSoundManager.getNotes().get(52);
                else if(x >= START_FRET_9_PX && x < START_FRET_10_PX)
                	note = (Note) mSoundManager.getNotes().get(53);
                else if(x >= START_FRET_10_PX && x < START_FRET_11_PX)
                	note = (Note) mSoundManager.getNotes().get(54);
                else if(x >= START_FRET_11_PX && x < START_FRET_12_PX)
                	note = (Note) mSoundManager.getNotes().get(55);
                else if(x >= START_FRET_12_PX && x < START_FRET_13_PX)
                	note = (Note) mSoundManager.getNotes().get(56);
                else if(x >= START_FRET_13_PX && x < START_FRET_14_PX)
                	note = (Note) mSoundManager.getNotes().get(57);
                else if(x >= START_FRET_14_PX && x < START_FRET_15_PX)
                	note = (Note) mSoundManager.getNotes().get(58);
                else if(x >= START_FRET_15_PX && x < START_FRET_16_PX)
                	note = (Note) mSoundManager.getNotes().get(59);
                else if(x >= START_FRET_16_PX && x < START_FRET_17_PX)
                	note = (Note) mSoundManager.getNotes().get(60);
                else if(x >= START_FRET_17_PX && x < START_FRET_18_PX)
                	note = (Note) mSoundManager.getNotes().get(61);
                else if(x >= START_FRET_18_PX && x < START_FRET_19_PX)
                	note = (Note) mSoundManager.getNotes().get(62);
                else if(x >= START_FRET_19_PX && x < START_FRET_20_PX)
                	note = (Note) mSoundManager.getNotes().get(63);
                else if(x >= START_FRET_20_PX && x < START_FRET_21_PX)
                	note = (Note) mSoundManager.getNotes().get(64);
                else if(x >= START_FRET_21_PX && x < START_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(65);
                else if(x >= START_FRET_22_PX && x < END_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(66);
            }
			else if(y >= START_A_5_STRING_PX && y < START_LOW_E_6_STRING_PX) {
                if(x >= START_FRET_0_PX && x < START_FRET_1_PX)
                	note = (Note) mSoundManager.getNotes().get(134);
                else if(x >= START_FRET_1_PX && x < START_FRET_2_PX)
                	note = (Note) mSoundManager.getNotes().get(23);
                else if(x >= START_FRET_2_PX && x < START_FRET_3_PX)
                	note = (Note) mSoundManager.getNotes().get(24);
                else if(x >= START_FRET_3_PX && x < START_FRET_4_PX)
                	note = (Note) mSoundManager.getNotes().get(25);
                else if(x >= START_FRET_4_PX && x < START_FRET_5_PX)
                	note = (Note) mSoundManager.getNotes().get(26);
                else if(x >= START_FRET_5_PX && x < START_FRET_6_PX)
                	note = (Note) mSoundManager.getNotes().get(27);
                else if(x >= START_FRET_6_PX && x < START_FRET_7_PX)
                	note = (Note) mSoundManager.getNotes().get(28);
                else if(x >= START_FRET_7_PX && x < START_FRET_8_PX)
                	note = (Note) mSoundManager.getNotes().get(29);
                else if(x >= START_FRET_8_PX && x < START_FRET_9_PX)
                    note = (Note) mSoundManager.getNotes().get(30);
                else if(x >= START_FRET_9_PX && x < START_FRET_10_PX)
                    note = (Note) mSoundManager.getNotes().get(31);
                else if(x >= START_FRET_10_PX && x < START_FRET_11_PX)
                    note = (Note) mSoundManager.getNotes().get(32);
                else if(x >= START_FRET_11_PX && x < START_FRET_12_PX)
                	note = (Note) mSoundManager.getNotes().get(33);
                else if(x >= START_FRET_12_PX && x < START_FRET_13_PX)
                	note = (Note) mSoundManager.getNotes().get(34);
                else if(x >= START_FRET_13_PX && x < START_FRET_14_PX)
                	note = (Note) mSoundManager.getNotes().get(35);
                else if(x >= START_FRET_14_PX && x < START_FRET_15_PX)
                	note = (Note) mSoundManager.getNotes().get(36);
                else if(x >= START_FRET_15_PX && x < START_FRET_16_PX)
                	note = (Note) mSoundManager.getNotes().get(37);
                else if(x >= START_FRET_16_PX && x < START_FRET_17_PX)
                	note = (Note) mSoundManager.getNotes().get(38);
                else if(x >= START_FRET_17_PX && x < START_FRET_18_PX)
                	note = (Note) mSoundManager.getNotes().get(39);
                else if(x >= START_FRET_18_PX && x < START_FRET_19_PX)
                	note = (Note) mSoundManager.getNotes().get(40);
                else if(x >= START_FRET_19_PX && x < START_FRET_20_PX)
                	note = (Note) mSoundManager.getNotes().get(41);
                else if(x >= START_FRET_20_PX && x < START_FRET_21_PX)
                	note = (Note) mSoundManager.getNotes().get(42);
                else if(x >= START_FRET_21_PX && x < START_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(43);
                else if(x >= START_FRET_22_PX && x < END_FRET_22_PX)
                	note = (Note) mSoundManager.getNotes().get(44);
			}
			else if(y >= START_LOW_E_6_STRING_PX && y < END_LOW_E_STRING_PX) {
               if(x >= START_FRET_0_PX && x < START_FRET_1_PX)
               		note = (Note) mSoundManager.getNotes().get(133);
               else if(x >= START_FRET_1_PX && x < START_FRET_2_PX)
               		note = (Note) mSoundManager.getNotes().get(1);
               else if(x >= START_FRET_2_PX && x < START_FRET_3_PX)
               		note = (Note) mSoundManager.getNotes().get(2);
               else if(x >= START_FRET_3_PX && x < START_FRET_4_PX)
               		note = (Note) mSoundManager.getNotes().get(3);
               else if(x >= START_FRET_4_PX && x < START_FRET_5_PX)
               		note = (Note) mSoundManager.getNotes().get(4);
               else if(x >= START_FRET_5_PX && x < START_FRET_6_PX)
               		note = (Note) mSoundManager.getNotes().get(5);
               else if(x >= START_FRET_6_PX && x < START_FRET_7_PX)
               		note = (Note) mSoundManager.getNotes().get(6);
               else if(x >= START_FRET_7_PX && x < START_FRET_8_PX)
               		note = (Note) mSoundManager.getNotes().get(7);
               else if(x >= START_FRET_8_PX && x < START_FRET_9_PX)
               		note = (Note) mSoundManager.getNotes().get(8);
               else if(x >= START_FRET_9_PX && x < START_FRET_10_PX)
               		note = (Note) mSoundManager.getNotes().get(9);
               else if(x >= START_FRET_10_PX && x < START_FRET_11_PX)
               		note = (Note) mSoundManager.getNotes().get(10);
               else if(x >= START_FRET_11_PX && x < START_FRET_12_PX)
               		note = (Note) mSoundManager.getNotes().get(11);
               else if(x >= START_FRET_12_PX && x < START_FRET_13_PX)
               		note = (Note) mSoundManager.getNotes().get(12);
               else if(x >= START_FRET_13_PX && x < START_FRET_14_PX)
               		note = (Note) mSoundManager.getNotes().get(13);
               else if(x >= START_FRET_14_PX && x < START_FRET_15_PX)
               		note = (Note) mSoundManager.getNotes().get(14);
               else if(x >= START_FRET_15_PX && x < START_FRET_16_PX)
               		note = (Note) mSoundManager.getNotes().get(15);
               else if(x >= START_FRET_16_PX && x < START_FRET_17_PX)
               		note = (Note) mSoundManager.getNotes().get(16);
               else if(x >= START_FRET_17_PX && x < START_FRET_18_PX)
               		note = (Note) mSoundManager.getNotes().get(17);
               else if(x >= START_FRET_18_PX && x < START_FRET_19_PX)
               		note = (Note) mSoundManager.getNotes().get(18);
               else if(x >= START_FRET_19_PX && x < START_FRET_20_PX)
               		note = (Note) mSoundManager.getNotes().get(19);
               else if(x >= START_FRET_20_PX && x < START_FRET_21_PX)
               		note = (Note) mSoundManager.getNotes().get(20);
               else if(x >= START_FRET_21_PX && x < START_FRET_22_PX)
               		note = (Note) mSoundManager.getNotes().get(21);
               else if(x >= START_FRET_22_PX && x < END_FRET_22_PX)
               		note = (Note) mSoundManager.getNotes().get(22);
			}
		}
		
		return note;
	}
	
    /**
     * Logs every historical and current pointer sample of a motion event, for inspecting how touch
     * moves are batched.
     */
    void printSamples(MotionEvent ev) {
        final int historySize = ev.getHistorySize();
        final int pointerCount = ev.getPointerCount();
        Log.v(LOG_TAG,"ps historicalSize:"+historySize);
        for (int h = 0; h < historySize; h++) {
       	 Log.v(LOG_TAG,"ps At historical time:"+ev.getHistoricalEventTime(h));
           for (int p = 0; p < pointerCount; p++) {
           	Log.v(LOG_TAG,"ps pointer pointerId:"+ev.getPointerId(p)+" historicalX:"+ev.getHistoricalX(p, h)+" historicalY:"+ev.getHistoricalY(p, h));
           }
        }
        Log.v(LOG_TAG,"At event time:"+ev.getEventTime());
        for (int p = 0; p < pointerCount; p++) {
       	  Log.v(LOG_TAG,"ps pointer pointerId:"+ev.getPointerId(p)+" X:"+ev.getX(p)+" Y:"+ev.getY(p));
        }
    }
    
    /**
     * Returns x, y, width and height in view pixels for a highlight over a fret and string. Values
     * outside strings 1 to 6 or frets 0 to 22 leave the matching fields at 0. Each boundary is
     * divided by DENSITY to undo the extra factor it carries.
     */
    private int[] getHighlightPosition(int fret, int string) {
    	int x=0;int y=0;int width=0;int height=0;

		// Highlights are centred on the string's middle line. Example with heightFactor 0.624 and
		// density 2: MIDDLE_B_2_STRING_PX / DENSITY is 156 and HIGHLIGHT_HEIGHT is 74, so y is 156
		// - 37 = 119.
		if(string ==1) {
			y = Float.valueOf(MIDDLE_HIGH_E_1_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		}
		else if(string ==2) {
			y = Float.valueOf(MIDDLE_B_2_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		}
		else if(string ==3) {
			y = Float.valueOf(MIDDLE_G_3_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		}
		else if(string ==4) {
			y = Float.valueOf(MIDDLE_D_4_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		}
		else if(string ==5) {
			y = Float.valueOf(MIDDLE_A_5_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		}
		else if(string ==6) {
			y = Float.valueOf(MIDDLE_LOW_E_6_STRING_PX/DENSITY).intValue() - HIGHLIGHT_HEIGHT/2;
			height = HIGHLIGHT_HEIGHT;
		}

		// For left-handed frets 1 to 21 the expression reduces to START_FRET_n+1 / DENSITY -
		// FRET_WIDTH, which is the left edge of the column shifted by one fret width. The width is
		// START_FRET_n minus START_FRET_n+1.
		if(isLeftHanded) {
			if(fret==0) {
				// Fret 0 adds 5 px to that left edge. Example with the classical layout,
				// widthFactor 0.5 and density 2: 1950 - 8 + 5 = 1947, with a width of 2046 - 1950
				// = 96.
				x = Float.valueOf((START_FRET_2_PX/DENSITY -(FRET_WIDTH + (START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY)))+5).intValue();
				width = Float.valueOf(START_FRET_0_PX/DENSITY -START_FRET_1_PX/DENSITY).intValue();
			}
			else if(fret==1){
				x = Float.valueOf((START_FRET_3_PX/DENSITY -(FRET_WIDTH + (START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY)))).intValue();
				width = Float.valueOf(START_FRET_1_PX/DENSITY -START_FRET_2_PX/DENSITY).intValue();
			}
			else if(fret==2){
				x = Float.valueOf((START_FRET_4_PX/DENSITY -(FRET_WIDTH + (START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY)))).intValue();
				width = Float.valueOf(START_FRET_2_PX/DENSITY -START_FRET_3_PX/DENSITY).intValue();
			}
			else if(fret==3){
				x = Float.valueOf((START_FRET_5_PX/DENSITY -(FRET_WIDTH + (START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY)))).intValue();
				width = Float.valueOf(START_FRET_3_PX/DENSITY -START_FRET_4_PX/DENSITY).intValue();
			}
			else if(fret==4){
				x = Float.valueOf((START_FRET_6_PX/DENSITY -(FRET_WIDTH + (START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY)))).intValue();
				width = Float.valueOf(START_FRET_4_PX/DENSITY -START_FRET_5_PX/DENSITY).intValue();
			}
			else if(fret==5){
				x = Float.valueOf(START_FRET_7_PX/DENSITY -(FRET_WIDTH + (START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_5_PX/DENSITY -START_FRET_6_PX/DENSITY).intValue();
			}
			else if(fret==6){
				x = Float.valueOf(START_FRET_8_PX/DENSITY -(FRET_WIDTH + (START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_6_PX/DENSITY -START_FRET_7_PX/DENSITY).intValue();
			}
			else if(fret==7){
				x = Float.valueOf(START_FRET_9_PX/DENSITY -(FRET_WIDTH + (START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_7_PX/DENSITY -START_FRET_8_PX/DENSITY).intValue();
			}
			else if(fret==8){
				x = Float.valueOf(START_FRET_10_PX/DENSITY -(FRET_WIDTH + (START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_8_PX/DENSITY -START_FRET_9_PX/DENSITY).intValue();
			}
			else if(fret==9){
				x = Float.valueOf(START_FRET_11_PX/DENSITY -(FRET_WIDTH + (START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_9_PX/DENSITY -START_FRET_10_PX/DENSITY).intValue();
			}
			else if(fret==10){
				x = Float.valueOf(START_FRET_12_PX/DENSITY -(FRET_WIDTH + (START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_10_PX/DENSITY -START_FRET_11_PX/DENSITY).intValue();
			}
			else if(fret==11){
				x = Float.valueOf(START_FRET_13_PX/DENSITY -(FRET_WIDTH + (START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_11_PX/DENSITY -START_FRET_12_PX/DENSITY).intValue();
			}
			else if(fret==12){
				x = Float.valueOf(START_FRET_14_PX/DENSITY -(FRET_WIDTH + (START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_12_PX/DENSITY -START_FRET_13_PX/DENSITY).intValue();
			}
			else if(fret==13){
				x = Float.valueOf(START_FRET_15_PX/DENSITY -(FRET_WIDTH + (START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_13_PX/DENSITY -START_FRET_14_PX/DENSITY).intValue();
			}
			else if(fret==14){
				x = Float.valueOf(START_FRET_16_PX/DENSITY -(FRET_WIDTH + (START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_14_PX/DENSITY -START_FRET_15_PX/DENSITY).intValue();
			}
			else if(fret==15){
				x = Float.valueOf(START_FRET_17_PX/DENSITY -(FRET_WIDTH + (START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_15_PX/DENSITY -START_FRET_16_PX/DENSITY).intValue();
			}
			else if(fret==16){
				x = Float.valueOf(START_FRET_18_PX/DENSITY -(FRET_WIDTH + (START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_16_PX/DENSITY -START_FRET_17_PX/DENSITY).intValue();
			}
			else if(fret==17){
				x = Float.valueOf(START_FRET_19_PX/DENSITY -(FRET_WIDTH + (START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_17_PX/DENSITY -START_FRET_18_PX/DENSITY).intValue();
			}
			else if(fret==18){
				x = Float.valueOf(START_FRET_20_PX/DENSITY -(FRET_WIDTH + (START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_18_PX/DENSITY -START_FRET_19_PX/DENSITY).intValue();
			}
			else if(fret==19){
				x = Float.valueOf(START_FRET_21_PX/DENSITY -(FRET_WIDTH + (START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_19_PX/DENSITY -START_FRET_20_PX/DENSITY).intValue();
			}
			else if(fret==20){
				x = Float.valueOf(START_FRET_22_PX/DENSITY -(FRET_WIDTH + (START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_20_PX/DENSITY -START_FRET_21_PX/DENSITY).intValue();
			}
			else if(fret==21){
				x = Float.valueOf(START_FRET_23_PX/DENSITY -(FRET_WIDTH + (START_FRET_23_PX/DENSITY-START_FRET_22_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_21_PX/DENSITY -START_FRET_22_PX/DENSITY).intValue();
			}
			else if(fret==22){
				// Fret 22 reduces to START_FRET_23_PX / DENSITY with no fret width offset, so it
				// depends on the fret 23 fields that only the left-handed branches set.
				x = Float.valueOf(END_FRET_23_PX/DENSITY -(END_FRET_23_PX/DENSITY-START_FRET_23_PX/DENSITY)).intValue();
				width = Float.valueOf(START_FRET_22_PX/DENSITY -START_FRET_23_PX/DENSITY).intValue();
			}
		}
		else {
			// For right-handed frets the expression reduces to START_FRET_n / DENSITY -
			// FRET_WIDTH. Example with the electric layout, widthFactor 0.5 and density 2: fret 1
			// gives x = 95 - 8 = 87 and width 240 - 95 = 145.
			if(fret==0){
				// Fret 0 starts at the nut edge minus one fret width, giving -8 in the example
				// above. Its width is cut to 90% of the column, 85 px there.
				x = Float.valueOf(START_FRET_1_PX/DENSITY -(FRET_WIDTH + (START_FRET_1_PX/DENSITY-START_FRET_0_PX/DENSITY))).intValue();
				width = Float.valueOf((START_FRET_1_PX/DENSITY -START_FRET_0_PX/DENSITY)*0.9f).intValue();
			}
			else if(fret==1){
				x = Float.valueOf(START_FRET_2_PX/DENSITY -(FRET_WIDTH + (START_FRET_2_PX/DENSITY-START_FRET_1_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_2_PX/DENSITY -START_FRET_1_PX/DENSITY).intValue();
			}
			else if(fret==2){
				x = Float.valueOf(START_FRET_3_PX/DENSITY -(FRET_WIDTH + (START_FRET_3_PX/DENSITY-START_FRET_2_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_3_PX/DENSITY -START_FRET_2_PX/DENSITY).intValue();
			}
			else if(fret==3){
				x = Float.valueOf(START_FRET_4_PX/DENSITY -(FRET_WIDTH + (START_FRET_4_PX/DENSITY-START_FRET_3_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_4_PX/DENSITY -START_FRET_3_PX/DENSITY).intValue();
			}
			else if(fret==4){
				x = Float.valueOf(START_FRET_5_PX/DENSITY -(FRET_WIDTH + (START_FRET_5_PX/DENSITY-START_FRET_4_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_5_PX/DENSITY -START_FRET_4_PX/DENSITY).intValue();
			}
			else if(fret==5){
				x = Float.valueOf(START_FRET_6_PX/DENSITY -(FRET_WIDTH + (START_FRET_6_PX/DENSITY-START_FRET_5_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_6_PX/DENSITY -START_FRET_5_PX/DENSITY).intValue();
			}
			else if(fret==6){
				x = Float.valueOf(START_FRET_7_PX/DENSITY -(FRET_WIDTH + (START_FRET_7_PX/DENSITY-START_FRET_6_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_7_PX/DENSITY -START_FRET_6_PX/DENSITY).intValue();
			}
			else if(fret==7){
				x = Float.valueOf(START_FRET_8_PX/DENSITY -(FRET_WIDTH + (START_FRET_8_PX/DENSITY-START_FRET_7_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_8_PX/DENSITY -START_FRET_7_PX/DENSITY).intValue();
			}
			else if(fret==8){
				x = Float.valueOf(START_FRET_9_PX/DENSITY -(FRET_WIDTH + (START_FRET_9_PX/DENSITY-START_FRET_8_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_9_PX/DENSITY -START_FRET_8_PX/DENSITY).intValue();
			}
			else if(fret==9){
				x = Float.valueOf(START_FRET_10_PX/DENSITY -(FRET_WIDTH + (START_FRET_10_PX/DENSITY-START_FRET_9_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_10_PX/DENSITY -START_FRET_9_PX/DENSITY).intValue();
			}
			else if(fret==10){
				x = Float.valueOf(START_FRET_11_PX/DENSITY -(FRET_WIDTH + (START_FRET_11_PX/DENSITY-START_FRET_10_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_11_PX/DENSITY -START_FRET_10_PX/DENSITY).intValue();
			}
			else if(fret==11){
				x = Float.valueOf(START_FRET_12_PX/DENSITY -(FRET_WIDTH + (START_FRET_12_PX/DENSITY-START_FRET_11_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_12_PX/DENSITY -START_FRET_11_PX/DENSITY).intValue();
			}
			else if(fret==12){
				x = Float.valueOf(START_FRET_13_PX/DENSITY -(FRET_WIDTH + (START_FRET_13_PX/DENSITY-START_FRET_12_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_13_PX/DENSITY -START_FRET_12_PX/DENSITY).intValue();
			}
			else if(fret==13){
				x = Float.valueOf(START_FRET_14_PX/DENSITY -(FRET_WIDTH + (START_FRET_14_PX/DENSITY-START_FRET_13_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_14_PX/DENSITY -START_FRET_13_PX/DENSITY).intValue();
			}
			else if(fret==14){
				x = Float.valueOf(START_FRET_15_PX/DENSITY -(FRET_WIDTH + (START_FRET_15_PX/DENSITY-START_FRET_14_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_15_PX/DENSITY -START_FRET_14_PX/DENSITY).intValue();
			}
			else if(fret==15){
				x = Float.valueOf(START_FRET_16_PX/DENSITY -(FRET_WIDTH + (START_FRET_16_PX/DENSITY-START_FRET_15_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_16_PX/DENSITY -START_FRET_15_PX/DENSITY).intValue();
			}
			else if(fret==16){
				x = Float.valueOf(START_FRET_17_PX/DENSITY -(FRET_WIDTH + (START_FRET_17_PX/DENSITY-START_FRET_16_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_17_PX/DENSITY -START_FRET_16_PX/DENSITY).intValue();
			}
			else if(fret==17){
				x = Float.valueOf(START_FRET_18_PX/DENSITY -(FRET_WIDTH + (START_FRET_18_PX/DENSITY-START_FRET_17_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_18_PX/DENSITY -START_FRET_17_PX/DENSITY).intValue();
			}
			else if(fret==18){
				x = Float.valueOf(START_FRET_19_PX/DENSITY -(FRET_WIDTH + (START_FRET_19_PX/DENSITY-START_FRET_18_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_19_PX/DENSITY -START_FRET_18_PX/DENSITY).intValue();
			}
			else if(fret==19){
				x = Float.valueOf(START_FRET_20_PX/DENSITY -(FRET_WIDTH + (START_FRET_20_PX/DENSITY-START_FRET_19_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_20_PX/DENSITY -START_FRET_19_PX/DENSITY).intValue();
			}
			else if(fret==20){
				x = Float.valueOf(START_FRET_21_PX/DENSITY -(FRET_WIDTH + (START_FRET_21_PX/DENSITY-START_FRET_20_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_21_PX/DENSITY -START_FRET_20_PX/DENSITY).intValue();
			}
			else if(fret==21){
				x = Float.valueOf(START_FRET_22_PX/DENSITY -(FRET_WIDTH + (START_FRET_22_PX/DENSITY-START_FRET_21_PX/DENSITY))).intValue();
				width = Float.valueOf(START_FRET_22_PX/DENSITY -START_FRET_21_PX/DENSITY).intValue();
			}
			else if(fret==22){
				// The last fret simplifies to START_FRET_22_PX / DENSITY, with no fret width
				// offset, and spans up to END_FRET_22_PX.
				x = Float.valueOf(END_FRET_22_PX/DENSITY -(END_FRET_22_PX/DENSITY-START_FRET_22_PX/DENSITY)).intValue();
				width = Float.valueOf(END_FRET_22_PX/DENSITY -START_FRET_22_PX/DENSITY).intValue();
			}
		}
		 
		int[] positionDetails = {x,y,width,height};
		return positionDetails;
	}
    
	/**
	 * Builds a highlight for a note using its tab name as the label instead of the scale note name
	 * that the other highlights use.
	 */
	private CustomDrawableView getCustomDrawableView(Note note) {
		int[] fretLocation = note.getFretPosition();
		int fret = fretLocation[0];
		int string = fretLocation[1];
   		int[] highlightPosition = getHighlightPosition(fret,string);
   		int x = highlightPosition[0];
   		int y = highlightPosition[1];
   		int width = highlightPosition[2];
   		int height = highlightPosition[3];
		final CustomDrawableView customDrawableView = new CustomDrawableView(this,x,y,width,height,note.getTabName(),ScalesManager.SCALES_ACTIVITY_RESOURCES,heightFactor, isLeftHanded);
		return customDrawableView;
	}

    /**
     * Applies the guitar type, hand and size factors to the fretboard, strings and seek bar
     * images. It then recomputes every touch and highlight boundary, so it must run after
     * bringInDefaultPrefs and before any touch or highlight.
     */
    public void adjustFretboard() {
    	// Set the background image and adjust the padding of the fretboard area.

		if(isLeftHanded) {
			if(SoundManager.guitarType.equals("CLASSICAL")) {
				guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret_left);
                Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32_left, null);
				seekBar.setProgressDrawable(d);
			}
			else {
				guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret_left);
                Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32_left, null);
				seekBar.setProgressDrawable(d);
			}
		}
		else {
			if(SoundManager.guitarType.equals("CLASSICAL")) {
				guitarFretboard.setImageResource(R.drawable.fretboard_acoustic_22fret);
                Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_acoustic_250x32, null);
				seekBar.setProgressDrawable(d);
			}
			else {
				guitarFretboard.setImageResource(R.drawable.fretboard_electric_22fret);
                Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_electric_250x32, null);
				seekBar.setProgressDrawable(d);
			}
		}
    	// adjust string thickness
		if(SoundManager.guitarType.equals("CLASSICAL")) {
			stringHighE.setImageResource(R.drawable.nylon_22_4);
			stringB.setImageResource(R.drawable.nylon_22_6);
			stringG.setImageResource(R.drawable.nylon_22_7);
			stringD.setImageResource(R.drawable.brass_22_5);
			stringA.setImageResource(R.drawable.brass_22_7);
			stringLowE.setImageResource(R.drawable.brass_22_10);
		}
		else {
			stringHighE.setImageResource(R.drawable.silver_22_5);
			stringB.setImageResource(R.drawable.silver_22_5);
			stringG.setImageResource(R.drawable.silver_22_5);
			stringD.setImageResource(R.drawable.silver_wound_22_5);
			stringA.setImageResource(R.drawable.silver_wound_22_9);
			stringLowE.setImageResource(R.drawable.silver_wound_22_12);
		}
		// The board is sized as 2048 by 500 dip times the factors. Example with widthFactor 0.5,
		// heightFactor 0.624 and density 2: 2048 by 624 px, which fills the height worked out in
		// bringInDefaultPrefs.
		float fGuitarFretboardWidthDip  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2048f * widthFactor,  resources.getDisplayMetrics());
		float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  500f * heightFactor,  resources.getDisplayMetrics());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
		fretboardLayout.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
		guitarFretboard.setLayoutParams(viewLayoutParams);
		// Each string image is moved down by top padding to its line on the board. Example: high E
		// gets 42 * 0.624 dip, which is 52 px at density 2.
		float paddingTopHighEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,42f * heightFactor,  resources.getDisplayMetrics());
		stringHighE.setPadding(0,Math.round(paddingTopHighEPx),0,0);
		float paddingTopBPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,124f * heightFactor,  resources.getDisplayMetrics());
		stringB.setPadding(0,Math.round(paddingTopBPx),0,0);
		float paddingTopGPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,208f * heightFactor,  resources.getDisplayMetrics());
		stringG.setPadding(0,Math.round(paddingTopGPx),0,0);
		float paddingTopDPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,289f * heightFactor,  resources.getDisplayMetrics());
		stringD.setPadding(0,Math.round(paddingTopDPx),0,0);
		float paddingTopAPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,372f * heightFactor,  resources.getDisplayMetrics());
		stringA.setPadding(0,Math.round(paddingTopAPx),0,0);
		float paddingTopLowEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,452f * heightFactor,  resources.getDisplayMetrics());
		stringLowE.setPadding(0,Math.round(paddingTopLowEPx),0,0);

        Log.v(LOG_TAG,"fGuitarFretboardHeightDip:"+fGuitarFretboardHeightDip+" DENSITY:"+DENSITY+" paddingTopLowEPx:"+paddingTopLowEPx);
		stringHighE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringB.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringG.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringD.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringA.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		stringLowE.getLayoutParams().width = Math.round(fGuitarFretboardWidthDip);
		// String bands and middles use the 500 dip reference height. Multiplying by DENSITY inside
		// applyDimension gives the doubled factor that matches onTouch's converted coordinates.
		START_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		START_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,84f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		START_G_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,168f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		START_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,251f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		START_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,336f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		START_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,416f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		END_LOW_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,500f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		MIDDLE_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,43f * heightFactor * DENSITY ,  resources.getDisplayMetrics());
		MIDDLE_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,125f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		MIDDLE_G_3_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,209f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		MIDDLE_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,290f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		MIDDLE_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,375f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		MIDDLE_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,456f * heightFactor * DENSITY,  resources.getDisplayMetrics());
		// The left-handed tables run from near 2046 down to the far end, mirroring the
		// right-handed board. They differ slightly between the classical and electric images.
		if(isLeftHanded) {
			if(SoundManager.guitarType.equals("CLASSICAL")) {
				START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2046f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1950f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1803f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1668f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1537f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1414f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1296f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1185f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1081f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 982f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 888f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 798f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 714f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 634f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 560f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 486f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 419f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 356f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 295f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 238f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85f * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41f * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f * widthFactor * DENSITY, resources.getDisplayMetrics());
			}
			else {
				START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2046f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1949f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1806f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1672f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1542f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1420f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1304f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1195f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1092f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 993f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 901f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 813f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 730f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 651f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 577f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 505f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 440f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 377f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 316f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 207f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 109f * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 71f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65f * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_23_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 39f * widthFactor * DENSITY, resources.getDisplayMetrics());
			}
		}
		else {
			// Right-handed tables start at the nut at 0 and rise towards the body, with separate
			// values for the classical and electric images.
			if(SoundManager.guitarType.equals("CLASSICAL")) {
				START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 242f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 376f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 509f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 633f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 750f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 860f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 965f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1063f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1159f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1248f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1332f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1413f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1486f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1561f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1627f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1689f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1752f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1808f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1862f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1912f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1961f * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1999f * widthFactor * DENSITY, resources.getDisplayMetrics());
			}
			else {
				START_FRET_0_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_1_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_2_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_3_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 375f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_4_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 503f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_5_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 625f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_6_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 743f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_7_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 850f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_8_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 953f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_9_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1053f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_10_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1146f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_11_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1234f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_12_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1316f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_13_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1394f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_14_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1469f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_15_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1541f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_16_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1607f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_17_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1669f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_18_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1730f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_19_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1786f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_20_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1840f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_21_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1890f * widthFactor * DENSITY, resources.getDisplayMetrics());
				START_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1938f * widthFactor * DENSITY, resources.getDisplayMetrics());
				END_FRET_22_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1974f * widthFactor * DENSITY, resources.getDisplayMetrics());
			}
		}
		
		// Fret width and highlight height use a single density factor, matching boundaries that
		// getHighlightPosition has divided by DENSITY. HIGHLIGHT_HEIGHT is truncated to an int.
		FRET_WIDTH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f * widthFactor,  resources.getDisplayMetrics());
		float fHighlightHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f * heightFactor,  resources.getDisplayMetrics());
		HIGHLIGHT_HEIGHT=Float.valueOf(fHighlightHeight).intValue();

		// Recomputed from the same reference size as the layout, truncated rather than cast
		// through a layout parameter.
		float fOnMeasureWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2048f * widthFactor,  resources.getDisplayMetrics());
		ON_MEASURE_WIDTH = Float.valueOf(fOnMeasureWidth).intValue();
		float fOnMeasureHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500f * heightFactor,  resources.getDisplayMetrics());
		ON_MEASURE_HEIGHT = Float.valueOf(fOnMeasureHeight).intValue();
    }

	/**
	 * Resets the static attempt state and highlight references so they do not outlive this
	 * instance, and stops the tune and any sounds still playing.
	 */
	@Override
    public void onDestroy() {
        isResultDialogInView = false;
        counterPlayedNotesByUser = -1;
        lastTuneHighlightView = null;
        userPlayedHighlightView = null;

        super.onDestroy();
        isStopDesired = true;
        if(mSoundManager != null)
        	mSoundManager.stopSounds();
    }

	/**
	 * Sets the stop flag, silences sound, then detaches drawable callbacks and removes all views
	 * under the root. This works because onStart inflates the layout again and onResume looks
	 * every view up afresh.
	 */
	@Override
    protected void onStop() {
		Log.v(LOG_TAG, "onStop selected");
		super.onStop();
		isStopDesired = true;
		if(mSoundManager!=null)
			   mSoundManager.stopSounds();
		// Only the System.gc request follows; it is a hint, and the runtime may ignore it.
		unbindDrawables(findViewById(R.id.rootView));
		System.gc();
    }

	/**
	 * The stop flag ends a running tune at its next note when the activity leaves the foreground.
	 */
	@Override
    protected void onPause() {
		Log.v(LOG_TAG, "onPause selected");
        super.onPause();
        isStopDesired = true;
        if(mSoundManager != null)
        	mSoundManager.stopSounds();
    }
	   
	/**
	 * The layout is inflated on every start so that a view hierarchy emptied by onStop is replaced
	 * before onResume looks up its views.
	 */
	@Override
    public void onStart() {
		super.onStart();
		setContentView(R.layout.scales);
    }
    
    /**
     * Walks the tree depth first, clearing background callbacks on each view and then removing the
     * children of each group, so no drawable keeps a link back to a view.
     */
    private void unbindDrawables(View view) {
    	if(view.getBackground() != null) {
        	view.getBackground().setCallback(null);
    	}
    	if (view instanceof ViewGroup) {
    		for (int i=0; i<((ViewGroup) view).getChildCount(); i++) {
    			unbindDrawables(((ViewGroup) view).getChildAt(i));
    		}
    		((ViewGroup) view).removeAllViews();
    	}
    }

    /**
     * Plucks a string image: it starts stretched vertically and settles back over 2 seconds while
     * fading in from 75% opacity. The thicker D, A and low E strings use a smaller stretch and a
     * pivot nearer the bottom edge.
     */
    public void scaleWithOpacityView(View v) {
		float yAxis = 3.0f;
		float yRelativeToSelfAxis = 0.99f;
		if(v.getId() == R.id.d_string) {
			yRelativeToSelfAxis = 0.993f;
		}
		else if(v.getId() == R.id.a_string) {
			yRelativeToSelfAxis = 0.995f;
			yAxis = 2.5f;
		}
		else if(v.getId() == R.id.low_e_string) {
			yRelativeToSelfAxis = 0.9955f;
			yAxis = 2.0f;
		}

		// The X scale stays at 1 and the Y scale goes from yAxis to 1. The pivot is set relative
		// to the view's own height, for example 0.99 of it by default.
		Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, yAxis, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, yRelativeToSelfAxis);
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000);

        AlphaAnimation  alphaAnimation = new AlphaAnimation (.75f, 1.0f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(false);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);

        v.startAnimation(animationSet);
    }

	/**
	 * Picks the string image view from element 1 of the note's fret position.
	 */
	private ImageView getImageViewFromNote(Note note) {
		ImageView imageView = null;

		final int[] fretPosition = note.getFretPosition();
		int fret = fretPosition[0];
		int string = fretPosition[1];

		if(string == 1) {
			imageView = stringHighE;
		}
		else if(string == 2) {
			imageView = stringB;
		}
		else if(string == 3) {
			imageView = stringG;
		}
		else if(string == 4) {
			imageView = stringD;
		}
		else if(string == 5) {
			imageView = stringA;
		}
		else if(string == 6) {
			imageView = stringLowE;
		}
		// A string number outside 1 to 6 falls back to the high E view, so the caller always gets
		// a view to animate.
		return (imageView != null ? imageView : stringHighE);
	}
}

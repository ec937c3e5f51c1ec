/*
 * Shows a guitar fretboard for the selected chord, marks each chord note at its fret and string,
 * and plays notes when the user touches or drags across the strings. Preferences loaded in
 * bringInDefaultPrefs (height factor, handedness, guitar type, chord type, root note) feed
 * adjustFretboard, which sizes the images and fills the static pixel fields for string bands,
 * string centres and fret borders. getHighlightPosition turns a note's fret and string into a
 * rectangle from those fields, so adjustFretboard must run before any marker is drawn. Chord lists
 * come from ChordsManager.initChords(rootNote, chordTypeIdx), and dialogs change root, chord or
 * type, then rebuild the list and the markers. Sounds and timed cleanup run on background threads
 * that post view changes back with runOnUiThread.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Chord;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.ui.managers.ChordsManager;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LearnChordsActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener{

	public static final int DURATION = 400;
	private static int chordNamesIdx = 0;
	private static int rootNotesIdx = 0;
	/**
	 * Choices for the root-note dialog. rootNotesIdx is an index into this array, found by indexOf
	 * on the stored root, which gives -1 when the stored string is not in the list.
	 */
	private static String[] rootNoteValues = { "C" , "C#" , "Db", "D" , "D#", "Eb", "E" , "F" , "F#" , "Gb", "G", "G#" , "Ab","A" , "A#", "Bb","B"};
	private static String rootNote = "C";
	public static int ON_MEASURE_HEIGHT;
	public static int ON_MEASURE_WIDTH;
	private static int chordTypeIdx = 0;	
	/**
	 * Index 0 is the open-chord layout with a full-width fretboard; indexes 1 to 3 use the partial
	 * fretboard with a strummer. The text at chordTypeIdx is appended to the header and used in
	 * the chord dialog title.
	 */
	private static String[] chordTypeValues = { "Open" , "6th String" , "5th String", "4th String" };
	/**
	 * Titles of the entries in chords, kept in the same order so index i here names chords.get(i);
	 * rebuilt by createChordNamesArray after every initChords call.
	 */
	private static String[] chordNames;
	private static List<Chord> chords = new ArrayList<Chord>();
	/**
	 * Chord whose notes are marked and played; always taken from chords at chordNamesIdx, so that
	 * index must lie inside the current list.
	 */
	private static Chord currentChord = null;
	public static final String LOG_TAG = "learntomaster";
	private ImageView guitarFretboard;	
	private ImageView guitarStrummer;
	private ImageView stringHighE;
	private ImageView stringB;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringLowE;
	/**
	 * isPlaying guards the play button so a tap during playback does not start a second playChord
	 * thread; the playback thread clears both flags when playChord returns. isStopDesired is
	 * raised by the play button during playback and by onPause, onStop and onDestroy.
	 */
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;
	/**
	 * Percentage read from preferences; divided by 100 before being passed to
	 * SoundManager.playSound, so 100 becomes a volume of 1.0.
	 */
	public static int playAlongVolume = 100;
	public static int playAlongSpeed = 100;
	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	public static String scaleDirectionSetting = "ASCENDING";
	public static boolean isLeftHanded = false;
	public static boolean hasFlatNotes = false;
	private RelativeLayout fretboardLayout;

	/**
	 * Display density from DisplayMetrics, e.g. 2.0 on a 320 dpi screen. The string and fret
	 * fields below carry one extra factor of it, which getHighlightPosition divides out.
	 */
	public static float DENSITY = 1.0f;
	/**
	 * Top edge of each string's touch band. adjustFretboard multiplies a dp value by heightFactor
	 * and DENSITY and then converts it again with applyDimension, so each holds value x
	 * heightFactor x DENSITY squared; onTouch multiplies the touch y by DENSITY once to match.
	 */
	public static float START_HIGH_E_1_STRING_PX = 0.0f; 
	public static float START_B_2_STRING_PX = 0.0f;
	public static float START_G_3_STRING_PX = 0.0f;
	public static float START_D_4_STRING_PX = 0.0f;
	public static float START_A_5_STRING_PX = 0.0f;
	public static float START_LOW_E_6_STRING_PX = 0.0f;
	public static float END_LOW_E_STRING_PX = 0.0f;
	/**
	 * Vertical centre of each string in the same doubled-density units, used to centre a note
	 * marker on its string.
	 */
	public static float MIDDLE_HIGH_E_1_STRING_PX = 0.0f; 
	public static float MIDDLE_B_2_STRING_PX = 0.0f;
	public static float MIDDLE_G_3_STRING_PX = 0.0f;
	public static float MIDDLE_D_4_STRING_PX = 0.0f;
	public static float MIDDLE_A_5_STRING_PX = 0.0f;
	public static float MIDDLE_LOW_E_6_STRING_PX = 0.0f;
	/**
	 * Fret borders across the fretboard: fret n runs between START_FRET_n and START_FRET_n+1, and
	 * in left-handed layouts the values fall as n rises. Each is an image coordinate scaled to the
	 * on-screen width, then multiplied by DENSITY.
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
	 * Marker height in pixels, 60 dp scaled by heightFactor.
	 */
	private static int HIGHLIGHT_HEIGHT;
	/**
	 * Subtracted in each fret branch of getHighlightPosition; adjustFretboard sets it to zero, so
	 * a fret's x works out to one of its own borders.
	 */
	private static float FRET_WIDTH;

	/**
	 * Share of the 500 dp reference height given to the fretboard; every string band, string
	 * padding and marker height is scaled by it.
	 */
	private static float heightFactor = 0.5f;
	private TextView headerText;
	public Context context = null;
	public Resources resources = null;

	private static SharedPreferences sharedPrefs = null;

	private SoundManager soundManager;
	private HapticManager mHapticManager;
	private ChordsManager chordsManager;
	/**
	 * Time of the previous ACTION_MOVE, used to space out move events that arrive within the same
	 * millisecond.
	 */
	private long mLastTouchTime = 0;
	/**
	 * Last converted touch y, compared with the next move to get the strum direction.
	 */
	private float lastY = 0.0f; 

	/**
	 * Direction of the last move: toward the high note means y falling toward string 1, toward the
	 * low note means y rising toward string 6. NO_STRUM follows a down or up event so the first
	 * move of a gesture cannot count as a reversal.
	 */
	private static final int NO_STRUM = 0; 
	private static final int STRUM_TO_HIGH_NOTE = 1; 
	private static final int STRUM_TO_LOW_NOTE= 2; 
	private int strumState = NO_STRUM;

	/**
	 * Marker from the most recent user-played note; static so the next ACTION_DOWN can remove it
	 * at once rather than waiting for its timed removal.
	 */
	private static CustomDrawableView userPlayedHighlightView;
	/**
	 * Last chord note the user sounded. A drag that stays on its string does not replay it, and
	 * dragging past either edge plays the chord notes beyond its string.
	 */
	private Note lastPlayedUserNote = null;
	/**
	 * Markers showing the current chord's notes, removed together when the chord, root or type
	 * changes.
	 */
	private Set<CustomDrawableView> highlightDrawableSet = new HashSet<CustomDrawableView>();
	/**
	 * Markers added by playChord and by user touches; emptied by playChord after its pause and by
	 * unhighlightAllPlayedNotesInSet.
	 */
	private Set<CustomDrawableView> playedNotesDrawableSet = new HashSet<CustomDrawableView>(); 

	/**
	 * Sets up a full-screen window with no title, gets the sound, haptic and chord managers,
	 * records the density and loads preferences. requestWindowFeature has to come before
	 * setContentView. View references are not kept here because onStart inflates the layout again
	 * and onResume looks every view up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.learn_chords);

		resources = this.getResources();
		context = this.getApplicationContext();

		soundManager = SoundManager.getInstance(this, false);
		mHapticManager = HapticManager.getInstance(this);
		chordsManager = ChordsManager.getInstance(this);
		DisplayMetrics metrics = resources.getDisplayMetrics();
		WindowManager windowManager = getWindowManager();
		android.view.Display display = windowManager.getDefaultDisplay();
		// getMetrics fills the metrics object taken from resources, so DENSITY below reflects the
		// default display.
		display.getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		DENSITY = metrics.density;
		float scaledDensity = metrics.scaledDensity;
		int width = metrics.widthPixels;
		@SuppressWarnings("unused")
		int mHeightPixels = metrics.heightPixels;

		float x = metrics.xdpi;
		float y = metrics.ydpi;

		// Hardware volume keys adjust the music stream while this screen is shown.
		this.setVolumeControlStream (AudioManager.STREAM_MUSIC);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Needs sharedPrefs, assigned on the line above, and resources, assigned earlier in this
		// method.
		bringInDefaultPrefs();
		// Keeps the screen on while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	/**
	 * Binds every view from the layout inflated in onStart, reloads preferences, lays out the
	 * fretboard and draws the first chord of the list. The order matters: bringInDefaultPrefs sets
	 * the heightFactor, handedness, guitar type and chord type that adjustFretboard reads, and
	 * adjustFretboard fills the position fields that highlightNotesInCurrentChord needs.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		setImmersiveStickyMode();

		fretboardLayout = (RelativeLayout) findViewById(R.id.fretboard_layout);
		guitarFretboard = (ImageView) findViewById(R.id.guitar_fretboard);
		guitarFretboard.setOnTouchListener(this);
		guitarStrummer = (ImageView) findViewById(R.id.strummer);
		guitarStrummer.setOnTouchListener(this);	
		headerText = (TextView) findViewById(R.id.headerText);
		stringHighE = (ImageView) findViewById(R.id.high_e_string);
		stringB = (ImageView) findViewById(R.id.b_string);
		stringG = (ImageView) findViewById(R.id.g_string);
		stringD = (ImageView) findViewById(R.id.d_string);
		stringA = (ImageView) findViewById(R.id.a_string);
		stringLowE = (ImageView) findViewById(R.id.low_e_string);

		findViewById(R.id.back_arrow_view).setOnClickListener(this);
		findViewById(R.id.choose_key_view).setOnClickListener(this);
		findViewById(R.id.choose_tune_view).setOnClickListener(this);
		findViewById(R.id.play_tune_view).setOnClickListener(this);
		findViewById(R.id.position_view).setOnClickListener(this);



		// Tablets get a larger header font. bringInDefaultPrefs, called below, then sets
		// heightFactor on tablets from the stored fretboard height.
		if(MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)
		{
			heightFactor = 0.75f;
			headerText.setTextSize(24);
		}


		bringInDefaultPrefs();
		adjustFretboard();

		// Reloads the chord list for the stored root and type. The first chord is shown after each
		// resume, so chordNamesIdx is reset to 0.
		chords.clear();
		chords = new ArrayList<Chord>();
		chords = chordsManager.initChords(rootNote, chordTypeIdx);
		//Create the array with the chord info here so that it does not have to be done
		//every time the user wants to display it.
		createChordNamesArray();
		chordNamesIdx = 0;
		currentChord = chords.get(chordNamesIdx);
		// Titles of the non-open types do not hold the root, so the root is put in front before
		// testing for a flat chord; open-chord titles are tested as they are. hasFlatNotes must be
		// set before markers are drawn because it picks each marker's label.
		if (chordTypeIdx != 0)
			hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
		else
			hasFlatNotes = Note.isAFlatChord(currentChord.getTitle());
		// Clears markers from an earlier chord before drawing the current one.
		unhighlightAllNotesInSet();
		highlightNotesInCurrentChord();
		setHeaderText(currentChord.getTitle());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Hides the navigation and status bars with the sticky immersive flags, which exist from API
	 * 19; older versions are left unchanged. It is applied again on resume and after each dialog
	 * is dismissed.
	 */
	public void setImmersiveStickyMode() {
		if (Build.VERSION.SDK_INT >= 19) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	/**
	 * Copies saved settings into the static fields and works out heightFactor. Integer.parseInt
	 * throws NumberFormatException if a stored volume or speed is not a whole number. Called from
	 * onCreate and again from onResume, so changes made in SettingsActivity take effect on return.
	 */
	private void bringInDefaultPrefs()
	{
		isPlaying = false;
		isStopDesired = false;

		String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
		playAlongVolume = Integer.parseInt(strPlayAlongVolume);

		String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed);
		playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);

		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);

		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);

		// The guitar type lives in a static SoundManager field; adjustFretboard compares it with
		// "CLASSICAL" to choose images.
		SoundManager.guitarType = sharedPrefs.getString("Key_Guitar", MenuActivity.defaultGuitar);

		rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
		// indexOf gives -1 for a root not in rootNoteValues; the root dialog then opens with no
		// item checked.
		rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);

		sharedPrefs.getString("Key_Fretboard_Width", MenuActivity.defaultFretboardWidth);

		scaleDirectionSetting = sharedPrefs.getString("Key_Scale_Direction", MenuActivity.defaultScalesDirection);

		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);

		chordTypeIdx = sharedPrefs.getInt("Key_Chord_Type_Idx", MenuActivity.defaultChordTypeIdx);

		// Tablets take the height factor from the stored string; other devices compute it from the
		// screen height.
		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)
		{
			String strFretboardHeight = sharedPrefs.getString("Key_Fretboard_Height", MenuActivity.defaultFretboardHeight);
			heightFactor = Float.parseFloat(strFretboardHeight);
		}
		else
		{
			DisplayMetrics metrics = resources.getDisplayMetrics();
			WindowManager windowManager = getWindowManager();
			android.view.Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);
			DENSITY = metrics.density;
			int mHeightPixels = metrics.heightPixels;

			// Fits the 500 dp fretboard into the screen height less a 32 dp header and a 2 dp
			// border. With density 2 and a 720 px screen: 64 + 4 = 68 px reserved, 652 px left,
			// and 652 / 1000 gives 0.652. The cap at 1.0 stops the fretboard growing past 500 dp
			// on tall screens.
			float appHeaderHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
			float adBorderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderHeightPixels + adBorderPixels;
			float heightForFretboardPixels = mHeightPixels - totalNonFretboardPixels;
			float fretboardImageHeightPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, resources.getDisplayMetrics());
			heightFactor =  heightForFretboardPixels/fretboardImageHeightPixels;
			if (heightFactor > 1.0f)
				heightFactor = 1.0f;
		}

	}

	/**
	 * Clears and inflates the menu on every preparation so items are not added twice.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
        menu.clear();
        
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_game_menu, menu);
        return super.onPrepareOptionsMenu(menu);
    }

	/**
	 * Routes menu items to settings, help or back. It returns true for any item, so every
	 * selection counts as handled.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		if (item.getItemId() == R.id.options) 
		{
			Log.v(LOG_TAG, "Options selected");
			showOptions();	
		}
		else if (item.getItemId() == R.id.help) 
		{
			showHelp();
		} 
		else if (item.getItemId() == R.id.menu) 
		{
			this.onBackPressed();
		}

		return true;
	}

	/**
	 * Runs on the background thread started by onClick. Starts every note of the current chord in
	 * turn, adding a labelled marker per note when isHighlightAllNotesOn, then blocks for 3
	 * seconds and removes those markers on the UI thread. View changes go through runOnUiThread
	 * because this thread may not touch the layout.
	 */
	private void playChord()
	{
		Log.v(LOG_TAG,"playChord called");
		int durationMS = 3000;
		for (Note note : currentChord.getNotes())
		{
			final int[] fretLocation = note.getFretPosition();
			final int fret = fretLocation[0];
			final int string = fretLocation[1];
			final String noteName = note.getSoundName();

			// Each marker's rectangle comes from the fret and string fields filled by
			// adjustFretboard.
			final int[] highlightPosition = getHighlightPosition(fret, string);
			final int x = highlightPosition[0];
			final int y = highlightPosition[1];
			final int width = highlightPosition[2];
			final int height = highlightPosition[3];
			final CustomDrawableView customDrawableView = new CustomDrawableView(this, 
					x, y, width, height, note.getChordNoteName(noteName, hasFlatNotes), 5, heightFactor, isLeftHanded);
			if(isHighlightAllNotesOn)
			{
				this.runOnUiThread(new Runnable() {
					public void run() {	
						fretboardLayout.addView(customDrawableView);
						playedNotesDrawableSet.add(customDrawableView);
					}
				});
			}	

			// The volume percent becomes a 0 to 1 factor, e.g. 80 gives 0.8.
			soundManager.playSound(note, (float)playAlongVolume/100f, false);
		}
		// The pause keeps the markers up for the 3000 ms set above; an interrupt ends the wait
		// early and cleanup follows at once.
		try {
			Float fDuration = durationMS * 1.0f;
			long lDuration = (long) fDuration.longValue();
			Thread.sleep(lDuration);
		} 
		catch (InterruptedException e) {
		}	

		if(isHighlightAllNotesOn)
		{
			this.runOnUiThread(new Runnable() {
				public void run() {	
					Iterator<CustomDrawableView> iterator = playedNotesDrawableSet.iterator();
					while (iterator.hasNext()) 
					{
						CustomDrawableView customDrawableView = iterator.next();
						fretboardLayout.removeView(customDrawableView);
					}
					playedNotesDrawableSet.clear();
				}
			});
		}
	}

	/**
	 * Dialog for the chord type. On a pick it saves the type, runs adjustFretboard again because
	 * the images, fret borders and strummer depend on it, clears both marker sets, reloads the
	 * chord list for the current root and shows its first chord. adjustFretboard must come before
	 * highlightNotesInCurrentChord, which reads the fret fields.
	 */
	private void selectChordType()
	{
		AlertDialog ad = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
		.setTitle("Select the Chord Type")
		.setSingleChoiceItems(
				chordTypeValues, 
				chordTypeIdx, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						chordTypeIdx = whichButton;
						dialog.dismiss();

						setImmersiveStickyMode();

						// commit writes the value synchronously, so the next bringInDefaultPrefs
						// reads the new type.
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putInt("Key_Chord_Type_Idx", chordTypeIdx);
						editor.commit();

						adjustFretboard();

						unhighlightAllNotesInSet();
						unhighlightAllPlayedNotesInSet();

						chords.clear();
						chords = new ArrayList<Chord>();
						chords = chordsManager.initChords(rootNote, chordTypeIdx);
						createChordNamesArray();
						chordNamesIdx = 0;

						currentChord = chords.get(chordNamesIdx);	
						if (chordTypeIdx != 0)
							hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
						else
							hasFlatNotes = Note.isAFlatChord(currentChord.getTitle());

						highlightNotesInCurrentChord();
						setHeaderText(currentChord.getTitle());

					}
				}
				)
				.create();
		// Turns on the list's fast-scroll handle.
		ad.getListView().setFastScrollEnabled(true);	
		ad.show();	
	}

	/**
	 * Adds one labelled marker per note of currentChord and records it in highlightDrawableSet so
	 * the next chord change can remove it. It adds views directly, so it must run on the UI
	 * thread.
	 */
	private void highlightNotesInCurrentChord()
	{
		for (Note note : currentChord.getNotes())
		{
			final int[] fretLocation = note.getFretPosition();
			final int fret = fretLocation[0];
			final int string = fretLocation[1];

			final int[] highlightPosition = getHighlightPosition(fret, string);
			final int x = highlightPosition[0];
			final int y = highlightPosition[1];
			final int width = highlightPosition[2];
			final int height = highlightPosition[3];
			final CustomDrawableView customDrawableView = new CustomDrawableView(this, 
					x, y, width, height, note.getChordNoteName(note.getSoundName(), hasFlatNotes), 5,heightFactor, isLeftHanded);
			fretboardLayout.addView(customDrawableView);
			highlightDrawableSet.add(customDrawableView);
		}
	}

	/**
	 * Removes every played-note marker from the layout and empties the set.
	 */
	private void unhighlightAllPlayedNotesInSet() {
		Iterator<CustomDrawableView> iterator = playedNotesDrawableSet.iterator();
		while (iterator.hasNext()) 
		{
			CustomDrawableView customDrawableView = iterator.next();
			fretboardLayout.removeView(customDrawableView);
		}

		playedNotesDrawableSet.clear();
	}

	/**
	 * Removes the current chord's markers and empties the set, so the next
	 * highlightNotesInCurrentChord starts from none.
	 */
	private void unhighlightAllNotesInSet() 
	{
		Iterator<CustomDrawableView> iterator = highlightDrawableSet.iterator();
		while (iterator.hasNext()) 
		{
			CustomDrawableView customDrawableView = iterator.next();
				fretboardLayout.removeView(customDrawableView);
		}
		highlightDrawableSet.clear();
	}

	/**
	 * Dialog listing the chords of the current list; for non-open types each name is shown with
	 * the root in front. On a pick, open chords take their root from the title and reload the
	 * list; every type then sets currentChord at the picked index, updates flat handling and the
	 * header, and redraws the markers.
	 */
	private void setChord()
	{
		final List<String> displayNamesList = new ArrayList<String>();
		for(int i = 0; i <chordNames.length; i++)
		{
			if (chordTypeIdx != 0 )
				displayNamesList.add( rootNote + " " + chordNames[i]);
			else
				displayNamesList.add(chordNames[i]);
		}

		final String[] displayNamesArray = displayNamesList.toArray(new String[displayNamesList.size()]);
		// For example, type index 1 gives the title "Select 6th String Chord".
		String dialogTitle = "Select " + chordTypeValues[chordTypeIdx] + " Chord";
		AlertDialog ad = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
		.setTitle(dialogTitle)
		.setSingleChoiceItems(
				displayNamesArray, 
				chordNamesIdx, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						chordNamesIdx = whichButton;
						dialog.dismiss();

						setImmersiveStickyMode();

						unhighlightAllNotesInSet();
						unhighlightAllPlayedNotesInSet();
						// The title is read from chordNames before any reload, so it matches the
						// item the user saw.
						String chordTitle = chordNames[chordNamesIdx];

						if (chordTypeIdx == 0 )
						{
							// Open chord titles begin with their root. A title starting "Bb" gives
							// root "Bb"; any other title gives its first character, e.g. a title
							// starting "G" gives "G".
							if (chordTitle.startsWith("Bb"))
								rootNote = "Bb";
							else
								rootNote =  chordTitle.substring(0, 1);
							chords.clear();
							chords = new ArrayList<Chord>();
							chords = chordsManager.initChords(rootNote, chordTypeIdx);
							createChordNamesArray();
						}
						// For open chords the picked index is applied to the reloaded list, so
						// that list must have at least chordNamesIdx + 1 entries.
						currentChord = chords.get(chordNamesIdx);

						if (chordTypeIdx != 0)
							hasFlatNotes = Note.isAFlatChord(rootNote + " " + chordTitle);
						else
							hasFlatNotes = Note.isAFlatChord(chordTitle);

						setHeaderText(chordTitle);

						highlightNotesInCurrentChord();
					}
				}
				)
				.create();
		ad.getListView().setFastScrollEnabled(true);	
		ad.show();		
	}

	/**
	 * Opens the help screen on top of this one.
	 */
	private void showHelp()
	{
		Intent intent = new Intent(this, LearnChordsHelpActivity.class);
		startActivity(intent); 
	}
	/**
	 * Opens the settings screen; onResume reloads the preferences on return.
	 */
	private void showOptions()
	{
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);       
	}

	/**
	 * Sounds one note chosen by touch and marks it for 3 seconds. lastPlayedUserNote is set at
	 * once on the calling thread, so the next move event compares against it before the sound
	 * starts. Sound, string animation and haptics run on a new thread, with view work posted back
	 * to the UI thread; the marker is added straight away on the caller's thread, the UI thread
	 * when called from onTouch. A null note changes nothing here, though the thread is still
	 * started.
	 */
	private void playNoteByUser(final Note note, final float pressureFactor, final boolean stopNote)
	{
		if (note != null)
		{
			lastPlayedUserNote = note;
		}
		new Thread() {
			public void run() {
				if (note != null)
				{
					soundManager.playSound(note, pressureFactor, stopNote);

					LearnChordsActivity.this.runOnUiThread(new Runnable() {
						public void run() {	
							ImageView guitarStringImageView = getImageViewFromNote(note);
							scaleWithOpacityView (guitarStringImageView);

							try
							{
								// A haptic failure is logged and does not affect the sound or
								// animation.
								int hapticEffect = mHapticManager.getHapticEffect(note);
								mHapticManager.playHapticEffect(true, hapticEffect);
							} catch (Exception ex)
							{
								Log.e(LOG_TAG, "Exception playing haptic: " + ex.getMessage());
							}
						}		
					});
				}
			}
		}.start();


		if (note != null)
		{
			final int[] fretLocation = note.getFretPosition();
			final int fret = fretLocation[0];
			final int string = fretLocation[1];

			final int[] highlightPosition = getHighlightPosition(fret, string);
			final int x = highlightPosition[0];
			final int y = highlightPosition[1];
			final int width = highlightPosition[2];
			final int height = highlightPosition[3];

			userPlayedHighlightView = new CustomDrawableView(this, 
					x, y, width, height, note.getChordNoteName(note.getSoundName(), hasFlatNotes), 5, heightFactor, isLeftHanded);

			// A final copy is captured so the timed removal takes this marker even after a later
			// touch replaces userPlayedHighlightView.
			final CustomDrawableView tobeUnhighlightedView =  userPlayedHighlightView;
			fretboardLayout.addView(userPlayedHighlightView);
			playedNotesDrawableSet.add(userPlayedHighlightView);
			// The wait runs on its own thread because sendUnhighlight sleeps.
			new Thread() {
				public void run() {
					sendUnhighlight(tobeUnhighlightedView, 3000);
				}
			}.start();
		}
	}

	/**
	 * Sleeps the calling thread for timeMS, then removes the view on the UI thread. It must not be
	 * called on the UI thread, which it would block for the whole wait. An interrupt ends the
	 * sleep early and the view is still removed.
	 */
	public void sendUnhighlight(final  CustomDrawableView tobeUnhighlightedView, final long timeMS)
	{
		try {
			Thread.sleep(timeMS);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.runOnUiThread(new Runnable() {
			public void run() {	
				if (tobeUnhighlightedView != null)
					fretboardLayout.removeView(tobeUnhighlightedView);
			}		
		});
	}

	//Card clicked on
	@Override
	public void onClick(View v) 
	{
		// Dispatches the header controls by view id.
		if(v.getId() == R.id.back_arrow_view)
		{
			onBackPressed();
		}
		else if (v.getId() == R.id.choose_key_view) 
		{	
			setRootNote();
		}
		else if (v.getId() == R.id.choose_tune_view) 
		{	
			setChord();
		}
		else if (v.getId() == R.id.play_tune_view) 
		{	
			// A tap during playback only raises isStopDesired. Otherwise playChord runs on a new
			// thread, since it sleeps for 3 seconds, and both flags are cleared when it returns.
			if (isPlaying)
			{
				isStopDesired = true;
			}
			else
			{
				isPlaying = true;
				Thread t = new Thread() {
					public void run() {

						playChord();
						isPlaying = false;
						isStopDesired = false;
					}
				};
				t.start();
			}
		}
		else if (v.getId() == R.id.position_view) 
		{	
			selectChordType();
		}
	}

	/**
	 * For open chords the root is part of each chord's title, so the root button opens the chord
	 * list instead. Other types get a list of rootNoteValues; a pick reloads the chords for the
	 * new root while keeping chordNamesIdx, so the chord at the same position is shown in the new
	 * key, then saves the root.
	 */
	private void setRootNote()
	{
		if (chordTypeIdx == 0)
			setChord();
		else
		{
			AlertDialog ad = new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
			.setTitle("Select Root Note")
			.setSingleChoiceItems(
					rootNoteValues, 
					rootNotesIdx, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// Markers are removed before the chord list changes.
							unhighlightAllNotesInSet();
							unhighlightAllPlayedNotesInSet();

							rootNotesIdx = whichButton;
							dialog.dismiss();

							setImmersiveStickyMode();

							rootNote = rootNoteValues[rootNotesIdx];

							chords.clear();
							chords = new ArrayList<Chord>();
							chords = chordsManager.initChords(rootNote, chordTypeIdx);
							createChordNamesArray();
							// The kept index must be inside the reloaded list, which needs at
							// least chordNamesIdx + 1 entries.
							currentChord = chords.get(chordNamesIdx);

							if (chordTypeIdx != 0)
								hasFlatNotes = Note.isAFlatChord(rootNote + " " + currentChord.getTitle());
							else
								hasFlatNotes = Note.isAFlatChord(currentChord.getTitle());

							setHeaderText(currentChord.getTitle());

							highlightNotesInCurrentChord();

							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString("Key_Root_Note", rootNote);
							editor.commit();
						}
					}
					)
					.create();
			ad.getListView().setFastScrollEnabled(true);	
			ad.show();		
		}
	}

	/**
	 * Rebuilds chordNames from chords in list order, so dialog positions map straight onto chords
	 * indexes.
	 */
	private void createChordNamesArray()
	{
		List<String> chordsNamesList = new ArrayList<String>();
		for (Chord chord : chords)
		{
			chordsNamesList.add(chord.getTitle());
		}
		chordNames = chordsNamesList.toArray(new String[chordsNamesList.size()]); 
	}

	/**
	 * Builds the header from the title and chord type and sets it on the UI thread, so any thread
	 * may call it. For example, root "D" with a type 1 chord titled T gives "D T 6th String"; an
	 * open chord titled T gives "T Open".
	 */
	private void setHeaderText(String text)
	{
		final String s;
		if (chordTypeIdx != 0)
			s = rootNote + " " + text + " " + chordTypeValues[chordTypeIdx];
		else
			s = text + " " + chordTypeValues[chordTypeIdx];
		this.runOnUiThread(new Runnable() {
			public void run() {	
				headerText.setText(s);
			}		
		});

	}

	/**
	 * Turns touches on the fretboard or strummer image into notes. Down plays the chord note on
	 * the touched string; up resets the strum. Move plays a chord note each time the finger enters
	 * a new string band, replays the same string when the strum reverses by more than 5 units, and
	 * plays the chord notes beyond the last one when the finger leaves the top or bottom. Down
	 * always returns true, so the rest of the gesture keeps arriving; moves that play nothing
	 * return false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		float x;
		float y;
		int action;
		boolean isPlayable = true;

		int pointerIdx = event.getActionIndex();
		event.getPointerId(pointerIdx);
		action =  event.getActionMasked();

		if(v instanceof ImageView)
		{

			if (action == MotionEvent.ACTION_DOWN) {
				if (userPlayedHighlightView != null)
					fretboardLayout.removeView(userPlayedHighlightView);

				// Touch coordinates go through applyDimension like the band fields, so both carry
				// the same extra DENSITY. With density 2 and heightFactor 0.5 the B band runs from
				// 168 to 336 here, raw y 84 to 168 px, and a touch at raw y 90 becomes 180, string
				// 2.
				x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(), resources.getDisplayMetrics());
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());		
				lastY = y;
				int guitarString = getGuitarStringTouchDown(y);
				// A touch outside the bands or on a string without a chord note plays nothing, but
				// lastPlayedUserNote still takes whatever the lookup returned, possibly null.
				if(guitarString == -1)
					isPlayable = false;

				Note note = getNoteFromCurrentChord(guitarString);		
				if(note == null)
					isPlayable = false;

				lastPlayedUserNote = note;
				strumState = NO_STRUM;
				if (isPlayable)
				{
					playNoteByUser(note, 1.0f, false);
				}
			}
			else if (action == MotionEvent.ACTION_UP) {
				// Lifting the finger ends the strum: with no last note, the next touch starts
				// fresh.
				lastPlayedUserNote = null;
				strumState = NO_STRUM;
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());
				lastY = y;
			}
			//This is meant to quicken up the play by sleeping so events do not flood action_move
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{

				// When two moves arrive within the same millisecond, the UI thread sleeps 4 ms
				// before handling the second, spacing out bursts of events.
				long time = System.currentTimeMillis();
				if (event.getAction() == MotionEvent.ACTION_MOVE &&
						(time-mLastTouchTime) < 1 ) {
					try { 
						Thread.sleep(4); 
					} catch (InterruptedException e) {} 
				} 
				mLastTouchTime = time; 

				x = event.getX();
				y = event.getY();
				x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
				y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());
				// Positive dy means the finger moved down the screen toward string 6. A reversal
				// counts only after an earlier move set a direction and the step exceeds 5 units,
				// so small jitter does not replay a string.
				float dy = y - lastY;
				int currentStrumState;
				boolean hasDirectionChanged = false;
				if (dy > 0)
				{
					currentStrumState = STRUM_TO_LOW_NOTE;
				}
				else
					currentStrumState = STRUM_TO_HIGH_NOTE;

				if (strumState != NO_STRUM && 
						currentStrumState != strumState &&
						Math.abs(dy) > 5)
				{
					hasDirectionChanged = true;
				}

				lastY = y;
				strumState = currentStrumState;

				// Fretboard bottom in the same doubled-density units: applyDimension adds one
				// DENSITY factor and the multiplication adds the second, matching y.
				final float fGuitarFretboardHeightDip =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (500 * heightFactor), resources.getDisplayMetrics());
				final float fretboardHeightPixels = fGuitarFretboardHeightDip * DENSITY;

				// Dragging below the low E plays every chord note on a higher-numbered string than
				// the last one played; dragging above the top (y below 0) plays those on
				// lower-numbered strings. Each call updates lastPlayedUserNote, and the sets have
				// no defined order. The band lookup that follows returns -1 outside the fretboard,
				// ending the event.
				if (y > fretboardHeightPixels  && lastPlayedUserNote != null)
				{ //moving down on low E
					Set<Note> firstNotes = getFirstNotes(currentChord, lastPlayedUserNote);
					for (Note firstNote : firstNotes)
					{
						playNoteByUser(firstNote, 1.0f, false);
					}
				}
				else if (y < 0 && lastPlayedUserNote != null)
				{ //move up high E
					Set<Note> lastNotes = getLastNotes(currentChord, lastPlayedUserNote);
					for (Note lastNote : lastNotes)
					{
						playNoteByUser(lastNote, 1.0f, false);
					}
				}

				int guitarString = getGuitarStringTouchDown(y);
				if(guitarString == -1)
					return false;

				Note note = getNoteFromCurrentChord(guitarString);

				if(note == null)
					return false;

				// Moving within one string's band finds the same note, which is replayed only when
				// the strum has reversed.
				if (note.equals(lastPlayedUserNote) && !hasDirectionChanged)
				{
					//same note. So do nothing.
					return false;
				}

				playNoteByUser(note, 1.0f, false);
			}
		}
		return true;
	}

	/**
	 * Chord notes on strings numbered below the last played note's string, nearer string 1; for a
	 * last string of 4 these are notes on strings 1 to 3. Notes are compared by string number
	 * only.
	 */
	private Set<Note> getLastNotes(Chord currentChord, Note lastPlayedNote) 
	{
		Set<Note> lastNotes = new HashSet<Note>();
		int[] fretPosition = lastPlayedNote.getFretPosition();
		int stringLastPlayedNote = fretPosition[1];

		for(Note chordNote : currentChord.getNotes())
		{
			int[] chordNoteFretPosition = chordNote.getFretPosition();
			int stringChordNote = chordNoteFretPosition[1];	
			if (stringChordNote < stringLastPlayedNote)
				lastNotes.add(chordNote);
		}
		return lastNotes;
	}

	/**
	 * Chord notes on strings numbered above the last played note's string; for a last string of 4
	 * these are notes on strings 5 and 6.
	 */
	private Set<Note> getFirstNotes(Chord currentChord, Note lastPlayedNote) 
	{
		Set<Note> firstNotes = new HashSet<Note>();
		int[] fretPosition = lastPlayedNote.getFretPosition();
		int stringLastPlayedNote = fretPosition[1];

		for(Note chordNote : currentChord.getNotes())
		{
			int[] chordNoteFretPosition = chordNote.getFretPosition();
			int stringChordNote = chordNoteFretPosition[1];	
			if (stringChordNote > stringLastPlayedNote)
				firstNotes.add(chordNote);
		}
		return firstNotes;
	}

	/**
	 * Maps y to a string number using half-open bands [start, next start), built from 0, 84, 168,
	 * 251, 336, 416 and 500 dp scaled by heightFactor. Returns -1 above the first band or at or
	 * below the end of the sixth.
	 */
	private int getGuitarStringTouchDown(float y) 
	{
		int guitarString = -1;

		if(y >= START_HIGH_E_1_STRING_PX && y < START_B_2_STRING_PX)
			guitarString = 1;
		else if(y >= START_B_2_STRING_PX && y < START_G_3_STRING_PX)
			guitarString = 2;
		else if(y >= START_G_3_STRING_PX && y < START_D_4_STRING_PX)
			guitarString = 3;
		else if(y >= START_D_4_STRING_PX && y < START_A_5_STRING_PX)
			guitarString = 4;
		else if(y >= START_A_5_STRING_PX && y <START_LOW_E_6_STRING_PX)
			guitarString = 5;
		else if(y >= START_LOW_E_6_STRING_PX && y<END_LOW_E_STRING_PX)
			guitarString = 6;

		return guitarString;
	}

	/**
	 * Returns the first chord note on the given string, or null when the chord has no note there.
	 */
	private Note getNoteFromCurrentChord(int guitarString) 
	{
		Note matchedNote = null;

		for(Note note : currentChord.getNotes())
		{
			int[] fretPosition = note.getFretPosition();
			int string = fretPosition[1];

			if(string == guitarString)
			{
				matchedNote = note;
				break;
			}
		}

		return matchedNote;
	}

	/**
	 * Returns {x, y, width, height} in pixels for a marker on the given fret and string, dividing
	 * the stored fields by DENSITY once. y is the string centre less half the marker height: for
	 * high E with heightFactor 0.5 and density 2, the centre is 43 px and the height 60 px, so y =
	 * 43 - 30 = 13. A string outside 1 to 6 leaves y and height 0; a fret outside the branches
	 * below leaves x and width 0.
	 */
	private int[] getHighlightPosition(int fret, int string)
	{
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;

		if (string == 1)
		{
			y = Float.valueOf(((MIDDLE_HIGH_E_1_STRING_PX)/DENSITY)).intValue() - (HIGHLIGHT_HEIGHT/2); 
			height = HIGHLIGHT_HEIGHT;
		}
		else if (string == 2)
		{
			y = Float.valueOf(((MIDDLE_B_2_STRING_PX)/DENSITY)).intValue() - (HIGHLIGHT_HEIGHT/2);
			height = HIGHLIGHT_HEIGHT;
		}
		else if (string == 3)
		{
			y = Float.valueOf(((MIDDLE_G_3_STRING_PX)/DENSITY)).intValue() - (HIGHLIGHT_HEIGHT/2);
			height = HIGHLIGHT_HEIGHT;
		}
		else if (string == 4)
		{
			y = Float.valueOf(((MIDDLE_D_4_STRING_PX)/DENSITY)).intValue() - (HIGHLIGHT_HEIGHT/2);
			height = HIGHLIGHT_HEIGHT;
		}
		else if (string == 5)
		{
			y = Float.valueOf(((MIDDLE_A_5_STRING_PX)/DENSITY)).intValue() - (HIGHLIGHT_HEIGHT/2);
			height = HIGHLIGHT_HEIGHT;
		}
		else if (string == 6)
		{
			y = Float.valueOf(((MIDDLE_LOW_E_6_STRING_PX)/DENSITY)).intValue() - (HIGHLIGHT_HEIGHT/2);
			height = HIGHLIGHT_HEIGHT;
		}

		//Taking away the density adjusted fret width as that is how much will be added to obtain the final x position.
		if (isLeftHanded)
		{
			if (fret == 0)
			{
				x = Float.valueOf(((START_FRET_2_PX/DENSITY) - (FRET_WIDTH + ((START_FRET_2_PX/DENSITY) - (START_FRET_1_PX/DENSITY))) + 5)).intValue();
				float floatWidth = ((START_FRET_0_PX/DENSITY)-(START_FRET_1_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 1)
			{
				float floatX = (START_FRET_3_PX/DENSITY) - (FRET_WIDTH + (START_FRET_3_PX/DENSITY - START_FRET_2_PX/DENSITY));
				x = Float.valueOf((floatX)).intValue();
				float floatWidth = ((START_FRET_1_PX/DENSITY)-(START_FRET_2_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();

			}
			else if (fret == 2)
			{
				float floatX = (START_FRET_4_PX/DENSITY) - (FRET_WIDTH + (START_FRET_4_PX/DENSITY - START_FRET_3_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_2_PX/DENSITY)-(START_FRET_3_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 3)
			{
				float floatX = (START_FRET_5_PX/DENSITY) - (FRET_WIDTH + (START_FRET_5_PX/DENSITY - START_FRET_4_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_3_PX/DENSITY)-(START_FRET_4_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 4)
			{
				float floatX = (START_FRET_6_PX/DENSITY) - (FRET_WIDTH + (START_FRET_6_PX/DENSITY - START_FRET_5_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_4_PX/DENSITY)-(START_FRET_5_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 5)
			{
				float floatX = (START_FRET_7_PX/DENSITY) - (FRET_WIDTH + (START_FRET_7_PX/DENSITY - START_FRET_6_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_5_PX/DENSITY)-(START_FRET_6_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 6)
			{
				float floatX = (START_FRET_8_PX/DENSITY) - (FRET_WIDTH + (START_FRET_8_PX/DENSITY - START_FRET_7_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_6_PX/DENSITY)-(START_FRET_7_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 7)
			{
				float floatX = (START_FRET_9_PX/DENSITY) - (FRET_WIDTH + (START_FRET_9_PX/DENSITY - START_FRET_8_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_7_PX/DENSITY)-(START_FRET_8_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 8)
			{
				float floatX = (START_FRET_10_PX/DENSITY) - (FRET_WIDTH + (START_FRET_10_PX/DENSITY - START_FRET_9_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_8_PX/DENSITY)-(START_FRET_9_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 9)
			{
				float floatX = (START_FRET_11_PX/DENSITY) - (FRET_WIDTH + (START_FRET_11_PX/DENSITY - START_FRET_10_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_9_PX/DENSITY)-(START_FRET_10_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 10)
			{
				float floatX = (START_FRET_12_PX/DENSITY) - (FRET_WIDTH + (START_FRET_12_PX/DENSITY - START_FRET_11_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_10_PX/DENSITY)-(START_FRET_11_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 11)
			{
				float floatX = (START_FRET_13_PX/DENSITY) - (FRET_WIDTH + (START_FRET_13_PX/DENSITY - START_FRET_12_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_11_PX/DENSITY)-(START_FRET_12_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 12)
			{
				float floatX = (START_FRET_14_PX/DENSITY) - (FRET_WIDTH + (START_FRET_14_PX/DENSITY - START_FRET_13_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_12_PX/DENSITY)-(START_FRET_13_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 13)
			{
				float floatX = (START_FRET_15_PX/DENSITY) - (FRET_WIDTH + (START_FRET_15_PX/DENSITY - START_FRET_14_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_13_PX/DENSITY)-(START_FRET_14_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 14)
			{
				float floatX = (START_FRET_16_PX/DENSITY) - (FRET_WIDTH + (START_FRET_16_PX/DENSITY - START_FRET_15_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_14_PX/DENSITY)-(START_FRET_15_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 15)
			{
				float floatX = (START_FRET_17_PX/DENSITY) - (FRET_WIDTH + (START_FRET_17_PX/DENSITY - START_FRET_16_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_15_PX/DENSITY)-(START_FRET_16_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 16)
			{
				float floatX = (START_FRET_18_PX/DENSITY) - (FRET_WIDTH + (START_FRET_18_PX/DENSITY - START_FRET_17_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_16_PX/DENSITY)-(START_FRET_17_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 17)
			{
				float floatX = (START_FRET_19_PX/DENSITY) - (FRET_WIDTH + (START_FRET_19_PX/DENSITY - START_FRET_18_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_17_PX/DENSITY)-(START_FRET_18_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 18)
			{
				float floatX = (START_FRET_20_PX/DENSITY) - (FRET_WIDTH + (START_FRET_20_PX/DENSITY - START_FRET_19_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_18_PX/DENSITY)-(START_FRET_19_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 19)
			{
				float floatX = (START_FRET_21_PX/DENSITY) - (FRET_WIDTH + (START_FRET_21_PX/DENSITY - START_FRET_20_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_19_PX/DENSITY)-(START_FRET_20_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 20)
			{
				float floatX = (START_FRET_22_PX/DENSITY) - (FRET_WIDTH + (START_FRET_22_PX/DENSITY - START_FRET_21_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_20_PX/DENSITY)-(START_FRET_21_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
		}
		else
		{
			// Right-handed: with FRET_WIDTH zero, fret n gets x = START_FRET_n and width =
			// START_FRET_n+1 - START_FRET_n, divided by DENSITY. On the full fretboard 1024 px
			// wide at density 2, fret 1 has borders 236 and 448, giving x = 118 and width = 106.
			// The open-string marker takes 90% of its slot, and fret 22 uses END_FRET_22 as its
			// right border.
			if (fret == 0)
			{
				float floatX = (START_FRET_1_PX/DENSITY) - (FRET_WIDTH + (START_FRET_1_PX/DENSITY - START_FRET_0_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				width = Float.valueOf((START_FRET_1_PX/DENSITY-START_FRET_0_PX/DENSITY)*0.9f).intValue();
			}
			else if (fret == 1)
			{
				float floatX = (START_FRET_2_PX/DENSITY) - (FRET_WIDTH + (START_FRET_2_PX/DENSITY - START_FRET_1_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_2_PX/DENSITY)-(START_FRET_1_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 2)
			{
				float floatX = (START_FRET_3_PX/DENSITY) - (FRET_WIDTH + (START_FRET_3_PX/DENSITY - START_FRET_2_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_3_PX/DENSITY)-(START_FRET_2_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 3)
			{
				float floatX = (START_FRET_4_PX/DENSITY) - (FRET_WIDTH + (START_FRET_4_PX/DENSITY - START_FRET_3_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_4_PX/DENSITY)-(START_FRET_3_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 4)
			{
				float floatX = (START_FRET_5_PX/DENSITY) - (FRET_WIDTH + (START_FRET_5_PX/DENSITY - START_FRET_4_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_5_PX/DENSITY)-(START_FRET_4_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 5)
			{
				float floatX = (START_FRET_6_PX/DENSITY) - (FRET_WIDTH + (START_FRET_6_PX/DENSITY - START_FRET_5_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_6_PX/DENSITY)-(START_FRET_5_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 6)
			{
				float floatX = (START_FRET_7_PX/DENSITY) - (FRET_WIDTH + (START_FRET_7_PX/DENSITY - START_FRET_6_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_7_PX/DENSITY)-(START_FRET_6_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 7)
			{
				float floatX = (START_FRET_8_PX/DENSITY) - (FRET_WIDTH + (START_FRET_8_PX/DENSITY - START_FRET_7_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_8_PX/DENSITY)-(START_FRET_7_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 8)
			{
				float floatX = (START_FRET_9_PX/DENSITY) - (FRET_WIDTH + (START_FRET_9_PX/DENSITY - START_FRET_8_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_9_PX/DENSITY)-(START_FRET_8_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 9)
			{
				float floatX = (START_FRET_10_PX/DENSITY) - (FRET_WIDTH + (START_FRET_10_PX/DENSITY - START_FRET_9_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_10_PX/DENSITY)-(START_FRET_9_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 10)
			{
				float floatX = (START_FRET_11_PX/DENSITY) - (FRET_WIDTH + (START_FRET_11_PX/DENSITY - START_FRET_10_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_11_PX/DENSITY)-(START_FRET_10_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 11)
			{
				float floatX = (START_FRET_12_PX/DENSITY) - (FRET_WIDTH + (START_FRET_12_PX/DENSITY - START_FRET_11_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_12_PX/DENSITY)-(START_FRET_11_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 12)
			{
				float floatX = (START_FRET_13_PX/DENSITY) - (FRET_WIDTH + (START_FRET_13_PX/DENSITY - START_FRET_12_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_13_PX/DENSITY)-(START_FRET_12_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 13)
			{
				float floatX = (START_FRET_14_PX/DENSITY) - (FRET_WIDTH + (START_FRET_14_PX/DENSITY - START_FRET_13_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_14_PX/DENSITY)-(START_FRET_13_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 14)
			{
				float floatX = (START_FRET_15_PX/DENSITY) - (FRET_WIDTH + (START_FRET_15_PX/DENSITY - START_FRET_14_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_15_PX/DENSITY)-(START_FRET_14_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 15)
			{
				float floatX = (START_FRET_16_PX/DENSITY) - (FRET_WIDTH + (START_FRET_16_PX/DENSITY - START_FRET_15_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_16_PX/DENSITY)-(START_FRET_15_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 16)
			{
				float floatX = (START_FRET_17_PX/DENSITY) - (FRET_WIDTH + (START_FRET_17_PX/DENSITY - START_FRET_16_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_17_PX/DENSITY)-(START_FRET_16_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 17)
			{
				float floatX = (START_FRET_18_PX/DENSITY) - (FRET_WIDTH + (START_FRET_18_PX/DENSITY - START_FRET_17_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_18_PX/DENSITY)-(START_FRET_17_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 18)
			{
				float floatX = (START_FRET_19_PX/DENSITY) - (FRET_WIDTH + (START_FRET_19_PX/DENSITY - START_FRET_18_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_19_PX/DENSITY)-(START_FRET_18_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 19)
			{
				float floatX = (START_FRET_20_PX/DENSITY) - (FRET_WIDTH + (START_FRET_20_PX/DENSITY - START_FRET_19_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_20_PX/DENSITY)-(START_FRET_19_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 20)
			{
				float floatX = (START_FRET_21_PX/DENSITY) - (FRET_WIDTH + (START_FRET_21_PX/DENSITY - START_FRET_20_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_21_PX/DENSITY)-(START_FRET_20_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 21)
			{
				float floatX = (START_FRET_22_PX/DENSITY) - (FRET_WIDTH + (START_FRET_22_PX/DENSITY - START_FRET_21_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((START_FRET_22_PX/DENSITY)-(START_FRET_21_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
			else if (fret == 22)
			{
				float floatX = (END_FRET_22_PX/DENSITY) - (END_FRET_22_PX/DENSITY - (START_FRET_22_PX/DENSITY));
				x = Float.valueOf(floatX).intValue();
				float floatWidth = ((END_FRET_22_PX/DENSITY) - (START_FRET_22_PX/DENSITY));
				width = Float.valueOf(floatWidth).intValue();
			}
		}
		int[] positionDetails = {x,y,width,height};

		return positionDetails;
	}

	/**
	 * Chooses fretboard, strummer and string images for the guitar type, handedness and chord
	 * type, sizes them from the real screen size and heightFactor, then fills the static band,
	 * centre and fret fields. It must run after the views are bound and before any marker is
	 * placed, and runs again whenever the chord type changes.
	 */
	public void adjustFretboard()
	{		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getRealSize, available from API 17, includes the area behind the system bars; older
		// versions fall back to getSize.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			display.getRealSize(size);
		else
			display.getSize(size);
		float fGuitarFretboardWidthDip = 0;	
		float fGuitarStrummerWidthDip;
		// Holds size.x, a pixel count; the partial layout below narrows it to 80% and gives 20% to
		// the strummer.
		fGuitarFretboardWidthDip = size.x;
		fGuitarStrummerWidthDip = size.x * 0.2f;
		// Hidden for the open layout; the partial branch makes it visible again.
		guitarStrummer.setVisibility(View.INVISIBLE);

		if (chordTypeIdx == 0) //full fretboard
		{
			if (isLeftHanded)
			{
				// "CLASSICAL" selects the classical images; any other stored type uses the
				// electric ones.
				if (SoundManager.guitarType.equals("CLASSICAL"))
					guitarFretboard.setImageResource(R.drawable.chord_classical_6_fret_left);
				else
					guitarFretboard.setImageResource(R.drawable.chord_electric_6_fret_left);
			}
			else
			{
				if (SoundManager.guitarType.equals("CLASSICAL"))
					guitarFretboard.setImageResource(R.drawable.chord_classical_6_fret);
				else
					guitarFretboard.setImageResource(R.drawable.chord_electric_6_fret);
			}

			// Classical uses nylon images for the top three strings and brass for the lower three;
			// other types use silver and wound silver.
			if (SoundManager.guitarType.equals("CLASSICAL"))
			{
				stringHighE.setImageResource(R.drawable.nylon_6_4);
				stringB.setImageResource(R.drawable.nylon_6_6);
				stringG.setImageResource(R.drawable.nylon_6_7);
				stringD.setImageResource(R.drawable.brass_6_5);
				stringA.setImageResource(R.drawable.brass_6_7);
				stringLowE.setImageResource(R.drawable.brass_6_10);
			}
			else
			{
				stringHighE.setImageResource(R.drawable.silver_6_5);
				stringB.setImageResource(R.drawable.silver_6_5);
				stringG.setImageResource(R.drawable.silver_6_5);
				stringD.setImageResource(R.drawable.silver_wound_6_5);
				stringA.setImageResource(R.drawable.silver_wound_6_9);
				stringLowE.setImageResource(R.drawable.silver_wound_6_12);
			}
			// Height is 500 dp times heightFactor in pixels, e.g. heightFactor 0.5 at density 2
			// gives 500 px; the container spans the whole screen width.
			float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (500 * heightFactor), resources.getDisplayMetrics());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size.x, (int) fGuitarFretboardHeightDip);
			fretboardLayout.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams viewLayoutParamsGuitar = new RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
			viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);	
			guitarFretboard.setLayoutParams(viewLayoutParamsGuitar);
		}
		else //partial fretboard
		{
			guitarStrummer.setVisibility(View.VISIBLE);
			if (isLeftHanded)
			{
				if (SoundManager.guitarType.equals("CLASSICAL"))
				{
					guitarFretboard.setImageResource(R.drawable.chord_classical_14fret_left);
					guitarStrummer.setImageResource(R.drawable.strummer_classical_left);
				}
				else
				{
					guitarFretboard.setImageResource(R.drawable.chord_electric_14fret_left);
					guitarStrummer.setImageResource(R.drawable.strummer_electric_left);
				}
			}
			else
			{
				if (SoundManager.guitarType.equals("CLASSICAL"))
				{
					guitarFretboard.setImageResource(R.drawable.chord_classical_14fret);
					guitarStrummer.setImageResource(R.drawable.strummer_classical);
				}
				else
				{
					guitarFretboard.setImageResource(R.drawable.chord_electric_14fret);
					guitarStrummer.setImageResource(R.drawable.strummer_electric);
				}
			}

			if (SoundManager.guitarType.equals("CLASSICAL"))
			{
				stringHighE.setImageResource(R.drawable.nylon_6_4);
				stringB.setImageResource(R.drawable.nylon_6_6);
				stringG.setImageResource(R.drawable.nylon_6_7);
				stringD.setImageResource(R.drawable.brass_6_5);
				stringA.setImageResource(R.drawable.brass_6_7);
				stringLowE.setImageResource(R.drawable.brass_6_10);
			}
			else
			{
				stringHighE.setImageResource(R.drawable.silver_6_5);
				stringB.setImageResource(R.drawable.silver_6_5);
				stringG.setImageResource(R.drawable.silver_6_5);
				stringD.setImageResource(R.drawable.silver_wound_6_5);
				stringA.setImageResource(R.drawable.silver_wound_6_9);
				stringLowE.setImageResource(R.drawable.silver_wound_6_12);
			}

			// Fretboard takes 80% and strummer 20%: on a 1280 px wide screen, 1024 px and 256 px.
			fGuitarFretboardWidthDip =  size.x * 0.8f;

			float fGuitarFretboardHeightDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (500 * heightFactor), resources.getDisplayMetrics());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size.x, (int) fGuitarFretboardHeightDip);
			fretboardLayout.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams viewLayoutParamsGuitar = new RelativeLayout.LayoutParams((int) fGuitarFretboardWidthDip, (int) fGuitarFretboardHeightDip);
			RelativeLayout.LayoutParams viewLayoutParamsStrummer = new RelativeLayout.LayoutParams((int) fGuitarStrummerWidthDip, (int) fGuitarFretboardHeightDip);

			// Left-handed puts the strummer on the left and the fretboard on the right;
			// right-handed does the reverse.
			if (isLeftHanded)
			{
				viewLayoutParamsStrummer.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);	
				viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.fretboard_layout);	
			}
			else
			{
				viewLayoutParamsGuitar.addRule(RelativeLayout.ALIGN_PARENT_LEFT, R.id.fretboard_layout);	
				viewLayoutParamsStrummer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.fretboard_layout);	
			}
			guitarFretboard.setLayoutParams(viewLayoutParamsGuitar);		
			guitarStrummer.setLayoutParams(viewLayoutParamsStrummer);					
		}

		// Top paddings of 42, 124, 208, 289, 372 and 452 dp, each scaled by heightFactor, move
		// each string image's content down to its string line, a dp or so above the matching
		// centre values below.
		float paddingTopHighEPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42 * heightFactor, resources.getDisplayMetrics());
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

		// Each string image spans the full screen width, across both fretboard and strummer.
		stringHighE.getLayoutParams().width = Math.round(size.x);
		stringB.getLayoutParams().width = Math.round(size.x);
		stringG.getLayoutParams().width = Math.round(size.x);
		stringD.getLayoutParams().width = Math.round(size.x);
		stringA.getLayoutParams().width = Math.round(size.x);
		stringLowE.getLayoutParams().width = Math.round(size.x);

		//Touch bands of each string
		START_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0 * heightFactor * DENSITY, resources.getDisplayMetrics()); 
		// The extra DENSITY in each value matches the converted touch y in onTouch; heightFactor
		// 0.5 at density 2 puts this border at 84 x 0.5 x 2 x 2 = 168.
		START_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 84 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_G_3_STRING_PX =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 251 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 336 * heightFactor * DENSITY, resources.getDisplayMetrics());
		START_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 416 * heightFactor * DENSITY, resources.getDisplayMetrics());
		END_LOW_E_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor * DENSITY, resources.getDisplayMetrics());

		//These are used at the string where the note is played
		MIDDLE_HIGH_E_1_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43 * heightFactor * DENSITY, resources.getDisplayMetrics()); 
		MIDDLE_B_2_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_G_3_STRING_PX =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 209 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_D_4_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_A_5_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 375 * heightFactor * DENSITY, resources.getDisplayMetrics());
		MIDDLE_LOW_E_6_STRING_PX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 456 * heightFactor * DENSITY, resources.getDisplayMetrics());

		//These start frets are the border between frets so they end up being, start, end each fret.
		if (chordTypeIdx == 0) //full fretboard
		{
			if (isLeftHanded) 
			{
				// Full-fretboard borders come from a 1024-unit wide image scaled to the on-screen
				// width, then times DENSITY. Left-handed values are measured from the other side,
				// e.g. fret 1 at 906 = 1024 - 118.
				START_FRET_0_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_1_PX = 906f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_2_PX = 800f * (fGuitarFretboardWidthDip/1024f) * DENSITY; 
				START_FRET_3_PX = 685f * (fGuitarFretboardWidthDip/1024f) * DENSITY; 
				START_FRET_4_PX = 575f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_5_PX = 474f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_6_PX = 375f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_7_PX = 284f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				// Frets 8 and up sit at 0, the left edge, so their markers have zero width.
				START_FRET_8_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_9_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_10_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_11_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_12_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_13_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_14_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_15_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_16_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_17_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_18_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_19_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_20_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_21_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_22_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				END_FRET_22_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
			}
			else
			{
				START_FRET_0_PX = 0f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_1_PX = 118f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_2_PX = 224f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_3_PX = 339f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_4_PX = 448f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_5_PX = 550f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_6_PX = 649f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_7_PX = 740f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				// Frets 8 and up collapse onto the right edge at 1024, so their markers have zero
				// width.
				START_FRET_8_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_9_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_10_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_11_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_12_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_13_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_14_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_15_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_16_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_17_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_18_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_19_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_20_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_21_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				START_FRET_22_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
				END_FRET_22_PX = 1024f * (fGuitarFretboardWidthDip/1024f) * DENSITY;
			}

			FRET_WIDTH = 0f * (fGuitarFretboardWidthDip);
			HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60 * heightFactor, resources.getDisplayMetrics())).intValue();
			float fOnMeasureWidth;
			fOnMeasureWidth = fGuitarFretboardWidthDip;

			// Width is the full fretboard width; height is 500 dp scaled by heightFactor, the same
			// height given to the layout.
			ON_MEASURE_WIDTH = Float.valueOf(fOnMeasureWidth).intValue();
			ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics())).intValue();

			// Asks for a new layout pass so the new layout params take effect.
			guitarFretboard.requestLayout();
		}
		else
		{
			// Partial borders come from a 1768-unit wide image scaled to the 80% fretboard width.
			// In the left-handed layout the strummer sits on the left, so its width times DENSITY
			// is added to every border to measure from the container's left edge; frets 16 and up
			// sit at the strummer's edge.
			if (isLeftHanded) 
			{
				//adding the strummer width to all
				START_FRET_0_PX = DENSITY * fGuitarStrummerWidthDip + 1768f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_1_PX = DENSITY * fGuitarStrummerWidthDip + 1654f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_2_PX = DENSITY * fGuitarStrummerWidthDip + 1491f * (fGuitarFretboardWidthDip/1768f) * DENSITY; 
				START_FRET_3_PX = DENSITY * fGuitarStrummerWidthDip + 1336f * (fGuitarFretboardWidthDip/1768f) * DENSITY; 
				START_FRET_4_PX = DENSITY * fGuitarStrummerWidthDip + 1189f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_5_PX = DENSITY * fGuitarStrummerWidthDip + 1048f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_6_PX = DENSITY * fGuitarStrummerWidthDip + 913f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_7_PX = DENSITY * fGuitarStrummerWidthDip + 790f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_8_PX = DENSITY * fGuitarStrummerWidthDip + 671f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_9_PX = DENSITY * fGuitarStrummerWidthDip + 559f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_10_PX = DENSITY * fGuitarStrummerWidthDip + 453f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_11_PX = DENSITY * fGuitarStrummerWidthDip + 352f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_12_PX = DENSITY * fGuitarStrummerWidthDip + 256f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_13_PX = DENSITY * fGuitarStrummerWidthDip + 166f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_14_PX = DENSITY * fGuitarStrummerWidthDip + 82f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_15_PX = DENSITY * fGuitarStrummerWidthDip + 10f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_16_PX = DENSITY * fGuitarStrummerWidthDip + 0f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_17_PX = DENSITY * fGuitarStrummerWidthDip + 0f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_18_PX = DENSITY * fGuitarStrummerWidthDip + 0f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_19_PX = DENSITY * fGuitarStrummerWidthDip + 0f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_20_PX = DENSITY * fGuitarStrummerWidthDip + 0f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_21_PX = DENSITY * fGuitarStrummerWidthDip + 0f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_22_PX = DENSITY * fGuitarStrummerWidthDip + 0f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				END_FRET_22_PX = DENSITY * fGuitarStrummerWidthDip + 0f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
			}
			else
			{
				// The right-handed fretboard starts at the container's left edge, so no offset is
				// added; frets 14 and up share 1684 and get zero width.
				START_FRET_0_PX = 1f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_1_PX = 112f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_2_PX = 276f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_3_PX = 430f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_4_PX = 578f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_5_PX = 718f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_6_PX = 852f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_7_PX = 976f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_8_PX = 1095f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_9_PX = 1207f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_10_PX = 1314f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_11_PX = 1414f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_12_PX = 1509f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_13_PX = 1601f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_14_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_15_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_16_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_17_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_18_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_19_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_20_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_21_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				START_FRET_22_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;
				END_FRET_22_PX = 1684f * (fGuitarFretboardWidthDip/1768f) * DENSITY;		
			}
			FRET_WIDTH = 0f * (fGuitarFretboardWidthDip);
			HIGHLIGHT_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60 * heightFactor, resources.getDisplayMetrics())).intValue();
			float fOnMeasureWidth;

			// The left-handed width adds the strummer width, the same offset added to the fret
			// borders above.
			if (isLeftHanded)
				fOnMeasureWidth = fGuitarFretboardWidthDip + fGuitarStrummerWidthDip;
			else
				fOnMeasureWidth = fGuitarFretboardWidthDip;
			ON_MEASURE_WIDTH = Float.valueOf(fOnMeasureWidth).intValue();
			ON_MEASURE_HEIGHT = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500 * heightFactor, resources.getDisplayMetrics())).intValue();

			guitarFretboard.requestLayout();
			guitarStrummer.requestLayout();

		}

	}

	/**
	 * Raises isStopDesired when the activity is destroyed.
	 */
	@Override
	public void onDestroy()
	{		
		super.onDestroy();
		isStopDesired = true;
	}

	/**
	 * Stops sounds, raises isStopDesired, detaches background drawable callbacks and removes every
	 * child view from the root. onStart inflates the layout again and onResume binds it. System.gc
	 * only requests a collection.
	 */
	@Override
	protected void onStop()
	{
		Log.v(LOG_TAG,"onStop selected");
		super.onStop();
		isStopDesired = true;
		if (soundManager != null)
			soundManager.stopSounds();
		unbindDrawables(findViewById(R.id.rootView));  	
		System.gc();
	}



	/**
	 * Stops playing sounds and raises isStopDesired when the screen leaves the foreground;
	 * super.onPause is called last.
	 */
	@Override
	protected void onPause()
	{
		Log.v(LOG_TAG,"onPause selected");
		isStopDesired = true;
		if (soundManager != null)
			soundManager.stopSounds();
		super.onPause();
	}

	/**
	 * Inflates a fresh layout on each start, replacing the one onStop emptied. References to
	 * earlier views are then stale, which is why onResume looks every view up again.
	 */
	@Override
	public void onStart() {
		super.onStart();

		setContentView(R.layout.learn_chords);
	}

	/**
	 * Walks the tree depth first, clearing each background's callback so the drawable no longer
	 * refers to its view, and removes each group's children after visiting them.
	 */
	private void unbindDrawables(View view) {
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
	 * This is what the 6 strings animate with when touched down.
	 * @param v
	 */
	public void scaleWithOpacityView (View v) 
	{ 

		//These are the starting points for the scale up so the animation appears correct
		float startYAxis = 3.0f;
		// High E, B and G keep these defaults; D keeps 3.0 with pivot 0.993, while A and low E
		// start at 2.5 and 2.0 with pivots 0.995 and 0.9955.
		float yRelativeToSelf =  0.99f;
		if (v.getId() == R.id.d_string) 
		{
			startYAxis = 3.0f;
			yRelativeToSelf =  0.993f;
		}
		else if (v.getId() == R.id.a_string) 
		{
			startYAxis = 2.5f;
			yRelativeToSelf =  0.995f;
		}
		else if (v.getId() == R.id.low_e_string) 
		{
			startYAxis = 2.0f;
			yRelativeToSelf =  0.9955f;
		}
		// Shrinks the string from startYAxis times its height back to normal, pivoting at
		// yRelativeToSelf of its own height from the top, e.g. 0.99 for high E; width stays the
		// same.
		ScaleAnimation scaleAnimation = new ScaleAnimation( 
				1.0f, 1.0f, //xStart, xEnd 
				startYAxis, 1.0f, //yStart, yEnd 
				ScaleAnimation.RELATIVE_TO_SELF, 0.0f, //xPivotType, xPivotValue 
				ScaleAnimation.RELATIVE_TO_SELF, yRelativeToSelf //yPivotType, yPivotValue 
				); 

		// Without fill-after the view returns to its normal scale and alpha when the animation
		// ends.
		scaleAnimation.setFillAfter(false); 
		scaleAnimation.setInterpolator(new DecelerateInterpolator());
		scaleAnimation.setDuration(2000); 

		//Alpha 
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 1.0f); 
		// Alpha rises from 0.75 to 1 over the same 2000 ms as the scale.
		alphaAnimation.setDuration(2000); 
		alphaAnimation.setFillAfter(false); 

		// Passing true makes both animations share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true); 
		animationSet.addAnimation(scaleAnimation); 
		animationSet.addAnimation(alphaAnimation); 

		v.startAnimation(animationSet); 
	}

	/**
	 * Maps a note's string number 1 to 6 to that string's image view, falling back to the high E
	 * view for any other number.
	 */
	private ImageView getImageViewFromNote(Note note)
	{
		final int[] fretLocation = note.getFretPosition();
		final int fret = fretLocation[0];
		final int string = fretLocation[1];

		return string == 1 ? stringHighE : 
			string == 2 ? stringB :
				string == 3 ? stringG : 
					string == 4 ? stringD :
						string == 5 ? stringA : 	
							string == 6 ? stringLowE :
								stringHighE;
	}
}

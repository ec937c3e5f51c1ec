package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen for jamming on the fretboard in a chosen key and scale, with recording
 * and playback of the played notes.
 */
public class SoloJamActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener, View.OnLongClickListener
{
	public static final String LOG_TAG = "learntomaster";

	private static float FRET_WIDTH;
	private static int HIGHLIGHT_HEIGHT;
	public static int ON_MEASURE_HEIGHT;
	public static int ON_MEASURE_WIDTH;

	private ImageView playStopView;
	private ImageView recordStopView;

	private TextView headerTextView;

	/**
	 * The static fields below are shared by every instance and outlive a recreated activity.
	 */
	private static String[] fileNames;
	private static String[] scaleNames;
	private static String chosenPathToFile;

	public static float DENSITY = 1;

	private static int rootNotesIdx = 0;
	private static String rootNote = "C";

	private static int openSaveIdx = 0;

	private static int scaleNamesIdx = 0;
	private static int fileNamesIdx = 0;
	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;	// true means stop the playing
	public static boolean isClicking = false;
	/**
	 * Percent; playTune divides it by 100 before passing it to playSound.
	 */
	public static int playAlongVolume = 100;
	public static int playAlongSpeed = 100;	// percentage
	public static boolean isHighlightFirstNoteOn = false;
	public static boolean isHighlightAllNotesOn = true;
	public static boolean isRecording = false;
	public static boolean disableClickButton = false; 
	public static boolean isLeftHanded = false;
	public static boolean isIntervalLabels = false;
	public static boolean isHighlightingOnCorrect = false;
	public static boolean isSlideBetweenStrings = true;
	private static int fret_seven = 7;
	private static int fret_twelve = 12;
	private static boolean isFirstTime = true;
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

	private List<Note> recordingNotes = new ArrayList<Note>();

	private List<Note> savedAndOpenedNotes  = new ArrayList<Note>();

	private int notesInRecording = 0;

	private long timeMSLastPlayedUserNote = 0;

	private boolean isSongLoadedFromFile = false;	// true when a song is opened

	public static boolean isAFlatScale = false;
	public static String scaleTitle = "C Major";

	public static float START_HIGH_E_1_STRING_PX = 0.0F;
	public static float START_B_2_STRING_PX = 0.0F;
	public static float START_G_3_STRING_PX = 0.0F;
	public static float START_D_4_STRING_PX = 0.0F;
	public static float START_A_5_STRING_PX = 0.0F;
	public static float START_LOW_E_6_STRING_PX = 0.0F;
	public static float END_LOW_E_STRING_PX = 0.0F;
	public static float MIDDLE_HIGH_E_1_STRING_PX = 0.0F;
	public static float MIDDLE_B_2_STRING_PX = 0.0F;
	public static float MIDDLE_G_3_STRING_PX = 0.0F;
	public static float MIDDLE_D_4_STRING_PX = 0.0F;
	public static float MIDDLE_A_5_STRING_PX = 0.0F;
	public static float MIDDLE_LOW_E_6_STRING_PX = 0.0F;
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

	private static Drawable redDrum;
	private static Drawable greenDrum;
	private static Drawable blueDrum;

	private static Drawable playingOn;
	private static Drawable playingOff;

	private static Drawable recordingOn;
	private static Drawable recordingOff;

	public static final String FILE_DIR = "/GuitarTutor_SoloJam";

	public Context context = null;
	public Resources resources = null;


	private static CustomDrawableView lastTuneHighlightView;
	private static CustomDrawableView userPlayedHighlightView;

	private static float widthFactor = 0.5f;
	private static float heightFactor = 0.5f;

	private static int fretboardImageWidth = 3902;
	private static int fretboardImageHeight = 406;

	private static SharedPreferences sharedPrefs = null;
	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
	 * posts it.
	 */
	static final Handler mScreenButtonHandler = new Handler(Looper.getMainLooper());
	private static int clickDelayForLight = 100;
	private static MediaPlayer mediaPlayer = new MediaPlayer();
	private static List<String> musicFilePaths = new ArrayList<String>();
	private static List<String> musicFileNames = new ArrayList<String>();
	private static int musicFileNameIdx = 0;
	private static boolean isMp3Loaded = false;
	private String content;

	private ScalesManager scalesManager;
	private SoundManager soundManager;
	private static String[] rootNoteValues = { "C", "C#", "Db", "D",
			"D#", "Eb", "E", "F", "F#",
			"Gb", "G", "G#", "Ab", "A", "A#",
			"Bb", "B" };

	private static final String OPEN_RECORDING = "Open Recording";
	private static final String SAVE_RECORDING = "Save Recording";
	private static final String OPEN_MUSIC = "Open Music";

	private static String[] openSaveValues = { OPEN_RECORDING, SAVE_RECORDING,
			OPEN_MUSIC };

	private Note lastPlayedUserNote = null;

	private long mLastTouchTime = 0;

	private boolean wasAMultitouchAndSecondPointerUp = false;
	private boolean wasMultitouchOnSameString = false;

	private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<CustomDrawableView>();

	private int chosenFret = 7;

	private HapticManager mHapticManager;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// no title as always full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// This comes after requestWindowFeature, which Android rejects once content has been
		// added.
		setContentView(R.layout.solo_jam);

		soundManager = SoundManager.getInstance(this, false);

		mHapticManager = HapticManager.getInstance(this);

		context = getApplicationContext();
		resources = getResources();

		scalesManager = ScalesManager.getInstance(this);
		// Scales are built here with the static rootNote before preferences are read. onResume
		// rebuilds them once bringInDefaultPrefs has loaded the stored root note.
		scalesManager.initScales(rootNote, false);
		scaleNames = scalesManager.getScalesNamesArray();

		// initial screen size
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		int screenDensity = metrics.densityDpi;
		DENSITY = metrics.density;
		float scalingDensity = metrics.scaledDensity;
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		float xDpi = metrics.xdpi;
		float yDpi = metrics.ydpi;

		// Volume keys on this screen adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// sharedPrefs and resources must both be set before bringInDefaultPrefs, which reads them.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		bringInDefaultPrefs();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		requestPermissions();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Reapplied on every resume because the system can clear these UI flags while the screen
		// is away.
		setImmersiveStickyMode();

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

		if (MenuActivity.isTenInchTablet || MenuActivity.isSevenInchTablet)
		{
			widthFactor = 1;
			heightFactor = 0.75f;
		}

		setHeaderText("Choose a Key and Jam");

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

		// Preferences are reloaded on every resume so options changed on another screen take
		// effect. This also replaces the widthFactor and heightFactor set above for tablets.
		bringInDefaultPrefs();
		if (isHighlightingOnCorrect)
		{
			highlightAllNotesInScale();
		}

		adjustFretboard();

		// rebuild the scales for the current root note
		scalesManager.initScales(rootNote, false);
		scaleNames = scalesManager.getScalesNamesArray();

		disableClickButton = false;

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Log.v(LOG_TAG, "onWindowFocusChanged called");
		// Reruns the seek bar handler with progress 55 and fromUser false on every focus change,
		// including when focus is lost.
		onProgressChanged(seekBar, 55, false);
	}

	public void setImmersiveStickyMode()
	{
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19, so older devices keep only the
		// fullscreen window flag.
		if (Build.VERSION.SDK_INT >= 19)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	private void bringInDefaultPrefs()
	{
		// Recording and playback state is reset each time preferences are loaded.
		isRecording = false;
		isPlaying = false;
		isStopDesired = false;

		// Volume and speed are stored as strings; a value that isn't a whole number makes parseInt
		// throw.
		String strPlayAlongVolume = sharedPrefs.getString("Key_Play_Along_Volume", MenuActivity.defaultVolume);
		playAlongVolume = Integer.parseInt(strPlayAlongVolume);

		String strPlayAlongSpeed = sharedPrefs.getString("Key_Play_Along_Speed", MenuActivity.defaultSpeed);
		playAlongSpeed = Integer.parseInt(strPlayAlongSpeed);

		isHighlightFirstNoteOn = sharedPrefs.getBoolean("Key_Highlight_First_Note", MenuActivity.defaultHighlightFirstNote);
		isHighlightAllNotesOn = sharedPrefs.getBoolean("Key_Highlight_All_Notes", MenuActivity.defaultHighlightAllNotes);

		SoundManager.guitarType = sharedPrefs.getString("Key_Guitar", MenuActivity.defaultGuitar);

		rootNote = sharedPrefs.getString("Key_Root_Note", MenuActivity.defaultRootNote);
		// indexOf gives -1 when the stored root note is not one of rootNoteValues.
		rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);

		String strFretboardWidth = sharedPrefs.getString("Key_Fretboard_Width", MenuActivity.defaultFretboardWidth);
		widthFactor = Float.parseFloat(strFretboardWidth);

		isLeftHanded = sharedPrefs.getBoolean("Key_Left_Handed", MenuActivity.defaultLeftHanded);

		isIntervalLabels = sharedPrefs.getBoolean("Key_Interval_Labels", MenuActivity.defaultIsIntervalLabels);

		isHighlightingOnCorrect = sharedPrefs.getBoolean("Key_Highlighting_On_Correct", MenuActivity.defaultIsHighlightingOnCorrect);

		isSlideBetweenStrings = sharedPrefs.getBoolean("Key_Slide_Between_Strings", MenuActivity.defaultIsSlideBetweenStrings);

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

			float appHeaderPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());
			float headerTextPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
			float totalNonFretboardPixels = appHeaderPixels + headerTextPixels;
			// Example: a 1080 px screen at density 3 leaves 1080 - (96 + 48) = 936 px. The 500 dp
			// image is 1500 px, so heightFactor is 0.624. A screen tall enough for the whole image
			// would give a factor above 1, hence the cap.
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

		// playTune reads this and leaves its loop before the next note.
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
		// onStop empties the root view through unbindDrawables, so the layout is inflated again
		// here. onResume then looks up every view again and rebinds its listeners.
		setContentView(R.layout.solo_jam);
	}

	/*
	 * Unbinds the background drawables from the drawing mechanism.
	 * Recursive: for a ViewGroup like the root view it goes through the 
	 * subviews and then removes them.
	 */
	private void unbindDrawables(View view)
	{
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		// Children are unbound before removeAllViews detaches them, because afterwards getChildAt
		// can no longer reach them.
		if (view instanceof ViewGroup)
		{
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
		// This runs each time the menu is shown, so it is cleared first to keep a second inflate
		// from adding duplicate items.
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
		// Every item is reported as handled, even ones not matched above.
		return true;
	}

	/**
	 * Plays the opened song, or the current recording when no song is loaded, one note at a time
	 * with optional fretboard highlights. It blocks in Thread.sleep for the whole tune, so every
	 * view and toast change is posted through runOnUiThread.
	 */
	private void playTune()
	{
		Log.v(LOG_TAG, "playTune called");
		sendUnhighlight(userPlayedHighlightView, 0);
		setHeaderText("playing...");

		Scale scaleToPlay = (Scale) scalesManager.getScales().get(scaleNamesIdx);
		List<Note> notesToPlay;
		if (isSongLoadedFromFile)
		{
			notesToPlay = savedAndOpenedNotes;
		}
		else
		{
			notesToPlay = recordingNotes;
		}
		// scaleTitle is static and is set even when the list turns out to be empty.
		scaleTitle = scaleToPlay.getTitle();

		// An empty or null list shows a toast and resets the header; nothing is highlighted or
		// played.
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

		// The fret returned here is the reference every note below is matched against.
		chosenFret = scrollToChosenFret(notesToPlay, scaleTitle);

		CustomDrawableView firstNoteHighlightView = null;

		// i counts from 1 so that i == 1 marks the first note; the list is read at i - 1.
		for (int i = 1; i <= notesToPlay.size(); i++) // notes are one-based here
		{
			// Stop is checked only once per note, so setting isStopDesired (onPause and onStop do)
			// ends playback after the current note's full time has passed.
			if (isStopDesired == true) // reset the header text and stop playing
			{
				sendUnhighlight(lastTuneHighlightView, 0);
				setHeaderText("Guitar Tutor");
				break;
			}

			Note note = notesToPlay.get(i - 1);
			int duration = note.getDurationMS();

			// Each recorded note is placed again at the position soundManager picks near
			// chosenFret for its sound name, keeping the recorded duration. A null result skips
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

				final CustomDrawableView v = (isIntervalLabels) ? 
						new CustomDrawableView(this, position[0], position[1], position[2],
								position[3], note.getIntervalLabel(scaleToPlay.getTitle(), getApplicationContext()), 2, heightFactor, isLeftHanded) : 
									new CustomDrawableView(this, position[0], position[1], position[2],
											position[3], note.getScaleNoteName(scaleToPlay.getTitle()), 2, heightFactor, isLeftHanded); 

				lastTuneHighlightView = v;

				// A highlight is shown for every note, or only for the first one when only
				// first-note highlighting is on. The same test guards the removal below, so adds
				// and removes stay paired.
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

				soundManager.playSound(note, playAlongVolume / 100f, true);

				try
				{
					// Each note's time is split 80/20 and scaled by the speed percentage. For a
					// 500 ms note at speed 50, the note sounds for 0.8 * 500 * 2 = 800 ms before
					// its highlight is removed, then waits another 200 ms. At speed 100 that is
					// 400 ms plus 100 ms. playAlongSpeed must be above zero: at 0 the division
					// gives infinity and longValue turns the sleep into Long.MAX_VALUE ms.
					Float playDuration = 0.8f * note.getDurationMS() * (100f / playAlongSpeed);
					Thread.sleep(playDuration.longValue());
				}
				catch (InterruptedException e)
				{ // do nothing here
				}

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
		if (isHighlightFirstNoteOn)
		{
			// The first note's view was removed during the loop. It is added once more here and
			// handed to sendUnhighlight with a 3000 ms delay.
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

		setHeaderText("Guitar Tutor");
	}
}

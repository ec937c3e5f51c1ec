/*
 * Plays guitar note samples and a metronome click through one shared SoundPool, and maps fretboard
 * positions to Note objects. getInstance builds a singleton that creates the pool, fills a table
 * from sample names to raw resources and a table of 138 fret and string positions, and can load
 * every sample at once. playSound then finds a pool sound id from the note name plus a tone
 * suffix. startClick runs a background thread that plays accented and plain clicks or haptic
 * pulses at the set tempo and lights the jam screens, until a shared flag is cleared. The pool,
 * the singleton, the click settings and the guitar type are static, so releasing the pool anywhere
 * makes the next getInstance or playSound build a new manager.
 */
package com.soldador.learntomaster.gtp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.activities.ChordJamActivity;
import com.soldador.learntomaster.gtp.ui.activities.SoloJamActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton reached through getInstance; the constructor is private and its instance fields are
 * rebuilt whenever a new manager replaces the old one.
 */
public class SoundManager 
{
	/** Sound pool object which will play the sound */
	private static SoundPool mSoundPool;

	
	/**
	 * Set by startClick and read by the click thread to turn the vibration-only sound settings
	 * into haptic effects.
	 */
	private HapticManager mHapticManager;

	public static final String LOG_TAG = "learntomaster";

	/** Flags whether the sounds have loaded, to avoid playing before they are ready. */
	private boolean areSoundsLoaded = false;

	/**
	 * Fraction of the music stream's maximum volume, from 0 to 1, computed once in the constructor
	 * and multiplied into every note's playback volume.
	 */
	private float musicStreamVolume = 1;
	
/*
 *   START GUITAR SOUND ENTRY POINTS
 */
	
	//*** SIXTH (Low E String) STRING NOTES ***/
	public static final int SIXTH_0 = 133; //E2
	/**
	 * Fretted positions are numbered string by string, with 22 frets each: the low E string takes
	 * 1 to 22, A 23 to 44, D 45 to 66, G 67 to 88, B 89 to 110 and high E 111 to 132, while the
	 * six open strings take 133 to 138. Because the keys run unbroken from 1 to 138, getPositions
	 * can walk the notes map by index.
	 */
	public static final int SIXTH_1= 1; //F2
	public static final int SIXTH_2 = 2; //F#2
	public static final int SIXTH_3 = 3; //G2
	public static final int SIXTH_4 = 4; //G#2
	public static final int SIXTH_5 = 5; //A2
	public static final int SIXTH_6 = 6; //A#2
	public static final int SIXTH_7 = 7; //B2
	public static final int SIXTH_8 = 8; //C 	3
	public static final int SIXTH_9 = 9; //C# 	3 
	public static final int SIXTH_10 = 10; //D 	3 
	public static final int SIXTH_11 = 11; //D# 	3
	public static final int SIXTH_12 = 12; //E 	3
	public static final int SIXTH_13 = 13; //F 	3
	public static final int SIXTH_14 = 14; //F# 	3
	public static final int SIXTH_15 = 15; //G  	3
	public static final int SIXTH_16 = 16; //G# 	3
	public static final int SIXTH_17 = 17; //A  	3
	public static final int SIXTH_18 = 18; //A# 	3
	public static final int SIXTH_19 = 19; //B 	3
	public static final int SIXTH_20 = 20; //C 	4
	public static final int SIXTH_21 = 21; //C# 	4
	public static final int SIXTH_22 = 22; //D 	4
	
	
	//*** FIFTH  STRING NOTES  (A String) ***/
	public static final int FIFTH_0 = 134; //A2 
	/**
	 * Fret n on the A string is 22 + n, so FIFTH_12 is 34.
	 */
	public static final int FIFTH_1 = 23; //A#2 
	public static final int FIFTH_2 = 24; //B2
	public static final int FIFTH_3 = 25; //C  3 
	public static final int FIFTH_4 = 26; //C# 3 
	public static final int FIFTH_5 = 27; //D  3 
	public static final int FIFTH_6 = 28; //D# 3 
	public static final int FIFTH_7 = 29; //E  3 
	public static final int FIFTH_8 = 30; //F  3
	public static final int FIFTH_9 = 31; //F# 3 
	public static final int FIFTH_10 = 32; //G  3 
	public static final int FIFTH_11 = 33; //G# 3 
	public static final int FIFTH_12 = 34; //A  3 
	public static final int FIFTH_13 = 35; //A# 3 
	public static final int FIFTH_14 = 36; //B  3
	public static final int FIFTH_15 = 37; //C  4 
	public static final int FIFTH_16 = 38; //C# 4 
	public static final int FIFTH_17 = 39; //D  4 
	public static final int FIFTH_18 = 40; //D# 4 
	public static final int FIFTH_19 = 41; //E  4
	public static final int FIFTH_20 = 42; //F  4
	public static final int FIFTH_21 = 43; //F# 4 
	public static final int FIFTH_22 = 44; //G  4

	//*** FOURTH  STRING NOTES (D String) ***/
	public static final int FOURTH_0 = 135;  //D3 
	/**
	 * Fret n on the D string is 44 + n, so FOURTH_7 is 51.
	 */
	public static final int FOURTH_1 = 45;  //D# 3
	public static final int FOURTH_2 = 46;  //E  3
	public static final int FOURTH_3 = 47;  //F  3
	public static final int FOURTH_4 = 48;  //F# 3   
	public static final int FOURTH_5 = 49;  //G  3 
	public static final int FOURTH_6 = 50;  //G# 3 
	public static final int FOURTH_7 = 51;  //A  3 
	public static final int FOURTH_8 = 52;  //A# 3 
	public static final int FOURTH_9 = 53;  //B  3 
	public static final int FOURTH_10 = 54; //C  4
	public static final int FOURTH_11 = 55;  //C# 4
	public static final int FOURTH_12 = 56;  //D  4 
	public static final int FOURTH_13 = 57;  //D# 4
	public static final int FOURTH_14 = 58;  //E  4 
	public static final int FOURTH_15 = 59;  //F  4
	public static final int FOURTH_16 = 60;  //F# 4
	public static final int FOURTH_17 = 61;  //G  4
	public static final int FOURTH_18 = 62;  //G# 4
	public static final int FOURTH_19 = 63;  //A  4  
	public static final int FOURTH_20 = 64;  //A# 4
	public static final int FOURTH_21 = 65;  //B  4 
	public static final int FOURTH_22 = 66;  //C  5 
	
	//*** THIRD  STRING NOTES (G String) ***/
	public static final int THIRD_0 = 136; //G3 
	/**
	 * Fret n on the G string is 66 + n, so THIRD_5 is 71.
	 */
	public static final int THIRD_1 = 67; //G# 3 
	public static final int THIRD_2 = 68; //A  3 
	public static final int THIRD_3 = 69; //A# 3 
	public static final int THIRD_4 = 70; //B  3 
	public static final int THIRD_5 = 71; //C  4 
	public static final int THIRD_6 = 72; //C# 4 
	public static final int THIRD_7 = 73; //D  4 
	public static final int THIRD_8 = 74; //D# 4 
	public static final int THIRD_9 = 75; //E  4 
	public static final int THIRD_10 = 76; //F  4 
	public static final int THIRD_11 = 77; //F# 4 
	public static final int THIRD_12 = 78; //G  4 
	public static final int THIRD_13 = 79; //G# 4 
	public static final int THIRD_14 = 80; //A  4 
	public static final int THIRD_15 = 81; //A# 4 
	public static final int THIRD_16 = 82; //B  4 
	public static final int THIRD_17 = 83; //C  5 
	public static final int THIRD_18 = 84; //C# 5 
	public static final int THIRD_19 = 85; //D  5 
	public static final int THIRD_20 = 86; //D# 5 
	public static final int THIRD_21 = 87; //E  5   
	public static final int THIRD_22 = 88; //F  5  
	
	//*** SECOND  STRING NOTES (B String) ***/
	public static final int SECOND_0 = 137; //B3
	/**
	 * Fret n on the B string is 88 + n, so SECOND_12 is 100.
	 */
	public static final int SECOND_1 = 89; //C  4 
	public static final int SECOND_2 = 90; //C# 4 
	public static final int SECOND_3 = 91; //D  4
	public static final int SECOND_4 = 92; //D# 4 
	public static final int SECOND_5 = 93; //E  4  
	public static final int SECOND_6 = 94; //F  4   
	public static final int SECOND_7 = 95; //F# 4 
	public static final int SECOND_8 = 96; //G  4 
	public static final int SECOND_9 = 97; //G# 4
	public static final int SECOND_10 = 98; //A  4  
	public static final int SECOND_11 = 99; //A# 4
	public static final int SECOND_12 = 100; //B  4
	public static final int SECOND_13 = 101; //C  5
	public static final int SECOND_14 = 102; //C#5 
	public static final int SECOND_15 = 103; //D  5
	public static final int SECOND_16 = 104; //D# 5 
	public static final int SECOND_17 = 105; //E  5
	public static final int SECOND_18 = 106; //F  5 
	public static final int SECOND_19 = 107; //F# 5 
	public static final int SECOND_20 = 108; //G  5 
	public static final int SECOND_21 = 109; //G# 5
	public static final int SECOND_22 = 110; //A  5
	
	//*** FIRST  STRING NOTES (High E String) ***/
	public static final int FIRST_0 = 138; //E4
	/**
	 * Fret n on the high E string is 110 + n, so FIRST_22 is 132.
	 */
	public static final int FIRST_1 = 111; //F  4 
	public static final int FIRST_2 = 112; //F# 4 
	public static final int FIRST_3 = 113; //G  4 
	public static final int FIRST_4 = 114; //G# 4 
	public static final int FIRST_5 = 115; //A  4 
	public static final int FIRST_6 = 116; //A# 4 
	public static final int FIRST_7 = 117; //B  4 
	public static final int FIRST_8 = 118; //C  5
	public static final int FIRST_9 = 119; //C# 5 
	public static final int FIRST_10 = 120; //D  5
	public static final int FIRST_11 = 121; //D# 5 
	public static final int FIRST_12 = 122; //E  5
	public static final int FIRST_13 = 123; //F  5  
	public static final int FIRST_14 = 124; //F# 5 
	public static final int FIRST_15 = 125; //G  5
	public static final int FIRST_16 = 126; //G# 5 
	public static final int FIRST_17 = 127; //A  5
	public static final int FIRST_18 = 128; //A# 5
	public static final int FIRST_19 = 129; //B  5
	public static final int FIRST_20 = 130; //C  6 
	public static final int FIRST_21 = 131; //C# 6 
	public static final int FIRST_22 = 132; //D  6


	//Click sound and vibration constants
	public static final String SOUND_TRIANGLE = "Triangle";
	/**
	 * These values are the names the click settings use. The five sound names are also keys in the
	 * sounds map and in soundsLoaded. The two vibration names have no sample behind them and
	 * switch the click thread to haptic pulses.
	 */
	public static final String SOUND_TICK = "Tick";
	public static final String SOUND_CLICK = "Click";
	public static final String SOUND_SNARE = "Snare";
	public static final String SOUND_KICK = "Kick";
	public static final String SOUND_LOW_VIBRATION = "Low Vibration Only";
	public static final String SOUND_VIBRATION = "Vibration Only";

	/**
	 * Cleared by stopClick and by startClick when it replaces a running thread; the click thread
	 * sets it back to true as it starts.
	 */
	private static boolean isClickDesired = false;
	/**
	 * Beats per bar: the beat whose counter is a multiple of it is accented, and 0 means no beat
	 * is accented.
	 */
	private static int clickBeatsInBar = 1;
	/**
	 * Click playback volume factor, multiplied by the music stream fraction that the click thread
	 * reads when it starts.
	 */
	private static float clickVolume = 1;
	private static int clickBpm = 100;
	/**
	 * Both click sound names are replaced by startClick or updateClick before any click thread
	 * reads them.
	 */
	private static String clickOnBarSound = "click";
	private static String clickInBarSound = "tick";
	/**
	 * Stream id of the last click that was played, used by stopClickImmediately.
	 */
	private static int clickStreamId;
	/**
	 * Stream id of the last note played; 0 means no note has played yet, and playSound then skips
	 * its stop calls.
	 */
	private static int currentStreamId;
	/**
	 * Volatile so that a running loop sees a replacement thread and ends, because it only keeps
	 * going while this field still points to itself.
	 */
	private static volatile Thread clickThread;

	private static SoundManager instance = null;
	private Context mContext;
	private AudioManager mAudioManager;

	
	/**
	 * Keyed by the position constants above; the Note values are shared objects that the lookup
	 * methods hand out and whose durations they change.
	 */
	private HashMap<Integer, Note> notes = new HashMap<Integer, Note>();
	
	/**
	 * Maps a sample name such as "E2_strat" or "Click" to the id that SoundPool.load returned.
	 * Only samples whose load returned a non-zero id are present.
	 */
	private HashMap<String, Integer> soundsLoaded = new HashMap<String, Integer>();
	
	/**
	 * Maps every sample name to its raw resource id; loadAllSounds loads from this table.
	 */
	private HashMap<String,Integer> sounds = new HashMap<String, Integer>();
	
	/**
	 * Chooses the sample set in playSound: "DISTORTION" uses the _distortion samples, "CLASSICAL"
	 * the _acoustic ones, and any other value the _strat ones.
	 */
	public static String guitarType = "DISTORTION"; //default to distortion


    /**
     * String number (1 to 6) of the last note played, so that a new note on the same string can
     * cut off the previous one.
     */
    private static int lastString;

    /** Singleton. Prevents instantiation. */
	private SoundManager(Context theContext, boolean loadSounds)
	{
		// Only the application context is kept, so the long-lived singleton holds no reference to
		// the calling Activity.
		mContext = theContext.getApplicationContext();

		// The pool is static, so building a manager replaces the shared pool; the old one is
		// released first so that its loaded samples and streams are freed.
		if(mSoundPool!=null){ //release any previous sound pool before creating a new one
			Log.v(LOG_TAG, "SoundManager - What it wasnt null!");
			mSoundPool.release();
			mSoundPool = null;
		}

		// From API 21 the pool is built with audio attributes (game usage, music content); older
		// devices use the stream-type constructor. Both allow at most 10 streams to sound at once.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		{
			//newer sound pool constructor because of deprecated audio options
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_GAME)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();
			mSoundPool = new SoundPool.Builder()
					.setAudioAttributes(audioAttributes)
					.setMaxStreams(10)
					.build();
		}
		else
		{
			// The arguments are the stream limit, the music stream and a sample-rate quality of 0.
			mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			//deprecated audio options
		}


		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		// The sounds table has to be filled before loadAllSounds walks it below.
		addSounds(); //Create the list of sounds

		addNotes(); //Create the list of all possible notes available

		// Worked example: a music volume of 7 out of a maximum of 15 gives 7 / 15, about 0.47,
		// which later scales every note.
		this.musicStreamVolume = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		musicStreamVolume = musicStreamVolume/(float)mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //percentage of max volume

		// With loadSounds false, soundsLoaded stays empty, so the first playSound builds a
		// replacement manager that does load the samples.
		if(loadSounds)
		{
			loadAllSounds(); //Save load and play every sound so that later they will play immediately
		}
	}

	/** Returns the shared instance, creating a new one if there is none or the sound pool has been released. */
	public static SoundManager getInstance(Context theContext, boolean loadSounds)
	{
		// A released pool also counts as missing, so this rebuilds after releaseSoundPool.
		// loadSounds only matters when a new manager is built.
		if(instance==null || mSoundPool==null)
		{
			instance = new SoundManager(theContext, loadSounds);
		}
		return instance;
	}

	/**
	 * Rebuilds the name-to-resource table. It holds 49 notes from E2 to D6 for each of the
	 * acoustic, strat and distortion sets, plus the five click sounds. Names follow the pattern
	 * note name with octave, an underscore, then the set, matching what playSound composes.
	 */
	public void addSounds()
	{

		sounds = null;
		sounds = new HashMap<String, Integer>();
		sounds.put("E2_acoustic", R.raw.acoustic_e2);
		sounds.put("F2_acoustic", R.raw.acoustic_f2);
		sounds.put("F#2_acoustic", R.raw.acoustic_f_sharp2);
		sounds.put("G2_acoustic", R.raw.acoustic_g2);
		sounds.put("G#2_acoustic", R.raw.acoustic_g_sharp2);
		sounds.put("A2_acoustic", R.raw.acoustic_a2);
		sounds.put("A#2_acoustic", R.raw.acoustic_a_sharp2);
		sounds.put("B2_acoustic", R.raw.acoustic_b2);

		sounds.put("C3_acoustic", R.raw.acoustic_c3);
		sounds.put("C#3_acoustic", R.raw.acoustic_c_sharp3);
		sounds.put("D3_acoustic", R.raw.acoustic_d3);
		sounds.put("D#3_acoustic", R.raw.acoustic_d_sharp3);
		sounds.put("E3_acoustic", R.raw.acoustic_e3);
		sounds.put("F3_acoustic", R.raw.acoustic_f3);
		sounds.put("F#3_acoustic", R.raw.acoustic_f_sharp3);
		sounds.put("G3_acoustic", R.raw.acoustic_g3);
		sounds.put("G#3_acoustic", R.raw.acoustic_g_sharp3);
		sounds.put("A3_acoustic", R.raw.acoustic_a3);
		sounds.put("A#3_acoustic", R.raw.acoustic_a_sharp3);
		sounds.put("B3_acoustic", R.raw.acoustic_b3);

		sounds.put("C4_acoustic", R.raw.acoustic_c4);
		sounds.put("C#4_acoustic", R.raw.acoustic_c_sharp4);
		sounds.put("D4_acoustic", R.raw.acoustic_d4);
		sounds.put("D#4_acoustic", R.raw.acoustic_d_sharp4);
		sounds.put("E4_acoustic", R.raw.acoustic_e4);
		sounds.put("F4_acoustic", R.raw.acoustic_f4);
		sounds.put("F#4_acoustic", R.raw.acoustic_f_sharp4);
		sounds.put("G4_acoustic", R.raw.acoustic_g4);
		sounds.put("G#4_acoustic", R.raw.acoustic_g_sharp4);
		sounds.put("A4_acoustic", R.raw.acoustic_a4);
		sounds.put("A#4_acoustic", R.raw.acoustic_a_sharp4);
		sounds.put("B4_acoustic", R.raw.acoustic_b4);

		sounds.put("C5_acoustic", R.raw.acoustic_c5);
		sounds.put("C#5_acoustic", R.raw.acoustic_c_sharp5);
		sounds.put("D5_acoustic", R.raw.acoustic_d5);
		sounds.put("D#5_acoustic", R.raw.acoustic_d_sharp5);
		sounds.put("E5_acoustic", R.raw.acoustic_e5);
		sounds.put("F5_acoustic", R.raw.acoustic_f5);
		sounds.put("F#5_acoustic", R.raw.acoustic_f_sharp5);
		sounds.put("G5_acoustic", R.raw.acoustic_g5);
		sounds.put("G#5_acoustic", R.raw.acoustic_g_sharp5);
		sounds.put("A5_acoustic", R.raw.acoustic_a5);
		sounds.put("A#5_acoustic", R.raw.acoustic_a_sharp5);
		sounds.put("B5_acoustic", R.raw.acoustic_b5);
		sounds.put("C6_acoustic", R.raw.acoustic_c6);
		sounds.put("C#6_acoustic", R.raw.acoustic_c_sharp6);
		sounds.put("D6_acoustic", R.raw.acoustic_d6);

		sounds.put("E2_strat", R.raw.strat_e_2);
		sounds.put("F2_strat", R.raw.strat_f_2);
		sounds.put("F#2_strat", R.raw.strat_f_sharp_2);
		sounds.put("G2_strat", R.raw.strat_g_2);
		sounds.put("G#2_strat", R.raw.strat_g_sharp_2);
		sounds.put("A2_strat", R.raw.strat_a_2);
		sounds.put("A#2_strat", R.raw.strat_a_sharp_2);
		sounds.put("B2_strat", R.raw.strat_b_2);

		sounds.put("C3_strat", R.raw.strat_c_3);
		sounds.put("C#3_strat", R.raw.strat_c_sharp_3);
		sounds.put("D3_strat", R.raw.strat_d_3);
		sounds.put("D#3_strat", R.raw.strat_d_sharp_3);
		sounds.put("E3_strat", R.raw.strat_e_3);
		sounds.put("F3_strat", R.raw.strat_f_3);
		sounds.put("F#3_strat", R.raw.strat_f_sharp_3);
		sounds.put("G3_strat", R.raw.strat_g_3);
		sounds.put("G#3_strat", R.raw.strat_g_sharp_3);
		sounds.put("A3_strat", R.raw.strat_a_3);
		sounds.put("A#3_strat", R.raw.strat_a_sharp_3);
		sounds.put("B3_strat", R.raw.strat_b_3);

		sounds.put("C4_strat", R.raw.strat_c_4);
		sounds.put("C#4_strat", R.raw.strat_c_sharp_4);
		sounds.put("D4_strat", R.raw.strat_d_4);
		sounds.put("D#4_strat", R.raw.strat_d_sharp_4);
		sounds.put("E4_strat", R.raw.strat_e_4);
		sounds.put("F4_strat", R.raw.strat_f_4);
		sounds.put("F#4_strat", R.raw.strat_f_sharp_4);
		sounds.put("G4_strat", R.raw.strat_g_4);
		sounds.put("G#4_strat", R.raw.strat_g_sharp_4);
		sounds.put("A4_strat", R.raw.strat_a_4);
		sounds.put("A#4_strat", R.raw.strat_a_sharp_4);
		sounds.put("B4_strat", R.raw.strat_b_4);

		sounds.put("C5_strat", R.raw.strat_c_5);
		sounds.put("C#5_strat", R.raw.strat_c_sharp_5);
		sounds.put("D5_strat", R.raw.strat_d_5);
		sounds.put("D#5_strat", R.raw.strat_d_sharp_5);
		sounds.put("E5_strat", R.raw.strat_e_5);
		sounds.put("F5_strat", R.raw.strat_f_5);
		sounds.put("F#5_strat", R.raw.strat_f_sharp_5);
		sounds.put("G5_strat", R.raw.strat_g_5);
		sounds.put("G#5_strat", R.raw.strat_g_sharp_5);
		sounds.put("A5_strat", R.raw.strat_a_5);
		sounds.put("A#5_strat", R.raw.strat_a_sharp_5);
		sounds.put("B5_strat", R.raw.strat_b_5);
		sounds.put("C6_strat", R.raw.strat_c_6);
		sounds.put("C#6_strat", R.raw.strat_c_sharp_6);
		sounds.put("D6_strat", R.raw.strat_d_6);

		sounds.put("E2_distortion", R.raw.distortion_e_2);
		sounds.put("F2_distortion", R.raw.distortion_f_2);
		sounds.put("F#2_distortion", R.raw.distortion_f_sharp_2);
		sounds.put("G2_distortion", R.raw.distortion_g_2);
		sounds.put("G#2_distortion", R.raw.distortion_g_sharp_2);
		sounds.put("A2_distortion", R.raw.distortion_a_2);
		sounds.put("A#2_distortion", R.raw.distortion_a_sharp_2);
		sounds.put("B2_distortion", R.raw.distortion_b_2);

		sounds.put("C3_distortion", R.raw.distortion_c_3);
		sounds.put("C#3_distortion", R.raw.distortion_c_sharp_3);
		sounds.put("D3_distortion", R.raw.distortion_d_3);
		sounds.put("D#3_distortion", R.raw.distortion_d_sharp_3);
		sounds.put("E3_distortion", R.raw.distortion_e_3);
		sounds.put("F3_distortion", R.raw.distortion_f_3);
		sounds.put("F#3_distortion", R.raw.distortion_f_sharp_3);
		sounds.put("G3_distortion", R.raw.distortion_g_3);
		sounds.put("G#3_distortion", R.raw.distortion_g_sharp_3);
		sounds.put("A3_distortion", R.raw.distortion_a_3);
		sounds.put("A#3_distortion", R.raw.distortion_a_sharp_3);
		sounds.put("B3_distortion", R.raw.distortion_b_3);

		sounds.put("C4_distortion", R.raw.distortion_c_4);
		sounds.put("C#4_distortion", R.raw.distortion_c_sharp_4);
		sounds.put("D4_distortion", R.raw.distortion_d_4);
		sounds.put("D#4_distortion", R.raw.distortion_d_sharp_4);
		sounds.put("E4_distortion", R.raw.distortion_e_4);
		sounds.put("F4_distortion", R.raw.distortion_f_4);
		sounds.put("F#4_distortion", R.raw.distortion_f_sharp_4);
		sounds.put("G4_distortion", R.raw.distortion_g_4);
		sounds.put("G#4_distortion", R.raw.distortion_g_sharp_4);
		sounds.put("A4_distortion", R.raw.distortion_a_4);
		sounds.put("A#4_distortion", R.raw.distortion_a_sharp_4);
		sounds.put("B4_distortion", R.raw.distortion_b_4);

		sounds.put("C5_distortion", R.raw.distortion_c_5);
		sounds.put("C#5_distortion", R.raw.distortion_c_sharp_5);
		sounds.put("D5_distortion", R.raw.distortion_d_5);
		sounds.put("D#5_distortion", R.raw.distortion_d_sharp_5);
		sounds.put("E5_distortion", R.raw.distortion_e_5);
		sounds.put("F5_distortion", R.raw.distortion_f_5);
		sounds.put("F#5_distortion", R.raw.distortion_f_sharp_5);
		sounds.put("G5_distortion", R.raw.distortion_g_5);
		sounds.put("G#5_distortion", R.raw.distortion_g_sharp_5);
		sounds.put("A5_distortion", R.raw.distortion_a_5);
		sounds.put("A#5_distortion", R.raw.distortion_a_sharp_5);
		sounds.put("B5_distortion", R.raw.distortion_b_5);
		sounds.put("C6_distortion", R.raw.distortion_c_6);
		sounds.put("C#6_distortion", R.raw.distortion_c_sharp_6);
		sounds.put("D6_distortion", R.raw.distortion_d_6);

		// Click sounds are keyed by the SOUND_ constants, so the names that getOnBarSound and
		// getInBarSound return can be looked up in soundsLoaded directly.
		sounds.put(SOUND_TRIANGLE, R.raw.triangle_adjusted);
		sounds.put(SOUND_TICK, R.raw.tic_adjusted);
		sounds.put(SOUND_CLICK, R.raw.rvbclick_adjusted);
		sounds.put(SOUND_SNARE, R.raw.snare_two_adjusted);
		sounds.put(SOUND_KICK, R.raw.kick_two_adjusted);
	}

	/** Notes and their fret locations are hard coded in. The possible positions a users hand has where to find the proper note*/
	public void addNotes()
	{
		// Each Note gets its fret and string as {fret, string}, the sounding name with octave, the
		// distortion, strat and acoustic resources, and a duration of 500 ms. The 22 fretted notes
		// of each string are followed by the open string. The open positions keep their own keys
		// 133 to 138, so a position lookup finds them like any other.
		notes = null;
		notes = new HashMap<Integer, Note>();
		notes.put(SIXTH_0, new Note(new int[]{0,6}, "E2", R.raw.distortion_e_2, R.raw.strat_e_2, R.raw.acoustic_e2, 500));
		notes.put(SIXTH_1, new Note(new int[]{1,6}, "F2",  R.raw.distortion_f_2, R.raw.strat_f_2, R.raw.acoustic_f2,  500));
		notes.put(SIXTH_2, new Note(new int[]{2,6}, "F#2",  R.raw.distortion_f_sharp_2, R.raw.strat_f_sharp_2, R.raw.acoustic_f_sharp2, 500));
		notes.put(SIXTH_3, new Note(new int[]{3,6}, "G2",  R.raw.distortion_g_2, R.raw.strat_g_2, R.raw.acoustic_g2, 500));
		notes.put(SIXTH_4, new Note(new int[]{4,6}, "G#2",  R.raw.distortion_g_sharp_2, R.raw.strat_g_sharp_2, R.raw.acoustic_g_sharp2, 500));
		notes.put(SIXTH_5, new Note(new int[]{5,6}, "A2",  R.raw.distortion_a_2, R.raw.strat_a_2, R.raw.acoustic_a2, 500));
		notes.put(SIXTH_6, new Note(new int[]{6,6}, "A#2",  R.raw.distortion_a_sharp_2, R.raw.strat_a_sharp_2, R.raw.acoustic_a_sharp2, 500));
		notes.put(SIXTH_7, new Note(new int[]{7,6}, "B2",  R.raw.distortion_b_2, R.raw.strat_b_2, R.raw.acoustic_b2, 500));
		notes.put(SIXTH_8, new Note(new int[]{8,6}, "C3",  R.raw.distortion_c_3, R.raw.strat_c_3, R.raw.acoustic_c3, 500));
		notes.put(SIXTH_9, new Note(new int[]{9,6}, "C#3",  R.raw.distortion_c_sharp_3, R.raw.strat_c_sharp_3, R.raw.acoustic_c_sharp3, 500));
		notes.put(SIXTH_10, new Note(new int[]{10,6}, "D3",  R.raw.distortion_d_3, R.raw.strat_d_3, R.raw.acoustic_d3, 500));
		notes.put(SIXTH_11, new Note(new int[]{11,6}, "D#3",  R.raw.distortion_d_sharp_3, R.raw.strat_d_sharp_3, R.raw.acoustic_d_sharp3, 500));
		notes.put(SIXTH_12, new Note(new int[]{12,6}, "E3",  R.raw.distortion_e_3, R.raw.strat_e_3, R.raw.acoustic_e3, 500));
		notes.put(SIXTH_13, new Note(new int[]{13,6}, "F3",  R.raw.distortion_f_3, R.raw.strat_f_3, R.raw.acoustic_f3, 500));
		notes.put(SIXTH_14, new Note(new int[]{14,6}, "F#3",  R.raw.distortion_f_sharp_3, R.raw.strat_f_sharp_3, R.raw.acoustic_f_sharp3, 500));
		notes.put(SIXTH_15, new Note(new int[]{15,6}, "G3",  R.raw.distortion_g_3, R.raw.strat_g_3, R.raw.acoustic_g3, 500));
		notes.put(SIXTH_16, new Note(new int[]{16,6}, "G#3",  R.raw.distortion_g_sharp_3, R.raw.strat_g_sharp_3, R.raw.acoustic_g_sharp3, 500));
		notes.put(SIXTH_17, new Note(new int[]{17,6}, "A3",  R.raw.distortion_a_3, R.raw.strat_a_3, R.raw.acoustic_a3, 500));
		notes.put(SIXTH_18, new Note(new int[]{18,6}, "A#3",  R.raw.distortion_a_sharp_3, R.raw.strat_a_sharp_3, R.raw.acoustic_a_sharp3, 500));
		notes.put(SIXTH_19, new Note(new int[]{19,6}, "B3",  R.raw.distortion_b_3, R.raw.strat_b_3, R.raw.acoustic_b3, 500));
		notes.put(SIXTH_20, new Note(new int[]{20,6}, "C4",  R.raw.distortion_c_4, R.raw.strat_c_4, R.raw.acoustic_c4, 500));
		notes.put(SIXTH_21, new Note(new int[]{21,6}, "C#4",  R.raw.distortion_c_sharp_4, R.raw.strat_c_sharp_4, R.raw.acoustic_c_sharp4, 500));
		notes.put(SIXTH_22, new Note(new int[]{22,6}, "D4", R.raw.distortion_d_4, R.raw.strat_d_4, R.raw.acoustic_d4, 500));

		notes.put(FIFTH_0, new Note(new int[]{0,5}, "A2",  R.raw.distortion_a_2, R.raw.strat_a_2, R.raw.acoustic_a2,  500));
		notes.put(FIFTH_1, new Note(new int[]{1,5}, "A#2",  R.raw.distortion_a_sharp_2, R.raw.strat_a_sharp_2, R.raw.acoustic_a_sharp2,  500));
		notes.put(FIFTH_2, new Note(new int[]{2,5}, "B2",  R.raw.distortion_b_2, R.raw.strat_b_2, R.raw.acoustic_b2,  500));
		notes.put(FIFTH_3, new Note(new int[]{3,5}, "C3",  R.raw.distortion_c_3, R.raw.strat_c_3, R.raw.acoustic_c3,  500));
		notes.put(FIFTH_4, new Note(new int[]{4,5}, "C#3",  R.raw.distortion_c_sharp_3, R.raw.strat_c_sharp_3, R.raw.acoustic_c_sharp3,  500));
		notes.put(FIFTH_5, new Note(new int[]{5,5}, "D3",  R.raw.distortion_d_3, R.raw.strat_d_3, R.raw.acoustic_d3,  500));

		notes.put(FIFTH_6, new Note(new int[]{6,5}, "D#3",  R.raw.distortion_d_sharp_3, R.raw.strat_d_sharp_3, R.raw.acoustic_d_sharp3, 500));
		notes.put(FIFTH_7, new Note(new int[]{7,5}, "E3",  R.raw.distortion_e_3, R.raw.strat_e_3, R.raw.acoustic_e3, 500));
		notes.put(FIFTH_8, new Note(new int[]{8,5}, "F3",  R.raw.distortion_f_3, R.raw.strat_f_3, R.raw.acoustic_f3, 500));
		notes.put(FIFTH_9, new Note(new int[]{9,5}, "F#3",  R.raw.distortion_f_sharp_3, R.raw.strat_f_sharp_3, R.raw.acoustic_f_sharp3, 500));
		notes.put(FIFTH_10, new Note(new int[]{10,5}, "G3",  R.raw.distortion_g_3, R.raw.strat_g_3, R.raw.acoustic_g3, 500));
		notes.put(FIFTH_11, new Note(new int[]{11,5}, "G#3",  R.raw.distortion_g_sharp_3, R.raw.strat_g_sharp_3, R.raw.acoustic_g_sharp3, 500));
		notes.put(FIFTH_12, new Note(new int[]{12,5}, "A3",  R.raw.distortion_a_3, R.raw.strat_a_3, R.raw.acoustic_a3, 500));
		notes.put(FIFTH_13, new Note(new int[]{13,5}, "A#3",  R.raw.distortion_a_sharp_3, R.raw.strat_a_sharp_3, R.raw.acoustic_a_sharp3, 500));
		notes.put(FIFTH_14, new Note(new int[]{14,5}, "B3", R.raw.distortion_b_3, R.raw.strat_b_3, R.raw.acoustic_b3, 500));
		notes.put(FIFTH_15, new Note(new int[]{15,5}, "C4",  R.raw.distortion_c_4, R.raw.strat_c_4, R.raw.acoustic_c4, 500));
		notes.put(FIFTH_16, new Note(new int[]{16,5}, "C#4", R.raw.distortion_c_sharp_4, R.raw.strat_c_sharp_4, R.raw.acoustic_c_sharp4, 500));
		notes.put(FIFTH_17, new Note(new int[]{17,5}, "D4",  R.raw.distortion_d_4, R.raw.strat_d_4, R.raw.acoustic_d4, 500));
		notes.put(FIFTH_18, new Note(new int[]{18,5}, "D#4",  R.raw.distortion_d_sharp_4, R.raw.strat_d_sharp_4, R.raw.acoustic_d_sharp4, 500));
		notes.put(FIFTH_19, new Note(new int[]{19,5}, "E4",  R.raw.distortion_e_4, R.raw.strat_e_4, R.raw.acoustic_e4, 500));
		notes.put(FIFTH_20, new Note(new int[]{20,5}, "F4", R.raw.distortion_f_4, R.raw.strat_f_4, R.raw.acoustic_f4, 500));
		notes.put(FIFTH_21, new Note(new int[]{21,5}, "F#4",  R.raw.distortion_f_sharp_4, R.raw.strat_f_sharp_4, R.raw.acoustic_f_sharp4, 500));
		notes.put(FIFTH_22, new Note(new int[]{22,5}, "G4", R.raw.distortion_g_4, R.raw.strat_g_4, R.raw.acoustic_g4, 500));

		notes.put(FOURTH_0, new Note(new int[]{0,4}, "D3",  R.raw.distortion_d_3, R.raw.strat_d_3, R.raw.acoustic_d3,  500));
		notes.put(FOURTH_1, new Note(new int[]{1,4}, "D#3",  R.raw.distortion_d_sharp_3, R.raw.strat_d_sharp_3, R.raw.acoustic_d_sharp3,  500));
		notes.put(FOURTH_2, new Note(new int[]{2,4}, "E3",  R.raw.distortion_e_3, R.raw.strat_e_3, R.raw.acoustic_e3,  500));
		notes.put(FOURTH_3, new Note(new int[]{3,4}, "F3",  R.raw.distortion_f_3, R.raw.strat_f_3, R.raw.acoustic_f3,  500));
		notes.put(FOURTH_4, new Note(new int[]{4,4}, "F#3",  R.raw.distortion_f_sharp_3, R.raw.strat_f_sharp_3, R.raw.acoustic_f_sharp3,  500));
		notes.put(FOURTH_5, new Note(new int[]{5,4}, "G3",  R.raw.distortion_g_3, R.raw.strat_g_3, R.raw.acoustic_g3,  500));
		notes.put(FOURTH_6, new Note(new int[]{6,4}, "G#3",  R.raw.distortion_g_sharp_3, R.raw.strat_g_sharp_3, R.raw.acoustic_g_sharp3, 500));
		notes.put(FOURTH_7, new Note(new int[]{7,4}, "A3",  R.raw.distortion_a_3, R.raw.strat_a_3, R.raw.acoustic_a3, 500));
		notes.put(FOURTH_8, new Note(new int[]{8,4}, "A#3",  R.raw.distortion_a_sharp_3, R.raw.strat_a_sharp_3, R.raw.acoustic_a_sharp3, 500));
		notes.put(FOURTH_9, new Note(new int[]{9,4}, "B3",  R.raw.distortion_b_3, R.raw.strat_b_3, R.raw.acoustic_b3, 500));
		notes.put(FOURTH_10, new Note(new int[]{10,4}, "C4", R.raw.distortion_c_4, R.raw.strat_c_4, R.raw.acoustic_c4, 500));
		notes.put(FOURTH_11, new Note(new int[]{11,4}, "C#4", R.raw.distortion_c_sharp_4, R.raw.strat_c_sharp_4, R.raw.acoustic_c_sharp4, 500));
		notes.put(FOURTH_12, new Note(new int[]{12,4}, "D4", R.raw.distortion_d_4, R.raw.strat_d_4, R.raw.acoustic_d4,  500));
		notes.put(FOURTH_13, new Note(new int[]{13,4}, "D#4", R.raw.distortion_d_sharp_4, R.raw.strat_d_sharp_4, R.raw.acoustic_d_sharp4,  500));
		notes.put(FOURTH_14, new Note(new int[]{14,4}, "E4",  R.raw.distortion_e_4, R.raw.strat_e_4, R.raw.acoustic_e4, 500));
		notes.put(FOURTH_15, new Note(new int[]{15,4}, "F4", R.raw.distortion_f_4, R.raw.strat_f_4, R.raw.acoustic_f4,  500));
		notes.put(FOURTH_16, new Note(new int[]{16,4}, "F#4", R.raw.distortion_f_sharp_4, R.raw.strat_f_sharp_4, R.raw.acoustic_f_sharp4, 500));
		notes.put(FOURTH_17, new Note(new int[]{17,4}, "G4",  R.raw.distortion_g_4, R.raw.strat_g_4, R.raw.acoustic_g4, 500));
		notes.put(FOURTH_18, new Note(new int[]{18,4}, "G#4", R.raw.distortion_g_sharp_4, R.raw.strat_g_sharp_4, R.raw.acoustic_g_sharp4,  500));
		notes.put(FOURTH_19, new Note(new int[]{19,4}, "A4",  R.raw.distortion_a_4, R.raw.strat_a_4, R.raw.acoustic_a4, 500));
		notes.put(FOURTH_20,new Note(new int[]{20,4}, "A#4", R.raw.distortion_a_sharp_4, R.raw.strat_a_sharp_4, R.raw.acoustic_a_sharp4, 500));
		notes.put(FOURTH_21, new Note(new int[]{21,4}, "B4", R.raw.distortion_b_4, R.raw.strat_b_4, R.raw.acoustic_b4, 500));
		notes.put(FOURTH_22, new Note(new int[]{22,4}, "C5",  R.raw.distortion_c_5, R.raw.strat_c_5, R.raw.acoustic_c5, 500));

		notes.put(THIRD_0, new Note(new int[]{0,3}, "G3",  R.raw.distortion_g_3, R.raw.strat_g_3, R.raw.acoustic_g3,  500));
		notes.put(THIRD_1, new Note(new int[]{1,3}, "G#3",  R.raw.distortion_g_sharp_3, R.raw.strat_g_sharp_3, R.raw.acoustic_g_sharp3,  500));
		notes.put(THIRD_2, new Note(new int[]{2,3}, "A3",  R.raw.distortion_a_3, R.raw.strat_a_3, R.raw.acoustic_a3,  500));
		notes.put(THIRD_3, new Note(new int[]{3,3}, "A#3",  R.raw.distortion_a_sharp_3, R.raw.strat_a_sharp_3, R.raw.acoustic_a_sharp3,  500));
		notes.put(THIRD_4, new Note(new int[]{4,3}, "B3",  R.raw.distortion_b_3, R.raw.strat_b_3, R.raw.acoustic_b3,  500));
		notes.put(THIRD_5, new Note(new int[]{5,3}, "C4", R.raw.distortion_c_4, R.raw.strat_c_4, R.raw.acoustic_c4,  500));
		notes.put(THIRD_6, new Note(new int[]{6,3}, "C#4", R.raw.distortion_c_sharp_4, R.raw.strat_c_sharp_4, R.raw.acoustic_c_sharp4, 500));
		notes.put(THIRD_7, new Note(new int[]{7,3}, "D4",  R.raw.distortion_d_4, R.raw.strat_d_4, R.raw.acoustic_d4,  500));
		notes.put(THIRD_8, new Note(new int[]{8,3}, "D#4",  R.raw.distortion_d_sharp_4, R.raw.strat_d_sharp_4, R.raw.acoustic_d_sharp4, 500));
		notes.put(THIRD_9, new Note(new int[]{9,3}, "E4",  R.raw.distortion_e_4, R.raw.strat_e_4, R.raw.acoustic_e4, 500));
		notes.put(THIRD_10, new Note(new int[]{10,3}, "F4",  R.raw.distortion_f_4, R.raw.strat_f_4, R.raw.acoustic_f4, 500));
		notes.put(THIRD_11, new Note(new int[]{11,3}, "F#4",  R.raw.distortion_f_sharp_4, R.raw.strat_f_sharp_4, R.raw.acoustic_f_sharp4,  500));
		notes.put(THIRD_12, new Note(new int[]{12,3}, "G4",  R.raw.distortion_g_4, R.raw.strat_g_4, R.raw.acoustic_g4, 500));
		notes.put(THIRD_13, new Note(new int[]{13,3}, "G#4",  R.raw.distortion_g_sharp_4, R.raw.strat_g_sharp_4, R.raw.acoustic_g_sharp4, 500));
		notes.put(THIRD_14, new Note(new int[]{14,3}, "A4",  R.raw.distortion_a_4, R.raw.strat_a_4, R.raw.acoustic_a4,  500));
		notes.put(THIRD_15, new Note(new int[]{15,3}, "A#4",  R.raw.distortion_a_sharp_4, R.raw.strat_a_sharp_4, R.raw.acoustic_a_sharp4, 500));
		notes.put(THIRD_16, new Note(new int[]{16,3}, "B4",  R.raw.distortion_b_4, R.raw.strat_b_4, R.raw.acoustic_b4, 500));
		notes.put(THIRD_17, new Note(new int[]{17,3}, "C5",  R.raw.distortion_c_5, R.raw.strat_c_5, R.raw.acoustic_c5,  500));
		notes.put(THIRD_18, new Note(new int[]{18,3}, "C#5",  R.raw.distortion_c_sharp_5, R.raw.strat_c_sharp_5, R.raw.acoustic_c_sharp5,  500));
		notes.put(THIRD_19, new Note(new int[]{19,3}, "D5",  R.raw.distortion_d_5, R.raw.strat_d_5, R.raw.acoustic_d5,  500));
		notes.put(THIRD_20, new Note(new int[]{20,3}, "D#5",  R.raw.distortion_d_sharp_5, R.raw.strat_d_sharp_5, R.raw.acoustic_d_sharp5, 500));
		notes.put(THIRD_21, new Note(new int[]{21,3}, "E5", R.raw.distortion_e_5, R.raw.strat_e_5, R.raw.acoustic_e5,   500));
		notes.put(THIRD_22, new Note(new int[]{22,3}, "F5",  R.raw.distortion_f_5, R.raw.strat_f_5, R.raw.acoustic_f5, 500));

		notes.put(SECOND_0, new Note(new int[]{0,2}, "B3",  R.raw.distortion_b_3, R.raw.strat_b_3, R.raw.acoustic_b3, 500));
		notes.put(SECOND_1, new Note(new int[]{1,2}, "C4",  R.raw.distortion_c_4, R.raw.strat_c_4, R.raw.acoustic_c4,  500));
		notes.put(SECOND_2, new Note(new int[]{2,2}, "C#4",  R.raw.distortion_c_sharp_4, R.raw.strat_c_sharp_4, R.raw.acoustic_c_sharp4, 500));
		notes.put(SECOND_3, new Note(new int[]{3,2}, "D4",  R.raw.distortion_d_4, R.raw.strat_d_4, R.raw.acoustic_d4, 500));
		notes.put(SECOND_4, new Note(new int[]{4,2}, "D#4",  R.raw.distortion_d_sharp_4, R.raw.strat_d_sharp_4, R.raw.acoustic_d_sharp4, 500));
		notes.put(SECOND_5, new Note(new int[]{5,2}, "E4", R.raw.distortion_e_4, R.raw.strat_e_4, R.raw.acoustic_e4,  500));
		notes.put(SECOND_6, new Note(new int[]{6,2}, "F4",  R.raw.distortion_f_4, R.raw.strat_f_4, R.raw.acoustic_f4, 500));
		notes.put(SECOND_7, new Note(new int[]{7,2}, "F#4",  R.raw.distortion_f_sharp_4, R.raw.strat_f_sharp_4, R.raw.acoustic_f_sharp4, 500));
		notes.put(SECOND_8, new Note(new int[]{8,2}, "G4",  R.raw.distortion_g_4, R.raw.strat_g_4, R.raw.acoustic_g4,  500));
		notes.put(SECOND_9, new Note(new int[]{9,2}, "G#4",  R.raw.distortion_g_sharp_4, R.raw.strat_g_sharp_4, R.raw.acoustic_g_sharp4,  500));
		notes.put(SECOND_10, new Note(new int[]{10,2}, "A4",  R.raw.distortion_a_4, R.raw.strat_a_4, R.raw.acoustic_a4,  500));
		notes.put(SECOND_11, new Note(new int[]{11,2}, "A#4",  R.raw.distortion_a_sharp_4, R.raw.strat_a_sharp_4, R.raw.acoustic_a_sharp4,  500));
		notes.put(SECOND_12, new Note(new int[]{12,2}, "B4",  R.raw.distortion_b_4, R.raw.strat_b_4, R.raw.acoustic_b4,  500));
		notes.put(SECOND_13, new Note(new int[]{13,2}, "C5",  R.raw.distortion_c_5, R.raw.strat_c_5, R.raw.acoustic_c5,  500));
		notes.put(SECOND_14, new Note(new int[]{14,2}, "C#5",  R.raw.distortion_c_sharp_5, R.raw.strat_c_sharp_5, R.raw.acoustic_c_sharp5,  500));
		notes.put(SECOND_15, new Note(new int[]{15,2}, "D5",  R.raw.distortion_d_5, R.raw.strat_d_5, R.raw.acoustic_d5,  500));
		notes.put(SECOND_16, new Note(new int[]{16,2}, "D#5",  R.raw.distortion_d_sharp_5, R.raw.strat_d_sharp_5, R.raw.acoustic_d_sharp5, 500));
		notes.put(SECOND_17, new Note(new int[]{17,2}, "E5",  R.raw.distortion_e_5, R.raw.strat_e_5, R.raw.acoustic_e5,  500));
		notes.put(SECOND_18, new Note(new int[]{18,2}, "F5",  R.raw.distortion_f_5, R.raw.strat_f_5, R.raw.acoustic_f5,  500));
		notes.put(SECOND_19, new Note(new int[]{19,2}, "F#5",  R.raw.distortion_f_sharp_5, R.raw.strat_f_sharp_5, R.raw.acoustic_f_sharp5, 500));
		notes.put(SECOND_20, new Note(new int[]{20,2}, "G5",  R.raw.distortion_g_5, R.raw.strat_g_5, R.raw.acoustic_g5,  500));
		notes.put(SECOND_21, new Note(new int[]{21,2}, "G#5", R.raw.distortion_g_sharp_5, R.raw.strat_g_sharp_5, R.raw.acoustic_g_sharp5,  500));
		notes.put(SECOND_22, new Note(new int[]{22,2}, "A5",  R.raw.distortion_a_5, R.raw.strat_a_5, R.raw.acoustic_a5, 500));

		notes.put(FIRST_0, new Note(new int[]{0,1}, "E4",  R.raw.distortion_e_4, R.raw.strat_e_4, R.raw.acoustic_e4,  500));
		notes.put(FIRST_1, new Note(new int[]{1,1}, "F4",  R.raw.distortion_f_4, R.raw.strat_f_4, R.raw.acoustic_f4, 500));
		notes.put(FIRST_2, new Note(new int[]{2,1}, "F#4",  R.raw.distortion_f_sharp_4, R.raw.strat_f_sharp_4, R.raw.acoustic_f_sharp4, 500));
		notes.put(FIRST_3, new Note(new int[]{3,1}, "G4",  R.raw.distortion_g_4, R.raw.strat_g_4, R.raw.acoustic_g4,  500));
		notes.put(FIRST_4, new Note(new int[]{4,1}, "G#4",  R.raw.distortion_g_sharp_4, R.raw.strat_g_sharp_4, R.raw.acoustic_g_sharp4, 500));
		notes.put(FIRST_5, new Note(new int[]{5,1}, "A4", R.raw.distortion_a_4, R.raw.strat_a_4, R.raw.acoustic_a4, 500));
		notes.put(FIRST_6, new Note(new int[]{6,1}, "A#4",  R.raw.distortion_a_sharp_4, R.raw.strat_a_sharp_4, R.raw.acoustic_a_sharp4,  500));
		notes.put(FIRST_7, new Note(new int[]{7,1}, "B4",  R.raw.distortion_b_4, R.raw.strat_b_4, R.raw.acoustic_b4,  500));
		notes.put(FIRST_8, new Note(new int[]{8,1}, "C5",  R.raw.distortion_c_5, R.raw.strat_c_5, R.raw.acoustic_c5,  500));
		notes.put(FIRST_9, new Note(new int[]{9,1}, "C#5",  R.raw.distortion_c_sharp_5, R.raw.strat_c_sharp_5,  R.raw.acoustic_c_sharp5,  500));
		notes.put(FIRST_10, new Note(new int[]{10,1}, "D5",  R.raw.distortion_d_5, R.raw.strat_d_5, R.raw.acoustic_d5,  500));
		notes.put(FIRST_11, new Note(new int[]{11,1}, "D#5",  R.raw.distortion_d_sharp_5, R.raw.strat_d_sharp_5, R.raw.acoustic_d_sharp5, 500));
		notes.put(FIRST_12, new Note(new int[]{12,1}, "E5",  R.raw.distortion_e_5, R.raw.strat_e_5, R.raw.acoustic_e5,  500));
		notes.put(FIRST_13, new Note(new int[]{13,1}, "F5",  R.raw.distortion_f_5, R.raw.strat_f_5, R.raw.acoustic_f5,  500));
		notes.put(FIRST_14, new Note(new int[]{14,1}, "F#5",  R.raw.distortion_f_sharp_5, R.raw.strat_f_sharp_5, R.raw.acoustic_f_sharp5,  500));
		notes.put(FIRST_15, new Note(new int[]{15,1}, "G5",  R.raw.distortion_g_5, R.raw.strat_g_5, R.raw.acoustic_g5, 500));
		notes.put(FIRST_16, new Note(new int[]{16,1}, "G#5",  R.raw.distortion_g_sharp_5, R.raw.strat_g_sharp_5, R.raw.acoustic_g_sharp5,  500));
		notes.put(FIRST_17, new Note(new int[]{17,1}, "A5",  R.raw.distortion_a_5, R.raw.strat_a_5, R.raw.acoustic_a5,  500));
		notes.put(FIRST_18, new Note(new int[]{18,1}, "A#5",  R.raw.distortion_a_sharp_5, R.raw.strat_a_sharp_5, R.raw.acoustic_a_sharp5, 500));
		notes.put(FIRST_19, new Note(new int[]{19,1}, "B5",  R.raw.distortion_b_5, R.raw.strat_b_5, R.raw.acoustic_b5,  500));
		notes.put(FIRST_20,new Note(new int[]{20,1}, "C6",  R.raw.distortion_c_6, R.raw.strat_c_6, R.raw.acoustic_c6, 500));
		notes.put(FIRST_21, new Note(new int[]{21,1}, "C#6",  R.raw.distortion_c_sharp_6, R.raw.strat_c_sharp_6, R.raw.acoustic_c_sharp6, 500));
		notes.put(FIRST_22, new Note(new int[]{22,1}, "D6",  R.raw.distortion_d_6, R.raw.strat_d_6, R.raw.acoustic_d6, 500));
	}
	
	/**
	 * Loads every entry of the sounds table into the pool and records the returned ids in a new
	 * soundsLoaded map.
	 */
	public void loadAllSounds()
	{

		// With no pool, a replacement manager is built and stored as the singleton; it loads its
		// samples in its own constructor, and this object's soundsLoaded map is not refilled.
		if(mSoundPool==null)
		{
			Log.e(LOG_TAG, "mSoundPool is null. Reinstantiating audio");
			SoundManager sm = new SoundManager(mContext, true);
			instance = sm;
		}
		else{ //soundPool isn't null, so load the sounds.
			Log.v(LOG_TAG, "loadAllSounds called");
			// A new map is started so that ids from an earlier pool are not reused with this one.
			soundsLoaded = null;
			soundsLoaded = new HashMap<String, Integer>();
			Iterator it = sounds.entrySet().iterator();
			// HashMap iteration means samples load in no fixed order.
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				int resId = (Integer)pairs.getValue();
				String soundName = (String) pairs.getKey();
				try{
					if(mSoundPool!=null) {
						// Priority argument 1. A returned id of 0 is not recorded, so later
						// lookups for that name miss and nothing plays for it.
						int soundId = mSoundPool.load(mContext, resId, 1);
						if (soundId != 0) {
							// Each sample is played once at one tenth volume right after its load
							// call, as the constructor's comment describes.
							mSoundPool.play(soundId, .1f, .1f, 1, 0, 1.0f);
							soundsLoaded.put(soundName, soundId);
						}
					}
				}catch (Exception e)
				{
				}
			}
			setSoundsLoaded(true);
		}
	}
	
	/**
	 * Plays one note with the active guitar tone at strumVolume times the music stream fraction.
	 * isNoteSoundInterrupted decides whether streams still ringing from earlier notes are stopped
	 * first. Fails quietly (nothing plays) when the composed sample name is not loaded.
	 */
	public void playSound(Note noteToPlay, float strumVolume, boolean isNoteSoundInterrupted ) 
	{		
		//if nothing has loaded, recreate the sound manager instead of playing

		if(soundsLoaded == null || mSoundPool == null || soundsLoaded.size()<1){
			Log.e(LOG_TAG, "mSoundPool is null. Reinstantiating audio");
			SoundManager sm = new SoundManager(mContext, true);
			instance = sm;
			return;
		}

		String soundKey = noteToPlay.getSoundName();

		//turn off the last notes if they should be interrupted
		if(currentStreamId!=0 && isNoteSoundInterrupted){
				mSoundPool.stop(currentStreamId);
				mSoundPool.stop(currentStreamId-1);
				mSoundPool.stop(currentStreamId-2);
				mSoundPool.stop(currentStreamId-3);
				mSoundPool.stop(currentStreamId-4);
		}

		// Example: note "C#4" with guitarType "CLASSICAL" gives the key "C#4_acoustic"; with
		// "DISTORTION" it gives "C#4_distortion".
		if(guitarType.equals("DISTORTION")){
			soundKey = noteToPlay.getSoundName()+"_distortion";
		}
		else if(guitarType.equals("CLASSICAL")){
			soundKey = noteToPlay.getSoundName()+"_acoustic";
		}
		else {
			soundKey = noteToPlay.getSoundName()+"_strat";
		}

		// Index 1 is the string number from 1 (high E) to 6 (low E); index 0 is the fret.
		int[] fretPosition = noteToPlay.getFretPosition(); //required to know which string has been picked.
		int string = fretPosition[1];


		// A new note on the same string as the last one stops the last stream, as a real string
		// can sound only one note; notes on different strings are left to ring.
		if(currentStreamId!=0 && lastString==string) {
			Log.v(LOG_TAG, "stopping sound on lastString");
			mSoundPool.stop(currentStreamId);
		}
		lastString = string;

		int soundId = 0;
		// A missing key leaves soundId at 0, so nothing plays and currentStreamId keeps the
		// previous stream's id.
		if (soundsLoaded!=null && soundsLoaded.size()>=1 && soundsLoaded.containsKey(soundKey))
		{
			soundId = soundsLoaded.get(soundKey);
		}

		if(mSoundPool !=null && soundId!=0) { //if the soundKey exists and the soundPool isn't null.
			// Worked example: a music fraction of 0.47 and strumVolume 0.6 play the note at about
			// 0.28 on both channels, at priority 1, with no loop and normal rate.
			currentStreamId = mSoundPool.play(soundId, musicStreamVolume*strumVolume, musicStreamVolume*strumVolume, 1, 0, 1.0f);
		}
	}

	/**
	 * Writes the tempo, volume, beats per bar and the two click sounds to the shared click
	 * settings. A thread that is already running reads them on its next beat. When this call
	 * starts a new thread instead, startClick reloads the tempo, volume, beats and sound from
	 * preferences, which replace the arguments given here.
	 */
	public void updateClick(int bpm, float volume, int beatsInBar, String sound, String source)
	{
		SoundManager.clickBpm = bpm;
		SoundManager.clickVolume = volume;
		SoundManager.clickBeatsInBar = beatsInBar;
		
		SoundManager.clickOnBarSound = getOnBarSound(sound);
		SoundManager.clickInBarSound = getInBarSound(sound);
		// A thread exists and has finished, for example after a stopClick or after it returned
		// because a click sample was missing, so a new one is started.
		if(SoundManager.clickThread!=null && SoundManager.clickThread.getState()== Thread.State.TERMINATED) {
			startClick(mContext, source);
		}
		else if(SoundManager.clickThread==null)
		{
			startClick(mContext, source);
		}
	}


	/**
	 * Reads the click settings from default shared preferences, stops any running click thread,
	 * and starts a new thread. On each beat that thread plays the accented or plain click, or a
	 * haptic pulse, and lights the screen named by source.
	 */
	public void startClick(final Context mContext, final String source)
	{
		this.mHapticManager = HapticManager.getInstance(mContext);
		
		// default values in the event there are none in prefs
		int defaultBpm = 100;
		float defaultVolume = 0.5f;
		int defaultBeatsInBar = 4;
		String defaultSound = "Click";
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		// Preferences hold the values as strings. A stored value that is not a number makes
		// parseInt or parseFloat throw NumberFormatException before the thread starts.
		String strBPM = sharedPrefs.getString("Click_B_P_M", Integer.toString(defaultBpm));

		SoundManager.clickBpm = Integer.parseInt(strBPM);

		String strClickVolume = sharedPrefs.getString("Click_Volume",Float.toString(defaultVolume));
		
		SoundManager.clickVolume = Float.parseFloat(strClickVolume);
		
		// The beat setting is stored like "3-4" and only the part before the dash is used, so
		// "3-4" gives 3 beats per bar; the default "4-4" gives 4.
		String strClickBeat = sharedPrefs.getString("Click_Beat",defaultBeatsInBar+"-"+defaultBeatsInBar);
		String[] split = strClickBeat.split("-");
		String strBeatsInBar = split[0];
		SoundManager.clickBeatsInBar = Integer.parseInt(strBeatsInBar);
		
		// The saved sound name is split into an accent sound and a beat sound; with the default
		// "Click" the accent is Snare and the other beats are Click.
		String sound = sharedPrefs.getString("Click_Sound",defaultSound);
		SoundManager.clickOnBarSound = getOnBarSound(sound);
		SoundManager.clickInBarSound = getInBarSound(sound);
		
		// Interrupting wakes the old loop from its beat sleep at once. It then ends, because the
		// flag is cleared or it is no longer the current click thread.
		if(SoundManager.clickThread!=null && SoundManager.clickThread.isAlive())
		{
			isClickDesired=false;
			clickThread.interrupt();
		}
		
		// The previous thread may still be sleeping after its interrupt; the identity check in the
		// loop condition keeps it from playing again even though the new thread sets the flag back
		// to true.
		SoundManager.clickThread = new Thread(){
			@Override
			public void run() {
					isClickDesired = true;
					long counter = 0;
					long timestampOfLastRun = 0;
					int clickSoundId = 0;
					int tickSoundId = 0;
					// Placeholder effect values; they are replaced before use whenever
					// vibration-only mode is active.
					int clickVib = 999;
					int tickVib = 999;
					// The music stream fraction is read once per thread, so a change to device
					// volume during clicking takes effect only when a new click thread starts.
					float currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					currentVolume = currentVolume/(float)mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //percentage of max volume

					// The loop ends after stopClick clears the flag or when a newer thread has
					// replaced this one, each checked once per beat.
					while(isClickDesired && SoundManager.clickThread == this)
					{
						boolean isVibrationOnly = false;
						// Only the accent sound decides the mode. getOnBarSound and getInBarSound
						// both pass vibration names through unchanged, so the beat sound is a
						// vibration name too.
						if(SoundManager.SOUND_LOW_VIBRATION.equals(SoundManager.clickOnBarSound)
							|| SoundManager.SOUND_VIBRATION.equals(SoundManager.clickOnBarSound)) {
							isVibrationOnly = true;
						}
						Log.v(LOG_TAG, "clickOnBarSound="+clickOnBarSound+" clickInBarSound="+clickInBarSound);
						if(isVibrationOnly)
						{
							clickVib = mHapticManager.getClickHapticEffect(true, clickOnBarSound);
							tickVib = mHapticManager.getClickHapticEffect(false, clickInBarSound);
						}
						else{
							// If soundsLoaded is null, the sound ids stay at 0 and play gets id 0.
							if(soundsLoaded !=null)
							{
								// Returning ends the thread, so clicking stops when either click
								// sample was not loaded, for example when the pool was released or
								// the manager was built without loading.
								if(!soundsLoaded.containsKey(clickOnBarSound)
										|| !soundsLoaded.containsKey(clickInBarSound)) {
									return;
								}

								clickSoundId = soundsLoaded.get(clickOnBarSound);
								tickSoundId = soundsLoaded.get(clickInBarSound);
							}
						}
						
						// Zero beats per bar plays every beat as the plain tick with a green
						// light; this branch also keeps the modulo below from dividing by zero.
						if(clickBeatsInBar==0)
						{
							if(isVibrationOnly){
								mHapticManager.playHapticEffect(true, tickVib);
							}
							else{
								clickStreamId = mSoundPool.play(tickSoundId, clickVolume * currentVolume, clickVolume * currentVolume, 1, 0, 1.0f);
							}

							//animate successful click
							if("SoloJamActivity".equals(source)) {
								SoloJamActivity.greenLight();
							}
							else if("ChordJamActivity".equals(source)) {
								ChordJamActivity.greenLight();
							}
						}
						else if(clickBeatsInBar!=0 && counter%clickBeatsInBar==0)
						{
							if(isVibrationOnly){
								mHapticManager.playHapticEffect(true, clickVib);
							}
							else{
								clickStreamId = mSoundPool.play(clickSoundId, clickVolume * currentVolume, clickVolume * currentVolume, 1, 0, 1.0f);
							}

							//animate successful click
							if("SoloJamActivity".equals(source)) {
								SoloJamActivity.redLight();
							}
							else if("ChordJamActivity".equals(source)) {
								ChordJamActivity.redLight();
							}
						}
						else
						{
							if(isVibrationOnly) {
								mHapticManager.playHapticEffect(true, tickVib);
							}
							else
							{
								clickStreamId = mSoundPool.play(tickSoundId, clickVolume * currentVolume, clickVolume * currentVolume, 1, 0, 1.0f);
							}

							//animate successful click
							if("SoloJamActivity".equals(source)) {
								SoloJamActivity.greenLight();
							}
							else if("ChordJamActivity".equals(source)) {
								ChordJamActivity.greenLight();
							}
						}

						// Beat length in milliseconds: 100 bpm gives 600 ms, 120 bpm gives 500 ms.
						// A bpm of 0 makes the float division infinite, and the cast turns that
						// into Long.MAX_VALUE.
						float sleep = 60000f / clickBpm;
						long currentTimestamp = System.currentTimeMillis();
						// Only logged: the measured gap includes the time spent playing, so real
						// beats run slightly longer than the sleep. On the first beat
						// timestampOfLastRun is still 0, so the first logged gap is the whole
						// epoch time.
						long timeBetweenRuns = currentTimestamp - timestampOfLastRun;
						Log.v(LOG_TAG, "Click timeBetweenBeats:"+timeBetweenRuns+ " gapBetweenBeats:"+sleep+ " clickBpm:"+clickBpm);
						timestampOfLastRun = System.currentTimeMillis();
						try
						{
							// An interrupt cuts the sleep short and is ignored here; the loop
							// condition then decides whether the thread goes on.
							Thread.sleep((long) sleep); //sleep is actually the sleep time in milliseconds.
						} catch (InterruptedException e)
						{
							
						}
						counter++;
					}
				
			}
		};
		SoundManager.clickThread.start();
	}
	
	/**
	 * The click thread notices the cleared flag only when its current sleep ends, so one more beat
	 * can pass (up to 600 ms at 100 bpm) unless the thread is interrupted.
	 */
	public void stopClick()
	{
		isClickDesired = false;
	}

	/**
	 * Clears the flag, then pauses every active stream in the pool (notes included) and stops the
	 * last click stream and the ids just below it.
	 */
	public void stopClickImmediately()
	{
		stopClick();
		if(mSoundPool!=null) {
			mSoundPool.autoPause();
			mSoundPool.stop(clickStreamId);//immediately stop the click sound playing
			mSoundPool.stop(clickStreamId - 1);
			mSoundPool.stop(clickStreamId - 2);
			mSoundPool.stop(clickStreamId - 3);
			mSoundPool.stop(clickStreamId - 3);
			mSoundPool.stop(clickStreamId - 4);
			mSoundPool.stop(clickStreamId - 5);
			mSoundPool.stop(clickStreamId - 6);
		}
	}
	
	/**
	 * Maps the saved setting to the accent sound, one step along the list: Triangle gives Tick,
	 * Tick gives Click, Click gives Snare, and anything else, Snare, Kick or null included, gives
	 * Kick. Vibration names map to themselves.
	 */
	private String getOnBarSound(String sound) {
		return SoundManager.SOUND_LOW_VIBRATION.equals(sound)?
				SoundManager.SOUND_LOW_VIBRATION:
				SoundManager.SOUND_VIBRATION.equals(sound)?
						SoundManager.SOUND_VIBRATION:
				SoundManager.SOUND_TRIANGLE.equals(sound)?
						SoundManager.SOUND_TICK:
						SoundManager.SOUND_TICK.equals(sound)?
						SoundManager.SOUND_CLICK:
						SoundManager.SOUND_CLICK.equals(sound)?
						SoundManager.SOUND_SNARE:
						SoundManager.SOUND_KICK;
	}

	/**
	 * Maps the saved setting to the plain-beat sound: Triangle, Tick and Click map to themselves,
	 * vibration names too, and anything else (Snare, Kick or null) gives Snare.
	 */
	private String getInBarSound(String sound) {
		return SoundManager.SOUND_LOW_VIBRATION.equals(sound)?
				SoundManager.SOUND_LOW_VIBRATION:
				SoundManager.SOUND_VIBRATION.equals(sound)?
						SoundManager.SOUND_VIBRATION:
				SoundManager.SOUND_TRIANGLE.equals(sound)?
						SoundManager.SOUND_TRIANGLE:
						SoundManager.SOUND_TICK.equals(sound)?
						SoundManager.SOUND_TICK:
						SoundManager.SOUND_CLICK.equals(sound)?
						SoundManager.SOUND_CLICK:
						SoundManager.SOUND_SNARE;
	}

	/**
	 * autoPause pauses every active stream in the pool, clicks included, before the last note
	 * stream and the ids just below it are stopped. With no note played yet, currentStreamId is 0
	 * and the ids stopped are 0 and below.
	 */
	public void stopSounds()
	{
		if(mSoundPool!=null) {
			mSoundPool.autoPause();
			mSoundPool.stop(currentStreamId);//immediately stop the notes playing
			mSoundPool.stop(currentStreamId - 1);
			mSoundPool.stop(currentStreamId - 2);
			mSoundPool.stop(currentStreamId - 3);
			mSoundPool.stop(currentStreamId - 3);
			mSoundPool.stop(currentStreamId - 4);
			mSoundPool.stop(currentStreamId - 5);
			mSoundPool.stop(currentStreamId - 6);
		}
	}

	/**
	 * After release, the shared pool is null and this instance keeps its application context. The
	 * next getInstance call sees the null pool and builds a fresh manager. A second call does
	 * nothing.
	 */
	public void releaseSoundPool() {
		if (mSoundPool != null) {
			Log.v("SoundManager", "releasing soundPool");
			mSoundPool.release();
			mSoundPool = null;
			// Only the flag is reset; soundsLoaded keeps the ids from the released pool until a
			// new manager loads its own.
			this.setSoundsLoaded(false);
		}
	}

	/**
	 * Finds a position for the exact note name, octave included (for example "C4"), near
	 * startingFret. Strings are tried from low E to B over the five frets starting at
	 * startingFret-1, then high E from startingFret-1 up to 22. The first hit in that order wins,
	 * not the nearest one. For example, "C4" from fret 5 scans frets 4 to 8 and returns the G
	 * string at fret 5. When none lies in the window, one of the name's other positions is
	 * returned. Returns null only when no position has that name. The returned Note is the
	 * shared one, with its duration changed.
	 */
	public Note getClosestNote(int startingFret, String noteName, int durationMS)
	{
		Note closestNote = null;
		List<Note> notesWithSameNoteName = new ArrayList<Note>();

		// For startingFret 5 this is 4, so the window on strings 6 to 2 covers frets 4 to 8.
		int bottomPointerFret = startingFret-1; //We want the notes closest to the targetFret. The targetFret-1 is slightly below it so that when cross comparison is used better notes can be picked up.
		
		// Walks all 138 positions and compares the full name with octave, so "C4" does not match
		// "C5".
		for(Map.Entry<Integer, Note> entry: notes.entrySet()) //Collect ALL notes of same name across the entire neck
		{
			Integer noteNumber = entry.getKey(); //surrogate for id
			final Note clickednote = entry.getValue();
			if(clickednote!=null && noteName.equals(clickednote.getSoundName()))
			{
				notesWithSameNoteName.add(clickednote);
			}
		}

		if(notesWithSameNoteName == null || notesWithSameNoteName.size()==0)
		{
			return null;
		}
		else if(notesWithSameNoteName.size()==1)
		{
			//If there's only one note of the same name then it's a no brainer.
			closestNote = notesWithSameNoteName.get(0);
			// The Note is the shared object in the notes map, so its new duration also stays for
			// any later caller that reads that position.
			closestNote.setDurationMS(durationMS);
			return closestNote;
		}
		else{
			//if ANY vertical position is close to the bottomPointerFret then it should be returned.

			for(int guitarString=6; guitarString>=1; guitarString--)
			{
				// Strings 6 to 2 are searched only inside the five-fret window.
				if(guitarString!=1)
				{
					for(int currentFret=bottomPointerFret; currentFret<(bottomPointerFret+5); currentFret++)
					{
						// Frets outside 0 to 22, such as -1 when startingFret is 0, have no
						// position and return null, so they are passed over.
						Note note = getNoteAtFretAndString(currentFret, guitarString);
						String soundingName="";
						if(note!=null){
							soundingName = note.getSoundName();
							if(noteName.equals(soundingName)){
								note.setDurationMS(durationMS);
								return note;
							}
						}
					}
				}
				else if(guitarString==1) //the high E string
				{
					// The high E string is searched from the window's start to the last fret, so a
					// note found only on that string is returned even far above the window.
					for(int currentFret=bottomPointerFret; currentFret<=22; currentFret++) //starts at bottomPointerFret and goes to 22 (limit of pointer)
					{
						Note note = getNoteAtFretAndString(currentFret, guitarString);
						String soundingName="";
						if(note!=null){
							soundingName = note.getSoundName();
							if(noteName.equals(soundingName)){
								note.setDurationMS(durationMS);
								return note;
							}
						}
					}
				}
			}

			// none lies in the window: play the note at another of its positions
			closestNote = notesWithSameNoteName.get(0);
			closestNote.setDurationMS(durationMS);
			return closestNote;
		}
	}

	/**
	 * Linear scan over every position; returns the Note at that fret and string, or null when the
	 * pair is outside frets 0 to 22 or strings 1 to 6.
	 */
	public Note getNoteAtFretAndString(int fret, int string){
		Note note = null;
		for(Map.Entry<Integer, Note> entry: notes.entrySet())
		{
			Integer noteNumber = entry.getKey(); //surrogate for id
			Note clickednote = entry.getValue();
			int fret2 = clickednote.getFretPosition()[0];
			int guitarString2 = clickednote.getFretPosition()[1];
			if(fret==fret2 && string==guitarString2){
				note = clickednote;
				break;
			}
		}
		return note;
	}

	/**
	 * Like getClosestNote, finds a position with the exact note name and octave and sets its
	 * duration on the shared Note, but searches fret by fret across all strings, spreading outward
	 * from startingFret. Returns null when the name does not exist or when no scanned fret holds
	 * it. Within one fret, HashMap order decides which string is tried first.
	 */
	public Note getClosestNoteForScale(int startingFret, String noteName, int durationMS)
	{
		Note closestNote = null;
		if(startingFret==0){
			Log.v("learntomaster", "SoundManager - getClosestNoteForScales startFret is 0");
			List<Note> notesWithSameNoteName = new ArrayList<Note>();
			// Worked trace for startingFret 0: fret 0 is tried, then frets 0 to 4 in the loop
			// below, then the alternating loop skips the lower side (lowerFret 0 is already below
			// 1) and tries frets 6 up to 21.
			int bottomPointerFret = startingFret; //the open position is the lowest fret, so the search starts there

			//Get List of all matching notes on the fretboard that have same noteName
			for(Map.Entry<Integer, Note> entry: notes.entrySet()) //Collect ALL notes of same name across the entire neck
			{
				Integer noteNumber = entry.getKey(); //surrogate for id
				final Note clickednote = entry.getValue();
				if(clickednote!=null && noteName.equals(clickednote.getSoundName()))
				{
					notesWithSameNoteName.add(clickednote);
				}
			}
			if(notesWithSameNoteName==null || notesWithSameNoteName.size()==0){
				return null;
			}
			else if(notesWithSameNoteName.size()==1) //the only note of that name has been found
			{
				closestNote = notesWithSameNoteName.get(0);
				closestNote.setDurationMS(durationMS);
				return closestNote;
			}
			else{
				//there needs to be a closest note picked
				boolean downwardLeftBoundHit=false;
				boolean upperRightBoundHit=false;
				int upperFret = startingFret;
				int lowerFret = bottomPointerFret;

				//first check that the same fret isnt the correct one..
				List<Note> notesMatchingUpperFret = getNotesAtFret(upperFret);
				for(Note notex: notesMatchingUpperFret) {
					String soundNameX = notex.getSoundName();
					if(noteName.equals(soundNameX)){
						notex.setDurationMS(durationMS);
						return notex;
					}
				}

				// Each pass checks upperFret and then moves it up, so after five passes from 0
				// upperFret is 5; reaching 22 stops the upper checks for good.
				for(int i=0; i<=4; i++) { //keep checking the higher frets until hitting the top or finding the note
					if (upperFret >= 22) { //if the upper bound has hit its' maximum
						upperRightBoundHit = true;
					}

					if (!upperRightBoundHit) {
						List<Note> notesOnUpperRowFrets = getNotesAtFret(upperFret); //these are the notes on higher frets
						upperFret++;

						for (Note notex : notesOnUpperRowFrets) {
							String soundNameX = notex.getSoundName();
							if (noteName.equals(soundNameX)) {
								notex.setDurationMS(durationMS);
								return notex;
							}
						}
					}
				}

				// Lower and upper frets are tried in turn. A side stays closed once its bound is
				// hit, because neither flag is ever reset.
				for(int i=0; i<23; i++) //iterate through the frets below and above until the note is found
				{
					if (lowerFret < 1) { //if the lower bound has hit its' minimum
						downwardLeftBoundHit = true;

					} else if (lowerFret >= 22) {
						upperRightBoundHit = true;
					}

					if (!downwardLeftBoundHit) { //if there is room to check the lower frets for the matching note name (a-g#)
						List<Note> notesOnFretRowBelow = getNotesAtFret(lowerFret); //these are the notes on lower frets
						for (Note notex : notesOnFretRowBelow) {
							String soundNameX = notex.getSoundName();
							if (noteName.equals(soundNameX)) {
								notex.setDurationMS(durationMS);
								return notex;
							}
						}
					}
					// Both pointers move before the upper check, so the first upper fret tried
					// here is one above where the first loop stopped.
					lowerFret--; //check the next lower down
					upperFret++;

					if (upperFret < 1) {
						downwardLeftBoundHit = true;
					} else if (upperFret >= 22) { //if the upper bound has hit its' maximum
						upperRightBoundHit = true;
					}
					if (!upperRightBoundHit) { //if there is room to check the upper frets for the matching note name (a-g#)
						List<Note> notesOnFretRowAbove = getNotesAtFret(upperFret); //these are the notes on upper frets
						for (Note notex : notesOnFretRowAbove) {
							String soundNameX = notex.getSoundName();
							if (noteName.equals(soundNameX)) {
								notex.setDurationMS(durationMS);
								return notex;
							}
						}
					}
				}

				//no suitable note found
				return null;
			}
		}
		else
		{
		List<Note> notesWithSameNoteName = new ArrayList<Note>();

		// Worked trace for startingFret 5: fret 4, then 5 to 8, then pairs 4 and 10, 3 and 11, 2
		// and 12, 1 and 13, then 14 up to 21 once the lower pointer drops below 1.
		int bottomPointerFret = startingFret-1; //We want the notes closest to the targetFret. The targetFret-1 is slightly below it so that when cross comparison is used better notes can be picked up.

		for(Map.Entry<Integer, Note> entry: notes.entrySet()) //Collect ALL notes of same name across the entire neck
		{
			Integer noteNumber = entry.getKey(); //surrogate for id
			final Note clickednote = entry.getValue();
			if(clickednote!=null && noteName.equals(clickednote.getSoundName()))
			{
				notesWithSameNoteName.add(clickednote);
			}
		}

		if(notesWithSameNoteName == null || notesWithSameNoteName.size()==0)
		{
		return null;
		}
		else if(notesWithSameNoteName.size()==1)
		{
		//If there's only one note of the same name then it's a no brainer.
		closestNote = notesWithSameNoteName.get(0);
			closestNote.setDurationMS(durationMS);
		return closestNote;
		}
		else{ //if more than one note have been found of the same scaleNote name on different strings then pick closest to the startingFret
		boolean downwardLeftBoundHit=false;
		boolean upperRightBoundHit=false;
		int upperFret = startingFret;
		int lowerFret = bottomPointerFret;

		//first check the fret just below the starting fret
		List<Note> notesMatchingClickedFret = getNotesAtFret(startingFret-1);
		for(Note notex: notesMatchingClickedFret) {
			String soundNameX = notex.getSoundName();
			if(noteName.equals(soundNameX)){
				notex.setDurationMS(durationMS);
				return notex;
			}
		}

			// Four passes check startingFret up to startingFret+3 and leave upperFret at
			// startingFret+4, unless fret 22 is reached first.
			for(int i=0; i<4; i++) { //keep checking the higher frets until hitting the top or finding the note
				if (upperFret < 1) {
					downwardLeftBoundHit = true;
				} else if (upperFret >= 22) { //if the upper bound has hit its' maximum
					upperRightBoundHit = true;
				}

				if (!upperRightBoundHit) {
					List<Note> notesOnUpperRowFrets = getNotesAtFret(upperFret); //these are the notes on higher frets
					upperFret++;

					for (Note notex : notesOnUpperRowFrets) {
						String soundNameX = notex.getSoundName();
						if (noteName.equals(soundNameX)) {
							notex.setDurationMS(durationMS);
							return notex;
						}
					}
				}
			}

			// Same alternating walk as the open-position branch: the lower pointer starts at
			// startingFret-1 again, and the upper one moves up before each of its checks.
			for(int i=0; i<23; i++) //iterate through the frets below and above until the note is found
			{
				if (lowerFret < 1) { //if the lower bound has hit its' minimum
					downwardLeftBoundHit = true;

				} else if (lowerFret >= 22) {
					upperRightBoundHit = true;
				}

				if (!downwardLeftBoundHit) { //if there is room to check the lower frets for the matching note name (a-g#)
					List<Note> notesOnFretRowBelow = getNotesAtFret(lowerFret); //these are the notes on lower frets
					for (Note notex : notesOnFretRowBelow) {
						String soundNameX = notex.getSoundName();
						if (noteName.equals(soundNameX)) {
							notex.setDurationMS(durationMS);
							return notex;
						}
					}
				}
				// When both sides are closed before 23 passes, the remaining passes check nothing
				// and the method falls through to null.
				lowerFret--; //check the next lower down
				upperFret++;

				if (upperFret < 1) {
					downwardLeftBoundHit = true;
				} else if (upperFret >= 22) { //if the upper bound has hit its' maximum
					upperRightBoundHit = true;
				}
				if (!upperRightBoundHit) { //if there is room to check the upper frets for the matching note name (a-g#)
					List<Note> notesOnFretRowAbove = getNotesAtFret(upperFret); //these are the notes on upper frets
					for (Note notex : notesOnFretRowAbove) {
						String soundNameX = notex.getSoundName();
						if (noteName.equals(soundNameX)) {
							notex.setDurationMS(durationMS);
							return notex;
						}
					}
				}
			}

		//no suitable note found
		return null;
		}
		}
	}

	/**
	 * Returns every position on targetFret: six Notes (one per string) for frets 0 to 22, or an
	 * empty list otherwise, in HashMap order.
	 */
	public List<Note> getNotesAtFret(int targetFret)
	{
		List<Note> values = new ArrayList<Note>();
		for(Map.Entry<Integer, Note>entry: notes.entrySet())
		{
			Integer noteid = entry.getKey();
			Note note = entry.getValue();
			int fretX = note.getFretPosition()[0]; //get fret of current note
			if(fretX == targetFret)
			{
				values.add(note);
			}
		}
		return values;
	}

	/**
	 * True after loadAllSounds ran on an existing pool, even if some samples failed to load; false
	 * after releaseSoundPool.
	 */
	public boolean areSoundsLoaded() {
		return areSoundsLoaded;
	}


	public void setSoundsLoaded(boolean areSoundsLoaded) {
		this.areSoundsLoaded = areSoundsLoaded;
	}
	
	/**
	 * Returns the live map, not a copy, so changes made by the caller affect every lookup here.
	 */
	public HashMap<Integer, Note> getNotes() {
		return notes;
	}

	/**
	 * The replacement map should keep keys 1 to size with no gaps, because getPositions reads the
	 * notes map by index and fails on a missing key.
	 */
	public void setNotes(HashMap<Integer, Note> notes) {
		this.notes = notes;
	}

	/**
	 * Lists readable start positions for a scale's root note. It takes every fretted position
	 * sharing the root's letter name (octave ignored) on frets 1 to 20 of the four lower strings,
	 * in key order. An open-string entry follows when the root is E, A, D or G. Worked example for
	 * an A root: low E frets 5 and 17, A string fret 12, D string frets 7 and 19, G string frets 2
	 * and 14, then "A2 Fret 0 String A", seven entries in all. An empty scale makes get(0) throw.
	 */
	public String[] getPositions(Scale selectedScale)
	{
		int fret;
		int guitarString;

		List<String> positions = new ArrayList<String>();

		List<Note> notesInScale = selectedScale.getNotes();
		Note note1 = notesInScale.get(0); //find the first note in the scale
		String soundName = note1.getSoundName();
		// Drops the single octave digit, so "C#4" becomes "C#"; every name in the table ends in
		// one digit.
		String soundNameNo = soundName.substring(0, soundName.length() - 1); //strip octave to just note name

		// Reads keys 1 to 138 in order, which covers every position only because the keys run
		// without gaps.
		for(int i=1; i<=this.notes.size(); i++)
		{
			Note note = notes.get(i);
			String soundName2 = note.getSoundName();
			String soundName2NoOct = soundName2.substring(0, soundName2.length()-1);
			if(soundName2NoOct!=null && soundName2NoOct.equals(soundNameNo))
			{
				//this note has the same note name as the first note in the scale
				int[] notePos = note.getFretPosition();
				fret = notePos[0];
				guitarString = notePos[1];
				String stringName = getGuitarStringName(guitarString);

				// The first word of each entry is whatever the Note gives for the scale's title;
				// the open-string entry below uses the plain name with octave instead.
				String scaleNote = note.getScaleNoteName(selectedScale.getTitle());
				String position = "";

				// Keeps frets 1 to 20 on strings 3 to 6 (G, D, A and low E); open strings and the
				// B and high E strings are left out here.
				if(fret>=1 && fret<=20 && guitarString>=3)
				{
					position = scaleNote + " Fret " + fret + " String " + stringName;
					positions.add(position);
				}
			}
		}

		// Only these four roots are open strings among the lower four, so only they get a fret 0
		// entry, appended after the fretted ones.
		if(soundNameNo.equals("E") || soundNameNo.equals("A") || soundNameNo.equals("D") ||soundNameNo.equals("G"))
		{
			Log.v("learntomaster", "SoundManager - openPositions Open"+soundNameNo+" Scale detected");
			int[] notePos = {0,6};
			String noteName = "E2";
			if(soundNameNo.equals("E"))
			{
				notePos = new int[]{0, 6};
				noteName = "E2";
			}
			else if(soundNameNo.equals("A"))
			{
				notePos = new int[]{0, 5};
				noteName = "A2";
			}
			else if(soundNameNo.equals("D"))
			{
				notePos = new int[]{0, 4};
				noteName = "D3";
			}
			else if(soundNameNo.equals("G"))
			{
				notePos = new int[]{0, 3};
				noteName = "G3";
			}

			fret = notePos[0];
			guitarString = notePos[1];

			String stringName = getGuitarStringName(guitarString);

			String position = noteName + " Fret "+fret+ " String "+stringName;
			positions.add(position);

		}

		return positions.toArray(new String[positions.size()]);
	}

	/**
	 * Strings 6 to 2 get their letter names; 1 and any value outside 2 to 6 give "HighE".
	 */
	public String getGuitarStringName(int guitarString){
		return guitarString==6?"LowE":
				guitarString==5?"A":
						guitarString==4?"D":
								guitarString==3?"G":
										guitarString==2?"B":"HighE";
	}

	/**
	 * Same search as getNoteAtFretAndString: a linear scan that returns the first position with
	 * matching fret and string, or null when there is none.
	 */
	public Note getNoteFromFretPosition(int fret, int string)
	{
		Note returnNote = null;
		for(Map.Entry<Integer, Note> entry2: this.notes.entrySet())
		{
			Note value = entry2.getValue();
			int[] notePos = value.getFretPosition();
			int fret2 = notePos[0];
			int string2 = notePos[1];
			if(fret==fret2 && string==string2)
			{
				returnNote = value;
				break;
			}
		}
		return returnNote;
	}

}

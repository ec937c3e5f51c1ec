package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;
import java.util.TreeMap;

public class ScalesGameActivity extends
		Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener ,View.OnTouchListener { 
	
	private static int rootNotesIdx = 0;
	private static String[] rootNoteValues = {"Random (C,F,G)", "Random (C,F,G,D,A,E)", "Random (ALL)", "My Random Root Notes", "C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	private static String[] rootNoteRandomPoolAll = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B"};
	private boolean[] userDefinedRootNoteFlags;
	private static int levelIdx = 0;
	private static String[] levelArray = {"Beginner", "Easy", "Medium", "Rare", "Modes", "Everything", "My Focus Group"};
	private boolean[] userDefinedScaleFlags;
	private SoundManager soundManager ;
	private static boolean  isResultDialogInView = false;
	// A hard stop flag on the activity.
	public static boolean isStopDesired = false;
	
	private static int counterInChallenge = -1;
    private static int totalNumberOfConfirms = 0;
    private static int numberCorrect = 0;
	
	private ImageView stringHighE;
	private ImageView stringB;
	private ImageView stringG;
	private ImageView stringD;
	private ImageView stringA;
	private ImageView stringLowE;
	String[] allScaleNamesArray;
	
	
	@Override
	protected void onDestroy() {
		// These fields are static and outlive this instance, so they are reset here.
		isResultDialogInView = false;
		counterInChallenge = -1;
		super.onDestroy();
		isStopDesired = true;
	}

	@Override
	protected void onStop() {
        Log.v("learntomaster","onStop selected");
		super.onStop();
		isStopDesired = true;
		if (soundManager!=null){
			soundManager.stopSounds();
		}
		unbindDrawables(findViewById(R.id.rootView));
		
		// Garbage collect to free up the memory.
 	   System.gc();
		
	}

	@Override
	protected void onPause() {
        Log.v("learntomaster","onPause selected");
		isStopDesired = true;
		if (soundManager!=null){
			soundManager.stopSounds();
		}
		super.onPause();
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// The layout is inflated again on every start because onStop empties the view tree.
		setContentView(R.layout.scales_game);
	}
	
	/**
	 * This walks the tree depth first, detaching background callbacks and then removing each
	 * group's children.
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
	 
	 

	private void writeScore(){
		
		// If there is nothing to write just leave
		if (totalNumberOfConfirms == 0){
			return;
		}
		
		String rootNotePart = " at Root Note:"+rootNoteValues[rootNotesIdx] ;
		
		if (rootNotePart.contains("My Random Root Notes")){
			rootNotePart = " at Root Note:Random (";
			// The flag indexes line up with rootNoteRandomPoolAll, not with rootNoteValues.
			for (int i=0; i<userDefinedRootNoteFlags.length;i++){
				if (userDefinedRootNoteFlags[i]){
					String rootNoteItem = rootNoteRandomPoolAll[i];
					rootNotePart = rootNotePart + rootNoteItem + ",";
				}
			}
			// This drops the trailing comma, so "Random (C,F," becomes "Random (C,F" before the
			// ")" is added.
			rootNotePart = rootNotePart.substring(0,rootNotePart.length()-1 );
			rootNotePart = rootNotePart + ")";
		}
		
		// If the level selected is my focus group then add on the scales selected.
		String levelPart = levelArray[levelIdx];
		if ("My Focus Group".equals(levelPart)){
			levelPart = levelPart + ":";
			
			for (int i=0; i<userDefinedScaleFlags.length;i++){
				if (userDefinedScaleFlags[i]){
					String[] scaleNameComponents = allScaleNamesArray[i].split(" ");
					String adjustedScaleName = "";
					// A scale name of four words keeps its second and third words joined; one of
					// three words keeps its second. Any other length adds an empty entry.
					if (scaleNameComponents.length == 4 ){
						adjustedScaleName = scaleNameComponents[1] + scaleNameComponents[2];
					}else if (scaleNameComponents.length == 3 ){
						adjustedScaleName = scaleNameComponents[1];
					}
					levelPart = levelPart + adjustedScaleName + ", ";
				}
			}
			// This drops the final ", " separator.
			levelPart = levelPart.substring(0,levelPart.length() -2 );
		}
		
		
		TreeMap<String, String> progressMap = (TreeMap<String, String>) ProgressHelper.openProgressMapFromPrefs(getApplicationContext());
		// Progress keys are "1|" plus the level text plus the root-note text, so the same level
		// with different root-note choices is stored under a separate entry.
		String exerciseLevelKey = "1|"+levelPart+rootNotePart;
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
        // Stored as "correct|total|trend". Trend is 1 for a first score or an improvement, 2 when
        // equal and 3 when lower. For example, an old 6 of 8 (75%) and a new 3 of 5 (60%) give
        // "9|13|3".
        String newValue =  accumulatedNumberCorrect +"|"+ accumulatedTotalNumber +"|"+trend;
        progressMap.put(exerciseLevelKey, newValue);
        ProgressHelper.saveProgressObjectViaJSON(progressMap, getApplicationContext());
        
        // The counters are cleared so that a later call cannot add the same round again.
        numberCorrect = 0;
        totalNumberOfConfirms = 0;
	}
	
	@Override
	public void onBackPressed() {
        Log.v("learntomaster","onBackPressed selected");
		isStopDesired = true;
		isResultDialogInView = false;
		
		if (soundManager!=null){
			soundManager.stopSounds();
		}
		
		// The score is written here, before the activity finishes.
		writeScore();
		
		super.onBackPressed();
	}

	
	/**
	 * Scales the view vertically back to its size while fading it in.
	 * 
	 * @param v
	 */
	public void scaleWithOpacityView(View v) {

		// The string starts at a multiple of its height and shrinks back to 1. The pivot sits just
		// above its bottom edge. The A and low E strings start from smaller multiples.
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
		
		Animation overall = new ScaleAnimation(
                1, //from
                1f,// to 
                startYAxis, // from  
                1,// to
                Animation.RELATIVE_TO_SELF,
                0.0f,
                Animation.RELATIVE_TO_SELF,
                yRelativeToSelf);
        // Once the animation ends, the view returns to its unanimated size and opacity.
        overall.setFillAfter(false);
        overall.setInterpolator(new DecelerateInterpolator());
        overall.setDuration(2000);
        
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.75f, 1.0f);
        // This matches the scale duration, so both effects finish together.
        fadeInAnimation.setDuration(2000);
        fadeInAnimation.setFillAfter(false);
        
        AnimationSet animationSet = new AnimationSet(true); //true means the children share the set's interpolator
        animationSet.addAnimation(overall);
        animationSet.addAnimation(fadeInAnimation);
        v.startAnimation(animationSet);
	}
	
	
	 private ImageView getImageViewFromNote(Note note){
		 int[] fretLocation = note.getFretPosition();
		 int i = fretLocation[0];
		 // The second entry is the string number, where 1 is high E and 6 is low E. Any other
		 // value falls back to high E.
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

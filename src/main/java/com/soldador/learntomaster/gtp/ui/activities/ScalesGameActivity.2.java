package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ScalesGameActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

	public static String scaleTitle = "C Major";
	public static boolean isLeftHanded = false;
	public static boolean isStopDesired = false;
	public static boolean isPlaying = false;
	public static boolean isHighlightAllNotesOn = true;
	public static boolean isHighlightFirstNoteOn = false;

	private static int counterInChallenge = -1;
	public static int playAlongSpeed = 100;
	public static int playAlongVolume = 100;

	private static String[] positionValues = null;
	private static Drawable playingOn;
	private static Drawable playingOff;
	private static int positionIdx = 0;

	private static float heightFactor = .5f;
	private StringBuffer expectedNotes = new StringBuffer();
	private StringBuffer actualNotesPlayed = new StringBuffer();

	private static String[] rootNoteRandomPoolOne = { "C", "F", "G" };
	private static String[] rootNoteRandomPoolTwo = { "C", "F", "G", "D", "A",
			"E" };
	private static String[] rootNoteRandomPoolAll = { "C", "C#", "Db", "D",
			"D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#",
			"Bb", "B" };

	private static String rootNote = "C";
	private static String calculatedRootNote = "C";
	private static String scaleDirectionSetting = "ASCENDING";
	private static String calculatedScaleDirection="ASCENDING";
	private static int levelIdx = 0;
	
	private RelativeLayout fretboardLayout;
	private ImageView playStopView;
	private SeekBar seekBar;

	private HapticManager mHapticManager;
	private SoundManager soundManager;
	private ScalesManager scalesManager;
	private static Scale scale = null;
	private static List<Scale> scales = null;

	private static String[] scaleNames;
	private static boolean isResultDialogInView = false;

	private static boolean isAgainWanted = false;

	private boolean[] userDefinedRootNoteFlags;
	private static int totalNumberOfConfirms = 0;
	private static int numberCorrect = 0;
	private Note lastPlayedUserNote = null;

 
	private static SharedPreferences sharedPrefs = null;

	private static CustomDrawableView lastTuneHighlightView;
	private static CustomDrawableView userPlayedHighlightView;

	private Random random;
 
	/**
	 * Resolves the root note setting, which may be a random choice, to the
	 * root note to use.
	 */
	private void createCalculatedRootNote() {
	 
		// These labels must match the stored setting text exactly; any other value is taken as a
		// literal root note below.
		if (rootNote.equals("Random (C,F,G)")) {
			int randomRootNote = random.nextInt(rootNoteRandomPoolOne.length);
			calculatedRootNote = rootNoteRandomPoolOne[randomRootNote];
		} else if (rootNote.equals("Random (C,F,G,D,A,E)")) {
			int randomRootNote = random.nextInt(rootNoteRandomPoolTwo.length);
			calculatedRootNote = rootNoteRandomPoolTwo[randomRootNote];
		} else if (rootNote.equals("Random (ALL)")) {
			int randomRootNote = random.nextInt(rootNoteRandomPoolAll.length);
			calculatedRootNote = rootNoteRandomPoolAll[randomRootNote];
		} else if (rootNote.equals("My Random Root Notes")) {
			List<String> myRandomYesPool = new ArrayList<String>();
			// Flag i stands for rootNoteRandomPoolAll[i], so the flags array must be no longer
			// than that 17-entry pool.
			for (int i = 0; i < userDefinedRootNoteFlags.length; i++) {
				boolean currentFlag = userDefinedRootNoteFlags[i];
				if (currentFlag) {
					myRandomYesPool.add(rootNoteRandomPoolAll[i]);
				}
			}
		 // A pool with one or no chosen notes gets C and G added, which also keeps nextInt from
		 // being given zero. One chosen flag, say for D, gives the pool D, C, G; no flags gives C,
		 // G.
		 if (myRandomYesPool.size()<= 1){
		     // we use as a default C and G
		     myRandomYesPool.add("C");
		     myRandomYesPool.add("G");		  
		 } 
        int randomRootNote = random.nextInt(myRandomYesPool.size());
        calculatedRootNote = myRandomYesPool.get(randomRootNote);
		} else {
			calculatedRootNote = rootNote;
		}
		// Store the root note setting, including any random option
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		// The raw setting, random option included, is stored rather than the picked note, so the
		// random choice is made again next time.
		prefsEditor.putString("Key_Root_Note_Including_Random", rootNote);
		prefsEditor.commit();
	}
	
	/**
	 * Reads calculatedRootNote, so createCalculatedRootNote must run first.
	 */
	private void setUpScales() {
		scales = scalesManager.getScales(levelIdx, calculatedRootNote);
		scaleNames = scalesManager.getScalesNames(scales);
	}

	/**
	 * Creates the options menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Reset menu to avoid duplicates, and add from existing MenuItems
		menu.clear();
		getMenuInflater().inflate(R.menu.play_game_menu, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Reacts to a menu selection, shifting to the corresponding Menu screen.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == R.id.options) {
			Log.v("learntomaster", "Options selected");
			showOptions();
		} else if (item.getItemId() == R.id.help) {
			showHelp();
		} else if (item.getItemId() == R.id.menu) {
			onBackPressed();
		}
		return true;
	}

 

	/**
	 * Position values are split on single spaces; the third word must parse as an int or parseInt
	 * throws. Frets 2 and below scroll to 0, frets 15 and above to 100. Left-handed mirrors the
	 * bar: fret 7 gives 53, then 47.
	 */
	private void scrollToChosenPosition() {
		// The third word of the position value is the fret number
		String[] components = positionValues[positionIdx].split(" ");
		String strFret = components[2];
		int chosenFret = Integer.parseInt(strFret);
		int progress = 0;
		if (chosenFret <= 2) {
			progress = 0;
		} else if (chosenFret == 3) {
			progress = 14;
		} else if (chosenFret == 4) {
			progress = 26;
		} else if (chosenFret == 5) {
			progress = 36;
		} else if (chosenFret == 6) {
			progress = 45;
		} else if (chosenFret == 7) {
			progress = 53;
		} else if (chosenFret == 8) {
			progress = 61;
		} else if (chosenFret == 9) {
			progress = 67;
		} else if (chosenFret == 10) {
			progress = 70;
		} else if (chosenFret == 11) {
			progress = 76;
		} else if (chosenFret == 12) {
			progress = 82;
		} else if (chosenFret == 13) {
			progress = 87;
		} else if (chosenFret == 14) {
			progress = 91;
		} else {
			progress = 100;
		}
		if (isLeftHanded) {
			progress = 100 - progress;
		}
		seekBar.setProgress(progress);
		// Called directly with fromUser false, so the fretboard follows even when the change is
		// not from a touch.
		onProgressChanged(seekBar, progress, false);
	}

	/**
	 * Marks the dialog as in view from creation; each button clears the flag before dismissing,
	 * and while it is set, user notes are not scored.
	 */
	private AlertDialog createResultDialog(boolean isCorrect) {
		isResultDialogInView = true;
		String resultTitle;
		final View textEntryView = View.inflate(this, R.layout.result_dialog,
				null);
		LinearLayout dialogLayout = (LinearLayout) textEntryView
				.findViewById(R.id.dialog_layout);
		TextView instructions = (TextView) textEntryView
				.findViewById(R.id.instructionsText);
		if (!isCorrect) {
			dialogLayout.setBackgroundColor(0xffe08a81);
			resultTitle = scale.getTitle()+" "+calculatedScaleDirection;
			instructions.setText("Unlucky. Press 'Again' to try again.");
		} else {
			dialogLayout.setBackgroundColor(0xff85fa94);
			resultTitle = scale.getTitle()+" "+calculatedScaleDirection;
			instructions
					.setText("Congratulations. You know it. Press 'Next' for the next challenge.");
		}
		TextView shouldPlayText = (TextView) textEntryView
				.findViewById(R.id.shouldPlayText);
		shouldPlayText.setText("Should play:" + expectedNotes.toString());
		TextView actuallyPlayedText = (TextView) textEntryView
				.findViewById(R.id.actuallyPlayedText);
		actuallyPlayedText.setText(" You played:"
				+ actualNotesPlayed.toString());
		TextView numberCorrectText = (TextView) textEntryView
				.findViewById(R.id.numberCorrectText);
		numberCorrectText.setText("Number Correct: " + numberCorrect + ".");
		TextView totalPlaysText = (TextView) textEntryView
				.findViewById(R.id.totalPlaysText);
		totalPlaysText
				.setText("Number of Goes:" + totalNumberOfConfirms + ".");
		TextView scoreText = (TextView) textEntryView
				.findViewById(R.id.scoreText);
		// Float arithmetic, so 2 correct of 3 goes gives 66.67, rounded to 67%.
		scoreText.setText("Score: "
				+ Math.round(100.0f * numberCorrect / totalNumberOfConfirms) + "%.");
		AlertDialog sendDialog = new AlertDialog.Builder(
				this,R.style.MyAlertDialogStyle)
				.setTitle(resultTitle)
				.setView(textEntryView)
				.create();
		// Only a wrong answer offers Again.
		if (!isCorrect) {
			sendDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Again",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									isResultDialogInView = false;
									sendDialog.dismiss();
									// Restore immersive mode
									setImmersiveStickyMode();
									// Again wanted
									isAgainWanted = true;
									playGame();
								}
							});
		}
		sendDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "See Scale",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isResultDialogInView = false;
						sendDialog.dismiss();
						setImmersiveStickyMode();
						playScaleInit(isCorrect);
					}
				});
		sendDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Next",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						isResultDialogInView = false;
						sendDialog.dismiss();
						setImmersiveStickyMode();
						playGame();
					}
				});
		return sendDialog;
	}

	private boolean setNextBreak = false;

	/**
	 * Plays on a worker thread so the UI stays responsive. The result dialog is built on the UI
	 * thread once playback ends, and is shown only if the activity is not finishing.
	 */
	private void playScaleInit(final boolean wasCorrect) {
		isPlaying = true;
		playStopView.setImageDrawable(playingOn);
		Thread t = new Thread() {
			public void run() {
				playScale();
				isPlaying = false;
				isStopDesired = false;
				setNextBreak = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						playStopView.setImageDrawable(playingOff);
						AlertDialog dialog = createResultDialog(wasCorrect);
						if (!isFinishing()){
						  dialog.show();
						  // Width is applied to the window after show(), so the dialog fills the
						  // screen width.
						  dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);						  
						}
					}
				});
			}
		};
		t.start();
	}

	/**
	 * Runs off the UI thread; every view change here is posted with runOnUiThread.
	 */
	private void playScale() {
		List<Note> selectedNotes = scale.getNotes();
		scaleTitle = scale.getTitle();
		// Descending only case is normally handled in like the ascending case.
		// However, as the melodic minor scale is different going down to what it is
		// going up, within playScale() we still need to change it to look
		// like a normal descending scale
		if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) && scaleDirectionSetting.startsWith("DESCENDING")) {
			// This replaces the shared scale field, so the title and the result dialog then show
			// the descending form.
			scale = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
			selectedNotes = scale.getNotes();
		} 
		
		String selectedPosition = positionValues[positionIdx];
		String[] components = selectedPosition.split(" ");
		String positionPrefix = components[0];
		String strFret = components[2];
		// The position value must have at least five space-separated words.
		String positionSuffix = components[4];

		int choosenFret = Integer.parseInt(strFret);
		List<Note> adjustedNotes = getAdjustedNotes(selectedNotes);
		// We need to copy the notes to a new list, as in the ASC-DESC case we want to keep the Desc
		// part to look as it would if we played it in desc in the DESC only case
		List<Note> notes = new ArrayList<Note>();
		for (Note adjustNote : adjustedNotes) {
			Note note = (Note) adjustNote;
			notes.add(note);
		}

		scaleTitle = scale.getTitle();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Show selected position on fretboard using scrolling
				scrollToChosenPosition();
			}
		});

		// Plain descending is keyed on the calculated direction; the two-way cases are keyed on
		// the raw setting.
		if ("DESCENDING".equals(calculatedScaleDirection)) {
			// Adjusted and displayed in Ascending order for Desc, so now reverse to 
			// get correct order
			Collections.reverse(notes);
		} else if ("ASCENDING - DESCENDING".equals(scaleDirectionSetting)) {
		    // Do we have a melodic minor scale? Then we
		    // have to do this very differently from all other cases
		    if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)){
		         // This is recalculating notes each time. We need to store the desc notes if shown to user.
             Scale descScaleInAscOrder = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
             Scale ascScale = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);             
             // The root note appears in both list and this would result in awkward playing, so remove the last one
             notes.clear();
             notes = getAdjustedNotes(ascScale.getNotes());
             List<Note> descendingNotes = getAdjustedNotes(descScaleInAscOrder.getNotes());
             // Remove root note from end
             descendingNotes.remove(descendingNotes.size()-1);
             // Need to reverse this up DOWN scale to be descending
             // root note is contained in both lists
             Collections.reverse(descendingNotes);
             notes.addAll(descendingNotes);	            
				 } else {
	             List<Note> notesCopy = new ArrayList<Note>();
	             for (Note note : notes) {
	             // New Note objects, so the appended half does not share instances with the first
	             // half.
	             Note newNote = new Note(note.getSoundName(), note.getDurationMS()); notesCopy.add(newNote); }
	             Collections.reverse(notesCopy);
	             notes.addAll(notesCopy);
		           // The root note appears in both list and this would result in awkward
		           // playing, so remove the last one
	             notes.remove(notesCopy.size());             
        }
		} else if ("DESCENDING - ASCENDING".equals(scaleDirectionSetting)) {
		    // Do we have a melodic minor scale? Then we
        // have to do this differently from all
        // other cases
		    if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)){
                   // This is recalculating notes each time. We need to store the desc
                   // notes if shown to user.
                   Scale descScaleInAscOrder = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                   Scale ascScale = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
                  // We want to play it all in Descending Order... will reverse the DOWN list of melodic minor scale
                  notes.clear();
                  List<Note> descendingNotes = getAdjustedNotes(descScaleInAscOrder.getNotes());
                  // ok we got the DOWN scale in desc order,
                  // root note is present in both lists, so we need to remove one.
                  Collections.reverse(descendingNotes);
                  notes.addAll(descendingNotes);
                  List<Note> ascendingNotes = getAdjustedNotes(ascScale.getNotes());
                  // The bottom root already ends the descending half.
                  ascendingNotes.remove(0);// remove the root note from this list as it was performed already in above list
                  notes.addAll(ascendingNotes);         
        } else {
                List<Note> notesCopy = new ArrayList<Note>();
                for (Note note : notes) {
                    Note newNote = new Note(note.getSoundName(), note.getDurationMS());
                    notesCopy.add(newNote); 
                }
                // The list is reversed in place and then the unreversed copy is appended, so down
                // comes before up.
                Collections.reverse(notes);
                notes.addAll(notesCopy);
                // The root note appears in both list and this would result in awkward
                // playing, so remove the last one
                notes.remove(notesCopy.size());
    }
		} // end if desc-asc

		// One-based so that i == 1 marks the first note for the highlight-first option.
		for (int i = 1; i <= notes.size(); i++) {
			// Flags are checked only between notes; a note already playing finishes both of its
			// sleeps.
			if (isStopDesired || setNextBreak) {
				// Stop immediately by exiting
				setNextBreak = false;
				break;
			}
			Note note = notes.get(i - 1);
			int durationMS = note.getDurationMS();
			// Get note considering chosen position
			note = soundManager.getClosestNoteForScale(choosenFret,
					note.getSoundName(), durationMS);
			// A note with no position near the chosen fret is skipped without sound or delay.
			if (note != null) {
				int[] fretLocation = note.getFretPosition();
				int fret = fretLocation[0];
				int string = fretLocation[1];
				String noteName = note.getSoundName();
				Log.v("learntomaster", "Note noteName:" + noteName + " fret:"
						+ fret + " string:" + string + " duration:"
						+ note.getDurationMS() + "title:" + scale.getTitle()
						+ " scaleName:"+note.getScaleNoteName(scaleTitle));
				// using note not noteName as the note name might have been
				// adjusted to be closest to chosen position
				int[] highlightPosition = getHighlightPosition(fret, string);
				int x = highlightPosition[0];
				int y = highlightPosition[1];
				int width = highlightPosition[2];
				int height = highlightPosition[3];
				final CustomDrawableView customDrawableView = new CustomDrawableView(
						this, x, y, width, height, 
				    note.getScaleNoteName(scale.getTitle()), 4, heightFactor,
						isLeftHanded);
				lastTuneHighlightView = customDrawableView;
				if (isHighlightAllNotesOn
						|| (isHighlightFirstNoteOn && i == 1)) {
					Log.v("learntomaster", "Note to highlight:"
							+ note.getSoundName());
					// Need to add to UI thread as drawing is taking place
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.v("learntomaster", "highlight drawing...");
							fretboardLayout.addView(customDrawableView);
						}
					});
				}
				// Volume is a percentage, turned into 0 to 1.
				soundManager.playSound(note, (float) playAlongVolume / 100,
						true);
				try {
					// The note is highlighted for 80% of its time and the gap after it takes 20%.
					// Speed is a percentage: 500 ms at speed 100 gives 400 + 100 ms, and at speed
					// 50 gives 800 + 200 ms.
					Thread.sleep((long) (((note.getDurationMS() * .8f) * (100f / playAlongSpeed))));
				} catch (InterruptedException e1) {
					// Nothing to do
				}
				if (isHighlightAllNotesOn
						|| (isHighlightFirstNoteOn && i == 1)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.v("learntomaster", "Unhighlight called in thread");
							fretboardLayout.removeView(customDrawableView);
						}
					});
				}

				try {
					Float fDuration = ((note.getDurationMS() * .2f) * (100f / playAlongSpeed));
					long lDuration = fDuration.longValue();
					Log.v("learntomaster", "SOUND FINISHED AFTER playAlongSpeed:"+playAlongSpeed+
					      " fDuration:"+fDuration+" longDuration:"+lDuration);
					Thread.sleep(lDuration);
				} catch (InterruptedException e1) {
					// Nothing to do
				}
			}
		}
	}

	private void selectPosition() {
		AlertDialog ad = new AlertDialog.Builder(this,  R.style.MyAlertDialogStyle)
				.setTitle(getString(R.string.select_position))
				.setSingleChoiceItems(positionValues, positionIdx,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								positionIdx = whichButton;
								dialog.dismiss();
								// Restore immersive mode
								setImmersiveStickyMode();
								// Set title again incase Random Root note most
								// have chaged it
								setHeaderText(scaleTitle);
								scrollToChosenPosition();
							}
						}).create();
		ad.getListView().setFastScrollEnabled(true);
		if (!isFinishing()){
      ad.show();
		}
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
	 * Sound and haptics run on a new thread. Scoring and the highlight happen on the calling
	 * thread, which must be the UI thread because addView is called directly.
	 */
	private void playNoteByUser(final Note note, final float pressureFactor,
			final boolean stopPreviousNote) {
		// Sound is played and fretboard pressure activity shown on seperate thread for
		// minimum latency.
		Thread t = new Thread() {
			public void run() {
				if (note != null) {
					soundManager.playSound(note, pressureFactor,
							stopPreviousNote);
					lastPlayedUserNote = note;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImageView guitarStringImageView = getImageViewFromNote(note);
							scaleWithOpacityView(guitarStringImageView);
							try {
								int hapticEffect = mHapticManager
										.getHapticEffect(note);
								mHapticManager.playHapticEffect(true,
										hapticEffect);
							} catch (Exception e) {
								Log.e("learntomaster",
										"Exception playing haptic: "
												+ e.getMessage());
							}
						}
					});
				}
			}
		};
		t.start();
		// Starts at -1, so the first note played is compared at index 0.
		counterInChallenge++;
		Note notePlayed = note;
		// Entries are written as " name," so they compare equal only with expectedNotes built in
		// the same format.
		actualNotesPlayed.append(" " + notePlayed.getScaleNoteName(scaleTitle) + "," );
		lastPlayedUserNote = notePlayed;

		// Show the user which position they are on
		if (note != null) {
			int[] fretLocation = note.getFretPosition();
			int fret = fretLocation[0];
			int string = fretLocation[1];

			int[] highlightPosition = getHighlightPosition(fret, string);
			int x = highlightPosition[0];
			int y = highlightPosition[1];
			int width = highlightPosition[2];
			int height = highlightPosition[3];
			userPlayedHighlightView = new CustomDrawableView(this, x, y,
					width, height, 
			    note.getScaleNoteName(scaleTitle), 4, heightFactor,
					isLeftHanded);
			// Held in a final local so the timed removal targets this view even after the shared
			// field moves on to a later note.
			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
			fretboardLayout.addView(userPlayedHighlightView);
			Thread unhighlightThread = new Thread() {
				public void run() {
					// Unhighlight position after 3 seconds
					sendUnhighlight(tobeUnhighlightedView, 3000);
				}
			};
			unhighlightThread.start();
		}
		// Checks run in order: a wrong note at this index first, then a complete match, then more
		// notes played than expected. Each case shows the result.
		if (!isResultDialogInView) {
		if (!getNoteFromStringBuffer(expectedNotes, counterInChallenge)
				.equals(getNoteFromStringBuffer(actualNotesPlayed,
						counterInChallenge))) {
			// incorrect note played
			displayResult();
		} else if (expectedNotes.toString().equals(
				actualNotesPlayed.toString())) {
			displayResult();
		} else if (actualNotesPlayed.length() > expectedNotes.length()) {
			// We have played all notes correct but now playing on and on and on
			// and on..
			displayResult();
		}
		}
	}

	/**
	 * @param sbNoteNames
	 *            a comma separated list of notes, e.g. E,
	 * @param idx
	 *            the element to return, 0 to less than al notes in list
	 * @return e.g. E or empty String if idx greater than no of elements
	 */
	private String getNoteFromStringBuffer(StringBuffer sbNoteNames, int idx) {
		String[] noteNames = sbNoteNames.toString().split(",");		
		if (idx >= noteNames.length) {
			return "";
		} else {
			return noteNames[idx];
		}
	}

	/**
	 * Sleeps on the calling thread, so it must not run on the UI thread; only the removal is
	 * posted there.
	 */
	public void sendUnhighlight(
			final CustomDrawableView tobeUnhighlightedView, long timeMS) {
		// An interrupt cuts the wait short but the view is still removed.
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

}

package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most state is static, so it outlives any single instance of this activity.
 */
public class SoloJamActivity extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener, View.OnLongClickListener{

	private static int rootNotesIdx = 0;
	/**
	 * Enharmonic spellings are listed separately, giving 17 choices.
	 */
	private static String[] rootNoteValues = {"C", "C#", "Db", "D", "D#", "Eb", "E", "F", "F#", "Gb", "G", "G#", "Ab",
			"A", "A#", "Bb", "B"};
	private static String rootNote = "C";

	private static String scaleNames[] = null;
	private static int scaleNamesIdx = 0;
	private static int openSaveIdx = 0;
	private static String[] openSaveValues = {"Open Recording", "Save Recording", "Open Music"};

	public static boolean isPlaying = false;
	public static boolean isStopDesired = false;

	public static boolean isClicking = false;
	
	public static int playAlongVolume = 100;
	public static boolean isRecording = false;

	public static boolean disableClickButton = false;	
	public static boolean isLeftHanded = false;
	
	public static boolean isIntervalLabels = false;
	public static boolean isHighlightingOnCorrect = false;
	
	private static int fret_seven = 7;
	private static int fret_twelve = 12;
	
	public static boolean isAFlatScale = false;
	public static String scaleTitle = "C Major";
	
	private static float heightFactor = 0.5f;

	private static SharedPreferences sharedPrefs = null;

	private HapticManager mHapticManager;
	
	  // get handle to the media player
	private static MediaPlayer mediaPlayer = new MediaPlayer();
	
	private SeekBar seekBar;
	private RelativeLayout fretboardLayout;
	private SoundManager soundManager;
	private ScalesManager scalesManager;
	
	private ImageView playStopView;
	private ImageView recordStopView;

	private static Drawable playingOn;
	private static Drawable playingOff;
	private static Drawable recordingOn;
	private static Drawable recordingOff;
	
	private TextView headerTextView;

    private List<Note> recordingNotes = new ArrayList<Note>();//for recording
    private int notesInRecording = 0;
    private long timeMSLastPlayedUserNote = 0;
    private boolean isSongLoadedFromFile = false;
	public Context context = null;
	private static String chosenPathToFile = null;

    
    private static List<String> musicFilePaths = new ArrayList<String>();
    private static List<String> musicFileNames = new ArrayList<String>();
    private static int musicFileNameIdx = 0;
    private static boolean isMp3Loaded = false;
    
    private Note lastPlayedUserNote = null;
    private static CustomDrawableView userPlayedHighlightView = null;
    
    private Set<CustomDrawableView> highlightAllScalesDrawableSet = new HashSet<CustomDrawableView>();

	private int scrollToChosenFret(final List<Note> handPositionNotes, String chosenScaleTitle) {
		int progress;
		int returnFret;
		// Keys from C up to E scroll to fret 7 at progress 50. All other keys scroll to fret 12 at
		// progress 84.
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
			// The left-handed check below mirrors these values.
			progress = 84;
			returnFret = fret_twelve;
		}
		// if left handed mode - opposite of above
		if (isLeftHanded) {
			// Mirror the scroll for left-handed layout. For example, 84 becomes 16, while 50 stays
			// 50.
			progress = 100 - progress;
		}
		final int finalProgress = progress;
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            // Update UI elements here
	        	seekBar.setProgress(finalProgress);
        		// Call the listener directly with fromUser false, so the fretboard scrolls the
        		// same way a user drag would.
        		onProgressChanged(seekBar, finalProgress, false);
	        }
	    });
	    return returnFret;
	}
	
	private void setScaleToHighlight() {
		// Remove the previous scale's views first; otherwise highlights from old scales would pile
		// up.
		unhighlightAllNotesInScale();
		final AlertDialog ad = 
				new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)		    
		    .setTitle(getString(R.string.select_scale_to_highlight))
		    .setSingleChoiceItems(scaleNames, scaleNamesIdx, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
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
		
		ad.getListView().setFastScrollEnabled(true);
		ad.show();
		// The full-width layout is set after show() so it applies to the shown window.
		ad.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
	}

	private void highlightToScale() {
		unhighlightAllNotesInScale();

        scaleTitle = scaleNames[scaleNamesIdx];
        isAFlatScale = Note.isAFlatScale(scaleTitle);

		// this is done in setKey also but need here too
		setHeaderText(scaleTitle);

		highlightAllNotesInScale();
	}
	
	private void highlightAllNotesInScale() {
		// In this mode the scale is not pre-drawn, and only played notes are marked.
		if (isHighlightingOnCorrect) {
			// highlight physically played correct/incorrect notes
		} else {
			// scaleNamesIdx indexes both getScales() and scaleNames, so the two lists must stay in
			// the same order.
			Scale scale = scalesManager.getScales().get(scaleNamesIdx);
			List<Note> notes = scale.getNotes();
            
			Set<String> setNoteOctaveIndifferent = new HashSet<String>();
			// remove octave info to highlight all scale notes in all octaves
			for (Note note : notes) {
				// Strip the octave digits 2 to 6 so one entry covers every octave. For example,
				// "C4" becomes "C" and "Eb3" becomes "Eb". The set keeps one entry per note name.
				String s = note.getScaleNoteName(scaleTitle);
				s = s.replace("2", "");
				s = s.replace("3", "");
				s = s.replace("4", "");
				s = s.replace("5", "");
				s = s.replace("6", "");
				setNoteOctaveIndifferent.add(s);
			}

            Iterator<Map.Entry<Integer, Note>> it = soundManager.getNotes().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Note> pairs = (Map.Entry<Integer, Note>) it.next();

            	Note note = pairs.getValue();
                String scaleNoteName = note.getScaleNoteName(scaleTitle);
        		for (String s : setNoteOctaveIndifferent) {
    				boolean isMatch = false;
    				// A one-letter name is a natural note, so it only matches two-character names
    				// such as "C3" and never "C#3". A two-letter name is a sharp or flat and
    				// matches any name containing it.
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
	        			fretboardLayout.addView(customDrawableView);

	        			// Track every added view so unhighlightAllNotesInScale can remove them.
	        			highlightAllScalesDrawableSet.add(customDrawableView);
    				}        			
        		}
        	}
        }
	}
	
	private void unhighlightAllNotesInScale() {
		Iterator<CustomDrawableView> it = highlightAllScalesDrawableSet.iterator();
	    while (it.hasNext()) {
	        CustomDrawableView customDrawableView = (CustomDrawableView) it.next();
			fretboardLayout.removeView(customDrawableView);
	    }

	    // Clear only after every view has been taken off the layout.
	    highlightAllScalesDrawableSet.clear();
	}
	
	private void showHelp() {
        startActivity(new Intent(this, SoloJamHelpActivity.class));
    }

	private void showOptions() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

	private String getRiffContent(String title) {
		// The XML holds one tune element with a note element per recorded note, each giving its
		// name and duration in ms.
		StringBuffer sb = new StringBuffer(1000);
		String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		sb.append(xmlHeader);
		// escape the title so it cannot break the attribute
		String safeTitle = String.valueOf(title).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
		sb.append("\n<tune title=\"" + safeTitle + "\">");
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
			// A note's duration is only known when the next note is pressed, so each press records
			// the previous note. The first press of a recording has nothing to record yet.
			if (notesInRecording >= 1) {
				// ignore last note selection, instead set duration of last note played
				long durationofLastNote = System.currentTimeMillis() - timeMSLastPlayedUserNote;
				// set duration for last played user note and add that to recording
				lastPlayedUserNote.setDurationMS((int)durationofLastNote);
				// Store a copy rather than the shared note object. That way a later setDurationMS
				// on the same note cannot change a duration already recorded.
				recordingNotes.add(new Note(lastPlayedUserNote.getSoundName(),lastPlayedUserNote.getDurationMS()));
				Log.i("learntomaster","Added lastPlayedUserNote to recordingNotes note:" + 
						lastPlayedUserNote.getSoundName() + " duration:" + lastPlayedUserNote.getDurationMS());
			} else {
				// first note: there is no earlier note to record yet
				Log.i("learntomaster","Not recording the last note on the first note played!");
			}
			// time of note played this note set as last played time
			timeMSLastPlayedUserNote = System.currentTimeMillis();

			// This counts presses, not stored notes: it is always one more than the notes added
			// during the recording.
			notesInRecording++;
		} 
		
		// send sound to be played
		new Thread() {
			public void run() {
				if (note != null) {
			    	soundManager.playSound(note, pressureFactor, stopOldNote); 

			    	lastPlayedUserNote = note;
	            	runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	        	            // Update UI elements here
				            ImageView guitarStringImageView = getImageViewFromNote(note);
			        		
				            scaleWithOpacityView(guitarStringImageView);
				    		
				            try {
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
	       
	        			// 0 means plain highlight. 1 means the note is in the scale and 2 means it
	        			// is not; these are only used when highlighting on correct notes.
	        			int highlightingType = 0;
	        	        if (isHighlightingOnCorrect) {
	        	        	if (isNoteInScale(note)) {
	        	        		highlightingType = 1;
	        	        	} else {
	        	        		highlightingType = 2;
	        	        	}
	        	        }
	        	        CustomDrawableView userPlayedHighlightView;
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

	        			final CustomDrawableView tobeUnhighlightedView = userPlayedHighlightView;
	        			fretboardLayout.addView(userPlayedHighlightView);
	        			
	        			// call subthread to sleep and then remove the highlight
	        	        Thread sendUnhighlight = new Thread() {
	        	            public void run() {
	        	            	// Each played note keeps its highlight for 3000 ms before it is
	        	            	// removed.
	        	            	sendUnhighlight(tobeUnhighlightedView, 3000);
	        	            }
	        	        };
        	        	sendUnhighlight.start();
		}	
	}

    public void sendUnhighlight(final CustomDrawableView _tobeUnhighlightedView, long timeMS) {
        final CustomDrawableView tobeUnhighlightedView = _tobeUnhighlightedView;
	    try {
			// This blocks the calling thread for timeMS, so it must not run on the UI thread. If
			// the thread is interrupted, the highlight is removed early.
			Thread.sleep(timeMS);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
        // Views may only be removed on the UI thread.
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
	

	/**
	 * This posts to the UI thread, so it can be called from background threads.
	 */
	private void setHeaderText(final String text) {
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
 			// Playing and recording exclude each other: each button refuses to act while the other
 			// mode is on.
 			if (isRecording) {
 				Toast.makeText(this, "You are still in recording mode. You need to select stop recording.", Toast.LENGTH_LONG).show();
 		    } else if (isPlaying) {
		    	// The flag stays set unless the media player was the thing playing and has been
		    	// stopped here.
		    	isStopDesired = true;
		    	if (mediaPlayer != null && mediaPlayer.isPlaying()) {
		    		mediaPlayer.stop();
		    		isStopDesired = false;
		    	} 
		    	isPlaying = false;
           		playStopView.setImageDrawable(playingOff);
	    	} else {
	    		isPlaying = true;
           		playStopView.setImageDrawable(playingOn);
				
           		// Playback runs off the UI thread. The mp3 path resets its state in the completion
           		// listener; the tune path resets it once playTune returns.
           		Thread performTune = new Thread() {
				    public void run() {
				    	if (isMp3Loaded) {
	 						playMp3();
	 					} else {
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
				    }
				};
				performTune.start();
 				setHeaderText("Guitar Tutor");
	    	}
 		} else if (v.getId() == R.id.record_stop_view) {
 			if (isPlaying) {
 				Toast.makeText(this, "You are still in playing mode. You need to select stop playing.", Toast.LENGTH_LONG).show();
 			} else {
				isMp3Loaded = false;
	 			isSongLoadedFromFile = false;
				if (!isRecording) {
					isRecording = true;
		            // A new recording always starts from an empty list and a zero note count.
		            recordingNotes = new ArrayList<Note>();
		            notesInRecording = 0;//reset

		            setHeaderText("recording...");
           			recordStopView.setImageDrawable(recordingOn);
				} else {
					isRecording = false;
					// ignore last note selection, instead set duration of last note played
		            long durationofLastNote = System.currentTimeMillis() - timeMSLastPlayedUserNote;
					// Stopping the recording is what gives the final note its duration: the time
					// from its press until stop.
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
   		    	// Clear the last note and its time so the next recording starts with no
   		    	// carried-over note.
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

			isStopDesired= true;
			disableClickButton = true;
			final Intent clickActivityIntent = new Intent(this, ClickActivity.class);
			startActivity(clickActivityIntent);
		}
		// Returning false leaves the event unconsumed, so the click can still follow.
		// disableClickButton is already set by then, so onClick will not toggle the click again.
		return false;
	}
	private void setKey() {
		final AlertDialog ad = 
				new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
		    .setTitle("Select Root Note")
		    .setSingleChoiceItems(rootNoteValues, rootNotesIdx, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            rootNotesIdx = whichButton;
		            dialog.dismiss();
		    		// to do this after alert box disappears
		    		setImmersiveStickyMode();

		    		rootNote = rootNoteValues[rootNotesIdx];

		    		// The scales must be rebuilt for the new root before the names are read.
		    		// highlightToScale then indexes the new names with the current scaleNamesIdx.
		    		scalesManager.initScales(rootNote, false);
		    		scaleNames = scalesManager.getScalesNamesArray();
		    		// update scaleTitle label and highlighting here too
		    		highlightToScale();

		            // save the chosen root note
		            SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		            prefsEditor.putString("Key_Root_Note", rootNote);
		            // commit writes synchronously, so the root note is saved before the handler
		            // returns.
		            prefsEditor.commit();
		        }
		    })
		    .create();
		ad.getListView().setFastScrollEnabled(true);
		ad.show();
	}

	// called from OpenSave dialog	
	private void openMusic() {
		// The file lists are static and are scanned only while the path list is empty. Later calls
		// reuse the first scan.
		if (musicFilePaths.size() == 0) {
			musicFilePaths.clear();
			musicFileNames.clear();

			scanSdcard();
	        
	        // Only the names are sorted, for display. The path is found afterwards by a substring
	        // match on the chosen name, not by index.
	        Collections.sort(musicFileNames);
		}
        
		if (musicFilePaths.size() == 0) {
			Toast.makeText(context, "Could not find any music files in the external memory", Toast.LENGTH_LONG).show();
		} else {
			final AlertDialog ad = 
					new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
			    .setTitle("Select Background Music")
			    .setSingleChoiceItems(musicFileNames.toArray(new String[musicFileNames.size()]), musicFileNameIdx, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int whichButton) {
			        	isMp3Loaded = true;
			        	musicFileNameIdx = whichButton;
			            
			            String selectedMusicFileName = musicFileNames.get(whichButton);
			            // Stays empty if no path contains the selected name.
			            chosenPathToFile = "";
	        	        for (String filePathName : musicFilePaths) {
	        	            if (filePathName.contains(selectedMusicFileName)) {
	        	            	chosenPathToFile = filePathName;
	        	            	break;
	        	            }
	        	        }
			            dialog.dismiss();
			    		// to do this after alert box disappears
			    		setImmersiveStickyMode();
			    		
			    		playMp3();
			    		unhighlightAllNotesInScale();
			        	String fileName = selectedMusicFileName;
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
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}

			// Each call gets a fresh player; any running playback is stopped first.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(chosenPathToFile);

			// The volume setting runs from 0 to 100 and is scaled to the player's 0.0 to 1.0
			// range. For example, 75 becomes 0.75.
			mediaPlayer.setVolume(playAlongVolume*1.0f/100, playAlongVolume*1.0f/100);
			
			// prepare blocks until the file is ready. Any failure is logged and leaves isPlaying
			// unchanged.
			mediaPlayer.prepare();
		    mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.v("learntomaster","onCompletion listener for mediaPlayer called");
					isStopDesired = false;
					isPlaying=false;
               		playStopView.setImageDrawable(playingOff);
				}
			});
			
			isPlaying=true;
       		playStopView.setImageDrawable(playingOn);
		} catch (Exception e) {
			Log.e("learntomaster","Exception openingMusic:" + e.getMessage());
		}
	}
	private void getListOfAllMp3FilesPaths(File dir) {
		// listFiles returns null for unreadable or non-directory paths, and in that case nothing
		// is added.
		File listAllFiles[] = dir.listFiles();
         
        if(listAllFiles != null && listAllFiles.length > 0) 
        {
            for(int i = 0; i < listAllFiles.length; i++) 
            {
           		String fileName = listAllFiles[i].getName();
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
                // The search is recursive. A directory whose name ends in a music extension is
                // searched, not listed.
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
		// Restrict the query to audio marked as music.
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
		        cursor.moveToFirst();

		        while (!cursor.isAfterLast()) {
		            // Column indexes follow the projection order: 0 title, 1 artist, 2 data path,
		            // 3 display name, 4 duration.
		            String title = cursor.getString(0);
		            musicFileNames.add(title);

		            String artist = cursor.getString(1);

		            String path = cursor.getString(2);
		            musicFilePaths.add(path);
		            
		            String name = cursor.getString(3);
		            String duration = cursor.getString(4);
		           
		            cursor.moveToNext();
		        }
		    }
		} catch (Exception ex) {
		} finally {
			// Exceptions are swallowed, which can leave partly filled lists. The cursor is always
			// closed.
			if (cursor != null) cursor.close();
		}
	}

	private void openSaveTune() {
		// Clearing this makes the play button replay a recorded tune rather than music.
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
		            // Dispatch is by label text, so these strings must match the entries in
		            // openSaveValues.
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

}

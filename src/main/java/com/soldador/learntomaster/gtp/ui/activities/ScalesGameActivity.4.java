package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    private TextView headerTextView;
    private static String[] scaleNames = null;

    private static String rootNote = "C";
    private static String[] rootNoteValues = {"Random (C,F,G)","Random (C,F,G,D,A,E)","Random (ALL)","My Random Root Notes","C","C#","Db","D","D#","Eb","E","F","F#","Gb","G","G#","Ab","A","A#","Bb","B"};
    private static String[] rootNoteRandomPoolAll = {"C","C#","Db","D","D#","Eb","E","F","F#","Gb","G","G#","Ab","A","A#","Bb","B"};
    private boolean[] userDefinedRootNoteFlags;


    String[] allScaleNamesArray;
    private boolean[] userDefinedScaleFlags;

    private static int positionIdx = 0;
    private static String[] positionValues;

    private static List<Scale> scales = null;
    private static boolean hasResultDisplayed = true;
    private static boolean isAgainWanted = false;

    public static boolean isSlideBetweenStrings = true;

    // Fretboard image scroller
    private RelativeLayout fretboardLayout;

    private SoundManager soundManager;
    private ScalesManager scalesManager;

    private static CustomDrawableView userPlayedHighlightView;

 private static int scaleNamesIdx = 0;
 public static String scaleTitle = "C Major";

 //random root note pools:
 private static String calculatedRootNote = "C";
 private static int rootNotesIdx = 0;

 private static SharedPreferences sharedPrefs = null;


 @Override
 public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
     int max = seekBar.getMax();


     // If max is 0, the ratio is NaN, and the later int cast turns the scroll into 0.
     float progressRatio = ((float) progress * 1.0f) / ((float) max);

     int fretboardLayoutWidth = fretboardLayout.getWidth();

     DisplayMetrics dm = this.resources.getDisplayMetrics();
     int screenWidth = dm.widthPixels;

     // Scrolls so that progress 0 shows the left edge and the maximum shows the right edge. For
     // example, a 3000 px layout on a 1000 px screen at half progress scrolls to 1000. If the
     // layout is narrower than the screen, the offset is negative.
     float scrollToX = progressRatio * ((float) (fretboardLayoutWidth - screenWidth));

     fretboardLayout.scrollTo((int) scrollToX, 0);
 }

 private void setHeaderText(final String text) {
     ScalesGameActivity.this.runOnUiThread(new Runnable() {
         public void run() {
             // Each position string must have at least three space-separated tokens, and the third
             // is shown as the fret.
             String strFret = positionValues[positionIdx].split(" ")[2];
             String headerText = text + " fret " + strFret;
             headerTextView.setText(headerText);
         }
     });
 }

 @Override
 public void onStartTrackingTouch(SeekBar seekBar) {
 }

 @Override
 public void onStopTrackingTouch(SeekBar seekBar) {
 }

 public Resources resources = null;

 private Note lastPlayedUserNote = null;
 private long mLastTouchTime = 0;

 private boolean wasMultitouchOnSameString = false;
 private boolean wasAMultitouchAndSecondPointerUp = false;

 // Lets the user pick the pool of root notes used for random root notes, then reloads the scales.
    private void designMyRandomRootNoteGroup(){

        //display dialog with checkbox:
        AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Root Notes")
                .setMultiChoiceItems(rootNoteRandomPoolAll,userDefinedRootNoteFlags,new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int whichCheckBox, boolean isChecked) {
                        userDefinedRootNoteFlags[whichCheckBox] = isChecked;

                    }
                }).setNegativeButton("None", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        for(int i=0; i<userDefinedRootNoteFlags.length; i++){
                            userDefinedRootNoteFlags[i] = false;
                        }
                        // Reopening the dialog makes the checkboxes show the flags just cleared.
                        designMyRandomRootNoteGroup();
                    }

                }).setNeutralButton("ALL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        for(int i=0; i<userDefinedRootNoteFlags.length; i++){
                            userDefinedRootNoteFlags[i] = true;
                        }

                        // Reopening the dialog makes the checkboxes show the flags just set.
                        designMyRandomRootNoteGroup();
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                                 boolean noneSelected = true;
                                 for(int i=0; i<userDefinedRootNoteFlags.length; i++){
                                     if(userDefinedRootNoteFlags[i]){
                                         noneSelected = false;
                                     break;
                                     }
                                 }
                                if(noneSelected){
                                userDefinedRootNoteFlags[0] = true; //check C by default.
                                // These indices depend on the order of rootNoteRandomPoolAll: 0 is
                                // "C" and 10 is "G". Reordering that array changes which notes
                                // become the fallback.
                                userDefinedRootNoteFlags[10] = true; //check G by default.
                                 }

                        // save userDefinedRootNoteFlags to SharedPrefs
                                    Log.v("learntomaster", "userDefinedRootNoteFlags length:" + userDefinedRootNoteFlags.length);
                                SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                        // The length is saved with the flags so a reader knows how many
                        // "userDefinedRootNoteFlags"+i keys exist.
                        prefsEditor.putInt("userDefinedRootNoteFlags_length",userDefinedRootNoteFlags.length);
                                for(int i=0; i<userDefinedRootNoteFlags.length; i++){
                        prefsEditor.putBoolean("userDefinedRootNoteFlags"+i, userDefinedRootNoteFlags[i]);
                                }
                        prefsEditor.commit();



                        // Calculate the new root note
                                createCalculatedRootNote();


                                // If rootNote is not one of the listed values, rootNotesIdx keeps
                                // its previous value.
                                if(Arrays.asList(rootNoteValues).contains(rootNote)){
                        rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
                                }

                        // Reload the scales for the new root note
                                userDefinedScaleFlags = new boolean[34];

                                List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
                                allScaleNamesArray =  scalesManager.getScalesNames(localScales);

                                // The 34 scale flags are read from "userDefinedScaleFlags"+i, and
                                // any key that is missing counts as unchecked.
                                for(int i = 0; i<34; i++){
                                boolean currentScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags"+i,false);
                                    userDefinedScaleFlags[i] = currentScaleFlag;
                                }


                        setUpScales();


                        // This must run after setUpScales so that scaleNames matches the new root
                        // note. scaleNamesIdx is not reset, so it must still fall inside the new
                        // list.
                        scaleTitle = scaleNames[scaleNamesIdx];
                        setHeaderText(scaleTitle);

                        positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));

                        // The new position list may be shorter than the old one, so the position
                        // goes back to the first entry before scrolling.
                        positionIdx = 0;

                        scrollToChosenPosition();
                        hasResultDisplayed = true;
                        isAgainWanted = false;

                        bringInDefaultPrefs();

                        dialog.dismiss();

                        setImmersiveStickyMode();

                        return;





                    }
                }).create();
        // The dialog is not shown for an activity that is already finishing.
        if (isFinishing()) {
            // Do not need to display the dialog since the application/activity become background
        } else {
            ad.show();
        }
    }






    private List<Note> getAdjustedNotes(List<Note> selectedNotes) {
        /*
            Shifts the octave number of every selected note so that the first note
            lands in the octave of the chosen position's start note.
        */

        String selectedPosition = positionValues[positionIdx];
        // Positions are split on spaces: token 0 is the start note and token 2 is the fret, so at
        // least five tokens are expected.
        String[] components = selectedPosition.split(" ");

        String startNote = components[0];
        String strFret = components[2];
        String s = components[4];

        Integer.parseInt(strFret);
        Integer positionToScaleDifference = 0;

        boolean isFirstTime = true;

        List<Note> adjustedNotes = new ArrayList<Note>();

        for (Note selectedNote : selectedNotes) {
            if (isFirstTime) {
                // The octave is taken as the last character of the name, so only single-digit
                // octaves work.
                String numberPartPosition = startNote.substring(startNote.length() - 1, startNote.length());

                String soundNameFromSelectedScale = selectedNote.getSoundName();
                String numberPartSelectedScale = soundNameFromSelectedScale.substring(
                        soundNameFromSelectedScale.length() - 1,soundNameFromSelectedScale.length());

                // The first selected note sets the shift for all notes. For example, start note
                // "E2" and first note "G3" give 1, so "C4" becomes "C3". An empty list returns an
                // empty list.
                positionToScaleDifference = Integer.parseInt(numberPartSelectedScale) - Integer.parseInt(numberPartPosition);

                isFirstTime = false;
            }

            // Adjust other notes
            String soundNameFromSelectedScale = selectedNote.getSoundName();
            String numberPartSelectedScale = soundNameFromSelectedScale.substring(
                    soundNameFromSelectedScale.length() - 1,soundNameFromSelectedScale.length());
            Integer newNumberPart = Integer.parseInt(numberPartSelectedScale) - positionToScaleDifference;
            String newNumberPartString = "" + newNumberPart;

            soundNameFromSelectedScale = soundNameFromSelectedScale.substring(0, soundNameFromSelectedScale.length() - 1);
            soundNameFromSelectedScale = soundNameFromSelectedScale + newNumberPartString;

            // Every adjusted note gets the same value, 400.
            Note noteAtPosition = new Note(soundNameFromSelectedScale, 400);

            adjustedNotes.add(noteAtPosition);
        }


        return adjustedNotes;
    }



    @Override
     public boolean onTouch(View v, MotionEvent event) {


        // Get info about the event.
        int pointerIdx = event.getActionIndex();
        int ptrId = event.getPointerId(pointerIdx);
        int action = event.getActionMasked();
        float pressureFactor = 1.0f;

        Note note;

        if (v instanceof ImageView) {
            if (action == MotionEvent.ACTION_DOWN) {

                // Each new first touch replaces the previous highlight.
                if (userPlayedHighlightView != null) {
                    fretboardLayout.removeView(userPlayedHighlightView);
                }

                // getNote receives the touch coordinates multiplied by the display density. For
                // example, x = 100 at density 2 becomes 200.
                float x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getX(), resources.getDisplayMetrics());
                float y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, event.getY(), resources.getDisplayMetrics());

                note = getNote(x,y);

                if (note == null) {
                    return false;
                }

                // Filter incorrect moves
                if (wasAMultitouchAndSecondPointerUp && lastPlayedUserNote == note) {
                    wasAMultitouchAndSecondPointerUp = false;
                    return false;
                }

                playNoteByUser(note, pressureFactor, true);
                // lastPlayedUserNote is set only here. Later moves and second-finger notes are
                // compared with this first-touch note.
                lastPlayedUserNote = note;

            } else if (action == MotionEvent.ACTION_UP) {

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Prevent from overloading the system
                long time = System.currentTimeMillis();

                // Move events arriving within 16 ms of the previous one sleep 16 ms on the UI
                // thread. This caps move handling at roughly one event per frame.
                if ((event.getAction() == MotionEvent.ACTION_MOVE) && ((time - mLastTouchTime) < 16)) {
                    try {
                        Thread.sleep(16);
                    } catch (InterruptedException e) {}
                }

                mLastTouchTime = time;

                // Get info about the event.
                float x = event.getX();
                float y = event.getY();

                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());

                note = getNote(x,y);

                boolean isAGoodNote = true;

                if (note == null) {
                    isAGoodNote = false;
                } else {
                    // Filter notes by several conditions
                    if (note.getSoundName().equals(lastPlayedUserNote.getSoundName())) {
                        // Move on the same fret on the same string
                        isAGoodNote = false;
                    } else if (!isOnSameString(note)) {
                        // Moved to another string
                        if (isSlideBetweenStrings) {
                            isAGoodNote = true;
                        } else {
                            isAGoodNote = false;
                        }
                    } else if (wasMultitouchOnSameString) {
                        isAGoodNote = false;
                    }
                }

                if (isAGoodNote) {
                    playNoteByUser(note, 1.0f, true);
                }

            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {

                // After touching with 1 finger, touching with 2nd finger should
                // 1. be ignored if this is the same string at a lower or equal fret
                // 2. be played otherwise

                // Ignore pointer ids that are out of range as indices
                if (ptrId >= event.getPointerCount()) {
                    return true;
                }

                // Get info about the event. The pointerIdx variable in this case does not correspond the ptrId
                float x = event.getX(ptrId);
                float y = event.getY(ptrId);

                x = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, resources.getDisplayMetrics());
                y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, resources.getDisplayMetrics());

                note = getNote(x, y);

                if (note == null) {
                    return false;
                } else {

                    // Filter notes by several conditions
                    if (isOnSameStringAndLowerFret(note)) {
                        return false;
                    }

                    // This flag suppresses same-string move notes until a pointer is lifted.
                    if (isOnSameString(note)) {
                        // This is possible if several fingers touched the same string
                        wasMultitouchOnSameString = true;
                    }

                    playNoteByUser(note,pressureFactor,true);
                }


                wasAMultitouchAndSecondPointerUp = false;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                // Lifting a finger arms the repeat filter for the next first touch and clears the
                // same-string restriction.
                wasAMultitouchAndSecondPointerUp = true;
                wasMultitouchOnSameString = false;
            }
        }

        return true;
    }

    /**
     * Index 0 of the fret position is the fret and index 1 is the string. The method returns false
     * when no note has been played yet.
     */
    private boolean isOnSameString(Note note) {
        int[] fretPosition = note.getFretPosition();
        int string = fretPosition[1];

        if (lastPlayedUserNote != null) {
            int[] lastPlayedNoteFretPosition = lastPlayedUserNote.getFretPosition();
            int lastNoteString = lastPlayedNoteFretPosition[1];

            return lastNoteString == string;
        }

        return false;
    }

    private boolean isOnSameStringAndLowerFret(Note note) {
        int[] fretPosition = note.getFretPosition();
        int string = fretPosition[1];
        int fret = fretPosition[0];

        if (lastPlayedUserNote != null) {
            int[] lastPlayedNoteFretPosition = lastPlayedUserNote.getFretPosition();
            int lastNoteString = lastPlayedNoteFretPosition[1];
            int lastNoteFret = lastPlayedNoteFretPosition[0];

            return (lastNoteString == string) && (fret <= lastNoteFret);
        }

        return false;
    }

}

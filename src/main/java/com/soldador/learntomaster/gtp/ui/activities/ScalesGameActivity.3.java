package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Scales challenge: picks a scale and direction, records the notes played and compares them on
 * Confirm.
 */
public class ScalesGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener {

    /**
     * Filled with one " name," entry per expected note in playGame. It is compared against
     * actualNotesPlayed in displayResult.
     */
    private StringBuffer expectedNotes = new StringBuffer();
    private StringBuffer actualNotesPlayed = new StringBuffer();
    /**
     * Game state is static, so it is shared by every instance of this activity in the process.
     */
    private static int scaleNamesIdx = 0;
    private static int scaleDirectionIdx = 0;
    private static String[] scaleDirectionValues = new String[]{"ASCENDING", "DESCENDING",
            "ASCENDING - DESCENDING", "DESCENDING - ASCENDING", "Random"};
    // the user setting i.e. ASCENDING - DESCENDING or Random.
    private static String scaleDirectionSetting = "ASCENDING";
    // the direction after any necessary calculation if, for example, the setting was random
    private static String calculatedScaleDirection = "ASCENDING";
    // the directions to pick from when the setting is Random
    private static String[] scaleDirectionRandomPool = new String[]{"ASCENDING", "DESCENDING",
            "ASCENDING - DESCENDING", "DESCENDING - ASCENDING"};
    private static int rootNotesIdx = 0;
    private static String rootNote = "C";
    private static String[] rootNoteValues = new String[]{
            "Random (C,F,G)",
            "Random (C,F,G,D,A,E)",
            "Random (ALL)",
            "My Random Root Notes",
            "C",
            "C#",
            "Db",
            "D",
            "D#",
            "Eb",
            "E",
            "F",
            "F#",
            "Gb",
            "G",
            "G#",
            "Ab",
            "A",
            "A#",
            "Bb",
            "B"
    };
    private static String calculatedRootNote = "C";

    private static int levelIdx = 0;
    private static String[] levelArray = new String[]{
            "Beginner", "Easy", "Medium", "Rare", "Modes", "Everything", "My Focus Group"};

    private static int positionIdx = 0;
    private static Scale scale = null;
    private static List<Scale> scales = null;
    private static boolean hasResultDisplayed = true;
    public static boolean isPlaying = false;
    public static boolean isStopDesired = false;
    private static int counterInChallenge = -1;
    public static boolean isHighlightFirstNoteOn = false;
    private static boolean isAgainWanted = false;

    private static int totalNumberOfConfirms = 0;
    private static int numberCorrect = 0;
    public static boolean isLeftHanded = false;
    public static boolean isAFlatScale = false;
    public static String scaleTitle = "C Major";

    private static float heightFactor = 0.5f;
    private static SharedPreferences sharedPrefs = null;

    private RelativeLayout fretboardLayout;
    private CustomDrawableView highlightedFirstNoteView;
    private boolean hasWarningAlreadyShown = false;
    String[] allScaleNamesArray;
    private boolean[] userDefinedScaleFlags;

    private ScalesManager scalesManager;
    private Random random;

    private SoundManager soundManager;
    private static String[] positionValues;
    private static String[] scaleNames;



    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_arrow_view){
            onBackPressed();
        } else if (v.getId() == R.id.play_game_button) {
            // While a game runs, Play only raises isStopDesired and does not start another game.
            if (isPlaying) {
                isStopDesired = true;
            } else {
                playGame();
            }
        } else if (v.getId() == R.id.check_button) {
            displayResult();
        } else if (v.getId() == R.id.fret_range_button) {
            selectLevel();
        } else if (v.getId() == R.id.choose_key_button) {
            setRootNote();
        } else if (v.getId() == R.id.scale_direction_button) {
            setScaleDirection();
        } else if (v.getId() == R.id.position_button) {
            selectPosition();
        }
    }

    /**
     * ####################################################################################################
     *                                                Core Methods
     * ####################################################################################################
     */
    private void playGame() {
        // Fresh buffers on every Play, so a retry also restarts recording.
        expectedNotes = new StringBuffer();
        actualNotesPlayed = new StringBuffer();
        counterInChallenge = -1;
        // A retry reuses scale, direction and positionValues. A new challenge is only picked after
        // a result has been shown.
        if (hasResultDisplayed && !isAgainWanted) { // keep the current scale when the same challenge is retried
            createCalculatedRootNote();
            scales = scalesManager.getScales(levelIdx, calculatedRootNote);
            // nextInt throws for a bound of 0, so getScales must return at least one scale.
            int randomInt = random.nextInt(scales.size());
            scale = scales.get(randomInt);
            scaleTitle = scale.getTitle();

            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC) &&
                    scaleDirectionSetting.startsWith("DESCENDING")) {
                // The descending melodic minor form replaces the scale when the direction starts
                // downward.
                scale = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
            }

            positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));
            // With "Random" set, a fresh direction is drawn for every new challenge.
            calculateScaleDirection();
            isAFlatScale = Note.isAFlatScale(scale.getTitle());
            hasResultDisplayed = false;
        }
        // The new list holds the same Note objects, so reversing or extending it leaves the
        // adjusted list's order untouched.
        List<Note> oldNotes = scale.getNotes();
        List<Note> adjustedNotes = getAdjustedNotes(oldNotes);

        List<Note> notes = new ArrayList<Note>();
        for (Note oldNote : adjustedNotes) {
            Note note = oldNote;
            notes.add(note);
        }
        scaleTitle = scale.getTitle();
        setHeaderText(scaleTitle);

        // play in the correct direction
        if ("DESCENDING".equals(calculatedScaleDirection)) {
            Collections.reverse(notes);
        } else if ("ASCENDING - DESCENDING".equals(calculatedScaleDirection)) {
            // if necessary, refetch the scale
            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
                Scale descScaleInAscOrder = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                Scale ascScale = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
                notes.clear();
                notes = getAdjustedNotes(ascScale.getNotes());
                List<Note> descendingNotes = getAdjustedNotes(descScaleInAscOrder.getNotes());
                // don't include the duplicate notes
                descendingNotes.remove(descendingNotes.size() - 1);
                Collections.reverse(descendingNotes);
                notes.addAll(descendingNotes);
            } else {
                // we need to clone the notes
                List<Note> notesCopy = new ArrayList<Note>();
                for (Note note : notes) {
                    // Copies carry only the sound name and duration.
                    Note newNote = new Note(note.getSoundName(), note.getDurationMS());
                    notesCopy.add(newNote);
                }
                Collections.reverse(notesCopy);
                notes.addAll(notesCopy);
                // don't include the top note twice
                notes.remove(notesCopy.size());
            }
        } else if ("DESCENDING - ASCENDING".equals(calculatedScaleDirection)) {
            // if necessary, refetch the scale
            if (scaleTitle.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) {
                Scale descScaleInAscOrder = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
                Scale ascScale = scalesManager.getScale(rootNote, ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
                notes.clear();
                List<Note> descendingNotes = getAdjustedNotes(descScaleInAscOrder.getNotes());
                Collections.reverse(descendingNotes);
                notes.addAll(descendingNotes);
                List<Note> ascendingNotes = getAdjustedNotes(ascScale.getNotes());
                // don't include the first note as it is a duplicate
                ascendingNotes.remove(0);
                notes.addAll(ascendingNotes);
            } else {
                // we need to clone the notes:
                List<Note> notesCopy = new ArrayList<Note>();
                for (Note note : notes) {
                    Note newNote = new Note(note.getSoundName(), note.getDurationMS());
                    notesCopy.add(newNote);
                }
                Collections.reverse(notes);
                notes.addAll(notesCopy);
                // don't include the first note as it is a duplicate
                notes.remove(notesCopy.size());
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToChosenPosition();
            }
        });

        // Note names are spelled using scaleTitle. For example, three notes give " C, D, E," here
        // and " C, D, E" after displayResult trims the comma.
        for (int i = 0; i < notes.size(); i++) {
            Note note = notes.get(i);
            expectedNotes.append(" " + note.getScaleNoteName(scaleTitle) + ",");
        }


        // the alert dialog to remind to press 'Confirm'
        if (!isAgainWanted) {
            View messageView = View.inflate(this, R.layout.challenge_dialog, null);
            LinearLayout dialogLayout = (LinearLayout) messageView.findViewById(R.id.dialog_layout);
            TextView view = (TextView) messageView.findViewById(R.id.title);
            TextView messageTextView = (TextView) messageView.findViewById(R.id.message);
            dialogLayout.setBackgroundColor(-26368);
            messageTextView.setText("Play " + scale.getTitle() + " " + calculatedScaleDirection + " and then select 'Confirm'(\u2714)\n");
            final AlertDialog messageDialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Play " + scale.getTitle() + " " + calculatedScaleDirection)
                    .setView(messageView).create();

            messageDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    messageDialog.dismiss();
                    setImmersiveStickyMode();
                }
            });

            // Showing a dialog on a finishing activity can fail with a bad window token.
            if (!(this.isFinishing()))
            {messageDialog.show();}

        } // end if (!isAgainWanted)


        if (isHighlightFirstNoteOn) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the previous challenge's highlight, which must happen before
                    // highlightedFirstNoteView is reassigned below.
                    fretboardLayout.removeView(highlightedFirstNoteView);
                }
            });
            Note note = notes.get(0);
            // positionValues must already be set for this challenge and positionIdx must be within
            // it.
            String selectedPosition = positionValues[positionIdx];
            // The third space-separated word of the position label must parse as an integer. For
            // example, a label whose third word is 7 gives fret 7; anything else throws.
            int choosenFret = Integer.parseInt(selectedPosition.split(" ")[2]);
            int durationMS = note.getDurationMS();
            note = soundManager.getClosestNoteForScale(choosenFret, note.getSoundName(), durationMS);
            // Index 0 is the fret and index 1 is the string.
            int[] fretLocation = note.getFretPosition();
            int fret = fretLocation[0];
            int string = fretLocation[1];
            int[] highlightPosition = getHighlightPosition(fret, string);
            int x = highlightPosition[0];
            int y = highlightPosition[1];
            int width = highlightPosition[2];
            int height = highlightPosition[3];
            highlightedFirstNoteView = new CustomDrawableView(this, x, y,
                    width, height, note.getScaleNoteName(scale.getTitle()), 4, heightFactor, isLeftHanded);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fretboardLayout.addView(highlightedFirstNoteView);
                }
            });

        }
    }

    private void displayResult() {
        // Each appended note is at least 3 characters (" X,"), so a length of 2 or less means
        // playGame has not filled the buffer.
        if (expectedNotes == null || expectedNotes.length() <= 2) {
            if (!hasWarningAlreadyShown) {
                Toast.makeText(this,
                        "You need to press 'Play Game' first",
                        Toast.LENGTH_LONG).show();
                hasWarningAlreadyShown = true;
            }
        } else {
            // Together with hasResultDisplayed below, this makes the next Play pick a new
            // challenge.
            isAgainWanted = false;
            isPlaying = false;

            // Both buffers end in ',' and are compared by exact string equality. The played notes
            // must therefore be recorded in the same " name," form and order.
            if (expectedNotes.length() > 1) { // remove the last ','
                expectedNotes.delete(expectedNotes.length() - 1, expectedNotes.length());
            }
            if (actualNotesPlayed.length() > 1) { // remove the last ','
                actualNotesPlayed.delete(actualNotesPlayed.length() - 1, actualNotesPlayed.length());
            }
            // Counted on every confirm, right or wrong.
            ++totalNumberOfConfirms;
            AlertDialog dialog;
            if (expectedNotes.toString().equals(actualNotesPlayed.toString()) && !(this.isFinishing())) {
                numberCorrect++;
                dialog = createResultDialog(true);
                if (!(this.isFinishing()))
                {dialog.show();
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);}
            } else {
                dialog = createResultDialog(false);
                if (!(this.isFinishing()))
                {dialog.show();
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);}
            }
            hasResultDisplayed = true;
        }
    }

    private void setRootNote() {

        final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Root Note")
                .setSingleChoiceItems(rootNoteValues, rootNotesIdx, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {

                        // writeScore runs before the settings change, so it sees the old root
                        // note.
                        if (whichButton != rootNotesIdx){
                            writeScore();
                        }
                            rootNotesIdx = whichButton;
                            rootNote = rootNoteValues[rootNotesIdx];

                            dialog.dismiss();
                            setImmersiveStickyMode();
                            // if a 'my' themed option was chosen
                            if (rootNote.equals("My Random Root Notes")) {
                                designMyRandomRootNoteGroup();
                                // else, if not a 'my' option was chosen
                            } else {
                                createCalculatedRootNote();
                                // need to set the radio selection back to the original value,
                                // which will only work if one of the following was chosen, and not 'my'
                                if (Arrays.asList(rootNoteValues).contains(rootNote)) {
                                    rootNotesIdx = Arrays.asList(rootNoteValues).indexOf(rootNote);
                                }
                                // so we know which scales we're working with
                                userDefinedScaleFlags = new boolean[34];
                                // Level index 5 is "Everything", so this lists every scale name
                                // for the focus-group picker.
                                List<Scale> localScales = scalesManager.getScales(5, calculatedRootNote);
                                allScaleNamesArray = scalesManager.getScalesNames(localScales);
                                for (int i = 0; i < 34; i++) {
                                    boolean currentScaleFlag = sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false);
                                    userDefinedScaleFlags[i] = currentScaleFlag;
                                }
                                // we have the scale flags
                                setUpScales();

                                // setUpScales must leave scaleNamesIdx valid for the rebuilt
                                // scaleNames.
                                scaleTitle = scaleNames[scaleNamesIdx];
                                setHeaderText(scaleTitle);
                                positionValues = soundManager.getPositions(scales.get(scaleNamesIdx));
                                // The new root has a new position list, so the old index may not
                                // apply.
                                positionIdx = 0;
                                scrollToChosenPosition();

                                // Forces the next Play to pick a new challenge with the new root.
                                hasResultDisplayed = true;
                                isAgainWanted = false;


                            }

                        }

                })
                .create();
        ad.getListView().setFastScrollEnabled(true);

        if (!(this.isFinishing()))
        {ad.show();
        };
    }

    private void selectLevel() {
        // Set as soon as the dialog opens, even if no level is then chosen. The next Play picks a
        // new challenge.
        hasResultDisplayed = true;
        final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Level")
                .setSingleChoiceItems(levelArray, levelIdx, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {

                        // The focus group can be redesigned, so reselecting it also ends the
                        // current run.
                        if (
                                whichButton != levelIdx
                                        || whichButton == (levelArray.length - 1) // = "My Focus Group"
                                ){
                            writeScore();
                        }

                        levelIdx = whichButton;
                        dialog.dismiss();

                        setImmersiveStickyMode();
                        // if "My Focus Group" was chosen
                        if (levelIdx == 6) {
                            designMyFocusGroup();
                        }
                        // show() returns at once, so this runs with the flags as they stood before
                        // the picker opened. Edited flags only take effect through the picker's OK
                        // handler.
                        setUpScales();
                        // The scale list was rebuilt, so the old index may be out of range.
                        scaleNamesIdx = 0;
                        // save the Level choice
                        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                        // Persisted as "Scale_Level".
                        prefsEditor.putInt("Scale_Level", levelIdx);
                        prefsEditor.commit();
                    }

                })
                .create();
        ad.getListView().setFastScrollEnabled(true);

        if (!(this.isFinishing()))
        {ad.show();
        };
    }

    private void setScaleDirection() {

        final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Scale Direction")
                .setSingleChoiceItems(scaleDirectionValues, scaleDirectionIdx, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {
                        scaleDirectionIdx = whichButton;
                            scaleDirectionSetting = scaleDirectionValues[scaleDirectionIdx];
                            // A "Random" setting is resolved here and resolved again at the next
                            // new challenge.
                            calculateScaleDirection();
                            isAgainWanted = false;
                            hasResultDisplayed = true;
                            dialog.dismiss();
                            setImmersiveStickyMode();

                    }

                })
                .create();
        ad.getListView().setFastScrollEnabled(true);

        if (!(this.isFinishing()))
        {ad.show();
        };
    }

    /**
     * Resolves "Random" to one of the four concrete directions. Only the resolved value is
     * persisted, so "Key_Scale_Direction" never holds "Random".
     */
    private void calculateScaleDirection() {
        if (scaleDirectionSetting.equals("Random")) {
            int randomScaleDirection = random.nextInt(scaleDirectionRandomPool.length);
            calculatedScaleDirection = scaleDirectionRandomPool[randomScaleDirection];
        } else {
            calculatedScaleDirection = scaleDirectionSetting;
        }
        // save the setting
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("Key_Scale_Direction", calculatedScaleDirection);
        editor.commit();
    }

    /**
     * AlertDialog buttons dismiss the dialog on click, so "None" and "ALL" reopen it to show the
     * changed checkboxes.
     */
    private void designMyFocusGroup() {
        final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Select Scales")
                .setMultiChoiceItems(allScaleNamesArray, userDefinedScaleFlags,
                        new DialogInterface.OnMultiChoiceClickListener() {

                            public void onClick(DialogInterface dialog, int whichCheckBox, boolean isChecked) {
                                    userDefinedScaleFlags[whichCheckBox] = isChecked;
                            }
                        })
                .setNegativeButton("None", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                            userDefinedScaleFlags[i] = false;
                        }
                        designMyFocusGroup();
                    }
                })
                .setNeutralButton("ALL", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                            userDefinedScaleFlags[i] = true;
                        }
                        designMyFocusGroup();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int whichButton) {
                        // fall back to the first two scales when none is selected
                        boolean noneSelected = true;
                        for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                            if (userDefinedScaleFlags[i]) {
                                noneSelected = false;
                                break;
                            }
                        }
                        // Requires userDefinedScaleFlags to hold at least two entries.
                        if (noneSelected) {
                            userDefinedScaleFlags[0] = true;
                            userDefinedScaleFlags[1] = true;
                        }
                        // save the Scale Flags
                        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
                        // The count is stored with the flags so the number of keys written is
                        // known.
                        prefsEditor.putInt("userDefinedScaleFlags_length", userDefinedScaleFlags.length);
                        for (int i = 0; i < userDefinedScaleFlags.length; i++) {
                            prefsEditor.putBoolean("userDefinedScaleFlags" + i, userDefinedScaleFlags[i]);
                        }
                        prefsEditor.commit();
                        bringInDefaultPrefs();
                        dialog.dismiss();
                        setImmersiveStickyMode();
                    }

                })
                .create();
        ad.getListView().setFastScrollEnabled(true);
        if (!(this.isFinishing()))
        { ad.show();
            // Set after show(), once the dialog's window exists, so the width is not overridden.
            ad.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);}
    }


}

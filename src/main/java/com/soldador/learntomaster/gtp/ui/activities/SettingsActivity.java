/*
 * Runs the app's settings screen. onCreate binds the controls, registers this activity as the one
 * listener for seek bars, clicks and checkboxes, and then loads stored values from the default
 * shared preferences into those controls. Each handler switches on the view id and writes the new
 * value through one shared editor with an immediate commit, so changes persist as they happen
 * rather than when the screen closes. Choice settings open single-choice dialogs preselected from
 * cached fields. The reset button writes defaults taken from MenuActivity, both for this screen
 * and for keys other screens read.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.Arrays;

/**
 * One object serves as the listener for every control, so each callback tells its controls apart
 * by view id rather than through separate listener objects.
 */
public class SettingsActivity extends Activity implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Seek bars and their percentage labels come in pairs, and onProgressChanged keeps each label
     * in step with the value it stores.
     */
    private SeekBar fretboardWidthSeekBar;
    private TextView fretboardWidthPercentageTV;
    private TextView fretboardHeightTextViewLabel;
    private SeekBar fretboardHeightSeekBar;
    private TextView fretboardHeightPercentageTV;
    private SeekBar volumeSeekBar;
    private TextView volumePercentageTV;
    private SeekBar speedSeekBar;
    private TextView speedPercentageTV;
    private TextView guitarTV;
    private Button guitarChangeButton;
    private TextView vibrationTV;
    private Button vibrationChangeButton;
    private TextView noteNamesTV;
    private Button noteNamesChangeButton;
    private CheckBox highlightFirstNoteCheckBox;
    private CheckBox highlightAllNotesCheckBox;
    private CheckBox noteCounterCheckBox;
    private CheckBox leftHandedCheckBox;
    private TextView scalesDirectionTV;
    private Button scalesDirectionChangeButton;
    private CheckBox intervalLabelsCheckbox;
    private CheckBox highlightingOnCorrectCheckBox;
    private CheckBox slideBetweenStringsCheckBox;

    private Button clickSettingsButton;
    private Button privacyPolicyButton;

    /**
     * The default preferences file is opened once in onCreate and shared by every handler.
     */
    private SharedPreferences sharedPrefs;
    /**
     * One editor is reused by every handler. Puts build up until the next commit, so a put with no
     * commit of its own is written by whichever commit follows it.
     */
    private SharedPreferences.Editor editor;

    /**
     * Cached copies of stored values, refreshed whenever a handler writes a new value. The string
     * ones stay null when their key is absent, and the matching dialog then preselects nothing.
     */
    private String fretboardWidthFromPrefs;
    private String fretboardHeightFromPrefs;
    private String volumeFromPrefs;
    private String speedFromPrefs;
    private String guitarFromPrefs;
    private String vibrationFromPrefs;
    /**
     * Index into MenuActivity.noteNamesValues. It stays 0 when the key is absent, so the note
     * names dialog then preselects the first entry.
     */
    private int noteNamesIdxFromPrefs;
    private boolean highlightFrstNoteFromPrefs;
    private boolean highlightAllNotesFromPrefs;
    private boolean noteCounterFromPrefs;
    private boolean leftHandedFromPrefs;
    private String scalesDirectionFromPrefs;
    private boolean intervalLabelsFromPrefs;
    private boolean highlightingOnCorrectFromPrefs;
    private boolean slideBetweenStringsFromPrefs;

    private Button resetButton;

    private Button proButton;
    private Button suggestButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and flags are set before setContentView; requestWindowFeature called
        // after the content view is set throws.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.settings);

        // Every key below lives in the default preferences file, which any other code reading the
        // same keys also uses.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        editor = sharedPrefs.edit();

        fretboardWidthSeekBar = (SeekBar) findViewById(R.id.fretboardWidthSeekBar);
        // Listeners are attached before stored values are applied further down. A setProgress or
        // setChecked that changes a control therefore also runs the matching handler, which writes
        // the value back after its clamps.
        fretboardWidthSeekBar.setOnSeekBarChangeListener(this);

        fretboardWidthPercentageTV = (TextView) findViewById(R.id.fretboardWidthPercentage);

        fretboardHeightTextViewLabel = (TextView) findViewById(R.id.fretboardHeightTextViewLabel);

        fretboardHeightSeekBar = (SeekBar) findViewById(R.id.fretboardHeightSeekBar);
        fretboardHeightSeekBar.setOnSeekBarChangeListener(this);

        fretboardHeightPercentageTV = (TextView) findViewById(R.id.fretboardHeightPercentage);

        volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        volumePercentageTV = (TextView) findViewById(R.id.volumePercentage);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        speedSeekBar = (SeekBar) findViewById(R.id.speedSeekBar);
        speedPercentageTV = (TextView) findViewById(R.id.speedPercentage);
        speedSeekBar.setOnSeekBarChangeListener(this);

        guitarTV = (TextView) findViewById(R.id.guitarTextView);
        guitarChangeButton = (Button) findViewById(R.id.guitarChangebutton);
        guitarChangeButton.setOnClickListener(this);

        vibrationTV = (TextView) findViewById(R.id.vibrationTextView);
        vibrationChangeButton = (Button) findViewById(R.id.vibrationChangebutton);
        vibrationChangeButton.setOnClickListener(this);

        noteNamesTV = (TextView) findViewById(R.id.noteNamesTextView);
        noteNamesChangeButton = (Button) findViewById(R.id.noteNamesChangebutton);
        noteNamesChangeButton.setOnClickListener(this);

        clickSettingsButton = (Button) findViewById(R.id.clickSettingsButton);
        clickSettingsButton.setOnClickListener(this);

        highlightFirstNoteCheckBox = (CheckBox) findViewById(R.id.highlightFirstNoteCheckBox);
        highlightFirstNoteCheckBox.setOnCheckedChangeListener(this);

        highlightAllNotesCheckBox = (CheckBox) findViewById(R.id.highlightAllNotesCheckBox);
        highlightAllNotesCheckBox.setOnCheckedChangeListener(this);

        noteCounterCheckBox = (CheckBox) findViewById(R.id.noteCounterCheckBox);
        noteCounterCheckBox.setOnCheckedChangeListener(this);

        leftHandedCheckBox = (CheckBox) findViewById(R.id.leftHandedCheckBox);
        leftHandedCheckBox.setOnCheckedChangeListener(this);

        scalesDirectionTV = (TextView) findViewById(R.id.scalesDirectionTextView);

        scalesDirectionChangeButton = (Button) findViewById(R.id.scalesDirectionChangebutton);
        scalesDirectionChangeButton.setOnClickListener(this);

        intervalLabelsCheckbox = (CheckBox) findViewById(R.id.intervalLabelsCheckBox);
        intervalLabelsCheckbox.setOnCheckedChangeListener(this);

        highlightingOnCorrectCheckBox = (CheckBox) findViewById(R.id.highlightingOnCorrectCheckBox);
        highlightingOnCorrectCheckBox.setOnCheckedChangeListener(this);

        slideBetweenStringsCheckBox = (CheckBox) findViewById(R.id.slideBetweenStringsCheckBox);
        slideBetweenStringsCheckBox.setOnCheckedChangeListener(this);

        privacyPolicyButton = (Button) findViewById(R.id.privacyPolicyButton);
        privacyPolicyButton.setOnClickListener(this);

        (findViewById(R.id.back_arrow_view)).setOnClickListener(this);

        resetButton = (Button) findViewById(R.id.resetButton);
        resetButton.setOnClickListener(this);


        proButton = (Button) findViewById(R.id.proButton);
        proButton.setOnClickListener(this);

        suggestButton = (Button) findViewById(R.id.suggestButton);
        suggestButton.setOnClickListener(this);

        // Width is stored as a ratio string. A stored "0.8", for example, becomes progress 80.
        // When the key is missing, the default string goes through the same parse, so both must be
        // parsable floats or onCreate throws NumberFormatException.
        if (sharedPrefs.contains("Key_Fretboard_Width")) {

            fretboardWidthFromPrefs = sharedPrefs.getString(
                    "Key_Fretboard_Width",
                    MenuActivity.defaultFretboardWidth);

            float fFretboardWidthFromPrefs = Float
                    .parseFloat(fretboardWidthFromPrefs);

            // Loading scales by 100 while onProgressChanged divides by the bar's max, so the round
            // trip holds only while that max is 100.
            fretboardWidthSeekBar
                    .setProgress((int) (fFretboardWidthFromPrefs * 100));

        } else {

            fretboardWidthFromPrefs = MenuActivity.defaultFretboardWidth;
            float fFretboardWidthFromPrefs = Float
                    .parseFloat(fretboardWidthFromPrefs);
            fretboardWidthSeekBar
                    .setProgress((int) (fFretboardWidthFromPrefs * 100));

        }

        // Height follows the same ratio encoding and the same scaling by 100 as width.
        if (sharedPrefs.contains("Key_Fretboard_Height")) {

            fretboardHeightFromPrefs = sharedPrefs.getString(
                    "Key_Fretboard_Height",
                    MenuActivity.defaultFretboardHeight);

            float fFretboardHeightFromPrefs = Float
                    .parseFloat(fretboardHeightFromPrefs);

            fretboardHeightSeekBar
                    .setProgress((int) (fFretboardHeightFromPrefs * 100));

        } else {

            fretboardHeightFromPrefs = MenuActivity.defaultFretboardHeight;
            float fFretboardHeightFromPrefs = Float
                    .parseFloat(fretboardHeightFromPrefs);
            fretboardHeightSeekBar
                    .setProgress((int) (fFretboardHeightFromPrefs * 100));

        }

        // Volume is stored as a whole-number percentage string, parsed with parseInt. With no
        // stored value, the bar keeps its layout progress.
        if (sharedPrefs.contains("Key_Play_Along_Volume")) {

            volumeFromPrefs = sharedPrefs.getString("Key_Play_Along_Volume",
                    MenuActivity.defaultVolume);

            int iVolumeFromPrefs = Integer.parseInt(volumeFromPrefs);

            volumeSeekBar.setProgress(iVolumeFromPrefs);

        }

        if (sharedPrefs.contains("Key_Play_Along_Speed")) {

            speedFromPrefs = sharedPrefs.getString("Key_Play_Along_Speed",
                    MenuActivity.defaultSpeed);

            // For example, a stored "150" becomes progress 75. The float division truncates odd
            // values: "75" gives 37, which onProgressChanged turns back into 74.
            int iSpeedFromPrefs = Integer.parseInt(speedFromPrefs);

            // The speed seek bar runs at half the stored percentage
            speedSeekBar.setProgress((int) (iSpeedFromPrefs / 2.0f));

        }

        if (sharedPrefs.contains("Key_Guitar")) {

            guitarFromPrefs = sharedPrefs.getString("Key_Guitar",
                    MenuActivity.defaultGuitar);

            guitarTV.setText(guitarFromPrefs);

        }

        // This key contains a space. The reset branch and the vibration dialog write exactly the
        // same spelling, and the three must stay identical.
        if (sharedPrefs.contains("Key_Haptic Feedback")) {

            vibrationFromPrefs = sharedPrefs.getString(
                    "Key_Haptic Feedback",
                    MenuActivity.defaultHapticFeedback);

            vibrationTV.setText(vibrationFromPrefs);

        }

        // The stored index is used directly as an array index, so it must lie within
        // noteNamesValues or this line throws.
        if (sharedPrefs.contains("Key_Note_Names_Idx")) {

            noteNamesIdxFromPrefs = sharedPrefs.getInt(
                    "Key_Note_Names_Idx",
                    MenuActivity.defaultNoteNamesIdx);

            noteNamesTV
                    .setText(MenuActivity.noteNamesValues[noteNamesIdxFromPrefs]);

        }

        if (sharedPrefs.contains("Key_Highlight_First_Note")) {

            highlightFrstNoteFromPrefs = sharedPrefs.getBoolean(
                    "Key_Highlight_First_Note",
                    MenuActivity.defaultHighlightFirstNote);

            highlightFirstNoteCheckBox.setChecked(highlightFrstNoteFromPrefs);

        }

        if (sharedPrefs.contains("Key_Highlight_All_Notes")) {

            highlightAllNotesFromPrefs = sharedPrefs.getBoolean(
                    "Key_Highlight_All_Notes",
                    MenuActivity.defaultHighlightAllNotes);

            highlightAllNotesCheckBox.setChecked(highlightAllNotesFromPrefs);

        }

        // This key has no Key_ prefix. The reset branch and onCheckedChanged use the same
        // spelling, which must match here.
        if (sharedPrefs.contains("Note_Counter")) {

            noteCounterFromPrefs = sharedPrefs.getBoolean(
                    "Note_Counter",
                    MenuActivity.defaultNoteCounter);

            noteCounterCheckBox.setChecked(noteCounterFromPrefs);

        }

        if (sharedPrefs.contains("Key_Left_Handed")) {

            leftHandedFromPrefs = sharedPrefs.getBoolean(
                    "Key_Left_Handed",
                    MenuActivity.defaultLeftHanded);

            leftHandedCheckBox.setChecked(leftHandedFromPrefs);

        }

        if (sharedPrefs.contains("Key_Scale_Direction")) {

            scalesDirectionFromPrefs = sharedPrefs.getString(
                    "Key_Scale_Direction",
                    MenuActivity.defaultScalesDirection);

            scalesDirectionTV.setText(scalesDirectionFromPrefs);

        }

        if (sharedPrefs.contains("Key_Interval_Labels")) {

            intervalLabelsFromPrefs = sharedPrefs.getBoolean(
                    "Key_Interval_Labels",
                    MenuActivity.defaultIsIntervalLabels);

            intervalLabelsCheckbox.setChecked(intervalLabelsFromPrefs);

        }

        if (sharedPrefs.contains("Key_Highlighting_On_Correct")) {

            highlightingOnCorrectFromPrefs = sharedPrefs.getBoolean(
                    "Key_Highlighting_On_Correct",
                    MenuActivity.defaultIsHighlightingOnCorrect);

            highlightingOnCorrectCheckBox
                    .setChecked(highlightingOnCorrectFromPrefs);

        }

        if (sharedPrefs.contains("Key_Slide_Between_Strings")) {

            slideBetweenStringsFromPrefs = sharedPrefs.getBoolean(
                    "Key_Slide_Between_Strings",
                    MenuActivity.defaultIsSlideBetweenStrings);

            slideBetweenStringsCheckBox.setChecked(slideBetweenStringsFromPrefs);

        }

        // The height controls are removed from the layout on phones. The bar still has its
        // listener, and reset still sets its progress.
        if (!MenuActivity.isTenInchTablet && !MenuActivity.isSevenInchTablet) {

            fretboardHeightTextViewLabel.setVisibility(View.GONE);
            fretboardHeightPercentageTV.setVisibility(View.GONE);
            fretboardHeightSeekBar.setVisibility(View.GONE);

        }

    }

    /**
     * Called for user drags and for programmatic setProgress alike, because fromUser is ignored,
     * so loading and reset also persist through here. Each branch turns progress into its stored
     * form, applies a floor, updates the label and commits.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        int seekBarId = seekBar.getId();

        // This width test is a standalone if, not part of the chain below. No other bar shares its
        // id, so at most one branch runs per call.
        if (seekBarId == fretboardWidthSeekBar.getId()) {

            int max = seekBar.getMax();
            // For example, progress 10 of max 100 gives ratio 0.1.
            float progressRatio = (progress * 1.0f) / max;
            float adjustedProgressRatio = progressRatio;

            // The floor is 15 percent, so ratio 0.1 becomes 0.15, the label reads "15%" and "0.15"
            // is stored. The bar itself stays at 10.
            if (adjustedProgressRatio < 0.15) {

                adjustedProgressRatio = 0.15f;

            }

            // The log shows the raw ratio before the floor is applied.
            Log.v("SettingsActivity",
                    "SettingsActivity keySizeSeekBar seekBarId:" + seekBarId
                            + " max:" + max + " progressRatio:" + progressRatio);

            fretboardWidthPercentageTV.setText("" + (int) (adjustedProgressRatio * 100)
                    + "%");
            // Concatenating the float gives a string such as "0.15", which Float.parseFloat in
            // onCreate reads back.
            String strFloatSize = "" + adjustedProgressRatio;
            editor.putString("Key_Fretboard_Width", strFloatSize);
            editor.commit();

        }

        // Height uses the same 15 percent floor and ratio encoding as width.
        if (seekBarId == fretboardHeightSeekBar.getId()) {

            int max = seekBar.getMax();
            float progressRatio = (progress * 1.0f) / max;
            float adjustedProgressRatio = progressRatio;

            if (adjustedProgressRatio < 0.15) {

                adjustedProgressRatio = 0.15f;

            }

            Log.v("SettingsActivity",
                    "SettingsActivity keySizeSeekBar seekBarId:" + seekBarId
                            + " max:" + max + " progressRatio:" + progressRatio);

            fretboardHeightPercentageTV.setText(""
                    + (int) (adjustedProgressRatio * 100) + "%");
            String strFloatSize = "" + adjustedProgressRatio;
            editor.putString("Key_Fretboard_Height", strFloatSize);
            editor.commit();

        } else if (seekBarId == volumeSeekBar.getId()) {

            int max = seekBar.getMax();
            // getProgress returns the same value as the progress argument here.
            int volProgress = seekBar.getProgress();

            // For example, progress 4 shows "10%" and stores "10", while the bar stays at 4.
            if (volProgress < 10) {

                volProgress = 10;

            }

            Log.v("SettingsActivity",
                    "SettingsActivity volumeSeekBar seekBarId:" + seekBarId
                            + " max:" + max + " adjustedVolProgress:"
                            + volProgress);

            volumePercentageTV.setText(volProgress + "%");
            String strVolume = "" + volProgress;
            editor.putString("Key_Play_Along_Volume", strVolume);
            editor.commit();

        } else if (seekBarId == speedSeekBar.getId()) {

            int max = seekBar.getMax();
            int volProgress = seekBar.getProgress();

            // The bar covers half the stored range. Progress 60 stores "120", and progress 3
            // doubles to 6 and is raised to the floor of 10.
            int adjustedSpeedProgress = volProgress * 2;

            if (adjustedSpeedProgress < 10) {

                adjustedSpeedProgress = 10;

            }

            Log.v("SettingsActivity",
                    "SettingsActivity speedSeekBar seekBarId:" + seekBarId
                            + " max:" + max + " adjustedSpeedProgress:"
                            + adjustedSpeedProgress);

            speedPercentageTV.setText(adjustedSpeedProgress + "%");
            String strSpeed = "" + adjustedSpeedProgress;
            editor.putString("Key_Play_Along_Speed", strSpeed);
            editor.commit();

        }

    }

    /**
     * Nothing is done when a touch starts or ends, because every change is already stored in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }

    /**
     * Dispatches on the clicked view's id. Each branch handles one control and none falls through
     * to another.
     */
    @Override
    public void onClick(final View v) {

        if (v.getId() == R.id.back_arrow_view) {

            // The back arrow behaves like the system back key, leaving this screen.
            onBackPressed();

        } else if (v.getId() == R.id.resetButton) {

            // The root note has no control on this screen; reset writes its default directly.
            editor.putString("Key_Root_Note",
                    MenuActivity.defaultRootNote);
            editor.commit();

            float fDefaultFretboardWidth = Float
                    .parseFloat(MenuActivity.defaultFretboardWidth);

            // For example, a default "0.8" gives progress 80. setProgress runs onProgressChanged,
            // which stores the ratio, but only if the bar was not already at that value.
            int fretboardWidthProgress = (int) (100 * fDefaultFretboardWidth);

            fretboardWidthSeekBar.setProgress(fretboardWidthProgress);

            float fDefaultFretboardHeight = Float
                    .parseFloat(MenuActivity.defaultFretboardHeight);

            int fretboardHeightProgress = (int) (100 * fDefaultFretboardHeight);

            fretboardHeightSeekBar.setProgress(fretboardHeightProgress);

            int iDefaultVolume = Integer.parseInt(MenuActivity.defaultVolume);

            int volumeProgress = iDefaultVolume;

            volumeSeekBar.setProgress(volumeProgress);

            int iDefaultSpeed = Integer.parseInt(MenuActivity.defaultSpeed);

            // The default speed is halved the same way as in onCreate, so onProgressChanged
            // doubles it back, less any truncation.
            int speedProgress = (int) (iDefaultSpeed / 2.0f);

            speedSeekBar.setProgress(speedProgress);

            // The fields the Change dialogs preselect from are reset too.
            guitarTV.setText(MenuActivity.defaultGuitar);
            guitarFromPrefs = MenuActivity.defaultGuitar;
            editor.putString("Key_Guitar",
                    MenuActivity.defaultGuitar);
            editor.commit();

            vibrationTV.setText(MenuActivity.defaultHapticFeedback);
            vibrationFromPrefs = MenuActivity.defaultHapticFeedback;
            editor.putString("Key_Haptic Feedback",
                    MenuActivity.defaultHapticFeedback);
            editor.commit();

            noteNamesTV
                    .setText(MenuActivity.noteNamesValues[MenuActivity.defaultNoteNamesIdx]);
            noteNamesIdxFromPrefs = MenuActivity.defaultNoteNamesIdx;
            editor.putInt("Key_Note_Names_Idx",
                    MenuActivity.defaultNoteNamesIdx);
            editor.commit();

            // setChecked runs onCheckedChanged, which commits, but only when the state actually
            // changes. The explicit put stores the default even when the box already showed it.
            // The commit after the scale direction flushes these puts.
            highlightFirstNoteCheckBox
                    .setChecked(MenuActivity.defaultHighlightFirstNote);
            editor.putBoolean("Key_Highlight_First_Note",
                    MenuActivity.defaultHighlightFirstNote);

            highlightAllNotesCheckBox
                    .setChecked(MenuActivity.defaultHighlightAllNotes);
            editor.putBoolean("Key_Highlight_All_Notes",
                    MenuActivity.defaultHighlightAllNotes);

            noteCounterCheckBox.setChecked(MenuActivity.defaultNoteCounter);
            editor.putBoolean("Note_Counter",
                    MenuActivity.defaultNoteCounter);

            leftHandedCheckBox.setChecked(MenuActivity.defaultLeftHanded);
            editor.putBoolean("Key_Left_Handed",
                    MenuActivity.defaultLeftHanded);

            intervalLabelsCheckbox
                    .setChecked(MenuActivity.defaultIsIntervalLabels);
            editor.putBoolean("Key_Interval_Labels",
                    MenuActivity.defaultIsIntervalLabels);

            highlightingOnCorrectCheckBox
                    .setChecked(MenuActivity.defaultIsHighlightingOnCorrect);
            editor.putBoolean("Key_Highlighting_On_Correct",
                    MenuActivity.defaultIsHighlightingOnCorrect);

            slideBetweenStringsCheckBox
                    .setChecked(MenuActivity.defaultIsSlideBetweenStrings);
            editor.putBoolean("Key_Slide_Between_Strings",
                    MenuActivity.defaultIsSlideBetweenStrings);

            scalesDirectionTV.setText(MenuActivity.defaultScalesDirection);
            scalesDirectionFromPrefs = MenuActivity.defaultScalesDirection;
            editor.putString("Key_Scale_Direction",
                    MenuActivity.defaultScalesDirection);
            editor.commit();

            // These keys belong to other screens and have no control here. The final commit writes
            // them together.
            editor.putBoolean("Key_Show_Pattern_Scales",
                    MenuActivity.defaultShowScalePattern);
            editor.putInt("Key_Chord_Type_Idx",
                    MenuActivity.defaultChordTypeIdx);
            editor.putInt("Riff_Titles_Idx",
                    MenuActivity.defaultRiffTitlesIdx);
            editor.putInt("Chord_Song_Titles_Idx",
                    MenuActivity.defaultChordSongTitlesIdx);
            editor.putInt("Key_Other_Lists_Idx",
                    MenuActivity.defaultOtherListIdx);

            editor.putString("Key_Notes_Game_Root_Note",
                    MenuActivity.defaultNotesGameRootNote);
            editor.putInt("Key_Note_Scale_Names_Idx",
                    MenuActivity.defaultNotesGameScaleNamesIdx);
            editor.putInt("Key_Notes_Game_Fret_Range_Idx",
                    MenuActivity.defaultNotesGameFretRangeIdx);

            editor.commit();

        } else if (v.getId() == R.id.guitarChangebutton) {

            // indexOf gives -1 when the cached value is null or not in the list, and -1 leaves no
            // item checked.
            int currentSetting = Arrays.asList(MenuActivity.guitarValues).indexOf(guitarFromPrefs);
            final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Select Guitar")
                    .setSingleChoiceItems(MenuActivity.guitarValues, currentSetting,
                            new DialogInterface.OnClickListener() {
                                // whichButton is the tapped item's index in guitarValues. The
                                // dialog has no confirm button, so the first tap stores the choice
                                // and closes the dialog.
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    String selectedValue = MenuActivity.guitarValues[whichButton];
                                    guitarTV.setText(selectedValue);
                                    guitarFromPrefs = selectedValue;
                                    // Besides being stored, the choice is also assigned to
                                    // SoundManager.guitarType.
                                    SoundManager.guitarType = selectedValue;
                                    editor.putString("Key_Guitar", selectedValue);
                                    editor.commit();
                                    dialog.dismiss();
                                }
                            }

                    ).create();

            ad.show();

        } else if (v.getId() == R.id.vibrationChangebutton) {

            // Same preselection as the guitar dialog: -1 when the cached vibration value is null
            // or unknown.
            int currentSetting = Arrays.asList(MenuActivity.hapticSettingValues).indexOf(
                    vibrationFromPrefs);
            final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Select Vibration")
                    .setSingleChoiceItems(MenuActivity.hapticSettingValues, currentSetting,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    String selectedValue = MenuActivity.hapticSettingValues[whichButton];
                                    vibrationTV.setText(selectedValue);
                                    vibrationFromPrefs = selectedValue;
                                    editor.putString("Key_Haptic Feedback", selectedValue);
                                    editor.commit();
                                    dialog.dismiss();
                                }
                            }

                    ).create();

            ad.show();

        } else if (v.getId() == R.id.noteNamesChangebutton) {

            // Note names are stored as an index, so the cached index preselects directly with no
            // lookup.
            int currentSetting = noteNamesIdxFromPrefs;
            final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Select Note Names Setting")
                    .setSingleChoiceItems(MenuActivity.noteNamesValues, currentSetting,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    String selectedValue = MenuActivity.noteNamesValues[whichButton];
                                    noteNamesTV.setText(selectedValue);
                                    // The index is stored, not the label. onCreate maps it back
                                    // through noteNamesValues.
                                    noteNamesIdxFromPrefs = whichButton;
                                    editor.putInt("Key_Note_Names_Idx", whichButton);
                                    editor.commit();
                                    dialog.dismiss();
                                }
                            }

                    ).create();

            ad.show();

        } else if (v.getId() == R.id.scalesDirectionChangebutton) {

            // Same lookup as the other string settings. A cached value that is null or not in the
            // list preselects nothing.
            int currentSetting = Arrays.asList(MenuActivity.scalesDirectionsValues).indexOf(
                    scalesDirectionFromPrefs);
            final AlertDialog ad = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Select Scales Direction")
                    .setSingleChoiceItems(MenuActivity.scalesDirectionsValues, currentSetting,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    String selectedValue = MenuActivity.scalesDirectionsValues[whichButton];
                                    scalesDirectionTV.setText(selectedValue);
                                    scalesDirectionFromPrefs = selectedValue;
                                    editor.putString("Key_Scale_Direction", selectedValue);
                                    editor.commit();
                                    dialog.dismiss();
                                }
                            }

                    ).create();

            ad.show();

        } else if (v.getId() == R.id.proButton) {

            // ACTION_VIEW hands the link to whatever app handles its scheme. startActivity throws
            // ActivityNotFoundException if none does.
            final Intent it = new Intent(Intent.ACTION_VIEW);
            String link = null;

            // Store link depends on the store this build targets
            if ("GOOGLE".equals("AMAZON")) {

                link = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gtp";

            } else if ("GOOGLE".equals("SAMSUNG")) {

                link = "samsungapps://ProductDetail/com.soldador.learntomaster.gtp";
                // Only this branch adds the new-task and clear-top flags to the intent.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else {

                // With the literals as written, neither earlier comparison holds, so this link is
                // the one opened.
                link = "http://market.android.com/details?id=com.soldador.learntomaster.gtp";

            }

            it.setData(Uri.parse(link));
            startActivity(it);

        } else if (v.getId() == R.id.suggestButton) {

            // Same branch selection as the button above, with a different package id in each link.
            final Intent it = new Intent(Intent.ACTION_VIEW);
            String link = null;

            if ("GOOGLE".equals("AMAZON")) {

                link = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gtf";

            } else if ("GOOGLE".equals("SAMSUNG")) {

                link = "samsungapps://ProductDetail/com.soldador.learntomaster.gtf";
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            } else {

                link = "http://market.android.com/details?id=com.soldador.learntomaster.gtf";

            }

            it.setData(Uri.parse(link));
            startActivity(it);

        } else if (v.getId() == R.id.clickSettingsButton) {

            // Opens the click settings screen inside this app with an explicit intent.
            Intent clickSettingsIntent = new Intent(this, ClickActivity.class);
            startActivity(clickSettingsIntent);

        } else if (v.getId() == R.id.privacyPolicyButton) {

            // Opens the privacy policy page in an external viewer through ACTION_VIEW.
            final Intent it = new Intent(Intent.ACTION_VIEW);
            String link = "http://www.music-tutor.example/privacypolicy.html";
            it.setData(Uri.parse(link));
            startActivity(it);

        }

    }

    /**
     * Runs for user taps and for programmatic setChecked calls from onCreate and reset whenever
     * the state changes. Each branch updates the cached field and commits its key.
     */
    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        if (v.getId() == R.id.highlightFirstNoteCheckBox) {

            // Calling setChecked with the box's current state does nothing in CompoundButton, so
            // this call does not fire the listener again.
            highlightFirstNoteCheckBox.setChecked(isChecked);
            highlightFrstNoteFromPrefs = isChecked;
            editor.putBoolean("Key_Highlight_First_Note", isChecked);
            editor.commit();

        } else if (v.getId() == R.id.highlightAllNotesCheckBox) {

            highlightAllNotesCheckBox.setChecked(isChecked);
            highlightAllNotesFromPrefs = isChecked;
            editor.putBoolean("Key_Highlight_All_Notes", isChecked);
            editor.commit();

        } else if (v.getId() == R.id.noteCounterCheckBox) {

            noteCounterCheckBox.setChecked(isChecked);
            noteCounterFromPrefs = isChecked;
            editor.putBoolean("Note_Counter", isChecked);
            editor.commit();

        } else if (v.getId() == R.id.leftHandedCheckBox) {

            leftHandedCheckBox.setChecked(isChecked);
            leftHandedFromPrefs = isChecked;
            editor.putBoolean("Key_Left_Handed", isChecked);
            editor.commit();

        } else if (v.getId() == R.id.intervalLabelsCheckBox) {

            intervalLabelsCheckbox.setChecked(isChecked);
            intervalLabelsFromPrefs = isChecked;
            editor.putBoolean("Key_Interval_Labels", isChecked);
            editor.commit();

        } else if (v.getId() == R.id.highlightingOnCorrectCheckBox) {

            highlightingOnCorrectCheckBox.setChecked(isChecked);
            highlightingOnCorrectFromPrefs = isChecked;
            editor.putBoolean("Key_Highlighting_On_Correct", isChecked);
            editor.commit();

        } else if (v.getId() == R.id.slideBetweenStringsCheckBox) {

            // The key written here must match the one onCreate reads and the one reset writes for
            // the same box.
            slideBetweenStringsCheckBox.setChecked(isChecked);
            slideBetweenStringsFromPrefs = isChecked;
            editor.putBoolean("Key_Slide_Between_Strings", isChecked);
            editor.commit();

        }

    }


}

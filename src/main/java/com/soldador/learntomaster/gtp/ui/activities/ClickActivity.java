/*
 * Fills the bpm and volume bars and the beat and sound labels from the default SharedPreferences.
 * After that, each bar move or dialog choice writes its value back and calls updateClick.
 * updateClick reads bpm and volume from the bars, and beat and sound from the two fields that hold
 * the last dialog choice. onCreate has to fill the widgets before it attaches the listeners, and
 * onPause stops the click started by any change.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import java.util.Arrays;

/**
 * Metronome (click) settings. Each change is saved as a String under the keys that
 * SoundManager.startClick reads, then the click sounds with the new values. The click stops when
 * the screen is left.
 */
public class ClickActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /** The bpm bar runs from 0, so its progress is the bpm less this. */
    private static final int MIN_BPM = 30;

    /** "beats-unit"; only the beats before the dash are used. */
    private static final String[] beatValues = {"2-4", "3-4", "4-4", "5-4", "6-8", "7-8"};

    /**
     * These are offered in the sound dialog; the dialog's item index is an index into this array.
     */
    private static final String[] soundValues = {SoundManager.SOUND_TRIANGLE, SoundManager.SOUND_TICK,
            SoundManager.SOUND_CLICK, SoundManager.SOUND_SNARE, SoundManager.SOUND_KICK,
            SoundManager.SOUND_LOW_VIBRATION, SoundManager.SOUND_VIBRATION};

    private SeekBar bpmSeekBar;
    private TextView bpmTV;
    private SeekBar volumeSeekBar;
    private TextView volumeTV;
    private TextView beatTV;
    private TextView soundTV;

    private SharedPreferences sharedPrefs;
    private SoundManager soundManager;

    /**
     * These start from the prefs and hold the last dialog choice, so each dialog can preselect it
     * and updateClick can read it.
     */
    private String beatFromPrefs;
    private String soundFromPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.click);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        soundManager = SoundManager.getInstance(this, false);

        bpmSeekBar = (SeekBar) findViewById(R.id.clickBpmSeekBar);
        bpmTV = (TextView) findViewById(R.id.clickBpmText);
        volumeSeekBar = (SeekBar) findViewById(R.id.clickVolumeSeekBar);
        volumeTV = (TextView) findViewById(R.id.clickVolumeText);
        beatTV = (TextView) findViewById(R.id.clickBeatText);
        soundTV = (TextView) findViewById(R.id.clickSoundText);

        // bpm is kept as a String; for example, a stored "120" gives bar progress 90 after MIN_BPM
        // is taken off.
        int bpm = Integer.parseInt(sharedPrefs.getString(MenuActivity.KEY_CLICK_BPM, "100"));
        // Volume is kept as a fraction string, so "0.75" shows as 75 on the 0 to 100 bar;
        // Math.round keeps a value such as "0.29" from truncating to 28.
        int volume = Math.round(100 * Float.parseFloat(sharedPrefs.getString(MenuActivity.KEY_CLICK_VOLUME, "0.5")));
        beatFromPrefs = sharedPrefs.getString(MenuActivity.KEY_CLICK_BEAT, "4-4");
        soundFromPrefs = sharedPrefs.getString(MenuActivity.KEY_CLICK_SOUND, SoundManager.SOUND_CLICK);

        // Set before the listeners, so opening the screen saves nothing and plays nothing.
        bpmSeekBar.setProgress(bpm - MIN_BPM);
        bpmTV.setText(bpm + " bpm");
        volumeSeekBar.setProgress(volume);
        volumeTV.setText(volume + "%");
        beatTV.setText(beatFromPrefs);
        soundTV.setText(soundFromPrefs);

        bpmSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.clickBeatChangeButton).setOnClickListener(this);
        findViewById(R.id.clickSoundChangeButton).setOnClickListener(this);
        findViewById(R.id.back_arrow_view).setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress step is saved, including each step of a drag, not only when the drag
        // ends.
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Only the two bars register this listener, so any bar other than bpmSeekBar is the volume
        // bar.
        if (seekBar == bpmSeekBar) {
            bpmTV.setText((progress + MIN_BPM) + " bpm");
            editor.putString(MenuActivity.KEY_CLICK_BPM, "" + (progress + MIN_BPM));
        } else {
            volumeTV.setText(progress + "%");
            // Progress 75 is stored as "0.75", the form onCreate parses back.
            editor.putString(MenuActivity.KEY_CLICK_VOLUME, "" + (progress / 100f));
        }
        // apply changes the in-memory preferences before it returns, which the following
        // updateClick relies on; the disk write happens later.
        editor.apply();
        updateClick();
    }

    /**
     * Nothing to do here; saving happens on every progress change instead.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_arrow_view) {
            onBackPressed();
        } else if (v.getId() == R.id.clickBeatChangeButton) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Select Beat")
                    .setSingleChoiceItems(beatValues, Arrays.asList(beatValues).indexOf(beatFromPrefs),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // whichButton indexes the same array the dialog lists.
                                    beatFromPrefs = beatValues[whichButton];
                                    beatTV.setText(beatFromPrefs);
                                    sharedPrefs.edit().putString(MenuActivity.KEY_CLICK_BEAT, beatFromPrefs).apply();
                                    // A tap both chooses and closes, since the dialog has no
                                    // confirm button.
                                    dialog.dismiss();
                                    updateClick();
                                }
                            }).create().show();
        } else if (v.getId() == R.id.clickSoundChangeButton) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle("Select Click Sound")
                    .setSingleChoiceItems(soundValues, Arrays.asList(soundValues).indexOf(soundFromPrefs),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    soundFromPrefs = soundValues[whichButton];
                                    soundTV.setText(soundFromPrefs);
                                    sharedPrefs.edit().putString(MenuActivity.KEY_CLICK_SOUND, soundFromPrefs).apply();
                                    dialog.dismiss();
                                    updateClick();
                                }
                            }).create().show();
        }
    }

    /**
     * Sounds the click with the shown values. The prefs are saved first, because updateClick
     * starts a new click from the prefs when none is running.
     */
    private void updateClick() {
        // Only the beats before the dash count, so "6-8" gives 6; bpm is the bar progress plus 30,
        // and volume is progress / 100.
        soundManager.updateClick(bpmSeekBar.getProgress() + MIN_BPM, volumeSeekBar.getProgress() / 100f,
                Integer.parseInt(beatFromPrefs.split("-")[0]), soundFromPrefs, "ClickActivity");
    }

    @Override
    public void onPause() {
        // Stopping here silences the click whenever the screen is left, including by the back
        // arrow.
        soundManager.stopClick();
        super.onPause();
    }
}

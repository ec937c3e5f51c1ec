/*
 * Robolectric tests for the settings screen, driven through the real menu. openSettings must run
 * first in each test: it starts the app, can write a full set of non-default preferences, then
 * opens Settings from the menu and fills the shared menu, settings and prefs fields. The tests
 * check four things: each control shows the stored value, each change is written at once under its
 * key, reset writes the defaults, and the link buttons fire VIEW intents. A last test follows the
 * guitar, handedness and vibration choices through to the chords screen's fretboard image,
 * vibration length and played sample.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.HapticManager;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SettingsActivityTest {
    /**
     * BOXES and BOX_KEYS are parallel arrays of seven entries, so index i of one pairs with index
     * i of the other. The CHOICES rows use column 2 both as the label text and as the value
     * stored, and column 3 both to check the preselected item and to click it.
     */
    private static final int[] BOXES = {R.id.highlightFirstNoteCheckBox, R.id.highlightAllNotesCheckBox,
        R.id.noteCounterCheckBox, R.id.leftHandedCheckBox, R.id.intervalLabelsCheckBox,
        R.id.highlightingOnCorrectCheckBox, R.id.slideBetweenStringsCheckBox};
    private static final String[] BOX_KEYS = {"Key_Highlight_First_Note", "Key_Highlight_All_Notes", "Note_Counter",
        "Key_Left_Handed", "Key_Interval_Labels", "Key_Highlighting_On_Correct", "Key_Slide_Between_Strings"};
    // change button, label, stored value, its place in the dialog
    private static final Object[][] CHOICES = {
        {R.id.guitarChangebutton, R.id.guitarTextView, "CLASSICAL", 0},
        {R.id.vibrationChangebutton, R.id.vibrationTextView, "STRONG", 4},
        {R.id.noteNamesChangebutton, R.id.noteNamesTextView, "Standard Tab (c4/C4)", 0},
        {R.id.scalesDirectionChangebutton, R.id.scalesDirectionTextView, "DESCENDING", 1}};

    /**
     * These three fields are assigned only by openSettings, so every helper below depends on it
     * having run.
     */
    private MenuActivity menu;
    private SettingsActivity settings;
    private SharedPreferences prefs;

    /** Starts the app, stores the given settings (if any) and opens Settings from the menu. */
    private void openSettings(boolean storeNonDefaults) throws Exception {
        menu = startApp();
        // The menu's default shared preferences are the same store the Settings screen reads and
        // writes, so the assertions read this object directly.
        prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        if (storeNonDefaults) {
            // Width and height are stored as fraction strings and speed as a percentage string.
            // The key "Key_Haptic Feedback" contains a space and must be spelled exactly as it is
            // here.
            SharedPreferences.Editor e = prefs.edit().putString("Key_Fretboard_Width", "0.6")
                .putString("Key_Fretboard_Height", "0.4").putString("Key_Play_Along_Volume", "70")
                .putString("Key_Play_Along_Speed", "150").putString("Key_Guitar", "CLASSICAL")
                .putString("Key_Haptic Feedback", "STRONG").putInt("Key_Note_Names_Idx", 0)
                .putString("Key_Scale_Direction", "DESCENDING");
            for (int i = 0; i < BOXES.length; i++) {
                // Even indices get true, so boxes 0, 2, 4 and 6 start checked and 1, 3 and 5 start
                // unchecked.
                e.putBoolean(BOX_KEYS[i], i % 2 == 0);
            }
            // commit writes synchronously, so the values are in place before the activity is
            // created on the next line.
            e.commit();
        }
        // Clicking the menu's settings view yields the intent that open turns into the
        // SettingsActivity under test.
        settings = open(click(menu, R.id.settings_view), SettingsActivity.class).get();
    }

    private int progress(int id) {
        return ((SeekBar) settings.findViewById(id)).getProgress();
    }

    /**
     * Returns the dialog that the change button brings up, so the caller can inspect it or click
     * one of its items.
     */
    private AlertDialog choose(int buttonId) {
        click(settings, buttonId);
        return dialog();
    }

    @Test
    public void everyControlShowsTheStoredValue() throws Exception {
        openSettings(true);
        // The stored fraction "0.6" appears as progress 60 and the label "60%".
        assertEquals(60, progress(R.id.fretboardWidthSeekBar));
        assertEquals("60%", text(settings, R.id.fretboardWidthPercentage));
        assertEquals(40, progress(R.id.fretboardHeightSeekBar));
        assertEquals(70, progress(R.id.volumeSeekBar));
        assertEquals("70%", text(settings, R.id.volumePercentage));
        // Speed shows as half its percentage on the bar: a stored "150" becomes progress 75, while
        // its label still reads "150%".
        assertEquals(75, progress(R.id.speedSeekBar));
        assertEquals("150%", text(settings, R.id.speedPercentage));
        for (Object[] c : CHOICES) {
            assertEquals(c[2], text(settings, (Integer) c[1]));
            AlertDialog dialog = choose((Integer) c[0]);
            // The stored value is the assertion message, so a failure names the choice whose
            // dialog preselected the wrong row.
            assertEquals((String) c[2], c[3], dialog.getListView().getCheckedItemPosition());
            dialog.dismiss();
        }
        for (int i = 0; i < BOXES.length; i++) {
            assertEquals(BOX_KEYS[i], i % 2 == 0, ((CheckBox) settings.findViewById(BOXES[i])).isChecked());
        }
    }

    @Test
    public void everyChangeIsSavedUnderItsKey() throws Exception {
        openSettings(false);
        // bar, progress, key, stored, label, shown: each bar has a floor
        Object[][] bars = {
            {R.id.fretboardWidthSeekBar, 60, "Key_Fretboard_Width", "0.6", R.id.fretboardWidthPercentage, "60%"},
            {R.id.fretboardWidthSeekBar, 5, "Key_Fretboard_Width", "0.15", R.id.fretboardWidthPercentage, "15%"},
            {R.id.fretboardHeightSeekBar, 40, "Key_Fretboard_Height", "0.4", R.id.fretboardHeightPercentage, "40%"},
            {R.id.volumeSeekBar, 3, "Key_Play_Along_Volume", "10", R.id.volumePercentage, "10%"},
            {R.id.volumeSeekBar, 80, "Key_Play_Along_Volume", "80", R.id.volumePercentage, "80%"},
            {R.id.speedSeekBar, 75, "Key_Play_Along_Speed", "150", R.id.speedPercentage, "150%"},
            {R.id.speedSeekBar, 2, "Key_Play_Along_Speed", "10", R.id.speedPercentage, "10%"}};
        // Each row sets the progress and reads the preference straight away, so the save has to
        // happen inside the change handling. The low rows show the floors: width progress 5 gives
        // "0.15", volume 3 gives "10" and speed 2 gives "10".
        for (Object[] b : bars) {
            ((SeekBar) settings.findViewById((Integer) b[0])).setProgress((Integer) b[1]);
            assertEquals((String) b[2], b[3], prefs.getString((String) b[2], null));
            assertEquals(b[5], text(settings, (Integer) b[4]));
        }
        String[] keys = {"Key_Guitar", "Key_Haptic Feedback", "Key_Note_Names_Idx", "Key_Scale_Direction"};
        // These arrays run parallel to CHOICES. Note names are stored as the Integer 0 while the
        // others are strings, which is why the check below uses getAll rather than a typed getter.
        Object[] stored = {"CLASSICAL", "STRONG", 0, "DESCENDING"};
        for (int i = 0; i < CHOICES.length; i++) {
            // Clicking the row given in CHOICES column 3 picks that value. idle then runs the
            // queued main-looper work so the preference and the label are updated before the
            // checks.
            shadowOf(choose((Integer) CHOICES[i][0])).clickOnItem((Integer) CHOICES[i][3]);
            idle();
            assertEquals(keys[i], stored[i], prefs.getAll().get(keys[i]));
            assertEquals(CHOICES[i][2], text(settings, (Integer) CHOICES[i][1]));
        }
        // Picking the guitar also sets the static SoundManager.guitarType, not only the
        // preference.
        assertEquals("CLASSICAL", SoundManager.guitarType);
        for (int i = 0; i < BOXES.length; i++) {
            CheckBox box = settings.findViewById(BOXES[i]);
            boolean before = box.isChecked();
            box.performClick();
            // The old state doubles as the getBoolean default, so a key that was never written
            // fails the check instead of passing by accident.
            assertEquals(BOX_KEYS[i], !before, prefs.getBoolean(BOX_KEYS[i], before));
        }
    }

    @Test
    public void resetWritesTheDefaults() throws Exception {
        openSettings(true);
        // These keys have no control on this screen. They are set to non-defaults so the test also
        // shows that reset overwrites them.
        prefs.edit().putString("Key_Root_Note", "G").putBoolean("Key_Show_Pattern_Scales", false)
            .putInt("Key_Chord_Type_Idx", 1).putInt("Riff_Titles_Idx", 5).putInt("Chord_Song_Titles_Idx", 3)
            .putInt("Key_Other_Lists_Idx", 2).putString("Key_Notes_Game_Root_Note", "E")
            .putInt("Key_Note_Scale_Names_Idx", 2).putInt("Key_Notes_Game_Fret_Range_Idx", 1).commit();
        click(settings, R.id.resetButton);
        // getAll returns boxed values, so each default must also have the right type: Integer 1
        // for an index key would not equal the String "1".
        Object[][] defaults = {{"Key_Root_Note", "C"}, {"Key_Fretboard_Width", "0.95"},
            {"Key_Fretboard_Height", "0.55"}, {"Key_Play_Along_Volume", "100"}, {"Key_Play_Along_Speed", "100"},
            {"Key_Guitar", "CLEAN"}, {"Key_Haptic Feedback", "VERY LIGHT"}, {"Key_Note_Names_Idx", 1},
            {"Key_Scale_Direction", "ASCENDING"}, {"Key_Highlight_First_Note", false},
            {"Key_Highlight_All_Notes", true}, {"Note_Counter", true}, {"Key_Left_Handed", false},
            {"Key_Interval_Labels", false}, {"Key_Highlighting_On_Correct", false},
            {"Key_Slide_Between_Strings", true}, {"Key_Show_Pattern_Scales", true}, {"Key_Chord_Type_Idx", 0},
            {"Riff_Titles_Idx", 0}, {"Chord_Song_Titles_Idx", 0}, {"Key_Other_Lists_Idx", 0},
            {"Key_Notes_Game_Root_Note", "All"}, {"Key_Note_Scale_Names_Idx", 0},
            {"Key_Notes_Game_Fret_Range_Idx", 0}};
        for (Object[] d : defaults) {
            assertEquals((String) d[0], d[1], prefs.getAll().get(d[0]));
        }
        assertEquals("95%", text(settings, R.id.fretboardWidthPercentage));
        // The default note-name index 1 shows as the sharps label.
        assertEquals("Sharps (C4/C#4)", text(settings, R.id.noteNamesTextView));
        // the dialogs now preselect the defaults too
        int[] defaultChoice = {1, 1, 1, 0};
        // defaultChoice runs parallel to CHOICES. CLEAN, VERY LIGHT and the sharps style sit at
        // row 1, and ASCENDING at row 0.
        for (int i = 0; i < CHOICES.length; i++) {
            AlertDialog dialog = choose((Integer) CHOICES[i][0]);
            assertEquals(defaultChoice[i], dialog.getListView().getCheckedItemPosition());
            dialog.dismiss();
        }
    }

    @Test
    public void linksOpenTheirPagesAndClickSettingsOpensTheClickScreen() throws Exception {
        openSettings(false);
        Object[][] links = {{R.id.proButton, "http://market.android.com/details?id=com.soldador.learntomaster.gtp"},
            {R.id.suggestButton, "http://market.android.com/details?id=com.soldador.learntomaster.gtf"},
            {R.id.privacyPolicyButton, "http://www.music-tutor.example/privacypolicy.html"}};
        for (Object[] l : links) {
            // click returns the intent the button started, which must be a VIEW of the exact page
            // address.
            Intent page = click(settings, (Integer) l[0]);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(l[1], page.getDataString());
        }
        // The click settings button must lead to ClickActivity, and the back arrow must finish
        // Settings.
        open(click(settings, R.id.clickSettingsButton), ClickActivity.class);
        click(settings, R.id.back_arrow_view);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void guitarHandednessAndVibrationReachTheFretboardSoundAndHaptics() throws Exception {
        reset(HapticManager.class);
        openSettings(false);
        // Rows 0 and 4 are CLASSICAL and STRONG as listed in CHOICES. Left-handed starts unchecked
        // here, so one click turns it on.
        shadowOf(choose(R.id.guitarChangebutton)).clickOnItem(0);
        shadowOf(choose(R.id.vibrationChangebutton)).clickOnItem(4);
        settings.findViewById(R.id.leftHandedCheckBox).performClick();
        click(settings, R.id.back_arrow_view);

        LearnChordsActivity chords = open(click(menu, R.id.learn_chords_button), LearnChordsActivity.class).get();
        ImageView fretboard = chords.findViewById(R.id.guitar_fretboard);
        // The classical guitar and left-handed choices together select the left-handed classical
        // chord fretboard image.
        assertEquals(R.drawable.chord_classical_6_fret_left, shadowOf(fretboard.getDrawable()).getCreatedFromResId());

        ShadowSoundPool pool = pool();
        // Clearing the record means only sounds from the touch below are counted.
        pool.clearPlayed();
        Vibrator vibrator = (Vibrator) chords.getSystemService(Context.VIBRATOR_SERVICE);
        long now = SystemClock.uptimeMillis();
        // The touch lands at y halfway between the G and D string start positions and x 100.
        float gString = (LearnChordsActivity.START_G_3_STRING_PX + LearnChordsActivity.START_D_4_STRING_PX) / 2;
        fretboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, gString, 0));
        waitFor(400, () -> shadowOf(vibrator).isVibrating());
        // A STRONG vibration setting gives a 50 ms vibration.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        List<String> played = new ArrayList<>();
        // Every R.raw field is checked through reflection to collect the names of the samples that
        // played. Exactly one must have played, and with the classical guitar its name starts with
        // "acoustic_".
        for (Field sample : R.raw.class.getFields()) {
            if (pool.wasResourcePlayed(sample.getInt(null))) {
                played.add(sample.getName());
            }
        }
        assertEquals(played.toString(), 1, played.size());
        assertTrue(played.get(0), played.get(0).startsWith("acoustic_"));
    }
}

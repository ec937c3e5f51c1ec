/*
 * Tests the notes game. A round is set up either through the key, scale, fret range and string
 * range dialogs, or from a level passed in by the progress list. It is then played by tapping
 * notes on the fretboard. challenge reads and closes the question dialog, tap answers on the
 * board, and the back arrow stores the round's result in the progress map, which the tests read
 * through ProgressHelper. name drops a label's last character, so notes at different octaves
 * compare by name alone.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class NotesGameActivityTest {
    private Application app;
    private ActivityController<NotesGameActivity> controller;
    private NotesGameActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        loadSounds();
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(NotesGameActivity.class, intent).setup();
        activity = controller.get();
        // idle lets dialogs and views posted during setup appear before the test reads them.
        idle();
    }

    private String header() {
        return text(activity, R.id.headerText);
    }

    /** Reads the challenge dialog ("Find <note>"), closes it and gives the note. */
    private String challenge() {
        String title = shadowOf(dialog()).getTitle().toString();
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        // A title of "Find G" gives "G".
        return title.substring("Find ".length());
    }

    private static String name(CustomDrawableView view) {
        // The last character is the octave, so "G3" and "G4" both give "G".
        return view.getDisplayText().substring(0, view.getDisplayText().length() - 1);
    }

    @Test
    public void roundFindsEveryPositionThenScoresAWrongNote() {
        start(null);
        click(activity, R.id.choose_key_button);
        shadowOf(dialog()).clickOnItem(1); // C
        click(activity, R.id.scale_button);
        shadowOf(dialog()).clickOnItem(0);
        click(activity, R.id.fret_range_button);
        shadowOf(dialog()).clickOnItem(0);
        click(activity, R.id.string_range_button);
        // None clears every string before item 2, the G string, is ticked, so only that string is
        // left selected.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE); // None
        shadowOf(dialog()).clickOnItem(2); // G string
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("C Major scale : Frets 0-12 : G String", header());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("C", prefs.getString("Key_Notes_Game_Root_Note", ""));
        assertTrue(prefs.getBoolean("userDefinedStringFlags_2", false) && !prefs.getBoolean("userDefinedStringFlags_0", true));
        List<CustomDrawableView> candidates = shown(activity);
        List<String> names = labels(candidates);
        Collections.sort(names);
        // C major on the G string over frets 0 to 12 gives eight notes, from G3 up to G4.
        assertEquals(Arrays.asList("A3", "B3", "C4", "D4", "E4", "F4", "G3", "G4"), names);

        click(activity, R.id.play_game_button);
        String note = challenge();
        // The board is cleared while a question is open, so views shown after this come only from
        // taps or from Show Notes.
        assertTrue(shown(activity).isEmpty());
        View board = activity.findViewById(R.id.guitar_fretboard);
        int positions = 0;
        // Every position holding the asked note is tapped; for G that is G3 and G4, so positions
        // would be 2.
        for (CustomDrawableView candidate : candidates) {
            if (name(candidate).equals(note)) {
                tap(board, candidate);
                positions++;
            }
        }
        assertEquals("All Correct", shadowOf(dialog()).getTitle().toString());
        List<CustomDrawableView> tapped = shown(activity);
        press(dialog(), AlertDialog.BUTTON_NEUTRAL); // Show Notes
        List<CustomDrawableView> notes = shown(activity);
        // Removing the views shown by the taps leaves those added by Show Notes, which must be one
        // per position found, each with the asked note.
        notes.removeAll(tapped);
        assertEquals(positions, notes.size());
        for (CustomDrawableView shownNote : notes) assertEquals(note, name(shownNote));

        click(activity, R.id.play_game_button);
        challenge();
        click(activity, R.id.play_game_button); // asked again before an answer, the question stays
        note = challenge();
        for (CustomDrawableView candidate : candidates) {
            if (!name(candidate).equals(note)) {
                tap(board, candidate);
                break;
            }
        }
        assertEquals("Wrong", shadowOf(dialog()).getTitle().toString());
        click(activity, R.id.back_arrow_view);
        // With positions 2 the stored value would be "2|3|1", under the level's key prefixed by
        // "2|".
        assertEquals(positions + "|" + (positions + 1) + "|1",
                ProgressHelper.openProgressMapFromPrefs(app).get("2|C Major scale : Frets 0-12 : G String"));
    }

    @Test
    public void opensAtAProgressEntry() {
        String level = "G Major scale : Frets 12-24 : G,D Strings";
        start(new Intent(app, NotesGameActivity.class).putExtra("LEVEL_FROM_PROGRESS", level));
        assertEquals(level, header());
        List<String> gMajor = Arrays.asList("G", "A", "B", "C", "D", "E", "F#");
        assertEquals(11, shown(activity).size()); // frets 13 to 22 of the G and D strings
        for (CustomDrawableView candidate : shown(activity)) assertTrue(gMajor.contains(name(candidate)));
        click(activity, R.id.choose_key_button);
        // Item 11 of the key list is checked, which is G from the level.
        assertEquals(11, dialog().getListView().getCheckedItemPosition()); // G
        dialog().dismiss();
        // the entry is applied once, so a choice changed here outlasts leaving and coming back
        click(activity, R.id.fret_range_button);
        shadowOf(dialog()).clickOnItem(0);
        // Pause and resume rerun the screen's resume path. The header still shows frets 0-12, so
        // the level from the intent was not applied again.
        controller.pause().resume();
        level = "G Major scale : Frets 0-12 : G,D Strings";
        assertEquals(level, header());

        click(activity, R.id.play_game_button);
        assertTrue(gMajor.contains(challenge()));
        // Checking before any tap counts as a wrong answer.
        click(activity, R.id.check_button);
        assertEquals("Wrong", shadowOf(dialog()).getTitle().toString());
        click(activity, R.id.back_arrow_view);
        // One wrong check with nothing found gives "0|1|1", stored under the frets 0-12 level that
        // was in force at the time.
        assertEquals("0|1|1", ProgressHelper.openProgressMapFromPrefs(app).get("2|" + level));
    }
}

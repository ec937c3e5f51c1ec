/*
 * Tests the scales game. "Play Game" starts a round with a challenge dialog titled "Play <root>
 * <type> scale <direction>"; the check button shows a result, and "See Scale" plays the expected
 * notes and shows the result again. The score is saved as progress under "1|<level>" when the back
 * arrow is pressed. challenge(), seeScale() and shouldPlay() read and close these dialogs, and
 * start() builds the activity, optionally from an intent with LEVEL_FROM_PROGRESS, and attaches
 * watchLabels to fill highlights. Other tests repeat random rounds to check that random directions
 * and roots produce the right intervals, that a position is reset for a root with fewer positions,
 * and that the level survives a restart.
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

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;
import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ScalesGameActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private ScalesGameActivity activity;
    private List<CustomDrawableView> highlights;

    @Before
    public void setUp() {
        // ScalesManager is reset so its state from an earlier test does not carry over.
        reset(ScalesManager.class);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("Key_Play_Along_Speed", "2000").commit();
        loadSounds();
    }

    private ActivityController<ScalesGameActivity> start(Intent intent) {
        ActivityController<ScalesGameActivity> controller = Robolectric.buildActivity(ScalesGameActivity.class, intent).setup();
        activity = controller.get();
        idle();
        highlights = watchLabels(activity);
        return controller;
    }

    /** Reads the challenge dialog ("Play <root> <type> scale <direction>") and closes it. */
    private String challenge() {
        String title = shadowOf(dialog()).getTitle().toString();
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        // For example, "Play C Major scale ASCENDING" is returned as "C Major scale ASCENDING".
        return title.substring("Play ".length());
    }

    /** "See Scale": waits for the scale to be played and the result to be shown again. */
    private AlertDialog seeScale() {
        // The current result is kept so the wait can end once a different dialog has taken its
        // place.
        AlertDialog result = dialog();
        highlights.clear();
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        waitFor(() -> dialog() != result);
        return dialog();
    }

    private static List<String> shouldPlay(AlertDialog result) {
        // Strips the "Should play: " prefix and splits on ", ", giving one note name per element.
        return Arrays.asList(text(result, R.id.shouldPlayText).replace("Should play: ", "").split(", "));
    }

    @Test
    public void roundAnsweredWrongThenRightAndScoreSaved() throws Exception {
        prefs.edit().putString("Key_Root_Note_Including_Random", "C").putInt("Scale_Level", 0).commit();
        start(null);
        click(activity, R.id.check_button);
        // Checking before a round has started shows a toast instead of a result.
        assertEquals("You need to press 'Play Game' first", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.play_game_button);
        assertTrue(challenge().matches("C .* scale ASCENDING"));
        click(activity, R.id.check_button);
        // Checking with no notes tapped scores 0%.
        assertEquals("Score: 0%.", text(dialog(), R.id.scoreText));

        AlertDialog result = seeScale();
        assertEquals(shouldPlay(result), labels(highlights));
        List<CustomDrawableView> scale = new ArrayList<>(highlights);
        // "Again" repeats the same challenge, so tapping the notes just shown is judged correct.
        press(dialog(), AlertDialog.BUTTON_POSITIVE); // Again
        for (CustomDrawableView note : scale) tap(activity.findViewById(R.id.guitar_fretboard), note);
        assertEquals("Number Correct: 1.", text(dialog(), R.id.numberCorrectText));
        // One correct check out of two gives 1 * 100 / 2 = 50%.
        assertEquals("Score: 50%.", text(dialog(), R.id.scoreText));

        click(activity, R.id.back_arrow_view);
        // Level 0 with root C is saved as "Beginner at Root Note:C", and the value starts with 1
        // correct and 2 checks.
        assertEquals("1|2|1", ProgressHelper.openProgressMapFromPrefs(app).get("1|Beginner at Root Note:C"));
    }

    /**
     * Turns a note name into a semitone count. The letter's index in "C D EF G A B" gives its
     * offset within the octave, 12 times the last digit is added, and a '#' adds 1 while a 'b'
     * takes 1 away. For example, "Bb3" is 11 + 36 - 1 = 46 and "C4" is 0 + 48 = 48; for "C4",
     * charAt(1) is the digit, so nothing is added or taken away.
     */
    private static int pitch(String note) {
        int pitch = "C D EF G A B".indexOf(note.charAt(0)) + 12 * (note.charAt(note.length() - 1) - '0');
        return note.charAt(1) == '#' ? pitch + 1 : note.charAt(1) == 'b' ? pitch - 1 : pitch;
    }

    @Test
    public void randomDirectionsAndRootsAreGradedAndShownAlike() throws Exception {
        // Level 6 with its user-defined flag 6 set must give only melodic minor challenges, on the
        // roots C, F and G.
        prefs.edit().putInt("Scale_Level", 6).putBoolean("userDefinedScaleFlags6", true)
                .putString("Key_Root_Note_Including_Random", "Random (C,F,G)").commit();
        start(null);
        click(activity, R.id.scale_direction_button);
        // Direction choice 4 is Random.
        shadowOf(dialog()).clickOnItem(4); // Random
        // up is the melodic minor going up in semitones from the root; down is the natural minor
        // coming down from the octave.
        List<Integer> up = Arrays.asList(0, 2, 3, 5, 7, 9, 11, 12), down = Arrays.asList(12, 10, 8, 7, 5, 3, 2, 0);
        Set<String> directions = new HashSet<>();
        click(activity, R.id.play_game_button);
        // Rounds repeat until all four directions have been seen, or 60 rounds have passed; the
        // check after the loop fails if four were not seen.
        for (int round = 0; round < 60 && directions.size() < 4; round++) {
            String challenge = challenge();
            String root = challenge.split(" ")[0], direction = challenge.substring(challenge.indexOf(" scale ") + 7);
            assertTrue(challenge, Arrays.asList("C", "F", "G").contains(root) && challenge.contains(" Minor Melodic "));
            click(activity, R.id.check_button);
            AlertDialog result = seeScale();
            List<String> notes = shouldPlay(result);
            assertEquals(notes, labels(highlights));
            List<Integer> expected = new ArrayList<>(direction.startsWith("ASC") ? up : down);
            // A two-way direction adds the other half without repeating the turning note:
            // subList(1, 8) adds 7 more steps, for 15 in all.
            if (direction.contains(" - ")) expected.addAll((direction.startsWith("ASC") ? down : up).subList(1, 8));
            // The root an octave below the top is the lowest note, and it sits at index 0 when
            // going up first and at index 7 when going down first. For a descent from C5, index 7
            // holds C4, so the intervals run 12, 10, 8 … 0.
            int lowest = pitch(notes.get(direction.startsWith("ASC") ? 0 : 7));
            List<Integer> intervals = new ArrayList<>();
            for (String note : notes) intervals.add(pitch(note) - lowest);
            assertEquals(challenge, expected, intervals);
            // The first note must also be spelled with the root's letter.
            assertTrue(notes.get(0).startsWith(root));
            directions.add(direction);
            press(dialog(), AlertDialog.BUTTON_NEGATIVE); // Next
        }
        assertEquals(4, directions.size());
    }

    @Test
    public void positionIsResetWhenARandomRootHasFewerPositions() {
        // With "My Random Root Notes" and these two flags set, rounds are expected only in A and
        // C#.
        prefs.edit().putInt("Scale_Level", 0).putString("Key_Root_Note_Including_Random", "My Random Root Notes")
                .putBoolean("userDefinedRootNoteFlags1", true).putBoolean("userDefinedRootNoteFlags13", true).commit();
        start(null);
        click(activity, R.id.play_game_button);
        boolean lastPositionOfA = false;
        String root = "";
        // Rounds go on until position 7 has been chosen in an A round and a C# round has followed
        // it, or 80 rounds have passed.
        for (int round = 0; round < 80 && !(lastPositionOfA && root.equals("C#")); round++) {
            if (round > 0) {
                click(activity, R.id.check_button);
                press(dialog(), AlertDialog.BUTTON_NEGATIVE); // Next
            }
            root = challenge().split(" ")[0];
            assertTrue(root, root.equals("A") || root.equals("C#"));
            if (root.equals("A") && !lastPositionOfA) {
                // Position 7 is picked once, in the first A round.
                click(activity, R.id.position_button);
                shadowOf(dialog()).clickOnItem(7);
                lastPositionOfA = true;
            }
        }
        String header = text(activity, R.id.headerText);
        // The header must show the C# position at fret 9, which shows that A's position 7 was
        // reset for C#, which has fewer positions.
        assertTrue(header, header.matches("C# .* fret 9"));
    }

    @Test
    public void levelIsRestoredAfterARestart() throws Exception {
        ActivityController<ScalesGameActivity> controller = start(null);
        click(activity, R.id.fret_range_button);
        shadowOf(dialog()).clickOnItem(3); // Rare
        controller.pause().stop().destroy();
        ReflectionHelpers.setStaticField(ScalesGameActivity.class, "levelIdx", 0); // a new process starts with the default
        start(null);
        click(activity, R.id.fret_range_button);
        // The restarted game preselects "Rare" even though levelIdx was set back to 0, so the
        // level is read back from storage.
        assertEquals(3, dialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void opensAndPlaysTheLevelOfAProgressEntry() {
        ActivityController<ScalesGameActivity> earlier = start(null);
        // This earlier round is left unanswered and the game is left with the back arrow; it must
        // not add to the counts saved for the level checked at the end.
        click(activity, R.id.play_game_button); // left unanswered
        challenge();
        click(activity, R.id.back_arrow_view);
        earlier.pause().stop().destroy();
        String level = "My Focus Group:Blues, MajorPentatonic at Root Note:Random (F,G)";
        // The level comes in through LEVEL_FROM_PROGRESS, as when the game is opened from a
        // progress row.
        start(new Intent(app, ScalesGameActivity.class).putExtra("LEVEL_FROM_PROGRESS", level));
        click(activity, R.id.play_game_button);
        for (int round = 0; round < 8; round++) {
            String challenge = challenge();
            // Every round must use root F or G, a Blues or Major Pentatonic scale, and the
            // ascending direction.
            assertTrue(challenge, challenge.matches("[FG] (Blues|Major Pentatonic) scale ASCENDING"));
            click(activity, R.id.check_button);
            press(dialog(), AlertDialog.BUTTON_NEGATIVE); // Next
        }
        click(activity, R.id.back_arrow_view);
        // Eight checks with no notes tapped are saved as "0|8|1" under the level passed in the
        // intent.
        assertEquals("0|8|1", ProgressHelper.openProgressMapFromPrefs(app).get("1|" + level));
    }
}

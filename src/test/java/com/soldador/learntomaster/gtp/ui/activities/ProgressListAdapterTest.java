/*
 * Checks that tapping a progress row starts the matching game, and that the game starts at the
 * level stored in that row. Two entries are saved before the list is built, one under a "1|" key
 * for a scales level and one under a "2|" key for a notes level. tapRow clicks a visible row and
 * checks the next started activity's class and its LEVEL_FROM_PROGRESS extra. Each test then
 * builds that game from the same intent and checks that the level shows up in the game's dialogs
 * or header.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ProgressListAdapterTest {
    /**
     * The level text shows up both in the saved key and in the LEVEL_FROM_PROGRESS extra the
     * scales game receives.
     */
    private static final String SCALES_LEVEL = "Medium at Root Note:Random (C,F,G)";
    private static final String NOTES_LEVEL = "All Notes : Frets 12-24 : G,D Strings";

    private ProgressListActivity list;

    @Before
    public void openList() {
        // A TreeMap keeps the keys sorted, so the "1|" scales entry comes before the "2|" notes
        // entry; the tests expect the scales row at 0 and the notes row at 1.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("1|" + SCALES_LEVEL, "3|4|1");
        map.put("2|" + NOTES_LEVEL, "0|0|2");
        // Progress is saved before the activity is built, so the list reads these two entries when
        // it is created.
        ProgressHelper.saveProgressObjectViaJSON(map, RuntimeEnvironment.getApplication());
        list = Robolectric.buildActivity(ProgressListActivity.class).setup().get();
        // tapRow uses getChildAt, which only finds rows that exist as laid-out child views, so
        // pending work is run first.
        idle();
    }

    /**
     * Clicks the row's child view, then takes the intent the list started from the shadow
     * activity. The intent is returned so the caller can start the game exactly as the list asked
     * for it.
     */
    private Intent tapRow(int position, Class<?> game, String level) {
        list.getListView().getChildAt(position).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(game.getName(), intent.getComponent().getClassName());
        assertEquals(level, intent.getStringExtra("LEVEL_FROM_PROGRESS"));
        return intent;
    }

    /**
     * Reads which item the most recent dialog has checked, which is the option the game
     * preselected from the level it was given.
     */
    private static int checkedChoice() {
        return dialog().getListView().getCheckedItemPosition();
    }

    @Test
    public void scalesRowOpensScalesGameAtItsLevelAndRoot() {
        Intent intent = tapRow(0, ScalesGameActivity.class, SCALES_LEVEL);
        ScalesGameActivity game = Robolectric.buildActivity(ScalesGameActivity.class, intent).setup().get();
        game.findViewById(R.id.fret_range_button).performClick();
        // "Medium" in the level text must preselect fret range choice 2, and "Random (C,F,G)" must
        // preselect root choice 0.
        assertEquals("Medium", 2, checkedChoice());
        game.findViewById(R.id.choose_key_button).performClick();
        assertEquals("Random (C,F,G)", 0, checkedChoice());
    }

    @Test
    public void notesRowOpensNotesGameWithItsScaleFretsAndStrings() {
        Intent intent = tapRow(1, NotesGameActivity.class, NOTES_LEVEL);
        NotesGameActivity game = Robolectric.buildActivity(NotesGameActivity.class, intent).setup().get();
        // The header is read only after pending work has run.
        idle();
        assertEquals(NOTES_LEVEL, text(game, R.id.headerText));
    }
}

/*
 * Checks that the progress list opened from the menu shows the entries already present after
 * start-up, and that it re-reads saved progress when it comes back to the foreground. It starts
 * the app, clicks the menu's progress button and builds the list from the intent that click
 * returns. It then pauses the list, writes one extra entry through ProgressHelper, resumes it and
 * reads the new last row. Finally it checks that the back arrow finishes the screen.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.click;
import static com.soldador.learntomaster.gtp.Harness.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.ProgressHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ProgressListActivityTest {

    /**
     * Asks the adapter for a new row view, passing a null convertView, so the text can be read
     * without depending on which rows the ListView has laid out.
     */
    private static String row(ListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    @Test
    public void showsTheSeededEntriesAndWhatAGameSavesOnReturn() throws Exception {
        MenuActivity menu = startApp();
        ActivityController<ProgressListActivity> controller =
            Robolectric.buildActivity(ProgressListActivity.class, click(menu, R.id.progress_view)).setup();
        ListView list = controller.get().getListView();
        // These seven rows exist after startApp alone, before any game has saved a result.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Beginner at Root Note:Random (C,F,G)", row(list, 0, R.id.progressLevelText));
        // A row with no attempts reads "0/0 (0%)", so a zero count gives 0% rather than failing.
        assertEquals("0/0 (0%)", row(list, 0, R.id.progressScoreText));

        // The list is paused before the write, so the resume below is what must make the adapter
        // pick up the new entry.
        controller.pause();
        Map<String, String> progress = ProgressHelper.openProgressMapFromPrefs(menu);
        // The key is "<number>|<level>" and the value holds three fields separated by "|". The row
        // shows only the level text and the first two fields as a score: "3|4|1" becomes "3/4
        // (75%)", because 3 * 100 / 4 = 75.
        progress.put("2|All Notes : Frets 0-5 : All Strings", "3|4|1");
        ProgressHelper.saveProgressObjectViaJSON(progress, menu);
        controller.resume();
        // The entry count goes from 7 to 8, and the new entry is the last row, at position 7.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("All Notes : Frets 0-5 : All Strings", row(list, 7, R.id.progressLevelText));
        assertEquals("3/4 (75%)", row(list, 7, R.id.progressScoreText));

        click(controller.get(), R.id.back_arrow_view);
        assertTrue(controller.get().isFinishing());
    }
}

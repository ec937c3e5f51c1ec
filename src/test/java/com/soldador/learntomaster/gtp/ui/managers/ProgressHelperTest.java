/*
 * Round-trips the progress map through shared preferences as JSON, then starts MenuActivity and
 * checks that the saved entries are kept beside the entries the menu adds. Keys are a number and a
 * title joined by a bar, and values are three bar-separated numbers.
 */
package com.soldador.learntomaster.gtp.ui.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.soldador.learntomaster.gtp.ui.activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ProgressHelperTest {

    /**
     * This key begins with 2, so in the TreeMap it sorts after every key beginning with 1, which
     * the lastKey check relies on.
     */
    private static final String SCORE_KEY = "2|All Notes : Frets 0-12 : G,D Strings";
    private static final String SEED_KEY = "1|Easy at Root Note:C";

    @Test
    public void aSavedScoreSurvivesTheMenuSeedingAndReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        TreeMap<String, String> progressMap = (TreeMap<String, String>) ProgressHelper.openProgressMapFromPrefs(context);
        // A fresh Robolectric application has no saved progress, so the map starts empty.
        assertTrue(progressMap.isEmpty());
        progressMap.put(SCORE_KEY, "4|8|3");
        progressMap.put(SEED_KEY, "9|13|1");
        ProgressHelper.saveProgressObjectViaJSON(progressMap, context);

        Robolectric.buildActivity(MenuActivity.class).setup();

        TreeMap<String, String> readBack = (TreeMap<String, String>) ProgressHelper.openProgressMapFromPrefs(context);
        // Eight entries in all, with both saved values unchanged and the focus group entry present
        // as 0|0|2.
        assertEquals(8, readBack.size());
        assertEquals("4|8|3", readBack.get(SCORE_KEY));
        assertEquals("9|13|1", readBack.get(SEED_KEY));
        assertEquals("0|0|2", readBack.get("1|My Focus Group:Major, Minor, Blues at Root Note:Random (C,F,G)"));
        assertEquals(SCORE_KEY, readBack.lastKey());
    }
}

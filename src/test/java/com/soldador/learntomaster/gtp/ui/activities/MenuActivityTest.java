/*
 * Tests the main menu after startApp: every menu button opens its screen, and the rate link
 * appears once three days have passed since the first launch. Back shows an exit dialog whose
 * three buttons cancel, open the publisher's store search or exit. Exit is tested with the shadow
 * ExitGuardSoundPool, which records the released pool and throws, so the test can check it was
 * SoundManager's pool. setFirstPlay rewrites the first-launch timestamp in default shared
 * preferences to move that launch into the past.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MenuActivityTest {
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    private static final long THREE_DAYS = 259200000L;

    @Test
    public void splashLoadsTheSoundsAndEveryMenuButtonOpensItsScreen() throws Exception {
        MenuActivity menu = startApp();
        Object[][] buttons = {
            {R.id.riffs_button, RiffsActivity.class}, {R.id.chord_songs_button, ChordSongsActivity.class},
            {R.id.scales_button, ScalesActivity.class}, {R.id.learn_chords_button, LearnChordsActivity.class},
            {R.id.solo_jam_button, SoloJamActivity.class}, {R.id.chord_jam_button, ChordJamActivity.class},
            {R.id.scales_game_button, ScalesGameActivity.class}, {R.id.notes_game_button, NotesGameActivity.class},
            {R.id.progress_view, ProgressListActivity.class}, {R.id.settings_view, SettingsActivity.class}};
        for (Object[] b : buttons) {
            // open fails if the started intent does not target the listed class.
            open(click(menu, (Integer) b[0]), (Class<? extends Activity>) b[1]);
        }
    }

    @Test
    public void rateLinkShowsFromThreeDaysAfterTheFirstLaunchAndOpensTheStorePage() throws Exception {
        MenuActivity first = startApp();
        assertEquals(View.GONE, first.findViewById(R.id.rate_view).getVisibility());
        long firstPlay = PreferenceManager.getDefaultSharedPreferences(first).getLong("First_Play_Timestamp", 0);
        // The first launch stores the current time, so a stamp within a minute of now is accepted.
        assertTrue(Math.abs(System.currentTimeMillis() - firstPlay) < 60000);

        // One minute short of three days keeps the link hidden; one second past three days shows
        // it, so the two cases bracket the cutoff.
        setFirstPlay(System.currentTimeMillis() - THREE_DAYS + 60000);
        assertEquals(View.GONE, Robolectric.buildActivity(MenuActivity.class).setup().get()
            .findViewById(R.id.rate_view).getVisibility());

        setFirstPlay(System.currentTimeMillis() - THREE_DAYS - 1000);
        MenuActivity later = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.rate_view).getVisibility());
        Intent rate = click(later, R.id.rate_view);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://market.android.com/details?id=com.soldador.learntomaster.gtp", rate.getDataString());
    }

    private static void setFirstPlay(long time) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putLong("First_Play_Timestamp", time).commit();
    }

    private static AlertDialog pressBack(MenuActivity menu) {
        menu.onBackPressed();
        idle();
        // dialog gives the latest dialog; the message check ensures it is the exit prompt and not
        // some other dialog.
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you wish to exit?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void backAsksBeforeExitingAndOtherAppsOpensThePublisherSearch() throws Exception {
        MenuActivity menu = startApp();
        AlertDialog dialog = pressBack(menu);
        // Negative dismisses the prompt and leaves the menu running.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        dialog = pressBack(menu);
        // Neutral dismisses the prompt and starts a view intent for the publisher's store search.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        Intent other = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("http://play.google.com/store/search?q=pub:Example Apps Publisher", other.getDataString());
    }

    /** Stops Exit at the sound pool's release, before its System.exit(0) can end the test JVM. */
    @Implements(SoundPool.class)
    public static class ExitGuardSoundPool extends ShadowSoundPool {
        /**
         * Static because Robolectric creates the shadow instance; the test reads the pool through
         * this field after the throw.
         */
        static SoundPool released;
        @RealObject SoundPool pool;

        @Implementation
        protected void release() {
            released = pool;
            // Throwing ends the exit path here, so nothing after release runs.
            throw new IllegalStateException("exit stopped at release");
        }
    }

    @Test
    @Config(shadows = ExitGuardSoundPool.class)
    public void exitReleasesTheSounds() throws Exception {
        try {
            MenuActivity menu = startApp();
            SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool");
            assertNotNull(pool);
            AlertDialog dialog = pressBack(menu);
            // Cleared first so that only a release caused by this press can set it.
            ExitGuardSoundPool.released = null;
            // The exception surfacing from press shows that the positive button reached release.
            assertThrows(IllegalStateException.class, () -> press(dialog, AlertDialog.BUTTON_POSITIVE));
            assertSame(pool, ExitGuardSoundPool.released);
        } finally {
            // drop the guarded pool so later tests get a fresh one
            ReflectionHelpers.setStaticField(SoundManager.class, "mSoundPool", null);
        }
    }
}

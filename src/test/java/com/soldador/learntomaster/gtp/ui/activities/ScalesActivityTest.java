/*
 * Tests the scales screen: choosing a root, a scale and a position, playing the scale with
 * highlights and sounds, and judging the notes the user taps back. setUp sets the play-along speed
 * and root C in preferences before any activity starts. start() builds the screen and attaches
 * watchLabels to fill highlights. play() clears highlights and waits for the static
 * ScalesActivity.isPlaying flag to drop, so the highlights it leaves belong to one run. Further
 * tests cover the melodic minor's descending form and the position reset when the root is changed
 * outside the screen.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.soldador.learntomaster.gtp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ScalesActivityTest {
    private SharedPreferences prefs;
    private ShadowSoundPool soundPool;
    /**
     * Highlight views gathered by watchLabels for the current activity; play() clears it before
     * each run.
     */
    private List<CustomDrawableView> highlights;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("Key_Play_Along_Speed", "2000").putString("Key_Root_Note", "C").commit();
        loadSounds();
        soundPool = pool();
    }

    private ScalesActivity start() {
        ScalesActivity activity = Robolectric.buildActivity(ScalesActivity.class).setup().get();
        idle();
        // Highlights are only watched after pending start-up work has run, so the list holds only
        // views from later runs.
        highlights = watchLabels(activity);
        return activity;
    }

    private void play(ScalesActivity activity) {
        highlights.clear();
        activity.findViewById(R.id.play_tune_view).performClick();
        // The wait ends when the static flag drops; the assertFalse makes a wait that ran out fail
        // the test.
        waitFor(() -> !ScalesActivity.isPlaying);
        assertFalse(ScalesActivity.isPlaying);
    }

    @Test
    public void playsScaleThenJudgesPlaybackRightAndWrong() throws Exception {
        // The root starts as G, so the key dialog's first choice is seen writing "C" to
        // preferences.
        prefs.edit().putString("Key_Root_Note", "G").commit();
        ScalesActivity activity = start();
        activity.findViewById(R.id.choose_key_view).performClick();
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("C", prefs.getString("Key_Root_Note", ""));
        activity.findViewById(R.id.choose_tune_view).performClick();
        shadowOf(dialog()).clickOnItem(0);
        activity.findViewById(R.id.position_view).performClick();
        shadowOf(dialog()).clickOnItem(0);
        // Scale choice 0 and position choice 0 with root C give the header "C Major scale fret 8".
        assertEquals("C Major scale fret 8", text(activity, R.id.headerText));
        activity.findViewById(R.id.reference_view).performClick();
        // The reference control turns "Key_Show_Pattern_Scales" off; true is passed as the
        // default, so a missing key would also fail.
        assertFalse(prefs.getBoolean("Key_Show_Pattern_Scales", true));

        play(activity);
        // Two octaves of C major, 15 notes from C3 to C5, highlighted in order, with the sounds of
        // both end notes played.
        assertEquals(Arrays.asList("C3", "D3", "E3", "F3", "G3", "A3", "B3", "C4", "D4", "E4", "F4", "G4", "A4", "B4", "C5"),
                labels(highlights));
        assertTrue(soundPool.wasResourcePlayed(R.raw.strat_c_3) && soundPool.wasResourcePlayed(R.raw.strat_c_5));
        View board = activity.findViewById(R.id.guitar_fretboard);
        List<CustomDrawableView> scale = new ArrayList<>(highlights);
        // The highlights are copied, because the next play() clears the watched list; tapping each
        // note in order earns "Correct".
        for (CustomDrawableView note : scale) tap(board, note);
        assertEquals("Correct", shadowOf(dialog()).getTitle().toString());

        // after "Change Scale" a new tune is judged again on its first wrong note
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        shadowOf(dialog()).clickOnItem(0);
        AlertDialog scaleDialog = dialog();
        tap(board, scale.get(0));
        // A tap made before the new scale is played must not bring up a result against the old
        // scale, so the same dialog is still the latest one.
        assertSame("a note before the new tune is not judged against the old one", scaleDialog, dialog());
        play(activity);
        // scale.get(2) is E3, not the first note C3, so this tap ends the run as "Wrong".
        tap(board, scale.get(2));
        assertTrue(dialog() != scaleDialog && dialog().isShowing());
        assertEquals("Wrong", shadowOf(dialog()).getTitle().toString());

        // a result closed with the back key leaves the next run judged
        AlertDialog result = dialog();
        // cancel() closes the dialog as the back key would, with no button pressed.
        result.cancel();
        idle();
        play(activity);
        tap(board, scale.get(2));
        assertTrue(dialog() != result && dialog().isShowing());
    }

    @Test
    public void melodicMinorDescendsInItsNaturalForm() throws Exception {
        // With "DESCENDING - ASCENDING", scale choice 6 is played from C4 down and back up.
        prefs.edit().putString("Key_Scale_Direction", "DESCENDING - ASCENDING").commit();
        ScalesActivity activity = start();
        activity.findViewById(R.id.choose_tune_view).performClick();
        shadowOf(dialog()).clickOnItem(6);
        play(activity);
        // Going down it uses Bb3 and Ab3, and coming back up it uses A3 and B3, so the descent
        // follows the natural minor and the ascent the melodic minor.
        assertEquals(Arrays.asList("C4", "Bb3", "Ab3", "G3", "F3", "Eb3", "D3", "C3", "D3", "Eb3", "F3", "G3", "A3", "B3", "C4"),
                labels(highlights));
    }

    @Test
    public void positionIsResetWhenTheRootChangedElsewhere() {
        prefs.edit().putString("Key_Root_Note", "A").commit();
        ActivityController<ScalesActivity> controller = Robolectric.buildActivity(ScalesActivity.class).setup();
        ScalesActivity activity = controller.get();
        activity.findViewById(R.id.choose_tune_view).performClick();
        shadowOf(dialog()).clickOnItem(0);
        activity.findViewById(R.id.position_view).performClick();
        // Position choice 7 is valid for root A.
        shadowOf(dialog()).clickOnItem(7);
        // Solo Jam or Settings store another root, with fewer positions
        prefs.edit().putString("Key_Root_Note", "C#").commit();
        // The full trip through the background and back, including window focus, is needed for the
        // screen to read the new root and reset the position.
        controller.pause().stop().restart().resume().windowFocusChanged(true);
        idle();
        assertEquals("C# Major scale fret 9", text(activity, R.id.headerText));
    }
}

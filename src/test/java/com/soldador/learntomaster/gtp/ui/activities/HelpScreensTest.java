/*
 * Checks that each help screen can be reached in two ways. From its menu button, the test also
 * reads the help text and closes the help with the back arrow. From the help menu item of each
 * learning screen, only the started activity's class is checked. Both tests are table driven, so
 * covering a new screen takes one more row.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.soldador.learntomaster.gtp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class HelpScreensTest {

    @Test
    public void menuHelpButtonsOpenTheirHelpWhichBackCloses() {
        // Each row pairs a menu button, the help activity it should start and the string resource
        // that help's helpText must show.
        Object[][] buttons = {
                {R.id.riffs_help_button, RiffsHelpActivity.class, R.string.help_riffs},
                {R.id.chord_songs_help_button, ChordSongsHelpActivity.class, R.string.help_chord_songs},
                {R.id.scales_help_button, ScalesHelpActivity.class, R.string.help_scales},
                {R.id.learn_chords_help_button, LearnChordsHelpActivity.class, R.string.help_learn_chords},
                {R.id.solo_jam_help_button, SoloJamHelpActivity.class, R.string.help_solo_jam},
                {R.id.chord_jam_help_button, ChordJamHelpActivity.class, R.string.help_chord_jam},
                {R.id.scales_game_help_button, ScalesGameHelpActivity.class, R.string.help_scales_game},
                {R.id.notes_game_help_button, NotesGameHelpActivity.class, R.string.help_notes_game},
                {R.id.general_help_view, GeneralHelpActivity.class, R.string.help_general}};
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        for (Object[] row : buttons) {
            @SuppressWarnings("unchecked")
            Activity help = open(click(menu, (Integer) row[0]), (Class<? extends Activity>) row[1]).get();
            assertEquals(menu.getString((Integer) row[2]), text(help, R.id.helpText));
            help.findViewById(R.id.back_arrow_view).performClick();
            assertTrue(help.isFinishing());
        }
    }

    @Test
    public void helpMenuItemOfEachScreenOpensItsHelp() {
        Class<?>[][] screens = {
                {RiffsActivity.class, RiffsHelpActivity.class},
                {ChordSongsActivity.class, ChordSongsHelpActivity.class},
                {ScalesActivity.class, ScalesHelpActivity.class},
                {LearnChordsActivity.class, LearnChordsHelpActivity.class},
                {SoloJamActivity.class, SoloJamHelpActivity.class},
                {ChordJamActivity.class, ChordJamHelpActivity.class},
                // both games open the Scales help, as their showHelp does
                {ScalesGameActivity.class, ScalesHelpActivity.class},
                {NotesGameActivity.class, ScalesHelpActivity.class}};
        for (Class<?>[] row : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) row[0]).setup().get();
            // idle runs work the screen posted during setup before its options menu is used.
            idle();
            assertTrue(shadowOf(screen).clickMenuItem(R.id.help));
            // The screen's simple name is the failure message, so a failure names the row that
            // started the wrong help.
            assertEquals(row[0].getSimpleName(), row[1].getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

/*
 * Drives the chord-songs screen through Robolectric: each test resets the song index preference to
 * 0, opens the screen from the menu, then works it through its views and checks the header, the
 * fretboard labels, toasts and the sounds played. The first test leaves the screen for the song
 * list and comes back with the chosen song. The second switches to the barre position and strums
 * it with ChordScreens. press finds a chord by its button text, so the tests follow chord names
 * rather than button positions.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static com.soldador.learntomaster.gtp.ui.activities.ChordScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soldador.learntomaster.gtp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ChordSongsActivityTest {
    private static final String TITLE = "Imagine - John Lennon";
    /**
     * Each row is a part name and the chord its button shows, in play order; the loop below
     * indexes it modulo its length of 10.
     */
    private static final String[][] SONG = {{"Verse", "C"}, {"Verse", "CMaj7"}, {"Verse", "F"}, {"Verse", "C"},
            {"Verse", "CMaj7"}, {"Verse", "F"}, {"Chorus", "F"}, {"Chorus", "G"}, {"Chorus", "C"}, {"Chorus", "E7"}};

    private ActivityController<ChordSongsActivity> controller;
    private ChordSongsActivity screen;

    @Before
    public void setUp() {
        // Written before the screen is built so it opens at a known song whatever an earlier run
        // saved; the bar test relies on this for Fm as its first chord.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("Chord_Song_Titles_Idx", 0).commit();
        loadSounds();
        controller = fromMenu(R.id.chord_songs_button, ChordSongsActivity.class);
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void aChosenSongAdvancesThroughItsPartsAndWrapsToItsStart() {
        screen.findViewById(R.id.choose_song_view).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Pausing and stopping the chord screen mirrors leaving it for the list, so the later
        // restart and resume go through the same path as returning from the list.
        controller.pause().stop();
        ChordSongListActivity list = open(next, ChordSongListActivity.class).get();
        ((TextView) list.findViewById(R.id.editTextInput)).setText("imagine");
        idle();
        list.getListView().getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        controller.restart().resume();
        idle();
        assertEquals(TITLE, text(screen, R.id.noAdText));

        // The first pass keeps each chord's labels; the second pass through the verse must show the same
        List<List<String>> firstPass = new ArrayList<>();
        firstPass.add(labels(screen));
        assertEquals("Verse", text(screen, R.id.headerText));
        // With 10 parts, i runs from 1 to 15. For i 1 to 9 the first pass is recorded. At i = 10
        // it wraps to index 0 and must raise the finished toast. For i 10 to 15 it revisits the
        // six verse chords, whose labels must match the first pass.
        for (int i = 1; i < SONG.length + 6; i++) {
            int at = i % SONG.length;
            press(SONG[at][1]);
            assertEquals(SONG[at][0], text(screen, R.id.headerText));
            if (i < SONG.length) {
                assertFalse(labels(screen).isEmpty());
                firstPass.add(labels(screen));
            } else {
                assertEquals(firstPass.get(at), labels(screen));
            }
            if (i == SONG.length) {
                assertEquals(TITLE + " has finished.", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void barPositionShowsAndStrumsTheBarShape() {
        screen.findViewById(R.id.position_view).performClick();
        pick("Bar");
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("Key_Chord_Type_Idx", 0));
        // Hello's first chord, Fm, as a barre at the first fret
        assertEquals(Arrays.asList("Ab3", "C3", "C4", "F2", "F3", "F4"), labels(screen));
        strum(screen);
        // The played names list G#3 where the shown labels list Ab3, so each list is checked
        // against its own expected names rather than against one another.
        assertEquals(Arrays.asList("C3", "C4", "F2", "F3", "F4", "G#3"), sorted(played()));
    }

    /** Presses the chord button that shows this chord. */
    private void press(String chord) {
        // All chord buttons share the parent of chord_button_1, so scanning its children finds a
        // chord wherever it sits in the row. idle lets the click's updates run before the caller
        // reads the header.
        ViewGroup row = (ViewGroup) screen.findViewById(R.id.chord_button_1).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View button = row.getChildAt(i);
            if (button instanceof Button && chord.equals(((Button) button).getText().toString())) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + chord);
    }
}

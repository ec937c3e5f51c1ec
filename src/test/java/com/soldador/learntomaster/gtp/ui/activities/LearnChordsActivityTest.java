/*
 * Tests the learn-chords screen opened from the menu: choosing a chord, position and key changes
 * the header and the fretboard labels, and a strum or the play button sounds the shown notes. The
 * chosen position and key are also checked in the saved preferences.
 */
package com.soldador.learntomaster.gtp.ui.activities;

import static com.soldador.learntomaster.gtp.Harness.*;
import static com.soldador.learntomaster.gtp.ui.activities.ChordScreens.*;
import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.soldador.learntomaster.gtp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class LearnChordsActivityTest {
    private ActivityController<LearnChordsActivity> controller;
    private LearnChordsActivity screen;

    @Before
    public void setUp() {
        loadSounds();
        controller = fromMenu(R.id.learn_chords_button, LearnChordsActivity.class);
        screen = controller.get();
    }

    @After
    public void tearDown() {
        // A chord started by the play button may still be sounding; waiting for isPlaying to clear
        // keeps destroy from running under it.
        waitFor(() -> !LearnChordsActivity.isPlaying);
        controller.pause().stop().destroy();
    }

    @Test
    public void aChosenChordShowsAndSoundsWhenStrummedOrPlayed() {
        assertEquals("Ab Open", header());
        screen.findViewById(R.id.choose_tune_view).performClick();
        pick("F");
        assertEquals("F Open", header());
        List<String> f = Arrays.asList("A3", "C3", "C4", "F2", "F3", "F4");
        assertEquals(f, labels(screen));
        // strum waits for each string in turn, so all six notes have sounded when it returns and
        // played can be compared at once.
        strum(screen);
        assertEquals(f, sorted(played()));
        clearPlayed();
        screen.findViewById(R.id.play_tune_view).performClick();
        // The play button sounds the chord with no further input, so the test waits until six
        // notes have played.
        waitFor(() -> played().size() >= 6);
        assertEquals(f, sorted(played()));
    }

    @Test
    public void positionAndKeyChooseTheShapeAndAreKept() {
        screen.findViewById(R.id.position_view).performClick();
        pick("5th String");
        screen.findViewById(R.id.choose_key_view).performClick();
        pick("D");
        assertEquals("D Major 5th String", header());
        // The 5th-string shape shows five notes, one fewer than the six-string F shape.
        assertEquals(Arrays.asList("A3", "A4", "D3", "D4", "F#4"), labels(screen));
        android.content.SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Position index 2 stands for 5th String here, against 1 for Bar in the chord-songs test.
        assertEquals(2, prefs.getInt("Key_Chord_Type_Idx", 0));
        assertEquals("D", prefs.getString("Key_Root_Note", ""));
    }

    private String header() {
        return text(screen, R.id.headerText);
    }
}

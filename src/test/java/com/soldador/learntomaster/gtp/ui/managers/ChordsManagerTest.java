/*
 * Checks that each named open chord from ChordsManager sounds exactly the pitch classes its name
 * calls for, comparing sets of note names with the octave digits stripped off.
 */
package com.soldador.learntomaster.gtp.ui.managers;

import static org.junit.Assert.assertEquals;

import com.soldador.learntomaster.gtp.models.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ChordsManagerTest {

    @Test
    public void openChordsSoundTheNotesTheirNamesCallFor() {
        ChordsManager chords = ChordsManager.getInstance(RuntimeEnvironment.getApplication());
        // Each row is a chord name followed by its expected pitch classes, written with sharps
        // even for a flat-named chord: Gb7 expects F#, A#, C# and E.
        String[][] expected = {
                {"F", "F", "A", "C"},
                {"Fm", "F", "G#", "C"},
                {"Gb7", "F#", "A#", "C#", "E"},
                {"GDim", "G", "A#", "C#"},
                {"GAug", "G", "B", "D#"},
                {"Am7", "A", "C", "E", "G"},
        };
        for (String[] chord : expected) {
            TreeSet<String> sounded = new TreeSet<>();
            for (Note note : chords.getOpenChord(chord[0]).getNotes()) {
                sounded.add(note.getSoundName().replaceAll("[0-9]", ""));
            }
            // Both sides are TreeSets, so note order and any repeated pitch class are ignored; the
            // chord name is the failure message.
            assertEquals(chord[0], new TreeSet<>(Arrays.asList(chord).subList(1, chord.length)), sounded);
        }
    }
}

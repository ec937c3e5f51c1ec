/*
 * Checks how TuneManager groups riffs and reads them from XML. Group 0 lists every riff
 * alphabetically, keyed by position from 1. Group 1 shows only riffs whose favorite_ preference is
 * 1 and keeps their keys from the full list, while groups 2 to 5 are keyed from 1 in their own
 * order. readXml turns a riff resource into a Tune, and each note of every riff must be matched by
 * SoundManager.getClosestNote.
 */
package com.soldador.learntomaster.gtp.ui.managers;

import static com.soldador.learntomaster.gtp.Harness.reset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.preference.PreferenceManager;

import com.soldador.learntomaster.gtp.R;
import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Tune;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class TuneManagerTest {
    private Context app;
    private TuneManager tunes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reset(TuneManager.class);
        tunes = TuneManager.getInstance(app);
    }

    @Test
    public void groupsAreKeyedTheWayTheRiffsScreenLooksThemUp() {
        assertArrayEquals(new String[] {"Bhairavi Morning Phrase", "Desert Showdown Theme", "Für Elise",
                "Highway Boogie", "Ode to Joy", "Pentatonic Stomp", "Starship Patrol Theme",
                "Yaman Evening Phrase"}, tunes.populateTuneNamesIdx(0));
        // Key 3 is Für Elise's place in the alphabetical list, counting from 1: Bhairavi 1, Desert
        // 2, Für Elise 3.
        assertEquals(Integer.valueOf(R.xml.riff_fur_elise), tunes.getTunesFromSelectedGroup(0).get(3));
        assertEquals(3, tunes.getAllTunesKeyFromTitle("Für Elise"));
        // Title lookup is case sensitive; an unmatched title returns 0, a value no key takes
        // because keys start at 1.
        assertEquals(0, tunes.getAllTunesKeyFromTitle("für elise"));

        // Favourites: none marked gives an empty list; marked ones keep their key in the full list
        assertEquals(0, tunes.populateTuneNamesIdx(1).length);
        // Favourite flags are stored as ints, and Ode to Joy's 0 keeps it out of the favourites
        // list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("favorite_Yaman Evening Phrase", 1)
                .putInt("favorite_Für Elise", 1).putInt("favorite_Ode to Joy", 0).commit();
        assertArrayEquals(new String[] {"Für Elise", "Yaman Evening Phrase"}, tunes.populateTuneNamesIdx(1));
        Map<Integer, Integer> favourites = tunes.getTunesFromSelectedGroup(1);
        assertEquals(2, favourites.size());
        // Yaman Evening Phrase keeps key 8, its place in the full list, rather than 2, its place
        // among the favourites.
        assertEquals(Integer.valueOf(R.xml.riff_yaman_evening_phrase), favourites.get(8));

        // Other lists (groups 2 to 5) are keyed from 1 in list order
        assertArrayEquals(new String[] {"Pentatonic Stomp", "Highway Boogie"}, tunes.populateTuneNamesIdx(2));
        assertArrayEquals(new String[] {"Yaman Evening Phrase", "Bhairavi Morning Phrase"},
                tunes.populateTuneNamesIdx(3));
        assertArrayEquals(new String[] {"Desert Showdown Theme", "Starship Patrol Theme"},
                tunes.populateTuneNamesIdx(4));
        assertArrayEquals(new String[] {"Ode to Joy", "Für Elise"}, tunes.populateTuneNamesIdx(5));
        // Für Elise is second in group 5, so its key there is 2, not the 3 it has in group 0.
        assertEquals(Integer.valueOf(R.xml.riff_fur_elise), tunes.getTunesFromSelectedGroup(5).get(2));
    }

    @Test
    public void readsRiffsWithSharpNamesAndNotesTheFretboardCanPlay() {
        // The riff's notes come back with sharp names (C#4, D#4, G#4) and durations in
        // milliseconds: 500 for the first note and 1000 for the thirteenth and last, at index 12.
        Tune tune = tunes.readXml(R.xml.riff_bhairavi_morning_phrase);
        assertEquals("Bhairavi Morning Phrase", tune.getTitle());
        StringBuilder names = new StringBuilder();
        for (Note note : tune.getNotes()) {
            names.append(note.getSoundName()).append(' ');
        }
        assertEquals("C4 C#4 D#4 F4 G4 G#4 G4 F4 D#4 C#4 C4 C#4 C4 ", names.toString());
        assertEquals(500, tune.getNotes().get(0).getDurationMS());
        assertEquals(1000, tune.getNotes().get(12).getDurationMS());
        // every note of every riff has a place on the fretboard, so none is skipped in playback
        SoundManager sounds = SoundManager.getInstance(app, false);
        // Every note of every group 0 riff must give a non-null result from getClosestNote called
        // with 7, its sound name and 0; the sound name is the failure message.
        for (int rId : tunes.getTunesFromSelectedGroup(0).values()) {
            for (Note note : tunes.readXml(rId).getNotes()) {
                assertNotNull(note.getSoundName(), sounds.getClosestNote(7, note.getSoundName(), 0));
            }
        }
    }
}

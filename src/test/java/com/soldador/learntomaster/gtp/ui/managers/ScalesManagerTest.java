/*
 * Exercises ScalesManager's scale building. initScales fills the list read by getScales and
 * getScalesNamesArray for a root and a spelling flag, while getScale builds one scale on demand.
 * The tests check sound names, the names shown for a title, interval labels, filtering by level,
 * and the user focus flags kept in default shared preferences. SoundManager and Note are used
 * alongside, because fretboard positions and interval labels come from the built scales and their
 * titles.
 */
package com.soldador.learntomaster.gtp.ui.managers;

import static com.soldador.learntomaster.gtp.Harness.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class ScalesManagerTest {

    private Context context;
    private ScalesManager scalesManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        reset(ScalesManager.class);
        scalesManager = ScalesManager.getInstance(context);
    }

    @Test
    public void fretboardPositionsAndIntervalLabelsComeFromTheBuiltScales() {
        scalesManager.initScales("Db", false);
        // Every fretboard position string for the first scale in the list must begin with its root
        // name, Db.
        String[] positions = SoundManager.getInstance(context, false).getPositions(scalesManager.getScales().get(0));
        assertTrue(positions.length > 0);
        for (String position : positions) assertTrue(position, position.startsWith("Db"));

        // D#3 lies two semitones above Db, giving label 2, and three semitones above C, giving b3;
        // the label depends on the title passed in, and a title naming no scale gives an empty
        // label.
        Note note = new Note("D#3", 400);
        assertEquals("2", note.getIntervalLabel("Db Major scale", context));
        assertEquals("b3", note.getIntervalLabel("C Minor Pentatonic scale", context));
        assertEquals("", note.getIntervalLabel("All Notes", context));
    }

    @Test
    public void notesRunOneOctaveUpFromTheRootForSharpAndFlatRoots() {
        // F# Major sounds and shows the same names, with F5 as its seventh; Bb Minor sounds as
        // sharps but shows flats, because its title names a flat scale.
        assertScale(scalesManager.getScale("F#", "Major", 0, false), "F# Major scale",
                "F#4 G#4 A#4 B4 C#5 D#5 F5 F#5", "F#4 G#4 A#4 B4 C#5 D#5 F5 F#5", "1 2 3 4 5 6 7 8");
        assertScale(scalesManager.getScale("Bb", "Minor", 0, false), "Bb Minor scale",
                "A#4 C5 C#5 D#5 F5 F#5 G#5 A#5", "Bb4 C5 Db5 Eb5 F5 Gb5 Ab5 Bb5", "1 2 b3 4 5 b6 b7 8");

        Scale chromatic = scalesManager.getChromaticScale();
        Set<String> pitchClasses = new HashSet<>();
        // Octave digits are stripped, so the set counts pitch classes; twelve of them means every
        // semitone is present.
        for (Note note : chromatic.getNotes()) pitchClasses.add(note.getSoundName().replaceAll("\\d", ""));
        assertEquals(12, pitchClasses.size());
        assertFalse(Note.isAFlatScale(chromatic.getTitle()));
    }

    @Test
    public void levelListsKeepOneOrderAndAreNeverEmpty() {
        scalesManager.initScales("C#", false);
        String[] sharpNames = scalesManager.getScalesNamesArray();
        scalesManager.initScales("Db", true);
        String[] flatNames = scalesManager.getScalesNamesArray();
        // Both spellings build 34 scales.
        assertEquals(34, sharpNames.length);
        assertEquals(34, flatNames.length);
        for (int i = 0; i < 34; i++) {
            // substring(3) drops the root and its following space; "C# " and "Db " are both three
            // characters, so the remaining type names must match position by position, which shows
            // both spellings list the scales in one order.
            assertEquals(sharpNames[i].substring(3), flatNames[i].substring(3));
            // After the second initScales, the names array mirrors the titles of the built list in
            // the same order.
            assertEquals(flatNames[i], scalesManager.getScales().get(i).getTitle());
            // A title has three or four words; "Db Major scale" has three.
            int words = flatNames[i].split(" ").length;
            assertTrue(flatNames[i], words == 3 || words == 4);
        }

        // Level 5 with root G gives the full list of 34.
        List<Scale> everything = scalesManager.getScales(5, "G");
        assertEquals(34, everything.size());
        // Levels -1 through 6 are each probed, and none may be empty, including level 6 before any
        // focus flag has been set.
        for (int level = -1; level <= 6; level++) {
            assertFalse("level " + level, scalesManager.getScales(level, "G").isEmpty());
        }

        // Focus flags are keyed userDefinedScaleFlags plus an index into the full list; with 2 and
        // 33 true and 5 false, level 6 must give exactly entries 2 and 33, in list order.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("userDefinedScaleFlags2", true).putBoolean("userDefinedScaleFlags33", true)
                .putBoolean("userDefinedScaleFlags5", false).commit();
        String[] focus = scalesManager.getScalesNames(scalesManager.getScales(6, "G"));
        assertEquals(Arrays.asList(everything.get(2).getTitle(), everything.get(33).getTitle()), Arrays.asList(focus));
    }

    @Test
    public void getScaleGivesIndependentScalesAndTheMelodicDescendingForm() {
        scalesManager.initScales("A", false);
        Scale listed = scalesManager.getScales().get(0);
        // Two calls with the same arguments must return separate note lists, so changing one of
        // them, by removing a note and appending the listed scale's notes, leaves both the other
        // result and the listed scale unchanged.
        Scale first = scalesManager.getScale("A", ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
        Scale second = scalesManager.getScale("A", ScalesManager.TYPE_SCALE_MINOR_MELODIC, 0, false);
        assertNotSame(first.getNotes(), second.getNotes());
        first.getNotes().remove(0);
        first.getNotes().addAll(listed.getNotes());
        assertEquals("A4 B4 C5 D5 E5 F#5 G#5 A5", names(second.getNotes()));
        assertEquals(8, listed.getNotes().size());

        // The descending form of melodic minor has F5 and G5 where the ascending form has F#5 and
        // G#5, yet its title still contains the melodic minor type.
        Scale descending = scalesManager.getScale("A", ScalesManager.TYPE_SCALE_MINOR_MELODIC_DESC, 0, false);
        assertTrue(descending.getTitle().contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC));
        assertEquals("A4 B4 C5 D5 E5 F5 G5 A5", names(descending.getNotes()));
        int melodic = 0;
        // Only one listed name contains the melodic minor type, so the descending form, whose
        // title also contains it, is not among the listed scales.
        for (String name : scalesManager.getScalesNamesArray()) {
            if (name.contains(ScalesManager.TYPE_SCALE_MINOR_MELODIC)) melodic++;
        }
        assertEquals(1, melodic);
    }

    /**
     * Checks the title, the sound names, the names shown for this title and the interval labels,
     * each as one space-separated string.
     */
    private static void assertScale(Scale scale, String title, String soundNames, String shownNames, String labels) {
        assertEquals(title, scale.getTitle());
        assertEquals(soundNames, names(scale.getNotes()));
        StringBuilder shown = new StringBuilder();
        StringBuilder intervals = new StringBuilder();
        for (Note note : scale.getNotes()) {
            // getScaleNoteName is given the scale title, which is how the Bb Minor case gets flat
            // spellings while its sound names stay sharp.
            shown.append(shown.length() > 0 ? " " : "").append(note.getScaleNoteName(title));
            intervals.append(intervals.length() > 0 ? " " : "").append(note.getIntervalLabel());
        }
        assertEquals(shownNames, shown.toString());
        assertEquals(labels, intervals.toString());
    }

    /**
     * Joins sound names with single spaces and no leading or trailing space, for example "A4 B4
     * C5".
     */
    private static String names(List<Note> notes) {
        StringBuilder names = new StringBuilder();
        for (Note note : notes) names.append(names.length() > 0 ? " " : "").append(note.getSoundName());
        return names.toString();
    }
}

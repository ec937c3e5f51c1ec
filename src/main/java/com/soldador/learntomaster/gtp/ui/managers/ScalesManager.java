package com.soldador.learntomaster.gtp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soldador.learntomaster.gtp.models.Note;
import com.soldador.learntomaster.gtp.models.Scale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds scales for a root note. Titles read "<root> <type> scale" with the root spelled as passed,
 * so "Db" and "C#" give different titles. Notes run one ascending octave from the root, in octave 4,
 * to the octave root, with sharp sound names and interval labels. One instance is kept in a static
 * field and handed out by getInstance.
 */
public class ScalesManager {

    public static final String TYPE_SCALE_MINOR_MELODIC = "Minor Melodic";
    /**
     * The descending form of the melodic minor (the natural minor), listed ascending. Its title
     * contains TYPE_SCALE_MINOR_MELODIC, so callers keep treating it as the melodic minor.
     */
    public static final String TYPE_SCALE_MINOR_MELODIC_DESC = "Minor Melodic Descending";

    // whichActivity values for CustomDrawableView: 1 is SCALES_ACTIVITY and 2 is JAM_ACTIVITY there
    public static final int SCALES_ACTIVITY_RESOURCES = 1;
    public static final int JAM_ACTIVITY_RESOURCES = 2;

    private static final String TYPE_SCALE_CHROMATIC = "Chromatic";

    private static final int SCALE_NOTE_DURATION_MS = 400;
    private static final int ROOT_OCTAVE = 4;

    private static final String[] SHARP_NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private static final String[] FLAT_NOTE_NAMES = {"C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B"};

    private static final List<String> INTERVAL_LABELS = Arrays.asList(Note.ROOT, Note.MINOR_SECOND, Note.MAJOR_SECOND,
            Note.MINOR_THIRD, Note.MAJOR_THIRD, Note.PERFECT_FOURTH, Note.DIMINISHED_FIFTH, Note.PERFECT_FIFTH,
            Note.AUGMENTED_FIFTH, Note.MINOR_SIXTH, Note.MAJOR_SIXTH, Note.MINOR_SEVENTH, Note.MAJOR_SEVENTH, Note.OCTAVE);
    // semitones above the root, index for index with INTERVAL_LABELS
    private static final int[] INTERVAL_SEMITONES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 8, 9, 10, 11, 12};

    /**
     * The 34 scale types of level 5 ("Everything"), each with its interval labels. The order is
     * the order of every list and of the "userDefinedScaleFlags"+i preferences, so it must not
     * change. Types have one or two words, which the focus-group names rely on. There is no "#4"
     * label, so a raised fourth is labelled "b5".
     */
    private static final String[][] SCALE_TYPES = {
            // Beginner
            {"Major", "1 2 3 4 5 6 7 8"},
            {"Minor", "1 2 b3 4 5 b6 b7 8"},
            {"Blues", "1 b3 4 b5 5 b7 8"},
            {"Major Pentatonic", "1 2 3 5 6 8"},
            {"Minor Pentatonic", "1 b3 4 5 b7 8"},
            // Easy
            {"Minor Harmonic", "1 2 b3 4 5 b6 7 8"},
            {TYPE_SCALE_MINOR_MELODIC, "1 2 b3 4 5 6 7 8"},
            {"Major Blues", "1 2 b3 3 5 6 8"},
            {"Harmonic Major", "1 2 3 4 5 b6 7 8"},
            // Medium
            {"Altered", "1 b2 b3 3 b5 #5 b7 8"},
            {"Augmented", "1 b3 3 5 #5 7 8"},
            {"Bepop Dominant", "1 2 3 4 5 6 b7 7 8"},
            {"Diminished", "1 2 b3 4 b5 b6 6 7 8"},
            {"Half Diminished", "1 2 b3 4 b5 b6 b7 8"},
            {"Lydian Dominant", "1 2 3 b5 5 6 b7 8"},
            {"Whole Tone", "1 2 3 b5 #5 b7 8"},
            // Rare
            {"Adonai Malakh", "1 b2 2 b3 4 5 6 b7 8"},
            {"Double Harmonic", "1 b2 3 4 5 b6 7 8"},
            {"Enigmatic", "1 b2 3 b5 #5 b7 7 8"},
            {"Flamenco", "1 b2 b3 3 4 5 b6 b7 8"},
            {"Hirajoshi", "1 2 b3 5 b6 8"},
            {"Hungarian Minor", "1 2 b3 b5 5 b6 7 8"},
            {"Insen", "1 b2 4 5 b7 8"},
            {"Iwato", "1 b2 4 b5 b7 8"},
            {"Neopolitan", "1 b2 b3 4 5 b6 7 8"},
            {"Persian", "1 b2 3 4 b5 b6 7 8"},
            {"Phrygian Dominant", "1 b2 3 4 5 b6 b7 8"},
            // Modes
            {"Ionian", "1 2 3 4 5 6 7 8"},
            {"Dorian", "1 2 b3 4 5 6 b7 8"},
            {"Phrygian", "1 b2 b3 4 5 b6 b7 8"},
            {"Lydian", "1 2 3 b5 5 6 7 8"},
            {"Mixolydian", "1 2 3 4 5 6 b7 8"},
            {"Aeolian", "1 2 b3 4 5 b6 b7 8"},
            {"Locrian", "1 b2 b3 4 b5 b6 b7 8"},
            // not in the level lists, only built by getScale
            {TYPE_SCALE_MINOR_MELODIC_DESC, "1 2 b3 4 5 b6 b7 8"},
            {TYPE_SCALE_CHROMATIC, "1 b2 2 b3 3 4 b5 5 #5 6 b7 7 8"}
    };

    private static final int NO_OF_SCALES_IN_EVERYTHING = 34;
    // first index of levels 0 to 4 (Beginner, Easy, Medium, Rare, Modes) in SCALE_TYPES; the last
    // entry ends Modes
    private static final int[] LEVEL_STARTS = {0, 5, 9, 16, 27, 34};
    private static final int LEVEL_EVERYTHING = 5;
    private static final int LEVEL_MY_FOCUS_GROUP = 6;

    private Context mContext;

    /**
     * Replaced, not emptied, by initScales, so a list handed out earlier keeps its scales.
     */
    private static List<Scale> scales = new ArrayList<>();

    private static ScalesManager instance = null;

    private ScalesManager(Context theContext) {
        mContext = theContext.getApplicationContext();
    }

    /**
     * Only the Context of the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static ScalesManager getInstance(Context theContext) {
        if (instance == null) {
            instance = new ScalesManager(theContext);
        }
        return instance;
    }

    /**
     * Rebuilds the list behind getScales and getScalesNamesArray: the 34 scales of level 5 for the
     * root. Both flag values build the full list (ChordJam passes true, the other screens false).
     */
    public void initScales(String rootNote, boolean createAllScales) {
        scales = getScales(LEVEL_EVERYTHING, rootNote);
    }

    public List<Scale> getScales() {
        return scales;
    }

    /**
     * Element i is the title of getScales().get(i).
     */
    public String[] getScalesNamesArray() {
        return getScalesNames(scales);
    }

    /**
     * Returns a new list for a Scales Game level: 0 to 4 are Beginner, Easy, Medium, Rare and
     * Modes, 5 is all 34 scales and 6 is the scales whose "userDefinedScaleFlags"+i preference is
     * true, in level 5 order. Level 6 with no flag set gives the first two scales, and an unknown
     * level gives all 34, so the list is never empty.
     */
    public List<Scale> getScales(int level, String rootNote) {
        List<Scale> levelScales = new ArrayList<>();
        if (level >= 0 && level < LEVEL_EVERYTHING) {
            for (int i = LEVEL_STARTS[level]; i < LEVEL_STARTS[level + 1]; i++) {
                levelScales.add(getScale(rootNote, SCALE_TYPES[i][0], 0, false));
            }
        } else if (level == LEVEL_MY_FOCUS_GROUP) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            for (int i = 0; i < NO_OF_SCALES_IN_EVERYTHING; i++) {
                if (sharedPrefs.getBoolean("userDefinedScaleFlags" + i, false)) {
                    levelScales.add(getScale(rootNote, SCALE_TYPES[i][0], 0, false));
                }
            }
            if (levelScales.isEmpty()) {
                levelScales.add(getScale(rootNote, SCALE_TYPES[0][0], 0, false));
                levelScales.add(getScale(rootNote, SCALE_TYPES[1][0], 0, false));
            }
        } else {
            for (int i = 0; i < NO_OF_SCALES_IN_EVERYTHING; i++) {
                levelScales.add(getScale(rootNote, SCALE_TYPES[i][0], 0, false));
            }
        }
        return levelScales;
    }

    public String[] getScalesNames(List<Scale> scales) {
        String[] scalesNames = new String[scales.size()];
        for (int i = 0; i < scales.size(); i++) {
            scalesNames[i] = scales.get(i).getTitle();
        }
        return scalesNames;
    }

    /**
     * Builds a new Scale, with a new note list, on every call, since callers change the list.
     * octaveShift moves every note by that many octaves; the callers pass 0. The flag has the
     * meaning it has in initScales and changes nothing. Returns null for a root or type that is
     * not known, such as a "Random (C,F,G)" setting.
     */
    public Scale getScale(String rootNote, String type, int octaveShift, boolean createAllScales) {
        int rootIdx = Arrays.asList(SHARP_NOTE_NAMES).indexOf(rootNote);
        if (rootIdx < 0) rootIdx = Arrays.asList(FLAT_NOTE_NAMES).indexOf(rootNote);

        String intervals = null;
        for (String[] scaleType : SCALE_TYPES) {
            if (scaleType[0].equals(type)) intervals = scaleType[1];
        }
        if (rootIdx < 0 || intervals == null) return null;

        List<Note> notes = new ArrayList<>();
        for (String interval : intervals.split(" ")) {
            int labelIdx = INTERVAL_LABELS.indexOf(interval);
            int semitones = rootIdx + INTERVAL_SEMITONES[labelIdx];
            String soundName = SHARP_NOTE_NAMES[semitones % 12] + (ROOT_OCTAVE + octaveShift + semitones / 12);
            notes.add(new Note(soundName, SCALE_NOTE_DURATION_MS, INTERVAL_LABELS.get(labelIdx)));
        }
        return new Scale(rootNote + " " + type + " scale", notes);
    }

    /**
     * Parses "<root> <type> scale", or "<root> <type>" without the ending (Solo Jam's first title),
     * so the result does not depend on the last initScales root. Returns null when the title is
     * not of that form or names an unknown root or type.
     */
    public Scale getScaleFromTitle(String title) {
        String name = title.endsWith(" scale") ? title.substring(0, title.length() - " scale".length()) : title;
        if (name.indexOf(' ') < 0) return null;
        String rootNote = name.substring(0, name.indexOf(' '));
        String type = name.substring(name.indexOf(' ') + 1);
        return getScale(rootNote, type, 0, false);
    }

    /**
     * All 12 pitch classes from C4 up to C5, sharp spelled, titled "C Chromatic scale".
     */
    public Scale getChromaticScale() {
        return getScale("C", TYPE_SCALE_CHROMATIC, 0, false);
    }
}

/*
 * Models one guitar note: a sound name such as "C#3", an optional (fret, string) position, three
 * sound ids, a duration in milliseconds and an optional interval label. Static checks decide from
 * a scale or chord title whether notes should be spelled with flats. The instance methods then
 * respell the sharp soundName as its flat twin (C# to Db and so on), while getNoteName goes back
 * from flat to sharp. getIntervalLabel looks the note up in a scale fetched through ScalesManager.
 * Under equals and hashCode, a note's identity is its distortion sound id alone.
 */
package com.soldador.learntomaster.gtp.models;

import android.content.Context;

import com.soldador.learntomaster.gtp.ui.managers.ScalesManager;

import java.util.Arrays;
import java.util.Iterator;

public class Note {

    /**
     * Pitch name with an optional "#" or "b" and a trailing octave digit; the respelling methods
     * read the octave from it, and getIntervalLabel strips that last character.
     */
    private String soundName;

    // fret position on the guitar (fret, string)
    private int fretPosition[];
    /**
     * Besides naming a sound, this id is the note's whole identity for equals and hashCode.
     */
    private int distortionSound;
    private int steelSound;
    private int acousticSound;

    private int durationMS = DEFAULT_DURATION_MS;

    /**
     * Only the three-argument constructor sets this; getIntervalLabel(String, Context) reads it
     * from the notes of a looked-up scale.
     */
    private String intervalLabel;

    /**
     * Interval labels are scale-degree numbers as text, with "b" or "#" in front for flattened or
     * sharpened degrees.
     */
    public final static String MAJOR_SEVENTH = "7";
    public final static String THIRTEEN = "13";
    public final static String NINE = "9";
    public final static String MINOR_SEVENTH = "b7";
    public final static String OCTAVE = "8";

    public final static String MAJOR_SIXTH = "6";
    public final static String MINOR_SIXTH = "b6";

    public final static String PERFECT_FIFTH = "5";
    public final static String DIMINISHED_FIFTH = "b5";
    public final static String AUGMENTED_FIFTH = "#5";

    public final static String PERFECT_FOURTH = "4";

    public final static String MAJOR_THIRD = "3";
    public final static String MINOR_THIRD = "b3";

    public final static String ELEVEN = "11";

    public final static String MAJOR_SECOND = "2";
    public final static String MINOR_SECOND = "b2";

    public final static String ROOT = "1";

    /**
     * Strings are numbered from 1 for high E down to 6 for bass E.
     */
    public final static int E_HIGH_STRING = 1;
    public final static int B_STRING = 2;
    public final static int G_STRING = 3;
    public final static int D_STRING = 4;
    public final static int A_STRING = 5;
    public final static int E_BASS_STRING = 6;

    public final static int DEFAULT_DURATION_MS = 500;

    /**
     * Leaves fretPosition null and all three sound ids at 0, so any two notes built this way are
     * equal under equals.
     */
    public Note(String soundName, int durationMS) {
        this.soundName = soundName;
        this.durationMS = durationMS;
    }

    public Note(String soundName, int durationMS, String intervalLabel) {
        this.soundName = soundName;
        this.durationMS = durationMS;
        this.intervalLabel = intervalLabel;
    }

    /**
     * Stores the given array itself, so later changes to it show through getFretPosition.
     */
    public Note(int[] fretPosition, String soundName, int distortionSound, int steelSound, int acousticSound, int durationMS) {
        this.fretPosition = fretPosition;
        this.soundName = soundName;
        this.distortionSound = distortionSound;
        this.steelSound = steelSound;
        this.acousticSound = acousticSound;
        this.durationMS = durationMS;
    }

    public void setFretPosition(int fretPosition[]) {
        this.fretPosition = fretPosition;
    }

    public int[] getFretPosition() {
        return fretPosition;
    }

    public void setDistortionSound(int distortionSound) {
        this.distortionSound = distortionSound;
    }

    public int getDistortionSound() {
        return distortionSound;
    }

    public void setSteelSound(int steelSound) {
        this.steelSound = steelSound;
    }

    public int getSteelSound() {
        return steelSound;
    }

    public void setAcousticSound(int acousticSound) {
        this.acousticSound = acousticSound;
    }

    public int getAcousticSound() {
        return acousticSound;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public int getDurationMS() {
        return durationMS;
    }

    public void setDurationMS(int durationMS) {
        this.durationMS = durationMS;
    }

    /**
     * Tab spelling drops the sharp but keeps the case, and lowercases every other name: "C#3"
     * gives "C3", "E2" gives "e2".
     */
    public String getTabName() {
        String name = soundName;
        if (name.contains("#")) name = name.replace("#","");
        else name = name.toLowerCase();
        return name;
    }

    // whether the notes of the given scale are spelled with flats rather than sharps
    public static boolean isAFlatScale(String scaleTitle) {
        // The "b " test catches titles whose root is a flat, such as "Bb Major"; the rest are
        // named keys. Matching uses contains, so "C Minor" also matches any longer title holding
        // that text. getScaleNoteName repeats this exact condition, so both must change together.
        if (scaleTitle.contains("b ")
                        || scaleTitle.contains("F Major") || scaleTitle.contains("F Minor") || scaleTitle.contains("D Minor") || scaleTitle.contains("G Minor") || scaleTitle.contains("C Minor")
                        || scaleTitle.contains("C Blues") || scaleTitle.contains("C Adonai Malakh")
                        || scaleTitle.contains("C Aeolian") || scaleTitle.contains("C Altered")
                        || scaleTitle.contains("C Bepop Dominant") || scaleTitle.contains("C Dorian")
                        || scaleTitle.contains("C Double Harmonic") || scaleTitle.contains("C Flamenco")
                        || scaleTitle.contains("C Half Diminished") || scaleTitle.contains("C Harmonic Major")
                        || scaleTitle.contains("C Harmonic Minor") || scaleTitle.contains("C Insen")
                        || scaleTitle.contains("C Iwato") || scaleTitle.contains("C Locrian")
                        || scaleTitle.contains("C Mixolydian") || scaleTitle.contains("C Neopolitan")
                        || scaleTitle.contains("C Persian") || scaleTitle.contains("C Phrygian")
                ) return true;
        return false;
    }

    public static boolean isAFlatChord(String fullChordTitle) {
        // A title counts as flat if it holds "b " or ends in one of the listed suffixes: "Bb" and
        // "Ebm7" end in "b" or "bm7", and "Dm" and "F" are named, while "Am" and "E" return false.
        if (fullChordTitle.contains("b ")
                        || fullChordTitle.endsWith("b") || fullChordTitle.endsWith("b7")
                        || fullChordTitle.endsWith("bm") || fullChordTitle.endsWith("bm7")
                        || fullChordTitle.endsWith("bDim") || fullChordTitle.endsWith("bAug")
                        || fullChordTitle.endsWith("F") || fullChordTitle.endsWith("F7")
                        || fullChordTitle.endsWith("Fm") || fullChordTitle.endsWith("Fm7")
                        || fullChordTitle.endsWith("FDim")
                        || fullChordTitle.endsWith("Dm") || fullChordTitle.endsWith("Dm7")
                        || fullChordTitle.endsWith("DDim")
                        || fullChordTitle.endsWith("Cm") || fullChordTitle.endsWith("Cm7")
                        || fullChordTitle.endsWith("CDim")
                        || fullChordTitle.endsWith("Gm") || fullChordTitle.endsWith("Gm7")
                        || fullChordTitle.endsWith("GDim")
                        || fullChordTitle.contains("F Major") || fullChordTitle.contains("F Minor")
                        || fullChordTitle.contains("D Minor") || fullChordTitle.contains("G Minor") || fullChordTitle.contains("C Minor")
                        || fullChordTitle.contains("F Maj")
                ) return true;
        return false;
    }

    /**
     * Respells a sharp chord note as its flat twin only when isAFlatChord is true, keeping the
     * first octave digit found from 2 to 6: ("G#3", true) gives "Ab3". Naturals, and every name
     * when the flag is false, come back unchanged.
     */
    public String getChordNoteName(String chordNoteName, boolean isAFlatChord) {
        if (isAFlatChord) {
            // Octave used when the name holds no digit from 2 to 6, so "C#" becomes "Db2".
            String val = "2";
            if (chordNoteName.contains("2")) val = "2";
            else if (chordNoteName.contains("3")) val = "3";
            else if (chordNoteName.contains("4")) val = "4";
            else if (chordNoteName.contains("5")) val = "5";
            else if (chordNoteName.contains("6")) val = "6";

            if (chordNoteName.contains("C#")) chordNoteName = "Db" + val;
            else if (chordNoteName.contains("D#")) chordNoteName = "Eb" + val;
            else if (chordNoteName.contains("F#")) chordNoteName = "Gb" + val;
            else if (chordNoteName.contains("G#")) chordNoteName = "Ab" + val;
            else if (chordNoteName.contains("A#")) chordNoteName = "Bb" + val;
        }
        return chordNoteName;
    }

    /**
     * Respells this note's soundName rather than an argument. Any "b", "m" or "Dim" in the chord
     * title picks the flat spelling: with title "Am" a soundName of "D#4" gives "Eb4", while title
     * "E" returns soundName as is; a null title returns null.
     */
    public String getScaleNoteNameFromChord(String fullChordTitle) {
        String theLabel;
        if (null == fullChordTitle) return null;
        else if (fullChordTitle.contains("b") || fullChordTitle.contains("m") || fullChordTitle.contains("Dim")) {
            String val = "2";
            if (soundName.contains("2")) val = "2";
            else if (soundName.contains("3")) val = "3";
            else if (soundName.contains("4")) val = "4";
            else if (soundName.contains("5")) val = "5";
            else if (soundName.contains("6")) val = "6";

            if (soundName.contains("C#")) theLabel = "Db" + val;
            else if (soundName.contains("D#")) theLabel = "Eb" + val;
            else if (soundName.contains("F#")) theLabel = "Gb" + val;
            else if (soundName.contains("G#")) theLabel = "Ab" + val;
            else if (soundName.contains("A#")) theLabel = "Bb" + val;
            else theLabel = soundName;
        } else {
            theLabel = soundName;
        }
        return theLabel;
    }

    /**
     * Same respelling of soundName as getScaleNoteNameFromChord, but chosen by the flat-scale test
     * of isAFlatScale: for "F Major" a soundName of "A#3" becomes "Bb3", and for "G Major" it
     * stays "A#3".
     */
    public String getScaleNoteName(String scaleTitle) {
        String theLabel;
        if (scaleTitle.contains("b ")
                        || scaleTitle.contains("F Major") || scaleTitle.contains("F Minor") || scaleTitle.contains("D Minor") || scaleTitle.contains("G Minor") || scaleTitle.contains("C Minor")
                        || scaleTitle.contains("C Blues") || scaleTitle.contains("C Adonai Malakh")
                        || scaleTitle.contains("C Aeolian") || scaleTitle.contains("C Altered")
                        || scaleTitle.contains("C Bepop Dominant") || scaleTitle.contains("C Dorian")
                        || scaleTitle.contains("C Double Harmonic") || scaleTitle.contains("C Flamenco")
                        || scaleTitle.contains("C Half Diminished") || scaleTitle.contains("C Harmonic Major")
                        || scaleTitle.contains("C Harmonic Minor") || scaleTitle.contains("C Insen")
                        || scaleTitle.contains("C Iwato") || scaleTitle.contains("C Locrian")
                        || scaleTitle.contains("C Mixolydian") || scaleTitle.contains("C Neopolitan")
                        || scaleTitle.contains("C Persian") || scaleTitle.contains("C Phrygian")
                ) {
            String val = "2";
            if (soundName.contains("2")) val = "2";
            else if (soundName.contains("3")) val = "3";
            else if (soundName.contains("4")) val = "4";
            else if (soundName.contains("5")) val = "5";
            else if (soundName.contains("6")) val = "6";

            if (soundName.contains("C#")) theLabel = "Db" + val;
            else if (soundName.contains("D#")) theLabel = "Eb" + val;
            else if (soundName.contains("F#")) theLabel = "Gb" + val;
            else if (soundName.contains("G#")) theLabel = "Ab" + val;
            else if (soundName.contains("A#")) theLabel = "Bb" + val;
            else theLabel = soundName;
        } else {
            theLabel = soundName;
        }

        return theLabel;
    }

    // converts flat note names such as Db3 to their sharp equivalent, e.g. C#3
    public static String getNoteName(String scaleNoteName) {
        // Only the five flats Db, Eb, Gb, Ab and Bb are mapped; a name holding "b" but none of
        // them, such as "Cb3", returns the starting value "C4". Names without "b" are returned as
        // given.
        String noteName = "C4";
        if (scaleNoteName.contains("b")) {
            String val = "2";
            if (scaleNoteName.contains("2")) val = "2";
            else if (scaleNoteName.contains("3")) val = "3";
            else if (scaleNoteName.contains("4")) val = "4";
            else if (scaleNoteName.contains("5")) val = "5";
            else if (scaleNoteName.contains("6")) val = "6";
            if (scaleNoteName.contains("Db")) noteName = "C#" + val;
            else if (scaleNoteName.contains("Eb")) noteName = "D#" + val;
            else if (scaleNoteName.contains("Gb")) noteName = "F#" + val;
            else if (scaleNoteName.contains("Ab")) noteName = "G#" + val;
            else if (scaleNoteName.contains("Bb")) noteName = "A#" + val;
        } else {
            noteName = scaleNoteName;
        }
        return noteName;
    }

    public String getIntervalLabel() {
        return intervalLabel;
    }

    /**
     * Finds the interval label of this note within the scale named by title, comparing pitch names
     * without their octave so that any octave matches; returns "" if the scale is unknown or no
     * note matches. The comparison is by spelling, so a "Db" in the scale does not match a
     * soundName of "C#".
     */
    public String getIntervalLabel(String title, Context context) {
        String intervalLabel = "";

        ScalesManager scalesManager = ScalesManager.getInstance(context);
        Scale scale = scalesManager.getScaleFromTitle(title);
        if (scale != null) {
            Iterator<Note> iterator = scale.getNotes().iterator();
            while (iterator.hasNext()) {
                Note scaleNote = iterator.next();

                String scaleNoteName = scaleNote.getSoundName();
                if (scaleNoteName != null && scaleNoteName.length() >= 2) {
                    // Drops the last character, the octave digit: "C#4" becomes "C#". Names
                    // shorter than two characters become "" and so match each other.
                    scaleNoteName = scaleNoteName.substring(0, scaleNoteName.length()-1);
                } else scaleNoteName = "";
                String thisNoteName = getSoundName();
                if (thisNoteName != null && thisNoteName.length() >= 2) {
                    thisNoteName = thisNoteName.substring(0, thisNoteName.length()-1);
                } else thisNoteName = "";

                if (scaleNoteName != null &&
                        scaleNoteName.equals(thisNoteName)) {
                    // The first matching scale note wins; later notes with the same pitch name are
                    // never read.
                    intervalLabel = scaleNote.getIntervalLabel();
                    break;
                }
            }
        }
        return intervalLabel;
    }

    @Override
    public boolean equals(Object o) {
        // A Note instance is equal to another Note instance only if they
        // share the same distortion sound.
        if (this == o) return true;
        if (!(o instanceof Note)) return false;
        Note otherNote = (Note) o;
        // Fret position and sound name play no part here, unlike in NotesGameNote.
        if (distortionSound != otherNote.getDistortionSound()) {
            return false;
        }
        return true;
    }

    public boolean equalToFretPosition(Object o) {
        // A Note instance is equal to another instance ony if their
        // respective fret positions on the guitar are the same.
        if (this == o) return true;
        // True only for a NotesGameNote argument or this same instance; Arrays.equals also counts
        // two null positions as equal.
        if (!(o instanceof NotesGameNote)) return false;
        return Arrays.equals(getFretPosition(), (((NotesGameNote)o).getFretPosition()));
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only distortionSound, so equal notes share a hash.
        return distortionSound;
    }

    @Override
    public String toString() {
        return soundName;
    }
}

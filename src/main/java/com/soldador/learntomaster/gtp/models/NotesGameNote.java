/*
 * Note variant for a game that compares notes by fret position instead of distortion sound, and
 * prints itself as fret and string. hashCode still returns the distortion sound id.
 */
package com.soldador.learntomaster.gtp.models;

import java.util.Arrays;

public class NotesGameNote extends Note {

    public NotesGameNote(String soundName, int durationMS) {
        super(soundName, durationMS);
    }

    public NotesGameNote(String soundName, int durationMS, String intervalLabel) {
        super(soundName, durationMS, intervalLabel);
    }

    public NotesGameNote(int[] fretPosition, String soundName, int distortionSound, int steelSound, int acousticSound, int durationMS) {
        super(fretPosition, soundName, distortionSound, steelSound, acousticSound, durationMS);
    }

    @Override
    public boolean equals(Object o) {
        // A Note instance is equal to another instance ony if their
        // respective fret positions on the guitar are the same.
        if (this == o) return true;
        if (!(o instanceof NotesGameNote)) return false;

        // Arrays.equals compares element by element, so two distinct arrays holding {3, 5} are
        // equal; two null positions are equal too.
        return Arrays.equals(super.getFretPosition(), (((NotesGameNote)o).getFretPosition()));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Reads index 0 as the fret and index 1 as the string, so it needs a position of at least
        // two entries.
        return "Fret:" + super.getFretPosition()[0] + " string:" + super.getFretPosition()[1];
    }
}

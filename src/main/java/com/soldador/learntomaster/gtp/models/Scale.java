package com.soldador.learntomaster.gtp.models;

import java.util.List;

/**
 * A scale titled "<root> <type> scale", with its notes ascending from the root to the octave root.
 * The list is stored by reference, so callers may change it.
 */
public class Scale {

    private String title;
    private List<Note> notes;

    public Scale(String title, List<Note> notes) {
        this.title = title;
        this.notes = notes;
    }

    public String getTitle() {
        return title;
    }

    public List<Note> getNotes() {
        return notes;
    }
}

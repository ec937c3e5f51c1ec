package com.soldador.learntomaster.gtp.models;

import java.util.List;

/**
 * A chord: its title as ChordsManager labels it and its notes from string 6 towards string 1.
 */
public class Chord {

    private String title;
    private List<Note> notes;

    public Chord(String title, List<Note> notes) {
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

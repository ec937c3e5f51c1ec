/*
 * Holds a titled section as a list of chord names; the list is stored as passed, and setNotes
 * replaces that same chord list.
 */
package com.soldador.learntomaster.gtp.models;

import java.util.List;

public class Part {

    private String title;
    private List<String> chordNames;

    public Part(String title, List<String> chordNames) {
        setTitle(title);
        this.chordNames = chordNames;
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setNotes(List<String> notes) {
        this.chordNames = notes;
    }

    public List<String> getchordNames() {
        return chordNames;
    }
}

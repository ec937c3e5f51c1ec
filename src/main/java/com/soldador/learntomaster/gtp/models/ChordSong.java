package com.soldador.learntomaster.gtp.models;

import java.util.List;

/**
 * A chord song: title, key and its parts in file order.
 */
public class ChordSong {

    private String title;
    private String key;
    private List<Part> parts;

    public ChordSong(String title, String key, List<Part> parts) {
        this.title = title;
        this.key = key;
        this.parts = parts;
    }

    public String getTitle() {
        return title;
    }

    public List<Part> getParts() {
        return parts;
    }
}

/*
 * Names an option and lists the levels it can be had at, with an id.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * The levels an option can be had at.
 */
public class OptionLevel implements Serializable {

    private String id;
    /**
     * Stored and returned by reference, so getLevels gives callers direct access to the same list.
     */
    private List<Levels> levels;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setLevels(List<Levels> levels) {
        this.levels = levels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Levels> getLevels() {
        return levels;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}

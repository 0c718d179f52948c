package com.solvilix.bay.biz.words.model;

/**
 * A film or other published work that an example sentence is quoted from.
 */
public class Movie {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}

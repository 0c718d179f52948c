package com.solvilix.biz.reading.model.biz;

/**
 * The user's reading membership as the reading screen uses it.
 */
public class Membership {

    private final boolean valid;

    public Membership(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}

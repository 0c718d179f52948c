package com.solvilix.bay.biz.words.model;

/**
 * A pronunciation of a word in one accent: its phonetic symbol and its recording.
 */
public class Pronunciation {
    private Type type;
    private Audio audio;
    private String phoneticSymbol;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public String getPhoneticSymbol() {
        return phoneticSymbol;
    }

    public void setPhoneticSymbol(String phoneticSymbol) {
        this.phoneticSymbol = phoneticSymbol;
    }

    public enum Type {
        UK,
        US
    }
}

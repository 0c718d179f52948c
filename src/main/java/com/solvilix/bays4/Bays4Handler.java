package com.solvilix.bays4;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The server sends sentence translation texts Base64-encoded (UTF-8); convert turns them into the
 * text to show.
 */
public class Bays4Handler {

    /** null stays null. */
    public static String convert(String text) {
        if (text == null) {
            return null;
        }
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

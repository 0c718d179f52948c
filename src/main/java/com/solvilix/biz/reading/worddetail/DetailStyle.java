package com.solvilix.biz.reading.worddetail;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The style keys of the word detail sections. Word: 337 word colour, 339 accent (audio icon)
 * colour, 341 phonetic colour. Definitions: 273 text colour, 274 text size, 275 title colour.
 * State: 321 colour when in the notebook, 322 colour when not, 323 text size. Examples: 289
 * number colour, 290 translation size, 291 sentence colour, 292 sentence size, 293 translation
 * colour, 294 title size, 295 title colour, 296 sentence typeface.
 */
public final class DetailStyle {

    private DetailStyle() {
    }

    /**
     * A set of style values by key: colours, sizes in pixels and typefaces.
     */
    public static class Attributes {
        private final Map<Integer, Object> values = new HashMap<>();

        public void set(int key, int colorOrValue) {
            values.put(key, colorOrValue);
        }

        public void set(int key, Typeface typeface) {
            values.put(key, typeface);
        }

        public void setSize(int key, int px) {
            values.put(key, px);
        }

        public void clear() {
            values.clear();
        }

        public boolean has(int key) {
            return values.containsKey(key);
        }

        /** The colour, size or other int under key; fallback when there is none. */
        public int getInt(int key, int fallback) {
            Object value = values.get(key);
            return value instanceof Integer ? (Integer) value : fallback;
        }

        public Typeface getTypeface(int key, Typeface fallback) {
            Object value = values.get(key);
            return value instanceof Typeface ? (Typeface) value : fallback;
        }
    }
}

package com.solvilix.biz.reading.model.api;

import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * A sticker that can be put on a marked sentence. drawable is the loaded image, kept in memory
 * only.
 */
@Keep
public class Sticker {

    public String id;

    public String imageUrl;

    public transient Drawable drawable;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Sticker that = (Sticker) o;
        return Objects.equals(id, that.id) && Objects.equals(imageUrl, that.imageUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, imageUrl);
    }
}

package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * A named label: a book's level or tag, a key point's tag.
 */
@Keep
public class Label {

    public String name;
}

package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * A promotion placed in an article at a position (a paragraph id).
 */
@Keep
public class DiversionConfig {
    public String position;

    public String getPosition() {
        return position;
    }
}

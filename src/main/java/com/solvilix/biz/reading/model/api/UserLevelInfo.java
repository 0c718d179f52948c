package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The vocabulary level the user has chosen for marking words in articles, and whether marking is
 * on.
 */
@Keep
public class UserLevelInfo {

    public String levelId;

    public String levelName;

    private boolean open;

    public boolean isOpen() {
        return open;
    }
}

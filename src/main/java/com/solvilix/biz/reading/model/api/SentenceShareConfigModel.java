package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The sentence-share card: its colours and whether the share button is shown.
 */
@Keep
public class SentenceShareConfigModel {

    private String bgColor;

    private String textColor;

    private boolean displayButton;

    public String getBgColor() {
        return bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean getDisplayButton() {
        return displayButton;
    }
}

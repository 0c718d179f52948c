package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The new words an article previews before reading, with their count, label and whether the
 * "don't show again" button is offered.
 */
@Keep
public class PreviewNewsWordsInfoBean {

    private int total;

    private String tag;

    private boolean showClosePreviewServiceBtn;

    private List<PreviewNewsWordsItem> objects;

    public int getTotal() {
        return total;
    }

    public String getTag() {
        return tag;
    }

    public boolean getShowClosePreviewServiceBtn() {
        return showClosePreviewServiceBtn;
    }

    public List<PreviewNewsWordsItem> getObjects() {
        return objects;
    }
}

package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The hand-book page of an article: the web page that shows it.
 */
@Keep
public class HandBookSettingsBean {

    private String webUrl;

    public String getWebUrl() {
        return webUrl;
    }
}

package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * A topic that a user note can be tagged with.
 */
@Keep
public class UGCTopic {

    public String id;

    public String displayTitle;
}

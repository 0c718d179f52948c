package com.solvilix.biz.common.model;

import androidx.annotation.Keep;

/**
 * An upload token for the media store; key is the name the uploaded file gets.
 */
@Keep
public class MediaToken {

    public String key;
}

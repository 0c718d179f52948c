package com.solvilix.biz.common.model;

import androidx.annotation.Keep;

/**
 * The server's answer to an upload-token request: the token under "data".
 */
@Keep
public class MediaTokenWrapper {

    public MediaToken data;
}

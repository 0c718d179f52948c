package com.solvilix.biz.log;

import androidx.annotation.Keep;

/**
 * The server's switch that asks this user's app to upload its log once.
 */
@Keep
public class LogUploadOption {
    public boolean uploadOption;
}

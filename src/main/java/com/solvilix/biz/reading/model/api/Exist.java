package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * One word's notebook record: whether it is there, and its learning status.
 */
@Keep
public class Exist {

    public String vocabId;

    public boolean exists;

    public int status;
}

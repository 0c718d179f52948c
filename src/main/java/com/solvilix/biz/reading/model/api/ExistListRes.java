package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Whether each asked word is in the user's notebook.
 */
@Keep
public class ExistListRes {

    public List<Exist> objects;
}

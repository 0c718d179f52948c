package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The special (paragraph) annotations of an article: word groups per sentence.
 */
@Keep
public class SpecialAnnotationsRes {

    public List<WordGroupInfo> indexAnnotation;
}

package com.solvilix.biz.reading.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A decorator's answer for one span: 0 go on, 1 stop the paragraph, 2 skip the rest of the line.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({0, 1, 2})
public @interface DecorSig {
}

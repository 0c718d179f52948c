package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of a list: page number, page size (ipp), total count and the items.
 */
@Keep
public class Page<T> {

    public int ipp;

    public int page;

    public int total;

    public List<T> objects;
}

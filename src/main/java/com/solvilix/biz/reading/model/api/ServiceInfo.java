/*
 * Describes one book service by id and serviceType, with a title and a zip package name and URLs.
 * The type constants here repeat the values in BookArticleRes.Service.
 */
package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ServiceInfo {

    public static final int THEME = 0;
    public static final int DICT = 1;
    public static final int BILINGUAL = 2;
    public static final int AUDIO = 3;
    public static final int INTERPRETATION = 4;
    public static final int PERUSE = 5;
    public static final int DIFFICULTY = 6;

    public String id;

    public String title;

    public int serviceType;

    public List<String> zipUrls;

    public String zipName;
}

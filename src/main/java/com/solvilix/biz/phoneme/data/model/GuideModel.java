package com.solvilix.biz.phoneme.data.model;

import java.util.List;

/**
 * The phoneme course's guide, as GET /phoneme/guide answers it.
 */
public class GuideModel {
    public Page1 page1;

    /** The guide's first page: its teaching videos and key points. */
    public static class Page1 {
        public List<String> videoUrls;
        public List<String> keyPoints;
    }
}

package com.solvilix.biz.phoneme.data.model;

import java.util.List;

/**
 * One phoneme of a lesson: its symbol and the images that show how to say it.
 */
public class Phoneme {
    public String id;
    public String content;
    public List<String> detailImageUrls;
}

package com.solvilix.bay.biz.words.model;

import java.util.List;

/**
 * A recording: its name (the cached file's name) and the addresses it is served from.
 */
public class Audio {
    private String name;
    private List<String> urlList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}

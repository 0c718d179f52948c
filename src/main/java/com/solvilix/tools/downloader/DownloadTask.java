/*
 * Parcelable description of one download: the target path, a list of urls tried in order, a uid,
 * option flags, and retry and progress settings. Callers build it with Builder. sendSubmitCommand
 * assigns the uid with generateUid before the task travels in the service intent, and the service
 * side rebuilds it through CREATOR.
 */
package com.solvilix.tools.downloader;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 每一个下载任务。
 * 注意,urls是备用地址,只有第一个失败,才去尝试其他地址
 */
public class DownloadTask implements Parcelable {

    public static final Parcelable.Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel source) {
            return new DownloadTask(source);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    /**
     * Process-wide counter that makes uids differ even for the same path in the same millisecond.
     */
    private static AtomicInteger idCounter = new AtomicInteger();

    private static int nextId() {
        return idCounter.incrementAndGet();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one must be
     * added to the other at the same position.
     */
    protected DownloadTask(Parcel source) {
        path = source.readString();
        urls = source.createStringArrayList();
        uid = source.readString();
        flags = source.readInt();
        type = source.readInt();
        progressInterval = source.readInt();
        this.name = source.readString();
        this.maxRetries = source.readInt();
    }

    protected DownloadTask() {
    }

    private String path = null;
    //第一个url为首选url
    private List<String> urls = new ArrayList<>();
    private String uid = null;
    private int flags = 0;
    /**
     * Stays 1 for built tasks, since neither Builder nor any shown setter changes it.
     */
    private int type = 1;
    /**
     * Milliseconds between progress reports in ProgressThrottle.
     */
    private int progressInterval = 500;
    /**
     * Builder has no setter for progressInterval or maxRetries, so built tasks keep these
     * defaults.
     */
    private int maxRetries = 1;
    private String name;

    public String getUid() {
        return uid;
    }

    void generateUid() {
        // Example: a path whose hashCode is -42, a time of 1000 ms and counter 3 give
        // "-42_1000$3".
        this.uid = String.format(Locale.US, "%s_%s$%s", path.hashCode(), System.currentTimeMillis(), nextId());
    }

    public int getType() {
        return type;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getProgressInterval() {
        return progressInterval;
    }

    public String getPath() {
        return path;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        // Urls are listed one per line ahead of the path and uid.
        String urlStr = TextUtils.join("\n", this.urls);
        return String.format(Locale.US, "url:\n%s\npath:\n%s\nuid:%s", urlStr, path, uid);
    }

    /**
     * Collects options and copies them into a new DownloadTask on build; the task's uid stays null
     * until it is submitted.
     */
    public static class Builder {
        private String path = null;
        //第一个url为首选url
        private List<String> urls = new ArrayList<>();
        private int flags = 0;
        private int progressInterval = 500;
        private String name;
        private int maxRetries = 1;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Copies the given list, so later changes to the caller's list do not reach the builder.
         */
        public Builder setUrls(List<String> urls) {
            this.urls.clear();
            this.urls.addAll(urls);
            return this;
        }

        /**
         * Flag 2: download only over Wi-Fi; off the Wi-Fi the task fails with code 3.
         */
        public Builder setWifiOnly(boolean wifiOnly) {
            // Flags combine as bits: setForce(true) then setWifiOnly(true) gives 3, and a later
            // setWifiOnly(false) clears only bit 2, leaving 1.
            this.flags = wifiOnly ? flags | 2 : flags & ~2;
            return this;
        }

        /**
         * Flag 1: download even when the file is already at the path.
         */
        public Builder setForce(boolean force) {
            this.flags = force ? flags | 1 : flags & ~1;
            return this;
        }

        /**
         * Each built task gets its own copy of the url list, so one builder can make several
         * independent tasks.
         */
        public DownloadTask build() {
            DownloadTask task = new DownloadTask();
            task.path = path;
            task.urls.clear();
            task.urls.addAll(urls);
            task.flags = flags;
            task.progressInterval = progressInterval;
            task.name = name;
            task.maxRetries = maxRetries;
            return task;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order the Parcel constructor relies on.
        dest.writeString(this.path);
        dest.writeStringList(this.urls);
        dest.writeString(this.uid);
        dest.writeInt(this.flags);
        dest.writeInt(this.type);
        dest.writeInt(this.progressInterval);
        dest.writeString(this.name);
        dest.writeInt(this.maxRetries);
    }
}

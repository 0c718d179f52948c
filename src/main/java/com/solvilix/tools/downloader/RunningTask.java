package com.solvilix.tools.downloader;

import java.io.File;

/**
 * One submitted task while the service runs it: its state (5 start, 11 check, 21 download, 101 ok,
 * 201 fail, 301 cancelled), the file it writes and what the HEAD check learned of the remote file.
 */
class RunningTask {
    private final DownloadTask task;
    private volatile int state;
    private File file;
    private volatile long contentLength = -1L;
    private volatile String lastModified;

    RunningTask(DownloadTask task) {
        this.task = task;
    }

    DownloadTask getTask() {
        return task;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    /**
     * Content-Length (-1 when unknown) and Last-Modified of a successful HEAD answer.
     */
    void setRemoteInfo(long contentLength, String lastModified) {
        this.contentLength = contentLength;
        this.lastModified = lastModified;
    }

    long getContentLength() {
        return contentLength;
    }

    String getLastModified() {
        return lastModified;
    }

    /**
     * Resolves the local file of the task's path.
     */
    void prepare() {
        file = new File(task.getPath());
    }

    /**
     * The file is written under a temporary name and renamed when complete, so a file at the
     * task's path is a complete download.
     */
    boolean isDownloaded() {
        return file != null && file.isFile() && file.length() > 0;
    }
}

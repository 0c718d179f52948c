package com.solvilix.tools.downloader;

/**
 * Why a download task failed: 1 no URL succeeded, 2 the file could not be written, 3 the task may
 * only download over Wi-Fi and the device is not on Wi-Fi.
 */
class DownloadException extends Exception {
    private final int errorCode;

    DownloadException(int errorCode, DownloadTask task) {
        super("download failed, code " + errorCode + ": " + task.getPath());
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }
}

package callback;

import com.solvilix.tools.downloader.DownloadTask;

/**
 * What a caller of DownloadApi.submitTask hears about its task, called on the downloader's worker
 * threads. Each method does nothing unless overridden.
 */
public interface DownloadCallback {

    /** The service took up the task (state 5). */
    default void onStart(DownloadTask task) {
    }

    /** The file is already at the task's path and the task is not forced: it ends here (101). */
    default void onExists(DownloadTask task) {
    }

    /**
     * The HEAD check of the URLs is over (state 11): whether one answered, with the remote file's
     * length (-1 when unknown) and Last-Modified (null when unknown).
     */
    default void onCheckResult(DownloadTask task, boolean reachable, long contentLength, String lastModified) {
    }

    /** A download from this URL begins (state 21). */
    default void onDownloadStart(DownloadTask task, String url) {
    }

    /** The download from this URL failed; it may be retried or the next URL tried. */
    default void onDownloadError(DownloadTask task, String url, Throwable error) {
    }

    /** Bytes written so far, at most once per the task's progress interval; total is -1 when unknown. */
    default void onProgress(DownloadTask task, long downloaded, long total) {
    }

    /** The file is complete at the task's path (101). */
    default void onSuccess(DownloadTask task) {
    }

    /** The task failed (201). */
    default void onFailure(DownloadTask task, Throwable error) {
    }

    /** The task was cancelled (301). */
    default void onCanceled(DownloadTask task) {
    }
}

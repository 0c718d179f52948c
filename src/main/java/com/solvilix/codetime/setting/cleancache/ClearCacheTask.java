/*
 * Wipes caches off the main thread while a non-cancelable percentage dialog is shown. onPreExecute
 * shows the dialog, and doInBackground then clears highlight data, several cache and storage
 * directories and the cache manager, publishing fixed percentages between the steps. onPostExecute
 * dismisses the dialog.
 */
package com.solvilix.codetime.setting.cleancache;

import android.content.Context;
import android.os.AsyncTask;

import app.storage.FileUtils;

import com.solvilix.biz.common.utils.StorageUtils;

import java.io.File;

import cache.CacheManager;

import highlight.HighlightRegistry;

public class ClearCacheTask extends AsyncTask<String, Integer, String> {

    private final NumberPrgressDialog dialog;
    private final Context appContext;

    /**
     * Background work keeps only the application context, while the dialog uses the passed-in
     * context because it has to attach to a window.
     */
    public ClearCacheTask(Context context) {
        this.dialog = new NumberPrgressDialog(context);
        this.appContext = context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
        // Showing the dialog here, before background work starts, creates its progress bar, so
        // later setProgress calls have a target.
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        File grammarCanvasFile = new File(StorageUtils.getDirPath(8));
        HighlightRegistry.clear(appContext, grammarCanvasFile);
        // Progress values are fixed checkpoints rather than measured work; back-to-back calls such
        // as 44 then 55 advance the bar with nothing done between them.
        publishProgress(11);
        //删除所有缓存
        deleteCacheDir(StorageUtils.getCacheDirPath(1));
        deleteCacheDir(StorageUtils.getCacheDirPath(4));
        deleteCacheDir(StorageUtils.getCacheDirPath(8));
        deleteCacheDir(StorageUtils.getCacheDirPath(2));
        publishProgress(33);
        CacheManager.clear(appContext, true);
        publishProgress(44);
        publishProgress(55);

        deleteCacheDir(StorageUtils.getDirPath(1));
        deleteCacheDir(StorageUtils.getDirPath(4));
        deleteCacheDir(StorageUtils.getDirPath(8));
        deleteCacheDir(StorageUtils.getDirPath(2));
        publishProgress(67);
        publishProgress(78);
        publishProgress(89);
        publishProgress(100);
        return null;
    }

    /**
     * Every exception is caught, so one missing or undeletable directory does not abort the
     * remaining deletions.
     */
    private void deleteCacheDir(String storagePath) {
        try {
            FileUtils.deleteContents(storagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        dialog.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        dialog.dismiss();
        super.onPostExecute(s);
    }
}

/*
 * Bitmap service interface covering loading by URL, saving or encoding a bitmap and decoding a
 * file, plus release(). Each callback-based call reports through a success method or onFailure on
 * its own callback type.
 */
package app.sharing;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface ImageProcessor {

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
        void onFailure(Throwable error);
    }

    void loadBitmap(String sourceUrl, BitmapCallback callback);

    public interface UrlCallback {
        void onSuccess(String path);
        void onFailure(Throwable error);
    }

    void saveBitmap(Bitmap sourceBitmap, Bitmap.CompressFormat format, UrlCallback callback);

    public interface BitmapLoadCallback {
        void onBitmap(Bitmap bitmap);
        void onFailure(Throwable error);
    }

    void loadBitmapFromUrl(String sourceUrl, BitmapLoadCallback callback);

    public interface ByteCallback {
        void onBytes(byte[] data);
        void onFailure(Throwable error);
    }

    void saveBitmapToFile(Bitmap sourceBitmap, UrlCallback callback);

    void encodeBitmap(@NonNull Bitmap sourceBitmap, @NonNull int quality, @NonNull ByteCallback callback);

    /**
     * Unlike the other operations, this returns its result directly instead of through a callback.
     */
    Bitmap decodeFile(String path);

    void release();
}

/*
 * Turns WebView content into image files. captureWebViewBitmap draws the view into a bitmap sized
 * to the scaled content height. createSnapshot and createSnapshotFile optionally run a caller
 * transformer on a bitmap, then re-encode it as JPEG at falling quality until it fits a byte
 * limit. They return the file or throw. saveBitmapAsPng writes into the same cache directory that
 * clearSnapshotCache deletes.
 */
package com.solvilix.biz.reading.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import com.solvilix.base.android.AppContext
import com.solvilix.biz.common.utils.CommonPaths
import log.Logger
import app.storage.IoUtils
import app.webview.BaseWebView
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

/**
 * Deletes the cache directory together with all snapshots and PNGs written into it.
 */
fun clearSnapshotCache() {
    getSnapshotCacheDir().deleteRecursively()
}

fun BaseWebView.createSnapshot(
    targetLimitSize: Int,
    bitmap: Bitmap,
    bitmapTransformer: BaseWebView.BitmapTransformer?,
): File {
    // Always targets the internal cache directory.
    return createSnapshotFile(
        targetLimitSize, bitmap, bitmapTransformer,
        false
    )
}

fun BaseWebView.createSnapshotFile(
    targetLimitSize: Int,
    bitmap: Bitmap,
    bitmapTransformer: BaseWebView.BitmapTransformer?,
    external: Boolean
): File {
    // A random UUID suffix gives each call its own name. If the external files directory is null,
    // File ignores the null parent and uses the bare name.
    val targetFile = if (external) {
        File(getExternalSnapshotDir(), "snapshot" + UUID.randomUUID())
    } else {
        File(getSnapshotCacheDir(), "snapshot" + UUID.randomUUID())
    }

    // A name clash is only logged, and the compression loop below then overwrites the existing
    // file.
    if(targetFile.exists()){
        logSnapshot(this,"snapshot has exists! this may be case some error")
    }

    val resultScreenBitmap: Bitmap
    if (bitmapTransformer != null) {
        // 此处由外部业务调用方传入的自定义实现，业务中可以基于 bitmap 与 Canvas 加工出新图
        logSnapshot(this, "handle origin bitmap")
        resultScreenBitmap = bitmapTransformer.transform(bitmap)

        // 如果此处返回的图与原图已经不同，需要回收原图
        if (resultScreenBitmap != bitmap && !bitmap.isRecycled) {
            logSnapshot(this, "recycle origin bitmap")
            bitmap.recycle()
        }
    } else {
        resultScreenBitmap = bitmap
    }

    val imageFile = compressToTargetSize(
        this, resultScreenBitmap, targetFile,
        targetLimitSize
    )
    return imageFile
}


private fun compressToTargetSize(
    webView: BaseWebView,
    bitmap: Bitmap,
    targetFile: File,
    targetLimitSize: Int
): File {
    var stream: FileOutputStream? = null

    val compressQuality = 100
    var quality = compressQuality
    var len: Long = 0
    // A limit of zero or less falls back to 2 MiB, which is 2,097,152 bytes.
    val targetSize = if (targetLimitSize <= 0) {
        2 * 1024 * 1024
    } else {
        targetLimitSize
    }
    logSnapshot(webView, "target size: $targetSize size: $targetLimitSize")
    logSnapshot(webView, "write to: " + targetFile.absolutePath)
    try {
        // Each pass rewrites the whole file, then lowers quality by 10, so at most ten attempts
        // run, at 100, 90 and so on down to 10. Example with the default limit: 3 MB at 100, then
        // 1.8 MB at 90, ends the loop and keeps the quality 90 file.
        do {
            stream = FileOutputStream(targetFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            stream.flush()
            stream.close()

            len = targetFile.length()
            logSnapshot(webView, "compress quality: $quality len: $len")
            quality -= 10
        } while (len >= targetSize && quality > 0)
    } catch (e: Throwable) {
        targetFile.delete()
        throw e
    } finally {
        IoUtils.closeQuietly(stream)
    }

    // If even quality 10 stays above the limit, or nothing was written, the file is deleted and an
    // exception thrown. So a returned file always holds a non-empty image within the limit.
    if (!targetFile.exists() || len > targetSize || len <= 0) {
        targetFile.delete()
        throw RuntimeException("压缩图片失败")
    }
    return targetFile
}


private fun getSnapshotCacheDir(): File {
    return File(CommonPaths.getCacheDir())
}

/**
 * Android returns null here when shared storage is not available.
 */
private fun getExternalSnapshotDir(): File? {
    return AppContext.getContext().getExternalFilesDir(null)
}

private fun logSnapshot(webView: BaseWebView, msg: String) {
    Logger.log("IWebView", msg)
}


fun saveBitmapAsPng(
    imageName: String,
    b: Bitmap,
    compressQuality: Int = 100
): File {
    val digest = UUID.randomUUID()
    // The UUID between the given name and the extension stops repeated saves under one name from
    // colliding.
    val targetFile = File(getSnapshotCacheDir(), "$imageName$digest.png")
    if (!targetFile.exists()) {
        targetFile.createNewFile()
    }
    val fos = FileOutputStream(targetFile)
    val bos = BufferedOutputStream(fos)
    bos.use {
        // PNG is lossless, so Android ignores the quality argument for this format.
        b.compress(Bitmap.CompressFormat.PNG, compressQuality, bos)
        bos.flush()
    }
    fos.close()
    return targetFile
}

/**
 * 截取WebView内容的长截图
 */
fun BaseWebView.captureWebViewBitmap(): Bitmap? {
    // With no underlying view there is nothing to draw.
    if(this.view == null){
        return null;
    }
    // 截图WebView的截图
    val scale = this.scale

    // 计算要绘制的画布尺寸
    val width=  this.view!!.width
    // Content height is multiplied by the zoom scale. For example, 2000 at scale 2.5 gives a
    // 5000-row bitmap, truncated to Int below.
    val height = this.contentHeight * scale

    // 创建位图存储 WebView 的截图
    return try {
        // RGB_565 stores 2 bytes per pixel and no alpha, so a 1080 by 5000 capture needs about
        // 10.8 MB. An OutOfMemoryError here yields null.
        val bitmap = Bitmap.createBitmap(width, height.toInt(), Bitmap.Config.RGB_565)
        val canvas =  Canvas(bitmap)

        this.view!!.draw(canvas) // 绘制 WebView 内容到画布上
        bitmap
    } catch (e: OutOfMemoryError) {
        null
    }
}

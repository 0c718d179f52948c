/*
 * Cuts a tall bitmap into equal-height pages and writes bitmaps to JPEG files. splitBitmap walks
 * down the image in steps of width times ratio. It copies each full slice as is, and draws the
 * final short slice onto a background-filled page of the same size. saveBitmapAsJpeg writes at
 * quality 100, replacing any file already at the target path. Instead of throwing on ordinary
 * failures, it returns null.
 */
package com.solvilix.biz.reading.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import com.solvilix.base.android.AppContext
import app.storage.DensityUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 按长截图的规则，以固定高度对长图进行截断
 *
 * @param ratio 截断的尺寸比例
 * @param backgroundColor 不足尺寸补全的背景色
 * @return 截断后的bitmap集合
 */
fun Bitmap.splitBitmap(
    ratio: Float,
    @ColorInt backgroundColor: Int
): List<Bitmap>? {
    val bitmapList: MutableList<Bitmap> = ArrayList()
    try {
        // 原bitmap宽
        val width = this.width
        // 	原 bitmap 高
        val height: Int = this.height - DensityUtils.dp2px(AppContext.getContext(), 5f)
        // 每段截取的高度
        val sideHeight = (width * ratio).toInt()
        // 超过该位置后剩余高度不足 sideHeight，需要补全底色
        val toEndHeight: Int = height - sideHeight
        // Rows start at 0 and step by sideHeight, and the usable height is 5dp less than the
        // bitmap's, so its bottom strip is never copied. Example: width 1000, ratio 1.5 and 4000
        // usable rows give sideHeight 1500 and toEndHeight 2500. At i = 0 and i = 1500 full slices
        // are taken, and at i = 3000 the last 1000 rows are drawn onto a 1500-high background
        // page, so three pages result.
        var i = 0
        while (i < height) {
            val bitmap1: Bitmap
            if (i < toEndHeight) {
                // 每次以固定的框大小截取 bitmap
                bitmap1 = Bitmap.createBitmap(this, 0, i, width, sideHeight)
            } else {
                // 以实际需要截取到 bitmap 最底部的高度 height - i
                val oldBitmap = Bitmap.createBitmap(this, 0, i, width, height - i)
                // 创建固定大小宽高的 bitmap（ sideHeight ）用于填充不足固定大小的部分
                val newBitmap =
                    Bitmap.createBitmap(width, sideHeight, Bitmap.Config.ARGB_8888)
                // 对新生成的 sideHeight 高度的 newBitmap 进行底色填充
                newBitmap.eraseColor(backgroundColor)
                // 绘制时不使用 paint
                val paint: Paint? = null
                // 创建画布，在其创建 newBitmap 的画布
                val canvas = Canvas(newBitmap)
                // 将 oldBitmap 层叠在底色 newBitmap 上方，紧贴左 上角
                canvas.drawBitmap(oldBitmap, 0f, 0f, paint)
                // 将新创建的填充好底色的 newBitmap 赋值给 bitmap1
                bitmap1 = newBitmap
            }
            bitmapList.add(bitmap1)
            i += sideHeight
        }
    } catch (e: OutOfMemoryError) {
        // Memory exhaustion reaches the caller as a fresh error. Any other exception discards the
        // pages made so far and returns null.
        throw OutOfMemoryError()
    } catch (e: Exception) {
        return null
    }
    return bitmapList
}

/**
 * 保存Bitmap，return 对应图片的文件
 */
fun Bitmap.saveBitmapAsJpeg(
    path: String,
    fileName: String
): File? {
    var file: File? = null
    try {
        file = File(path, fileName)
        // An existing file is removed first so the stream starts a fresh file.
        if (file.exists()) {
            file.delete()
        }
        val out = FileOutputStream(file)
        try {
            compress(
                Bitmap.CompressFormat.JPEG,
                100,
                out
            )
            out.flush()
        } finally {
            out.close()
        }
    } catch (e: OutOfMemoryError) {
        // After memory exhaustion or any other exception the caller gets null rather than the
        // File, and a garbage collection is requested in the OOM case.
        file = null
        System.gc()
    } catch (e: Exception) {
        file = null
        e.printStackTrace()
    }
    return file
}

/*
 * Cuts a tall bitmap into slices of equal height, set by the heightWeight:widthWeight ratio
 * applied to its width, and appends each slice in top-to-bottom order to the caller's list. The
 * last slice is padded with fillColor to full size.
 */
package com.solvilix.biz.reading.book.article

import android.graphics.Bitmap
import android.graphics.Canvas
import app.storage.DensityUtils

fun clipBitMap(
    bitmap: Bitmap,
    holder: WebViewHolder,
    heightWeight: Int,
    widthWeight: Int,
    fillColor: Int,
    mutableList: MutableList<Bitmap>
) {
    val width = bitmap.width
    // The bottom 5dp of the source is left out of every slice.
    val height = bitmap.height - DensityUtils.dp2px(holder.activity, 5f)
    // For example, width 1080 with weights 16:9 gives 1920. The result must be positive, or the
    // step below throws.
    val cutHeight = width * heightWeight / widthWeight
    val maxHeight = height - cutHeight
    for (i in 0 until height step cutHeight) {
        val splitBitmap: Bitmap
        // A full slice fits only below maxHeight. With height 3985 and cutHeight 1920, maxHeight
        // is 2065: offsets 0 and 1920 give full slices, and 3840 gives the padded 145px remainder.
        if (i < maxHeight) {
            splitBitmap = Bitmap.createBitmap(bitmap, 0, i, width, cutHeight)
        } else {
            // The last piece is shorter; pad it with the fill color to full size.
            val bottomSplit = Bitmap.createBitmap(bitmap, 0, i, width, height - i)
            splitBitmap =
                Bitmap.createBitmap(width, cutHeight, Bitmap.Config.ARGB_8888)
            splitBitmap.eraseColor(fillColor)
            val canvas = Canvas(splitBitmap)
            val paint = null
            val left = 0f
            val top = 0f
            canvas.drawBitmap(bottomSplit, left, top, paint)
        }
        mutableList.add(splitBitmap)
    }
}

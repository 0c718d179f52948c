/*
 * A cold flow that, on each collection, saves the bitmap as a PNG under "handbook" and emits that
 * single result.
 */
package com.solvilix.biz.reading.book.article

import android.graphics.Bitmap
import com.solvilix.biz.reading.extensions.saveBitmapAsPng
import kotlinx.coroutines.flow.flow

internal fun WebViewHolder.uploadImageFlow(screenBitMap: Bitmap) = flow {
    emit(saveBitmapAsPng("handbook", screenBitMap))
}

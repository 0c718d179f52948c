package com.solvilix.biz.reading.book.article

import android.graphics.Bitmap
import com.solvilix.biz.reading.extensions.WebViewSnapshots
import kotlinx.coroutines.flow.flow

/**
 * A cold flow: the bitmap is cached only when collected, and it emits once.
 */
private fun WebViewHolder.uploadImageFlow(screenBitMap: Bitmap) = flow {
    emit(WebViewSnapshots.cacheBitmap("handbook", screenBitMap))
}

/*
 * Turns each emitted file into its uploaded key, uploading one element at a time in flow order.
 */
package com.solvilix.biz.reading.book.article

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<File>.uploadedKeys(holder: WebViewHolder) = map { holder.uploadImageKey(it) }

/*
 * Zero-argument function object that builds the PDF path on each call. It takes the app cache
 * directory, gets its "record" subdirectory through StorageUtils.subDir, and appends
 * /handlebook.pdf.
 */
package com.solvilix.biz.reading.book.article

import com.solvilix.base.android.AppContext
import com.solvilix.biz.common.CacheDirUtils
import com.solvilix.biz.common.utils.StorageUtils
import kotlin.jvm.internal.Lambda

internal object PdfPathLambda : Lambda<String>(0), () -> String {
    override fun invoke(): String {
        return StorageUtils.subDir(
            CacheDirUtils.getCacheDir(AppContext.get()),
            8,
            "record"
        ) + "/handlebook.pdf"
    }
}

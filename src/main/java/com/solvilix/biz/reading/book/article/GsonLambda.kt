/*
 * Zero-argument function object that builds a new Gson instance on every call.
 */
package com.solvilix.biz.reading.book.article

import com.google.gson.Gson
import kotlin.jvm.internal.Lambda

internal object GsonLambda : Lambda<Gson>(0), () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}

package com.solvilix.biz.reading.utils

import kotlin.math.max
import kotlin.math.min

object ColorAlphaUtils {
    /**
     * 生成新的带有指定透明度的颜色
     * 原有颜色取RGB值，透明度直接设置为给定值
     *
     * @param alpha 0-1
     * @param baseColor 颜色
     */
    fun withAlpha(alpha: Float, baseColor: Int): Int {
        // Alpha is clamped to 0..255 and moved into the top byte. For example, 0.5 gives 127, so
        // the result is 0x7F followed by the base RGB. Adding works like OR here because the low
        // 24 bits of a are zero.
        val a = min(255, max(0, (alpha * 255).toInt())) shl 24
        return a + (baseColor and 0xffffff)
    }

    /**
     * 生成新的带有指定透明度的颜色
     * 原有颜色的透明度与给定值相乘，RGB值不变
     *
     * @param alpha 0-1
     * @param baseColor 颜色
     */
    fun multiplyAlpha(alpha: Float, baseColor: Int): Int {
        // Widening to Long keeps an opaque color's alpha at 255 instead of a sign-extended
        // negative. For example, 255 times 0.5 gives 127.
        val a = min(255, max(0, ((baseColor.toLong() and 0xff000000L shr 24) * alpha).toInt())) shl 24
        return a + (baseColor and 0xffffff)
    }
}

/*
 * Builds a screenshot-image share request and hands it to handleOptionsOf. The clip ratio is set
 * only when both differences are positive; otherwise the previous ratio stays.
 */
package com.solvilix.biz.reading.book.article

internal suspend fun WebViewHolder.shareScreenshot(width: Float, x: Float, height: Float, y: Float, channel: Int) {
    if (width > x) {
        if (height > y) {
            // For example, (300 - 100) / (500 - 100) gives a ratio of 0.5.
            setClipRatioOf((height - y) * 1f / (width - x))
        }
    }
    val options = arrayOf("screenshot", "shareImg")
    val data = ShareWebViewDataBean()
    data.options = options
    // Channels 1 and 2 are swapped; any other value is passed through.
    data.channel = when (channel) {
        1 -> {
            2
        }
        2 -> {
            1
        }
        else -> channel
    }
    // This tests the incoming channel, but 3 is not remapped, so it matches the stored channel.
    if (channel == 3) {
        data.topic = "青柠书房，陪你用英文看世界。"
    }
    handleOptionsOf(data)
}

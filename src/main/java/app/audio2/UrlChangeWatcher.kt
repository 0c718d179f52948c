/*
 * Polls AudioPlayer's current URL every 150 ms on the main looper and calls onChanged only when
 * the value differs from the last one seen. startPolling resets the remembered value, so the first
 * tick reports the current URL, null included.
 */
package app.audio2

import android.os.Handler
import android.os.Looper
import android.view.View

class UrlChangeWatcher(
    private val view: View,
    private val onChanged: (String?) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private var polling = false
    // 初始值与任何 url 都不相等，确保首次轮询会回调
    private var lastValue: String? = Unit.toString()

    fun startPolling() {
        // Repeated starts are ignored, so only one poll loop runs.
        if (polling) return
        polling = true
        lastValue = Unit.toString()
        handler.post(pollTask)
    }

    fun stopPolling() {
        polling = false
        handler.removeCallbacks(pollTask)
    }

    private val pollTask = object : Runnable {
        override fun run() {
            if (!polling) return
            val value = AudioPlayer.currentUrlFlow.value
            if (value != lastValue) {
                lastValue = value
                onChanged.invoke(value)
            }
            handler.postDelayed(this, 150L)
        }
    }
}

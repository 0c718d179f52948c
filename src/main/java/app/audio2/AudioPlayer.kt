/*
 * Keeps at most one MediaPlayer alive, for either a raw resource or a URL stream, and publishes
 * the playing URL through currentUrlFlow. Each start path first calls stopCallback and then
 * releasePlayer, so the old player is stopped, reset and released before a new one is created.
 * playUrl prepares asynchronously, and its prepared, completion and error handlers compare player
 * with the instance they were registered on, so events from a replaced player never release its
 * successor. While a URL plays, a 200 ms ticker on the main looper reports the position, and pause
 * and resume share the resumePending flag.
 */
package app.audio2

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import androidx.annotation.RawRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// 简单的 MediaPlayer 封装
object AudioPlayer {
    /**
     * Main-looper handler that runs the progress ticker, so position updates and onPosition
     * callbacks arrive on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Gate for playUrl: while it is false, new URL requests are dropped. Completion, error, setup
     * failure, stopPlayback and playRaw set it back to true.
     */
    private var idle: Boolean = true
    private var player: MediaPlayer? = null
    /**
     * Invoked before playRaw or playUrl replaces the current player. stopPlayback does not invoke
     * it.
     */
    @JvmStatic
    var stopCallback: (() -> Unit)? = null
    /**
     * Set only when playUrl received an onCompletion. releasePlayer clears it, so onUrlCompleted
     * reads it before releasing.
     */
    private var completionCallback: (() -> Unit)? = null
    /**
     * True only when the last pause actually stopped a playing player. resume consumes it.
     */
    private var resumePending: Boolean = false
    private var progressTicker: Runnable? = null
    private val currentUrlState = MutableStateFlow<String?>(null)
    val currentUrlFlow: StateFlow<String?> = currentUrlState
    private val currentPositionState = MutableStateFlow(0L)
    private val currentPositionFlow: StateFlow<Long> = currentPositionState
    private val durationState = MutableStateFlow(0L)
    private val durationFlow: StateFlow<Long> = durationState

    @JvmStatic
    fun isCurrentUrlIn(urls: List<String>): Boolean {
        // Nothing is published until a URL stream has started, so with raw playback or no playback
        // this gives false.
        val current = currentUrlState.value ?: return false
        return urls.contains(current)
    }

    @JvmStatic
    fun pause() {
        val mp = player ?: return
        try {
            // Calling pause twice resets the flag: the second call sees isPlaying false, so a
            // following resume does nothing.
            resumePending = mp.isPlaying
            if (mp.isPlaying) mp.pause()
        } catch (_: IllegalStateException) {
            resumePending = false
        }
    }

    @JvmStatic
    fun playRaw(context: Context, @RawRes resId: Int) {
        stopCallback?.invoke()
        // Raw playback is not tracked as a URL, so the gate opens and the published URL is cleared
        // before the old player is released.
        idle = true
        currentUrlState.value = null
        releasePlayer()
        try {
            // create prepares synchronously and returns null on failure, which leaves no player at
            // all.
            val mp = MediaPlayer.create(context.applicationContext, resId) ?: return
            player = mp
            mp.setOnCompletionListener { onRawCompleted(it) }
            mp.start()
        } catch (_: Exception) {
            releasePlayer()
        }
    }

    /**
     * The finished raw player is released without touching idle or the URL, because playRaw
     * already reset both.
     */
    private fun onRawCompleted(mp: MediaPlayer) {
        releasePlayer()
    }

    @JvmStatic
    @JvmOverloads
    fun playUrl(
        url: String,
        autoIdle: Boolean = true,
        onError: ((String?) -> Unit)? = null,
        onPrepared: (() -> Unit)? = null,
        onCompletion: (() -> Unit)? = null,
        onDuration: ((Long) -> Unit)? = null,
        onPosition: ((Long) -> Unit)? = null
    ) {
        // Example: playUrl(a, autoIdle = false) leaves idle false, so playUrl(b) returns here
        // until a completes, fails or stopPlayback runs. With the default true, each call replaces
        // the previous stream.
        if (!idle) return
        idle=autoIdle
        stopCallback?.invoke()
        releasePlayer()
        val mediaPlayer = MediaPlayer()
        // Assigned before prepareAsync so that the handlers' identity checks match this instance.
        player = mediaPlayer
        try {
            val attrs = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
            mediaPlayer.setAudioAttributes(attrs)
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener { mp ->
                onUrlPrepared(mediaPlayer, onDuration, url, onPrepared, onPosition, mp)
            }
            mediaPlayer.setOnCompletionListener { mp ->
                onUrlCompleted(onError, mediaPlayer, mp)
            }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                onUrlError(onError, mediaPlayer, mp, what, extra)
            }
            // Returns at once. onUrlPrepared runs later from the prepared listener, and playback
            // errors from here on arrive through onUrlError.
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // A synchronous setup failure opens the gate, reports the message and releases the
            // half-built player.
            idle=true
            currentUrlState.value = null
            onError?.invoke(e.message ?: "playUrl exception")
            releasePlayer()
        }
        if (onCompletion != null) completionCallback = onCompletion
    }

    private fun onUrlPrepared(
        mediaPlayer: MediaPlayer,
        onDuration: ((Long) -> Unit)?,
        url: String,
        onPrepared: (() -> Unit)?,
        onPosition: ((Long) -> Unit)?,
        mp: MediaPlayer
    ) {
        // A negative duration is stored as 0.
        val dur = mediaPlayer.duration.toLong().coerceAtLeast(0L)
        durationState.value = dur
        onDuration?.invoke(dur)
        mediaPlayer.start()
        // The URL is published only after start, so watchers see it once audio is playing.
        currentUrlState.value = url
        onPrepared?.invoke()
        startProgressTicker(mediaPlayer, onPosition)
    }

    private fun onUrlCompleted(
        onError: ((String?) -> Unit)?,
        mediaPlayer: MediaPlayer,
        mp: MediaPlayer
    ) {
        idle=true
        currentUrlState.value = null
        // onError(null) signals a normal end. The position jumps to the duration, and
        // releasePlayer then resets it to 0 if this player is still current.
        currentPositionState.value = durationState.value
        onError?.invoke(null)
        // The callback is read before releasePlayer clears it.
        if (player === mediaPlayer) { val done = completionCallback; releasePlayer(); done?.invoke() }
    }

    private fun onUrlError(
        onError: ((String?) -> Unit)?,
        mediaPlayer: MediaPlayer,
        mp: MediaPlayer,
        what: Int,
        extra: Int
    ): Boolean {
        idle=true
        currentUrlState.value = null
        onError?.invoke("MediaPlayer error what=$what extra=$extra")
        if (player === mediaPlayer) releasePlayer()
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }

    @JvmStatic
    fun stopPlayback() {
        // Unlike the play methods, this does not invoke stopCallback.
        idle = true
        currentUrlState.value = null
        releasePlayer()
    }

    private fun releasePlayer() {
        // The ticker and the completion callback are cleared even when no player exists.
        cancelProgressTicker()
        completionCallback = null
        val mp = player ?: return
        player = null
        // Each step has its own try, so a failing stop or reset still lets release run. Position
        // and duration are zeroed only when a player was actually released.
        try {
            if (mp.isPlaying) mp.stop()
        } catch (_: IllegalStateException) {
        }
        try {
            mp.reset()
        } catch (_: IllegalStateException) {
        }
        try {
            mp.release()
        } catch (_: Exception) {
        }
        currentPositionState.value = 0L
        durationState.value = 0L
    }

    @JvmStatic
    fun resume() {
        if (!resumePending) return
        resumePending = false
        try {
            // Does nothing if the player was released after the pause.
            player?.start()
        } catch (_: IllegalStateException) {
        }
    }

    private fun startProgressTicker(mediaPlayer: MediaPlayer, onPosition: ((Long) -> Unit)?) {
        cancelProgressTicker()
        val ticker = object : Runnable {
            override fun run() {
                // A ticker whose player was released or replaced returns without rescheduling, so
                // it ends on its own.
                val current = player ?: return
                if (current !== mediaPlayer) return
                try {
                    // While paused, the ticker keeps running every 200 ms but publishes nothing.
                    if (mediaPlayer.isPlaying) {
                        val pos = mediaPlayer.currentPosition.toLong()
                        currentPositionState.value = pos
                        onPosition?.invoke(pos)
                    }
                } catch (_: IllegalStateException) {
                }
                mainHandler.postDelayed(this, 200L)
            }
        }
        progressTicker = ticker
        mainHandler.post(ticker)
    }

    private fun cancelProgressTicker() {
        // Removing the posted runnable ends the loop, because each run reposts itself.
        val runnable = progressTicker
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable)
        }
        progressTicker = null
    }
}

/*
 * Shows one special word from a SpecialWordInfo that arrives as JSON in the launching Intent,
 * plays its UK or US pronunciation and recolours itself from a theme package. onCreate reads the
 * extras and finishes early if no word was obtained. It then links MediaPlayer events to
 * AudioAnimator, so the speaker icon animates while audio plays. SpecialWordView sends taps back
 * either to playAudio or to GeneralDetailActivity, passing along the same theme name and URLs.
 * ThemeRenderer's ThemeConfig is applied to both the view and the toolbar and status bar.
 * onDestroy cancels rendering, stops the animation and releases the player.
 */
package com.solvilix.biz.reading.book

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.solvilix.base.http.Model
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.constant.AudioType
import com.solvilix.biz.common.utils.StorageUtils
import com.solvilix.tools.media.MediaPlayer
import com.solvilix.biz.reading.R
import com.solvilix.biz.reading.theme.ThemeRenderer
import com.solvilix.biz.reading.theme.model.ThemeConfig
import com.solvilix.biz.reading.model.api.SpecialWordInfo
import com.solvilix.biz.reading.utils.ReadingSettingsUtils
import com.solvilix.biz.reading.utils.AudioAnimator
import com.solvilix.biz.reading.worddetail.word.GeneralDetailActivity
import com.solvilix.biz.reading.ws.view.SpecialWordView
import com.solvilix.biz.common.utils.AudioFileUtils
import app.storage.TintUtils
import app.media.AudioRequest
import app.media.PlaybackListener
import java.io.File
import kotlin.jvm.JvmStatic

class SpecialWordActivity : BizActivity() {

    //    主题渲染器
    private var themeRenderer: ThemeRenderer? = null

    /**
     * Animates the tapped speaker icon; the player listener below starts and stops it.
     */
    private var audioController: AudioAnimator? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set in onCreate, which finishes the activity while it is still null, so later code only runs
     * once it is set.
     */
    private var specialWordInfo: SpecialWordInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_reading_activity_special_word)

        val specialWordView = SpecialWordView(findViewById(R.id.root_view))
        // 传递过来的主题包名和主题包链接
        var themeZipName: String? = ""
        var themeZipUrls: ArrayList<String>? = null

        if (intent != null) {
            // These keys must match the ones newIntent writes.
            specialWordInfo = Model.fromJson(intent.getStringExtra("extra_key_special_word"), SpecialWordInfo::class.java)
            themeZipName = intent.getStringExtra("extra_key_theme_zip_name")
            themeZipUrls = intent.getStringArrayListExtra("extra_key_theme_zip_urls")
        }

        // Returning here skips all later setup, so no player, animator or renderer is created for
        // a missing word.
        if (specialWordInfo == null) {
            finish()
            return
        }

        audioController = AudioAnimator(
                this,
                R.drawable.biz_reading_ws_audio,
                R.drawable.biz_reading_icon_ws_audio_01
        )
        mediaPlayer = MediaPlayer(this)
        // Error, stop and complete all stop the animation, so the icon does not keep animating
        // after playback ends for any of these reasons.
        mediaPlayer?.setListener(object : PlaybackListener {
            override fun onStart(request: AudioRequest) {
                audioController?.start()
            }

            override fun onError(error: Throwable) {
                audioController?.stop()
            }

            override fun onStop(request: AudioRequest) {
                audioController?.stop()
            }

            override fun onComplete(request: AudioRequest) {
                audioController?.stop()
            }

        })

        specialWordView.setListener(object : SpecialWordView.SpecialWordViewListener {
            override fun onPlayAudio(imageView: ImageView, defaultIconId: Int) {
                playAudio(imageView, defaultIconId)
            }

            override fun onWordClick(word: String) {
                // Passes the current theme name and URLs on, so the detail screen gets the same
                // theme inputs.
                startActivity(GeneralDetailActivity.createIntent(this@SpecialWordActivity, word, themeZipName, themeZipUrls))
            }
        })

        // The !! holds because the null case already returned above.
        specialWordView.bind(specialWordInfo!!)

        themeRenderer = ThemeRenderer(this, themeZipUrls, themeZipName)
        themeRenderer?.setListener(object : ThemeRenderer.ThemeRenderListener {

            override fun onRenderStart() {

            }

            override fun onRenderSuccess(result: ThemeRenderer.ThemeRenderResult?) {
                // A null result or null config leaves the default look unchanged.
                result?.config?.let {
                    val data = SpecialWordView.SpecialWordViewData()
                    data.wordText = it.wordText
                    data.phoneticText = it.phoneticText
                    data.meaningText = it.meaningText
                    data.subtitle = it.subtitle
                    data.accentColor = it.accentColor
                    data.textColor = it.textColor
                    data.shadowColor = it.shadowColor
                    data.dividerColor = it.dividerColor
                    specialWordView.updateTheme(data)
                    applyTheme(it)
                }
            }

            override fun onRenderFailed() {
                showToast("皮肤渲染失败")
            }

        })

    }

    private fun playAudio(imageView: ImageView, defaultIconId: Int) {
        // Integer.MIN_VALUE marks "no icon colour given"; in that case the animator keeps its
        // previous colour.
        if (defaultIconId != Integer.MIN_VALUE) {
            audioController?.setColor(defaultIconId)
        }
        val audioType: AudioType = ReadingSettingsUtils.getAudioType(this)
        // The URL list and the cache name follow the same accent setting: with UK, ukAudioUrls and
        // ukAudioName are used together.
        val audioUrls: List<String>? = if (audioType == AudioType.UK) specialWordInfo?.ukAudioUrls else specialWordInfo?.usAudioUrls
        val audioName: String? = if (audioType == AudioType.UK) specialWordInfo?.ukAudioName else specialWordInfo?.usAudioName
        // Bound before play, so that onStart animates this image view and not one from an earlier
        // tap.
        audioController?.bindView(imageView)

        val fileName = AudioFileUtils.getFileName(audioName, audioType)
        // The player receives this cache file's directory and name as separate values.
        val file = File(StorageUtils.getDirPath(1), fileName)

        val mediaInfo = AudioRequest.Builder()
                .setUrls(audioUrls ?: emptyList())
                .setCache(file.parent, file.name)
                .build()

        mediaPlayer?.play(mediaInfo)
    }

    override fun findToolbarById(): Toolbar {
        // applyTheme styles the toolbar looked up here.
        return findViewById(R.id.toolbar_shadow);
    }

    /**
     * 应用主题渲染结果
     */
    private fun applyTheme(themeConfig: ThemeConfig) {
        val toolbar = findToolbarById()
        // The toolbar background and the status bar both take backgroundColor, so they match.
        toolbar.setBackgroundColor(themeConfig.backgroundColor)
        toolbar.navigationIcon = TintUtils.tintDrawableWithColor(toolbar.navigationIcon, themeConfig.iconColor)
        toolbar.title = themeConfig.title
        toolbar.setTitleTextColor(themeConfig.titleColor)
        statusBar().setColor(themeConfig.backgroundColor)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels theme rendering, stops the animation and drops its view reference, then releases
        // the player last.
        themeRenderer?.cancel()
        audioController?.stop()
        audioController?.bindView(null)
        mediaPlayer?.release()
    }

    companion object {

        @JvmStatic
        fun newIntent(context: Context, data: SpecialWordInfo, themeZipUrls: ArrayList<String>?, themeZipName: String?): Intent {
            val newIntent = Intent(context, SpecialWordActivity::class.java)
            newIntent.putExtra("extra_key_special_word", Model.toJson(data))
            newIntent.putExtra("extra_key_theme_zip_name", themeZipName)
            newIntent.putStringArrayListExtra("extra_key_theme_zip_urls", themeZipUrls)
            return newIntent
        }

    }

}

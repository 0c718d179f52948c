/*
 * Shows the first guide page: a fixed chat-bubble prompt, an optional teaching video and a
 * numbered list of key points. onCreate binds the views and wires the listeners, then builds the
 * repository and view model and starts collecting state. Success renders the page, Error shows a
 * toast, and Loading leaves the layout as it was inflated. The video is paused when the activity
 * pauses and before moving to page two, and it gets the first chance to handle back presses.
 */
package com.solvilix.biz.phoneme.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.biz.phoneme.R
import com.solvilix.biz.phoneme.common.PhonemeBaseActivity
import com.solvilix.biz.phoneme.common.Toaster
import com.solvilix.biz.phoneme.data.model.GuideModel
import com.solvilix.biz.phoneme.widget.ChatBubbleView
import com.solvilix.biz.phoneme.widget.NavBar
import com.solvilix.biz.phoneme.widget.TeachingVideoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuidePage1Activity : PhonemeBaseActivity() {
    private lateinit var viewModel: GuideCoverViewModel

    private lateinit var chatBubble: ChatBubbleView
    private lateinit var teachingVideo: TeachingVideoView
    private lateinit var stepsTitle: TextView
    private lateinit var stepsContainer: LinearLayout
    private lateinit var navBar: NavBar
    private lateinit var btnBack: ImageButton
    private lateinit var scrollContainer: NestedScrollView

    private var controller: GuideRepository? = null


    private fun bindViewModel() {
        // Collection runs for the activity's lifetime. A StateFlow emits its current value first,
        // so a view model kept across a configuration change delivers its stored Success at once,
        // without fetching again.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            viewModel.state.collect { state ->
                when (state) {
                    is GuideState.Success -> renderPage1(state.model)
                    is GuideState.Error -> Toaster.showError(this@GuidePage1Activity)
                    GuideState.Loading -> Unit
                }
            }
        }
    }

    private fun renderPage1(model: GuideModel) {
        val page1 = model.page1
        // A missing page1 or missing video list counts as empty, so the video view is hidden.
        val videoUrls = page1?.videoUrls ?: emptyList()
        if (videoUrls.isNotEmpty()) {
            teachingVideo.visibility = View.VISIBLE
            // Only the first URL is played.
            teachingVideo.setVideo(videoUrls[0], null, 0)
        } else {
            teachingVideo.visibility = View.GONE
        }
        renderSteps(page1?.keyPoints ?: emptyList())
    }

    private fun renderSteps(list: List<String>) {
        // Old rows are cleared so that rendering again replaces the list instead of appending to
        // it.
        stepsContainer.removeAllViews()
        val inflater = LayoutInflater.from(this)
        list.forEachIndexed { index, text ->
            val item = inflater.inflate(R.layout.phoneme_item_guide_step, stepsContainer, false)
            val numberView = item.findViewById<TextView>(R.id.tv_step_index)
            val textView = item.findViewById<TextView>(R.id.tv_step_text)
            // Step numbers start at 1, so the point at index 0 shows "1".
            numberView.text = (index + 1).toString()
            textView.text = text
            stepsContainer.addView(item)
        }
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        // Navigation happens first, and then the click is reported to Sensors Data analytics.
        navigateBack()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun handleBackPressed(): Boolean {
        // 视频控件已消费返回事件时不再继续处理
        if (teachingVideo.handleBack()) return true
        // Falls through to the base activity's back handling.
        return super.handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.phoneme_activity_guide_page1)
        chatBubble = findViewById(R.id.chat_bubble)
        teachingVideo = findViewById(R.id.teaching_video)
        stepsTitle = findViewById(R.id.tv_steps_title)
        stepsContainer = findViewById(R.id.steps_container)
        navBar = findViewById(R.id.nav_bar)
        btnBack = findViewById(R.id.btn_back)
        scrollContainer = findViewById(R.id.scroll_container)
        chatBubble.setSegments(listOf(
            ChatBubbleView.Segment.Text("首先来看"),
            ChatBubbleView.Segment.Highlight("课程介绍"),
            ChatBubbleView.Segment.Text("吧！")
        ))
        navBar.setOnPrev { finish() }
        // The video is paused so it does not keep playing behind page two.
        navBar.setOnNext {
            teachingVideo.pause()
            startActivity(GuidePage2Activity.createIntent(this))
        }
        btnBack.setOnClickListener { onBackClick(it) }

        if (controller == null) {
            // If building the service or the view model throws, the error is swallowed. viewModel
            // then stays uninitialized and only the static content is shown.
            try {
                val service = ApiServiceProvider.provide(this)
                val repository = GuideRepositoryImpl(service)
                // ViewModelProvider returns the existing instance for this activity when there is
                // one. In that case the new factory and repository are not used, and no new fetch
                // starts.
                viewModel = ViewModelProvider(
                    this, GuideCoverViewModel.GuideCoverViewModelFactory(repository)
                ).get(GuideCoverViewModel::class.java)
                bindViewModel()
            } catch (_: Exception) {
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the activity leaves the foreground.
        teachingVideo.pause()
    }

    companion object {
        /**
         * 创建启动 GuidePage1Activity 的 Intent。
         */
        @JvmStatic
        fun createIntent(context: android.content.Context): android.content.Intent {
            // Builds an explicit Intent with no extras for this activity.
            return android.content.Intent(context, GuidePage1Activity::class.java)
        }
    }

}

/*
 * Shows a lesson's review page: an intro chat bubble, the phoneme names, their images, an example
 * sentence and conclusion steps, with action buttons that depend on the "is_finish" extra.
 * onCreate binds the views and sets the bubbles and buttons from that flag. It then builds the
 * repository, factory and view model chain and asks for the review of LessonSession.lessonId.
 * States from the view model pass through ReviewStateCollector, which calls renderReview on
 * success to rebuild the rows. Lifecycle hooks start and stop TimeTracker and stop audio playback
 * on pause.
 */
package com.solvilix.biz.phoneme.lesson

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.audio2.AudioPlayer
import com.solvilix.biz.phoneme.common.BayRTXParser
import com.solvilix.biz.phoneme.common.PhonemeBaseActivity
import com.solvilix.biz.phoneme.common.PhonemeImageLoader
import com.solvilix.biz.phoneme.common.TimeTracker
import com.solvilix.biz.phoneme.data.model.Phoneme
import com.solvilix.biz.phoneme.data.model.Review
import com.solvilix.biz.phoneme.widget.ChatBubbleView
import com.solvilix.biz.phoneme.widget.StepsView
import res.R
import api.ApiServiceProvider
import session.LessonSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class ReviewActivity : PhonemeBaseActivity() {
    /**
     * Selects finished-lesson mode; it is read from the "is_finish" extra in onCreate, and
     * showChatBubbles and updateButtons both branch on it.
     */
    private var isFinish = false
    private var loadJob: ReviewRepository? = null
    /**
     * Assigned in onCreate only if construction inside the try succeeds; renderReview is reached
     * only through this view model's state flow.
     */
    private lateinit var viewModel: ReviewViewModel

    private lateinit var btnBack: android.widget.ImageButton
    private lateinit var chatBubble: ChatBubbleView
    private lateinit var phonemesRow: LinearLayout
    private lateinit var phonemeImagesRow: LinearLayout
    private lateinit var tvSentence: TextView
    private lateinit var steps: StepsView
    private lateinit var btnComplete: TextView
    private lateinit var btnStudyAgain: TextView
    private lateinit var btnCheckin: TextView
    private lateinit var btnSpacer: View

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, isFinish: Boolean): Intent =
            Intent(context, ReviewActivity::class.java)
                .putExtra("is_finish", isFinish)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.phoneme_activity_review)

        // Read before showChatBubbles and updateButtons are called, since both choose their
        // content from this flag.
        isFinish = intent.getBooleanExtra("is_finish", false)

        btnBack = findViewById(R.id.btn_back)
        chatBubble = findViewById(R.id.chat_bubble_intro)
        phonemesRow = findViewById(R.id.phonemes_row)
        phonemeImagesRow = findViewById(R.id.phoneme_images_row)
        tvSentence = findViewById(R.id.tv_sentence)
        steps = findViewById(R.id.steps)
        btnComplete = findViewById(R.id.btn_complete)
        btnStudyAgain = findViewById(R.id.btn_study_again)
        btnCheckin = findViewById(R.id.btn_checkin)
        btnSpacer = findViewById(R.id.btn_spacer)

        btnBack.setOnClickListener { navigateBack() }

        showChatBubbles()
        updateButtons()

        if (loadJob == null) {
            try {
                val apiService = ApiServiceProvider.provide(this)
                val repository = ReviewRepositoryImpl(apiService)
                val factory = ReviewViewModel.Factory(repository)
                // ViewModelProvider keeps the ViewModel across configuration changes, so on
                // recreation the same instance is returned and loadReview runs on it again.
                viewModel = ViewModelProvider(this, factory).get(ReviewViewModel::class.java)
                // Collection starts before the load is requested; state is a StateFlow, so the
                // collector first receives the current value, which is Loading on a fresh view
                // model.
                observeViewModel()
                viewModel.loadReview(LessonSession.lessonId.orEmpty())
            } catch (e: Exception) {
                // Ignored: the page stays without loaded review data
            }
        }
    }

    private fun updateButtons() {
        // Returns early if the views have not been bound yet by onCreate.
        if (!::btnComplete.isInitialized) return
        btnComplete?.visibility = if (isFinish) View.GONE else View.VISIBLE
        btnStudyAgain.visibility = if (isFinish) View.VISIBLE else View.GONE
        btnSpacer.visibility = if (isFinish) View.VISIBLE else View.GONE
        btnCheckin.visibility = if (isFinish) View.VISIBLE else View.GONE

        // Only the buttons made visible in the current mode get listeners: in finished mode study
        // again opens the lesson index and check-in opens check-in, otherwise complete opens
        // check-in.
        if (isFinish) {
            btnStudyAgain.setOnClickListener {
                startActivity(LessonIndexActivity.createIntent(this))
            }
            btnCheckin.setOnClickListener {
                startActivity(CheckInActivity.createIntent(this))
            }
        } else {
            btnComplete?.setOnClickListener {
                startActivity(CheckInActivity.createIntent(this))
            }
        }
    }

    private fun showChatBubbles() {
        val bubbles = if (isFinish) {
            listOf(
                ChatBubbleView.Bubble.Text("本课笔记已经为你整理好啦！学习发音也需要"),
                ChatBubbleView.Bubble.Emphasis("温故而知新"),
                ChatBubbleView.Bubble.Text("哦~")
            )
        } else {
            listOf(
                ChatBubbleView.Bubble.Text("最后"),
                ChatBubbleView.Bubble.Emphasis("总结复习"),
                ChatBubbleView.Bubble.Text("一下今天的内容吧！")
            )
        }
        // Skips the update if the view has not been bound yet.
        if (::chatBubble.isInitialized) {
            chatBubble.setBubbles(bubbles)
        }
    }

    private fun observeViewModel() {
        // Main.immediate runs the collector on the main thread without a re-dispatch when already
        // there, and lifecycleScope cancels the collection when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            viewModel.state.collect(ReviewStateCollector(this@ReviewActivity))
        }
    }

    /**
     * Called by ReviewStateCollector for each Success state.
     */
    internal fun renderReview(review: Review) {
        showReview(review)
    }

    private fun showReview(review: Review) {
        // Rows are cleared first so a repeated Success replaces the views instead of appending to
        // them. Separators go only between items, so three phonemes give P, &, P, &, P.
        phonemesRow.removeAllViews()
        review.phonemes.forEachIndexed { index, phoneme ->
            if (index > 0) {
                phonemesRow.addView(createSeparatorView())
            }
            phonemesRow.addView(createPhonemeText(phoneme))
        }

        phonemeImagesRow.removeAllViews()
        // Exactly two phonemes sit side by side with equal weight; any other count, including zero
        // or one, is stacked vertically at a fixed width.
        if (review.phonemes.size == 2) {
            phonemeImagesRow.orientation = LinearLayout.HORIZONTAL
            review.phonemes.forEach { phoneme ->
                phonemeImagesRow.addView(createPhonemeImage(phoneme, true))
            }
        } else {
            phonemeImagesRow.orientation = LinearLayout.VERTICAL
            review.phonemes.forEach { phoneme ->
                phonemeImagesRow.addView(createPhonemeImage(phoneme, false))
            }
        }

        // The sentence's formattedContentEn is passed through BayRTXParser.parse with a fixed
        // colour, and the result becomes the sentence text.
        tvSentence.text = BayRTXParser.parse(
            review.sentence.formattedContentEn,
            Color.parseColor("#1D3E3E")
        )

        // The review's conclusions are handed to the steps widget as they are.
        steps.setSteps(review.conclusions)
    }

    private fun createPhonemeText(phoneme: Phoneme): TextView {
        return TextView(this).apply {
            text = phoneme.content
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize36))
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#37504D"))
            gravity = Gravity.CENTER
        }
    }

    private fun createSeparatorView(): TextView {
        return TextView(this).apply {
            text = "&"
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.textsize18)
            )
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            setTextColor(Color.parseColor("#C4C4C4"))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = dpToPx(8)
                marginEnd = dpToPx(8)
            }
            gravity = Gravity.CENTER
        }
    }

    private fun createPhonemeImage(phoneme: Phoneme, isHorizontal: Boolean): View {
        val container = ImageView(this).apply {
            contentDescription = phoneme.content
            // The bundled poster drawable stays when the phoneme has no detail image URL;
            // otherwise the first URL is passed to PhonemeImageLoader for this view.
            setImageResource(R.drawable.phoneme_teacher_poster)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        phoneme.detailImageUrls.firstOrNull()?.let { url ->
            PhonemeImageLoader.load(container, url)
        }

        // Horizontal items get width 0 with weight 1 so two images split the row evenly; vertical
        // items are 140dp wide. Both kinds are 120dp tall with a 10dp bottom margin.
        container.layoutParams = LinearLayout.LayoutParams(
            if (isHorizontal) 0 else dpToPx(140),
            dpToPx(120)
        ).apply {
            if (isHorizontal) {
                weight = 1f
                marginStart = dpToPx(5)
                marginEnd = dpToPx(5)
            }
            bottomMargin = dpToPx(10)
        }

        return container
    }

    private fun dpToPx(dp: Int): Int {
        // The cast truncates toward zero: at density 2.75, 5dp gives 13.75 and becomes 13px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop in onStop, so time is tracked only while the screen is visible.
        TimeTracker.start()
    }

    override fun onStop() {
        super.onStop()
        TimeTracker.stop()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the activity is paused, so audio does not keep playing after the
        // user leaves the screen.
        AudioPlayer.stopPlayback()
    }
}

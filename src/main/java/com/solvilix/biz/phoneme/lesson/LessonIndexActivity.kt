/*
 * Shows the lesson that LessonSession.lessonId names. onCreate builds a LessonRepositoryImpl over
 * the API service and gets a LessonIndexViewModel through its factory. It then collects uiState to
 * show the spinner, render the lesson or toast an error. A load is requested only while the state
 * is still Loading.
 */
package com.solvilix.biz.phoneme.lesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import com.solvilix.biz.phoneme.common.PhonemeBaseActivity
import com.solvilix.biz.phoneme.common.Toaster
import com.solvilix.biz.phoneme.data.model.LessonDetail
import com.solvilix.biz.phoneme.widget.ProgressHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.LessonSession

/**
 * The lesson index: the current lesson's title and phonemes, loaded by LessonIndexViewModel.
 */
class LessonIndexActivity : PhonemeBaseActivity() {
    /**
     * All three lateinit fields are assigned in onCreate before the collector is started, so
     * showLesson can use the views safely.
     */
    private lateinit var viewModel: LessonIndexViewModel
    private lateinit var tvTitle: TextView
    private lateinit var phonemesRow: LinearLayout

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, LessonIndexActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.phoneme_activity_lesson_index)
        tvTitle = findViewById(R.id.tv_lesson_title)
        phonemesRow = findViewById(R.id.lesson_phonemes)
        findViewById<View>(R.id.btn_back).setOnClickListener { navigateBack() }

        val repository = LessonRepositoryImpl(ApiServiceProvider.provide(this))
        // ViewModelProvider hands back the existing model when one survives a configuration
        // change. The factory, and with it the new repository, is used only when a model has to be
        // created.
        viewModel = ViewModelProvider(this, LessonIndexViewModel.Factory(repository))
            .get(LessonIndexViewModel::class.java)
        // The collection runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed. Main.immediate runs the first state at once when this code is already on the
        // main thread.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            viewModel.uiState.collect { state ->
                when (state) {
                    is LessonUiState.Loading -> ProgressHelper.show(this@LessonIndexActivity)
                    is LessonUiState.Success -> {
                        ProgressHelper.hide(this@LessonIndexActivity)
                        showLesson(state.detail)
                    }
                    is LessonUiState.Error -> {
                        ProgressHelper.hide(this@LessonIndexActivity)
                        // The Error state's message is not shown. The toast always uses the same
                        // fixed string.
                        Toaster.showError(this@LessonIndexActivity)
                    }
                }
            }
        }
        // A view model kept over a configuration change already holds its lesson.
        if (viewModel.uiState.value is LessonUiState.Loading) {
            // A null session lesson id becomes an empty string here, and the load is still
            // requested with it.
            viewModel.loadLesson(LessonSession.lessonId.orEmpty())
        }
    }

    private fun showLesson(detail: LessonDetail) {
        tvTitle.text = detail.title
        // Clearing the row first means a second Success replaces the phonemes instead of appending
        // to them.
        phonemesRow.removeAllViews()
        // A null phonemes list renders an empty row.
        detail.phonemes.orEmpty().forEach { phoneme ->
            phonemesRow.addView(TextView(this).apply {
                text = phoneme.content
                textSize = 28f
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.phoneme_color_text))
                // setPadding takes raw pixels, unlike textSize above, which is in sp.
                setPadding(24, 0, 24, 0)
            })
        }
    }
}

/*
 * Runs a note-writing panel that lives in the activity's layout. The panel has a text field, a
 * send button, a chip that shows the chosen topic and a horizontal list of topics. showNewNote and
 * showEditNote fill the field, open the panel and raise the keyboard. Taps on a topic, and taps on
 * the chip to clear it, both go through showSelectedTopic, which shows either the chip or the
 * topic list and never both. The send button passes the trimmed text, the note being edited (null
 * for a new note) and the topic id to the callback.
 */
package com.solvilix.biz.reading.note

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.biz.common.utils.KeyboardUtils
import com.solvilix.biz.reading.cview.ItemSpaceDecoration
import com.solvilix.biz.reading.model.api.UGCTopic
import com.solvilix.biz.reading.model.biz.Note
import res.DimenRes
import res.IdRes2
import res.StringRes2

class NoteInputHelper(private val activity: Activity) {

    interface NoteInputCallback {
        fun onTopicSelected(topicTitle: String?)
        fun onSend(note: Note?, content: String, topicId: String)
    }

    private val inputContainer: View
    private val inputView: EditText
    private val sendButton: View
    private val selectedTagView: TextView
    private val topicList: RecyclerView

    private val topicAdapter: NoteTopicAdapter

    private var callback: NoteInputCallback? = null

    private var hintWithTag = true

    private var selectedNote: Note? = null

    /**
     * The cast is unchecked, so the type the caller asks for decides T, and a view of another type
     * fails only where the result is used as that type.
     */
    fun <T : View> findViewById(@IdRes resId: Int): T {
        return activity.findViewById<View>(resId) as T
    }

    private var selectedTopic: UGCTopic? = null

    /**
     * Trimmed the same way as the text the send button passes on, so both report the same content.
     */
    val content: String
        get() = inputView.text.toString().trim()

    init {
        inputContainer = findViewById(IdRes2.article_note_input_container)
        inputView = findViewById(IdRes2.article_note_input)
        sendButton = findViewById(IdRes2.article_note_input_send)
        selectedTagView = findViewById(IdRes2.article_note_selected_tag)
        topicList = findViewById(IdRes2.article_note_rv_topic)
        topicAdapter = NoteTopicAdapter(activity)
        topicList.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        topicList.adapter = topicAdapter
        // The topic list stays hidden until setTopics supplies items and no topic is selected.
        topicList.visibility = View.GONE
        val resources = activity.resources
        val topPadding = resources.getDimensionPixelSize(DimenRes.margin4)
        val space = resources.getDimensionPixelSize(DimenRes.margin5)
        topicList.addItemDecoration(ItemSpaceDecoration(topPadding, space, space))
        selectedTagView.visibility = View.GONE
        // Tapping the chip clears the selection, which brings the topic list back if the adapter
        // holds items.
        selectedTagView.setOnClickListener {
            showSelectedTopic(null)
        }
        // Choosing a topic hides the list and shows the chip, then reports the topic's display
        // title to the callback.
        topicAdapter.setOnItemClickListener {
            val topic = topicAdapter.getItem(it)
            showSelectedTopic(topic)
            callback?.onTopicSelected(topic?.displayTitle)
        }
        sendButton.setOnClickListener {
            val content = inputView.text.toString().trim()
            // With no topic selected an empty id is sent, and empty text is passed on as it is.
            callback?.onSend(selectedNote, content, selectedTopic?.id ?: "")
        }
        inputView.setHint(
            if (hintWithTag) StringRes2.biz_reading_hint_write_note_with_tag else StringRes2.biz_reading_hint_write_note_for_cn
        )
        // The panel starts hidden, and only showNewNote or showEditNote makes it visible.
        inputContainer.visibility = View.GONE
    }


    fun getInputPaddingTop(): Int {
        return inputContainer.paddingTop
    }

    fun hideInput() {
        // The keyboard is dismissed before the panel is hidden.
        KeyboardUtils.hideKeyboard(inputView)
        inputContainer.visibility = View.GONE
    }

    val isInputVisible: Boolean
        get() = inputContainer.visibility == View.VISIBLE

    fun setHintWithTag(tag: Boolean) {
        hintWithTag = tag
        // The hint is set again at once, so the change shows even while the panel is open.
        inputView.setHint(
            if (hintWithTag) StringRes2.biz_reading_hint_write_note_with_tag else StringRes2.biz_reading_hint_write_note_for_cn
        )
    }

    fun setCallback(callback: NoteInputCallback?) {
        this.callback = callback
    }

    fun setTopics(topics: List<UGCTopic>?) {
        // When a topic is already selected, the list stays hidden even though the items are
        // stored, so clearing the chip later can reveal them.
        topicList.visibility = if (topics != null && topics.isNotEmpty() && selectedTopic == null) View.VISIBLE else View.GONE
        topicAdapter.setItems(topics)
    }

    fun showEditNote(note: Note) {
        // Kept so that send hands this note back, which tells the callback it is an edit and not a
        // new note.
        selectedNote = note
        inputView.setText(note.content)
        showSelectedTopic(note.topic)
        inputContainer.visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(inputView)
    }

    fun showNewNote(content: String) {
        // Clears any earlier edit target and topic, so a send after this counts as a new note.
        selectedNote = null
        inputView.setText(content)
        showSelectedTopic(null)
        inputContainer.visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(inputView)
    }

    private fun showSelectedTopic(topic: UGCTopic?) {
        selectedTopic = topic
        selectedTagView.text = topic?.displayTitle ?: ""
        selectedTagView.visibility = if(topic != null) View.VISIBLE else View.GONE
        // For example, clearing the chip with 3 topics loaded shows the list, while clearing it
        // with 0 topics leaves both the chip and the list hidden.
        topicList.visibility = if(topic == null && topicAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }
}

/*
 * Coordinates the note screen. It drives a NoteInputHelper for typing, a NoteFragment inside a
 * DragPanelLayout for viewing notes, NoteRemoteHelper for server calls, and NoteCache for drafts
 * stored under editKey. openNoteEditor sets editKey, then either opens the panel at an existing
 * note or opens the editor with that key's cached draft. Send and update requests start from the
 * input callback. On success the draft is deleted, hasSaved stops it being saved again, and the
 * note is shown in the panel. Every path that hides the input goes through resetInputPanel, which
 * first saves the current text as a draft. Results go to a NotePresenterListener and to the
 * EventBus.
 */
package com.solvilix.biz.reading.note;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.reading.model.api.UGCTopic;
import com.solvilix.biz.reading.model.api.UserPermission;
import com.solvilix.biz.reading.model.biz.Note;
import com.solvilix.biz.reading.utils.PermissionDialogs;

import bus.EventBus;
import qb.NoteSentEvent;
import qb.NoteUpdatedEvent;
import scheduling.SchedulerProvider;
import error.ErrorMessageUtil;
import ya.IdRes2;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.schedulers.Schedulers;

public class NotePresenter {

    /**
     * 笔记相关事件。
     */
    public interface NotePresenterListener {

        /** 笔记面板打开 */
        void onPanelOpened();

        /** 笔记内容变化 */
        void onDraftChanged(String draft);

        /** 刚刚编辑过的笔记更新 */
        void onNoteUpdated(String draftNoteKey);

        /** 输入面板隐藏 */
        void onInputHidden();

        /** 笔记已发出 */
        void onNoteSent(String draftNoteKey);

        /** 笔记打开 */
        void onNoteOpened();
    }

    private final BizActivity activity;
    /**
     * Read once at construction and used as the owner of every draft file.
     */
    private final long userId;

    private final NoteRemoteHelper remoteHelper;
    private final NoteInputHelper inputPanel;
    private final NoteFragment noteFragment;
    /**
     * Stays null when no NoteFragment is found, because the constructor returns before looking it
     * up. collapsePanel and isIdle allow for that.
     */
    private DragPanelLayout dragPanel;
    private NotePresenterListener callback;
    private String articleId;
    /**
     * Key under which drafts are stored and requests are sent. It is null until openNoteEditor
     * sets it, and with a null key NoteCache calls return without touching files.
     */
    private String editKey;
    /**
     * Set to true after a successful send or update of the note still being edited. After that,
     * saveDraft stores nothing, until openEditor sets it back to false.
     */
    private boolean hasSaved = false;
    /**
     * When set, openEditor edits this note instead of opening a new draft. Fragment selection and
     * a successful send or update set it, and openNoteEditor clears it.
     */
    private Note currentNote;
    /**
     * Measured in the posted runnable after layout and passed to openTo when locating a note.
     */
    private int panelHeight;
    /**
     * Null until the permission fetch succeeds; until then PermissionDialogs receives null.
     */
    private UserPermission userPermission;
    private final Handler handler = new Handler();
    private final NoteCache noteCache = NoteCache.getInstance();
    private boolean inputEnabled = true;
    /**
     * Sent with every create and update request.
     */
    private int sourceType = 0;

    public NotePresenter(BizActivity activity, boolean bookMode) {
        this.activity = activity;
        this.userId = CacheDirUtils.getUserId(activity);

        this.remoteHelper = new NoteRemoteHelper(bookMode, activity);

        this.inputPanel = new NoteInputHelper(activity);
        this.inputPanel.setCallback(
                new NoteInputHelper.NoteInputCallback() {
                    @Override
                    public void onSend(
                            @Nullable Note note, @NotNull String content, @NotNull String topicTag) {
                        // Empty content shows a toast and no request is made.
                        if (TextUtils.isEmpty(content)) {
                            activity.showToast("请输入笔记");
                            return;
                        }
                        // 编辑已发送的笔记
                        if (note != null) {
                            // A non-null note means an already sent note is being edited: its id
                            // goes to the server, and editKey names the draft that is deleted on
                            // success.
                            updateNote(note.getId(), editKey, topicTag, content);
                        } else {
                            // 发送新笔记
                            sendNote(editKey, topicTag, content);
                        }
                    }

                    @Override
                    public void onTopicSelected(@Nullable String content) {
                        if (callback != null) {
                            callback.onDraftChanged(content);
                        }
                    }
                });

        this.noteFragment =
                (NoteFragment)
                        activity.getSupportFragmentManager().findFragmentById(IdRes2.article_note_fragment);
        // Without the fragment the constructor stops here. No panel listener is set, no initial
        // collapse runs, and permissions are never fetched. openNoteEditor and the delayed show
        // methods then return early.
        if (noteFragment == null) {
            return;
        }
        noteFragment.setRemoteHelper(remoteHelper);
        noteFragment.setListener(
                new NoteFragment.Listener() {
                    @Override
                    public void onAddClick() {
                        // A true result means PermissionDialogs has handled the refusal, so the
                        // editor is not opened.
                        if (PermissionDialogs.handlePermission(
                                activity, userPermission, remoteHelper.getUgcPermission())) {
                            return;
                        }
                        // 写笔记
                        collapsePanel();
                        // The panel is collapsed first, so the note list is closed when the input
                        // opens.
                        openEditor();
                    }

                    @Override
                    public void onNoteSelected(Note note) {
                        // The next add click opens this note for editing instead of a new draft.
                        currentNote = note;
                    }

                    @Override
                    public void onCloseClick(View v) {
                        collapsePanel();
                    }
                });

        this.dragPanel =
                activity.findViewById(IdRes2.article_drag_panel_layout);
        dragPanel.setOnDragChangeListener(
                new DragPanelLayout.DragChangeListener() {
                    @Override
                    public void onOpened() {
                        if (callback != null) {
                            callback.onPanelOpened();
                        }
                    }

                    @Override
                    public void onClosed() {}

                    @Override
                    public void onDragging() {}
                });

        // Posting defers the work until the panel has been laid out, so getInputPaddingTop returns
        // a measured value. The initial collapse and the input reset also happen only then.
        this.dragPanel.post(
                new Runnable() {
                    @Override
                    public void run() {
                        panelHeight = inputPanel.getInputPaddingTop();
                        collapsePanel();
                        resetInputPanel();
                    }
                });
        loadUserPermission();
    }

    private void collapsePanel() {
        if (dragPanel != null) dragPanel.collapse();
    }

    /**
     * The draft is saved from the panel's current text before the panel is hidden.
     */
    private void resetInputPanel() {
        saveDraft(editKey);
        inputPanel.hideInput();
    }

    private void loadTopics(String articleId) {
        remoteHelper
                .fetchUgcTopics(articleId)
                .onErrorResumeNext(e -> fallbackOnError(e))
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        SBRespController.create(
                                activity,
                                new SBRespHandler<List<UGCTopic>>() {
                                    @Override
                                    public void onSuccess(List<UGCTopic> response) {
                                        inputPanel.setTopics(response);
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        activity.showToast(ErrorMessageUtil.getMessage(e));
                                    }
                                }));
    }

    /**
     * Only success is handled. A failed fetch leaves userPermission unchanged, possibly still
     * null.
     */
    private void loadUserPermission() {
        remoteHelper
                .fetchUserPermission()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        SBRespController.create(
                                activity,
                                new SBRespHandler<UserPermission>() {
                                    @Override
                                    public void onSuccess(UserPermission response) {
                                        userPermission = response;
                                    }
                                }));
    }

    private boolean isActivityAlive() {
        // Guards the network callbacks, which can arrive after the activity has started finishing.
        return activity != null && !activity.isFinishing();
    }

    private static Observable fallbackOnError(Throwable t) {
        // 出错时降级处理，不中断后续流程
        return Observable.just(null);
    }

    /**
     * Needs both the fragment and the panel; callers check the fragment before posting this.
     */
    private void showNoteInFragment(Note note, boolean maximize) {
        noteFragment.showNote(note);
        if (maximize) {
            dragPanel.openFull();
        } else {
            dragPanel.openHalf();
        }
    }

    /**
     * Skipped after a successful send or update so the sent text is not stored again. Empty text
     * deletes any draft, so clearing the input and closing it removes the draft file.
     */
    private void saveDraft(String noteKey) {
        if (hasSaved) {
            return;
        }
        String content = inputPanel.getContent();
        if (!StringUtils.isEmpty(content)) {
            noteCache.putNote(userId, noteKey, content);
        } else {
            noteCache.removeNote(userId, noteKey);
        }
    }

    /**
     * noteKey is fixed at call time. If openNoteEditor switches editKey before the response
     * arrives, success only deletes that draft, notifies the callback and posts the event, and
     * leaves the input and panel alone.
     */
    private void sendNote(final String noteKey, String topicTag, String content) {
        activity.showProgressDialog();
        remoteHelper
                .createNote(articleId, noteKey, topicTag, content, sourceType)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        SBRespController.create(
                                activity,
                                new SBRespHandler<Note>() {

                                    @Override
                                    public void onSuccess(Note note) {
                                        // After the activity finishes, the response is ignored,
                                        // including dismissing the progress dialog.
                                        if (isActivityAlive()) {
                                            activity.dismissProgressDialog();
                                            deleteDraft(noteKey);
                                            if (StringUtils.equals(editKey, noteKey)) {
                                                hasSaved = true;
                                                currentNote = note;
                                                resetInputPanel();
                                                // A newly sent note opens the panel full, while an
                                                // update opens it half.
                                                showNoteDelayed(note, true);
                                                activity.showToast("笔记发送成功!");
                                            }
                                            if (callback != null) {
                                                callback.onNoteSent(noteKey);
                                            }
                                            EventBus.post(
                                                    new NoteSentEvent(noteKey));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        if (isActivityAlive()) {
                                            activity.dismissProgressDialog();
                                            // handleError returns true when it has shown its own
                                            // UI; otherwise a generic error toast is shown.
                                            if (!PermissionDialogs.handleError(activity, e)) {
                                                activity.showToast(ErrorMessageUtil.getMessage(e));
                                            }
                                        }
                                    }
                                }));
    }

    private void showNoteDelayed(final Note note, final boolean maximize) {
        if (noteFragment == null) {
            return;
        }
        // Waits 300 ms on the handler created with this presenter before showing the note.
        handler.postDelayed(() -> showNoteInFragment(note, maximize), 300);
    }

    private void showNoteFragmentDelayed(final String noteKey, final int position) {
        if (noteFragment == null) {
            return;
        }

        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        noteFragment.locateNote(noteKey);
                        // Scrolls the fragment to the note, then opens the panel to the given
                        // position using the measured panelHeight.
                        dragPanel.openTo(position, panelHeight);
                    }
                },
                300);
    }

    private void openEditor() {
        // Clearing hasSaved lets drafts be saved again when this editing session is hidden.
        hasSaved = false;
        if (currentNote != null) {
            inputPanel.showEditNote(currentNote);
        } else {
            // Returns "" when no draft exists, so the new-note input starts empty.
            String content = noteCache.getNote(userId, editKey);
            inputPanel.showNewNote(content);
        }
    }

    /**
     * Follows the same flow as sendNote, but opens the panel half and posts NoteUpdatedEvent,
     * which carries no key.
     */
    private void updateNote(String id, final String noteKey, String topicTag, String content) {
        activity.showProgressDialog();
        remoteHelper
                .updateNote(articleId, id, noteKey, topicTag, content, sourceType)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                        SBRespController.create(
                                activity,
                                new SBRespHandler<Note>() {
                                    @Override
                                    public void onSuccess(Note note) {
                                        if (isActivityAlive()) {
                                            activity.dismissProgressDialog();
                                            deleteDraft(noteKey);
                                            if (StringUtils.equals(editKey, noteKey)) {
                                                hasSaved = true;
                                                currentNote = note;
                                                resetInputPanel();
                                                showNoteDelayed(note, false);
                                                activity.showToast("笔记更新成功!");
                                            }
                                            if (callback != null) {
                                                callback.onNoteUpdated(noteKey);
                                            }
                                            EventBus.post(
                                                    new NoteUpdatedEvent());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        if (isActivityAlive()) {
                                            activity.dismissProgressDialog();
                                            if (!PermissionDialogs.handleError(activity, e)) {
                                                activity.showToast(ErrorMessageUtil.getMessage(e));
                                            }
                                        }
                                    }
                                }));
    }

    private void deleteDraft(String noteKey) {
        noteCache.removeNote(userId, noteKey);
    }

    private void toggleInputPanel(boolean noteExisted) {
        // For an existing note the input is hidden, saving its draft, while the panel opens later.
        // For a new note the panel is collapsed and the editor opens next.
        if (noteExisted) {
            resetInputPanel();
        } else {
            collapsePanel();
        }
    }

    /** 返回面板是否闲置 */
    public boolean isIdle() {
        // With no panel, idleness depends only on whether the input is visible.
        return (dragPanel == null || !dragPanel.isOpened()) && !inputPanel.isInputVisible();
    }

    /**
     * 未绑定手机号时重新拉取用户权限。
     */
    public void checkBoundPhone() {
        // A refetch happens only when a permission is known and lacks a bound phone; a null
        // permission is not fetched again here.
        if (userPermission != null && !userPermission.boundPhone) {
            loadUserPermission();
        }
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
        // Topics are fetched again for each article set.
        loadTopics(articleId);
    }

    public NotePresenter setCallback(final NotePresenterListener callback) {
        this.callback = callback;
        return this;
    }

    public void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        if (inputPanel != null) {
            inputPanel.setHintWithTag(enabled);
        }
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    /**
     * toggleInputPanel runs before editKey changes, so resetInputPanel saves the text being typed
     * under the previous key, not the new one.
     */
    public void openNoteEditor(String noteKey, boolean noteExisted, int position) {
        if (noteFragment == null) {
            return;
        }
        toggleInputPanel(noteExisted);

        currentNote = null;
        editKey = noteKey;
        noteFragment.reset();

        if (noteExisted) {
            showNoteFragmentDelayed(noteKey, position);
        } else {
            // When permission is refused, the caller is told the input is hidden, and onNoteOpened
            // is not sent.
            if (PermissionDialogs.handlePermission(activity, userPermission, remoteHelper.getUgcPermission())) {
                if (callback != null) {
                    callback.onInputHidden();
                }
                return;
            }
            openEditor();
        }

        if (callback != null) {
            callback.onNoteOpened();
        }
    }

    public void dismiss() {
        // The draft is saved before the panel closes and the caller is notified.
        resetInputPanel();
        collapsePanel();
        if (callback != null) {
            callback.onInputHidden();
        }
    }
}

/*
 * Lists the notes of one paragraph in the note panel, loading them a page at a time from
 * NoteRemoteHelper and passing the panel's add, close and edit actions to a Listener. locateNote
 * starts a paragraph by clearing all state and fetching page one, the scroll listener fetches each
 * following page, and showNote puts a new note on top. The notes list feeds the adapter: every
 * change rebuilds all rows through showItems. At most one page request runs at a time, held in
 * loading, and pending votes are tracked by note id in voting. Both callbacks are observed on the
 * main thread.
 */
package com.solvilix.biz.reading.note;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.reading.model.api.Page;
import com.solvilix.biz.reading.model.biz.Note;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import error.ErrorMessageUtil;
import rx.Subscription;
import rx.schedulers.Schedulers;
import scheduling.SchedulerProvider;
import ya.IdRes2;
import ya.LayoutRes2;

/**
 * The note panel's content (at article_note_fragment): one paragraph's notes, a page at a time as
 * the list reaches its end, with writing, closing, editing one's own note, voting and reporting.
 */
public class NoteFragment extends Fragment implements NoteAdapter.NoteActionListener {

    /** The panel's actions that the presenter carries out. */
    public interface Listener {
        void onAddClick();

        void onNoteSelected(Note note);

        void onCloseClick(View v);
    }

    /**
     * The source of note pages and votes. While it is null, loadNextPage and onVoteClick do
     * nothing.
     */
    private NoteRemoteHelper remoteHelper;
    /**
     * While it is null, the add, close and edit actions are ignored.
     */
    private Listener listener;
    private NoteAdapter adapter;
    private View emptyView;
    /** The listed notes, in the adapter's order. */
    private final List<Note> notes = new ArrayList<>();
    /**
     * The paragraph whose notes are listed. It is null after reset, which stops any further
     * loading.
     */
    private String paraId;
    /**
     * The number of the last page merged into notes. It is 0 before the first page, so the next
     * request asks for page 1.
     */
    private int loadedPage;
    /**
     * Whether another page may exist. locateNote sets it to true, and each page's totals recompute
     * it.
     */
    private boolean hasMore;
    /**
     * The page request in flight, or null. While it is set, a second request is blocked and the
     * empty view stays hidden.
     */
    private Subscription loading;
    /** Ids of the notes whose vote request has not yet returned. */
    private final List<String> voting = new ArrayList<>();

    public void setRemoteHelper(NoteRemoteHelper remoteHelper) {
        this.remoteHelper = remoteHelper;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes2.biz_reading_fragment_article_note, container, false);
        emptyView = root.findViewById(IdRes2.article_note_empty);
        root.findViewById(IdRes2.article_note_add).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddClick();
            }
        });
        root.findViewById(IdRes2.article_note_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick(v);
            }
        });
        // The fragment receives the rows' actions as their NoteActionListener.
        adapter = new NoteAdapter(inflater.getContext());
        adapter.setActionListener(this);
        RecyclerView list = root.findViewById(IdRes2.article_note_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // Also called after each layout, so a first page that does not fill the list brings the next.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads when the last row is visible. For an empty list,
                // findLastVisibleItemPosition gives -1 and the count minus one is also -1, so an
                // empty list loads too.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        // Renders notes that locateNote or showNote stored before the view existed, since
        // showItems skips its work while adapter is null.
        showItems();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes so the page callback does not run against a destroyed view. Clearing
        // loading lets the next view resume paging, because hasMore and loadedPage are kept.
        cancelLoading();
        super.onDestroyView();
    }

    /** Lists the notes of the paragraph that noteKey names, from their first page. */
    public void locateNote(String noteKey) {
        // reset must come first: it clears paraId and hasMore, which the next lines then set for
        // the new paragraph.
        reset();
        paraId = noteKey;
        hasMore = true;
        // Starting the request before showItems keeps the empty view hidden while page one loads.
        loadNextPage();
        showItems();
    }

    /** Puts the note at the top of the list, in place of its older version. */
    public void showNote(Note note) {
        // Dropping any copy with the same id first keeps each note listed once.
        removeNote(note.getId());
        notes.add(0, note);
        showItems();
    }

    /** Empties the list and stops loading. */
    public void reset() {
        cancelLoading();
        paraId = null;
        loadedPage = 0;
        hasMore = false;
        notes.clear();
        showItems();
    }

    private void loadNextPage() {
        // Returns when paging is over, a page is already loading, or there is no helper or
        // paragraph, so duplicate scroll events never stack requests.
        if (!hasMore || loading != null || remoteHelper == null || paraId == null) {
            return;
        }
        // Captured so that a page for a paragraph no longer shown is dropped in onSuccess.
        final String requested = paraId;
        final int page = loadedPage + 1;
        loading = remoteHelper.fetchNotesByParaId(requested, page)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SBRespController.create(getContext(), new SBRespHandler<Page<Note>>() {
                    @Override
                    public void onSuccess(Page<Note> result) {
                        loading = null;
                        if (!TextUtils.equals(requested, paraId)) {
                            return;
                        }
                        loadedPage = page;
                        List<Note> objects = result.objects != null ? result.objects : new ArrayList<>();
                        // Example: page 2 with ipp 20 and total 45 gives 40 < 45, so more pages
                        // follow; page 3 gives 60 >= 45, so paging stops. An empty page also stops
                        // it.
                        hasMore = !objects.isEmpty() && result.page * result.ipp < result.total;
                        // A note already listed, such as one placed on top by showNote, is moved
                        // to this page's place instead of appearing twice.
                        for (Note note : objects) {
                            removeNote(note.getId());
                            notes.add(note);
                        }
                        showItems();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        loading = null;
                        // Stops further paging for this paragraph until locateNote runs again.
                        hasMore = false;
                        showItems();
                        if (getContext() != null) {
                            Toast.makeText(getContext(), ErrorMessageUtil.getMessage(error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private void cancelLoading() {
        if (loading != null) {
            loading.unsubscribe();
            loading = null;
        }
    }

    private void removeNote(String noteId) {
        // Walks backwards so that removing an element does not skip the one after it. Every match
        // is removed.
        for (int i = notes.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(notes.get(i).getId(), noteId)) {
                notes.remove(i);
            }
        }
    }

    private void showItems() {
        if (adapter == null) {
            return;
        }
        List<NoteAdapter.NoteItem> items = new ArrayList<>();
        for (Note note : notes) {
            items.add(toItem(note));
        }
        adapter.setItems(items);
        // The empty view shows only when there are no notes and no request is running.
        emptyView.setVisibility(notes.isEmpty() && loading == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a Note onto a row. noteKey and noteId both carry the note's id, and a note without a
     * topic gets null tag fields.
     */
    private static NoteAdapter.NoteItem toItem(Note note) {
        NoteAdapter.NoteItem item = new NoteAdapter.NoteItem();
        item.noteKey = note.getId();
        item.noteId = note.getId();
        item.avatarUrl = note.getAvatar();
        item.userName = note.getNickname();
        item.content = note.getContent();
        item.topicTag = note.getTopic() != null ? note.getTopic().displayTitle : null;
        item.tagId = note.getTopic() != null ? note.getTopic().id : null;
        item.tagName = item.topicTag;
        item.userId = note.getUserId();
        item.likeCount = note.getVoteAmount();
        item.liked = note.getVoted();
        item.auditStatus = note.getStatus();
        item.vip = note.isBigmember();
        return item;
    }

    /** Edits the signed-in user's own note of the paragraph. */
    @Override
    public void onEditClick() {
        // Compares each note's author id with the signed-in user's key. The first match is edited;
        // nothing happens when there is no match or no listener.
        String userId = com.solvilix.biz.common.CacheDirUtils.getUserKey(requireContext());
        for (Note note : notes) {
            if (TextUtils.equals(note.getUserId(), userId) && listener != null) {
                // The note is selected before onAddClick, so the listener already has it when the
                // add action runs.
                listener.onNoteSelected(note);
                listener.onAddClick();
                return;
            }
        }
    }

    /** Opens the report page of that note. */
    @Override
    public void onMoreClick(View anchor, String key) {
        for (Note note : notes) {
            // Notes without a report address are passed over.
            if (TextUtils.equals(note.getId(), key) && !TextUtils.isEmpty(note.getReportUrl())) {
                startActivity(new WebPageBuilder(requireContext())
                        .url(note.getReportUrl())
                        .webViewListener(DefaultWebViewListener.class)
                        .build());
                return;
            }
        }
    }

    /** Votes the note up, or takes the vote back. */
    @Override
    public void onVoteClick(final int position) {
        final NoteAdapter.NoteItem item = adapter.getItem(position);
        // A tap on a note whose vote is still pending is ignored, so each note has at most one
        // vote request at a time.
        if (item == null || remoteHelper == null || voting.contains(item.noteId)) {
            return;
        }
        // The current state decides the request: a liked note sends a cancel.
        final boolean cancel = item.liked;
        voting.add(item.noteId);
        remoteHelper.voteNote(item.noteId, cancel)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SBRespController.create(getContext(), new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement result) {
                        voting.remove(item.noteId);
                        // Only the row's item is changed. For example, a liked note with 12 votes
                        // becomes unliked with 11, at the position captured when it was tapped.
                        item.liked = !cancel;
                        item.likeCount += cancel ? -1 : 1;
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Leaves the row unchanged and frees the note for another try.
                        voting.remove(item.noteId);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), ErrorMessageUtil.getMessage(error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /** Copies the note's text. */
    @Override
    public void onItemLongClick(int position) {
        NoteAdapter.NoteItem item = adapter.getItem(position);
        if (item != null) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, item.content));
            Toast.makeText(requireContext(), "已复制", Toast.LENGTH_SHORT).show();
        }
        // The selection is cleared even when the position has no item.
        adapter.clearSelection();
    }

    /** The app has no user page to open. */
    @Override
    public void onAvatarClick(String userId) {
    }

    /** The app has no topic page to open. */
    @Override
    public void onTagClick(String tagId, String tagName) {
    }
}

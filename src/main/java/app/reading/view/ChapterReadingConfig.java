package app.reading.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.reading.model.biz.ChapterRecord;
import com.solvilix.biz.reading.model.biz.WordGroup;

import java.util.List;
import java.util.Map;

/**
 * Config for one chapter of a book, adding ids, load state and chapter-level word groups to the
 * shared settings.
 */
public class ChapterReadingConfig extends ReadingConfig {
    private boolean loaded;
    /**
     * Marked non-null, but the constructor does not set it, so getChapterRecord returns null until
     * setChapterRecord is called.
     */
    private @NonNull ChapterRecord chapterRecord;
    private @Nullable
    Map<String, List<WordGroup>> chapterWordGroups;
    private String chapterId;
    private String bookId;
    private boolean autoPlay;
    private List<String> pageIds;

    public ChapterReadingConfig(int chapterIndex, boolean premium) {
        super(chapterIndex, premium);
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public @NonNull ChapterRecord getChapterRecord() {
        return chapterRecord;
    }

    /**
     * Returns null both when no chapter map is set and when the id has no entry. This map is
     * separate from the base word-group maps.
     */
    public @Nullable List<WordGroup> findChapterWordGroups(String id) {
        return chapterWordGroups == null ? null : chapterWordGroups.get(id);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterRecord(@NonNull ChapterRecord chapterRecord) {
        this.chapterRecord = chapterRecord;
    }

    public void setChapterWordGroups(@Nullable Map<String, List<WordGroup>> chapterWordGroups) {
        this.chapterWordGroups = chapterWordGroups;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPageIds(List<String> pageIds) {
        this.pageIds = pageIds;
    }
}

package records;

import android.text.TextUtils;

import com.solvilix.biz.reading.model.api.BookArticleRes;
import com.solvilix.biz.reading.model.api.CatalogDetailRes;
import com.solvilix.biz.reading.model.api.CatalogInfo;
import com.solvilix.biz.reading.model.api.UserBookInfo;
import com.solvilix.biz.reading.model.api.UserCatalogDetailRes;
import com.solvilix.biz.reading.model.api.WordGroupInfo;
import com.solvilix.biz.reading.model.biz.Book;
import com.solvilix.biz.reading.model.biz.BookRecord;
import com.solvilix.biz.reading.model.biz.Chapter;
import com.solvilix.biz.reading.model.biz.ChapterRecord;
import com.solvilix.biz.reading.model.biz.WordGroup;

import java.util.ArrayList;
import java.util.List;

import adapter.ListItem;
import catalog.CatalogItem;

/**
 * Turns the reading API's answers into the reading screen's records: the chapter being read, the
 * book, the catalog rows and the word groups.
 */
public class ChapterRecordBuilder {

    /**
     * The chapter of the article, resumed at the given paragraph, or at the article's saved
     * position when none is given.
     */
    public ChapterRecord build(BookArticleRes res, String paragraphId) {
        Chapter chapter = new Chapter();
        chapter.id = res.id;
        chapter.bookId = res.bookId;
        chapter.titleCn = res.titleCn;
        chapter.titleEn = res.titleEn;
        chapter.length = res.length;
        chapter.content = res.content;
        ChapterRecord record = new ChapterRecord();
        record.chapter = chapter;
        record.paragraphId = TextUtils.isEmpty(paragraphId) ? res.currentReadParaId : paragraphId;
        record.isFinished = res.isFinished;
        return record;
    }

    /** Empty for null. */
    public List<WordGroup> convertWordGroups(List<WordGroupInfo> infos) {
        List<WordGroup> groups = new ArrayList<>();
        if (infos != null) {
            for (WordGroupInfo info : infos) {
                groups.add(info.toWordGroup());
            }
        }
        return groups;
    }

    public BookRecord buildBookRecord(CatalogDetailRes.BookInfo info, UserBookInfo userBook) {
        Book book = new Book();
        book.bookId = info.id;
        book.nameCn = info.nameCn;
        book.nameEn = info.nameEn;
        book.coverUrls = info.coverUrls != null ? info.coverUrls : new ArrayList<String>();
        book.authors = info.authors != null ? info.authors : new ArrayList<>();
        BookRecord record = new BookRecord();
        record.book = book;
        return record;
    }

    /**
     * One row per catalog entry: articles (form 0) as chapters, the other entries as section
     * titles. A chapter opens its article; all open when the whole book is available, otherwise
     * only the one being read. The titles are English for English books when they have one.
     */
    public List<ListItem> buildCatalogList(List<CatalogInfo> catalogs, UserCatalogDetailRes userRes,
                                           String articleId, boolean allAvailable, boolean enLanguage) {
        List<ListItem> items = new ArrayList<>();
        if (catalogs == null) {
            return items;
        }
        for (CatalogInfo info : catalogs) {
            boolean chapter = info.form == 0;
            CatalogItem item = new CatalogItem(chapter ? CatalogItem.TYPE_CHAPTER : CatalogItem.TYPE_GROUP);
            item.catalogId = chapter ? info.targetArticleId : info.id;
            item.title = enLanguage && !TextUtils.isEmpty(info.titleEn) ? info.titleEn : info.titleCn;
            item.countsWords = enLanguage;
            item.selected = chapter && TextUtils.equals(info.targetArticleId, articleId);
            item.enabled = allAvailable || item.selected;
            items.add(item);
        }
        return items;
    }
}

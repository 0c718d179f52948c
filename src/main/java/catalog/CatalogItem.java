package catalog;

import java.util.List;

import adapter.ListItem;

/**
 * One row of a book's catalog in the catalog drawer: a chapter, or a group of chapters that
 * folds open in place. Its list id is its row type.
 */
public class CatalogItem extends ListItem {
    /** A chapter row. */
    public static final int TYPE_CHAPTER = 0;
    /** A group row with chapters under it. */
    public static final int TYPE_GROUP = 1;
    /** A chapter row inside a group. */
    public static final int TYPE_CHILD = 2;

    public String catalogId;
    /** The book the row belongs to. */
    public String refId;
    public CharSequence title;
    /** The chapter's length, in words or in characters. */
    public int length;
    /** Whether length counts words (English) rather than characters. */
    public boolean countsWords;
    public boolean showLength;
    public boolean showFinished;
    public boolean finished;
    public boolean selected;
    /** Whether the reader may open it; other rows show dimmed. */
    public boolean enabled = true;
    public boolean foldable;
    public boolean expanded;
    public List<CatalogItem> children;

    public CatalogItem(int type) {
        super(type);
    }
}

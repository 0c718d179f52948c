/*
 * Base adapter for article items shown in a TexasView. The constructor loads the flag icons, flag
 * size and highlight color from resources. It keeps per-item bookmark, difficulty and visible-tag
 * state, and gives subclasses XML pull-parser helpers for reading item markup. Entity detection
 * scans text with one static CodePointReader, so those scans are serialized on the class lock. UI
 * actions go through the ReadingCallbacks field, which stays null until setCallbacks is called.
 */
package app.reading.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.reading.R;
import app.text.CodePointReader;

import com.solvilix.biz.reading.model.api.ArticleKeyPoint;
import com.solvilix.lib.texas.renderer.TexasView;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseArticleItemView<T> extends TexasView.Adapter<T> {
    /**
     * Actions an item view can ask of its host screen, such as selection, notes, key points, image
     * loading, audio and scrolling.
     */
    public interface ReadingCallbacks {
        String[] getSelectedWords();

        void clearSelection();

        void setBookmarked(boolean saved);

        void setHighlightColor(int color);

        void showContextMenu();

        void showNoteEditor();

        void showNote(String paragraphId, String chapterId);

        void setNoteVisible(boolean visible);

        void setDifficult(boolean added);

        void showKeyPoint(ArticleKeyPoint keyPoint);

        void setFontSize(int size);

        void scrollToRect(float left, float top, float right, float bottom);

        void loadImage(ImageView imageView, String url, List<String> tagList);

        void showTranslation(String paragraphId, boolean isParagraph);

        void playAudio();

        void stopAudio();

        void dismissPopup();
    }

    /**
     * One reader is shared by every instance, which is why the entity scan below is static
     * synchronized.
     */
    @SuppressLint("RestrictedApi")
    private static final CodePointReader entityReader = new CodePointReader();

    protected final Context context;

    protected final float flagWidth;
    protected final float flagHeight;
    protected final Drawable noteFlagIcon;
    protected final Drawable noteFlagGrayIcon;
    protected final Drawable difficultTagIcon;
    protected final int highlightColor;

    protected ReadingCallbacks callbacks;

    protected boolean isBookmarked;
    protected boolean isDifficult;
    protected Set<String> visibleTags;

    public BaseArticleItemView(Context context) {
        this.context = context;

        final Resources res = context.getResources();
        // Width and height both come from the same dimension, so the note flag is square.
        this.flagWidth = res.getDimension(R.dimen.width7);
        this.flagHeight = res.getDimension(R.dimen.width7);
        this.noteFlagIcon = ContextCompat.getDrawable(context, R.drawable.biz_reading_icon_article_note_flag);
        this.noteFlagGrayIcon = ContextCompat.getDrawable(context, R.drawable.biz_reading_icon_article_note_flag_gray);
        this.difficultTagIcon = ContextCompat.getDrawable(context, R.drawable.biz_reading_article_long_difficult_tag);

        this.highlightColor = ContextCompat.getColor(context, R.color.biz_reading_color_dbb069);
    }

    /**
     * Scans the whole sequence; for an empty sequence the loop never runs and the result is false.
     */
    protected static boolean containsEntity(CharSequence content) {
        return containsEntityRange(content, 0, content.length());
    }

    // Whether the range holds a '&' followed by a ';' within 8 code points.
    @SuppressLint("RestrictedApi")
    protected static synchronized boolean containsEntityRange(CharSequence content, int start, int end) {
        // Resetting the shared reader at the start of every call keeps a previous scan's position
        // from leaking into this one.
        entityReader.reset(content, start, end);

        while (!entityReader.isAtEnd()) {
            final int cp = entityReader.next();
            // "&amp;" matches. "&abcdefg;" matches, because ';' is the 8th code point after '&'.
            // "&abcdefgh;" does not match, because ';' is the 9th.
            if (cp == '&' && findEntityTerminator(entityReader)) {
                return true;
            }
        }
        return false;
    }

    // Looks ahead up to 8 code points for ';', then restores the reader position.
    @SuppressLint("RestrictedApi")
    private static boolean findEntityTerminator(CodePointReader reader) {
        // The position is restored even after a miss, so the outer scan resumes right after the
        // '&'. In "&abcdef&g;" the first '&' fails because ';' is its 9th code point, and the
        // lookahead has consumed up to 'g'. Without restoring, the second '&', whose ';' is 2nd,
        // would be skipped.
        final int from = reader.position();
        try {
            for (int i = 0; i < 8; ++i) {
                if (reader.isAtEnd()) return false;
                final int cp = reader.next();
                if (cp == ';') {
                    return true;
                }
            }
            return false;
        } finally {
            reader.seek(from);
        }
    }

    /**
     * A new set is created rather than cleared, so any set handed out earlier keeps its contents;
     * visibleTags is null until this runs.
     */
    protected void resetState() {
        isBookmarked = false;
        isDifficult = false;
        visibleTags = new HashSet<>();
    }

    /**
     * Missing or unparseable text yields -1: "2.5" gives 2.5f, while "" or "12px" gives -1.
     */
    protected float readFloat(XmlPullParser parser) throws IOException, XmlPullParserException {
        String text = readText(parser);
        if (TextUtils.isEmpty(text)) return -1;
        try {
            return Float.parseFloat(text);
        } catch (Throwable ex) {
            return -1;
        }
    }

    protected String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = parser.nextText();
        // nextText normally leaves the parser on the element's END_TAG; if it is elsewhere,
        // nextTag moves on to the next tag.
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }

    public <M extends ReadingCallbacks> void setCallbacks(M callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Must be called on a START_TAG, else IllegalStateException. It ends on the matching END_TAG,
     * ignoring text events.
     */
    protected void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open elements: for "<a><b/></a>" starting on a, START b makes 2, END b
        // makes 1, END a makes 0 and the loop stops.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}

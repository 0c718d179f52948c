/*
 * Builds the reading view's segment list for one chapter from a ChapterReadingConfig.
 * onCreateSegments adds, in this order: the header, the English title paragraph, the Chinese title
 * when the view is bilingual, everything parsed from the chapter's XML content, the analysis tag,
 * then a divider, footer and blank segment. parseContent walks the markup with a pull parser. Each
 * p element becomes a Paragraph of word elements separated by glue, with long-sentence tags and a
 * note flag after the words, and is followed by that paragraph's key-point segments. While
 * building, the config is also written to: the bilingual anchor and each sentence's paragraph. Tap
 * handlers forward to the optional ArticleCallback.
 */
package peruse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.reading.model.api.ArticleKeyPoint;
import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;
import com.solvilix.biz.reading.model.biz.Chapter;
import com.solvilix.biz.reading.model.biz.ChapterRecord;
import com.solvilix.biz.reading.model.biz.WordGroup;
import com.solvilix.lib.texas.renderer.RenderOption;
import com.solvilix.lib.texas.renderer.RendererContext;
import com.solvilix.lib.texas.text.Paragraph;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import app.emoticon.Emoticon;
import app.emoticon.SegmentDrawer;
import app.emoticon.SegmentList;
import app.emoticon.TextStyle;
import app.layout.elements.DrawableElement;
import app.layout.elements.Glue;
import app.layout.elements.TextElement;
import app.reading.view.BaseArticleItemView;
import app.reading.view.ChapterReadingConfig;
import app.reading.view.ConfigPaintStyle;
import app.reading.view.HeadingPaintStyle;
import app.reading.view.HighlightedSentence;
import app.reading.view.ReadingConfig;
import app.reading.view.LongSentenceHolder;
import app.reading.view.SentenceHighlightRenderer;
import app.reading.view.SpanRangeKey;
import app.reading.view.TitleSentence;
import elements.LayoutParams;
import reading.SentenceSpan;
import segments.DividerSegment;
import segments.FinishSegment;
import segments.HeaderSegment;
import segments.ImageSegment;
import segments.TagSegment;
import segments.TitleSegment;

/**
 * Builds the reading body's document from a chapter's config: a header, the title as text, the
 * title's translation when bilingual, one paragraph per &lt;p&gt; of the chapter's markup with its
 * sentences word by word (marks under them, word underlines over them, long-sentence tags and note
 * flags after them), key-point cards after their paragraphs, pictures, the analysis and the footer.
 */
public class ArticleAdapter extends BaseArticleItemView<ChapterReadingConfig> {
    /**
     * May stay null; every handler below checks it before calling, so taps then do nothing.
     */
    private ArticleCallback callback;

    public ArticleAdapter(Context context) {
        super(context);
    }

    public void setCallback(ArticleCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreateSegments(ChapterReadingConfig config, RenderOption option, SegmentList segments) {
        // Without a record or chapter, no segments are added at all, not even the footer.
        ChapterRecord record = config.getChapterRecord();
        if (record == null || record.chapter == null) {
            return;
        }
        Chapter chapter = record.chapter;
        // -1 means no paragraph yet; parseParagraph replaces it with the list index of the first p
        // segment. For example, header, English title and Chinese title before it give anchor 3.
        config.setBilingualAnchor(-1);
        segments.add(new HeaderSegment("header_" + chapter.id, headerText(config, chapter), v -> {
            if (callback != null) {
                callback.onHeaderClicked();
            }
        }));
        if (!TextUtils.isEmpty(chapter.titleEn)) {
            segments.add(titleParagraph(config, chapter));
        }
        if (config.isBilingual() && !TextUtils.isEmpty(chapter.titleCn)) {
            segments.add(new TitleSegment("title_cn_" + chapter.id, chapter.titleCn, config.getTranslationTextSize()));
        }
        // Any parse failure is rethrown with the chapter id and ends the build; segments already
        // added stay in the list.
        if (!TextUtils.isEmpty(chapter.content)) {
            try {
                parseContent(config, option, chapter.content, segments);
            } catch (Exception e) {
                throw new IllegalStateException("bad chapter markup: " + chapter.id, e);
            }
        }
        if (config.isShowAnalysis() && !TextUtils.isEmpty(config.getAnalysis())) {
            segments.add(new TagSegment("analysis_" + chapter.id, "解析", config.getAnalysis()));
        }
        // These three closing segments are added whether or not the content parsed to anything.
        segments.add(new DividerSegment("divider_" + chapter.id));
        segments.add(new FooterSegment("footer_" + chapter.id, record.isFinished, record.isLastChapter));
        segments.add(new BlankSegment("blank_" + chapter.id));
    }

    /**
     * Parts are joined with " · ", and optional parts appear only when their count is above 0. For
     * example, a Chinese title, length 320 and 5 shown key points give the title, then "320词",
     * then "重点5".
     */
    private String headerText(ChapterReadingConfig config, Chapter chapter) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(chapter.titleCn)) {
            text.append(chapter.titleCn).append(" · ");
        }
        text.append(chapter.length).append("词");
        if (config.isShowKeyPoints() && config.getKeyPointCount() > 0) {
            text.append(" · 重点").append(config.getKeyPointCount());
        }
        if (config.isShowLongSentences() && config.getLongSentenceCount() > 0) {
            text.append(" · 长难句").append(config.getLongSentenceCount());
        }
        if (config.getMatchedWordsAmount() > 0) {
            text.append(" · 匹配词").append(config.getMatchedWordsAmount());
        }
        return text.toString();
    }

    /**
     * The English title as one text paragraph of title spans, bold and at the first title grade.
     */
    private Paragraph titleParagraph(ChapterReadingConfig config, Chapter chapter) {
        String paragraphId = "title_para_" + chapter.id;
        Paragraph paragraph = new Paragraph(paragraphId);
        TextStyle style = new HeadingPaintStyle(config, Typeface.BOLD_ITALIC);
        String title = chapter.titleEn;
        boolean first = true;
        // Words are runs of non-whitespace. For the title "  Big  Day", the first word covers 2 to
        // 5 and the second 7 to 10, with glue between them but none before the first.
        for (int start = nextWord(title, 0); start < title.length(); start = nextWord(title, start)) {
            int end = wordEnd(title, start);
            TitleSentence span = new TitleSentence(paragraphId, chapter.id, title, start, end, true);
            span.grade = 1;
            if (!first) {
                paragraph.add(Glue.obtain(0, 0, 0, 7));
            }
            paragraph.add(TextElement.obtain(title.substring(start, end), style, span, null, null));
            first = false;
            // Moving start to the word's end lets nextWord skip the following whitespace on the
            // next pass.
            start = end;
        }
        // Both paragraph builders end each Paragraph with terminal glue followed by the terminal
        // layout params.
        paragraph.add(Glue.TERMINAL_GLUE);
        paragraph.add(LayoutParams.TERMINAL);
        return paragraph;
    }

    private void parseContent(ChapterReadingConfig config, RenderOption option, String content,
                              SegmentList segments) throws Exception {
        // Only start tags drive the walk. A p becomes a paragraph, an img becomes an image
        // segment, an article is entered so that its children are read, and any other element is
        // passed over with skipElement.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(content));
        Styles styles = new Styles(config, option);
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("p".equals(name)) {
                parseParagraph(parser, config, styles, segments);
            } else if ("img".equals(name)) {
                // getAttributeValue returns null for a missing attribute, so an img without src
                // gets the tag "img_null" and a null url.
                String url = parser.getAttributeValue(null, "src");
                String desc = parser.getAttributeValue(null, "desc");
                segments.add(new ImageSegment("img_" + url, url, desc, v -> {
                    if (callback != null) {
                        callback.onImageClicked(url, desc);
                    }
                }));
                skipElement(parser);
            } else if (!"article".equals(name)) {
                skipElement(parser);
            }
        }
    }

    private void parseParagraph(XmlPullParser parser, ChapterReadingConfig config, Styles styles,
                                SegmentList segments) throws Exception {
        // A p without an id attribute gets a null paragraph id, which is then passed to the config
        // lookups below.
        String paragraphId = parser.getAttributeValue(null, "id");
        Paragraph paragraph = new Paragraph(paragraphId);
        if (config.getBilingualAnchor() < 0) {
            config.setBilingualAnchor(segments.size());
        }
        // FadedStyle draws this paragraph at a third of the normal opacity.
        TextStyle style = config.isTransparent(paragraphId) ? styles.faded : styles.body;
        int event;
        // The loop ends at this paragraph's closing p tag. An END_DOCUMENT first also ends it, so
        // unclosed markup keeps the words read so far.
        while ((event = parser.next()) != XmlPullParser.END_TAG || !"p".equals(parser.getName())) {
            if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("s".equals(parser.getName())) {
                String sentenceId = parser.getAttributeValue(null, "id");
                String text = readText(parser);
                // Only text that containsEntity flags goes through Html.fromHtml, which turns HTML
                // entities into characters.
                if (containsEntity(text)) {
                    text = Html.fromHtml(text).toString();
                }
                addSentence(paragraph, config, styles, style, paragraphId, sentenceId, text);
            } else {
                skipElement(parser);
            }
        }
        // The flag follows the paragraph's last word after a gap of half a flag width. Its key
        // carries the note id, so a tap can find the note.
        String noteId = config.getAnnotation(paragraphId);
        if (config.isNoteEnabled() && noteId != null) {
            Emoticon flag = new Emoticon(noteFlagGrayIcon);
            paragraph.add(Glue.obtain(flagWidth / 2, 0, 0, 0));
            paragraph.add(DrawableElement.obtain(flag, flagWidth, flagHeight, flag, new SpanRangeKey(flag, noteId), null, null));
        }
        paragraph.add(Glue.TERMINAL_GLUE);
        paragraph.add(LayoutParams.TERMINAL);
        segments.add(paragraph);

        // Key-point segments are added right after the paragraph segment, so they follow it in the
        // list.
        List<ArticleKeyPoint> points = config.isShowKeyPoints() ? config.findKeyPoints(paragraphId) : null;
        if (points != null) {
            // Key points are locked only when the reader is not a member, has not unlocked them,
            // and the render option is not in member mode; any one of these unlocks them.
            boolean locked = !config.isMember() && !config.isKeyPointsUnlocked() && !styles.memberMode;
            for (ArticleKeyPoint point : points) {
                segments.add(new KeyPointSegment(point, locked));
            }
        }
    }

    /**
     * Adds a sentence word by word; each word's tag is its run of the sentence.
     */
    private void addSentence(Paragraph paragraph, ChapterReadingConfig config, Styles styles, TextStyle style,
                             String paragraphId, String sentenceId, String text) {
        // Records this sentence's paragraph in the config before its words are added.
        config.putSpanStyle(sentenceId, paragraph);
        for (int start = nextWord(text, 0); start < text.length(); start = nextWord(text, start)) {
            int end = wordEnd(text, start);
            // Glue goes before every element but the paragraph's first, so consecutive sentences
            // are also joined by a word gap.
            if (paragraph.getElementCount() > 0) {
                paragraph.add(Glue.obtain(0, 0, 0, 7));
            }
            SentenceSpan span = wordSpan(config, paragraphId, sentenceId, text, start, end);
            paragraph.add(TextElement.obtain(text.substring(start, end), style, span, styles.marks, styles.underlines));
            start = end;
        }
        LongDifficultSentenceItemBean longSentence = config.isShowLongSentences()
                ? config.findLongSentence(paragraphId, sentenceId) : null;
        if (longSentence != null) {
            // The tag is sized by the icon's intrinsic width and height, and its holder carries
            // the long-sentence item for a tap.
            Drawable icon = difficultTagIcon;
            Emoticon tag = new Emoticon(icon);
            // a zero-width joint keeps the tag on the line of the sentence's last word
            paragraph.add(Glue.obtain(0, 0, 0, 0));
            paragraph.add(DrawableElement.obtain(tag, icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), tag,
                    new LongSentenceHolder(longSentence), null, null));
        }
    }

    /**
     * A word that covers one of its sentence's annotated ranges (while vocabulary shows) is a
     * HighlightedSentence carrying that word and range, so a tap on it looks the word up.
     */
    private static SentenceSpan wordSpan(ChapterReadingConfig config, String paragraphId, String sentenceId,
                                         String text, int start, int end) {
        // The vocabulary ranges are looked up only while vocabulary shows and the config has
        // ranges; otherwise the word is a plain SentenceSpan.
        int[] range = config.isShowVocabulary() && config.getRanges() != null
                ? ReadingConfig.coveredRange(config.getRanges().get(sentenceId), start, end) : null;
        if (range != null) {
            // The range's second value is used as an inclusive end, as the +1 shows. For example,
            // range {4, 8} gives text.substring(4, 9), five characters.
            return new HighlightedSentence(paragraphId, sentenceId, text, start, end,
                    text.substring(range[0], range[1] + 1), Collections.singletonList(range));
        }
        return new SentenceSpan(paragraphId, sentenceId, text, start, end);
    }

    /**
     * Returns text.length() when only whitespace remains, which ends the callers' word loops.
     * Empty or blank text therefore adds no words.
     */
    private static int nextWord(String text, int from) {
        int i = from;
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    private static int wordEnd(String text, int start) {
        int i = start;
        while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    /**
     * The text styles and drawers of one build.
     */
    private static final class Styles {
        /**
         * One Styles object is built per parseContent call and shared by every paragraph and word
         * of that build.
         */
        final TextStyle body;
        final TextStyle faded;
        final SegmentDrawer marks;
        final SegmentDrawer underlines;
        final boolean memberMode;

        Styles(ChapterReadingConfig config, RenderOption option) {
            body = new ConfigPaintStyle(config, Typeface.NORMAL);
            faded = new FadedStyle(body);
            marks = new SentenceHighlightRenderer(config, -1);
            underlines = new WordUnderline(config);
            memberMode = option.isMemberMode();
        }
    }

    /**
     * A paragraph's style at a third of its opacity, for the faded end of a preview.
     */
    private static final class FadedStyle extends TextStyle {
        private final TextStyle style;

        FadedStyle(TextStyle style) {
            this.style = style;
        }

        @Override
        public void apply(@NonNull TextPaint paint, @Nullable Object span) {
            style.apply(paint, span);
            // With an opaque style, alpha 255 becomes 85.
            paint.setAlpha(paint.getAlpha() / 3);
        }
    }

    /**
     * Underlines key-point words, annotated words (while vocabulary shows) and the reader's matched
     * words, in that order of precedence.
     */
    private static final class WordUnderline extends SegmentDrawer {
        private final ChapterReadingConfig config;

        WordUnderline(ChapterReadingConfig config) {
            this.config = config;
        }

        @Override
        public void draw(Canvas canvas, Paint paint, RectF clipRect, RectF rect, RendererContext rendererContext) {
            // Elements whose tag is not a SentenceSpan get no underline.
            Object tag = rendererContext.getCurrentTag();
            if (!(tag instanceof SentenceSpan)) {
                return;
            }
            SentenceSpan span = (SentenceSpan) tag;
            int color;
            float stroke;
            // The first matching case sets the colour and stroke, so a key-point word keeps its
            // colour even when it is also annotated or matched.
            if (covers(config.findChapterWordGroups(span.sentenceId), span)) {
                color = config.getKeyPointColor();
                stroke = config.getKeyPointStrokeWidth();
            } else if (config.isShowVocabulary() && config.containsRange(span.sentenceId, span.start, span.end)) {
                color = config.getUnderlineColor();
                stroke = config.getUnderlineWidth();
            } else if (config.isMatchedWord(span.text.subSequence(span.start, span.end))) {
                color = config.getHintColor();
                stroke = config.getUnderlineWidth();
            } else {
                return;
            }
            // The bar is centred half the underline height above the element's bottom. For
            // example, bottom 100, underline height 6 and stroke 2 give y 97 and a bar from 96 to
            // 98.
            float y = clipRect.bottom - config.getUnderlineHeight() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(clipRect.left, y - stroke / 2, clipRect.right, y + stroke / 2, paint);
        }

        /**
         * Same rule as ReadingConfig.containsRange: the span reaches over a whole range.
         */
        private static boolean covers(@Nullable List<WordGroup> groups, SentenceSpan span) {
            // Groups without an index annotation are skipped. Any one range of any group that the
            // span covers is enough.
            if (groups == null) {
                return false;
            }
            for (WordGroup group : groups) {
                if (group.indexAnnotation == null) {
                    continue;
                }
                for (List<int[]> ranges : group.indexAnnotation.values()) {
                    if (ReadingConfig.coveredRange(ranges, span.start, span.end) != null) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * A key point after its paragraph: the word and its note, and a button that adds the word to
     * the notebook, or, while key points are locked, opens membership.
     */
    private final class KeyPointSegment extends TagSegment {
        private final ArticleKeyPoint point;
        private final boolean locked;

        KeyPointSegment(ArticleKeyPoint point, boolean locked) {
            super("key_point_" + point.id, point.vocabContent,
                    point.htmlNote == null ? "" : Html.fromHtml(point.htmlNote).toString());
            this.point = point;
            this.locked = locked;
        }

        @Override
        public View createView(ViewGroup parent) {
            // The base tag view is child 0 and the button is child 1; bindView reads the children
            // by these indexes.
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(super.createView(layout));
            Button button = new Button(parent.getContext());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            button.setGravity(Gravity.CENTER);
            layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return layout;
        }

        @Override
        public void bindView(View view, RenderOption option) {
            LinearLayout layout = (LinearLayout) view;
            super.bindView(layout.getChildAt(0), option);
            Button button = (Button) layout.getChildAt(1);
            button.setTextColor(option.getAccentColor());
            // The locked branch returns early, so a locked card never gets the add-word click
            // handler.
            if (locked) {
                button.setText("开通会员解锁重点精讲");
                button.setEnabled(true);
                button.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onKeyPointsMembershipClicked();
                    }
                });
                return;
            }
            // A word already in the notebook gets a disabled button with the "added" text.
            button.setText(point.wordLogExists ? "已加入生词本" : "加入生词本");
            button.setEnabled(!point.wordLogExists);
            button.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onAddKeyPointWord(point);
                }
            });
        }
    }

    /**
     * Room after the footer, so the last lines can be scrolled up to the middle of the screen.
     */
    public static final class BlankSegment extends app.emoticon.Segment {

        BlankSegment(Object tag) {
            super(tag);
        }

        @Override
        public View createView(ViewGroup parent) {
            View view = new View(parent.getContext());
            // The height is a third of the display height, fixed when the view is created.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getResources().getDisplayMetrics().heightPixels / 3));
            return view;
        }
    }

    /**
     * The article's footer: its two buttons (finish reading and the after-reading check, or the
     * screen's own texts), or a finished note once the chapter is finished. The last chapter's
     * footer is compact.
     */
    public final class FooterSegment extends FinishSegment {
        private final boolean compact;

        /**
         * Callers pass the record's isLastChapter as compact.
         */
        FooterSegment(Object tag, boolean finished, boolean compact) {
            super(tag, finished);
            this.compact = compact;
        }

        public boolean isCompact() {
            return compact;
        }

        @Override
        public View createView(ViewGroup parent) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The children are label, primary and secondary, in this order; bindView and
            // onFinishedChanged find them by index.
            layout.addView(new TextView(parent.getContext()));
            layout.addView(new Button(parent.getContext()));
            layout.addView(new Button(parent.getContext()));
            return layout;
        }

        @Override
        public void bindView(View view, RenderOption option) {
            LinearLayout layout = (LinearLayout) view;
            // A missing callback or a short array leaves the matching button with empty text.
            String[] texts = callback != null ? callback.getFooterButtonTexts() : null;
            TextView label = (TextView) layout.getChildAt(0);
            label.setTextColor(option.getAccentColor());
            Button primary = (Button) layout.getChildAt(1);
            Button secondary = (Button) layout.getChildAt(2);
            primary.setText(texts != null && texts.length > 0 ? texts[0] : "");
            secondary.setText(texts != null && texts.length > 1 ? texts[1] : "");
            primary.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onPrimaryButtonClicked();
                }
            });
            secondary.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onSecondaryButtonClicked();
                }
            });
            layout.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onFooterClicked();
                }
            });
            attachView(layout);
        }

        @Override
        protected void onFinishedChanged(View view) {
            LinearLayout layout = (LinearLayout) view;
            TextView label = (TextView) layout.getChildAt(0);
            label.setText(isFinished() ? "已读完本章" : "");
            label.setVisibility(isFinished() ? View.VISIBLE : View.GONE);
            layout.getChildAt(1).setVisibility(isFinished() ? View.GONE : View.VISIBLE);
            // The secondary button shows only when it is not finished and has text, as set in
            // bindView; with empty text it stays hidden.
            boolean hasSecondary = ((Button) layout.getChildAt(2)).getText().length() > 0;
            layout.getChildAt(2).setVisibility(!isFinished() && hasSecondary ? View.VISIBLE : View.GONE);
        }
    }
}

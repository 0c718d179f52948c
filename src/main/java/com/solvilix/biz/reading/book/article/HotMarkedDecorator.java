/*
 * Places tap targets and icons at the line ends of sentences that carry a sticker or are flagged
 * as hot, and turns taps on them into sentence selection. decorate is called for each span with
 * its bounds. It looks the sentence up in the ReadingConfig, reuses or creates a box for each
 * sentence id, and queues the box in pendingHitBoxes under a key made of the paragraph tag and the
 * line. drawHitBoxes then paints the queued icons and empties the queue. hitBoxesById and
 * hitBoxesByTag persist, so handleTouch can find the box under a finger; on release it selects the
 * sentence, records the ids as highlighted and notifies the listener.
 */
package com.solvilix.biz.reading.book.article;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.reading.view.ReadingConfig;
import reading.SentenceSpan;

import com.solvilix.biz.reading.annotations.DecorSig;
import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.lib.texas.renderer.SpanMatcher;
import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.text.Paragraph;

import paragraph.ParagraphList;
import selection.SelectedParagraph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import res.DimenRes;
import res.DrawableRes2;

/**
 * 热点标注装饰器
 */
public class HotMarkedDecorator implements ArticleSequence {

    private final int iconSize;
    private final ReadingConfig sentenceSource;
    private final Drawable grayIcon;
    private final Drawable lightIcon;
    private final Drawable darkIcon;
    /**
     * Sentence ids whose dot is drawn with the light icon; filled by addHighlightedIds and by
     * tapped selections, and emptied by clearHighlightedIds and reset.
     */
    private final Set<String> highlightedIds = new HashSet<>();
    /**
     * Built by setStickers; decorate looks up a marked sentence's sticker drawable here by id, and
     * a missing entry means no sticker drawable.
     */
    private final Map<String, Sticker> stickersById = new HashMap<>();
    /** {@link MarkedSentence#id} or {@link HotMarkedSentence#id} -> {@link HotMarkHitBox} */
    private final Map<String, HotMarkHitBox> hitBoxesById = new HashMap<>();
    /** <pre>{段落tag}{行尾Y坐标} -> {@link HotMarkHitBox}</pre> */
    private final Map<String, HotMarkHitBox> pendingHitBoxes = new HashMap<>();
    /** 段落tag -> {@link HotMarkHitBox} */
    private final Map<Object, Set<HotMarkHitBox>> hitBoxesByTag = new HashMap<>();
    /**
     * When false, decorate skips the hot-sentence lookup, so only boxes for marked sentences with
     * stickers are produced.
     */
    private boolean showHotMarks = true;

    public HotMarkedDecorator(Context context, ReadingConfig sentenceSource) {
        this.iconSize = context.getResources().getDimensionPixelSize(DimenRes.width15);
        this.sentenceSource = sentenceSource;
        grayIcon = ContextCompat.getDrawable(context, DrawableRes2.biz_reading_icon_hot_marked_gray);
        lightIcon = ContextCompat.getDrawable(context, DrawableRes2.biz_reading_icon_hot_marked_light);
        darkIcon = ContextCompat.getDrawable(context, DrawableRes2.biz_reading_icon_hot_marked_dark);
    }

    /**
     * Gathers the distinct sentenceId of every SentenceSpan across the selected paragraphs. For a
     * null or empty list it returns null rather than an empty set, and handleTouch checks for that
     * before adding.
     */
    private Set<String> collectSentenceIds(ParagraphList pa) {
        if (pa == null || pa.isEmpty()) {
            return null;
        }
        Set<String> sentenceIds = new HashSet<>();
        for (int i = 0, size = pa.size(); i < size; ++i) {
            SelectedParagraph paragraph = pa.get(i);
            List<Object> spans = paragraph.getSpans();
            if (spans == null || spans.isEmpty()) {
                continue;
            }
            for (Object span : spans) {
                if (!(span instanceof SentenceSpan)) {
                    continue;
                }
                SentenceSpan s = (SentenceSpan) span;
                String sentenceId = s.sentenceId;
                if (sentenceIds.contains(sentenceId)) {
                    continue;
                }
                sentenceIds.add(sentenceId);
            }
        }
        return sentenceIds;
    }

    public void addHighlightedIds(Set<String> sentenceIds) {
        if (sentenceIds == null) {
            return;
        }
        highlightedIds.addAll(sentenceIds);
    }

    public void clearHighlightedIds() {
        highlightedIds.clear();
    }

    /**
     * Whether hot sentences get their dots; marked sentences keep their stickers either way.
     */
    public void setShowHotMarks(boolean showHotMarks) {
        this.showHotMarks = showHotMarks;
    }

    /**
     * Drops the box from the id map and from its paragraph's tag set, so it no longer answers
     * taps.
     */
    public void removeHitBox(String id) {
        HotMarkHitBox hitBox = hitBoxesById.remove(id);
        if (hitBox == null) {
            return;
        }
        Set<HotMarkHitBox> hotMarkHitBoxes = hitBoxesByTag.get(hitBox.tag);
        if (hotMarkHitBoxes == null || hotMarkHitBoxes.isEmpty()) {
            return;
        }
        hotMarkHitBoxes.remove(hitBox);
    }

    /**
     * Paints each queued box that has an icon at its stored bounds, whatever paragraph is passed,
     * then empties the queue so the next pass starts fresh.
     */
    public void drawHitBoxes(Canvas canvas, Paragraph paragraph) {
        // draw icon hotmark
        for (Map.Entry<String, HotMarkHitBox> hitBoxEntry : pendingHitBoxes.entrySet()) {
            HotMarkHitBox hitBox = hitBoxEntry.getValue();
            Drawable icon = hitBox.icon;
            if (icon == null) {
                continue;
            }
            icon.setBounds(hitBox.bounds);
            hitBox.icon.draw(canvas);
        }
        pendingHitBoxes.clear();
    }

    @Override
    public void attach() {
        ArticleNoopHandlers.onArticleStart(this);
    }

    @Override
    public void onParagraphStart(@Nullable Paragraph paragraph) {
    }

    @Override
    public @DecorSig
    int decorate(@Nullable Paragraph paragraph, @Nullable Object span,
                 RectF bounds, RectF lineBounds, Rect hitBox, Rect rawHitBox) {
        // invalid hit region
        if (paragraph == null) {
            // Without a paragraph there is no tag to key boxes on, so this returns 1, the same
            // code as the untagged case below.
            return 1;
        }
        // empty
        if (span == null) {
            return 0;
        }
        // not sentence span
        if (!(span instanceof SentenceSpan)) {
            return 0;
        }
        SentenceSpan s = (SentenceSpan) span;
        String spanId = s.sentenceId;
        // no marked sentence && no hot sentence, continue.
        MarkedSentence sentence = sentenceSource.findMarkedSentence(spanId, s.start, s.end);
        // With hot marks hidden the hot lookup is skipped, so a sentence with no marked entry
        // returns 0 at the next check.
        HotMarkedSentence hotSentence = showHotMarks ? sentenceSource.findHotMark(spanId) : null;
        if (sentence == null && (hotSentence == null || hotSentence.sentenceIds == null)) {
            return 0;
        }
        // draw icon hotmark at the end of paragraph line
        Object tag = paragraph.getTag();
        if (tag == null) {
            return 1;
        }
        String hotSentenceId = "";
        if (hotSentence != null) {
            hotSentenceId = hotSentence.id;
        }
        String sentenceId = "";
        if (sentence != null) {
            sentenceId = sentence.id;
        }
        // Centres the icon on the span's line: iconTop is the span bottom plus half the size
        // difference, and it becomes the bottom edge of the icon rectangle. For example, iconSize
        // 30, span height 20 and bottom 100 give offsetY 5 and iconTop 105. That yields a box from
        // y 75 to 105 that ends at hitBox.right, and the key tag + "105".
        float offsetY = (this.iconSize - bounds.height()) / 2;
        float iconTop = bounds.bottom + offsetY;
        // Every span on the same paragraph line produces this same key, so a line holds one queued
        // box, and later spans replace earlier ones unless a sticker already holds the line.
        String iconKey = tag.toString() + (int) iconTop;
        HotMarkHitBox iconBox = this.pendingHitBoxes.get(iconKey);

        // sticker icon already placed on this line
        if (iconBox != null && iconBox.isSticker) {
            return 2;
        }
        // HotMarkHitBox where icon is sticker
        HotMarkHitBox markBox = null;
        if (!TextUtils.isEmpty(sentenceId) && sentence != null && sentence.sticker != null) {
            // Boxes are cached by sentence id with the bounds of the line where they were created,
            // and they are reused until reset or removeHitBox removes them.
            markBox = this.hitBoxesById.get(sentenceId);
            if (markBox == null) {
                markBox = new HotMarkHitBox();
                Rect bounds1 = new Rect(hitBox.right - this.iconSize, (int) (iconTop - this.iconSize),
                        hitBox.right, (int) iconTop);
                markBox.bounds = bounds1;
                markBox.tag = tag;
                this.hitBoxesById.put(sentenceId, markBox);
            }

        }
        // HotMarkHitBox where icon is dot
        HotMarkHitBox dotBox = null;
        if (!TextUtils.isEmpty(hotSentenceId)) {
            dotBox = this.hitBoxesById.get(hotSentenceId);
            if (dotBox == null) {
                dotBox = new HotMarkHitBox();
                Rect bounds1 = new Rect(hitBox.right - this.iconSize, (int) (iconTop - this.iconSize),
                        hitBox.right, (int) iconTop);
                dotBox.bounds = bounds1;
                dotBox.tag = tag;
                this.hitBoxesById.put(hotSentenceId, dotBox);
            }
        }
        // 同一行优先使用sticker hitbox
        if (markBox != null && markBox.tag.equals(tag) && markBox.bounds.bottom == (int) iconTop) {
            markBox.isSticker = true;
        } else if (dotBox != null && dotBox.tag.equals(tag) &&
                (int) iconTop == dotBox.bounds.bottom) {
            dotBox.isSticker = false;
            markBox = dotBox;
        } else {
            markBox = null;
        }

        if (markBox == null) {
            return 0;
        }
        // update hitbox & icon
        markBox.sentence = sentence;
        markBox.hotSentence = hotSentence;
        markBox.mark = s;
        Drawable icon;
        if (markBox.isSticker) {
            Drawable stickDrawable = null;
            // A sticker box shows the drawable registered through setStickers for the sentence's
            // sticker id. If there is none, it falls back to the dark dot only when it equals the
            // hot box in bounds and tag.
            if (sentence.sticker != null) {
                String stickerId = sentence.sticker.id;
                Sticker sticker = this.stickersById.get(stickerId);
                if (sticker != null) {
                    stickDrawable = sticker.drawable;
                }
            }
            icon = stickDrawable;
            if (icon == null && markBox.equals(dotBox)) {
                icon = darkIcon;
            }
        } else {
            // The dot is light when the span id was highlighted by a tap or by addHighlightedIds.
            // It is dark when the marked and hot sentences share start and end, gray for a plain
            // hot sentence, and null otherwise; drawHitBoxes skips a null icon.
            if (highlightedIds.contains(spanId) && hotSentence != null) {
                icon = lightIcon;
            } else if (sentence != null && hotSentence != null &&
                    sentence.start.equals(hotSentence.start) && sentence.end.equals(hotSentence.end)) {
                icon = darkIcon;
            } else {
                icon = hotSentence != null ? grayIcon : null;
            }
        }
        markBox.icon = icon;

        // update
        this.pendingHitBoxes.put(iconKey, markBox);
        Set<HotMarkHitBox> tagBoxes = this.hitBoxesByTag.get(tag);
        if (tagBoxes == null) {
            tagBoxes = new HashSet<>();
            this.hitBoxesByTag.put(tag, tagBoxes);
        }
        // Boxes are equal when bounds and tag match, so a failed add means an equal older instance
        // is stored. Removing and re-adding swaps in this instance with its current sentence data.
        if (!tagBoxes.add(markBox)) {
            tagBoxes.remove(markBox);
            tagBoxes.add(markBox);
        }
        return 0;
    }

    @Override
    public void detach() {
        ArticleNoopHandlers.onArticleEnd(this);
    }

    @Override
    public void clearPendingHitBoxes(Paragraph paragraph) {
        // Empties the draw queue without drawing; the id and tag maps stay for touch handling.
        this.pendingHitBoxes.clear();
    }

    public boolean handleTouch(MotionEvent e, Paragraph paragraph,
                               final TexasView texas, MarkedSentenceListener listener) {
        if (paragraph == null) {
            return false;
        }
        float x = e.getX();
        float y = e.getY();
        // Only boxes registered under the touched paragraph's tag are tested.
        Set<HotMarkHitBox> boxes = this.hitBoxesByTag.get(paragraph.getTag());
        if (boxes == null || boxes.isEmpty()) {
            return false;
        }
        HotMarkHitBox target = null;
        for (HotMarkHitBox hitBox : boxes) {
            if (hitBox.bounds == null || !hitBox.tag.equals(paragraph.getTag())) {
                continue;
            }
            // The hit test widens each side by 10 pixels and excludes the edges. For a box from x
            // 70 to 100, a touch at x 105 hits and one at x 110 does not.
            int margin = 10;
            if (x > (hitBox.bounds.left - margin) && x < hitBox.bounds.right + margin &&
                    y > (hitBox.bounds.top - margin) && y < hitBox.bounds.bottom + margin) {
                target = hitBox;
                break;
            }
        }
        if (target == null) {
            return false;
        }
        // Any event inside a box is consumed so the gesture keeps coming here, but only the
        // release selects and notifies.
        if (e.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // highlight marked sentence内容
        final HotMarkHitBox target_ = target;
        // Selects the SentenceSpans the target's sentence contains: the marked sentence for a
        // sticker box, the hot sentence for a dot box.
        ParagraphList pa = texas.selectParagraphs(new SpanMatcher() {
            @Override
            public boolean isMatch(@Nullable Object span) {
                if (!(span instanceof SentenceSpan)) {
                    return false;
                }
                SentenceSpan s = (SentenceSpan) span;
                if (target_.isSticker) {
                    return target_.sentence != null && target_.sentence.contains(s);
                } else {
                    return target_.hotSentence != null && target_.hotSentence.contains(s);
                }
            }

            @Override
            public boolean isSelectable(@Nullable Object span) {
                return true;
            }
        });
        if (pa == null) {
            return false;
        }
        // Recording the selected ids as highlighted makes later decorate passes draw these dots
        // with the light icon.
        Set<String> ids = collectSentenceIds(pa);
        if (ids != null) {
            highlightedIds.addAll(ids);
        }

        if (listener != null) {
            listener.onMarkedSentence(target.mark, target.isSticker, target.sentence, target.hotSentence);
        }
        return true;
    }

    /**
     * Clears all cached boxes, the draw queue and the highlights, so the next decorate pass
     * rebuilds boxes from fresh bounds.
     */
    public void reset() {
        this.hitBoxesById.clear();
        this.hitBoxesByTag.clear();
        this.pendingHitBoxes.clear();
        this.highlightedIds.clear();
    }

    /**
     * Replaces the whole sticker table. A null list leaves it empty, and a repeated id keeps the
     * last sticker.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickersById.clear();
        if (stickers == null) {
            return;
        }
        for (Sticker s : stickers) {
            this.stickersById.put(s.id, s);
        }
    }

    /**
     * One tap target for each sentence id. It holds its screen bounds, its paragraph tag, the
     * lookups passed to the listener and the icon to draw.
     */
    private static class HotMarkHitBox {
        public Rect bounds;
        public Object tag;
        /**
         * true to draw drawable, false to draw dot
         */
        public boolean isSticker;
        public SentenceSpan mark;
        public MarkedSentence sentence;
        public HotMarkedSentence hotSentence;
        public Drawable icon;

        /**
         * Equality ignores the sentence data and the icon, so two boxes with the same bounds in
         * the same paragraph collide in hitBoxesByTag.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            HotMarkHitBox that = (HotMarkHitBox) o;
            return
                    Objects.equals(bounds, that.bounds) &&
                            Objects.equals(tag, that.tag);
        }

        @Override
        public int hashCode() {
            return Objects.hash(bounds, tag);
        }
    }

}

/*
 * Inflates a card layout and fills it from ExampleSentenceData: a tag that is hidden when empty, a
 * level, and for each sense a row with its name, a five-character star string and one row per
 * example. Taps on the help text and on each example's audio icon go to the ExampleListener, which
 * is read at tap time; a tap with no listener set is dropped. bindData only appends sense rows, so
 * reset needs to come before binding a new word. applyStyle swaps the background for a rounded
 * drawable when the style carries a panel colour.
 */
package com.solvilix.biz.reading.ws.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.biz.reading.utils.ReadingDrawableUtil;

import java.util.List;

import res.DimenRes;
import res.IdRes2;
import res.LayoutRes2;

/**
 * The word panel's real example sentences card ("真实例句"): the word's core-word tag and level, then
 * per sense its name, its frequency in stars and its examples from real texts, each with its
 * recording.
 */
public class CardRealExampleSentence {
    /**
     * The page handed to the listener when the help text is tapped.
     */
    private static final String HELP_URL = "https://web.reading.example/help/real-example-sentences";

    private final Context context;
    private final View view;
    private final TextView tagView;
    private final TextView levelView;
    private final LinearLayout sensesLayout;
    /**
     * Read on each tap, so a listener set after construction still receives taps.
     */
    private ExampleListener listener;

    public CardRealExampleSentence(Context context) {
        this.context = context;
        // Inflated without a parent; the caller places the card through getView.
        view = LayoutInflater.from(context).inflate(LayoutRes2.biz_reading_layout_ws_real_example, null);
        tagView = view.findViewById(IdRes2.tv_real_tag);
        levelView = view.findViewById(IdRes2.tv_real_level);
        sensesLayout = view.findViewById(IdRes2.ll_real_senses);
        view.findViewById(IdRes2.tv_real_help).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpenUrl(HELP_URL);
            }
        });
    }

    public View getView() {
        return view;
    }

    public void setListener(ExampleListener listener) {
        this.listener = listener;
    }

    /** Empties the card. */
    public void reset() {
        tagView.setText("");
        levelView.setText("");
        // Removing the sense rows matters because bindData never clears them.
        sensesLayout.removeAllViews();
    }

    /** The card's panel background; null keeps the layout's. */
    public void applyStyle(Style style) {
        // A null style or a null colour leaves the current background in place.
        if (style == null || style.panelColor == null) {
            return;
        }
        // One radius, from the width4 dimension, is used for all four corners.
        float radius = context.getResources().getDimension(DimenRes.width4);
        view.setBackground(ReadingDrawableUtil.INSTANCE.getCornerDrawable(
                "key_real_example", style.panelColor, radius, radius, radius, radius));
    }

    public void bindData(ExampleSentenceData data) {
        tagView.setText(data.tag);
        // A null or empty tag hides the tag view instead of leaving an empty gap.
        tagView.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
        levelView.setText(data.levelName);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The loops do not check for null, so senses and each sense's examples must be non-null
        // lists.
        for (SenseData sense : data.senses) {
            // Inflated against sensesLayout without attaching, so its layout attributes resolve;
            // it is added below with its own parameters.
            View senseView = inflater.inflate(LayoutRes2.biz_reading_item_ws_real_sense, sensesLayout, false);
            ((TextView) senseView.findViewById(IdRes2.tv_sense_name)).setText(sense.name);
            ((TextView) senseView.findViewById(IdRes2.tv_sense_stars)).setText(stars(sense.stars));
            LinearLayout examplesLayout = senseView.findViewById(IdRes2.ll_sense_examples);
            for (final ExampleData example : sense.examples) {
                View row = inflater.inflate(LayoutRes2.biz_reading_item_ws_real_example, examplesLayout, false);
                ((TextView) row.findViewById(IdRes2.tv_real_en)).setText(example.contentEn);
                ((TextView) row.findViewById(IdRes2.tv_real_cn)).setText(example.contentCn);
                ((TextView) row.findViewById(IdRes2.tv_real_source)).setText(example.sourceName);
                final ImageView audio = row.findViewById(IdRes2.iv_real_audio);
                // The icon is hidden when there is no recording, so a tap never passes an empty
                // address to the listener, whose parameter is @NonNull.
                audio.setVisibility(TextUtils.isEmpty(example.audioUrl) ? View.GONE : View.VISIBLE);
                audio.setOnClickListener(v -> {
                    if (listener != null) {
                        // Passes the tapped icon view together with this example's recording
                        // address.
                        listener.onExampleImageClick(audio, example.audioUrl);
                    }
                });
                examplesLayout.addView(row);
            }
            // The rows take the full width and only the height their content needs.
            sensesLayout.addView(senseView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Five stars for a count of half stars: 5 shows two full stars, a half one and two empty ones. */
    private static String stars(int halfStars) {
        // For each of five positions, i*2 half stars are used up before that position. For 5: i=0
        // leaves 5 (full), i=1 leaves 3 (full), i=2 leaves 1 (half), i=3 and i=4 leave -1 and -3
        // (empty). Any value of 10 or more gives five full stars; zero or less gives five empty
        // ones.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            int left = halfStars - i * 2;
            text.append(left >= 2 ? '★' : left == 1 ? '⯪' : '☆');
        }
        return text.toString();
    }

    /** Told of the taps on the card. */
    public interface ExampleListener {

        /** An example's audio icon was tapped; imageURL is its recording's address. */
        void onExampleImageClick(@NonNull View view, @NonNull String imageURL);

        /**
         * Called with HELP_URL when the help text is tapped.
         */
        void onOpenUrl(String url);
    }

    /** The card's panel background. */
    public static class Style {
        /**
         * Null makes applyStyle leave the background as it is.
         */
        public final Drawable panelColor;

        public Style(Drawable panelColor) {
            this.panelColor = panelColor;
        }
    }

    public static class ExampleSentenceData {
        /**
         * Not read by bindData.
         */
        public final String vocabId;
        public final String tag;
        public final String levelName;
        public final List<SenseData> senses;

        public ExampleSentenceData(String vocabId, String tag, String levelName, List<SenseData> senses) {
            this.vocabId = vocabId;
            this.tag = tag;
            this.levelName = levelName;
            this.senses = senses;
        }
    }

    public static class SenseData {
        public final String name;
        /** In half stars. */
        public final int stars;
        /**
         * All of them are shown, in list order, under the sense.
         */
        public final List<ExampleData> examples;

        public SenseData(String name, int stars, List<ExampleData> examples) {
            this.name = name;
            this.stars = stars;
            this.examples = examples;
        }
    }

    public static class ExampleData {
        public final String id;
        public final String contentEn;
        public final String contentCn;
        public final String sourceName;
        /**
         * An empty or null address hides the example's audio icon.
         */
        public final String audioUrl;

        public ExampleData(String id, String contentEn, String contentCn, String sourceName, String audioUrl) {
            this.id = id;
            this.contentEn = contentEn;
            this.contentCn = contentCn;
            this.sourceName = sourceName;
            this.audioUrl = audioUrl;
        }
    }
}

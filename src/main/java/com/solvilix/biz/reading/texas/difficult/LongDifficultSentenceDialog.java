package com.solvilix.biz.reading.texas.difficult;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;
import com.solvilix.biz.reading.model.api.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The panel that a tap on a long sentence of the reading body opens: the sentence in a
 * BayLongDifficultSentenceView, where taps between words place and remove "/" delimiters, and a
 * button that shows the answer (the analysis notes) with the stem blinking, or hides it again.
 * For a reader without the long-sentence service the view keeps its trial cut.
 */
public class LongDifficultSentenceDialog extends Dialog {
    private static final Pattern WORD_OR_MARK = Pattern.compile("[\\p{L}\\p{N}'’-]+|[^\\s\\p{L}\\p{N}'’-]");

    private final BayLongDifficultSentenceView sentenceView;
    private final TextView answerButton;
    private final List<Integer> stemIndexes = new ArrayList<>();

    private LongDifficultSentenceDialog(Activity activity, LongDifficultSentenceItemBean sentence, boolean trial) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.biz_reading_dialog_long_difficult_sentence);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        sentenceView = findViewById(R.id.long_difficult_sentence_view);
        sentenceView.setTrialMode(trial);
        findViewById(R.id.tv_long_difficult_sentence_trial).setVisibility(trial ? View.VISIBLE : View.GONE);
        sentenceView.setDatas(segments(sentence));
        answerButton = findViewById(R.id.tv_long_difficult_sentence_answer);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAnswerShown(!sentenceView.isAnswerMode());
            }
        });
    }

    /**
     * Opens the panel for this sentence; trial keeps the view to its trial cut.
     */
    public static LongDifficultSentenceDialog show(Activity activity, LongDifficultSentenceItemBean sentence, boolean trial) {
        LongDifficultSentenceDialog dialog = new LongDifficultSentenceDialog(activity, sentence, trial);
        dialog.show();
        return dialog;
    }

    private void setAnswerShown(boolean shown) {
        sentenceView.setAnswerMode(shown);
        answerButton.setText(shown ? R.string.biz_reading_long_sentence_hide_answer : R.string.biz_reading_long_sentence_show_answer);
        if (shown && !stemIndexes.isEmpty()) {
            sentenceView.setCurrentAnimatorIndexsAndPlayAnimation(new ArrayList<>(stemIndexes));
        }
    }

    /**
     * The sentence's tokens as the view's segments; without an analysis, its words and marks as
     * they come, with no notes.
     */
    private List<BayLongDifficultSentenceView.TextSegment> segments(LongDifficultSentenceItemBean sentence) {
        List<BayLongDifficultSentenceView.TextSegment> segments = new ArrayList<>();
        List<Token> tokens = sentence.getTokens();
        if (tokens != null && !tokens.isEmpty()) {
            for (Token token : tokens) {
                BayLongDifficultSentenceView.TextSegment segment = segment(token.text, segments.size(), token.punctuation);
                segment.setStem(token.stem);
                segment.setNoteIndex(token.noteIndex);
                if (token.stem && !token.punctuation) {
                    stemIndexes.add(segments.size());
                }
                segments.add(segment);
            }
        } else if (sentence.getContent() != null) {
            Matcher matcher = WORD_OR_MARK.matcher(sentence.getContent());
            while (matcher.find()) {
                String text = matcher.group();
                boolean mark = !Character.isLetterOrDigit(text.codePointAt(0));
                segments.add(segment(text, segments.size(), mark));
            }
        }
        return segments;
    }

    private BayLongDifficultSentenceView.TextSegment segment(String text, int index, boolean punctuation) {
        BayLongDifficultSentenceView.TextSegment segment = sentenceView.obtainItem();
        segment.setText(text);
        segment.setIndex(index);
        segment.setPunctuation(punctuation);
        return segment;
    }
}

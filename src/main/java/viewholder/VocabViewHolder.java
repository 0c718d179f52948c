package viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.root.RootDetailAdapter;
import com.solvilix.biz.reading.root.RootVocabularyInfo;
import com.solvilix.biz.reading.utils.ReadingSettingsUtils;

import adapter.BaseViewHolder;
import adapter.ListItem;

/**
 * A word row of the root detail list: the word with its phonetic and audio, whether it is in the
 * notebook, an example with its translation, and its usage. A tap on the word opens it, a tap on
 * the audio plays it in the accent the user chose.
 */
public class VocabViewHolder extends BaseViewHolder<VocabViewHolder.VocabItem, RootDetailAdapter.ItemListener> {
    private final TextView wordView;
    private final TextView phoneticView;
    private final ImageView audioView;
    private final View addedView;
    private final TextView exampleView;
    private final TextView translationView;
    private final TextView usageView;

    public VocabViewHolder(@NonNull View itemView) {
        super(itemView);
        wordView = itemView.findViewById(R.id.tv_root_vocab_word);
        phoneticView = itemView.findViewById(R.id.tv_root_vocab_phonetic);
        audioView = itemView.findViewById(R.id.iv_root_vocab_audio);
        addedView = itemView.findViewById(R.id.tv_root_vocab_added);
        exampleView = itemView.findViewById(R.id.tv_root_vocab_example);
        translationView = itemView.findViewById(R.id.tv_root_vocab_translation);
        usageView = itemView.findViewById(R.id.tv_root_vocab_usage);
    }

    /**
     * The word panel fills the info's sourceUrl with the phonetic, relatedWords with the audio
     * addresses and explanation with the audio name.
     */
    @Override
    public void bind(final VocabItem data) {
        final RootVocabularyInfo info = data.info;
        wordView.setText(info.getWord());
        phoneticView.setText(info.getSourceUrl());
        boolean hasAudio = !TextUtils.isEmpty(info.getAudioUrl())
                || (info.getRelatedWords() != null && !info.getRelatedWords().isEmpty());
        audioView.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        addedView.setVisibility(info.isAdded() ? View.VISIBLE : View.GONE);
        show(exampleView, info.getExampleSentence());
        show(translationView, info.getTranslation());
        show(usageView, info.getUsage());
        wordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null && info.getWord() != null) {
                    getListener().onWordClick(getAdapterPosition(), info.getWord().toString());
                }
            }
        });
        audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onPlayAudio(audioView, info.getAudioUrl(), info.getRelatedWords(),
                            ReadingSettingsUtils.getAudioType(getContext()));
                }
            }
        });
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * One word of the list; its id is the word row's view type, 2.
     */
    public static class VocabItem extends ListItem {
        public final RootVocabularyInfo info;

        public VocabItem(RootVocabularyInfo info) {
            super(2);
            this.info = info;
        }
    }
}

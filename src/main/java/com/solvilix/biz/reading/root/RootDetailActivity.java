/*
 * Shows one word root and one word reached through it as a two-row list. A MediaPlayer plays the
 * word's recording while an AudioAnimator runs on the tapped speaker icon. createIntent packs the
 * root as JSON and the word as a Parcelable, and onCreate reads both back, closing the screen if
 * either is missing. Row actions arrive through RootDetailAdapter.ItemListener: audio taps play
 * and cache the recording, word taps open the word's detail screen, and link taps open a web page
 * titled by the link. onDestroy releases the player and detaches the animator.
 */
package com.solvilix.biz.reading.root;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.AudioFileUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.model.api.root.SingleRootInfo;
import com.solvilix.biz.reading.utils.AudioAnimator;
import com.solvilix.biz.reading.worddetail.word.GeneralDetailActivity;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.tools.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.ListItem;
import app.cache.CacheKeys;
import app.media.AudioRequest;
import app.media.PlaybackListener;
import viewholder.HeaderViewHolder;
import viewholder.VocabViewHolder;

/**
 * The root detail screen that the word panel opens from a word's root: the root at the head, then
 * the looked-up word with its audio, example and usage. A tap on the word opens its detail screen.
 */
public class RootDetailActivity extends BizActivity implements RootDetailAdapter.ItemListener {
    private static final String EXTRA_ROOT = "extra_root_info";
    private static final String EXTRA_VOCABULARY = "extra_vocabulary_info";

    private AudioAnimator audioAnimator;
    private MediaPlayer mediaPlayer;

    /**
     * Both extras are required. The root travels as JSON through Model, the word as a Parcelable.
     */
    public static Intent createIntent(Context context, SingleRootInfo root, RootVocabularyInfo vocabulary) {
        return new Intent(context, RootDetailActivity.class)
                .putExtra(EXTRA_ROOT, Model.toJson(root))
                .putExtra(EXTRA_VOCABULARY, vocabulary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_reading_activity_root_detail);
        SingleRootInfo root = Model.fromJson(getIntent().getStringExtra(EXTRA_ROOT), SingleRootInfo.class);
        RootVocabularyInfo vocabulary = getIntent().getParcelableExtra(EXTRA_VOCABULARY);
        // Finishing and returning here leaves mediaPlayer null, which onDestroy checks for.
        if (root == null || vocabulary == null) {
            finish();
            return;
        }
        findToolbarById().setTitle(root.content);

        audioAnimator = new AudioAnimator(this, R.drawable.biz_reading_ws_audio, R.drawable.biz_reading_icon_ws_audio_01);
        mediaPlayer = new MediaPlayer(this);
        // Each end of playback (stop, completion or error) stops the animation that onStart began.
        mediaPlayer.setListener(new PlaybackListener() {
            @Override
            public void onStart(AudioRequest request) {
                audioAnimator.start();
            }

            @Override
            public void onStop(AudioRequest request) {
                audioAnimator.stop();
            }

            @Override
            public void onComplete(AudioRequest request) {
                audioAnimator.stop();
            }

            @Override
            public void onError(Throwable error) {
                audioAnimator.stop();
            }
        });

        RootDetailAdapter adapter = new RootDetailAdapter(this);
        adapter.setListener(this);
        List<ListItem> items = new ArrayList<>();
        // The header row comes first, then the word.
        items.add(new HeaderViewHolder.HeaderItem(root));
        items.add(new VocabViewHolder.VocabItem(vocabulary));
        adapter.setItems(items);
        RecyclerView list = findViewById(R.id.rv_root_detail);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected Toolbar findToolbarById() {
        // The toolbar with id toolbar_shadow is the one this screen uses, for example for the
        // title set in onCreate.
        return findViewById(R.id.toolbar_shadow);
    }

    /** Plays the word from its audio addresses (or its one address), kept under the audio's name. */
    @Override
    public void onPlayAudio(ImageView view, String audioUrl, List<String> relatedWords, AudioType audioType) {
        // When relatedWords is non-empty it is used as the list of addresses. Otherwise the single
        // audioUrl is used, and with neither nothing plays.
        List<String> urls = relatedWords != null && !relatedWords.isEmpty()
                ? relatedWords
                : TextUtils.isEmpty(audioUrl) ? Collections.<String>emptyList() : Collections.singletonList(audioUrl);
        if (urls.isEmpty()) {
            return;
        }
        RootVocabularyInfo vocabulary = getIntent().getParcelableExtra(EXTRA_VOCABULARY);
        // The cache name comes from the word's explanation and the audio type when there is an
        // explanation, or else from a key of the first address. Either way the same recording is
        // stored under the same name.
        String fileName = vocabulary != null && !TextUtils.isEmpty(vocabulary.getExplanation())
                ? AudioFileUtils.getFileName(vocabulary.getExplanation(), audioType)
                : CacheKeys.keyOf(urls.get(0));
        // Stopping before rebinding keeps a previously tapped icon from staying animated.
        audioAnimator.stop();
        audioAnimator.bindView(view);
        mediaPlayer.play(new AudioRequest.Builder()
                .setUrls(urls)
                .setCache(StorageUtils.getDirPath(1), fileName)
                .build());
    }

    @Override
    public void onWordClick(int position, String word) {
        startActivity(GeneralDetailActivity.createIntent(this, word, (String) null, (ArrayList<String>) null));
    }

    @Override
    public void onLinkClick(int position, String url, String title) {
        startActivity(new WebPageBuilder(this).url(url).build()
                .putExtra(SolvilixWebPageActivity.EXTRA_TITLE, title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaPlayer is null when onCreate returned early. audioAnimator is created before it, so
        // the animator exists whenever the player does.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            audioAnimator.stop();
            // Unbinding drops the reference to the last icon view.
            audioAnimator.bindView(null);
        }
    }
}

/*
 * Drives the article screen's floating audio panel. It looks up the panel's views in the activity
 * at construction, fades and scales the panel in and out, cycles a playback speed, and reports
 * button taps to one AudioActionListener. setMode switches between source-audio and interpretation
 * icons and labels, and it decides trail visibility from flags that setTrailFlags must set first.
 * Colors come from applyData, which tints the current icons with a ThemeConfig. They can also come
 * from applyTheme, which resets resource colors and icons but runs only after applyData has stored
 * a config.
 */
package com.solvilix.biz.reading.book.article.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solvilix.biz.reading.cview.AudioPlayView;
import com.solvilix.biz.reading.cview.BubbleLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.storage.TintUtils;

import res.ReadingColors;
import res.ReadingDrawables;
import res.ReadingIds;
import res.ReadingStrings;

import theme.BubbleStyle;
import theme.ThemeConfig;

public class BookAudioView implements View.OnClickListener {

    /**
     * Kept only in source and declaring no members, it marks setMode's argument without
     * restricting its values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
    /**
     * Indexed by speedIndex modulo the array length, in the same order as the rates currentSpeed
     * returns, so each label stays paired with its rate.
     */
    private static final String[] speedLabels = new String[]{"常速" , "1.3x", "0.8x"};

    /**
     * Grows by one on each speed tap and is never reset. Only its remainder modulo 3 is used.
     */
    private int speedIndex = 0;

    /**
     * Receives the panel's button taps. onClose is sent before the panel hides itself.
     */
    interface AudioActionListener {
        void onSpeedChanged(float speed);
        void onPlayToggle();
        void onPrevious();
        void onNext();
        void onClose();
    }

    private final Activity activity;
    private View audioWindow;
    private BubbleLayout bubbleLayout;
    private View trailView;
    private final View closeButton;
    private TextView speedText;
    private AudioPlayView playView;
    private ImageView previousButton;
    private ImageView nextButton;
    private final TextView labelText;

    private AudioActionListener actionListener;
    /**
     * Set only by applyData, and while it is null applyTheme does nothing.
     */
    private ThemeConfig audioData;
    /**
     * When true, the trail view stays hidden in the matching mode.
     */
    private boolean trailForSource;
    private boolean trailForInterpretation;

    public BookAudioView(Activity activity) {
        this.activity = activity;

        audioWindow = activity.findViewById(ReadingIds.dict_article_audio_window);
        // The panel starts hidden, so the first show() passes its visibility check and animates
        // in.
        audioWindow.setVisibility(View.GONE);

        bubbleLayout = activity.findViewById(ReadingIds.ll_audio_window_bubble);
        trailView = activity.findViewById(ReadingIds.tv_audio_window_trail);
        // Stays hidden until setMode decides otherwise.
        trailView.setVisibility(View.GONE);
        closeButton = activity.findViewById(ReadingIds.iv_audio_window_close);
        speedText = activity.findViewById(ReadingIds.tv_audio_window_speed);
        playView = activity.findViewById(ReadingIds.iv_audio_window_play);
        previousButton = activity.findViewById(ReadingIds.iv_audio_window_previous);
        nextButton = activity.findViewById(ReadingIds.iv_audio_window_next);
        labelText = activity.findViewById(ReadingIds.tv_audio_window_label);

        closeButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        playView.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Maps the slot to a rate. For example, speedIndex 4 gives slot 1 and 1.3f. The final return
     * covers any slot outside 0 to 2.
     */
    private float currentSpeed() {
        int slot = speedIndex % speedLabels.length;
        if ( slot == 0) {
            return 1.0f;
        } else if (slot == 1) {
            return 1.3f;
        } else if ( slot == 2)  {
            return 0.8f;
        }

        return 1.0f;
    }

    private void hidePanel() {
        // If the panel is already hidden, returning avoids restarting the fade.
        if (audioWindow.getVisibility() == View.GONE) {
            return;
        }
        // Shrinks and fades over 400 ms. The view becomes GONE and the play indicator stops only
        // when the animation ends, so isPanelShowing stays true until then.
        audioWindow.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        audioWindow.setVisibility(View.GONE);
                        playView.setPlaying(false);
                    }
                })
                .start();
    }

    private void showPanel() {
        // Skips the animation if the panel is already visible.
        if (audioWindow.getVisibility() == View.VISIBLE) {
            return;
        }
        audioWindow.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    // Visibility and the play indicator switch at the start, so the panel is drawn
                    // while it grows back to full size and opacity.
                    @Override
                    public void onAnimationStart(Animator animation) {
                        playView.setPlaying(true);
                        audioWindow.setVisibility(View.VISIBLE);
                    }
                })
                .start();
    }

    public void applyTheme() {
        // Does nothing until applyData has stored a config.
        if ( audioData == null )
            return;


        int panelColor = ContextCompat.getColor(activity, ReadingColors.color_fff_white_222222_white);
        int colorBorder = ContextCompat.getColor(activity, ReadingColors.biz_reading_color_212121_24p);

        // bubble 样式
        bubbleLayout.setBackgroundColor(panelColor);
        bubbleLayout.setBorderColor(panelColor);
        bubbleLayout.setShadow(0, 0, colorBorder);

        // Reloads the untinted source-mode icons, which replaces any tint and any interpretation
        // icons set by setMode.
        previousButton.setImageResource(ReadingDrawables.biz_reading_icon_audio_window_previous);
        nextButton.setImageResource(ReadingDrawables.biz_reading_icon_audio_window_next);

        playView.setPlayDrawable(ContextCompat.getDrawable(activity, ReadingDrawables.biz_reading_icon_audio_window_play));
        playView.setReachedColor(ContextCompat.getColor(activity, ReadingColors.biz_reading_color_base_theme));
        playView.setPauseColor(ContextCompat.getColor(activity, ReadingColors.biz_reading_color_212121_84p));
    }

    public void setTrailFlags(boolean forSource, boolean forInterpretation) {
        trailForSource = forSource;
        trailForInterpretation = forInterpretation;
    }

    public boolean isPanelShowing() {
        return audioWindow.getVisibility() == View.VISIBLE;
    }

    public void setProgressMax(int maxProgress) {
        playView.setMax(maxProgress);
    }

    public void setProgress(int progress) {
        playView.setProgress(progress);
    }

    public void setActionListener(AudioActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // 1: source audio, 2: interpretation
    public void setMode(@Mode int mode) {
        // Any other mode value leaves the panel unchanged. The trail view is hidden when the flag
        // for the chosen mode is true and shown otherwise, so setTrailFlags must run before this
        // call.
        if (mode == 1) {
            previousButton.setImageResource(ReadingDrawables.biz_reading_icon_audio_window_previous);
            nextButton.setImageResource(ReadingDrawables.biz_reading_icon_audio_window_next);
            trailView.setVisibility(trailForSource ? View.GONE : View.VISIBLE );
            labelText.setText(ReadingStrings.biz_reading_read_audio_window_source_audio);
        } else if (mode == 2) {
            previousButton.setImageResource(ReadingDrawables.biz_reading_icon_audio_window_previous_interpret);
            nextButton.setImageResource(ReadingDrawables.biz_reading_icon_audio_window_next_interpret);
            trailView.setVisibility(trailForInterpretation ? View.GONE : View.VISIBLE );
            labelText.setText(ReadingStrings.biz_reading_read_audio_window_interpretation);
        }
    }

    public void setPlaying(boolean isPlaying) {
        playView.setPlaying(isPlaying);
    }

    public void show() {
        showPanel();
    }

    public void hide() {
        hidePanel();
    }

    @Override
    public void onClick(View v) {
        // Close works even without a listener and hides the panel.
        if (v == closeButton) {
            if (actionListener != null) {
                actionListener.onClose();
            }
            hide();
            return;
        }

        // Without a listener the other buttons do nothing, and the speed does not advance.
        if (actionListener == null) {
            return;
        }
        if (v == speedText) {
            // Example: from index 0, a tap gives index 1, label "1.3x" and speed 1.3f. Two more
            // taps bring the slot back to 0 and the speed to 1.0f.
            speedIndex += 1;
            speedText.setText(speedLabels[speedIndex % speedLabels.length] );
            actionListener.onSpeedChanged(currentSpeed());
        } else if (v == playView) {
            actionListener.onPlayToggle();
        } else if (v == previousButton) {
            actionListener.onPrevious();
        } else if (v == nextButton) {
            actionListener.onNext();
        }
    }

    /**
     * Stores the config so that applyTheme can run later, then tints whichever icons are currently
     * set. A later setMode call replaces them with untinted ones.
     */
    public void applyData(ThemeConfig c, @Nullable BubbleStyle style) {
        this.audioData = c;

        int panelColor = c.backgroundColor;
        int bodyColor = c.contentColor;
        bubbleLayout.setBackgroundColor(panelColor);
        // Border and shadow change only when a style is given, and otherwise keep their previous
        // values.
        if (style != null) {
            bubbleLayout.setBorderColor(style.borderColor);
            bubbleLayout.setShadow(0, 0, style.shadowColor);
        }
        previousButton.setImageDrawable(TintUtils.tintDrawableWithColor(previousButton.getDrawable(), bodyColor));
        nextButton.setImageDrawable(TintUtils.tintDrawableWithColor(nextButton.getDrawable(), bodyColor));
        playView.setPlayDrawable(TintUtils.tintDrawableWithColor(playView.getPlayDrawable(), bodyColor));
        playView.setReachedColor(bodyColor);
        playView.setPauseColor(bodyColor);
    }
}

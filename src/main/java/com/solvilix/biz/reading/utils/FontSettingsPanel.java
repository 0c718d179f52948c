/*
 * Builds a bottom-docked dialog in code with a justification switch, two typeface choices and a
 * five-step size bar. Each control is first set from ReaderPrefsUtil and then reports changes
 * straight to the listener. The panel stores nothing itself, so keeping the choice is left to the
 * listener.
 */
package com.solvilix.biz.reading.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

/**
 * The reading screen's text settings panel at the bottom of the screen: full-width lines, the
 * typeface (the reading font or a serif one) and the text size level, each reported as it changes.
 */
public class FontSettingsPanel {
    private static final int MAX_SIZE_LEVEL = 4;
    private static final String SERIF_TYPEFACE = "NotoSerif-Regular.ttf";

    public static void show(Activity activity, final SettingsListener listener, boolean news, boolean night) {
        // 16dp in pixels, e.g. 32 px at density 2.0.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFFFFFFFF);

        Switch lineBreak = new Switch(activity);
        lineBreak.setText("两端对齐");
        lineBreak.setChecked(ReaderPrefsUtil.isBalancedBreak(activity, news, night));
        // Attached after setChecked, so the initial value is not reported back to the listener.
        lineBreak.setOnCheckedChangeListener((button, checked) -> listener.onLineBreakChanged(checked));
        content.addView(lineBreak);

        RadioGroup typefaces = new RadioGroup(activity);
        typefaces.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton reading = new RadioButton(activity);
        reading.setText("默认字体");
        RadioButton serif = new RadioButton(activity);
        serif.setText("衬线字体");
        typefaces.addView(reading);
        typefaces.addView(serif);
        // Only the exact serif asset name selects the serif button; any other stored name, or
        // none, selects the default. The listener is set afterwards, so this check is not
        // reported.
        typefaces.check(SERIF_TYPEFACE.equals(ReaderPrefsUtil.getTypefaceName(activity, news))
                ? serif.getId() : reading.getId());
        typefaces.setOnCheckedChangeListener((group, id) ->
                listener.onTypefaceChanged(id == serif.getId() ? SERIF_TYPEFACE : ""));
        content.addView(typefaces);

        TextView sizeLabel = new TextView(activity);
        sizeLabel.setText("字号");
        content.addView(sizeLabel);
        SeekBar size = new SeekBar(activity);
        // Progress runs from 0 to MAX_SIZE_LEVEL, so five levels.
        size.setMax(MAX_SIZE_LEVEL);
        size.setProgress(ReaderPrefsUtil.getTextSizeLevel(activity, news, night));
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the reader's drags are reported; changes made in code, such as a
                // setProgress call, are not.
                if (fromUser) {
                    listener.onFontSizeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        content.addView(size);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** Told of each change the reader makes in the panel. */
    public interface SettingsListener {
        void onLineBreakChanged(boolean balanced);

        /**
         * typeface is the serif asset name, or "" for the reading font.
         */
        void onTypefaceChanged(String typeface);

        void onFontSizeChanged(int level);
    }
}

package com.solvilix.lib.texas.renderer.ui.text;

import android.graphics.Canvas;

import com.solvilix.lib.texas.config.RenderConfig;
import com.solvilix.lib.texas.renderer.ParagraphRenderer;
import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.renderer.selection.SelectionState;
import com.solvilix.lib.texas.text.Paragraph;

import texas.util.TextStyle;

/**
 * A view that shows one paragraph of a TexasView: it is bound to the paragraph and hands render
 * jobs a canvas under its lock.
 */
public interface ParagraphHost {

    void bind(Paragraph paragraph, RenderConfig renderConfig, ParagraphRenderer renderer,
              SelectionState selectionState, TexasView.ViewCallback callback, TextStyle textStyle);

    void setOnTextSelectedListener(TextSelectedListener listener);

    Paragraph getParagraph();

    boolean isSurfaceReady();

    void acquireLock();

    void releaseLock();

    /**
     * The canvas to draw the paragraph on, or null when there is none now.
     */
    Canvas lockCanvas();

    void unlockCanvasAndPost(Canvas canvas);
}

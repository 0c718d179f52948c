package app.emoticon;

import android.view.View;
import android.view.ViewGroup;

import com.solvilix.lib.texas.renderer.RenderOption;

import texas.util.OneShotTask;

/**
 * One block of a document (a paragraph, a header, an image, a footer), shown as one item of the
 * document view. Starting it releases it.
 */
public abstract class Segment extends OneShotTask {
    private final Object tag;

    protected Segment(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The view of a block that is not drawn as text; paragraphs return null and are drawn by the
     * engine.
     */
    public View createView(ViewGroup parent) {
        return null;
    }

    public void bindView(View view, RenderOption option) {
    }

    @Override
    protected void onStart() {
    }
}

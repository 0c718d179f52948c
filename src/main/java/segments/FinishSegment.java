package segments;

import android.view.View;

import app.emoticon.Segment;

/**
 * The end of an article, which shows whether the reader finished it; setFinished updates a shown
 * view at once.
 */
public abstract class FinishSegment extends Segment {
    private boolean finished;
    private View boundView;

    protected FinishSegment(Object tag, boolean finished) {
        super(tag);
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished() {
        finished = true;
        if (boundView != null) {
            onFinishedChanged(boundView);
        }
    }

    protected void attachView(View view) {
        this.boundView = view;
        onFinishedChanged(view);
    }

    protected abstract void onFinishedChanged(View view);

    @Override
    protected void onStart() {
        boundView = null;
    }
}

/*
 * List scroll listener that calls onLoadMore once the last visible item reaches the list's end,
 * then waits for reset before loading again; finish stops loads for good. Each scroll also reports
 * whether the list sits fully at the top.
 */
package app.view;

import android.widget.AbsListView;

public abstract class ScrollLoadListener implements AbsListView.OnScrollListener {
    /**
     * Starts true, so no load fires until reset is called; it is set true again just before each
     * onLoadMore.
     */
    private boolean loading = true;
    private boolean loadingFinished = false;

    private int firstVisible, visibleCount, totalCount;
    private int scrollState;
    private boolean atTop;

    protected abstract void onLoadMore();

    protected abstract void onPreLoad();

    protected abstract void onEnd();

    public void reset() {
        loading = false;
        onPreLoad();
    }

    /**
     * reset never clears loadingFinished, so after finish no onLoadMore fires for this listener.
     */
    public void finish() {
        loadingFinished = true;
        onEnd();
    }

    protected void onAtTopChanged(boolean atTop) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
        totalCount = totalItemCount;
        if (view.getChildCount() > 0) {
            int firstPos = view.getFirstVisiblePosition();
            // getChildAt is only reached when firstPos is 0, so it reads the first child and
            // checks that its top is flush with the list.
            atTop = (firstPos == 0 && view.getChildAt(firstPos).getTop() == 0);
        } else {
            atTop = true;
        }
        onAtTopChanged(atTop);

        // Example: first 15, visible 5, total 20 gives 20 >= 20, so a load starts, but only while
        // the list is not idle.
        if (!loading && !loadingFinished &&
                firstVisibleItem + visibleItemCount >= totalItemCount &&
                scrollState != SCROLL_STATE_IDLE) {
            loading = true;
            onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // A new touch scroll that starts while the end is already visible triggers a load using
        // the counts stored by the last onScroll.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL &&
                !loading && !loadingFinished &&
                firstVisible + visibleCount >= totalCount) {
            loading = true;
            onLoadMore();
        }
    }
}

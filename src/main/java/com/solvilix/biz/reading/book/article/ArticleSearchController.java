/*
 * Places a search view over the host activity's content root and passes its text changes to one
 * optional listener. The constructor attaches the view, so getSearchView, setMargins and
 * setAnchorView act on a view that is already in the layout. dismiss and isSearchShowing defer to
 * the view's own show state.
 */
package com.solvilix.biz.reading.book.article;

import android.view.View;
import android.view.ViewGroup;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.misc.cview.SolvilixSearchView;

/**
 * 文章搜索管理器
 */

public abstract class ArticleSearchController {

    private BizActivity activity;

    private SolvilixSearchView searchView;

    /**
     * Read at each text change, so a listener set or cleared later applies from the next
     * keystroke; while it is null, changes are dropped.
     */
    private SearchQueryListener listener;

    public ArticleSearchController(BizActivity activity) {
        this.activity = activity;

        ViewGroup vg = (ViewGroup) activity.findViewById(android.R.id.content);
        searchView = new SolvilixSearchView(this.activity);

        vg.addView(searchView);
        searchView.setOnQueryTextListener(new SolvilixSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and close return false, which leaves them to the view's default handling;
                // text changes report true once forwarded.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (listener != null) {
                    listener.onQueryChanged(newText);
                }
                return true;
            }

            @Override
            public boolean onClose() {
                return false;
            }
        });
    }

    public void dismiss() {
        if (searchView != null) {
            searchView.hide();
        }
    }

    public View getSearchView() {
        return searchView;
    }

    public boolean isSearchShowing() {
        if (searchView != null) {
            return searchView.isShowing();
        }
        return false;
    }

    public void setListener(SearchQueryListener listener) {
        this.listener = listener;
    }

    /**
     * 设置view偏移量
     */
    public void setMargins(int l, int t, int r, int b) {
        // The params are the ones the content root gave the view when the constructor added it, so
        // they exist whenever this runs.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchView.getLayoutParams();
        lp.setMargins(l, t, r, b);
        searchView.setLayoutParams(lp);
    }

    public void setAnchorView(View anchorView) {
        if (searchView != null) {
            searchView.setAnchorView(anchorView);
        }
    }

    public interface SearchQueryListener {

        void onQueryChanged(String newText);
    }
}

package com.solvilix.biz.misc.cview;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import res.R;

/**
 * A search bar laid over the screen's content: back, the input and a clear button. It stays
 * hidden until it is anchored under a view, and reports what is typed once typing pauses.
 */
public class SolvilixSearchView extends FrameLayout {

    private final EditText input;
    private OnQueryTextListener listener;
    /** How long typing must pause before the text is reported. */
    private static final long QUERY_DELAY_MS = 800;
    private final Runnable reportQuery = this::sendQuery;

    public SolvilixSearchView(Activity activity) {
        super(activity);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(activity).inflate(R.layout.biz_misc_layout_search_view, this, true);
        setVisibility(GONE);
        input = findViewById(R.id.search_input_text);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                removeCallbacks(reportQuery);
                if (s.length() > 0) {
                    postDelayed(reportQuery, QUERY_DELAY_MS);
                }
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                return listener != null && listener.onQueryTextSubmit(input.getText().toString());
            }
            return false;
        });
        findViewById(R.id.action_up_btn).setOnClickListener(v -> hide());
        findViewById(R.id.action_empty_btn).setOnClickListener(v -> input.setText(""));
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    /** Shows the bar right under the anchor, with the input focused. */
    public void setAnchorView(View anchorView) {
        int[] anchor = new int[2];
        int[] parent = new int[2];
        anchorView.getLocationInWindow(anchor);
        ((View) getParent()).getLocationInWindow(parent);
        setTranslationY(anchor[1] - parent[1] + anchorView.getHeight());
        setVisibility(VISIBLE);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Hides the bar and its keyboard, clears the input and tells the listener it closed. */
    private void sendQuery() {
        if (listener != null) {
            listener.onQueryTextChange(input.getText().toString());
        }
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        setVisibility(GONE);
        input.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        if (listener != null) {
            listener.onClose();
        }
    }

    /** Told of what is typed, of a search submitted from the keyboard and of the bar closing. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        boolean onClose();
    }
}

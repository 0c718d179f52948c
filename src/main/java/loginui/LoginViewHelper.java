/*
 * Sets up the login form's inputs and heading. setClearButton puts a clear icon in an input's
 * right-hand compound drawable slot, shown only while the input has focus and text: a text watcher
 * and a chained focus listener both call updateClearButton, and a touch listener empties the input
 * when a tap ends over the icon. applyTextStyle makes a TextView bold and gives it the theme
 * colour.
 */
package loginui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * View set-up of the login forms: the inputs' clear button and the heading's text style.
 */
public class LoginViewHelper {
    private static final int THEME_COLOR = 0xFF558DFF;

    /**
     * Shows the clear button at the input's end while it has focus and text; a tap on it empties
     * the input.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setClearButton(final EditText editText, final Drawable clearDrawable) {
        // Without a drawable nothing is attached, so the input keeps its own touch and focus
        // listeners.
        if (clearDrawable == null) {
            return;
        }
        // setCompoundDrawables draws a drawable within its existing bounds; without this line the
        // icon would have empty bounds and would not appear.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton(editText, clearDrawable);
            }
        });
        // Any focus listener already on the input is wrapped rather than replaced, so it still
        // runs after the icon is updated.
        editText.setOnFocusChangeListener(chainFocus(editText.getOnFocusChangeListener(), clearDrawable));
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, which
                // updateClearButton sets to the icon or to null.
                Drawable end = editText.getCompoundDrawables()[2];
                // The hit zone is the icon's column at the right edge. For example, width 600,
                // right padding 20 and an icon 48 wide accept an ACTION_UP at x 532 or more; other
                // touches return false and go on to normal handling.
                if (end != null && event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() >= editText.getWidth() - editText.getPaddingRight() - end.getBounds().width()) {
                    editText.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    private static View.OnFocusChangeListener chainFocus(final View.OnFocusChangeListener previous,
                                                         final Drawable clearDrawable) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton((EditText) v, clearDrawable);
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
            }
        };
    }

    private static void updateClearButton(EditText editText, Drawable clearDrawable) {
        // The left, top and bottom drawables are kept; only the right-hand slot changes.
        boolean show = editText.hasFocus() && editText.length() > 0;
        Drawable[] drawables = editText.getCompoundDrawables();
        editText.setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    /** The login screen's heading style: bold, in the theme colour. */
    public static void applyTextStyle(Activity activity, TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(THEME_COLOR);
    }
}

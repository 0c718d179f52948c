/*
 * Styles the search bar views taken from the parent controller's search view. The constructor
 * applies fixed default colors and icons, applyTheme recolors them from a ThemeConfig and
 * remembers it, and resetTheme puts the defaults back.
 */
package com.solvilix.biz.reading.book.article;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.solvilix.biz.common.BizActivity;

import app.storage.TintUtils;
import res.R;
import theme.ThemeConfig;

public class SearchBarHolder extends ArticleSearchController {

    private View searchBar;
    private ImageView upButton;
    private ImageView emptyButton;
    private EditText inputText;

    private BizActivity bizActivity;

    /**
     * Set by applyTheme and never cleared, so resetTheme does nothing until a theme has been
     * applied and then works on every call.
     */
    private ThemeConfig config;

    public SearchBarHolder(BizActivity activity) {
        super(activity);
        this.bizActivity = activity;
        searchBar = getSearchView().findViewById(R.id.search_top_bar);
        upButton = getSearchView().findViewById(R.id.action_up_btn);
        emptyButton = getSearchView().findViewById(R.id.action_empty_btn);
        inputText = getSearchView().findViewById(R.id.search_input_text);
        searchBar.setBackgroundResource(R.color.biz_reading_color_ffffff_1f1f1f);

        upButton.setImageResource(R.drawable.base_icon_back_dark);
        emptyButton.setImageResource(R.drawable.biz_icon_close);
        // The close icon gets a tint list, while the back icon keeps its drawable's own color.
        emptyButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_666666_gray_5e5e5e_gray)));

        inputText.setTextColor(ContextCompat.getColor(this.bizActivity, R.color.color_666666_gray_5e5e5e_gray));
        inputText.setHintTextColor(ContextCompat.getColor(this.bizActivity, R.color.color_base_text3));
    }

    /**
     * Restores the same resources and colors as the constructor; the new drawables also replace
     * any tinted ones that applyTheme installed.
     */
    public void resetTheme() {
        if (config == null) {
            return;
        }
        searchBar.setBackgroundResource(R.color.biz_reading_color_ffffff_1f1f1f);

        upButton.setImageResource(R.drawable.base_icon_back_dark);
        emptyButton.setImageResource(R.drawable.biz_icon_close);
        emptyButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.bizActivity, R.color.color_666666_gray_5e5e5e_gray)));

        inputText.setTextColor(ContextCompat.getColor(this.bizActivity, R.color.color_666666_gray_5e5e5e_gray));
        inputText.setHintTextColor(ContextCompat.getColor(this.bizActivity, R.color.color_base_text3));
    }

    public void applyTheme(ThemeConfig config) {
        this.config = config;
        searchBar.setBackgroundColor(config.backgroundColor);

        // Tints whatever drawable the button shows now, so after resetTheme it is the fresh
        // resource drawable that gets tinted.
        upButton.setImageDrawable(TintUtils.tintDrawableWithColor(
                upButton.getDrawable(), config.iconColor));
        emptyButton.setImageDrawable(TintUtils.tintDrawableWithColor(
                emptyButton.getDrawable(), config.iconColor));

        inputText.setTextColor(config.textColor);
        inputText.setHintTextColor(config.hintColor);
    }
}

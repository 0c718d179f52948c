/*
 * Drives the article reader's menu chrome. It looks up the toolbar, the bottom bar and the
 * bilingual switch from the activity, wires their clicks, and keeps their colors in step with a
 * reading theme. Catalog and font-size taps go straight to the DictArticleViewImpl, while the
 * other icon taps are forwarded to a MenuListener set through setMenuListener. Each tap handled by
 * the two icon click listeners is then reported to the SensorsData auto-track helper. The listen
 * and interpretation icons' tints are captured at startup and after each theme change, so a
 * highlight set by setIconColor can later be undone by restoreIconTint. Showing, hiding, expanding
 * and collapsing the menu is delegated to the BookMenuLayout.
 */
package com.solvilix.biz.reading.book.article.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.storage.TintUtils;
import app.widget.FloatingButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.BaseActivity;
import com.solvilix.biz.reading.book.article.ArticleConfig;
import com.solvilix.biz.reading.book.cview.BookMenuLayout;
import com.solvilix.biz.reading.utils.ReadingGuideHelper;
import com.solvilix.biz.reading.utils.WordsFilterUtils;

import java.lang.reflect.Method;

import res.Colors;
import res.Drawables;
import res.Ids;

import log.Logger;

import theme.ThemeConfig;

public class ArticleMenuController implements View.OnClickListener {

    /**
     * Callbacks for menu items handled outside this controller; methods taking a View receive the
     * tapped icon itself. onWordsFilterClick and onNightModeClick come from the bottom-bar
     * listener, onBilingualChanged from the bilingual switch, and the rest from this controller's
     * own onClick.
     */
    interface MenuListener {
        void onNotebookClick();

        void onListenClick(View menuView);

        void onNightModeClick();

        void onBilingualChanged();

        void onHandBookClick(View menuView);

        void onInterpretationClick(View menuView);

        void onShareClick(View menuView);

        void onWordsFilterClick();

        void onSearchClick(View menuView);
    }

    private final DictArticleViewImpl articleView;
    private final BookMenuLayout menuLayout;
    private final LinearLayout bottomContainer;
    private final Toolbar toolbar;
    private final ImageView catalogIcon;
    private final TextView wordsFilterText;
    private final ImageView nightModeIcon;
    private final ImageView fontSizeIcon;
    private final View wordsFilterLayout;
    private final View toolbarLayout;
    private final View noShareLayout;
    private final ImageView shareIcon;
    private final TextView notebookNumText;
    private final ImageView notebookIcon;
    private final ImageView listenIcon;
    private final ImageView searchIcon;
    private final ImageView handBookIcon;
    private final ImageView interpretationIcon;
    private final View notebookLayout;
    private final BaseActivity activity;

    /**
     * Highlight color used by setIconColor, read once from a resource in the constructor;
     * applyTheme paints with the theme's own icon color instead.
     */
    private final int iconColor;

    /**
     * Tints captured from the listen and interpretation icons by loadIconTints and applyTheme, and
     * reapplied by restoreIconTint and applyIconTints. Both stay null until a capture succeeds.
     */
    private ColorStateList listenTint;
    private ColorStateList interpretationTint;
    /**
     * Last theme passed to applyTheme; resetTheme does nothing while this is null.
     */
    private ThemeConfig themeConfig;
    private final FloatingButton bilingualSwitch;
    private final View bilingualLabel;
    /**
     * Receiver for forwarded clicks; while it is null those clicks are only tracked, and a tap on
     * the bilingual switch changes nothing.
     */
    private MenuListener menuListener;

    /**
     * All views are looked up by id here, so the activity's layout must already be inflated and
     * contain them. The activity must also be a BaseActivity, since applyTheme and resetTheme call
     * getSoftBar on it.
     */
    ArticleMenuController(AppCompatActivity activity, final DictArticleViewImpl articleView) {
        this.articleView = articleView;
        this.activity = (BaseActivity) activity;
        this.menuLayout = activity.findViewById(Ids.dict_article_menu_layout);
        this.bottomContainer = activity.findViewById(Ids.dict_article_bottom_container);
        this.toolbar = activity.findViewById(Ids.toolbar_shadow);

        this.catalogIcon = activity.findViewById(Ids.dict_bottom_book_catalog);
        this.wordsFilterText = activity.findViewById(Ids.dict_bottom_words_filter);
        this.nightModeIcon = activity.findViewById(Ids.dict_bottom_night_mode);
        this.fontSizeIcon = activity.findViewById(Ids.dict_bottom_font_size);
        this.wordsFilterLayout = activity.findViewById(Ids.ll_dict_bottom_words_filter);
        this.toolbarLayout = activity.findViewById(Ids.biz_reading_layout_toolbar);
        this.noShareLayout = activity.findViewById(Ids.ll_no_share);
        this.shareIcon = activity.findViewById(Ids.menu_share);
        // Bottom-bar listener: catalog and font size act on the article view and need no
        // MenuListener, while words-filter and night-mode taps are dropped when no listener is
        // set.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v == catalogIcon) {
                    articleView.openCatalog();
                } else if (v == wordsFilterLayout) {
                    if (menuListener != null) menuListener.onWordsFilterClick();
                } else if (v == fontSizeIcon) {
                    articleView.showFontSizePanel();
                } else if (v == nightModeIcon) {
                    if (menuListener != null) menuListener.onNightModeClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        catalogIcon.setOnClickListener(onClickListener);
        wordsFilterLayout.setOnClickListener(onClickListener);
        fontSizeIcon.setOnClickListener(onClickListener);
        nightModeIcon.setOnClickListener(onClickListener);
        // Runs only after the toolbar has been found, copying its margins into the annotation
        // helper.
        syncToolbarPadding();

        this.notebookNumText = activity.findViewById(Ids.menu_notebook_num);
        this.notebookIcon = activity.findViewById(Ids.menu_notebook_icon);
        this.listenIcon = activity.findViewById(Ids.menu_listen);
        this.searchIcon = activity.findViewById(Ids.menu_search);
        this.handBookIcon = activity.findViewById(Ids.menu_hand_book);
        this.interpretationIcon = activity.findViewById(Ids.menu_book_interpretation);
        this.notebookLayout = activity.findViewById(Ids.menu_notebook);

        interpretationIcon.setOnClickListener(this);
        notebookLayout.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        handBookIcon.setOnClickListener(this);
        listenIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        iconColor = ContextCompat.getColor(this.activity, Colors.biz_reading_color_7bbc33_83af54);
        // Captures the startup tints so restoreIconTint has something to return to before any
        // theme is applied.
        loadIconTints();

        bilingualSwitch = new FloatingButton(activity.findViewById(Ids.layout_bilingual),
                new int[]{Drawables.biz_reading_icon_bilingual_en_book, Drawables.biz_reading_icon_bilingual_all_book});
        bilingualLabel = activity.findViewById(Ids.tv_bilingual_label);
        // The label starts hidden; setBilingualState shows it only when translation is not
        // enabled.
        bilingualLabel.setVisibility(View.GONE);

        this.bilingualSwitch.setClickListener(new FloatingButton.ClickListener() {

            @Override
            public void onClick() {
                // Without a listener neither the image nor any state changes, so the picture and
                // the listener's state cannot drift apart.
                if (menuListener != null) {
                    bilingualSwitch.toggleImage();
                    menuListener.onBilingualChanged();
                }
            }
        });

        menuLayout.setNestedScrollListener(new BookMenuLayout.NestedScrollListener() {
            @Override
            public void onNestedScroll(int yOffset) {
                // Only a positive offset restarts the switch's hide timer; zero and negative
                // offsets are ignored.
                if (yOffset > 0) {
                    bilingualSwitch.restartHideTimer();
                }
            }
        });
    }

    /**
     * Reads each icon drawable's tint through BitmapDrawable's non-public getTint, looked up by
     * reflection. Any failure, such as a drawable that is not a BitmapDrawable, is logged and
     * leaves the earlier tint values in place.
     */
    private void loadIconTints() {
        // 获取已有的图标颜色
        try {
            Method mTintAccessor = BitmapDrawable.class.getDeclaredMethod("getTint");
            mTintAccessor.setAccessible(true);
            listenTint = (ColorStateList) mTintAccessor.invoke((BitmapDrawable) listenIcon.getDrawable());
            interpretationTint = (ColorStateList) mTintAccessor.invoke((BitmapDrawable) interpretationIcon.getDrawable());
        } catch (Exception e) {
            Logger.error("getIconTintColor", "get icon tint color failed:" + e.getMessage());
        }
    }

    /**
     * Copies the toolbar's four margins to the article view's annotation helper in left, top,
     * right, bottom order. The toolbar's layout params must be MarginLayoutParams for the cast to
     * hold.
     */
    private void syncToolbarPadding() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        this.articleView.getAnnotationHelper().setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
    }

    private void setNotebookNum(int num) {
        notebookNumText.setText(String.valueOf(num));
    }

    /**
     * The layout may be absent from the activity, in which case this is a no-op.
     */
    public void setNoShareVisible(boolean visible) {
        if (noShareLayout != null) noShareLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the items registered with this. Without a listener the click is only tracked.
     * Otherwise the matching callback gets the tapped view, except onNotebookClick, which takes
     * none. Tracking runs last on both paths.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (menuListener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v == notebookLayout) {
            menuListener.onNotebookClick();
        } else if (v == listenIcon) {
            menuListener.onListenClick(v);
        } else if (v == searchIcon) {
            menuListener.onSearchClick(v);
        } else if (v == handBookIcon) {
            menuListener.onHandBookClick(v);
        } else if (v == interpretationIcon) {
            menuListener.onInterpretationClick(v);
        } else if (v == shareIcon) {
            menuListener.onShareClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void hideMenu() {
        menuLayout.hide();
    }

    /**
     * The guide is deferred to the words-filter view's message queue, and the sticker guide is
     * shown only when showReadingGuide returns false. The label refresh below runs at once, before
     * the posted guide.
     */
    public void showPermissionTip(final boolean newLabel, final View anchor) {
        wordsFilterText.post(new Runnable() {
            @Override
            public void run() {
                if (!ReadingGuideHelper.INSTANCE.showReadingGuide(activity, newLabel, anchor, true)) {
                    ReadingGuideHelper.INSTANCE.showStickerGuide(activity, null, true);
                }
            }
        });
        setWordsFilterText(WordsFilterUtils.INSTANCE.getLabel(activity, false));
    }

    boolean isMenuExpanded() {
        return menuLayout.isExpanded();
    }

    /**
     * True in either layout state, whereas isMenuExpanded checks only the expanded one.
     */
    boolean isMenuShowing() {
        return menuLayout.isExpanded() || menuLayout.isShowing();
    }

    /**
     * Posts to the view so the text is set on the UI thread; a missing count view makes the call a
     * no-op. For example, postNotebookNum(3) shows the text 3.
     */
    void postNotebookNum(final int num) {
        if (notebookNumText != null) notebookNumText.post(() -> setNotebookNum(num));
    }

    public void hideBilingualPanel() {
        if (bilingualSwitch != null) bilingualSwitch.cancelPending();
    }

    /**
     * Paints the listen icon when true and the interpretation icon when false with the fixed
     * highlight color; restoreIconTint with the same flag reverts it.
     */
    public void setIconColor(boolean isListenIcon) {
        if (isListenIcon) { // 听力图标状态
            Drawable drawable = listenIcon.getDrawable();
            listenIcon.setImageDrawable(TintUtils.tintDrawableWithColor(drawable, iconColor));
        } else {
            Drawable drawable = interpretationIcon.getDrawable();
            interpretationIcon.setImageDrawable(TintUtils.tintDrawableWithColor(drawable, iconColor));
        }
    }

    public void restoreIconTint(boolean isListenIcon) {
        if (isListenIcon) {
            Drawable drawable = listenIcon.getDrawable();
            listenIcon.setImageDrawable(TintUtils.tintDrawable(drawable, listenTint));
        } else {
            Drawable drawable = interpretationIcon.getDrawable();
            interpretationIcon.setImageDrawable(TintUtils.tintDrawable(drawable, interpretationTint));
        }
    }

    /**
     * When expanded the menu is hidden rather than collapsed, so repeated toggles go between
     * expanded and hidden.
     */
    public void toggleMenu() {
        if (!isMenuExpanded()) {
            expandMenu();
        } else {
            hideMenu();
        }
    }

    /**
     * The theme's icon color, held in a local, tints every toolbar and bottom-bar icon and the
     * notebook badge, whose text is forced to opaque white. The two tints are then recaptured, so
     * later restores return to the themed color rather than the startup one. A failed capture
     * prints the stack trace and keeps the earlier tints.
     */
    public void applyTheme(ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
        activity.getSoftBar().setColor(themeConfig.statusBarColor);

        int bgColor = themeConfig.backgroundColor;
        int iconColor = themeConfig.iconColor;
        int titleColor = themeConfig.titleColor;
        toolbar.setNavigationIcon(TintUtils.tintDrawableWithColor(toolbar.getNavigationIcon(), iconColor));
        toolbar.setTitleTextColor(titleColor);
        toolbarLayout.setBackgroundColor(bgColor);
        bottomContainer.setBackgroundColor(bgColor);
        catalogIcon.setImageDrawable(TintUtils.tintDrawableWithColor(catalogIcon.getDrawable(), iconColor));
        fontSizeIcon.setImageDrawable(TintUtils.tintDrawableWithColor(fontSizeIcon.getDrawable(), iconColor));
        nightModeIcon.setImageDrawable(TintUtils.tintDrawableWithColor(nightModeIcon.getDrawable(), iconColor));
        listenIcon.setImageDrawable(TintUtils.tintDrawableWithColor(listenIcon.getDrawable(), iconColor));
        interpretationIcon.setImageDrawable(TintUtils.tintDrawableWithColor(interpretationIcon.getDrawable(), iconColor));
        notebookIcon.setImageDrawable(TintUtils.tintDrawableWithColor(notebookIcon.getDrawable(), iconColor));
        searchIcon.setImageDrawable(TintUtils.tintDrawableWithColor(searchIcon.getDrawable(), iconColor));
        handBookIcon.setImageDrawable(TintUtils.tintDrawableWithColor(handBookIcon.getDrawable(), iconColor));
        notebookNumText.setBackground(TintUtils.tintDrawableWithColor(notebookNumText.getBackground(), iconColor));
        notebookNumText.setTextColor(0xFFFFFFFF);

        // 获取已有的图标颜色
        try {
            Method mTintAccessor = BitmapDrawable.class.getDeclaredMethod("getTint");
            mTintAccessor.setAccessible(true);
            listenTint = (ColorStateList) mTintAccessor.invoke((BitmapDrawable) listenIcon.getDrawable());
            interpretationTint = (ColorStateList) mTintAccessor.invoke((BitmapDrawable) interpretationIcon.getDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshWordsFilterText() {
        setWordsFilterText(WordsFilterUtils.INSTANCE.getLabel(activity, false));
    }

    /**
     * locked hides the switch, translationEnabled hides the label, and toggled sets the switch
     * state; for example, (false, false, true) shows both the switch and the label, with the
     * switch toggled.
     */
    public void setBilingualState(boolean locked, boolean translationEnabled, boolean toggled) {
        bilingualSwitch.setVisible(!locked);
        bilingualLabel.setVisibility(translationEnabled ? View.GONE : View.VISIBLE);
        bilingualSwitch.setToggled(toggled);
    }

    /**
     * Restores the default toolbar color, back icon, icon images and badge styling, then
     * recaptures tints from the fresh images. themeConfig is not cleared, so a later call repeats
     * the reset.
     */
    public void resetTheme() {
        if (themeConfig == null) return;

        int color = ContextCompat.getColor(activity, Colors.color_base_toolbar_bg);
        activity.getSoftBar().setColor(color);
        toolbar.setBackgroundColor(color);
        toolbar.setNavigationIcon(Drawables.base_icon_back_dark);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, Colors.color_333333));
        bottomContainer.setBackgroundColor(color);
        catalogIcon.setImageResource(Drawables.biz_reading_icon_article_catelog);
        fontSizeIcon.setImageResource(Drawables.biz_reading_icon_article_textsize);
        nightModeIcon.setImageResource(Drawables.biz_reading_icon_article_night_mode);
        listenIcon.setImageResource(Drawables.biz_reading_icon_article_listening_unchecked);
        interpretationIcon.setImageResource(Drawables.biz_reading_icon_article_book_interpretation);
        notebookIcon.setImageResource(Drawables.biz_reading_icon_article_notebook);
        searchIcon.setImageResource(Drawables.biz_reading_icon_article_search);
        handBookIcon.setImageResource(Drawables.biz_reading_icon_article_hand_book);
        notebookNumText.setBackgroundResource(Drawables.biz_reading_bg_shape_menu_notebook_num);
        notebookNumText.setTextColor(ContextCompat.getColor(activity, Colors.color_fff_white_222222_white));

        loadIconTints();
    }

    /**
     * Reapplies both captured tints at once, the two-icon form of restoreIconTint.
     */
    public void applyIconTints() {
        Drawable drawable = listenIcon.getDrawable();
        listenIcon.setImageDrawable(TintUtils.tintDrawable(drawable, listenTint));
        drawable = interpretationIcon.getDrawable();
        interpretationIcon.setImageDrawable(TintUtils.tintDrawable(drawable, interpretationTint));
    }

    public void expandMenu() {
        menuLayout.expand();
    }

    public void collapseMenu() {
        menuLayout.collapse();
    }

    /**
     * Shows or hides each listed item from its config flag, with a null guard before each call.
     */
    public void setMenuItemsVisibility(ArticleConfig config) {
        if (listenIcon != null)
            listenIcon.setVisibility(config.showListen ? View.VISIBLE : View.GONE);
        if (interpretationIcon != null)
            interpretationIcon.setVisibility(config.showInterpretation ? View.VISIBLE : View.GONE);
        if (wordsFilterText != null)
            wordsFilterLayout.setVisibility(config.showWordsFilter ? View.VISIBLE : View.GONE);
        if (notebookLayout != null)
            notebookLayout.setVisibility(config.showNotebook ? View.VISIBLE : View.GONE);
        if (searchIcon != null)
            searchIcon.setVisibility(config.showSearch ? View.VISIBLE : View.GONE);
        if (handBookIcon != null)
            handBookIcon.setVisibility(config.showHandBook ? View.VISIBLE : View.GONE);
        if (nightModeIcon != null)
            nightModeIcon.setVisibility(config.showNightMode ? View.VISIBLE : View.GONE);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Changes only the switch's visibility; unlike setBilingualState, it leaves the label and the
     * toggle state alone.
     */
    public void setBilingualEnabled(boolean enabled) {
        bilingualSwitch.setVisible(enabled);
    }

    /**
     * Null, empty, or the one label string checked here all fall back to the default label, so the
     * bottom bar never shows an empty text.
     */
    public void setWordsFilterText(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.equals("不标注", text))
            text = "词汇";
        wordsFilterText.setText(text);
    }

    /**
     * No-op when the share icon is absent.
     */
    public void setShareVisible(boolean visible) {
        if (shareIcon != null) shareIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

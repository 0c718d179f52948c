/*
 * Manages the article screen's slide-in catalog drawer. The constructor binds its views, sets up
 * the RecyclerView and CatalogAdapter, and wires the mask and adapter callbacks. bindBook fills
 * the header and list from a CatalogViewModel, and toggle slides the drawer in or out together
 * with the dim mask. Group rows expand or collapse by inserting or removing their children
 * directly after them in the adapter's list. Article row taps go to one CatalogItemListener, and
 * highlightItem marks a row by catalog id, while applyStyle sets colors that applyTheme, once a
 * style exists, resets to resource colors.
 */
package com.solvilix.biz.reading.book.article.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solvilix.base.android.BaseActivity;
import com.solvilix.biz.reading.book.CatalogViewModel;
import com.solvilix.biz.reading.image.ImageLoader;
import com.solvilix.biz.reading.model.biz.Author;
import com.solvilix.biz.reading.model.biz.Book;

import adapter.ListItem;

import catalog.CatalogAdapter;
import catalog.CatalogItem;

import java.util.List;

import app.navigation.ActivityLauncher;

import locator.ServiceLocator;

import res.ReadingAnims;
import res.ReadingColors;
import res.ReadingDrawables;
import res.ReadingIds;
import res.ReadingStrings;

import theme.PanelStyle;

public class CatalogPanelView {

    private final BaseActivity baseActivity;
    /**
     * Set by applyStyle, and while it is null applyTheme returns at once.
     */
    private PanelStyle style;

    private final ImageLoader imageLoader;
    private final ActivityLauncher activityLauncher;
    private final TextView authorText;
    private final TextView amountText;
    private final TextView nameEnText;
    private final TextView nameCnText;
    private final TextView titleLabel;
    private final ImageView coverView;
    private final CatalogAdapter catalogAdapter;
    private final View headerView;
    private final View maskView;
    private final RecyclerView catalogList;
    private final ViewGroup container;
    private final Animation slideInAnimation;
    private final Animation slideOutAnimation;

    /**
     * Receives article row taps with the catalog id and the language flag.
     */
    private CatalogItemListener itemListener;

    CatalogPanelView(Activity activity) {
        // The activity must be a BaseActivity, because any other type throws ClassCastException
        // here.
        this.baseActivity = (BaseActivity) activity;
        this.imageLoader = new ImageLoader(activity);
        // The locator may return null, and the header click checks for that.
        this.activityLauncher = ServiceLocator.getInstance().getService(ActivityLauncher.class);
        this.container = activity.findViewById(ReadingIds.dict_article_dict_catalog);

        catalogList = activity.findViewById(ReadingIds.rv_article_catalog_catalog);
        catalogList.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ItemAnimator animator = catalogList.getItemAnimator();
        // Turning off change animations stops notifyItemChanged on a folded or unfolded group from
        // cross-fading the row.
        if ( animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
        }

        maskView = activity.findViewById(ReadingIds.dict_article_mask_view);
        // Tapping the dim mask outside the drawer closes it.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCatalog();
            }
        });

        headerView = activity.findViewById(ReadingIds.bg_article_catalog_header);
        titleLabel = activity.findViewById(ReadingIds.tv_article_catalog_label);
        coverView = activity.findViewById(ReadingIds.iv_article_catalog_book_cover);
        nameEnText = activity.findViewById(ReadingIds.tv_article_catalog_book_name_en);
        nameCnText = activity.findViewById(ReadingIds.tv_article_catalog_book_name_cn);
        amountText = activity.findViewById(ReadingIds.tv_article_catalog_amount);
        authorText = activity.findViewById(ReadingIds.tv_article_catalog_author);

        catalogAdapter = new CatalogAdapter(activity);
        catalogList.setAdapter(catalogAdapter);
        catalogAdapter.setListener(new CatalogAdapter.Listener() {
            @Override
            public void onFoldClick(@NonNull CatalogItem group, int index) {
                toggleChildren(group, index);
            }

            @Override
            public void onItemClick(int index) {
                return;
            }


            @Override
            public void onItemClick(@NonNull String catalogId, @NonNull String bookId, boolean isEnglish) {
                if (itemListener != null) {
                    itemListener.onItemClick(catalogId, isEnglish);
                }
            }
        });

        slideInAnimation = AnimationUtils.loadAnimation(activity, ReadingAnims.biz_reading_translate_from_left_to_right);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, ReadingAnims.biz_reading_translate_from_right_to_left);
    }

    /**
     * Children sit directly after their group in the adapter's list, so both the insert range and
     * the remove range start at position + 1.
     */
    private void toggleChildren(CatalogItem item, int position) {

        // While the list is still animating a previous fold, the tap is ignored so that range
        // notifications don't overlap.
        if (catalogList.isAnimating()) {
            return;
        }

        if (item.expanded) {
            List<CatalogItem> children = item.children;
            int count = children != null ? children.size() : 0;
            // An expanded group with no children stays expanded and unchanged.
            if ( count <= 0) {
                return;
            }

            // Removes by element equality rather than by an index range.
            catalogAdapter.getItems().removeAll(children);

            item.expanded = false;
            catalogAdapter.notifyItemChanged(position);
            // Example: for a group at position 3 with 4 children, rows 4 to 7 are reported
            // removed.
            catalogAdapter.notifyItemRangeRemoved(position + 1, count);
        } else {
            List<CatalogItem> children = item.children;
            int count = children != null ? children.size() : 0;

            List<ListItem> items = catalogAdapter.getItems();
            // With no children nothing is inserted, and the group stays collapsed.
            if (count > 0) {
                items.addAll(position + 1, children);

                item.expanded = true;
                catalogAdapter.notifyItemChanged(position);
                // Example: for a group at 3 with 4 children, the children are inserted as rows 4
                // to 7 and every later row moves down by 4.
                catalogAdapter.notifyItemRangeInserted(position + 1, count);
            }
        }
    }

    private void showCatalog() {
        // The mask is shown before the slide starts, so it covers the content during the
        // animation.
        maskView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        container.startAnimation(slideInAnimation);

    }

    private void hideCatalog() {

        // A new listener is attached on every hide, replacing the previous one on the shared
        // slide-out animation.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the finished animation, then hides the drawer and the mask together.
                container.clearAnimation();
                container.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(slideOutAnimation);
        // The container stays VISIBLE while sliding out, so isShowing returns true until the
        // animation ends.
        container.setVisibility(View.VISIBLE);

    }

    public void applyTheme() {
        // Does nothing until applyStyle has stored a style.
        if ( style == null ) {
            return;
        }

        // Replaces any background drawable set by applyStyle with a resource color.
        container.setBackgroundResource(ReadingColors.biz_reading_color_ffffff_1f1f1f);

        int authorColor = ContextCompat.getColor(baseActivity, ReadingColors.biz_reading_color_222222_40p);
        authorText.setTextColor(authorColor);
        amountText.setTextColor(authorColor);

        int titleColor = ContextCompat.getColor(baseActivity, ReadingColors.biz_reading_color_article_title);
        nameEnText.setTextColor(titleColor);
        nameCnText.setTextColor(titleColor);

        // The title label uses the same color as the book names.
        titleLabel.setTextColor(titleColor);

        catalogAdapter.refreshTheme();
    }

    boolean isShowing() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * catalog.bookRecord.book must be non-null, and its fields fill the header views.
     */
    public void bindBook(CatalogViewModel catalog) {
        final Book book = catalog.bookRecord.book;
        //书封
        this.imageLoader.load(book.coverUrls)
                .placeholder(ReadingDrawables.biz_reading_bg_shape_placeholder)
                .into(coverView);

        nameEnText.setText(book.nameEn);
        // The English name is shown only for English catalogs, while the Chinese name is always
        // set.
        nameEnText.setVisibility(catalog.isEnLanguage ? View.VISIBLE : View.GONE);
        nameCnText.setText(book.nameCn);
        // catalog.total fills both placeholders of the format string.
        amountText.setText(baseActivity.getString(ReadingStrings.biz_reading_book_catalog_amount, catalog.total, catalog.total));

        StringBuilder sb = new StringBuilder();
        // Authors' Chinese names are joined with commas. For "A" and "B" the builder holds "A,B,"
        // and the last comma is cut below.
        if (book.authors != null && !book.authors.isEmpty()) {
            for (Author a : book.authors) {
                sb.append(a.nameCn).append(",");
            }

        }
        // With no authors, the author text keeps whatever it showed before.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            authorText.setText(sb.toString());
        }

        this.catalogAdapter.setItems(catalog.catalogDataList);
        // A negative position means there is no current row, so the list keeps its scroll.
        if (catalog.currentPos >= 0) {
            this.catalogList.scrollToPosition(catalog.currentPos);
        }
        this.headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the book by its id, and nothing happens if no launcher was found.
                if (activityLauncher != null) {
                    activityLauncher.openWithFlags(baseActivity, book.bookId, false, -1);
                }
            }
        });

    }

    public void setItemListener(CatalogItemListener listener) {
        this.itemListener = listener;
    }

    void toggle() {
        // Visibility decides the direction. INVISIBLE matches neither branch, so the call does
        // nothing then.
        if (container.getVisibility() == View.GONE) {
            showCatalog();
        } else if (container.getVisibility() == View.VISIBLE) {
            hideCatalog();
        }
    }

    /**
     * catalogId must be non-null. Only the first matching CatalogItem is marked and refreshed, and
     * selection flags on other rows are not touched here.
     */
    public void highlightItem(final String catalogId) {
        List<ListItem> list = catalogAdapter.getItems();
        for ( int i = 0; i < list.size(); i ++) {
            ListItem item = list.get(i);
            if (item instanceof CatalogItem) {
                CatalogItem entity = (CatalogItem)item;
                if ( catalogId.equals(entity.catalogId) ) {
                    entity.selected = true;
                    catalogAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * A null background keeps the current one. The secondary color goes to the count and author,
     * the primary color to the names and title, and the style is then passed on to the adapter.
     */
    void applyStyle(PanelStyle style) {
        this.style = style;
        Drawable background = style.background;
        if ( background != null) {
            container.setBackground(background);
        }

        amountText.setTextColor(style.secondaryTextColor);
        authorText.setTextColor(style.secondaryTextColor);

        nameEnText.setTextColor(style.primaryTextColor);
        nameCnText.setTextColor(style.primaryTextColor);
        titleLabel.setTextColor(style.primaryTextColor);

        catalogAdapter.applyStyle(style);
    }

    /**
     * Receives the catalog id and the language flag of a tapped article row.
     */
    public interface CatalogItemListener {
        void onItemClick(String catalogId, boolean isEnglish);
    }
}

/*
 * Binds a tab model onto its item layout: the text, a start-side drawable taken from iconRes, and
 * the selected flag that sets the text view's selected state.
 */
package com.solvilix.biz.reading.book.article.dialog;

import androidx.annotation.NonNull;

import renderer.BindingRenderer;
import renderer.RenderModel;

import com.solvilix.biz.reading.databinding.BizReadingItemNewsPeruseTabBinding;
import com.solvilix.ui.cview.rv.ext.BindRenderer;

public class TabRenderer extends BindingRenderer<BizReadingItemNewsPeruseTabBinding, TabRenderer.TabModel<?>> {


    public TabRenderer(@NonNull BizReadingItemNewsPeruseTabBinding vb) {
        super(vb);
    }

    @Override
    protected void onBind(@NonNull TabModel<?> model) {
        binding.text.setText(model.text);
        binding.text.setCompoundDrawablesWithIntrinsicBounds(model.iconRes, 0, 0, 0);
        binding.text.setSelected(model.selected);
    }

    @BindRenderer
    public static class TabModel<T> extends RenderModel {

        public CharSequence text;

        /**
         * Drawable resource shown to the left of the text; 0 shows no drawable.
         */
        public int iconRes;

        public boolean selected;

    }
}

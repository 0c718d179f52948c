/*
 * Builds and shows three centred, cancelable purchase dialogs through the EasyDialog builder: two
 * membership dialogs that list the same grid of rights, and a plain book purchase confirmation.
 * Each function creates the dialog, looks up views in its layout, wires click listeners and calls
 * show last. The membership dialogs fill a two-column RecyclerView from membershipRights and flag
 * one entry by its list position, so the order of that list is part of their contract. Every
 * purchase listener runs the caller's callback first and then dismisses the dialog.
 */
@file:JvmName("PurchaseDialogs")

package com.solvilix.biz.reading.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.biz.reading.R
import com.solvilix.biz.reading.cview.EasyDialog
import com.solvilix.biz.reading.cview.ItemSpacingDecoration
import uk.ClickCallback

/**
 * Returns a fresh eight-entry list on each call, so flagging an entry for one dialog leaves later
 * calls unmarked. Callers pick entries by index: 2 is the books entry and 4 the audio entry, so
 * inserting or reordering the adds here shifts which right they highlight.
 */
private fun membershipRights(): List<UserRightsData> {
    return mutableListOf<UserRightsData>().apply {
        add(
            UserRightsData(
                icon = R.drawable.biz_reading_icon_membership_right_perusal,
                title = R.string.biz_reading_membership_right_perusal,
            )
        )
        add(
            UserRightsData(
                icon = R.drawable.biz_reading_icon_membership_right_expression,
                title = R.string.biz_reading_membership_right_expression,
            )
        )
        add(
            UserRightsData(
                icon = R.drawable.biz_reading_icon_membership_right_books,
                title = R.string.biz_reading_membership_right_books,
            )
        )
        add(
            UserRightsData(
                icon = R.drawable.biz_reading_icon_membership_right_bilingual,
                title = R.string.biz_reading_membership_right_news_bilingual,
            )
        )
        add(
            UserRightsData(
                icon = R.drawable.biz_reading_icon_membership_right_audio,
                title = R.string.biz_reading_membership_right_audio,
            )
        )
        add(
            UserRightsData(
                icon = R.drawable.biz_reading_icon_membership_right_dict,
                title = R.string.biz_reading_membership_right_dict,
            )
        )
        add(
            UserRightsData(
                icon = R.drawable.biz_reading_icon_membership_right_collins,
                title = R.string.biz_reading_membership_right_collins,
            )
        )
        add(
            UserRightsData(
                icon = R.drawable.biz_reading_icon_membership_right_root,
                title = R.string.biz_reading_membership_right_root,
            )
        )
    }
}

/**
 * Shows the membership dialog built from the for-free layout, with the books right flagged; both
 * purchase choices are always visible.
 */
fun showMembershipDialog(
    context: Context,
    clickPurchaseMembership: ClickCallback<Unit>,
    clickPurchaseSingle: ClickCallback<Unit>
) {
    val dialog = EasyDialog.Builder(context)
        .layout(R.layout.biz_reading_dialog_book_membership_for_free)
        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
        .cancelable(true)
        .gravity(Gravity.CENTER)
        .outsideCancelable(true)
        .create()

    (dialog.getViewById<View>(R.id.rights_rv) as RecyclerView).let {
        // Two columns, so the eight rights lay out as four rows.
        it.layoutManager = GridLayoutManager(context, 2)
        val space = context.resources.getDimensionPixelOffset(R.dimen.margin8)
        // The same margin8 pixel value is passed for both spacing arguments of the decoration.
        it.addItemDecoration(ItemSpacingDecoration(space, space))
        val adapter = UserRightsAdapter(context)
        it.adapter = adapter

        val data = membershipRights()
        // Index 2 is the third add in membershipRights, the books right; the flag is set before
        // setItems hands the list to the adapter.
        data[2].highlight = true
        adapter.setItems(data)
    }

    // The callback runs before dismiss, so the caller acts while the dialog is still attached.
    dialog.setClickListener(R.id.ll_purchase_membership) {
        clickPurchaseMembership()
        dialog.dismiss()
    }

    dialog.setClickListener(R.id.tv_purchase_single) {
        clickPurchaseSingle()
        dialog.dismiss()
    }

    dialog.show()
}

/**
 * Same flow as showMembershipDialog, but it uses the other layout, flags the audio right and can
 * hide the single-purchase button.
 */
fun showMembershipDialogOptional(
    onlyMembershipAvailable: Boolean,
    context: Context,
    clickPurchaseMembership: ClickCallback<Unit>,
    clickPurchaseSingle: ClickCallback<Unit>
) {
    val dialog = EasyDialog.Builder(context)
        .layout(R.layout.biz_reading_dialog_book_membership)
        .width(ViewGroup.LayoutParams.WRAP_CONTENT)
        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
        .cancelable(true)
        .gravity(Gravity.CENTER)
        .outsideCancelable(true)
        .create()

    (dialog.getViewById<View>(R.id.rights_rv) as RecyclerView).let {
        it.layoutManager = GridLayoutManager(context, 2)
        val space = context.resources.getDimensionPixelOffset(R.dimen.margin8)
        it.addItemDecoration(ItemSpacingDecoration(space, space))
        val adapter = UserRightsAdapter(context)
        it.adapter = adapter

        val data = membershipRights()
        // Index 4 is the fifth add in membershipRights, the audio right.
        data[4].highlight = true
        adapter.setItems(data)
    }

    dialog.setClickListener(R.id.ll_purchase_membership) {
        clickPurchaseMembership()
        dialog.dismiss()
    }

    // GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout; its
    // listener is still set but cannot be tapped while gone.
    dialog.getViewById<View>(R.id.tv_purchase_single).visibility = if (onlyMembershipAvailable) View.GONE else View.VISIBLE
    dialog.setClickListener(R.id.tv_purchase_single) {
        clickPurchaseSingle()
        dialog.dismiss()
    }

    dialog.show()
}

fun showPurchaseBookDialog(
    context: Context,
    clickPurchase: ClickCallback<Unit>
) {
    // Sized with a 0.75 width ratio and zero padding instead of wrap-content width like the
    // membership dialogs.
    val dialog = EasyDialog.Builder(context)
        .layout(R.layout.biz_reading_dialog_purchase_book)
        .setWidthRatio(.75f)
        .height(ViewGroup.LayoutParams.WRAP_CONTENT)
        .setPadding(0)
        .gravity(Gravity.CENTER)
        .cancelable(true)
        .outsideCancelable(true)
        .create()

    // Cancel only dismisses; clickPurchase is not called on this path, nor when the dialog is
    // closed by back or an outside tap.
    dialog.setClickListener(R.id.tv_cancel) {
        dialog.dismiss()
    }

    dialog.setClickListener(R.id.tv_purchase) {
        clickPurchase()
        dialog.dismiss()
    }

    dialog.show()
}

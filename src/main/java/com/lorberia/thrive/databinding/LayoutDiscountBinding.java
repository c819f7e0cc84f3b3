/*
 * Binds an already-inflated discount card whose root is a MaterialCardView, keeping its
 * RoundedIconButton and header TextView. bind requires btn_get_now, iv_gift, tv_description and
 * tv_header in that order, keeps only the first and last, and throws a NullPointerException naming
 * the first missing ID. FragmentAccountHomeBinding calls it for its discount_card child.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.card.MaterialCardView;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class LayoutDiscountBinding implements ViewBinding {

    /**
     * Found under btn_get_now.
     */
    @NonNull
    public final RoundedIconButton getNowButton;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final MaterialCardView rootView;

    public LayoutDiscountBinding(@NonNull MaterialCardView materialCardView, @NonNull RoundedIconButton roundedIconButton, @NonNull TextView textView) {
        this.rootView = materialCardView;
        this.getNowButton = roundedIconButton;
        this.headerText = textView;
    }

    @NonNull
    public static LayoutDiscountBinding bind(@NonNull View view) {
        // i is updated before each lookup so the throw can name the one that failed. For example,
        // a missing iv_gift leaves i = R.id.iv_gift.
        int i = R.id.btn_get_now;
        RoundedIconButton roundedIconButton = (RoundedIconButton) ViewBindings.findChildViewById(view, R.id.btn_get_now);
        if (roundedIconButton != null) {
            i = R.id.iv_gift;
            if (((ImageView) ViewBindings.findChildViewById(view, R.id.iv_gift)) != null) {
                i = R.id.tv_description;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_description)) != null) {
                    i = R.id.tv_header;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_header);
                    if (textView != null) {
                        // The card root is cast only after all four children are found.
                        return new LayoutDiscountBinding((MaterialCardView) view, roundedIconButton, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}

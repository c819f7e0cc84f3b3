/*
 * Binds an in-app review card whose root is a MaterialCardView, keeping the done_btn TextView and
 * the rate_btn MaterialButton. bind checks done_btn, rate_btn, tv_description and tv_header in
 * that order and throws a NullPointerException naming the first absent ID. The description and
 * header TextViews are only checked, not kept.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class LayoutInAppReviewCardBinding implements ViewBinding {

    /**
     * Found under done_btn. It is typed as TextView, so the view there only has to be a TextView
     * or one of its subclasses.
     */
    @NonNull
    public final TextView doneText;

    @NonNull
    public final MaterialButton rateButton;

    @NonNull
    public final MaterialCardView rootView;

    public LayoutInAppReviewCardBinding(@NonNull MaterialCardView materialCardView, @NonNull TextView textView, @NonNull MaterialButton materialButton) {
        this.rootView = materialCardView;
        this.doneText = textView;
        this.rateButton = materialButton;
    }

    @NonNull
    public static LayoutInAppReviewCardBinding bind(@NonNull View view) {
        // i tracks the ID being checked. For example, if rate_btn is absent, the message names
        // rate_btn and the later children are never looked up.
        int i = R.id.done_btn;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.done_btn);
        if (textView != null) {
            i = R.id.rate_btn;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.rate_btn);
            if (materialButton != null) {
                i = R.id.tv_description;
                if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_description)) != null) {
                    i = R.id.tv_header;
                    if (((TextView) ViewBindings.findChildViewById(view, R.id.tv_header)) != null) {
                        return new LayoutInAppReviewCardBinding((MaterialCardView) view, textView, materialButton);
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

/*
 * Binds an already-inflated item view whose root is a ConstraintLayout, keeping its item-type
 * ImageView, a ShapeableImageView and a title TextView. bind first requires two Guideline
 * children, then the three kept views, and throws a NullPointerException naming the first absent
 * ID. The guidelines are only checked, not stored.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemCurrentJourneyCompletedBinding implements ViewBinding {

    @NonNull
    public final ImageView itemTypeIcon;

    @NonNull
    public final ShapeableImageView journeyImage;

    @NonNull
    public final TextView journeyTitle;

    @NonNull
    public final ConstraintLayout rootView;

    public ItemCurrentJourneyCompletedBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull ShapeableImageView shapeableImageView, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.itemTypeIcon = imageView;
        this.journeyImage = shapeableImageView;
        this.journeyTitle = textView;
    }

    @NonNull
    public static ItemCurrentJourneyCompletedBinding bind(@NonNull View view) {
        // i records the ID under test. For example, a missing iv_journey_image leaves i =
        // R.id.iv_journey_image for the message.
        int i = R.id.guideline2;
        if (((Guideline) ViewBindings.findChildViewById(view, R.id.guideline2)) != null) {
            i = R.id.guideline3;
            if (((Guideline) ViewBindings.findChildViewById(view, R.id.guideline3)) != null) {
                i = R.id.iv_item_type;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_item_type);
                if (imageView != null) {
                    i = R.id.iv_journey_image;
                    ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.iv_journey_image);
                    if (shapeableImageView != null) {
                        // The root is cast before tv_journey_title is checked. A root of another
                        // type fails with ClassCastException even when that child is also missing.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                        i = R.id.tv_journey_title;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_journey_title);
                        if (textView != null) {
                            return new ItemCurrentJourneyCompletedBinding(constraintLayout, imageView, shapeableImageView, textView);
                        }
                    }
                }
            }
        }
        // Every value assigned to i above is an R.id constant, so getResourceName can turn it into
        // the package:id/name form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}

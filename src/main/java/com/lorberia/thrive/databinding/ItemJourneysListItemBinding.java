package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for a journey list row: a FrameLayout root around journeyContainer, which holds the
 * image, title, two type icons and a menu icon.
 */
public final class ItemJourneysListItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout journeyContainer;

    @NonNull
    public final ShapeableImageView journeyImage;

    @NonNull
    public final TextView journeyTitle;

    @NonNull
    public final ImageView itemTypeIcon;

    @NonNull
    public final ImageView itemTypeLeftIcon;

    @NonNull
    public final ImageView menuIcon;

    @NonNull
    public final FrameLayout rootView;

    public ItemJourneysListItemBinding(@NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ShapeableImageView shapeableImageView, @NonNull ImageView imageView3, @NonNull ConstraintLayout constraintLayout, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.itemTypeIcon = imageView;
        this.itemTypeLeftIcon = imageView2;
        this.journeyImage = shapeableImageView;
        this.menuIcon = imageView3;
        this.journeyContainer = constraintLayout;
        this.journeyTitle = textView;
    }

    @NonNull
    public static ItemJourneysListItemBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View viewInflate = layoutInflater.inflate(R.layout.item_journeys_list_item, viewGroup, false);
        int i = R.id.dummy;
        // dummy is checked without a cast, so any View type satisfies it, but it must still exist.
        if (ViewBindings.findChildViewById(viewInflate, R.id.dummy) != null) {
            i = R.id.iv_item_type;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.iv_item_type);
            if (imageView != null) {
                i = R.id.iv_item_type_left;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.iv_item_type_left);
                if (imageView2 != null) {
                    i = R.id.iv_journey_image;
                    ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(viewInflate, R.id.iv_journey_image);
                    if (shapeableImageView != null) {
                        i = R.id.iv_menu;
                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.iv_menu);
                        if (imageView3 != null) {
                            i = R.id.journey_container;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(viewInflate, R.id.journey_container);
                            if (constraintLayout != null) {
                                i = R.id.tv_journey_title;
                                TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tv_journey_title);
                                if (textView != null) {
                                    // Arguments follow the order of the checks above, not field
                                    // order: itemTypeIcon, itemTypeLeftIcon, journeyImage,
                                    // menuIcon, journeyContainer, journeyTitle.
                                    return new ItemJourneysListItemBinding((FrameLayout) viewInflate, imageView, imageView2, shapeableImageView, imageView3, constraintLayout, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}

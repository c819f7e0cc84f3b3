/*
 * Binds a RelativeLayout whose three ImageView children are found by ID. It has no inflate method;
 * other bindings build it, such as the ritual list item binding through its tree_queue child. bind
 * throws a NullPointerException naming the first absent ID.
 */
package com.lorberia.thrive.databinding;

import com.atom.habit.meditation.mood.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemQueueBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    public final ImageView itemQueueTreeShadow;

    public final ImageView itemTreeImage;

    public final ImageView ivQueue;

    public ItemQueueBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3) {
        this.rootView = relativeLayout;
        this.itemQueueTreeShadow = imageView;
        this.itemTreeImage = imageView2;
        this.ivQueue = imageView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemQueueBinding bind(@NonNull View rootView) {
        // Look up each required child view; a missing one is reported by its resource name.
        int id;
        // Lookups run shadow, then tree image, then queue, so when several children are missing
        // the message names the first. For example, with item_tree_image and iv_queue both gone,
        // it names item_tree_image.
        missingId: {
          id = R.id.item_queue_tree_shadow;
          ImageView itemQueueTreeShadow = ViewBindings.findChildViewById(rootView, id);
          if (itemQueueTreeShadow == null) {
            break missingId;
          }

          id = R.id.item_tree_image;
          ImageView itemTreeImage = ViewBindings.findChildViewById(rootView, id);
          if (itemTreeImage == null) {
            break missingId;
          }

          id = R.id.iv_queue;
          ImageView ivQueue = ViewBindings.findChildViewById(rootView, id);
          if (ivQueue == null) {
            break missingId;
          }

          // The root is cast to RelativeLayout only after all three children are found.
          return new ItemQueueBinding((RelativeLayout) rootView, itemQueueTreeShadow, itemTreeImage, ivQueue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a meditation item's views: a ConstraintLayout root with a nested ConstraintLayout
 * container, two ImageViews, two TextViews, a plain View and an included layout wrapped in its own
 * ItemQueueBinding. inflate passes the tree to bind. bind resolves the children by ID in a fixed
 * order and throws NullPointerException naming the first one missing. The included layout is bound
 * as soon as it is found, before the last lookup runs. So any error raised while binding it
 * surfaces ahead of the dead_area check.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ItemNoMeditationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout clMeditationContainer;

  @NonNull
  public final ImageView ivMeditationStatus;

  @NonNull
  public final ImageView ivRitual;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvJourneyTitle;

  /**
   * Holds a binding rather than a view, so the included layout's children are reached through this
   * object's own fields.
   */
  @NonNull
  public final ItemQueueBinding treeQueue;

  /**
   * Typed only as View, so any view class carrying that ID satisfies the lookup.
   */
  @NonNull
  public final View deadArea;

  public ItemNoMeditationBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clMeditationContainer, @NonNull ImageView ivMeditationStatus, @NonNull ImageView ivRitual, @NonNull TextView tvHeader, @NonNull TextView tvJourneyTitle, @NonNull ItemQueueBinding treeQueue, @NonNull View deadArea) {
    this.rootView = rootView;
    this.clMeditationContainer = clMeditationContainer;
    this.ivMeditationStatus = ivMeditationStatus;
    this.ivRitual = ivRitual;
    this.tvHeader = tvHeader;
    this.tvJourneyTitle = tvJourneyTitle;
    this.treeQueue = treeQueue;
    this.deadArea = deadArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoMeditationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the item comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoMeditationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated detached; when attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.item_no_meditation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoMeditationBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cl_meditation_container;
      ConstraintLayout clMeditationContainer = ViewBindings.findChildViewById(rootView, id);
      if (clMeditationContainer == null) {
        break missingId;
      }

      id = R.id.iv_meditation_status;
      ImageView ivMeditationStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMeditationStatus == null) {
        break missingId;
      }

      id = R.id.iv_ritual;
      ImageView ivRitual = ViewBindings.findChildViewById(rootView, id);
      if (ivRitual == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_journey_title;
      TextView tvJourneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJourneyTitle == null) {
        break missingId;
      }

      id = R.id.tree_queue;
      // Found as a plain View because it is the root of an included layout; its typed binding is
      // built on the next line.
      View treeQueue = ViewBindings.findChildViewById(rootView, id);
      if (treeQueue == null) {
        break missingId;
      }
      // Any exception thrown while binding the included layout propagates from here, ahead of the
      // dead_area lookup and the missing-ID message below.
      ItemQueueBinding binding_treeQueue = ItemQueueBinding.bind(treeQueue);

      id = R.id.dead_area;
      View deadArea = ViewBindings.findChildViewById(rootView, id);
      if (deadArea == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout root has
      // another type.
      return new ItemNoMeditationBinding((ConstraintLayout) rootView, clMeditationContainer, ivMeditationStatus, ivRitual, tvHeader, tvJourneyTitle, binding_treeQueue, deadArea);
    }
    // id names the lookup that failed; for example, if tree_queue and dead_area are both absent,
    // tree_queue is reported, because the lookups stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

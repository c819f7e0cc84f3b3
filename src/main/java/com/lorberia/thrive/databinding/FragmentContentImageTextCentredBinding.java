/*
 * Binds the centred image-text layout, where a child LinearLayout with ID root_view sits inside
 * the inflated top-level LinearLayout. bind resolves that child plus an image, two text views and
 * an action list. The constructor stores the top-level view as rootView_ and the nested child as
 * the public rootView. Both inflate overloads go through bind, which throws a NullPointerException
 * naming the first child it cannot find.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.lorberia.thrive.common.ui.view.ImageLoaderView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class FragmentContentImageTextCentredBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot. The trailing underscore separates it from the public
   * rootView field, which is the nested root_view child, not this view.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageLoaderView ivContent;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RecyclerView rvActions;

  /**
   * The first parameter is the inflated top view and the second is the nested root_view child;
   * passing them the other way round would make getRoot return the inner layout.
   */
  public FragmentContentImageTextCentredBinding(@NonNull LinearLayout rootView_, @NonNull LinearLayout rootView, @NonNull ImageLoaderView ivContent, @NonNull TextView tvContentTitle, @NonNull TextView tvContent, @NonNull RecyclerView rvActions) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.tvContentTitle = tvContentTitle;
    this.tvContent = tvContent;
    this.rvActions = rvActions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer view; code that needs the whole tree must call getRoot rather than read
    // the rootView field.
    return rootView_;
  }

  @NonNull
  public static FragmentContentImageTextCentredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentImageTextCentredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, not the parent;
    // attaching, when asked, happens via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_content_image_text_centred, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentImageTextCentredBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // Searched among the root's children, so this resolves the nested root_view layout; it is
      // stored under a different local name so it does not shadow the rootView parameter.
      id = R.id.root_view;
      LinearLayout rootViewChild = ViewBindings.findChildViewById(rootView, id);
      if (rootViewChild == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageLoaderView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.rv_actions;
      RecyclerView rvActions = ViewBindings.findChildViewById(rootView, id);
      if (rvActions == null) {
        break missingId;
      }

      // The outer root is cast to LinearLayout, so a layout whose top element is another view type
      // throws ClassCastException here.
      return new FragmentContentImageTextCentredBinding((LinearLayout) rootView, rootViewChild, ivContent, tvContentTitle, tvContent, rvActions);
    }
    // Reached only by a break, with id set to the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the fragment_content_text layout: a content LinearLayout, a title and body
 * TextView, and a RecyclerView. inflate creates the tree and delegates to bind, which resolves the
 * four children in declared order and fails on the first one absent. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class FragmentContentTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RecyclerView rvActions;

  public FragmentContentTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent, @NonNull TextView tvContentTitle, @NonNull TextView tvContent, @NonNull RecyclerView rvActions) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvContentTitle = tvContentTitle;
    this.tvContent = tvContent;
    this.rvActions = rvActions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root carries no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params even though the inflater does not attach the root;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_content_text, parent, false);
    // Calling this with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentTextBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Lookups run in the order ll_content, tv_content_title, tv_content, rv_actions. If two views
    // are missing, only the earlier one is reported.
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      // Casting to LinearLayout throws ClassCastException for any other root type.
      return new FragmentContentTextBinding((LinearLayout) rootView, llContent, tvContentTitle, tvContent, rvActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

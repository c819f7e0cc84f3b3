/*
 * Gives typed access to a dropdown row: a LinearLayout root holding a title TextView and a content
 * TextView. Callers inflate the row, or bind an existing view, and then read the two public
 * fields. bind resolves both views by ID, title first, and builds no binding if either is missing.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ItemDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDropdownTitle;

  @NonNull
  public final TextView tvDropdownContent;

  public ItemDropdownBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDropdownTitle, @NonNull TextView tvDropdownContent) {
    this.rootView = rootView;
    this.tvDropdownTitle = tvDropdownTitle;
    this.tvDropdownContent = tvDropdownContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag leaves attachment to the addView call below, so the view is added only once;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropdownBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_dropdown_title;
      TextView tvDropdownTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDropdownTitle == null) {
        break missingId;
      }

      // This point is reached only if the title was found, so a failure from here on reports
      // tv_dropdown_content.
      id = R.id.tv_dropdown_content;
      TextView tvDropdownContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDropdownContent == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a LinearLayout ends in ClassCastException rather
      // than the missing-view message.
      return new ItemDropdownBinding((LinearLayout) rootView, tvDropdownTitle, tvDropdownContent);
    }
    // getResourceName returns the fully qualified name (package, type and entry) of whichever
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

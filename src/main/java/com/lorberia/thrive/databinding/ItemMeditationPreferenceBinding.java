/*
 * Binds a preference row: a LinearLayout root holding an icon ImageView and a title TextView. Both
 * inflate overloads end in bind. bind finds the icon, then the title, and throws
 * NullPointerException naming the first missing ID. A binding returned by bind therefore has both
 * children in hand for the caller to fill.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ItemMeditationPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPreferenceIcon;

  @NonNull
  public final TextView tvPreferenceTitle;

  public ItemMeditationPreferenceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPreferenceIcon, @NonNull TextView tvPreferenceTitle) {
    this.rootView = rootView;
    this.ivPreferenceIcon = ivPreferenceIcon;
    this.tvPreferenceTitle = tvPreferenceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMeditationPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, leaving the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeditationPreferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated detached and added to parent only when attachToParent is true, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_meditation_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeditationPreferenceBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_preference_icon;
      ImageView ivPreferenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPreferenceIcon == null) {
        break missingId;
      }

      // Runs only after the icon was found, so a missing title is reported as tv_preference_title.
      id = R.id.tv_preference_title;
      TextView tvPreferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferenceTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemMeditationPreferenceBinding((LinearLayout) rootView, ivPreferenceIcon, tvPreferenceTitle);
    }
    // id holds the ID of the lookup that failed, either iv_preference_icon or tv_preference_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

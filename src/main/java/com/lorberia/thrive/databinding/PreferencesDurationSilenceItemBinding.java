/*
 * Inflates or binds a duration list item: a LinearLayout holding one text view. Both inflate
 * overloads end in bind, so a freshly inflated layout is checked the same way as one inflated
 * elsewhere.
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

public final class PreferencesDurationSilenceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPreferencesDuration;

  public PreferencesDurationSilenceItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPreferencesDuration) {
    this.rootView = rootView;
    this.tvPreferencesDuration = tvPreferencesDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a parent.
   */
  @NonNull
  public static PreferencesDurationSilenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferencesDurationSilenceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params apply to the root, and
    // attaching is done by hand below. With attachToParent true, parent must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.preferences_duration_silence_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesDurationSilenceItemBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_preferences_duration;
      TextView tvPreferencesDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferencesDuration == null) {
        break missingId;
      }

      return new PreferencesDurationSilenceItemBinding((LinearLayout) rootView, tvPreferencesDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

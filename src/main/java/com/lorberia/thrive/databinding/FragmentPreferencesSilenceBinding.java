/*
 * Binds the silence preferences layout, giving typed access to a RecyclerView and a
 * RoundedIconButton under a LinearLayout root. Inflation goes through
 * R.layout.fragment_preferences_silence and always ends in bind, so both entry paths run the same
 * checks. bind searches for the list first and the button second. The first absent child stops the
 * search and its resource name goes into the thrown NullPointerException, so a partly filled
 * binding is never returned.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentPreferencesSilenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPreferencesDuration;

  @NonNull
  public final RoundedIconButton fragmentPreferenceSelectButton;

  public FragmentPreferencesSilenceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPreferencesDuration, @NonNull RoundedIconButton fragmentPreferenceSelectButton) {
    this.rootView = rootView;
    this.rvPreferencesDuration = rvPreferencesDuration;
    this.fragmentPreferenceSelectButton = fragmentPreferenceSelectButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferencesSilenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which means the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferencesSilenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preferences_silence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferencesSilenceBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order. If both children were absent, only rv_preferences_duration
      // would be reported, because the block exits at the first null.
      id = R.id.rv_preferences_duration;
      RecyclerView rvPreferencesDuration = ViewBindings.findChildViewById(rootView, id);
      if (rvPreferencesDuration == null) {
        break missingId;
      }

      id = R.id.fragment_preference_select_button;
      RoundedIconButton fragmentPreferenceSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPreferenceSelectButton == null) {
        break missingId;
      }

      // The cast is unchecked here. A layout whose top view is not a LinearLayout fails with
      // ClassCastException, not with the missing-view message.
      return new FragmentPreferencesSilenceBinding((LinearLayout) rootView, rvPreferencesDuration, fragmentPreferenceSelectButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_alarm_reward layout in a binding that has a LinearLayout root and three
 * required children. inflate creates the views, and bind checks total_rewards, meditation_loading
 * and button_idid_it in that order, throwing on the first one that is missing.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentAlarmRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView totalRewards;

  @NonNull
  public final ProgressBar meditationLoading;

  /**
   * Filled from the id button_idid_it; the field name and the id are spelled differently, so
   * search by the id when changing the layout.
   */
  @NonNull
  public final RoundedIconButton buttonIDidIt;

  public FragmentAlarmRewardBinding(@NonNull LinearLayout rootView, @NonNull TextView totalRewards, @NonNull ProgressBar meditationLoading, @NonNull RoundedIconButton buttonIDidIt) {
    this.rootView = rootView;
    this.totalRewards = totalRewards;
    this.meditationLoading = meditationLoading;
    this.buttonIDidIt = buttonIDidIt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here. The root is attached by addView when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alarm_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmRewardBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.total_rewards;
      TextView totalRewards = ViewBindings.findChildViewById(rootView, id);
      if (totalRewards == null) {
        break missingId;
      }

      id = R.id.meditation_loading;
      ProgressBar meditationLoading = ViewBindings.findChildViewById(rootView, id);
      if (meditationLoading == null) {
        break missingId;
      }

      // If only this view is missing, the first two lookups pass and the exception names
      // button_idid_it.
      id = R.id.button_idid_it;
      RoundedIconButton buttonIDidIt = ViewBindings.findChildViewById(rootView, id);
      if (buttonIDidIt == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; otherwise it throws
      // ClassCastException.
      return new FragmentAlarmRewardBinding((LinearLayout) rootView, totalRewards, meditationLoading, buttonIDidIt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_feature_flags layout, holding a back ImageView and a SwitchCompat named
 * btnAlarm. inflate creates the tree and calls bind, which finds both children and throws, naming
 * the first missing ID, if either is absent.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import androidx.appcompat.widget.SwitchCompat;

public final class FragmentFeatureFlagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final SwitchCompat btnAlarm;

  public FragmentFeatureFlagsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackButton, @NonNull SwitchCompat btnAlarm) {
    this.rootView = rootView;
    this.ivBackButton = ivBackButton;
    this.btnAlarm = btnAlarm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeatureFlagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root with no parent and no attaching, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeatureFlagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from parent, but attaching waits for the check below.
    View root = inflater.inflate(R.layout.fragment_feature_flags, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeatureFlagsBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // iv_back_button is checked before btn_alarm, so if both are missing the back button is
    // reported.
    missingId: {
      id = R.id.iv_back_button;
      ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.btn_alarm;
      SwitchCompat btnAlarm = ViewBindings.findChildViewById(rootView, id);
      if (btnAlarm == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new FragmentFeatureFlagsBinding((LinearLayout) rootView, ivBackButton, btnAlarm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

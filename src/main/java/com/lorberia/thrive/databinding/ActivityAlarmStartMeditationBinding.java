/*
 * Binds the activity_alarm_start_meditation layout, whose FrameLayout root is its only exposed
 * view; inflate builds the view tree and hands the root to bind, which only checks and wraps it.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.atom.habit.meditation.mood.R;

public final class ActivityAlarmStartMeditationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  public ActivityAlarmStartMeditationBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmStartMeditationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmStartMeditationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_alarm_start_meditation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmStartMeditationBinding bind(@NonNull View rootView) {
    // Checked despite @NonNull, since Java callers are not stopped from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityAlarmStartMeditationBinding((FrameLayout) rootView);
  }
}

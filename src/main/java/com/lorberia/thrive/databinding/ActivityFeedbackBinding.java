/*
 * Binds the activity_feedback layout, resolving six required children under a ConstraintLayout
 * root, among them two separate ProgressBar views and a text input. inflate creates the view tree
 * and hands its root to bind. bind finishes every lookup before calling the constructor, so a
 * partly filled binding never exists. A missing id ends in a NullPointerException whose message
 * carries the resource name.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * loadingView and progressBar are both ProgressBar, but they are separate views found by the ids
   * loading_view and progress_bar.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RoundedIconButton btnStart;

  @NonNull
  public final TextView tvSkip;

  /**
   * Holds the text the user types; the binding only references the view and keeps no text of its
   * own.
   */
  @NonNull
  public final EditText etCustomReason;

  @NonNull
  public final FrameLayout container;

  public ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar loadingView, @NonNull ProgressBar progressBar, @NonNull RoundedIconButton btnStart, @NonNull TextView tvSkip, @NonNull EditText etCustomReason, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.btnStart = btnStart;
    this.tvSkip = tvSkip;
    this.etCustomReason = etCustomReason;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching apart from inflation;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Lookups run in field order, and the first absent id breaks out to the throw, so the ids
    // after it are not checked.
    missingId: {
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.btn_start;
      RoundedIconButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.et_custom_reason;
      EditText etCustomReason = ViewBindings.findChildViewById(rootView, id);
      if (etCustomReason == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root, matching the return type of getRoot.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, loadingView, progressBar, btnStart, tvSkip, etCustomReason, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the report layout: two TextViews, a ComposeView, a MaterialButton and a plain View, plus
 * an inner LinearLayout with id root_view. inflate loads R.layout.fragment_report and calls bind,
 * which checks the six children in order and builds the binding only when all are present. The
 * binding keeps two LinearLayouts. The private rootView_ is the inflated top view returned by
 * getRoot, while the public rootView is the child found under R.id.root_view.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ComposeView rvChoices;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final View fadeView;

  public FragmentReportBinding(@NonNull LinearLayout rootView_, @NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull ComposeView rvChoices, @NonNull MaterialButton btnNext, @NonNull View fadeView) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.rvChoices = rvChoices;
    this.btnNext = btnNext;
    this.fadeView = fadeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the inflated top view, not the root_view child exposed as the public rootView field.
    return rootView_;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.root_view;
      // The local is named rootViewChild because the parameter already uses rootView.
      // ViewBindings.findChildViewById searches below the given view, so this finds a descendant
      // rather than the parameter itself.
      LinearLayout rootViewChild = ViewBindings.findChildViewById(rootView, id);
      if (rootViewChild == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.rv_choices;
      ComposeView rvChoices = ViewBindings.findChildViewById(rootView, id);
      if (rvChoices == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.fade_view;
      View fadeView = ViewBindings.findChildViewById(rootView, id);
      if (fadeView == null) {
        break missingId;
      }

      // The top view goes first and the root_view child second, matching the constructor's
      // rootView_ then rootView order. Both are LinearLayouts, so swapping them would still
      // compile.
      return new FragmentReportBinding((LinearLayout) rootView, rootViewChild, tvTitle, tvSubtitle, rvChoices, btnNext, fadeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

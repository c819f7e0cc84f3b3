/*
 * Binds the dialog_confirm_path_switch layout, a ConstraintLayout root with six required children,
 * including two RoundedIconButtons and a ProgressBar. Either inflate overload inflates the layout
 * and passes the root to bind. Bind looks the children up in declaration order and throws at the
 * first absent one. The IDs tv_header, tv_sub_header, btn_positive and btn_negative are the same
 * constants DialogConfirmationBinding uses, but each binding searches only beneath the root it is
 * given.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class DialogConfirmPathSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvSubHeader;

  @NonNull
  public final RoundedIconButton btnPositive;

  @NonNull
  public final ProgressBar positiveBtnLoader;

  @NonNull
  public final RoundedIconButton btnNegative;

  @NonNull
  public final TextView btnTvText;

  /**
   * Keeps the views exactly as passed; no lookup or null check happens here, so direct callers
   * must supply the right views themselves.
   */
  public DialogConfirmPathSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvHeader, @NonNull TextView tvSubHeader, @NonNull RoundedIconButton btnPositive, @NonNull ProgressBar positiveBtnLoader, @NonNull RoundedIconButton btnNegative, @NonNull TextView btnTvText) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
    this.tvSubHeader = tvSubHeader;
    this.btnPositive = btnPositive;
    this.positiveBtnLoader = positiveBtnLoader;
    this.btnNegative = btnNegative;
    this.btnTvText = btnTvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmPathSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmPathSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflation from adding the view while still letting a given parent supply
    // layout parameters; the add below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirm_path_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmPathSwitchBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The six lookups run in sequence and the block is left at the first miss. A layout lacking
    // both positive_btn_loader and btn_tv_text therefore reports only positive_btn_loader, and
    // btn_negative is still checked before that failure is reached.
    missingId: {
      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_sub_header;
      TextView tvSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHeader == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      RoundedIconButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.positive_btn_loader;
      ProgressBar positiveBtnLoader = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtnLoader == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      RoundedIconButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_tv_text;
      TextView btnTvText = ViewBindings.findChildViewById(rootView, id);
      if (btnTvText == null) {
        break missingId;
      }

      // Reached only when all six children were found; the root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new DialogConfirmPathSwitchBinding((ConstraintLayout) rootView, tvHeader, tvSubHeader, btnPositive, positiveBtnLoader, btnNegative, btnTvText);
    }
    // getResourceName gives the failing ID as package:type/name, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

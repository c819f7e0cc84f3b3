/*
 * Holds the sunshine-boost dialog's views: a SunshineProgressView, a description text and a claim
 * button, all as typed final fields. The inflate overloads create the layout and pass its root to
 * bind. bind resolves each child by ID in order, and a missing one stops it with an exception
 * naming that ID. getRoot returns the LinearLayout that anchors the dialog.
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
import com.lorberia.thrive.common.ui.view.SunshineProgressView;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class DialogSunshineBoostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The generic lookup casts to this custom type on assignment, so a layout declaring another
   * class under sunshine_progress makes bind throw ClassCastException.
   */
  @NonNull
  public final SunshineProgressView sunshineProgress;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final RoundedIconButton btnClaim;

  public DialogSunshineBoostBinding(@NonNull LinearLayout rootView, @NonNull SunshineProgressView sunshineProgress, @NonNull TextView tvDescription, @NonNull RoundedIconButton btnClaim) {
    this.rootView = rootView;
    this.sunshineProgress = sunshineProgress;
    this.tvDescription = tvDescription;
    this.btnClaim = btnClaim;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSunshineBoostBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied, so the displaying
    // container decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSunshineBoostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only to shape layout params; attach stays false so the optional addView
    // below is the one place the view joins the parent.
    View root = inflater.inflate(R.layout.dialog_sunshine_boost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSunshineBoostBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The id variable carries the current lookup's ID out of the block on a break, which is how
    // the error message below knows which child was missing.
    missingId: {
      id = R.id.sunshine_progress;
      SunshineProgressView sunshineProgress = ViewBindings.findChildViewById(rootView, id);
      if (sunshineProgress == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.btn_claim;
      RoundedIconButton btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      return new DialogSunshineBoostBinding((LinearLayout) rootView, sunshineProgress, tvDescription, btnClaim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout edit that renames or drops any of the three IDs surfaces here at bind time, not
    // later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

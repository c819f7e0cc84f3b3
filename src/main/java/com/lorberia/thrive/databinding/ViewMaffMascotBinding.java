/*
 * Binds the mascot card under a ConstraintLayout root: a continue button, a background image, and
 * a title and subtitle. There is no inflate here, so the layout is inflated elsewhere and its root
 * passed to bind. bind fetches four children and fills the remaining field from the root itself.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedTextIconButton;

public final class ViewMaffMascotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedTextIconButton mascotButton;

  /**
   * clRootView is not looked up: bind passes the root for it, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clRootView;

  @NonNull
  public final ImageView ivBackgound;

  @NonNull
  public final TextView tvMascotTitle;

  @NonNull
  public final TextView tvMascotSubtitle;

  public ViewMaffMascotBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedTextIconButton mascotButton, @NonNull ConstraintLayout clRootView, @NonNull ImageView ivBackgound, @NonNull TextView tvMascotTitle, @NonNull TextView tvMascotSubtitle) {
    this.rootView = rootView;
    this.mascotButton = mascotButton;
    this.clRootView = clRootView;
    this.ivBackgound = ivBackgound;
    this.tvMascotTitle = tvMascotTitle;
    this.tvMascotSubtitle = tvMascotSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Field names differ from the layout ids: mascotButton comes from btn_continue, ivBackgound from
   * iv_hic, tvMascotTitle from tv_header and tvMascotSubtitle from tv_subtitle. A renamed id must
   * therefore be changed here.
   */
  @NonNull
  public static ViewMaffMascotBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_continue;
      RoundedTextIconButton mascotButton = ViewBindings.findChildViewById(rootView, id);
      if (mascotButton == null) {
        break missingId;
      }

      id = R.id.iv_hic;
      ImageView ivBackgound = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgound == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvMascotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMascotTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvMascotSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMascotSubtitle == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for clRootView, and a root that is not
      // a ConstraintLayout fails on the first cast.
      return new ViewMaffMascotBinding((ConstraintLayout) rootView, mascotButton, (ConstraintLayout) rootView, ivBackgound, tvMascotTitle, tvMascotSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the reward layout, whose nine required children are a close ImageView, a ScrollView, image
 * and logo ImageViews, four TextViews and a RoundedIconButton, all under a LinearLayout root.
 * inflate loads R.layout.fragment_reward_hc and passes the result to bind, which checks the
 * children in the order the fields are declared. bind returns a binding only when every child is
 * found. The first absent child stops the search, and its resource name goes into a
 * NullPointerException. The binding only holds references and sets nothing on the views.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentRewardHcBinding implements ViewBinding {
  /**
   * The top view, returned by getRoot. bind casts the inflated view to LinearLayout, so a layout
   * with another root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleHc;

  @NonNull
  public final ImageView icHcLogo;

  @NonNull
  public final TextView tvHcGained;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final RoundedIconButton btnContinue;

  /**
   * Nine child views plus the root. They include four TextViews and three ImageViews, so
   * same-typed arguments swapped in the constructor call would compile without error.
   */
  public FragmentRewardHcBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull ScrollView scrollView, @NonNull ImageView ivImage, @NonNull TextView tvTitle, @NonNull TextView tvTitleHc, @NonNull ImageView icHcLogo, @NonNull TextView tvHcGained, @NonNull TextView tvDescription, @NonNull RoundedIconButton btnContinue) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.scrollView = scrollView;
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
    this.tvTitleHc = tvTitleHc;
    this.icHcLogo = icHcLogo;
    this.tvHcGained = tvHcGained;
    this.tvDescription = tvDescription;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardHcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardHcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reward_hc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardHcBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // For example, if ic_hc_logo is missing, the five earlier lookups succeed and id ends at
    // R.id.ic_hc_logo. The exception then names that resource, and tv_hc_gained and the later ids
    // are never checked.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_hc;
      TextView tvTitleHc = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHc == null) {
        break missingId;
      }

      id = R.id.ic_hc_logo;
      ImageView icHcLogo = ViewBindings.findChildViewById(rootView, id);
      if (icHcLogo == null) {
        break missingId;
      }

      id = R.id.tv_hc_gained;
      TextView tvHcGained = ViewBindings.findChildViewById(rootView, id);
      if (tvHcGained == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      RoundedIconButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      return new FragmentRewardHcBinding((LinearLayout) rootView, btnClose, scrollView, ivImage, tvTitle, tvTitleHc, icHcLogo, tvHcGained, tvDescription, btnContinue);
    }
    // getResourceName itself throws Resources.NotFoundException when the id is unknown to the
    // view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

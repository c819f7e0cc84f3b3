/*
 * Holds typed references to the three text views and four image views of a review row whose root
 * is a LinearLayout. The inflate overloads build the row from item_user_review and pass the root
 * to bind. bind looks the seven children up in a fixed order and stops at the first one that is
 * absent, and it also accepts a row inflated elsewhere. The fields are final, so each holder stays
 * bound to one row.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class ItemUserReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vpTvHeading;

  @NonNull
  public final TextView vpTvDesc;

  @NonNull
  public final TextView vpTvUser;

  @NonNull
  public final ImageView ivImg1;

  @NonNull
  public final ImageView ivImg2;

  @NonNull
  public final ImageView ivImg3;

  @NonNull
  public final ImageView ivImg4;

  public ItemUserReviewBinding(@NonNull LinearLayout rootView, @NonNull TextView vpTvHeading, @NonNull TextView vpTvDesc, @NonNull TextView vpTvUser, @NonNull ImageView ivImg1, @NonNull ImageView ivImg2, @NonNull ImageView ivImg3, @NonNull ImageView ivImg4) {
    this.rootView = rootView;
    this.vpTvHeading = vpTvHeading;
    this.vpTvDesc = vpTvDesc;
    this.vpTvUser = vpTvUser;
    this.ivImg1 = ivImg1;
    this.ivImg2 = ivImg2;
    this.ivImg3 = ivImg3;
    this.ivImg4 = ivImg4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the row detached, so it has no parent-derived layout
    // parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done separately below, so that the
    // value handed to bind is the row's own root.
    View root = inflater.inflate(R.layout.item_user_review, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserReviewBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Children are looked up in field order: heading, description, user, then images one to four.
    // id is overwritten before each lookup, so a break reports only the first missing child. If
    // both iv_img2 and iv_img4 are absent, the message names iv_img2 alone, because the search
    // stops there.
    missingId: {
      id = R.id.vp_tv_heading;
      TextView vpTvHeading = ViewBindings.findChildViewById(rootView, id);
      if (vpTvHeading == null) {
        break missingId;
      }

      id = R.id.vp_tv_desc;
      TextView vpTvDesc = ViewBindings.findChildViewById(rootView, id);
      if (vpTvDesc == null) {
        break missingId;
      }

      id = R.id.vp_tv_user;
      TextView vpTvUser = ViewBindings.findChildViewById(rootView, id);
      if (vpTvUser == null) {
        break missingId;
      }

      id = R.id.iv_img1;
      ImageView ivImg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg1 == null) {
        break missingId;
      }

      id = R.id.iv_img2;
      ImageView ivImg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg2 == null) {
        break missingId;
      }

      id = R.id.iv_img3;
      ImageView ivImg3 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg3 == null) {
        break missingId;
      }

      id = R.id.iv_img4;
      ImageView ivImg4 = ViewBindings.findChildViewById(rootView, id);
      if (ivImg4 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemUserReviewBinding((LinearLayout) rootView, vpTvHeading, vpTvDesc, vpTvUser, ivImg1, ivImg2, ivImg3, ivImg4);
    }
    // The name comes from the root's own Resources in the form package:type/entry, so a missing
    // user label appears as a name ending in id/vp_tv_user.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a service item laid out as a LinearLayout holding an ImageView, a heading TextView and a
 * description TextView. Both inflate overloads reach bind. bind looks up the image, then the
 * heading, then the description, and throws at the first one missing. An instance built this way
 * has all three public fields set, ready for the caller to fill with content.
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

public final class ItemHabitCoachServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView vpIv;

  @NonNull
  public final TextView vpTvHeading;

  @NonNull
  public final TextView vpTvDesc;

  public ItemHabitCoachServiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView vpIv, @NonNull TextView vpTvHeading, @NonNull TextView vpTvDesc) {
    this.rootView = rootView;
    this.vpIv = vpIv;
    this.vpTvHeading = vpTvHeading;
    this.vpTvDesc = vpTvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHabitCoachServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the returned root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHabitCoachServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated detached and attached only when attachToParent is true; in that case
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_habit_coach_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHabitCoachServiceBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.vp_iv;
      ImageView vpIv = ViewBindings.findChildViewById(rootView, id);
      if (vpIv == null) {
        break missingId;
      }

      // Reached only if vp_iv was found, so a missing heading is reported as vp_tv_heading.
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

      // The cast to LinearLayout throws ClassCastException if the layout's root is another view
      // class.
      return new ItemHabitCoachServiceBinding((LinearLayout) rootView, vpIv, vpTvHeading, vpTvDesc);
    }
    // id names the lookup that broke out of the block, one of the three IDs above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

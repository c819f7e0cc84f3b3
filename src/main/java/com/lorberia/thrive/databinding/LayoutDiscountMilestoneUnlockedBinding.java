/*
 * Holds a typed reference to the single tv_new_off_plus text view inside a LinearLayout root. bind
 * finds that view or throws with its resource name, and otherwise returns a holder whose fields
 * never change.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class LayoutDiscountMilestoneUnlockedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNewOffPlus;

  public LayoutDiscountMilestoneUnlockedBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNewOffPlus) {
    this.rootView = rootView;
    this.tvNewOffPlus = tvNewOffPlus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiscountMilestoneUnlockedBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // With only one lookup, the ID reported on failure is always R.id.tv_new_off_plus.
      id = R.id.tv_new_off_plus;
      TextView tvNewOffPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvNewOffPlus == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException, even when the
      // text view was found.
      return new LayoutDiscountMilestoneUnlockedBinding((LinearLayout) rootView, tvNewOffPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

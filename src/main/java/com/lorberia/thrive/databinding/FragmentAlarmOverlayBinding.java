/*
 * Binds the views of the fragment_alarm_overlay layout. inflate inflates the layout and passes the
 * root to bind, which looks up four required children in order and builds the binding, or throws
 * naming the first absent one. Nothing here holds state beyond the final view references.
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
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentAlarmOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView meditationSpotImage;

  @NonNull
  public final TextView meditationDuration;

  @NonNull
  public final RoundedIconButton dismissButton;

  @NonNull
  public final TextView notTodayButton;

  /**
   * Stores the references only; a caller that skips bind gets no null checks.
   */
  public FragmentAlarmOverlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView meditationSpotImage, @NonNull TextView meditationDuration, @NonNull RoundedIconButton dismissButton, @NonNull TextView notTodayButton) {
    this.rootView = rootView;
    this.meditationSpotImage = meditationSpotImage;
    this.meditationDuration = meditationDuration;
    this.dismissButton = dismissButton;
    this.notTodayButton = notTodayButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the root is added to it right after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_alarm_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmOverlayBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // If the first three views exist but not_today_button does not, id still holds
    // R.id.not_today_button when the break lands after this block, so that name goes into the
    // message.
    missingId: {
      id = R.id.meditation_spot_image;
      ImageView meditationSpotImage = ViewBindings.findChildViewById(rootView, id);
      if (meditationSpotImage == null) {
        break missingId;
      }

      id = R.id.meditation_duration;
      TextView meditationDuration = ViewBindings.findChildViewById(rootView, id);
      if (meditationDuration == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      RoundedIconButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.not_today_button;
      TextView notTodayButton = ViewBindings.findChildViewById(rootView, id);
      if (notTodayButton == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; a different root type fails this cast with
      // ClassCastException.
      return new FragmentAlarmOverlayBinding((LinearLayout) rootView, meditationSpotImage, meditationDuration, dismissButton, notTodayButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

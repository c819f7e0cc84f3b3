/*
 * Binds a coaching-step item: a LinearLayout root with an ImageView and a TextView. inflate hands
 * the new tree to bind. bind finds the image first, then the text, and throws NullPointerException
 * naming the first absent ID, so a binding is returned only with both fields set.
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

public final class ItemHabitCoachWorkingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icImg;

  @NonNull
  public final TextView tvCoaching;

  public ItemHabitCoachWorkingBinding(@NonNull LinearLayout rootView, @NonNull ImageView icImg, @NonNull TextView tvCoaching) {
    this.rootView = rootView;
    this.icImg = icImg;
    this.tvCoaching = tvCoaching;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHabitCoachWorkingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHabitCoachWorkingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here; the addView below does, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_habit_coach_working, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHabitCoachWorkingBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ic_img;
      ImageView icImg = ViewBindings.findChildViewById(rootView, id);
      if (icImg == null) {
        break missingId;
      }

      // Checked only after ic_img was found, so a failure here reports tv_coaching.
      id = R.id.tv_coaching;
      TextView tvCoaching = ViewBindings.findChildViewById(rootView, id);
      if (tvCoaching == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ItemHabitCoachWorkingBinding((LinearLayout) rootView, icImg, tvCoaching);
    }
    // getResourceName turns the failing int ID back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_lose_reward layout: a RelativeLayout root with a title TextView, a second
 * TextView and yes and cancel RoundedIconButtons, all required. Both inflate overloads end in
 * bind. Bind looks up the four children in order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class DialogLoseRewardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogLoseRewardTitle;

  @NonNull
  public final TextView loseReward;

  @NonNull
  public final RoundedIconButton btnYes;

  @NonNull
  public final RoundedIconButton btnCancel;

  /**
   * Stores the views without checks; only bind guarantees that each was found beneath the root.
   */
  public DialogLoseRewardBinding(@NonNull RelativeLayout rootView, @NonNull TextView dialogLoseRewardTitle, @NonNull TextView loseReward, @NonNull RoundedIconButton btnYes, @NonNull RoundedIconButton btnCancel) {
    this.rootView = rootView;
    this.dialogLoseRewardTitle = dialogLoseRewardTitle;
    this.loseReward = loseReward;
    this.btnYes = btnYes;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoseRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoseRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent only shapes the layout parameters here; the explicit add below runs only on
    // request and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lose_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoseRewardBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // A break leaves id on the failed lookup. For example, if lose_reward is absent, id is
    // R.id.lose_reward, and btn_yes and btn_cancel are never searched for.
    missingId: {
      id = R.id.dialog_lose_reward_title;
      TextView dialogLoseRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogLoseRewardTitle == null) {
        break missingId;
      }

      id = R.id.lose_reward;
      TextView loseReward = ViewBindings.findChildViewById(rootView, id);
      if (loseReward == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      RoundedIconButton btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      RoundedIconButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a RelativeLayout, or the
      // cast throws ClassCastException.
      return new DialogLoseRewardBinding((RelativeLayout) rootView, dialogLoseRewardTitle, loseReward, btnYes, btnCancel);
    }
    // getResourceName converts the first missing ID into its package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

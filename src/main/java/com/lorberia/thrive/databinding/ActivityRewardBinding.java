/*
 * Holds typed references to the views of the activity_reward layout, including a nested binding
 * for the progress header. The inflate overloads inflate the layout and pass its root to bind.
 * Bind looks up each required child in a fixed order and throws on the first one missing. The
 * constructor also points two alias fields at the same view objects as two other fields, so either
 * name reaches the same view.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;
import nl.dionsegijn.konfetti.KonfettiView;

public final class ActivityRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentGameProgressHeaderBinding viewGameHeader;

  @NonNull
  public final ViewPager vpReward;

  @NonNull
  public final RoundedIconButton btnNext;

  @NonNull
  public final LinearLayout llBtnBonus;

  @NonNull
  public final LinearProgressIndicator bonusProgress;

  @NonNull
  public final TextView tvBonusLabel;

  @NonNull
  public final KonfettiView hcUnlockedKonfetti;

  /** The screen's way out: its next button, which closes the screen on the last page. */
  @NonNull
  public final RoundedIconButton btnClose;

  /** The button that goes on to the next task (the bonus button). */
  @NonNull
  public final LinearLayout btnContinue;

  /**
   * Stores the views exactly as given, without checks; bind is the path that ensures each one was
   * found under the root before this runs.
   */
  public ActivityRewardBinding(@NonNull ConstraintLayout rootView, @NonNull ContentGameProgressHeaderBinding viewGameHeader, @NonNull ViewPager vpReward, @NonNull RoundedIconButton btnNext, @NonNull LinearLayout llBtnBonus, @NonNull LinearProgressIndicator bonusProgress, @NonNull TextView tvBonusLabel, @NonNull KonfettiView hcUnlockedKonfetti) {
    this.rootView = rootView;
    this.viewGameHeader = viewGameHeader;
    this.vpReward = vpReward;
    this.btnNext = btnNext;
    this.llBtnBonus = llBtnBonus;
    this.bonusProgress = bonusProgress;
    this.tvBonusLabel = tvBonusLabel;
    this.hcUnlockedKonfetti = hcUnlockedKonfetti;
    // btnClose is the very same RoundedIconButton object as btnNext, not a second view. A listener
    // or visibility change made through one name shows through the other, and the later call wins.
    this.btnClose = btnNext;
    // Likewise btnContinue and llBtnBonus hold one LinearLayout; no layout ID is looked up for
    // either alias.
    this.btnContinue = llBtnBonus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here means a given parent only shapes the layout parameters of the new root;
    // when attachToParent is true the view is added below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call with id
    // still holding the ID that was not found. For example, if vp_reward is absent, the break
    // leaves id = R.id.vp_reward, and btn_next and the later IDs are never looked up.
    missingId: {
      id = R.id.view_game_header;
      View viewGameHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewGameHeader == null) {
        break missingId;
      }
      // The header view found above is wrapped in its own binding before the next lookup, and that
      // nested binding, not the raw view, is what the field holds.
      ContentGameProgressHeaderBinding binding_viewGameHeader = ContentGameProgressHeaderBinding.bind(viewGameHeader);

      id = R.id.vp_reward;
      ViewPager vpReward = ViewBindings.findChildViewById(rootView, id);
      if (vpReward == null) {
        break missingId;
      }

      id = R.id.btn_next;
      RoundedIconButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.ll_btn_bonus;
      LinearLayout llBtnBonus = ViewBindings.findChildViewById(rootView, id);
      if (llBtnBonus == null) {
        break missingId;
      }

      id = R.id.bonus_progress;
      LinearProgressIndicator bonusProgress = ViewBindings.findChildViewById(rootView, id);
      if (bonusProgress == null) {
        break missingId;
      }

      id = R.id.tv_bonus_label;
      TextView tvBonusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusLabel == null) {
        break missingId;
      }

      id = R.id.hc_unlocked_konfetti;
      KonfettiView hcUnlockedKonfetti = ViewBindings.findChildViewById(rootView, id);
      if (hcUnlockedKonfetti == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new ActivityRewardBinding((ConstraintLayout) rootView, binding_viewGameHeader, vpReward, btnNext, llBtnBonus, bonusProgress, tvBonusLabel, hcUnlockedKonfetti);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

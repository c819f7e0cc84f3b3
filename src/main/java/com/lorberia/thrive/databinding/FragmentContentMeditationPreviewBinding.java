/*
 * Binds the meditation preview layout, whose required children are a title, an image, a time
 * label, two goal texts, a reward text, a start button and an exploration control. bind looks up
 * all eight in field order and passes them, with the root, to the constructor. Both inflate
 * overloads finish by calling bind. If any child is not found, binding stops with a
 * NullPointerException that names the resource. Callers therefore get either a binding whose
 * fields are all set or no binding at all.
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

public final class FragmentContentMeditationPreviewBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the inflated layout, returned by getRoot; all the public fields
   * below are found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView ritualMeditationImg;

  @NonNull
  public final TextView meditationTimeTv;

  @NonNull
  public final TextView firstPriorityGoalFirst;

  @NonNull
  public final TextView firstPriorityGoalSecond;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final RoundedIconButton startBtn;

  @NonNull
  public final TextView explorationButton;

  /**
   * Takes the views as given without verifying them; bind is the path that guarantees none of the
   * eight is null.
   */
  public FragmentContentMeditationPreviewBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull ImageView ritualMeditationImg, @NonNull TextView meditationTimeTv, @NonNull TextView firstPriorityGoalFirst, @NonNull TextView firstPriorityGoalSecond, @NonNull TextView rewardText, @NonNull RoundedIconButton startBtn, @NonNull TextView explorationButton) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.ritualMeditationImg = ritualMeditationImg;
    this.meditationTimeTv = meditationTimeTv;
    this.firstPriorityGoalFirst = firstPriorityGoalFirst;
    this.firstPriorityGoalSecond = firstPriorityGoalSecond;
    this.rewardText = rewardText;
    this.startBtn = startBtn;
    this.explorationButton = explorationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentMeditationPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree with no parent; the caller is responsible for adding getRoot to a container
    // or setting it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentMeditationPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent,
    // which bind needs to search. When attachToParent is true, the root is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_content_meditation_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentMeditationPreviewBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Each null result breaks out of this block past the return, leaving id set to the failed
    // lookup. If title_tv is present but ritual_meditation_img is not, for example, the error
    // names ritual_meditation_img and the remaining six lookups never run.
    missingId: {
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.ritual_meditation_img;
      ImageView ritualMeditationImg = ViewBindings.findChildViewById(rootView, id);
      if (ritualMeditationImg == null) {
        break missingId;
      }

      id = R.id.meditation_time_tv;
      TextView meditationTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (meditationTimeTv == null) {
        break missingId;
      }

      id = R.id.first_priority_goal_first;
      TextView firstPriorityGoalFirst = ViewBindings.findChildViewById(rootView, id);
      if (firstPriorityGoalFirst == null) {
        break missingId;
      }

      // The two goal texts differ only by ID; the lookup order here fixes which one lands in
      // firstPriorityGoalFirst and which in firstPriorityGoalSecond.
      id = R.id.first_priority_goal_second;
      TextView firstPriorityGoalSecond = ViewBindings.findChildViewById(rootView, id);
      if (firstPriorityGoalSecond == null) {
        break missingId;
      }

      id = R.id.reward_text;
      TextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      id = R.id.start_btn;
      RoundedIconButton startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.exploration_button;
      TextView explorationButton = ViewBindings.findChildViewById(rootView, id);
      if (explorationButton == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the layout's top element is of
      // another type; the arguments follow the constructor's parameter order exactly.
      return new FragmentContentMeditationPreviewBinding((LinearLayout) rootView, titleTv, ritualMeditationImg, meditationTimeTv, firstPriorityGoalFirst, firstPriorityGoalSecond, rewardText, startBtn, explorationButton);
    }
    // Only reached by a break; getResourceName renders id as package:type/name so the message
    // points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

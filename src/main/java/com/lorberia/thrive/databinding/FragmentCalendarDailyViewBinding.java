/*
 * Binds the fragment_calendar_daily_view layout, whose root is a FrameLayout. bind requires only
 * two children: the included content_calendar_daily_view layout and iv_contribution. The
 * constructor then searches the same root for several more views that may be absent, and leaves
 * their fields null when they are.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class FragmentCalendarDailyViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentCalendarDailyViewBinding contentCalendarDailyView;

  @NonNull
  public final ImageView ivContribution;

  public final LinearLayout emptyStateView;

  public final View bottomActionView;

  public final View luminaSectionContainer;

  public final CheckBox rewardIcon;

  public final RelativeLayout rlNextWeek;

  public final LayoutCalendarContentBinding calendarContent;

  /**
   * Besides storing its arguments, this constructor runs the lookups below every time it is
   * called, against whatever root it is given.
   */
  public FragmentCalendarDailyViewBinding(@NonNull FrameLayout rootView, @NonNull ContentCalendarDailyViewBinding contentCalendarDailyView, @NonNull ImageView ivContribution) {
    this.rootView = rootView;
    this.contentCalendarDailyView = contentCalendarDailyView;
    this.ivContribution = ivContribution;
    this.emptyStateView = ViewBindings.findChildViewById(rootView, R.id.empty_state_view);
    this.bottomActionView = ViewBindings.findChildViewById(rootView, R.id.bottom_action_view);
    this.luminaSectionContainer = ViewBindings.findChildViewById(rootView, R.id.lumina_section_container);
    this.rewardIcon = ViewBindings.findChildViewById(rootView, R.id.reward_icon);
    this.rlNextWeek = ViewBindings.findChildViewById(rootView, R.id.rl_next_week);
    // The calendar_content view is wrapped in its own binding type here, at construction, instead
    // of being checked in bind, so a missing calendar_content does not trigger the missing-view
    // exception.
    this.calendarContent = LayoutCalendarContentBinding.bind(ViewBindings.findChildViewById(rootView, R.id.calendar_content));
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarDailyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarDailyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar_daily_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarDailyViewBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // The included layout is checked first. If it is missing, id still names
      // content_calendar_daily_view and iv_contribution is never searched.
      id = R.id.content_calendar_daily_view;
      View contentCalendarDailyView = ViewBindings.findChildViewById(rootView, id);
      if (contentCalendarDailyView == null) {
        break missingId;
      }
      ContentCalendarDailyViewBinding binding_contentCalendarDailyView = ContentCalendarDailyViewBinding.bind(contentCalendarDailyView);

      id = R.id.iv_contribution;
      ImageView ivContribution = ViewBindings.findChildViewById(rootView, id);
      if (ivContribution == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root type throws ClassCastException at this cast.
      return new FragmentCalendarDailyViewBinding((FrameLayout) rootView, binding_contentCalendarDailyView, ivContribution);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

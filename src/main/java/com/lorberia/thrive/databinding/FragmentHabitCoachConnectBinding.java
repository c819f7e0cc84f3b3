/*
 * Wraps the views of the habit coach connect layout in typed fields, so a fragment can reach them
 * without repeated lookups. Both inflate overloads read R.layout.fragment_habit_coach_connect and
 * pass the result to bind. Callers that already hold an inflated view can call bind directly. bind
 * finds four required children in a fixed order and builds the binding, or it fails with the
 * resource name of the first child that is absent. Every field is final, so a binding stays tied
 * to one inflated view tree.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.tabs.TabLayout;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentHabitCoachConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 vpHabitConnectReview;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RecyclerView habitCoachListLayout;

  @NonNull
  public final RoundedIconButton btnContactHabitCoach;

  public FragmentHabitCoachConnectBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 vpHabitConnectReview, @NonNull TabLayout tabLayout, @NonNull RecyclerView habitCoachListLayout, @NonNull RoundedIconButton btnContactHabitCoach) {
    this.rootView = rootView;
    this.vpHabitConnectReview = vpHabitConnectReview;
    this.tabLayout = tabLayout;
    this.habitCoachListLayout = habitCoachListLayout;
    this.btnContactHabitCoach = btnContactHabitCoach;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHabitCoachConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHabitCoachConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from
    // it, while attaching is left to the explicit addView below. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_habit_coach_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHabitCoachConnectBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // id is set again before each lookup, so at a break it still holds the id that failed. For
    // example, a missing tab_layout leaves id at R.id.tab_layout, and the message names it.
    missingId: {
      id = R.id.vp_habit_connect_review;
      ViewPager2 vpHabitConnectReview = ViewBindings.findChildViewById(rootView, id);
      if (vpHabitConnectReview == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.habit_coach_list_layout;
      RecyclerView habitCoachListLayout = ViewBindings.findChildViewById(rootView, id);
      if (habitCoachListLayout == null) {
        break missingId;
      }

      id = R.id.btn_contact_habit_coach;
      RoundedIconButton btnContactHabitCoach = ViewBindings.findChildViewById(rootView, id);
      if (btnContactHabitCoach == null) {
        break missingId;
      }

      return new FragmentHabitCoachConnectBinding((LinearLayout) rootView, vpHabitConnectReview, tabLayout, habitCoachListLayout, btnContactHabitCoach);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ritual goal layout: a question TextView, a RecyclerView of choices and a
 * MaterialButton, plus an inner LinearLayout with id root_view. inflate loads
 * R.layout.fragment_ritual_goal and calls bind, which finds the four children in order and builds
 * the binding only when all exist. getRoot returns the private rootView_, the inflated top view,
 * while the public rootView field is the root_view child.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentRitualGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  /**
   * A child found by R.id.root_view, not the view returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final RecyclerView rvChoices;

  @NonNull
  public final MaterialButton btnNext;

  public FragmentRitualGoalBinding(@NonNull LinearLayout rootView_, @NonNull LinearLayout rootView, @NonNull TextView tvQuestion, @NonNull RecyclerView rvChoices, @NonNull MaterialButton btnNext) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.tvQuestion = tvQuestion;
    this.rvChoices = rvChoices;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentRitualGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRitualGoalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ritual_goal, parent, false);
    if (attachToParent) {
      // Attaches only when asked, after a detached inflate. parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRitualGoalBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.root_view;
      LinearLayout rootViewChild = ViewBindings.findChildViewById(rootView, id);
      if (rootViewChild == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.rv_choices;
      RecyclerView rvChoices = ViewBindings.findChildViewById(rootView, id);
      if (rvChoices == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The top view goes first and the root_view child second. Both are LinearLayouts, so the
      // compiler would not catch a swap.
      return new FragmentRitualGoalBinding((LinearLayout) rootView, rootViewChild, tvQuestion, rvChoices, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

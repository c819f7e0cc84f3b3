/*
 * Binds the activity_feature_intro layout. inflate creates the views, and bind finds four required
 * children, including the app's own StepProgressBar, before wrapping them with the
 * ConstraintLayout root. A layout lacking any of these ids fails in bind rather than later, when a
 * field is used.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.StepProgressBar;

public final class ActivityFeatureIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as StepProgressBar, so the view with id pb_steps must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StepProgressBar pbSteps;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCross;

  @NonNull
  public final LinearLayout navigation;

  public ActivityFeatureIntroBinding(@NonNull ConstraintLayout rootView, @NonNull StepProgressBar pbSteps, @NonNull ImageView btnBack, @NonNull ImageView btnCross, @NonNull LinearLayout navigation) {
    this.rootView = rootView;
    this.pbSteps = pbSteps;
    this.btnBack = btnBack;
    this.btnCross = btnCross;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeatureIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to apply to, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeatureIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feature_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeatureIntroBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // id tracks the lookup in progress so that the throw after this block can name whichever view
    // was absent. For example, with pb_steps and btn_back present but btn_cross absent, id ends as
    // R.id.btn_cross.
    missingId: {
      id = R.id.pb_steps;
      StepProgressBar pbSteps = ViewBindings.findChildViewById(rootView, id);
      if (pbSteps == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cross;
      ImageView btnCross = ViewBindings.findChildViewById(rootView, id);
      if (btnCross == null) {
        break missingId;
      }

      id = R.id.navigation;
      LinearLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new ActivityFeatureIntroBinding((ConstraintLayout) rootView, pbSteps, btnBack, btnCross, navigation);
    }
    // Reached only through a break; a successful run returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

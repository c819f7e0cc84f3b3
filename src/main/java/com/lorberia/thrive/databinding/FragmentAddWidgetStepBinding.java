/*
 * Binds the add-widget steps screen: a nested binding for its navigation header, a ViewPager2 of
 * steps, and a next-step button. The inflate overloads inflate the layout and defer to bind. bind
 * resolves the header view, wraps it with FlowNavigationHeaderBinding.bind, then finds the pager
 * and the button. The first child not found stops the process with an exception naming its ID.
 * getRoot returns the LinearLayout root.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentAddWidgetStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a binding for an included header layout rather than a plain view, so the header's own
   * views are reached through this object.
   */
  @NonNull
  public final FlowNavigationHeaderBinding navigationHeader;

  @NonNull
  public final ViewPager2 addWidgetStepsVp;

  @NonNull
  public final RoundedIconButton btnNxtStep;

  public FragmentAddWidgetStepBinding(@NonNull LinearLayout rootView, @NonNull FlowNavigationHeaderBinding navigationHeader, @NonNull ViewPager2 addWidgetStepsVp, @NonNull RoundedIconButton btnNxtStep) {
    this.rootView = rootView;
    this.navigationHeader = navigationHeader;
    this.addWidgetStepsVp = addWidgetStepsVp;
    this.btnNxtStep = btnNxtStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddWidgetStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddWidgetStepBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attach stays false so adding the view happens
    // in one place, the branch below.
    View root = inflater.inflate(R.layout.fragment_add_widget_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddWidgetStepBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.navigation_header;
      // The header is found as a plain View, since only its presence is checked here before it is
      // handed to its own binding class.
      View navigationHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeader == null) {
        break missingId;
      }
      // The header is wrapped right after it is found and before the pager and button are looked
      // up, so anything FlowNavigationHeaderBinding.bind throws comes ahead of those later
      // lookups.
      FlowNavigationHeaderBinding binding_navigationHeader = FlowNavigationHeaderBinding.bind(navigationHeader);

      id = R.id.add_widget_steps_vp;
      // The pager is only referenced; no adapter is attached here, so it shows no pages until the
      // caller sets one.
      ViewPager2 addWidgetStepsVp = ViewBindings.findChildViewById(rootView, id);
      if (addWidgetStepsVp == null) {
        break missingId;
      }

      id = R.id.btn_nxt_step;
      RoundedIconButton btnNxtStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNxtStep == null) {
        break missingId;
      }

      return new FragmentAddWidgetStepBinding((LinearLayout) rootView, binding_navigationHeader, addWidgetStepsVp, btnNxtStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout with the header and pager but without btn_nxt_step leaves id as
    // R.id.btn_nxt_step, and the message names that entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

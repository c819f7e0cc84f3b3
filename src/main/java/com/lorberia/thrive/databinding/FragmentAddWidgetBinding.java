/*
 * Wraps the add-widget layout with typed fields for its add button and its no-thanks text. Either
 * inflate overload inflates the layout and calls bind, and bind can also take a tree built
 * elsewhere. It checks both children before building the binding, so a returned instance always
 * has them. getRoot returns the LinearLayout root.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentAddWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedIconButton btnAddWidget;

  @NonNull
  public final TextView noThanks;

  public FragmentAddWidgetBinding(@NonNull LinearLayout rootView, @NonNull RoundedIconButton btnAddWidget, @NonNull TextView noThanks) {
    this.rootView = rootView;
    this.btnAddWidget = btnAddWidget;
    this.noThanks = noThanks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent with attach false keeps layout params that match the container;
    // the actual attach happens below only on request.
    View root = inflater.inflate(R.layout.fragment_add_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddWidgetBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Lookups run in order: if btn_add_widget is found but no_thanks is not, id holds
    // R.id.no_thanks at the break.
    missingId: {
      id = R.id.btn_add_widget;
      RoundedIconButton btnAddWidget = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWidget == null) {
        break missingId;
      }

      id = R.id.no_thanks;
      TextView noThanks = ViewBindings.findChildViewById(rootView, id);
      if (noThanks == null) {
        break missingId;
      }

      return new FragmentAddWidgetBinding((LinearLayout) rootView, btnAddWidget, noThanks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name in the message identifies the layout entry that has to exist for bind to
    // succeed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

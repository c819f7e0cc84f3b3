/*
 * Binds the dialog_add_widget layout, whose FrameLayout root must contain a child FrameLayout
 * exposed as widgetFragmentContainer. Both inflate overloads finish in bind, which fails with a
 * NullPointerException naming widget_fragment_container when that child is missing.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class DialogAddWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout widgetFragmentContainer;

  public DialogAddWidgetBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout widgetFragmentContainer) {
    this.rootView = rootView;
    this.widgetFragmentContainer = widgetFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent only supplies layout parameters here; adding the view is a separate step that
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddWidgetBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // There is one lookup, so any break here means widget_fragment_container was not found beneath
    // the root.
    missingId: {
      id = R.id.widget_fragment_container;
      FrameLayout widgetFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetFragmentContainer == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or the cast throws ClassCastException.
      return new DialogAddWidgetBinding((FrameLayout) rootView, widgetFragmentContainer);
    }
    // The missing ID is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

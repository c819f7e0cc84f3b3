/*
 * Binds the add_widget_layout layout, a LinearLayout root whose three required children are two
 * TextViews and an ImageView. Callers inflate it through inflate or wrap an existing view through
 * bind. Either way, bind checks the children in order and throws on the first one it cannot find.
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

public final class AddWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stepNo;

  @NonNull
  public final TextView msg;

  @NonNull
  public final ImageView img;

  public AddWidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView stepNo, @NonNull TextView msg, @NonNull ImageView img) {
    this.rootView = rootView;
    this.stepNo = stepNo;
    this.msg = msg;
    this.img = img;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A given parent only supplies layout parameters during inflation; attaching is a separate
    // step below that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.add_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddWidgetLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so a break leaves the failing ID behind. For example,
    // if step_no is found but msg is not, id ends as R.id.msg and img is never looked up.
    missingId: {
      id = R.id.step_no;
      TextView stepNo = ViewBindings.findChildViewById(rootView, id);
      if (stepNo == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new AddWidgetLayoutBinding((LinearLayout) rootView, stepNo, msg, img);
    }
    // The ID left by the failed lookup is turned into its package:type/name form and appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds a typed reference to the bt_unlock button inside a LinearLayout root. bind finds that
 * button or throws with its resource name, and otherwise returns a holder whose fields never
 * change.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutLockedArticleTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btUnlock;

  public LayoutLockedArticleTileBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btUnlock) {
    this.rootView = rootView;
    this.btUnlock = btUnlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLockedArticleTileBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bt_unlock;
      // The result is typed as MaterialButton at assignment, so a bt_unlock view of another type
      // throws ClassCastException here instead of breaking out of the block.
      MaterialButton btUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btUnlock == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutLockedArticleTileBinding((LinearLayout) rootView, btUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

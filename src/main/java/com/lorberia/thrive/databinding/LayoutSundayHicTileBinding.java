/*
 * Gives typed access to the close image and the open button inside a LinearLayout tile. Callers
 * pass an already inflated root to bind, which finds both children and keeps them in final fields
 * for the life of the binding.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutSundayHicTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btClose;

  @NonNull
  public final MaterialButton btOpen;

  public LayoutSundayHicTileBinding(@NonNull LinearLayout rootView, @NonNull ImageView btClose, @NonNull MaterialButton btOpen) {
    this.rootView = rootView;
    this.btClose = btClose;
    this.btOpen = btOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * id always holds the last id tried, so the exception names the first missing child, with
   * bt_close checked before bt_open. The root must be a LinearLayout or the cast at the return
   * fails.
   */
  @NonNull
  public static LayoutSundayHicTileBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bt_close;
      ImageView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bt_open;
      MaterialButton btOpen = ViewBindings.findChildViewById(rootView, id);
      if (btOpen == null) {
        break missingId;
      }

      return new LayoutSundayHicTileBinding((LinearLayout) rootView, btClose, btOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

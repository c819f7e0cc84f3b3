/*
 * Wraps a dialog layout holding a single ComposeView inside a LinearLayout root, so Compose
 * content can be placed in a view-based dialog. inflate never attaches the root. A missing
 * root_compose_view fails with that ID's resource name.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class DialogComposeRootBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ComposeView composeView;

  public DialogComposeRootBinding(LinearLayout rootView,
      ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogComposeRootBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // There is no attach flag: the parent only supplies layout params and may be null, and the
    // caller adds the returned root itself when needed.
    View root = inflater.inflate(R.layout.dialog_compose_root, parent, false);
    // Look up the required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.root_compose_view;
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(root, id);
      if (composeView == null) {
        break missingId;
      }

      // Reaching this line means the ComposeView was found, so composeView is never null in a
      // binding returned by inflate.
      return new DialogComposeRootBinding((LinearLayout) root, composeView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

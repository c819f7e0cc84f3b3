/*
 * Binds the unlock-tree dialog, exposing its close image, tree-name text, tree list and unlock
 * button as typed fields. Callers inflate through an overload, which then calls bind, or hand an
 * existing tree to bind directly. bind looks up the four children in declaration order and builds
 * the binding only once all are found. getRoot returns the LinearLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class DialogUnlockTreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView, so the lookup casts to that type; a layout using a non-ImageView under
   * btn_close fails in bind with ClassCastException.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvTreeName;

  @NonNull
  public final RecyclerView rvTrees;

  @NonNull
  public final RoundedIconButton btnUnlock;

  public DialogUnlockTreeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView tvTreeName, @NonNull RecyclerView rvTrees, @NonNull RoundedIconButton btnUnlock) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvTreeName = tvTreeName;
    this.rvTrees = rvTrees;
    this.btnUnlock = btnUnlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnlockTreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnlockTreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params while attach is false; the view joins the parent only
    // through the addView below.
    View root = inflater.inflate(R.layout.dialog_unlock_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockTreeBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // If btn_close and tv_tree_name are found but rv_trees is not, id holds R.id.rv_trees when the
    // block is left, and btn_unlock is never looked up.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_tree_name;
      TextView tvTreeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeName == null) {
        break missingId;
      }

      id = R.id.rv_trees;
      RecyclerView rvTrees = ViewBindings.findChildViewById(rootView, id);
      if (rvTrees == null) {
        break missingId;
      }

      id = R.id.btn_unlock;
      RoundedIconButton btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new DialogUnlockTreeBinding((LinearLayout) rootView, btnClose, tvTreeName, rvTrees, btnUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first absent child, which points straight at
    // the layout entry that is out of sync.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

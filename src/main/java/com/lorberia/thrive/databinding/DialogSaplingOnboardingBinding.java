/*
 * Binds the sapling onboarding dialog, giving typed access to its tree image, tree-name text and
 * show-me button. Either inflate overload produces the view tree and then calls bind. bind can
 * also wrap a tree that was inflated elsewhere. The checks in bind mean a returned binding always
 * has all three children, and getRoot gives the LinearLayout root.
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
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class DialogSaplingOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tree;

  @NonNull
  public final TextView treeName;

  @NonNull
  public final RoundedIconButton showMe;

  public DialogSaplingOnboardingBinding(@NonNull LinearLayout rootView, @NonNull ImageView tree, @NonNull TextView treeName, @NonNull RoundedIconButton showMe) {
    this.rootView = rootView;
    this.tree = tree;
    this.treeName = treeName;
    this.showMe = showMe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaplingOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaplingOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sapling_onboarding, parent, false);
    // Reached only with attachToParent true, and then parent must be non-null; the earlier inflate
    // call passed false so that adding happens once, here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaplingOnboardingBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Children are checked in the order tree, tree_name, show_me; the first one not found under
    // the root ends the block with id set to it.
    missingId: {
      id = R.id.tree;
      ImageView tree = ViewBindings.findChildViewById(rootView, id);
      if (tree == null) {
        break missingId;
      }

      id = R.id.tree_name;
      TextView treeName = ViewBindings.findChildViewById(rootView, id);
      if (treeName == null) {
        break missingId;
      }

      id = R.id.show_me;
      RoundedIconButton showMe = ViewBindings.findChildViewById(rootView, id);
      if (showMe == null) {
        break missingId;
      }

      return new DialogSaplingOnboardingBinding((LinearLayout) rootView, tree, treeName, showMe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The ID is turned into its resource name so the exception shows which entry is absent, for
    // example the show_me entry when the other two were found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

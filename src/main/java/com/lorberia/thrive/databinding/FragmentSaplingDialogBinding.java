/*
 * Binds the sapling dialog layout: a cross ImageView, a tree ImageView, name and description
 * TextViews and a RoundedIconButton under a LinearLayout root. Both inflate overloads load
 * R.layout.fragment_sapling_dialog and pass the view to bind. bind searches for the five children
 * in declaration order and constructs the binding once all are found, so a returned binding never
 * holds a null field. A missing child instead raises a NullPointerException with that child's
 * resource name.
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

public final class FragmentSaplingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCross;

  @NonNull
  public final ImageView ivTree;

  @NonNull
  public final TextView tvTreeName;

  @NonNull
  public final TextView tvTreeDescription;

  @NonNull
  public final RoundedIconButton btnMeditate;

  public FragmentSaplingDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCross, @NonNull ImageView ivTree, @NonNull TextView tvTreeName, @NonNull TextView tvTreeDescription, @NonNull RoundedIconButton btnMeditate) {
    this.rootView = rootView;
    this.ivCross = ivCross;
    this.ivTree = ivTree;
    this.tvTreeName = tvTreeName;
    this.tvTreeDescription = tvTreeDescription;
    this.btnMeditate = btnMeditate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSaplingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSaplingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. The attach happens in addView, which throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_sapling_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSaplingDialogBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups start with iv_cross. If iv_tree were missing, id would hold R.id.iv_tree at the
      // break and the message would name it.
      id = R.id.iv_cross;
      ImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.iv_tree;
      ImageView ivTree = ViewBindings.findChildViewById(rootView, id);
      if (ivTree == null) {
        break missingId;
      }

      id = R.id.tv_tree_name;
      TextView tvTreeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeName == null) {
        break missingId;
      }

      id = R.id.tv_tree_description;
      TextView tvTreeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeDescription == null) {
        break missingId;
      }

      id = R.id.btn_meditate;
      RoundedIconButton btnMeditate = ViewBindings.findChildViewById(rootView, id);
      if (btnMeditate == null) {
        break missingId;
      }

      // ivCross and ivTree are both ImageViews, as tvTreeName and tvTreeDescription are both
      // TextViews, so their order here must match the constructor.
      return new FragmentSaplingDialogBinding((LinearLayout) rootView, ivCross, ivTree, tvTreeName, tvTreeDescription, btnMeditate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

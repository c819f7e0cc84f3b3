/*
 * Binds the fragment_edit_name layout, exposing a back ImageView, a title TextView, an EditText
 * and a RoundedIconButton. inflate builds the tree from the layout and calls bind. bind looks up
 * the four children in field order and constructs the binding only when every one is found;
 * otherwise it throws, naming the first missing ID.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentEditNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final TextView tvEditNameTitle;

  @NonNull
  public final EditText etName;

  @NonNull
  public final RoundedIconButton btnEditNameSave;

  public FragmentEditNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBackButton, @NonNull TextView tvEditNameTitle, @NonNull EditText etName, @NonNull RoundedIconButton btnEditNameSave) {
    this.rootView = rootView;
    this.ivBackButton = ivBackButton;
    this.tvEditNameTitle = tvEditNameTitle;
    this.etName = etName;
    this.btnEditNameSave = btnEditNameSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout params here; attaching is left to the explicit addView step.
    View root = inflater.inflate(R.layout.fragment_edit_name, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNameBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Order of checks: iv_back_button, tv_edit_name_title, et_name, btn_edit_name_save. The first
    // one not found ends the block and becomes the reported ID.
    missingId: {
      id = R.id.iv_back_button;
      ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.tv_edit_name_title;
      TextView tvEditNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditNameTitle == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.btn_edit_name_save;
      RoundedIconButton btnEditNameSave = ViewBindings.findChildViewById(rootView, id);
      if (btnEditNameSave == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of any other type throws ClassCastException.
      return new FragmentEditNameBinding((LinearLayout) rootView, ivBackButton, tvEditNameTitle, etName, btnEditNameSave);
    }
    // Reached only after a break, with id holding the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

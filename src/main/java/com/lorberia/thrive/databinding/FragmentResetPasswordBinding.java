/*
 * Binds the reset password layout: a back ImageView, description and error TextViews, an email
 * TextInputLayout with its TextInputEditText, and a submit RoundedIconButton. inflate loads
 * R.layout.fragment_reset_password and always finishes in bind, which searches for the six
 * children in a fixed order. A binding is created only when all six are found. The first absent
 * child is reported by resource name in a NullPointerException.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView tvDescription;

  /**
   * The outer Material text field container. etvEmail is looked up separately by its own id, so
   * both views must carry ids in the layout.
   */
  @NonNull
  public final TextInputLayout etvEmailLayout;

  /**
   * The editable field. bind finds it by R.id.etv_email among all descendants of the root, not
   * only among the children of etvEmailLayout.
   */
  @NonNull
  public final TextInputEditText etvEmail;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final RoundedIconButton btnSubmit;

  public FragmentResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull TextView tvDescription, @NonNull TextInputLayout etvEmailLayout, @NonNull TextInputEditText etvEmail, @NonNull TextView tvEmailError, @NonNull RoundedIconButton btnSubmit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvDescription = tvDescription;
    this.etvEmailLayout = etvEmailLayout;
    this.etvEmail = etvEmail;
    this.tvEmailError = tvEmailError;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which leaves the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPasswordBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The container is looked up before the edit text, so when both ids are absent the message
      // names etv_email_layout.
      id = R.id.etv_email_layout;
      TextInputLayout etvEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (etvEmailLayout == null) {
        break missingId;
      }

      id = R.id.etv_email;
      TextInputEditText etvEmail = ViewBindings.findChildViewById(rootView, id);
      if (etvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      RoundedIconButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The TextViews are passed in the order the constructor declares them. tvDescription and
      // tvEmailError share a type, so swapping them would still compile.
      return new FragmentResetPasswordBinding((LinearLayout) rootView, btnBack, tvDescription, etvEmailLayout, etvEmail, tvEmailError, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_auth_methods layout. bind checks seventeen required child ids in order and
 * passes them to the constructor, or throws naming the first one it could not find. The
 * constructor also fills a second set of fields that point at the same view objects under other
 * names, and it looks up one more view, facebook_button, without requiring it. Callers can
 * therefore use either name for a view, and changes made through one name show through the other.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.textfield.TextInputEditText;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentAuthMethodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDeleteAccount;

  @NonNull
  public final RoundedIconButton btnLogIn;

  @NonNull
  public final RoundedIconButton btnSignInEmail;

  @NonNull
  public final RoundedIconButton btnSignInGoogle;

  @NonNull
  public final TextInputEditText etvEmail;

  @NonNull
  public final TextInputEditText etvPassword;

  @NonNull
  public final TextView heading;

  @NonNull
  public final LinearLayout llDeleteUser;

  @NonNull
  public final ConstraintLayout llEmailPassword;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout llSignInContainer;

  @NonNull
  public final LinearLayout signInLl;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvPasswordError;

  @NonNull
  public final TextView tvTnc;

  public final ImageView backBtn;

  public final TextView authMethodsHeading;

  public final RoundedIconButton continueBtn;

  public final RoundedIconButton emailButton;

  public final RoundedIconButton googleButton;

  public final TextInputEditText emailAddressEditText;

  public final TextInputEditText passwordEditText;

  public final TextView emailAddressErrorText;

  public final TextView passwordEditErrorText;

  public final TextView forgotPwdText;

  public final TextView fragmentSignTncText;

  public final LinearLayout headerGroup;

  public final LinearLayout authGroup;

  public final LinearLayout deleteAccountGroup;

  public final ConstraintLayout emailGroup;

  public final LinearLayout passwordGroup;

  /**
   * The only optional view: the constructor searches for it, and it stays null when the layout has
   * no facebook_button, so callers must null-check it.
   */
  public final RoundedIconButton facebookButton;

  /**
   * Takes only the seventeen required views; the alias fields are copied from these arguments
   * rather than looked up again.
   */
  public FragmentAuthMethodsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack, @NonNull TextView btnDeleteAccount, @NonNull RoundedIconButton btnLogIn, @NonNull RoundedIconButton btnSignInEmail, @NonNull RoundedIconButton btnSignInGoogle, @NonNull TextInputEditText etvEmail, @NonNull TextInputEditText etvPassword, @NonNull TextView heading, @NonNull LinearLayout llDeleteUser, @NonNull ConstraintLayout llEmailPassword, @NonNull LinearLayout llHeader, @NonNull LinearLayout llSignInContainer, @NonNull LinearLayout signInLl, @NonNull TextView tvEmailError, @NonNull TextView tvForgetPassword, @NonNull TextView tvPasswordError, @NonNull TextView tvTnc) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnLogIn = btnLogIn;
    this.btnSignInEmail = btnSignInEmail;
    this.btnSignInGoogle = btnSignInGoogle;
    this.etvEmail = etvEmail;
    this.etvPassword = etvPassword;
    this.heading = heading;
    this.llDeleteUser = llDeleteUser;
    this.llEmailPassword = llEmailPassword;
    this.llHeader = llHeader;
    this.llSignInContainer = llSignInContainer;
    this.signInLl = signInLl;
    this.tvEmailError = tvEmailError;
    this.tvForgetPassword = tvForgetPassword;
    this.tvPasswordError = tvPasswordError;
    this.tvTnc = tvTnc;
    // Each assignment below reuses a reference assigned above. For example, backBtn and btnBack
    // are one ImageView, so a listener set through either applies to the same view.
    this.backBtn = btnBack;
    this.authMethodsHeading = heading;
    this.continueBtn = btnLogIn;
    this.emailButton = btnSignInEmail;
    this.googleButton = btnSignInGoogle;
    this.emailAddressEditText = etvEmail;
    this.passwordEditText = etvPassword;
    this.emailAddressErrorText = tvEmailError;
    this.passwordEditErrorText = tvPasswordError;
    this.forgotPwdText = tvForgetPassword;
    this.fragmentSignTncText = tvTnc;
    this.headerGroup = llHeader;
    // The pairings do not follow the names: authGroup is ll_sign_in_container, emailGroup is
    // ll_email_password, and passwordGroup is sign_in_ll.
    this.authGroup = llSignInContainer;
    this.deleteAccountGroup = llDeleteUser;
    this.emailGroup = llEmailPassword;
    this.passwordGroup = signInLl;
    // Searches under the rootView argument, which is the layout root when called from bind. A null
    // result is kept rather than reported.
    this.facebookButton = ViewBindings.findChildViewById(rootView, R.id.facebook_button);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthMethodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the root is added to it straight
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_auth_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthMethodsBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Lookups run in declaration order and stop at the first absent view. If etv_password is
    // missing, the six lookups before it succeed, the message names etv_password, and the ids
    // after it are not checked.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_delete_account;
      TextView btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_log_in;
      RoundedIconButton btnLogIn = ViewBindings.findChildViewById(rootView, id);
      if (btnLogIn == null) {
        break missingId;
      }

      id = R.id.btn_sign_in_email;
      RoundedIconButton btnSignInEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInEmail == null) {
        break missingId;
      }

      id = R.id.btn_sign_in_google;
      RoundedIconButton btnSignInGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInGoogle == null) {
        break missingId;
      }

      id = R.id.etv_email;
      TextInputEditText etvEmail = ViewBindings.findChildViewById(rootView, id);
      if (etvEmail == null) {
        break missingId;
      }

      id = R.id.etv_password;
      TextInputEditText etvPassword = ViewBindings.findChildViewById(rootView, id);
      if (etvPassword == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.ll_delete_user;
      LinearLayout llDeleteUser = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteUser == null) {
        break missingId;
      }

      id = R.id.ll_email_password;
      // Looked up as a ConstraintLayout; the ll prefix of the id does not describe its type.
      ConstraintLayout llEmailPassword = ViewBindings.findChildViewById(rootView, id);
      if (llEmailPassword == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.ll_sign_in_container;
      LinearLayout llSignInContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSignInContainer == null) {
        break missingId;
      }

      id = R.id.sign_in_ll;
      LinearLayout signInLl = ViewBindings.findChildViewById(rootView, id);
      if (signInLl == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_error;
      TextView tvPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordError == null) {
        break missingId;
      }

      id = R.id.tv_tnc;
      TextView tvTnc = ViewBindings.findChildViewById(rootView, id);
      if (tvTnc == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the constructor then runs the optional facebook_button
      // lookup against that same root.
      return new FragmentAuthMethodsBinding((ConstraintLayout) rootView, btnBack, btnDeleteAccount, btnLogIn, btnSignInEmail, btnSignInGoogle, etvEmail, etvPassword, heading, llDeleteUser, llEmailPassword, llHeader, llSignInContainer, signInLl, tvEmailError, tvForgetPassword, tvPasswordError, tvTnc);
    }
    // Reached only through a break, with id still set to the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

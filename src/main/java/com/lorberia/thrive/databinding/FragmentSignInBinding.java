/*
 * Holds typed references to a sign-in screen's root ConstraintLayout and its three children: a
 * RoundedIconButton and two TextViews. Both inflate overloads end in bind, and bind is the path
 * that builds an instance from a view tree; the constructor only stores what it is given. bind
 * looks the children up by resource ID in a fixed order and throws at the first one that is
 * missing, so a binding made by bind never holds a null child.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedIconButton btnSignInGuest;

  @NonNull
  public final TextView tvMemberSignIn;

  @NonNull
  public final TextView tvTnc;

  public FragmentSignInBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedIconButton btnSignInGuest, @NonNull TextView tvMemberSignIn, @NonNull TextView tvTnc) {
    this.rootView = rootView;
    this.btnSignInGuest = btnSignInGuest;
    this.tvMemberSignIn = tvMemberSignIn;
    this.tvTnc = tvTnc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for layout params and the view is
    // attached by hand below; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_sign_in_guest;
      RoundedIconButton btnSignInGuest = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInGuest == null) {
        break missingId;
      }

      id = R.id.tv_member_sign_in;
      TextView tvMemberSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberSignIn == null) {
        break missingId;
      }

      id = R.id.tv_tnc;
      TextView tvTnc = ViewBindings.findChildViewById(rootView, id);
      if (tvTnc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentSignInBinding((ConstraintLayout) rootView, btnSignInGuest, tvMemberSignIn, tvTnc);
    }
    // id still holds the ID tried last, so if btn_sign_in_guest is found but tv_member_sign_in is
    // not, the message names tv_member_sign_in.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

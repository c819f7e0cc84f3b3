/*
 * Binds the first-article bottom-sheet layout, exposing its unlock-secrets button as a typed
 * field. The inflate overloads create the layout and pass the root to bind, and existing trees can
 * go to bind directly. bind confirms the button exists before building the binding. getRoot
 * returns the LinearLayout root.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FirstArticleBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedIconButton btnUnlockSecrets;

  public FirstArticleBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull RoundedIconButton btnUnlockSecrets) {
    this.rootView = rootView;
    this.btnUnlockSecrets = btnUnlockSecrets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstArticleBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstArticleBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed for layout params while attach is false; when attachToParent is true
    // the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.first_article_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstArticleBottomSheetBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // With a single lookup, any failure leaves id as R.id.btn_unlock_secrets, so the error always
    // names that entry.
    missingId: {
      id = R.id.btn_unlock_secrets;
      RoundedIconButton btnUnlockSecrets = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockSecrets == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; a different root type
      // throws ClassCastException.
      return new FirstArticleBottomSheetBinding((LinearLayout) rootView, btnUnlockSecrets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the retry dialog layout with typed fields for its close image, its show button and its
 * chat-support text. Callers inflate through either overload or bind an existing tree. Both routes
 * run bind, which resolves three children under the root in order and builds the binding only when
 * all are present. getRoot returns the LinearLayout root.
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

public final class DialogRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RoundedIconButton btnShow;

  @NonNull
  public final TextView chatSupport;

  public DialogRetryBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull RoundedIconButton btnShow, @NonNull TextView chatSupport) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnShow = btnShow;
    this.chatSupport = chatSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params even when attach is false; the real attach happens
    // afterwards through addView, so the parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetryBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Lookups run in field order. If btn_close and btn_show are found but chat_support is not, id
    // equals R.id.chat_support when the block is left, and the message names that entry.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_show;
      RoundedIconButton btnShow = ViewBindings.findChildViewById(rootView, id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.chat_support;
      TextView chatSupport = ViewBindings.findChildViewById(rootView, id);
      if (chatSupport == null) {
        break missingId;
      }

      return new DialogRetryBinding((LinearLayout) rootView, btnClose, btnShow, chatSupport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry form of the ID, and the throw turns a
    // layout mismatch into an error at bind time rather than on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

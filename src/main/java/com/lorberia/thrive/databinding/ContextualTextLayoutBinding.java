/*
 * Binds the contextual_text_layout layout: a LinearLayout root with a title TextView, a Material
 * TextInputLayout and a TextInputEditText. The inflate overloads inflate the layout and hand its
 * root to bind. Bind resolves the three children in order and throws a NullPointerException naming
 * the first one it cannot find.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ContextualTextLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contextualTextTitleTv;

  @NonNull
  public final TextInputLayout contextualTextInputLayout;

  @NonNull
  public final TextInputEditText contextualTextInputEt;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each was found
   * under the root.
   */
  public ContextualTextLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView contextualTextTitleTv, @NonNull TextInputLayout contextualTextInputLayout, @NonNull TextInputEditText contextualTextInputEt) {
    this.rootView = rootView;
    this.contextualTextTitleTv = contextualTextTitleTv;
    this.contextualTextInputLayout = contextualTextInputLayout;
    this.contextualTextInputEt = contextualTextInputEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContextualTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContextualTextLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, a given parent only shapes the new root's layout parameters; the
    // explicit add below runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.contextual_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContextualTextLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so when a break leaves this block id is the ID that
    // failed. The edit text is searched for by its own ID beneath the root, like the others, not
    // through the input layout.
    missingId: {
      id = R.id.contextual_text_title_tv;
      TextView contextualTextTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (contextualTextTitleTv == null) {
        break missingId;
      }

      id = R.id.contextual_text_input_layout;
      TextInputLayout contextualTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contextualTextInputLayout == null) {
        break missingId;
      }

      id = R.id.contextual_text_input_et;
      TextInputEditText contextualTextInputEt = ViewBindings.findChildViewById(rootView, id);
      if (contextualTextInputEt == null) {
        break missingId;
      }

      // All three children were found; the root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ContextualTextLayoutBinding((LinearLayout) rootView, contextualTextTitleTv, contextualTextInputLayout, contextualTextInputEt);
    }
    // The failed ID becomes its resource name, so the message tells which of the three views was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

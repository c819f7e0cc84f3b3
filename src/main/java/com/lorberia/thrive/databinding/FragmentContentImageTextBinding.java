/*
 * Wraps the image-and-text layout in an object with one final field for each required child: a
 * content image, a title and a body TextView, a ContextualTextInputView, and two RecyclerViews.
 * inflate builds the tree and always delegates to bind. bind resolves the seven children in a
 * fixed order and hands them, with the root, to the constructor. If any child is absent, binding
 * aborts with a NullPointerException naming that resource instead of returning a partly filled
 * binding.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.lorberia.thrive.common.ui.view.ImageLoaderView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.ContextualTextInputView;

public final class FragmentContentImageTextBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the layout, exposed only via getRoot; contentLL is a separate child
   * found by ID, not this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLL;

  @NonNull
  public final ImageLoaderView ivContent;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ContextualTextInputView contextualTextView;

  @NonNull
  public final RecyclerView rvDropdown;

  @NonNull
  public final RecyclerView rvActions;

  /**
   * Assigns the views unchanged; nothing here verifies them, so an instance built directly
   * bypasses the missing-view check that bind performs.
   */
  public FragmentContentImageTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLL, @NonNull ImageLoaderView ivContent, @NonNull TextView tvContentTitle, @NonNull TextView tvContent, @NonNull ContextualTextInputView contextualTextView, @NonNull RecyclerView rvDropdown, @NonNull RecyclerView rvActions) {
    this.rootView = rootView;
    this.contentLL = contentLL;
    this.ivContent = ivContent;
    this.tvContentTitle = tvContentTitle;
    this.tvContent = tvContent;
    this.contextualTextView = contextualTextView;
    this.rvDropdown = rvDropdown;
    this.rvActions = rvActions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: the returned root has no parent, and its layout_* attributes are not
    // turned into params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the layout's own top view, which bind
    // requires. A true value would return the parent instead. Because addView below dereferences
    // parent, attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_content_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentImageTextBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // id always holds the ID of the current lookup, so any break leaves it naming the first child
    // that was missing. Control then skips the return and falls through to the exception below.
    missingId: {
      id = R.id.contentLL;
      LinearLayout contentLL = ViewBindings.findChildViewById(rootView, id);
      if (contentLL == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageLoaderView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.contextual_text_view;
      ContextualTextInputView contextualTextView = ViewBindings.findChildViewById(rootView, id);
      if (contextualTextView == null) {
        break missingId;
      }

      // The two RecyclerViews are distinguished only by ID, so swapping rv_dropdown and rv_actions
      // in the layout would still bind without error.
      id = R.id.rv_dropdown;
      RecyclerView rvDropdown = ViewBindings.findChildViewById(rootView, id);
      if (rvDropdown == null) {
        break missingId;
      }

      id = R.id.rv_actions;
      RecyclerView rvActions = ViewBindings.findChildViewById(rootView, id);
      if (rvActions == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order; both lists are
      // RecyclerView, so a swap here would still compile.
      return new FragmentContentImageTextBinding((LinearLayout) rootView, contentLL, ivContent, tvContentTitle, tvContent, contextualTextView, rvDropdown, rvActions);
    }
    // Only reachable via break, with id set by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

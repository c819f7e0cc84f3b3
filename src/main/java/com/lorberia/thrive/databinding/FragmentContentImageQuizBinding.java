/*
 * Binds the image-quiz layout to typed view references, so a caller reaches each required child
 * through a final field instead of a lookup of its own. Both inflate overloads build the view tree
 * and end in bind. bind resolves six children by ID in a fixed order and passes them, with the
 * root, to the constructor. A child missing from the layout stops binding with a
 * NullPointerException that names its resource, so no instance exists with a view left unset.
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
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentContentImageQuizBinding implements ViewBinding {
  /**
   * Top of the inflated tree, reachable only through getRoot; every public field below is a
   * descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ImageLoaderView ivContent;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvQuestionSubHeader;

  @NonNull
  public final RecyclerView rvChoices;

  @NonNull
  public final RoundedIconButton btnAction;

  /**
   * Stores the views exactly as given, with no checks; bind is the path that ensures each one was
   * found in the same tree.
   */
  public FragmentContentImageQuizBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot, @NonNull ImageLoaderView ivContent, @NonNull TextView tvQuestion, @NonNull TextView tvQuestionSubHeader, @NonNull RecyclerView rvChoices, @NonNull RoundedIconButton btnAction) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.ivContent = ivContent;
    this.tvQuestion = tvQuestion;
    this.tvQuestionSubHeader = tvQuestionSubHeader;
    this.rvChoices = rvChoices;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentImageQuizBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree: with no parent, the root's layout_* attributes have nothing to
    // build params from, so the caller must add the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentImageQuizBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so LayoutInflater can derive layout params for the root. Attaching
    // stays false here because with true inflate would return the parent, while bind needs the
    // layout's own root. Attaching is done separately below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_content_image_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentImageQuizBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return, with id still
    // holding the view not found. Lookups run in field order, so if ll_root exists but iv_content
    // and tv_question are both absent, only iv_content is reported.
    missingId: {
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageLoaderView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_question_sub_header;
      TextView tvQuestionSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionSubHeader == null) {
        break missingId;
      }

      id = R.id.rv_choices;
      RecyclerView rvChoices = ViewBindings.findChildViewById(rootView, id);
      if (rvChoices == null) {
        break missingId;
      }

      id = R.id.btn_action;
      RoundedIconButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; binding any other view here
      // throws ClassCastException.
      return new FragmentContentImageQuizBinding((LinearLayout) rootView, llRoot, ivContent, tvQuestion, tvQuestionSubHeader, rvChoices, btnAction);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

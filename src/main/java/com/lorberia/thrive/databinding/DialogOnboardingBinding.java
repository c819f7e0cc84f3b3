/*
 * Binding for the onboarding dialog. inflate checks that the card and the mascot image exist, then
 * keeps only the root, the subtitle and the typewriter title. contentLayout is the root cast again
 * rather than a separate child, so rootView and contentLayout are the same ConstraintLayout.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.TypeWriterTextView;

public final class DialogOnboardingBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView when built by inflate.
   */
  public final ConstraintLayout contentLayout;

  public final TextView subtitleText;

  public final TypeWriterTextView titleText;

  public DialogOnboardingBinding(ConstraintLayout rootView,
      ConstraintLayout contentLayout, TextView subtitleText,
      TypeWriterTextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static DialogOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. When attachToParent is true, parent must be
    // non-null, and the root is attached before the lookups, so it stays attached even if one of
    // them throws.
    View root = inflater.inflate(R.layout.dialog_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      // The card and the mascot must exist but are not stored. These two checks only make inflate
      // fail early when the layout lacks them.
      id = R.id.cv_onboarding;
      CardView onboardingCard = (CardView) ViewBindings.findChildViewById(root, id);
      if (onboardingCard == null) {
        break missingId;
      }

      id = R.id.iv_mascot;
      ImageView mascotImage = (ImageView) ViewBindings.findChildViewById(root, id);
      if (mascotImage == null) {
        break missingId;
      }

      // No lookup: the root itself is the content layout, so this step cannot break out of the
      // block.
      ConstraintLayout contentLayout = (ConstraintLayout) root;

      id = R.id.tv_onboarding_subtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_onboarding_title;
      // A title view that is a plain TextView rather than a TypeWriterTextView throws
      // ClassCastException here, not the missing-view error.
      TypeWriterTextView titleText = (TypeWriterTextView) ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogOnboardingBinding((ConstraintLayout) root, contentLayout, subtitleText,
          titleText);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

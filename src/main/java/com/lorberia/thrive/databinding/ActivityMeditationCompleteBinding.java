/*
 * View binding for the meditation-complete screen. inflate builds the layout and optionally
 * attaches it to a parent. It then resolves the container, the custom progress bar and the
 * subtitle text, and wraps them with the root in an object whose fields are all final.
 * Construction stops with a NullPointerException naming the first missing resource, so every
 * binding returned by inflate has all three children non-null.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.CustomProgressBar;

public final class ActivityMeditationCompleteBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final LinearLayout container;

  public final CustomProgressBar progressBar;

  public final TextView subtitle;

  public ActivityMeditationCompleteBinding(RelativeLayout rootView,
      LinearLayout container, CustomProgressBar progressBar,
      TextView subtitle) {
    this.rootView = rootView;
    this.container = container;
    this.progressBar = progressBar;
    this.subtitle = subtitle;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static ActivityMeditationCompleteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that the parent only supplies layout params. Attaching
    // happens explicitly just below. If attachToParent is true, parent must be non-null, and the
    // root is already in the parent before any lookup can fail.
    View root = inflater.inflate(R.layout.activity_meditation_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the ID of the first view
    // not found. The return inside the block is the only path that skips the throw below.
    missingId: {
      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CustomProgressBar progressBar = (CustomProgressBar) ViewBindings.findChildViewById(root, id);
      if (progressBar == null) {
        break missingId;
      }

      // The subtitle field is read from tv_sub_title.
      id = R.id.tv_sub_title;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(root, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; any other type throws
      // ClassCastException here.
      return new ActivityMeditationCompleteBinding((RelativeLayout) root, container,
          progressBar, subtitle);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

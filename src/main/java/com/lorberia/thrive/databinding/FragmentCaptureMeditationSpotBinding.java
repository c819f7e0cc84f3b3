/*
 * Binds the fragment_capture_meditation_spot layout, which holds a camera PreviewView, a
 * FrameLayout, a button and an included layout. bind looks up the four required children in order
 * and wraps the included one in LayoutImageNotMatchBinding. It returns a binding whose fields are
 * all set, or throws naming the first missing id.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentCaptureMeditationSpotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cameraLayout;

  /**
   * A CameraX PreviewView; it is required, so a layout without view_finder cannot be bound at all.
   */
  @NonNull
  public final PreviewView viewFinder;

  @NonNull
  public final RoundedIconButton chooseMeditationSpotButton;

  /**
   * Binding of the included layout rather than a view; reach that layout's children through it.
   */
  @NonNull
  public final LayoutImageNotMatchBinding layoutImageNotMatch;

  public FragmentCaptureMeditationSpotBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout cameraLayout, @NonNull PreviewView viewFinder, @NonNull RoundedIconButton chooseMeditationSpotButton, @NonNull LayoutImageNotMatchBinding layoutImageNotMatch) {
    this.rootView = rootView;
    this.cameraLayout = cameraLayout;
    this.viewFinder = viewFinder;
    this.chooseMeditationSpotButton = chooseMeditationSpotButton;
    this.layoutImageNotMatch = layoutImageNotMatch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureMeditationSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureMeditationSpotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the root is attached to it only
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_capture_meditation_spot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureMeditationSpotBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // If choose_meditation_spot_button is absent, camera_layout and view_finder are found first,
    // the break leaves id at that button's id, and the included layout is never searched.
    missingId: {
      id = R.id.camera_layout;
      FrameLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.choose_meditation_spot_button;
      RoundedIconButton chooseMeditationSpotButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseMeditationSpotButton == null) {
        break missingId;
      }

      id = R.id.layout_image_not_match;
      View layoutImageNotMatch = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageNotMatch == null) {
        break missingId;
      }
      // Reached only with a non-null view, since the null check above breaks out first.
      LayoutImageNotMatchBinding binding_layoutImageNotMatch = LayoutImageNotMatchBinding.bind(layoutImageNotMatch);

      // Requires a ConstraintLayout root; other root types fail this cast with ClassCastException.
      return new FragmentCaptureMeditationSpotBinding((ConstraintLayout) rootView, cameraLayout, viewFinder, chooseMeditationSpotButton, binding_layoutImageNotMatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

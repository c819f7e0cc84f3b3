/*
 * Binds the activity_edit_meditation_location layout, whose children include a CameraX PreviewView
 * and three of the app's RoundedIconButton views. inflate turns the resource into views and passes
 * the root to bind. bind finds seven required children by id and passes them, with the root, to
 * the constructor. Nothing is bound lazily: once bind returns, every public field is non-null.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class ActivityEditMeditationLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Camera preview surface from androidx.camera.view. If the view_finder widget in the layout is
   * some other class, the implicit cast in bind fails.
   */
  @NonNull
  public final PreviewView viewFinder;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final ProgressBar captureLoading;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final RoundedIconButton chooseMeditationSpotButton;

  @NonNull
  public final RoundedIconButton pickAgainButton;

  @NonNull
  public final RoundedIconButton confirmSpotButton;

  public ActivityEditMeditationLocationBinding(@NonNull ConstraintLayout rootView, @NonNull PreviewView viewFinder, @NonNull ImageView imagePreview, @NonNull ProgressBar captureLoading, @NonNull LinearLayout llSave, @NonNull RoundedIconButton chooseMeditationSpotButton, @NonNull RoundedIconButton pickAgainButton, @NonNull RoundedIconButton confirmSpotButton) {
    this.rootView = rootView;
    this.viewFinder = viewFinder;
    this.imagePreview = imagePreview;
    this.captureLoading = captureLoading;
    this.llSave = llSave;
    this.chooseMeditationSpotButton = chooseMeditationSpotButton;
    this.pickAgainButton = pickAgainButton;
    this.confirmSpotButton = confirmSpotButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditMeditationLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMeditationLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true and is then added by addView.
    // parent is therefore needed only for layout params, unless the caller asks to attach.
    View root = inflater.inflate(R.layout.activity_edit_meditation_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditMeditationLocationBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // A break out of this block means the lookup for the current id found nothing; a run that
    // reaches the return never gets to the throw below.
    missingId: {
      id = R.id.view_finder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.capture_loading;
      ProgressBar captureLoading = ViewBindings.findChildViewById(rootView, id);
      if (captureLoading == null) {
        break missingId;
      }

      id = R.id.ll_save;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.choose_meditation_spot_button;
      // The three buttons share a type and differ only by id, so swapping their ids in the layout
      // swaps which field each button lands in.
      RoundedIconButton chooseMeditationSpotButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseMeditationSpotButton == null) {
        break missingId;
      }

      id = R.id.pick_again_button;
      RoundedIconButton pickAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (pickAgainButton == null) {
        break missingId;
      }

      id = R.id.confirm_spot_button;
      RoundedIconButton confirmSpotButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmSpotButton == null) {
        break missingId;
      }

      return new ActivityEditMeditationLocationBinding((ConstraintLayout) rootView, viewFinder, imagePreview, captureLoading, llSave, chooseMeditationSpotButton, pickAgainButton, confirmSpotButton);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view as it is written in the XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

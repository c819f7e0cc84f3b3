/*
 * Binds the speed picker bottom sheet under a LinearLayout root: a current-speed text, a SeekBar,
 * five preset text views and a done button. Inflating always passes through bind, which resolves
 * the eight children in the order they are declared. It builds the binding only when all eight are
 * present, and the binding keeps no state beyond these final references.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class SpeedPickerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCurrentSpeed;

  @NonNull
  public final SeekBar seekBar;

  /**
   * The five presets are separate fields rather than a list, so code that walks them must name
   * each one. Their order, one to five, matches the lookup order in bind.
   */
  @NonNull
  public final TextView speedPresetOne;

  @NonNull
  public final TextView speedPresetTwo;

  @NonNull
  public final TextView speedPresetThree;

  @NonNull
  public final TextView speedPresetFour;

  @NonNull
  public final TextView speedPresetFive;

  @NonNull
  public final RoundedIconButton btnDone;

  public SpeedPickerBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCurrentSpeed, @NonNull SeekBar seekBar, @NonNull TextView speedPresetOne, @NonNull TextView speedPresetTwo, @NonNull TextView speedPresetThree, @NonNull TextView speedPresetFour, @NonNull TextView speedPresetFive, @NonNull RoundedIconButton btnDone) {
    this.rootView = rootView;
    this.tvCurrentSpeed = tvCurrentSpeed;
    this.seekBar = seekBar;
    this.speedPresetOne = speedPresetOne;
    this.speedPresetTwo = speedPresetTwo;
    this.speedPresetThree = speedPresetThree;
    this.speedPresetFour = speedPresetFour;
    this.speedPresetFive = speedPresetFive;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent to get layout params but is never attached by the
   * inflater. attachToParent only controls the manual addView, which needs a non-null parent.
   */
  @NonNull
  public static SpeedPickerBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.speed_picker_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step overwrites id before its lookup, so the exception names the first missing child. A
   * layout with no seek_bar and no btn_done reports seek_bar.
   */
  @NonNull
  public static SpeedPickerBottomSheetBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_current_speed;
      TextView tvCurrentSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentSpeed == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.speed_preset_one;
      TextView speedPresetOne = ViewBindings.findChildViewById(rootView, id);
      if (speedPresetOne == null) {
        break missingId;
      }

      id = R.id.speed_preset_two;
      TextView speedPresetTwo = ViewBindings.findChildViewById(rootView, id);
      if (speedPresetTwo == null) {
        break missingId;
      }

      id = R.id.speed_preset_three;
      TextView speedPresetThree = ViewBindings.findChildViewById(rootView, id);
      if (speedPresetThree == null) {
        break missingId;
      }

      id = R.id.speed_preset_four;
      TextView speedPresetFour = ViewBindings.findChildViewById(rootView, id);
      if (speedPresetFour == null) {
        break missingId;
      }

      id = R.id.speed_preset_five;
      TextView speedPresetFive = ViewBindings.findChildViewById(rootView, id);
      if (speedPresetFive == null) {
        break missingId;
      }

      id = R.id.btn_done;
      RoundedIconButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups, so a root of another type fails
      // with a ClassCastException only once every child has been found.
      return new SpeedPickerBottomSheetBinding((LinearLayout) rootView, tvCurrentSpeed, seekBar, speedPresetOne, speedPresetTwo, speedPresetThree, speedPresetFour, speedPresetFive, btnDone);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_alarm layout, so callers reach them as
 * fields instead of searching the hierarchy. Callers start at an inflate method, which inflates
 * the layout and passes its root to bind. bind finds each required child by id in a fixed order
 * and either hands them all to the constructor or throws, naming the first id it could not find.
 * The included introduction layout is wrapped in its own binding type, reached through
 * viewIntroduction.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class FragmentAlarmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedIconButton actionButton;

  @NonNull
  public final ProgressBar alarmLoading;

  @NonNull
  public final ImageView alarmLocationImage;

  @NonNull
  public final Switch alarmSwitch;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final LinearLayout llSetAlarm;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView titleMeditationLocation;

  @NonNull
  public final ScrollView viewAlarmDetails;

  /**
   * Not a view but the binding of the included introduction layout, built in bind from the view
   * found under view_introduction.
   */
  @NonNull
  public final LayoutAlarmIntroductionBinding viewIntroduction;

  public FragmentAlarmBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedIconButton actionButton, @NonNull ProgressBar alarmLoading, @NonNull ImageView alarmLocationImage, @NonNull Switch alarmSwitch, @NonNull TextView btnEdit, @NonNull ImageView ivBackButton, @NonNull LinearLayout llSetAlarm, @NonNull TimePicker timePicker, @NonNull TextView titleMeditationLocation, @NonNull ScrollView viewAlarmDetails, @NonNull LayoutAlarmIntroductionBinding viewIntroduction) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.alarmLoading = alarmLoading;
    this.alarmLocationImage = alarmLocationImage;
    this.alarmSwitch = alarmSwitch;
    this.btnEdit = btnEdit;
    this.ivBackButton = ivBackButton;
    this.llSetAlarm = llSetAlarm;
    this.timePicker = timePicker;
    this.titleMeditationLocation = titleMeditationLocation;
    this.viewAlarmDetails = viewAlarmDetails;
    this.viewIntroduction = viewIntroduction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent while leaving attachment to the next step. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // naming the view that was not found. For example, if alarm_switch is absent, the first three
    // lookups succeed and the fourth breaks, so the message names alarm_switch; views after it are
    // never checked.
    missingId: {
      id = R.id.action_button;
      RoundedIconButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.alarm_loading;
      ProgressBar alarmLoading = ViewBindings.findChildViewById(rootView, id);
      if (alarmLoading == null) {
        break missingId;
      }

      id = R.id.alarm_location_image;
      ImageView alarmLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (alarmLocationImage == null) {
        break missingId;
      }

      id = R.id.alarm_switch;
      Switch alarmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alarmSwitch == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.iv_back_button;
      ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.ll_set_alarm;
      LinearLayout llSetAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llSetAlarm == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.title_meditation_location;
      TextView titleMeditationLocation = ViewBindings.findChildViewById(rootView, id);
      if (titleMeditationLocation == null) {
        break missingId;
      }

      id = R.id.view_alarm_details;
      ScrollView viewAlarmDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewAlarmDetails == null) {
        break missingId;
      }

      id = R.id.view_introduction;
      View viewIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (viewIntroduction == null) {
        break missingId;
      }
      // Reached only once view_introduction was found, so bind always receives a non-null view
      // here.
      LayoutAlarmIntroductionBinding binding_viewIntroduction = LayoutAlarmIntroductionBinding.bind(viewIntroduction);

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentAlarmBinding((ConstraintLayout) rootView, actionButton, alarmLoading, alarmLocationImage, alarmSwitch, btnEdit, ivBackButton, llSetAlarm, timePicker, titleMeditationLocation, viewAlarmDetails, binding_viewIntroduction);
    }
    // Converts the integer id into its full resource name in package:type/entry form, which makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

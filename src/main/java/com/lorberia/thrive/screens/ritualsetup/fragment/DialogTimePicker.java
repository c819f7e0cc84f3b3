/*
 * Shows a dialog anchored to the bottom of the screen, with a time picker preset from argument
 * values, and reports the chosen time to its parent fragment. onAttach looks the parent up
 * separately as the selection listener and as the dismiss listener, keeping each only if the
 * parent implements that interface, and onDetach clears both. The continue button hands the picker
 * to the listener and then dismisses, and onDismiss passes the dismissal on to the parent.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.IntervalTimePicker;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public class DialogTimePicker extends DialogFragment {

	public IntervalTimePicker timePicker;
	public RoundedIconButton continueButton;
	public int defaultHour;
	public int defaultMinutes;
	public OnClickListener listener;
	public DialogInterface.OnDismissListener dismissListener;

	public interface OnClickListener {
		void onTimeSelected(@NonNull IntervalTimePicker timePicker);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window w = dialog.getWindow();
		if (w != null) {
			w.requestFeature(Window.FEATURE_NO_TITLE);
		}
		return dialog;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// A parent that does not implement the interface throws ClassCastException, which is
		// swallowed and leaves the listener null; a null parent casts to null without error.
		try {
			listener = (OnClickListener) getParentFragment();
		} catch (ClassCastException ignored) {
		}

		try {
			dismissListener = (DialogInterface.OnDismissListener) getParentFragment();
		} catch (ClassCastException ignored) {
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys read as 0, as do missing arguments, so the picker starts at 00:00 unless
		// values are supplied.
		Bundle bundle = getArguments();
		if (bundle != null) {
			defaultHour = bundle.getInt("default_hour");
			defaultMinutes = bundle.getInt("default_minutes");
		}
	}

	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_time_picker, container, false);
		timePicker = view.findViewById(R.id.time_picker);
		continueButton = view.findViewById(R.id.btn_continue);
		// setHour and setMinute exist from API 23 (M) onward; older releases need setCurrentHour
		// and setCurrentMinute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			timePicker.setHour(defaultHour);
			timePicker.setMinute(defaultMinutes);
		} else {
			timePicker.setCurrentHour(defaultHour);
			timePicker.setCurrentMinute(defaultMinutes);
		}
		// Stops the picker's child views from taking focus.
		timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing both references stops callbacks from reaching a parent after this dialog has
		// detached.
		listener = null;
		dismissListener = null;
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);
		// Null-checked because the parent may not implement OnDismissListener; back presses also
		// reach the parent this way, since the dialog is cancelable.
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = this.getDialog().getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			setCancelable(true);
			window.getAttributes().windowAnimations = R.style.DialogUpDownAnimation;
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Full screen width, with the height wrapping the picker and button.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		continueButton.setOnClickListener(v ->
		{
			// The callback runs before dismiss so the listener reads the picker while it is still
			// shown, and dismiss runs even when no listener is set.
			if (listener != null) {
				listener.onTimeSelected(timePicker);
			}
			dismiss();
		});
	}
}

package com.lorberia.thrive.screens.home.account

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseDialogViewBindingFragment
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.databinding.DialogPrefTimePickerBinding

/**
 * Time Picker Dialog that handles both api <23 and api >=23 options.
 */
class DialogPrefTimePicker :
  BaseDialogViewBindingFragment<DialogPrefTimePickerBinding>() {
  /**
   * Both defaults stay UNSET (0) unless arguments supply them, so the picker opens at 0 hours and
   * 0 minutes when no time is passed.
   */
  private var defaultHour = UNSET
  private var defaultMinutes = UNSET
  /**
   * Gets the chosen time, and stays null when neither the host nor the parent fragment implements
   * ClickListener.
   */
  private var listener: ClickListener? = null

  interface ClickListener {
    fun onTimeSet(intervalTimePicker: IntervalTimePicker)
  }

  companion object {
    const val UNSET = 0
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).apply {
      // Removes the title bar from the dialog's window as the dialog is created.
      window?.requestFeature(Window.FEATURE_NO_TITLE)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is ClickListener) {
      listener = context
    }

    // Checked after the host context, so a parent fragment that implements ClickListener takes
    // over from the activity.
    if (parentFragment is ClickListener) {
      listener =
        parentFragment
          as ClickListener
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Bundle.getInt returns 0 for a missing key, which equals UNSET, so a bundle without these
    // keys also gives 0:00.
    arguments?.let {
      defaultHour = it.getInt("default_hour")
      defaultMinutes = it.getInt("default_minutes")
    }
  }

  override fun onStart() {
    super.onStart()
    // Runs after onCreateDialog, so the dialog is expected to exist at this point.
    dialog!!.apply {
      window?.apply {
        setGravity(Gravity.BOTTOM)
        this@DialogPrefTimePicker.setCancelable(true)
        attributes.windowAnimations = R.style.DialogUpDownAnimation
        setBackgroundDrawable(
          ColorDrawable(
            Color.TRANSPARENT,
          ),
        )
        // Together with the bottom gravity, this makes the dialog full width with the height of
        // its content.
        setLayout(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
        )
      }
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding.btnContinue.setOnClickListener {
      // Passes the picker itself, so the receiver reads the time from it; the dialog stays open,
      // and with no listener the tap does nothing.
      listener?.onTimeSet(binding.timePicker)
    }
  }

  override fun onViewBound(
    savedInstanceState: Bundle?,
    binding: DialogPrefTimePickerBinding,
  ) {
    // The hour and minute accessors are used from API 23 (M) on; earlier releases use currentHour
    // and currentMinute instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      binding.timePicker.apply {
        hour = defaultHour
        minute = defaultMinutes
      }
    } else {
      binding.timePicker.apply {
        currentHour = defaultHour
        currentMinute = defaultMinutes
      }
    }
  }

  override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogPrefTimePickerBinding
    get() = DialogPrefTimePickerBinding::inflate
}

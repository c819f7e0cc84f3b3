/*
 * Builds FragmentAlarmBinding by hand: invoke inflates fragment_alarm against the optional parent
 * and attaches it only on request, then bind looks up every required view by id under the root.
 * The first absent id aborts with a NullPointerException naming the resource, and a view of the
 * wrong type fails its cast. Some lookups keep no result and serve only to make binding fail when
 * those views are absent; the introduction's children are checked inside its own root. The
 * collected views go in fixed order to FragmentAlarmBinding together with a
 * LayoutAlarmIntroductionBinding built from the introduction root.
 */
package com.lorberia.thrive.screens.home.alarm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.databinding.FragmentAlarmBinding
import com.lorberia.thrive.databinding.LayoutAlarmIntroductionBinding

/**
 * Inflates the fragment_alarm layout and binds its views.
 */
internal object FragmentAlarmInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentAlarmBinding> {
  /**
   * Inflates against the parent for layout params without attaching, then attaches only when
   * asked. parent must be non-null whenever attachToParent is true.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
  ): FragmentAlarmBinding {
    val root = inflater.inflate(R.layout.fragment_alarm, parent, false)
    if (attachToParent) {
        // parent!! throws a NullPointerException here if attachToParent is true with no parent.
        parent!!.addView(root)
    }
    return bind(root)
  }

  /**
   * Can also bind an already inflated root. ViewBindings.findChildViewById searches the root's
   * descendants but not the root itself and returns null when nothing matches, which the elvis
   * turns into the exception.
   */
  public fun bind(rootView: View): FragmentAlarmBinding {
        // i always holds the id being checked, so getResourceName in the message gives the full
        // name of the view that failed.
        var i: Int = R.id.action_button
        // The nullable cast lets a missing view reach the elvis; an existing view of another class
        // throws ClassCastException instead.
        val actionButton = ViewBindings.findChildViewById(rootView, i) as RoundedIconButton?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.alarm_loading
        val alarmLoading = ViewBindings.findChildViewById(rootView, i) as ProgressBar?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.alarm_location_image
        val alarmLocationImage = ViewBindings.findChildViewById(rootView, i) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.alarm_switch
        val alarmSwitch = ViewBindings.findChildViewById(rootView, i) as Switch?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.btn_edit
        val btnEdit = ViewBindings.findChildViewById(rootView, i) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.iv_back_button
        val ivBackButton = ViewBindings.findChildViewById(rootView, i) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.ll_set_alarm
        val llSetAlarm = ViewBindings.findChildViewById(rootView, i) as LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.save_alarm_loading
        // Checked for presence only; neither this nor tv_alarm_title is passed to the binding.
        ViewBindings.findChildViewById(rootView, i) as ProgressBar?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.time_picker
        val timePicker = ViewBindings.findChildViewById(rootView, i) as TimePicker?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.title_meditation_location
        val titleMeditationLocation = ViewBindings.findChildViewById(rootView, i) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.tv_alarm_title
        ViewBindings.findChildViewById(rootView, i) as TextView?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.view_alarm_details
        val viewAlarmDetails = ViewBindings.findChildViewById(rootView, i) as ScrollView?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

        i = R.id.view_introduction
        // Typed as plain View so its children can be checked before it is cast to ConstraintLayout
        // below.
        val _viewIntroduction = ViewBindings.findChildViewById(rootView, i) as View?
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(i)}")

            // These lookups search inside the introduction root, and its resources supply the
            // names in their messages.
            i = R.id.alarm_intro_body
            ViewBindings.findChildViewById(_viewIntroduction, i) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${_viewIntroduction.resources.getResourceName(i)}")

            i = R.id.alarm_intro_header
            ViewBindings.findChildViewById(_viewIntroduction, i) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: ${_viewIntroduction.resources.getResourceName(i)}")

            i = R.id.alarm_intro_image
            ViewBindings.findChildViewById(_viewIntroduction, i) as ImageView?
                    ?: throw NullPointerException("Missing required view with ID: ${_viewIntroduction.resources.getResourceName(i)}")

            i = R.id.guideline_end
            ViewBindings.findChildViewById(_viewIntroduction, i) as Guideline?
                    ?: throw NullPointerException("Missing required view with ID: ${_viewIntroduction.resources.getResourceName(i)}")

            i = R.id.guideline_image_bottom
            ViewBindings.findChildViewById(_viewIntroduction, i) as Guideline?
                    ?: throw NullPointerException("Missing required view with ID: ${_viewIntroduction.resources.getResourceName(i)}")

            i = R.id.guideline_image_top
            ViewBindings.findChildViewById(_viewIntroduction, i) as Guideline?
                    ?: throw NullPointerException("Missing required view with ID: ${_viewIntroduction.resources.getResourceName(i)}")

            i = R.id.guideline_start
            ViewBindings.findChildViewById(_viewIntroduction, i) as Guideline?
                    ?: throw NullPointerException("Missing required view with ID: ${_viewIntroduction.resources.getResourceName(i)}")
            // Throws ClassCastException unless the introduction root is a ConstraintLayout; the
            // same holds for rootView below.
            val viewIntroduction = LayoutAlarmIntroductionBinding(_viewIntroduction as ConstraintLayout)
            // Arguments are positional, so their order must match FragmentAlarmBinding's
            // constructor.
            return FragmentAlarmBinding(
            rootView as ConstraintLayout,
            actionButton,
            alarmLoading,
            alarmLocationImage,
            alarmSwitch,
            btnEdit,
            ivBackButton,
            llSetAlarm,
            timePicker,
            titleMeditationLocation,
            viewAlarmDetails,
            viewIntroduction,
          )
  }
}

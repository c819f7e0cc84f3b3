/*
 * Lets the user pick a reminder time in a content flow, stores it in the activity-scoped
 * RitualFlowViewModel and then advances the flow. onCreateView reads the "data" argument, builds
 * the view binding by hand and, on Android 13 and later, asks for the notification permission.
 * setupView, which relies on the binding made there, fills the labels from that data, seeds the
 * time picker from the view model and wires the buttons. The primary button and the skip callback
 * both end in completeStep, which differs only in whether the reminder is marked skipped.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.common.ui.attachNavigationGestures
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.databinding.FragmentContentSetReminderBinding
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.SoundUtils
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.helpers.applyFade
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel
import com.lorberia.thrive.store.SharedPrefManager
import timber.log.Timber

/**
 * Doubles as the listener for the skip confirmation sheet it shows, so the sheet's result returns
 * through the overrides below.
 */
class ContentSetReminderFragment : ContentBaseFragment(), SkipReminderBottomSheet.ClickListener {

    /**
     * Assigned only in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentContentSetReminderBinding

    private val ritualFlowViewModel: RitualFlowViewModel by activityViewModels()

    /**
     * Null when the "data" argument is absent; every use is null-safe and falls back to empty
     * labels or null next-step values.
     */
    private var setReminderFlowData: Flow.SetReminderFlowData? = null

    private var sharedPrefManager: SharedPrefManager? = null

    /**
     * Cleared and refilled in setupView, so repeated calls do not attach gestures to the same view
     * twice.
     */
    override val gestureViews = ArrayList<View>()

    /**
     * Despite its name, this is the skip path: it logs the skip button's text and calls
     * completeStep(false), which marks the reminder as skipped.
     */
    override fun onSetReminderClick() {
        val ctx = requireContext()
        SoundUtils.prepare(ctx)
        val map = LinkedHashMap<String, Any>()
        map["buttonText"] = binding.btnSkip.text
        AnalyticsManager.trackEventWithProperties("uC_onboarding_reminderTimeSelectionScreen_skipButton", map)
        completeStep(false)
    }

    override fun setupView(root: View, savedInstanceState: Bundle?, isFirstViewLoad: Boolean) {
        super.setupView(root, savedInstanceState, isFirstViewLoad)
        val fade = root.findViewById<View>(R.id.fade_view)
        // Inside ContentFlowActivity the fade overlay is hidden entirely; any other host animates
        // it with applyFade.
        val insideContentFlowActivity = activity is ContentFlowActivity
        if (insideContentFlowActivity) {
            fade.visibility = View.GONE
        } else {
            fade.applyFade()
        }

        gestureViews.clear()
        gestureViews.add(binding.rootLL)

        // Swipe navigation is attached only when the flow data sets isTapToNavigate.
        if (isIntroScreen()) {
            val swipeLeft = onSwipeLeft()
            val swipeRight = onSwipeRight()
            gestureViews.forEach { it.attachNavigationGestures(swipeLeft, swipeRight) }
        }

        binding.btnAction.setOnClickListener {
            val ctx = requireContext()
            SoundUtils.prepare(ctx)
            // The hour and minute accessors are used from API 23; older versions read currentHour
            // and currentMinute instead. Both branches write the picked time into the view model's
            // current reminder before completeStep reads it.
            val setTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ritualFlowViewModel.userReminder.value.hour = binding.timePicker.hour
                ritualFlowViewModel.userReminder.value.min = binding.timePicker.minute
                // The suffix is AM for hours 0 to 11 and PM for 12 to 23, so hour 9 gets AM and
                // hour 12 gets PM; this string is only sent to analytics.
                Utils.formatClockTime(binding.timePicker.hour, binding.timePicker.minute) + " " +
                        if (binding.timePicker.hour < 12) "AM" else "PM"
            } else {
                ritualFlowViewModel.userReminder.value.hour = binding.timePicker.currentHour
                ritualFlowViewModel.userReminder.value.min = binding.timePicker.currentMinute
                Utils.formatClockTime(binding.timePicker.currentHour, binding.timePicker.currentMinute) +
                        " " + if (binding.timePicker.currentHour < 12) "AM" else "PM"
            }
            val map = LinkedHashMap<String, Any>()
            map["buttonText"] = binding.btnAction.buttonLabel
            map["setTime"] = setTime
            AnalyticsManager.trackEventWithProperties("uC_onboarding_reminderTimeSelectionScreen_primaryButton", map)
            completeStep(true)
        }

        // Skipping is confirmed on the skip sheet, which reports back through ClickListener.
        binding.btnSkip.setOnClickListener {
            SkipReminderBottomSheet().show(childFragmentManager, "skip_reminder")
        }

        // With no saved reminder the hour falls back to DEFAULT_VALUE plus 8 and the minute to
        // DEFAULT_VALUE, so the picker first shows 8:00.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val hour =
                ritualFlowViewModel.userReminder.value.hour ?: DEFAULT_VALUE.plus(8)
            val min =
                ritualFlowViewModel.userReminder.value.min ?: DEFAULT_VALUE
            binding.timePicker.hour = hour
            binding.timePicker.minute = min
        } else {
            val hour =
                ritualFlowViewModel.userReminder.value.hour ?: DEFAULT_VALUE.plus(8)
            val min =
                ritualFlowViewModel.userReminder.value.min ?: DEFAULT_VALUE
            binding.timePicker.currentHour = hour
            binding.timePicker.currentMinute = min
        }

        // Index 0 of the action list labels the skip button and index 1 the primary button, so a
        // non-null list needs at least two entries or get throws.
        binding.btnSkip.text = setReminderFlowData?.action?.get(0)?.label ?: ""
        binding.btnAction.setButtonLabel(setReminderFlowData?.action?.get(1)?.label ?: "")
        // Html.fromHtml renders any markup in the title and content; a null value leaves the view
        // empty.
        binding.tvContentTitle.text = setReminderFlowData?.title?.let { Html.fromHtml(it) } ?: ""
        binding.tvContent.text = setReminderFlowData?.content?.let { Html.fromHtml(it) } ?: ""

        // Screen-view event; it carries the rendered content text rather than the raw HTML.
        val map = LinkedHashMap<String, Any>()
        map["questionText"] = binding.tvContent.text
        AnalyticsManager.trackEventWithProperties("sL_onboardingReminderTimeSelectionScreen", map)
    }

    /**
     * Shared end of both paths: true from the primary button, false from the skip callback.
     */
    fun completeStep(isReminderPermissionHandled: Boolean) {
        // isSkipped is set to the inverse of the argument, so the skip path saves a reminder
        // flagged as skipped.
        ritualFlowViewModel.updateReminder(
            activity = requireActivity(),
            userReminder = ritualFlowViewModel.userReminder.value.copy().apply { isSkipped = !isReminderPermissionHandled },
            activityDescription = resources.getString(R.string.ritual_reminder_setting_activity)
        )
        // Onboarding is marked complete whether the reminder was set or skipped.
        SharedPrefManager.putBoolean(
            SharedPrefManager.getInstance().preferences,
            "KEY_IS_ONBOARDING_COMPLETE",
            true
        )
        // Both paths take the next step and event type from the second action, and the payload
        // from nextSound; with no listener attached the flow does not advance.
        val action = setReminderFlowData?.action?.get(1)
        val actionEvent =
            ActionEvent(action?.next, action?.taskEventType).apply {
                payload = setReminderFlowData?.nextSound
            }
        actionEventListener?.onAction(actionEvent)
        Timber.d("Action Happened")
    }

    override fun isIntroScreen(): Boolean {
        // A null flag or null data counts as false.
        return setReminderFlowData?.isTapToNavigate == true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // setupView needs this data and the binding below, so it must run after onCreateView.
        setReminderFlowData = requireArguments().getParcelable("data")
        sharedPrefManager = SharedPrefManager.getInstance()

        // Inflated without a parent, so the binding is assembled by hand below. Each required view
        // is looked up by ID, and a missing one throws NullPointerException naming the resource.
        val view = layoutInflater.inflate(R.layout.fragment_content_set_reminder, null, false)
        val btnAction: RoundedIconButton = ViewBindings.findChildViewById(view, R.id.btn_action)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btn_action))
            )
        val btnSkip: TextView = ViewBindings.findChildViewById(view, R.id.btn_skip)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btn_skip))
            )
        // fade_view is checked here but not stored in the binding; setupView finds it again by ID.
        ViewBindings.findChildViewById<View>(view, R.id.fade_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.fade_view))
            )
        val rootLL: LinearLayout = ViewBindings.findChildViewById(view, R.id.rootLL)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.rootLL))
            )
        val timePicker: IntervalTimePicker = ViewBindings.findChildViewById(view, R.id.time_picker)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.time_picker))
            )
        val tvContent: TextView = ViewBindings.findChildViewById(view, R.id.tv_content)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_content))
            )
        val tvContentTitle: TextView = ViewBindings.findChildViewById(view, R.id.tv_content_title)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_content_title))
            )
        // The layout's root must be a ConstraintLayout or this cast throws.
        binding = FragmentContentSetReminderBinding(
            view as ConstraintLayout,
            btnAction,
            btnSkip,
            rootLL,
            timePicker,
            tvContent,
            tvContentTitle
        )

        // AndroidX requires result launchers to be registered before the fragment is started,
        // which creating it here satisfies.
        val requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                sharedPrefManager?.let {
                    SharedPrefManager.putBoolean(it.preferences, "IS_NOTIFICATION_PERMISSION_GRANTED", true)
                }
                // Reminders rely on exact alarms, which need a separate grant from Android 12 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val alarmManager = requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    if (!alarmManager.canScheduleExactAlarms()) {
                        val intent = Intent().apply {
                            action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                        }
                        startActivity(intent)
                    }
                }
            } else {
                // A denial only shows a toast; the stored permission flag is not set back to
                // false.
                Toast.makeText(context, "Notifications are turned off, Go to settings to turn them on.", Toast.LENGTH_LONG).show()
            }
        }

        // From Android 13 the permission is requested each time the view is created. Earlier
        // versions need no runtime grant, so the flag is stored as granted right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            sharedPrefManager?.let {
                SharedPrefManager.putBoolean(it.preferences, "IS_NOTIFICATION_PERMISSION_GRANTED", true)
            }
        }
        return binding.root
    }

    override fun navigateBack() {
        // Back navigation is handed to the host activity's back handling.
        requireActivity().onBackPressed()
    }

    override fun onContentReady() {
    }

    /**
     * No-op; confirmed skips arrive through onSetReminderClick instead.
     */
    override fun onSkipClick() {
    }

    companion object {
        /**
         * Used as the default minute and as the base of the default hour, which is this value plus
         * 8.
         */
        const val DEFAULT_VALUE = 0
    }
}

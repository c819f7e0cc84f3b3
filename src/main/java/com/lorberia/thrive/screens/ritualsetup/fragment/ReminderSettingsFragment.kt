/*
 * Runs the ritual reminder setup screen, where the user picks an anchor habit, a location and a
 * time, then confirms. A Compose UI inside an inflated layout reads the reminder, mode and
 * deletion status from the activity-scoped RitualFlowViewModel, and every choice is written back
 * through that view model, so the state is shared with the host activity's other screens. Each
 * picker opens as a child dialog and reports back through this fragment's listener callbacks.
 * Confirming either sends the user to notification settings, or completes the reminder, saves it
 * and passes an ActionEvent to the flow's listener.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.common.ui.compose.button.RoundedIconButton
import com.lorberia.thrive.common.ui.content.fragment.ContentBaseFragment
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.events.ActionEvent
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.content.Flow
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.ritualsetup.RitualEditFlowActivity
import com.lorberia.thrive.screens.ritualsetup.RitualFlowViewModel
import com.lorberia.thrive.screens.ritualsetup.dialog.DialogDeleteReminder
import com.lorberia.thrive.screens.ritualsetup.fragment.compose.ReminderRowStatus
import com.lorberia.thrive.screens.ritualsetup.fragment.compose.ReminderSetupRow
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.launch

/**
 * Implements the recommendation and time picker listener interfaces so the child dialogs it opens
 * can hand their choices back to this fragment.
 */
class ReminderSettingsFragment :
    ContentBaseFragment(), DialogRecommendationList.OnClickListener, DialogTimePicker.OnClickListener,
    ContentBaseFragment.OnBackPressed {

    /**
     * Arguments for this step, read from the "data" parcelable in onCreateView; when null, the
     * suggestion lists stay empty, the confirm label is null and isIntroScreen returns false.
     */
    private var flowData: Flow.RitualReminderSettingsFlowData? = null

    /**
     * Suggestion lists copied from flowData during setupView and handed to
     * DialogRecommendationList when a row is tapped.
     */
    private val anchorHabits = ArrayList<String>()
    private val locations = ArrayList<String>()
    /**
     * Maps an anchor habit to the locations suggested for it; the location row prefers this list
     * over the general one when the chosen habit has an entry, in the order flowData gave.
     */
    private val anchorSpecificLocations = LinkedHashMap<String, List<String>>()
    /**
     * Scoped to the host activity, so the reminder being edited and the deletion status outlive
     * this fragment; the delete listener reaches it through this public property.
     */
    val viewModel: RitualFlowViewModel by activityViewModels()

    /**
     * Found in setupView and exposed through gestureViews; null until then.
     */
    private var rootView: ViewGroup? = null
    private var prefManager: SharedPrefManager? = null

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws when the fragment was created without arguments.
        flowData = requireArguments().getParcelable("data")
        prefManager = SharedPrefManager.getInstance()
        return inflater.inflate(R.layout.fragment_content_ritual_reminder_settings, container, false)
    }

    override fun setupView(view: View, savedInstanceState: Bundle?, isViewRecreated: Boolean) {
        super.setupView(view, savedInstanceState, isViewRecreated)
        rootView = view.findViewById(R.id.rl_root_view)

        // Leaves the screen once the view model reports the reminder as DELETED; the other
        // statuses only change what the Compose content shows.
        lifecycleScope.launch {
            launch { viewModel.reminderDeleted.collect { status ->
                if (status == RitualFlowViewModel.DeletionStatus.DELETED) requireActivity().onBackPressed()
            } }
        }

        // Each collectAsState recomposes the content whenever the view model's reminder, mode or
        // deletion status changes.
        view.findViewById<ComposeView>(R.id.root_compose_view).setComposeContent {
            val userReminder by viewModel.userReminder.collectAsState()
            val mode by viewModel.mode.collectAsState()
            val deletionStatus by viewModel.reminderDeleted.collectAsState()
            Surface(modifier = Modifier.fillMaxSize(), color = Color.Transparent) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Weight 9f against the button row's 1f gives the list nine tenths of the
                    // height left over after the fixed spacers.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 18.dp, vertical = 8.dp)
                            .weight(9f)
                    ) {
                        item { Spacer(modifier = Modifier.height(16.dp)) }
                        item {
                            // Row statuses form a chain: the habit row is CURRENT until a habit is
                            // set, location stays INACTIVE until then, and time stays INACTIVE
                            // until a location is set. For example, habit set, location blank and
                            // hour null give COMPLETED, CURRENT, INACTIVE.
                            ReminderSetupRow(
                                stringResource(R.string.ritual_reminder_setting_reminder_habit_title),
                                userReminder.anchorHabit?.takeIf { it.isNotBlank() }
                                    ?: stringResource(R.string.ritual_reminder_setting_reminder_habit),
                                if (userReminder.anchorHabit.isNullOrBlank()) ReminderRowStatus.CURRENT
                                else ReminderRowStatus.COMPLETED,
                                {
                                    // An exception thrown by tracking is swallowed, so it does not
                                    // stop the picker from opening.
                                    try {
                                        AnalyticsManager.trackEvent("uC_ritualSetupScreen_selectAnchorHabit")
                                    } catch (me: Exception) {
                                    }
                                    val fragment = DialogRecommendationList()
                                    val bundle = Bundle()
                                    bundle.putStringArrayList("recommend_list", anchorHabits)
                                    fragment.arguments = bundle
                                    // This tag is also the string the recommendation callbacks
                                    // compare type with to treat a choice as a habit rather than a
                                    // location.
                                    showDialog(fragment, "Reminder Habit")
                                },
                                Modifier.fillMaxWidth()
                            )
                        }
                        item { Spacer(modifier = Modifier.height(12.dp)) }
                        item {
                            ReminderSetupRow(
                                stringResource(R.string.ritual_reminder_setting_activity_title),
                                userReminder.location?.takeIf { it.isNotBlank() }
                                    ?: stringResource(R.string.ritual_reminder_setting_activity_location),
                                if (userReminder.anchorHabit.isNullOrBlank()) ReminderRowStatus.INACTIVE
                                else if (userReminder.location.isNullOrBlank()) ReminderRowStatus.CURRENT
                                else ReminderRowStatus.COMPLETED,
                                {
                                    try {
                                        AnalyticsManager.trackEvent("uC_ritualSetupScreen_selectLocation")
                                    } catch (me: Exception) {
                                    }
                                    // Reads the view model's current value rather than the
                                    // composed snapshot; a null habit is looked up under the
                                    // string "null". When no entry matches, the general locations
                                    // list is passed instead.
                                    val specificLocations =
                                        anchorSpecificLocations[viewModel.userReminder.value.anchorHabit.toString()]
                                    val list = if (specificLocations != null) {
                                        // Copied because putStringArrayList takes an ArrayList
                                        // while the map holds plain Lists.
                                        ArrayList(specificLocations)
                                    } else {
                                        locations
                                    }
                                    val fragment = DialogRecommendationList()
                                    val bundle = Bundle()
                                    bundle.putStringArrayList("recommend_list", list)
                                    fragment.arguments = bundle
                                    showDialog(fragment, "Meditation Location")
                                },
                                Modifier.fillMaxWidth()
                            )
                        }
                        item { Spacer(modifier = Modifier.height(12.dp)) }
                        item {
                            // The subtitle shows the formatted time only when both hour and min
                            // are set; otherwise it shows the prompt string.
                            val hour = userReminder.hour
                            val min = userReminder.min
                            ReminderSetupRow(
                                stringResource(R.string.ritual_reminder_setting_time_title),
                                if (hour != null && min != null) Utils.formatTime(hour, min)
                                else stringResource(R.string.ritual_reminder_setting_time_subtitle),
                                if (userReminder.location.isNullOrBlank()) ReminderRowStatus.INACTIVE
                                else if (userReminder.hour == null) ReminderRowStatus.CURRENT
                                else ReminderRowStatus.COMPLETED,
                                {
                                    // The chosen time comes back through onTimeSelected.
                                    showDialog(DialogTimePicker(), "timePicker")
                                },
                                Modifier.fillMaxWidth()
                            )
                        }
                        item { Spacer(modifier = Modifier.height(12.dp)) }
                        // Deleting is offered only when editing an existing reminder outside the content flow
                        if (mode == RitualFlowViewModel.Mode.EDIT
                            && deletionStatus == RitualFlowViewModel.DeletionStatus.NONE
                            && requireActivity() !is ContentFlowActivity
                        ) {
                            item {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_delete_red),
                                        contentDescription = ""
                                    )
                                    Spacer(modifier = Modifier.width(4.dp))
                                    // The listener gets the reminder from this composition, so
                                    // confirming deletes that snapshot rather than re-reading the
                                    // view model.
                                    TextButton(onClick = {
                                        val dialog = DialogDeleteReminder()
                                        dialog.setOnClickListener(
                                            ReminderSettingsFragmentDeleteListener(
                                                this@ReminderSettingsFragment, userReminder
                                            )
                                        )
                                        showDialog(dialog, "deleteReminder")
                                    }) {
                                        Text(text = "Delete")
                                    }
                                }
                            }
                        }
                        // Spinner shown while deletion is in progress; in that state the delete
                        // row and the confirm button are both hidden.
                        if (deletionStatus == RitualFlowViewModel.DeletionStatus.DELETING) {
                            item { CircularProgressIndicator() }
                        }
                    }
                    Spacer(modifier = Modifier.height(6.dp))
                    Row(modifier = Modifier.weight(1f).fillMaxWidth(0.8f)) {
                        // Confirm appears only when habit, location, hour and minute are all set
                        // and the deletion status is NONE; for example, hour 7 with min null keeps
                        // it hidden.
                        AnimatedVisibility(
                            visible = !(userReminder.anchorHabit.isNullOrBlank()
                                    || userReminder.location.isNullOrBlank()
                                    || userReminder.hour == null
                                    || userReminder.min == null)
                                    && deletionStatus == RitualFlowViewModel.DeletionStatus.NONE,
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            // The label comes from the flow action and may be null.
                            RoundedIconButton(
                                onClick = ::finishSetup,
                                label = flowData?.action?.label
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }

        // Filled after the Compose content is set, which still works because these lists are only
        // read inside the row click handlers.
        flowData?.anchors?.let { anchorHabits.addAll(it) }

        flowData?.locations?.let { locations.addAll(it) }

        flowData?.anchorSpecificLocations?.let { anchorSpecificLocations.putAll(it) }

        val analyticsMap = LinkedHashMap<String, String>()
        // Logs the host activity's toString() as the launch source.
        analyticsMap["launchSourceScreen"] = getActivity().toString()
        AnalyticsManager.trackEventWithProperties("sL_ritualSettingsScreen", analyticsMap)
    }


    /**
     * A type equal to "Reminder Habit" sets the anchor habit; any other value, null included, is
     * handled as a location choice. Both branches tag the choice as recommended in analytics
     * before updating the view model.
     */
    override fun onRecommendationSelected(recommendation: String, type: String?) {
        if ("Reminder Habit" == type) {
            var analyticsMap = HashMap<String, String>()
            analyticsMap["habitType"] = "recommended"
            analyticsMap["habitName "] = recommendation
            try {
                AnalyticsManager.trackEventWithProperties("uA_ritualSetupScreen_setAnchorHabit", analyticsMap)
            } catch (me: Exception) {
            }
            viewModel.setAnchorHabit(recommendation)
        } else {
            var analyticsMap = HashMap<String, String>()
            analyticsMap["locationType"] = "recommended"
            analyticsMap["locationName"] = recommendation
            try {
                AnalyticsManager.trackEventWithProperties("uA_ritualSetupScreen_setLocation", analyticsMap)
            } catch (me: Exception) {
            }
            viewModel.setSpecificLocation(recommendation)
        }
    }

    /**
     * Mirrors onRecommendationSelected for a value the user typed in, tagging it as addedByUser
     * instead.
     */
    override fun onRecommendationAdded(newRecommendation: String, type: String?) {
        if ("Reminder Habit" == type) {
            var analyticsMap = HashMap<String, String>()
            analyticsMap["habitType"] = "addedByUser"
            analyticsMap["habitName "] = newRecommendation
            try {
                AnalyticsManager.trackEventWithProperties("uA_ritualSetupScreen_setAnchorHabit", analyticsMap)
            } catch (me: Exception) {
            }
            viewModel.setAnchorHabit(newRecommendation)
        } else {
            var analyticsMap = HashMap<String, String>()
            analyticsMap["locationType"] = "addedByUser"
            analyticsMap["locationName"] = newRecommendation
            try {
                AnalyticsManager.trackEventWithProperties("uA_ritualSetupScreen_setLocation", analyticsMap)
            } catch (me: Exception) {
            }
            viewModel.setSpecificLocation(newRecommendation)
        }
    }

    /**
     * Builds a new list on each read, holding the root view once setupView has found it and
     * nothing before that.
     */
    override val gestureViews: MutableList<View> get() {
        val list = ArrayList<View>()
        if (null != rootView) {
            list.add(rootView!!)
        }
        return list
    }

    /**
     * Skips showing when a dialog with the same tag is already attached to childFragmentManager,
     * so repeated taps open only one copy.
     */
    fun showDialog(fragment: DialogFragment, tag: String) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            fragment.show(childFragmentManager, tag)
        }
    }

    /**
     * Android 6 (M) and later read hour and minute; older versions read currentHour and
     * currentMinute.
     */
    override fun onTimeSelected(timePicker: IntervalTimePicker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewModel.setTime(timePicker.hour, timePicker.minute)
        } else {
            viewModel.setTime(timePicker.currentHour, timePicker.currentMinute)
        }
        // The time event is sent with no properties.
        val analyticsMap = HashMap<String, String>()
        try {
            AnalyticsManager.trackEventWithProperties("uA_ritualSetupScreen_setTime", analyticsMap)
        } catch (me: Exception) {
        }
    }

    /**
     * True only when flowData exists and its isTapToNavigate flag is true.
     */
    override fun isIntroScreen(): Boolean {
        return flowData?.isTapToNavigate == true
    }

    /**
     * Called by the confirm button. With notifications disabled it only opens settings and saves
     * nothing, so the user has to tap again after coming back. Otherwise it enables the reminder,
     * updates its notification fields, stores the next reminder offset, saves it and passes it on
     * to the flow.
     */
    private fun finishSetup() {
        val context = requireContext()
        if (!AtomNotificationManager.areNotificationsEnabled(context)) {
            // Notifications are off: send the user to the system settings first
            val applicationInfo = requireActivity().applicationInfo
            val packageName = requireActivity().applicationContext.packageName
            val uid = applicationInfo.uid
            try {
                // Android 8 (O) and later open this app's notification settings page, with the
                // package and uid passed under several extra keys. Earlier versions, or any
                // exception while starting that screen, fall back to the general settings screen.
                // All three calls use request code 2021.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent()
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    intent.putExtra("android.provider.extra.CHANNEL_ID", uid)
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", uid)
                    startActivityForResult(intent, 2021)
                } else {
                    startActivityForResult(Intent("android.settings.SETTINGS"), 2021)
                }
            } catch (e: Exception) {
                startActivityForResult(Intent("android.settings.SETTINGS"), 2021)
            }
        } else {
            // Clears both off flags, so enableReminder receives the reminder as active.
            val reminder = viewModel.userReminder.value.copy(
                notificationOff = false,
                notificationDisabledTemp = false
            )
            viewModel.enableReminder(reminder)
            val userProperties = HashMap<String, String>()
            val statusChange = HashMap<String, String>()
            if (AtomNotificationManager.areNotificationsEnabled(requireContext())) {
                // Taken when the view model's current reminder is still marked as temporarily
                // disabled; it records the re-enable with the reason enabledDueToActivity.
                if (viewModel.userReminder.value.notificationDisabledTemp) {
                    userProperties["notification Status"] = "disabledDueToInactivity"
                    statusChange["notificationStatusChangedTo"] = "disabled"
                    statusChange["notificationStatusChangedBy"] = "Inactivity"
                    // The launch time of RitualEditFlowActivity, or 0L under any other host,
                    // stored as lastToggleOffset.
                    val changedAt = if (getActivity() is RitualEditFlowActivity) {
                        (requireActivity() as RitualEditFlowActivity).launchTime
                    } else {
                        0L
                    }
                    viewModel.updateReminder(
                        viewModel.userReminder.value.copy(
                            lastToggleOffset = changedAt,
                            notificationReason = "enabledDueToActivity"
                        )
                    )
                    statusChange["notificationStatusChangedTo"] = "enabled"
                    statusChange["notificationStatusChangedBy"] = "activity"
                    userProperties["notification Status"] = "enabledDueToActivity"
                    AnalyticsManager.trackUserAttributes(HashMap(userProperties))
                    AnalyticsManager.trackEventWithProperties("sR_notificationStatusChanged", statusChange)
                    AnalyticsManager.trackEventWithProperties("notification Status", userProperties)
                }
                // Read after the status update above, so the copy keeps notificationReason and
                // lastToggleOffset.
                val current = viewModel.userReminder.value
                // UTC offset stored under PREF_UTC_OFFSET, with 0L passed as the default.
                val utcOffset = prefManager?.getLong("PREF_UTC_OFFSET", 0L) as Long
                // Minutes until the next reminder for that offset, stored as minuteOffsetUTC
                // together with the device time zone.
                val nextReminderTime = Utils.minutesUntilReminder(viewModel.userReminder.value, utcOffset)
                viewModel.updateReminder(
                    current.copy(
                        userZoneId = Utils.getTimeZone(),
                        minuteOffsetUTC = nextReminderTime,
                        notificationOff = false,
                        notificationDisabledTemp = false
                    )
                )
            }
            // Saves the latest view-model value, which includes the updates above.
            viewModel.saveReminder(requireActivity(), viewModel.userReminder.value)
            AnalyticsManager.trackUserRitualSettings(viewModel.userReminder.value)
            // Passes the saved reminder to the flow as the payload of the action's next step.
            val event = ActionEvent(flowData?.action?.next, flowData?.action?.taskEventType)
            event.payload = viewModel.userReminder.value
            actionEventListener?.onAction(event)
            val analyticsMap = LinkedHashMap<String, String>()
            // Empty when the flow action has no label.
            analyticsMap["buttonText"] = flowData?.action?.label ?: ""
            AnalyticsManager.trackEventWithProperties("uC_ritualSettingsScreen_primaryButton", analyticsMap)
        }
    }

}

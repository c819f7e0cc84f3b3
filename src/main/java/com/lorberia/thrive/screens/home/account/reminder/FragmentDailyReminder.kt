/*
 * Shows the user's reminders for one habit as a Compose list. The list comes from the
 * activity-scoped HomeViewModel, under a header titled from the habit passed in the arguments.
 * Flipping a card's switch updates that reminder's state in place, reschedules its daily
 * notification and sends an updated copy back to the view model. Tapping a card or the add button
 * opens RitualEditFlowActivity, passing either that reminder or null. The habit is read in
 * onAttach, which runs before onViewBound, so the header already has it when composition starts.
 */
package com.lorberia.thrive.screens.home.account.reminder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.views.BasicHeader
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.databinding.FragmentDailyReminderBinding
import com.lorberia.thrive.helpers.AtomNotificationManager
import com.lorberia.thrive.models.ritual.UserReminder
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.NotificationNudgeStatus
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.screens.ritualsetup.RitualEditFlowActivity

class FragmentDailyReminder : BaseViewBindingFragment<FragmentDailyReminderBinding>() {
    /**
     * Stays MEDITATION when the fragment is created without a habit argument.
     */
    private var habit: ReminderHabit = ReminderHabit.MEDITATION

    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The suppression covers the deprecated getSerializable; a null arguments bundle or an
        // absent key both fall through the elvis to MEDITATION.
        habit = arguments?.getSerializable(HABIT_TITLE_KEY) as ReminderHabit? ?: ReminderHabit.MEDITATION
    }

    /**
     * The compose view is the only root view handed to the base class.
     */
    override fun getRootViews() = listOf(binding.rootComposeView)

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDailyReminderBinding
        get() = FragmentDailyReminderBinding::inflate

    /**
     * Scoped to the hosting activity, so this fragment reads and writes the same reminder state as
     * other screens in that activity.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentDailyReminderBinding) {
        binding.rootComposeView.setComposeContent {
            // Collect the state of user reminders
            val userReminders by homeViewModel.userReminders.collectAsState()

            Surface(
                modifier = Modifier.fillMaxSize(),
                color = resolveThemeColor(android.R.attr.colorBackground)
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Header
                    BasicHeader(habit.title, onHeaderIconClick = {
                        parentFragmentManager.popBackStack()
                    })

                    // Spacer for some space between header and list
                    Spacer(modifier = Modifier.height(16.dp))

                    LazyColumn(
                        modifier = Modifier.fillMaxSize()
                    ) {

                        // While userReminders is null only the add button and the trailing spacer
                        // render; otherwise each reminder adds two items, its card and a 16dp gap.
                        userReminders?.let { reminders ->
                            reminders.forEach { userReminder ->
                                item {
                                    ReminderCard(
                                        userReminder,
                                        onReminderEnable@{ updateSwitch: Boolean ->
                                            if (updateSwitch) {
                                                // Only switching a reminder on resets the
                                                // notification nudge status to NONE; switching off
                                                // leaves the stored status as it is.
                                                SharedPrefManager.getInstance().saveNotificationNudgeStatus(NotificationNudgeStatus.NONE)
                                            }
                                            // The state is updated before scheduling so that
                                            // scheduleDailyReminder receives the new on/off
                                            // status.
                                            userReminder.reminderState.updateStatus(updateSwitch)
                                            // Switching on always clears the temporary-disable
                                            // flag, while switching off keeps it; for example,
                                            // enabling a reminder whose notificationDisabledTemp
                                            // is true stores false.
                                            val isDisableTemp = if (updateSwitch) {
                                                false
                                            } else {
                                                userReminder.notificationDisabledTemp
                                            }
                                            AtomNotificationManager.scheduleDailyReminder(
                                                requireContext(),
                                                userReminder.reminderState
                                            )

                                            // The view model receives a copy with notificationOff
                                            // set to the inverse of the switch; the userReminder
                                            // object captured here is not replaced, and the list
                                            // redraws when userReminders emits again.
                                            homeViewModel.updateReminder(
                                                userReminder.copy(
                                                    notificationOff = !updateSwitch,
                                                    notificationDisabledTemp = isDisableTemp
                                                )
                                            )
                                        },
                                        {
                                            // Tapping the card opens the edit flow for this
                                            // existing reminder.
                                            launchReminderActivity(userReminder)
                                        },
                                        Modifier.fillMaxWidth().padding(horizontal = 16.dp)
                                    )
                                }
                                item {
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                            }
                        }
                        item {
                            // Add reminder icon at the end of the list
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(4.dp),
                                horizontalArrangement = Arrangement.Absolute.Left,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                IconButton(
                                    onClick = ::launchReminderActivity
                                ) {
                                    Icon(imageVector = Icons.Default.Add, contentDescription = null)
                                }
                            }
                        }
                        item {
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                }
            }
        }
    }

    fun launchReminderActivity(userReminder: UserReminder? = null) {
        val intent = Intent(requireContext(), RitualEditFlowActivity::class.java)
        // With null the extra carries no reminder, so whatever the edit flow reads under
        // KEY_USER_REMINDER comes back null.
        intent.putExtra(KEY_USER_REMINDER, userReminder)
        startActivity(intent)
        // Called right after startActivity, so the slide animations apply to this transition.
        requireActivity().overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
    }

    companion object {
        /**
         * Key under which the fragment's creator stores the ReminderHabit read in onAttach.
         */
        const val HABIT_TITLE_KEY =
            "com.lorberia.thrive.screens.home.account.reminder.FragmentDailyReminder.HABIT_NAME"
        /**
         * Key shared with RitualEditFlowActivity for the reminder passed in
         * launchReminderActivity.
         */
        const val KEY_USER_REMINDER = "com.lorberia.thrive.screens.reminders.KEY_USER_REMINDER"
    }
}

/*
 * Shows a full-screen Compose list of reminder habits, one card per ReminderHabit constant in
 * declaration order, under a header whose icon pops the back stack. Tapping a card asks the
 * hosting HomeActivity to show a fragment in the fl_home container, passing the chosen habit in a
 * Bundle under HABIT_NAME_KEY. Both the click handler and onResume cast the activity to
 * HomeActivity, so this fragment must be hosted by it.
 */
package com.lorberia.thrive.screens.home.account.reminder

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.views.BasicHeader
import com.lorberia.thrive.common.utils.setComposeContent
import com.lorberia.thrive.databinding.FragmentDailyReminderHabitsBinding
import com.lorberia.thrive.screens.home.HomeActivity

class FragmentDailyReminderHabits :
    BaseViewBindingFragment<FragmentDailyReminderHabitsBinding>() {
    /**
     * The function reference to the binding's inflate method fits the
     * FragmentDailyReminderHabitsInflater type, which is what this overridden property expects.
     */
    override val inflater: FragmentDailyReminderHabitsInflater =
        FragmentDailyReminderHabitsBinding::inflate

    override fun getRootViews(): List<View> = listOf(binding.rootComposeView)

    override fun onViewBound(
        savedInstanceState: Bundle?,
        binding: FragmentDailyReminderHabitsBinding
    ) {
        binding.rootComposeView.setComposeContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = resolveThemeColor(android.R.attr.colorBackground),
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    BasicHeader(
                        headerTitleText = stringResource(R.string.header_daily_reminders),
                        onHeaderIconClick = {
                            parentFragmentManager.popBackStack()
                        },
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    LazyColumn {
                        // Each habit adds two items, its card and then a 16dp spacer, so three
                        // habits give six items and the list ends with a spacer.
                        ReminderHabit.values().forEach { habit ->
                            item {
                                ReminderHabitCard(
                                    title = habit.title,
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                ) {
                                    // This cast throws ClassCastException if the fragment is
                                    // attached to any other activity.
                                    val activity = requireActivity() as HomeActivity
                                    activity.showFragment(
                                        R.id.fl_home,
                                        true,
                                        TAG,
                                        false,
                                        Bundle().apply {
                                            // Enum constants are Serializable, so the habit goes
                                            // into the Bundle as is; the receiving side reads it
                                            // back with HABIT_NAME_KEY.
                                            putSerializable(HABIT_NAME_KEY, habit)
                                        },
                                    )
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
    }

    override fun onResume() {
        // Fragment requires the super call, otherwise it throws SuperNotCalledException.
        super.onResume()
        val activity = requireActivity() as HomeActivity
        // This runs on every resume, not only the first display of the fragment.
        activity.refreshHomeTabs(false)
    }

    companion object {
        const val TAG = "FragmentDailyReminder"

        const val HABIT_NAME_KEY =
            "com.lorberia.thrive.screens.home.account.reminder.FragmentDailyReminder.HABIT_NAME"
    }
}

/*
 * Keeps the home view model's calendar-visibility flow in step with whichever fragment the
 * activity's fragment manager last resumed.
 */
package com.lorberia.thrive.screens.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorberia.thrive.screens.home.calendar.CalendarDailyViewBindingFragment
import com.lorberia.thrive.store.SharedPrefManager

class CalendarVisibilityCallbacks(private val activity: HomeActivity) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            // Resuming any other fragment writes false, so the most recently resumed fragment
            // decides.
            activity.viewModel.calendarVisibleFlow.value = when (f) {
                is CalendarDailyViewBindingFragment -> {
                    SharedPrefManager.getInstance().m1IsActivated
                }

                else -> false
            }
        }
    }

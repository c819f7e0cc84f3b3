package com.lorberia.thrive.screens.home.habitcoach

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.HomeActivity

/**
 * First page of the coaching tab: what 1:1 habit coaching is, and a button leading to the page
 * where the user connects with a coach.
 */
class FragmentHabitCoachIntro : Fragment(R.layout.fragment_habit_coach_intro) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_habit_coach_intro_next).setOnClickListener {
            AnalyticsManager.trackEvent("uC_coachingScreen_learnMore")
            (requireActivity() as HomeActivity).navigateToFragment(
                R.id.fl_home,
                false,
                FragmentHabitCoachConnect::class.java.simpleName,
                true
            )
        }
    }
}

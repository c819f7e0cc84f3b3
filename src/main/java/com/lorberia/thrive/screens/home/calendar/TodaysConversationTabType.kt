package com.lorberia.thrive.screens.home.calendar

import androidx.annotation.IdRes
import com.atom.habit.meditation.mood.R

/**
 * A bottom navigation tab of home that another screen asks to select, with the menu id it stands for.
 */
enum class TodaysConversationTabType(@IdRes val menuId: Int) {
    HomeTab(R.id.action_home),
    JourneyTab(R.id.action_journeys),
    GameTab(R.id.action_game),
    HabitCoachTab(R.id.action_habit_coach),
    ProfileTab(R.id.action_profile)
}

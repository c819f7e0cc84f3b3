/*
 * Takes a home-data result and pushes the user, article and meditation journeys, and activity
 * tasks into the view model, then starts the fragment's state observation; a null result does
 * nothing.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.lifecycle.lifecycleScope
import com.lorberia.thrive.domain.model.home.NewUserHomeData
import com.lorberia.thrive.helpers.Utils
import kotlinx.coroutines.launch

class CalendarHomeDataHandler(private val fragment: CalendarDailyViewBindingFragment) : (NewUserHomeData?) -> Unit {
    override fun invoke(homeData: NewUserHomeData?) {
        homeData?.let {
            val userModel = it.userModel
            // The start date is shifted by the user's UTC offset, and this same adjusted date
            // feeds both startDateState and the activity state.
            val adjustDate = Utils.adjustDateForTimezoneOffset(userModel.utcOffset, userModel.startDate)
            fragment.homeViewModel.run {
                startDateState.value = adjustDate
                userModelState.value = it.userModel
                articleJourneyState.value = it.userArticleJourneyModel
                meditationJourneyState.value = it.userMeditationJourneyModel
                updateHomeActivityState(
                    articleTasks = it.articleTasks, meditationTasks = it.meditationTasks,
                    startDate = adjustDate, dayCompletionMap = emptyMap<Int, Map<String, Float>>()
                )
            }
            // Observation is launched only after every view model state above has been filled, and
            // it runs in the fragment's lifecycle scope.
            fragment.lifecycleScope.launch { fragment.initStateObserver() }
        }
    }
}

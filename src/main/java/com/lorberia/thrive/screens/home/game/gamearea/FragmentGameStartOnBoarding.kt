/*
 * Shows the game onboarding dialog at most once per game fragment, after the count of completed
 * meditations has loaded. run reads that count from the view model. On the first success, guarded
 * by game.isLoaded, it disables navigation, adds the dialog to the child fragment manager and logs
 * whether the forest holds more than one meditation. Failure and loading results leave the screen
 * unchanged.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.os.Bundle
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.DialogViewBindingGameOnboarding
import com.lorberia.thrive.screens.home.game.GameUtils

internal class FragmentGameStartOnBoarding(
    private val game: FragmentGame,
    private val info: GameUtils.ForestInfo,
) {

    fun run() {
        when (val result = game.viewModel.getNumberOfMeditationsDone()) {
            is Result.Success -> {
                val res = result.data
                // isLoaded is set before the checks below, so later runs never retry, even when
                // the dialog was skipped because res was -1 or the fragment was hidden.
                if (!game.isLoaded) {
                    game.isLoaded = true
                    val meditations = info.meditations
                    // A count of -1 suppresses the dialog.
                    if (res != -1) {
                        if (game.onboardingDialog == null && game.isVisible) {
                            val dialog = DialogViewBindingGameOnboarding().also {
                                it.arguments = Bundle()
                            }
                            game.onboardingDialog = dialog
                            game.setNavigationEnabled(false)
                            game.childFragmentManager.beginTransaction().apply {
                                add(game.onboardingDialog!!, "oBoardingDialog")
                                commit()
                            }
                            AnalyticsManager.trackEventWithProperties("sR_gameScreen_gameOnboardingPopUp", hashMapOf<String, String>().apply {
                                // A meditations list of size 1 gives "incomplete"; size 2 or more
                                // gives "completed".
                                put("isFirstMeditationCompleted", if (meditations.size > 1) "completed" else "incomplete")
                            })
                            game.onboardingDialog!!.game = game
                        }
                    }
                }
            }

            is Result.Failure -> Unit
            is Result.Loading.FromNetwork -> Result.loadingFromNetwork<Int>(result.isCacheFetchSuccessful)
            is Result.Loading.FromCache -> Result.loadingFromCache<Int>()
        }
    }
}

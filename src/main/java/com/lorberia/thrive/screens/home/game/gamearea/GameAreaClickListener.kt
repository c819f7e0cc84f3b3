/*
 * A click handler tied to one FragmentGame, where the fixed actionId picks the action run on every
 * click. Action 0 opens the shop dialog, 1 runs runInitListenerAction in a coroutine, 2 enters
 * shovel edit mode or explains that it is locked, 3 keeps the edited forest, and any other id
 * restores the view model's forest. Each branch reads and writes the game's own state directly
 * (isExitPending, forestInfo, viewModel, binding), so the listener holds no state apart from
 * actionId.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.home.game.shop.DialogViewBindingFragmentShop
import com.lorberia.thrive.screens.intro.FeatureIntroActivity
import com.lorberia.thrive.screens.intro.FeatureIntroViewModel
import com.lorberia.thrive.store.SharedPrefManager
import kotlinx.coroutines.launch

class GameAreaClickListener(val game: FragmentGame, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            // open the shop dialog
            0 -> if (!game.isExitPending) {
                //set pending state to ignore repeated clicks while the shop is opening
                AnalyticsManager.trackEvent("uC_gameScreen_nursery")
                // Nothing in this class resets the flag, so later taps on action 0 are ignored
                // until other code clears isExitPending.
                game.isExitPending = true
                // A failing analytics call is swallowed so that it cannot stop the shop from
                // opening.
                try {
                    AnalyticsManager.trackEvent("SHOP_CTA")
                } catch (_: Exception) {
                }
                val fragmentManager = game.parentFragmentManager
                val ft = fragmentManager.beginTransaction()
                // Removing any earlier dialog with the same tag in this same transaction means
                // only one shop dialog exists under DIALOG_FRAGMENT_TAG.
                val prev = fragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG)
                if (prev != null) {
                    ft.remove(prev)
                }
                ft.addToBackStack(null)
                val dialog =
                    DialogViewBindingFragmentShop()
                // Because the dialog cannot be cancelled, back and outside taps do not close it,
                // and closing goes through exitListener, which is the game.
                dialog.setCancelable(false)
                dialog.exitListener = game
                dialog.setTargetFragment(game, 4)
                dialog.show(ft, DIALOG_FRAGMENT_TAG)
            }

            1 -> {
                // The coroutine runs in the view's lifecycle scope, so it is cancelled when the
                // game's view is destroyed.
                game.viewLifecycleOwner.lifecycleScope.launch {
                    runInitListenerAction(game)
                }
            }

            // shovel: show its intro once, then enter edit mode; locked until unlocked
            2 -> {
                if (game.viewModel.isShovelUnlocked.value == true) {
                    with(game.sharedPrefManager) {
                        var shovelIntroShown = SharedPrefManager.getBoolean(preferences, "KEY_IS_SHOVEL_INTRO_COMPLETED", false)
                        val shovelIntroCancelled = SharedPrefManager.getBoolean(preferences, "KEY_IS_SHOVEL_INTRO_CANCELLED", false)
                        // The intro counts as shown if it was either completed or cancelled. For
                        // example, completed=false and cancelled=true gives true, so the intro is
                        // skipped. Both flags default to false, so the first unlocked tap shows
                        // the intro.
                        shovelIntroShown = shovelIntroShown or shovelIntroCancelled

                        if (!shovelIntroShown) {
                            game.forestIntroResult.launch(Intent(game.requireContext(),
                                FeatureIntroActivity::class.java).apply {
                                    this.putExtra("com.lorberia.thrive.screens.intro.INTRO_TASK_RESOURCE_ID", R.raw.shovel_intro)
                                    this.putExtra("com.lorberia.thrive.screens.intro.INTRO_FEATURE", FeatureIntroViewModel.IntroFeature.SHOVEL)
                                })
                            // Returning here keeps edit mode from opening while the intro activity
                            // runs.
                            return
                        }
                    }

                    // If currentForestInfo is null, the layout is not refreshed, but the forest is
                    // still made visible. This branch passes true to updateForest, whereas action
                    // 3 and the default branch pass false.
                    game.viewModel.currentForestInfo.value?.let {
                        game.binding.forest.updateForest(it.toLayoutInfo(), true)
                    }
                    game.setForestVisible(true)
                    return
                }

                // This is reached when isShovelUnlocked is false or null, because only an exact
                // true opens the shovel.
                val snackBar = AtomImageSnackbar.make(
                    game.binding.root,
                    "Locked",
                    "Plant three different types of trees to unlock shovel",
                    R.drawable.ic_lock,
                    -1,
                )
                snackBar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
                snackBar.show()
            }
            // keep the edited forest layout and select it
            3 -> {
                // The layout is read from the forest view rather than the view model, so the edits
                // made in the view are what gets kept and selected by treeId.
                val forestInfo = game.binding.forest.forestInfo
                game.binding.forest.updateForest(forestInfo, false)
                game.setForestVisible(false)
                game.forestInfo = forestInfo
                game.viewModel.onForestInfoSelected(forestInfo.treeId)
            }
            else -> {
                // restore the forest from the view model's current state
                game.viewModel.currentForestInfo.value?.let {
                    game.binding.forest.updateForest(it.toLayoutInfo(), false)
                }
                game.setForestVisible(false)
            }
        }
    }

    companion object {
        /**
         * Both the lookup and show() use this tag, which lets a second click find and replace the
         * previous dialog.
         */
        private const val DIALOG_FRAGMENT_TAG = "shopDialog"
    }
}

/*
 * Fills the game stats card with the meditation count, the total meditation time and the tree
 * count. It is a suspend function because a missing or too-small cached total is fetched through
 * the view model.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.annotation.SuppressLint
import com.lorberia.thrive.databinding.FragmentGameBinding
import com.lorberia.thrive.domain.model.user.totalMeditations

@SuppressLint("SetTextI18n")
internal suspend fun FragmentGame.updateUserGameStats(binding: FragmentGameBinding) {

    // The tree count is the forest map size minus one, so a map with one entry gives 0 and a null
    // forest also gives 0.
    val meditations = (viewModel.forestInfoFlow.value?.treeMap?.size ?: 1) - 1
    // The cached total is used only when it is at least twice the count; otherwise it is fetched again
    val totalMedTime = sharedPrefManager.preferences.getInt("USER_TOTAL_MED_TIME", -1).takeIf {
        it >= meditations * 2
    } ?: viewModel.getUserTotalMedTime() as Int?
    binding.cardGameStats.tvMeditations.text = viewModel.userProgressMetaDataFlow.value.totalMeditations().toString()
    binding.cardGameStats.tvTime.text =
        if (totalMedTime == null) "0m"
        else {
            // The total is split as minutes: 135 gives 2 and 15, shown as "2h 15m", and 45 gives
            // "45m"; a null total shows "0m".
            val hours = totalMedTime / 60
            val minutes = totalMedTime % 60
            if (hours == 0) String.format("%dm", minutes)
            else String.format("%dh %dm", hours, minutes)
        }
    binding.cardGameStats.tvTrees.text = meditations.toString()
}

/*
 * Applies each emitted per-day stats map to preferences and the activity: it may badge the game
 * tab, then registers the day keys, syncs tab visibility from remote config, stores which days
 * have meditations, and flags any finished article. The active_day count is saved on every call,
 * so a null map skips everything else and saves 0.
 */
package com.lorberia.thrive.screens.home

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.domain.model.user.articles
import com.lorberia.thrive.domain.model.user.meditations
import com.lorberia.thrive.remoteConfig
import com.lorberia.thrive.store.SharedPrefManager

class DayWiseStatsHandler(
    private val activity: HomeActivity
) {
    suspend fun run(map: Map<Int, Map<String, Float>>?) {
        map?.let {
            // A map with exactly one day badges the game tab only while KEY_BATCH is true or
            // missing.
            if (map.size == 1 && SharedPrefManager.getInstance().sharedPreferences.getBoolean("KEY_BATCH", true)) {
                activity.setNavBadge(R.id.action_game, true)
            }
            SharedPrefManager.registry.addAll(map.keys)
            // Skip the first character before parsing the number
            val coachingTabDay = activity.remoteConfig
                .getString("coaching_tab_visibility").drop(1).toIntOrNull() ?: 999
            val pathTabCriteria = activity.remoteConfig
                .getString("path_tab_visibility_criteria").takeIf { it.isNotBlank() } ?: "M3"
            activity.viewModel.syncItemsVisibility(
                spm = SharedPrefManager.getInstance(),
                coachingTabDay = coachingTabDay,
                pathTabCriteria = pathTabCriteria
            )
            // Only days whose meditations() count is above zero are kept; for example, days 1 and
            // 3 with meditations give "1,3".
            map.filter {
                it.value.meditations() > 0
            }.map { it.key }.joinToString(",").also {
                activity.sharedPrefManager.putString("DAY_COMPLETION_MAP_KEYS", it)
            }
            // The article flag is saved before the reward count is refreshed.
            if (map.values.any { it.articles() > 0 })
                SharedPrefManager.getInstance().also {
                    SharedPrefManager.saveBoolean(it.context, "IS_ANY_ARTICLE_DONE", true)
                }.also { activity.updateRewardCount() }
        }
        SharedPrefManager.getInstance().also {
            SharedPrefManager.saveInt("active_day", map?.size ?: 0, it.context)
        }
    }
}

/*
 * Combines an optional home activity state and an enabled flag into a Pair, unchanged.
 */
package com.lorberia.thrive.screens.home

internal class HomeActivityPairMapper {
  suspend fun invoke(
    activity: HomeViewModel.HomeActivityState?,
    enabled: Boolean
  ): Pair<HomeViewModel.HomeActivityState?, Boolean> {
    return Pair(activity, enabled)
  }
}

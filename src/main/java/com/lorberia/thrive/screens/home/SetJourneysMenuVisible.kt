/*
 * Shows or hides the journeys item in the home navigation menu.
 */
package com.lorberia.thrive.screens.home

import com.atom.habit.meditation.mood.R

    internal fun HomeActivity.setJourneysMenuVisible(value: Boolean) {
        binding.navigation.menu.findItem(R.id.action_journeys).isVisible = value
    }

/*
 * Supplies two ViewPager2 pages, each a FragmentFavoriteTasksListHome configured only through its
 * arguments Bundle. Position 0 gets type "MEDITATION" and position 1 gets "ARTICLE", both under
 * key "favoriteTasksType", plus the shared limit under "favoriteTasksLimit".
 */
package com.lorberia.thrive.screens.favorites.adapters

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lorberia.thrive.screens.favorites.FragmentFavoriteTasksListHome

/**
 * limit is copied unchanged into every page's arguments, so both tabs get the same cap.
 */
class FavoritesAdapter(manager: FragmentManager, lifecycle: Lifecycle, val limit: Int) :
    FragmentStateAdapter(
        manager,
        lifecycle
    ) {
    override fun getItemCount(): Int {
        // Fixed at two, so createFragment only receives 0 or 1 and its else branch returns an
        // unconfigured fragment that is not reached.
        return 2
    }

    override fun createFragment(position: Int): FragmentFavoriteTasksListHome {
        return when (position) {
            0 -> FragmentFavoriteTasksListHome().apply {
                arguments = Bundle().apply {
                    putString(
                        "favoriteTasksType",
                        "MEDITATION"
                    )
                    putInt(
                        "favoriteTasksLimit", limit
                    )
                }
            }

            1 -> FragmentFavoriteTasksListHome().apply {
                arguments = Bundle().apply {
                    putString(
                        "favoriteTasksType",
                        "ARTICLE"
                    )
                    putInt(
                        "favoriteTasksLimit",
                        limit
                    )
                }
            }

            else -> FragmentFavoriteTasksListHome()
        }
    }

    companion object

}

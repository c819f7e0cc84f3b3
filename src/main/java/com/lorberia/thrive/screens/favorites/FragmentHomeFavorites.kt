/*
 * Shows the same two favorites tabs as FragmentFavorites, wiring a ViewPager2 to a TabLayout
 * through TabLayoutMediator and restyling tabs on selection. Unlike that screen, it reads no
 * default tab, has no back button, keeps pager state saving on and leaves HomeActivity's referral
 * element alone.
 */
package com.lorberia.thrive.screens.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import com.atom.habit.meditation.mood.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentHomeFavoritesBinding
import com.lorberia.thrive.screens.favorites.adapters.FavoritesAdapter

class FragmentHomeFavorites : BaseViewBindingFragment<FragmentHomeFavoritesBinding>() {

    /**
     * Replaced in every onViewCreated. Because it is lateinit, reading it before the first view is
     * created throws.
     */
    lateinit var favoritesAdapter: FavoritesAdapter

    override val inflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentHomeFavoritesBinding get() {
        return FragmentHomeFavoritesBinding::inflate
    }

    /**
     * Left empty, so all setup happens in onViewCreated after the base class has run its own.
     */
    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentHomeFavoritesBinding) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes 3 where FragmentFavorites passes -1, and ties the adapter to the view lifecycle.
        favoritesAdapter = FavoritesAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, 3)
        // Forced visible here, whatever visibility the layout starts with.
        binding.favoritesViewPagerHome.visibility = View.VISIBLE
        binding.favoritesViewPagerHome.adapter = favoritesAdapter

        // attach needs the adapter set on the line above. Labels follow position: 0 gets
        // action_done and any other position gets sleep_stories. The label text is reused to build
        // the custom tab view.
        TabLayoutMediator(
            binding.favoritesTabLayout,
            binding.favoritesViewPagerHome
        ) { tab, position ->
            tab.text = requireContext().getString(
                if (position == 0) R.string.action_done
                else R.string.sleep_stories
            )
            tab.customView = favoriteTab(position, tab.text.toString())
        }.attach()

        // Styles tabs the same way as FragmentFavorites: bold font and filled favorite icon on
        // selection, regular font and outline icon on deselection. Children of the custom view
        // that are neither TextView nor ImageView are skipped.
        binding.favoritesTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val typeface = ResourcesCompat.getFont(
                    requireContext(),
                    R.font.averta_bold
                )
                val customView = tab?.customView as LinearLayout

                customView.children.forEach {
                    when (it) {
                        is TextView -> {
                            it.typeface = typeface
                        }

                        is ImageView -> {
                            it.setImageResource(R.drawable.ic_favorite_filled)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val typeface = ResourcesCompat.getFont(
                    requireContext(),
                    R.font.averta_regular
                )
                val customView = tab?.customView as LinearLayout

                customView.children.forEach {
                    when (it) {
                        is TextView -> {
                            it.typeface = typeface
                        }

                        is ImageView -> {
                            it.setImageResource(R.drawable.ic_favorite)
                        }
                    }
                }
            }

            // Reselecting keeps the tab's current style, so nothing is changed.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }



}

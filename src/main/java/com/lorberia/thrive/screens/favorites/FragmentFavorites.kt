/*
 * Shows a favorites screen as a ViewPager2 whose pages are linked to a TabLayout, inside
 * HomeActivity. onViewCreated builds the adapter and lets TabLayoutMediator create and label one
 * tab per page. It restyles tabs as the selection changes, then jumps to the page named by the
 * "defaultTab" argument. While the fragment is started, it asks HomeActivity to hide its referral
 * element, and it shows that element again on stop.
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
import androidx.lifecycle.lifecycleScope
import com.atom.habit.meditation.mood.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentFavoritesBinding
import com.lorberia.thrive.screens.favorites.adapters.FavoritesAdapter
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FragmentFavorites : VMBaseViewBindingFragment<HomeViewModel,FragmentFavoritesBinding>() {

    /**
     * Built anew in every onViewCreated, with the child fragment manager and the view lifecycle
     * rather than the fragment's own lifecycle.
     */
    lateinit var favoritesAdapter: FavoritesAdapter
    /**
     * Index of the tab to open on. It is 0 unless the "defaultTab" argument says otherwise.
     */
    private var defaultTab: Int = 0
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    companion object{
    }

    override val inflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentFavoritesBinding get() {
        return FragmentFavoritesBinding::inflate
    }
    /**
     * Shows the referral element again before the base stop handling, undoing what onStart and
     * onViewCreated hid.
     */
    override fun onStop() {
        (requireActivity() as HomeActivity).setReferralVisible(true)
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        (requireActivity() as HomeActivity).setReferralVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 for a missing key, and the elvis gives 0 when there are no arguments at
        // all, so the first tab is the fallback.
        defaultTab = arguments?.getInt("defaultTab")?:0

        favoritesAdapter = FavoritesAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, -1)
        binding.favoritesViewPager.adapter = favoritesAdapter
        // Stops the pager from saving and restoring its own current page, so after recreation the
        // page comes from defaultTab instead.
        binding.favoritesViewPager.isSaveEnabled = false

        // attach needs the adapter set just above to know how many tabs to build. Position 0 gets
        // the action_done label and every other position gets sleep_stories. The label text is
        // then read back to build the tab's custom view.
        TabLayoutMediator(
            binding.favoritesTabLayout,
            binding.favoritesViewPager
        ) { tab, position ->
            tab.text = requireContext().getString(
                if (position == 0) R.string.action_done
                else R.string.sleep_stories
            )
            tab.customView = favoriteTab(position, tab.text.toString())
        }.attach()

        // A selected tab gets the bold font and the filled favorite icon, and an unselected one
        // gets the regular font and the outline icon. Reselecting changes nothing. Each handler
        // walks the custom view's children and leaves any child that is neither a TextView nor an
        // ImageView untouched.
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

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        binding.ivBackButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Select the requested tab after a short delay
        lifecycleScope.launch {
            delay(100)
            // getTabAt returns null for an index past the last tab, so such a defaultTab selects
            // nothing. A value of 1 selects the second tab and smooth-scrolls the pager to it.
            binding.favoritesTabLayout.getTabAt(defaultTab)?.let {
                it.select()
                binding.favoritesViewPager.setCurrentItem(defaultTab, true)
            }
        }

        (requireActivity() as HomeActivity).setReferralVisible(false)
    }

}

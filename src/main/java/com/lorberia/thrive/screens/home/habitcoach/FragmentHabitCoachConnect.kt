/*
 * Shows the habit-coach connect screen: user reviews in a horizontal ViewPager2 with a tab
 * indicator, a vertical list of how coaching works, and a button that opens the shop. It uses
 * HomeViewModel's habitCoachState value when one is already held; otherwise it observes
 * habitCoachData and starts a fetch keyed by a remote-config string. setUpViewPager fills both
 * lists from coachData, so coachData must be set before it runs. Back presses go to
 * FragmentHabitCoachIntro instead of the default back behavior.
 */
package com.lorberia.thrive.screens.home.habitcoach

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.atom.habit.meditation.mood.R
import com.google.android.material.tabs.TabLayoutMediator
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.VMBaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentHabitCoachConnectBinding
import com.lorberia.thrive.models.coach.HabitCoachData
import com.lorberia.thrive.screens.home.FragmentLoadedListener
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.adapters.HabitCoachWorkingAdapter
import com.lorberia.thrive.screens.home.adapters.UserReviewAdapter
import com.lorberia.thrive.screens.home.game.shop.ShopFragment

class FragmentHabitCoachConnect :
    VMBaseViewBindingFragment<HomeViewModel, FragmentHabitCoachConnectBinding>() {

    companion object

    private var listener: FragmentLoadedListener? = null
    private var coachData: HabitCoachData? = null
    private val analyticsEventName = "uC_coachingScreen_interestedButton"
    private val shareActivityViewModel = true

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHabitCoachConnectBinding
        get() = FragmentHabitCoachConnectBinding::inflate

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun shouldShareActivityViewModel(): Boolean {
        return shareActivityViewModel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) {
            // The cast to FragmentLoadedListener assumes HomeActivity implements it; a
            // HomeActivity that did not would throw ClassCastException here.
            listener = context as FragmentLoadedListener
        }

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                HomeActivity.navigateToFragment(
                    requireActivity() as HomeActivity,
                    R.id.fl_home,
                    false,
                    FragmentHabitCoachIntro::class.java.simpleName,
                    true
                )
            }
        }
        // Registered with this fragment as lifecycle owner, so the callback only takes effect
        // while the fragment is started and is removed once it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun bindViewModel(bundle: Bundle?, viewModel: HomeViewModel, binding: FragmentHabitCoachConnectBinding) {
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnContactHabitCoach.setOnClickListener { view -> handleCoachingConnect() }

        coachData = viewModel.habitCoachState.value
        if (coachData != null) {
            setUpViewPager()
        } else {
            viewModel.habitCoachData.observe(viewLifecycleOwner) { data ->
                if (data is HabitCoachData && coachData == null) {
                    coachData = data
                    setUpViewPager()
                }
            }
            viewModel.fetchHabitCoachData(
                ThriveApplication.getRemoteConfig(requireContext()).getString("default_habit_coach_task")
            )
        }
    }

    private fun setUpViewPager() {
        val userReviews = coachData?.userReviews ?: emptyList()
        val adapter = UserReviewAdapter(userReviews)

        binding.vpHabitConnectReview.adapter = adapter
        binding.vpHabitConnectReview.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        // attach needs the pager's adapter to be set first; the empty tab lambda creates one
        // untitled tab per review page.
        TabLayoutMediator(
            binding.tabLayout,
            binding.vpHabitConnectReview
        ) { tab, position -> }.attach()

        // getIdentifier turns each work's image name into a drawable id and yields 0 for an
        // unknown name; images and points stay parallel by index, so two works give two ids and
        // two texts in the same order.
        val workingImages = (coachData?.habitCoachWorks?.map { it.image }?.map {
            resources.getIdentifier(
                it,
                "drawable",
                (activity as HomeActivity).packageName
            )
        }) ?: emptyList()
        val workingPoints = (coachData?.habitCoachWorks?.map { it.working }) ?: emptyList()


        val workingAdapter = HabitCoachWorkingAdapter(workingImages, workingPoints)
        binding.habitCoachListLayout.adapter = workingAdapter
        binding.habitCoachListLayout.layoutManager =
            LinearLayoutManager(activity)
    }

    private fun handleCoachingConnect() {
        // A new ShopFragment is made on each tap; if the fragment is detached, activity is null
        // and nothing is shown.
        val shopFragment = ShopFragment()
        (activity as HomeActivity?)?.showFragment(shopFragment)
    }
}

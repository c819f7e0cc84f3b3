/*
 * Shows the experimental features screen. Each time its view is created, it asks for the remote
 * feature flags again and resets the alarm switch to unchecked. The back arrow pops the parent
 * fragment manager's back stack, and system back is sent to that arrow through a dispatcher
 * callback tied to this fragment's lifecycle. The home tabs are hidden on every resume.
 */
package com.lorberia.thrive.screens.home.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.databinding.FragmentFeatureFlagsBinding
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.HomeActivity

class FragmentFeatureFlags : BaseViewBindingFragment<FragmentFeatureFlagsBinding>(),
    ContentFlowActivity.OnBackPressedListener {
    companion object {}

    override val inflater: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentFeatureFlagsBinding>
        get() = FragmentFeatureFlagsBinding::inflate

    /**
     * All view setup happens in onViewCreated instead.
     */
    override fun onViewBound(savedInstanceState: Bundle?, binding: FragmentFeatureFlagsBinding) = Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // No self-disabling is needed here, because the arrow pops the back stack directly
                // instead of dispatching back again.
                binding.ivBackButton.performClick()
            }
        })
    }

    /**
     * Runs on every resume, so the tabs stay hidden after returning here from another screen.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as HomeActivity).apply {
            refreshHomeTabs(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnAlarm = binding.btnAlarm
        loadFeatureFlags()
        // Always starts unchecked, whatever it showed before the view was recreated.
        btnAlarm.isChecked = false
        btnAlarm.setOnCheckedChangeListener{_,isChecked->
        }
        val btnBack = binding.ivBackButton
        btnBack.setOnClickListener{
            parentFragmentManager.popBackStack()
        }


        }

    /** Fetches the remote feature flags again, so the experimental features follow the latest ones. */
    private fun loadFeatureFlags() {
        ThriveApplication.getRemoteConfig(requireContext()).fetchAndActivate()
    }

    override fun getScreenName(): String {
        return "Fragment Experimental Features"
    }

    /**
     * Always returns true, whatever the screen's state.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

}

/*
 * Starts an alarm-triggered meditation screen that shows over the lock screen and turns the
 * display on. bindViews first sets lock-screen flags, then attaches a navigation controller to the
 * root view, then shows the overlay fragment directly. Every later move through the alarm graph
 * goes through the private navigator, which turns each destination into a fragment and hands it to
 * showFragment. Both paths therefore share the same container, animations and tag scheme.
 */
package com.lorberia.thrive.screens.home.alarm

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.VMBaseActivity
import com.lorberia.thrive.databinding.ActivityAlarmStartMeditationBinding

class AlarmStartMeditationActivity :
    VMBaseActivity<AlarmViewModel, ActivityAlarmStartMeditationBinding>() {

    override fun bindViews(viewModel: AlarmViewModel, binding: ActivityAlarmStartMeditationBinding) {
        // From API 27 the activity-level methods are used; older versions get the same effect
        // through window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // A null callback means the outcome of the keyguard dismissal is not reported.
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            // KEEP_SCREEN_ON is only added on the pre-API 27 path.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // The overlay moves on by the alarm graph (overlay, then the spot capture) in the same
        // container, through the controller its findNavController reaches; each destination is
        // shown as showFragment shows the overlay.
        Navigation.setViewNavController(binding.root, NavHostController(this).apply {
            // The navigator is added before setGraph so that the graph's fragment destinations
            // resolve to it when the graph is inflated.
            navigatorProvider.addNavigator(ShowFragmentNavigator())
            setGraph(R.navigation.alarm_meditation)
        })
        // The first fragment is shown without going through the controller, so it does not enter
        // the controller's back stack.
        showFragment(FragmentAlarmOverlay(), "FragmentAlarmOverlay")
    }

    /**
     * Replaces whatever is in view_container and is not added to the back stack. The four
     * animations are enter, exit, pop enter and pop exit.
     */
    fun showFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            replace(R.id.view_container, fragment, tag)
        }.also {
            // commit schedules the transaction, so the fragment is attached asynchronously rather
            // than on return.
            it.commit()
        }
    }

    /**
     * Registered under the name "fragment", so the graph's fragment destinations are created and
     * navigated by this class.
     */
    @Navigator.Name("fragment")
    private inner class ShowFragmentNavigator : Navigator<FragmentNavigator.Destination>() {
        override fun createDestination() = FragmentNavigator.Destination(this)

        override fun navigate(destination: FragmentNavigator.Destination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?): NavDestination {
            // The destination's class name is instantiated through the activity's fragment
            // factory. The simple class name then serves as the transaction tag.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, destination.className)
            showFragment(fragment.apply { arguments = args }, fragment.javaClass.simpleName)
            // Returning the destination tells the controller to record it as the current entry.
            return destination
        }
    }

    override fun provideViewModelClass(): Class<AlarmViewModel> = AlarmViewModel::class.java

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityAlarmStartMeditationBinding {
        return ActivityAlarmStartMeditationBinding::inflate
    }
}

package com.lorberia.thrive.screens.home

import androidx.fragment.app.Fragment

import com.lorberia.thrive.screens.home.game.shop.DialogViewBindingFragmentShop

/**
 * Interface for callback handling related to fragment load
 */
interface FragmentLoadedListener {
    /**
     * Callback method - sent to a caller when the fragment has finished its loading procedure
     *
     * @param fragment fragment that is finished with loading
     */
    fun onFragmentLoaded(fragment: Fragment)

    /**
     * Callback method - called when loading is complete
     */
    fun onLoadComplete()

    /**
     * Assign exit listener
     * @param state boolean state passed along with the listener
     * @param listener exit listener
     */
    fun setExitListener(state: Boolean, listener: DialogViewBindingFragmentShop.OnExitListener?)
}

/*
 * Inflates fragment_shop without attaching it, adds it to the container only when attachToParent
 * is true, and returns the bound view. In that case the container must be non-null.
 */
package com.lorberia.thrive.screens.home.game.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.FragmentShopBinding

object ShopBindingInflater : Inflate<FragmentShopBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentShopBinding {
        val view = inflater.inflate(R.layout.fragment_shop, container, false)
        if (attachToParent) container!!.addView(view)
        return FragmentShopBinding.bind(view)
    }
}

package com.lorberia.thrive.screens.favorites

import android.view.View
import androidx.fragment.app.Fragment
import com.lorberia.thrive.common.BaseViewBindingFragment
import com.lorberia.thrive.databinding.FavoriteTabsBinding
import com.lorberia.thrive.store.SharedPrefManager

/** The app's preferences, as the favourites lists read the saved favourites from them. */
internal val BaseViewBindingFragment<*>.sharedPrefManager: SharedPrefManager
    get() = SharedPrefManager.getInstance()

/**
 * The custom view of a favourites tab, which the tab listeners restyle: the meditations (position
 * 0) or the articles part of favorite_tabs, with its title.
 */
internal fun Fragment.favoriteTab(position: Int, title: String): View {
    val tabs = FavoriteTabsBinding.inflate(layoutInflater)
    val tab = if (position == 0) tabs.meditationsTab else tabs.articlesTab
    (if (position == 0) tabs.tvTitle2 else tabs.tvTitle1).text = title
    tabs.rootView.removeView(tab)
    return tab
}

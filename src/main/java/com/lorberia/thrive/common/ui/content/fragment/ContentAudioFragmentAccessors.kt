package com.lorberia.thrive.common.ui.content.fragment

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.screens.content.ContentAudioFragmentViewModel
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.game.shop.ShopViewModel

// What the audio screen's split-out listeners and collectors read from it.

internal fun ContentAudioFragment.getAudioViewModel(): ContentAudioFragmentViewModel = getViewModel()

internal fun ContentAudioFragment.getHomeViewModel(): HomeViewModel = homeViewModel

internal fun ContentAudioFragment.getShopViewModel(): ShopViewModel = shopViewModel

/** The length of the track being played, in ms; 0 until the player reports it. */
internal val ContentAudioFragment.playbackPosition: Long
    get() = getViewModel().nowPlayingMetadata.value?.duration ?: 0L

/** True for a user without a paid tier: the tree pager then stays as it is. */
internal val ContentAudioFragment.isNonSubscriber: Boolean
    get() = !ThriveApplication.isPremiumUser()

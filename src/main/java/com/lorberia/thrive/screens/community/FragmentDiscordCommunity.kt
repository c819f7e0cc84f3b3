package com.lorberia.thrive.screens.community

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.databinding.DiscordContainerBinding
import com.lorberia.thrive.helpers.AnalyticsManager

/**
 * The community card: its button opens the Discord invite (remote config "discord_invite_url",
 * else the app's default link) in the Discord app or the browser.
 */
class FragmentDiscordCommunity : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DiscordContainerBinding.bind(inflater.inflate(R.layout.discord_container, container, false))
        binding.joinDiscordBtn.setOnClickListener { openInvite() }
        return binding.root
    }

    private fun openInvite() {
        AnalyticsManager.trackEvent("uC_communityScreen_joinDiscord")
        val url = ThriveApplication.getRemoteConfig(requireContext()).getString("discord_invite_url")
            .ifBlank { getString(R.string.home_discord_invite_url) }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ignored: ActivityNotFoundException) {
        }
    }
}

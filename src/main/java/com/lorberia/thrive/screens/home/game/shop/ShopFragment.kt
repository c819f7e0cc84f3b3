package com.lorberia.thrive.screens.home.game.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.screens.WebViewActivity

/**
 * The coaching booking page (remote config "calendly_link") shown inside home, in the WebView
 * WebViewActivity keeps for that page.
 */
class ShopFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsManager.trackEvent("uC_coachingScreen_interestedButton")
        val frame = FrameLayout(requireContext())
        val url = ThriveApplication.getRemoteConfig(requireContext()).getString("calendly_link")
        WebViewActivity.obtainWebView(url)?.let { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            frame.addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return frame
    }

    override fun onDestroyView() {
        // The cached WebView outlives this screen, so it is taken out of the frame being destroyed.
        (view as? ViewGroup)?.removeAllViews()
        super.onDestroyView()
    }
}

package com.lorberia.thrive.screens.home

import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.screens.WebViewActivity

/**
 * Creating it loads the web pages the account screen opens (coaching booking, hiring, feedback
 * board) into WebViewActivity's cache, so they show at once when opened. Must run on the main thread.
 */
class PreloadWebViews(activity: HomeActivity) {
    init {
        val remoteConfig = ThriveApplication.getRemoteConfig(activity)
        listOf("calendly_link", "hiring_url", "canny_url")
            .map { remoteConfig.getString(it) }
            .filter { it.isNotBlank() }
            .forEach { WebViewActivity.obtainWebView(it) }
    }
}

/*
 * Shows a web page in a WebView kept in a per-URL cache, so reopening a URL reuses the page
 * already loaded. onCreate reads the URL extra, gets the WebView and moves it into the container.
 * onDestroy detaches it again, and the activity closes when no URL or WebView is available.
 */
package com.lorberia.thrive.screens

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.utils.hideKeyboard
import com.lorberia.thrive.databinding.ActivityWebViewBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebViewActivity : Hilt_WebViewActivity() {

    private val binding: ActivityWebViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityWebViewBinding.inflate(
            layoutInflater,
        )
    }

    override fun onBackPressed() {
        hideKeyboard()
        finish()
        super.onBackPressed()
    }

    companion object {
        /**
         * Lives as long as the process, so WebViews are built on the application instance rather
         * than an activity.
         */
        private val webViewCache = mutableMapOf<String, WebView>()

        // Returns the cached WebView for the url, creating and caching it on first use.
        fun obtainWebView(url: String): WebView? = webViewCache[url] ?: runCatching {
            // If construction throws, runCatching yields null and nothing is cached.
            WebView(ThriveApplication.getInstance()).apply {
                with(settings) {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    // Cached resources are used even when expired, and the network is used only
                    // when nothing is cached.
                    cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                }
                webViewClient = WebViewClient()
                webChromeClient = WebChromeClient()
                loadUrl(url)
            }
        }.getOrNull()?.also { webViewCache[url] = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.ivBackButton.setOnClickListener {
            hideKeyboard()
            finish()
        }

        val webView = intent.getStringExtra("KEY_INTENT_URL")?.let {
            obtainWebView(
                it
            )
        }

        if (webView != null) {
            // A view can have only one parent, so the WebView is detached from any earlier
            // container before addView.
            binding.webviewContainer.removeAllViews()
            (webView.parent as? ViewGroup)?.removeView(webView)

            binding.webviewContainer.addView(webView)

            // Set after addView, which supplies default params; if the params are null they stay
            // null.
            webView.layoutParams = webView.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Detaching lets the cached WebView be attached again the next time this activity opens.
        binding.webviewContainer.removeAllViews()
        super.onDestroy()
    }
}

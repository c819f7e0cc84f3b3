/*
 * Clickable text span that opens the terms of service URL from Utils in WebViewActivity, handing
 * it over under the KEY_INTENT_URL extra.
 */
package com.lorberia.thrive.screens.signin

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.WebViewActivity

class TermsOfServiceSpan(
    private val fragment: AuthMethodsFragment
) : ClickableSpan() {
    override fun onClick(view: View) {
        val termsOfServiceUrl = Utils.termsOfServiceUrl
        // requireContext throws if the fragment is detached when clicked.
        val intent = Intent(fragment.requireContext(), WebViewActivity::class.java).apply {
            putExtra("KEY_INTENT_URL", termsOfServiceUrl)
        }
        fragment.startActivity(intent)
    }
}

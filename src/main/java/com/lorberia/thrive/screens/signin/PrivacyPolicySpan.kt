/*
 * Clickable text span that opens the privacy policy URL from Utils in WebViewActivity, passed
 * under the KEY_INTENT_URL extra.
 */
package com.lorberia.thrive.screens.signin

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.WebViewActivity

class PrivacyPolicySpan(
    private val fragment: AuthMethodsFragment
) : ClickableSpan() {
    override fun onClick(view: View) {
        val privacyPolicyUrl = Utils.privacyPolicyUrl
        // requireContext throws if the fragment is detached when the span is clicked.
        val intent = Intent(fragment.requireContext(), WebViewActivity::class.java).apply {
            putExtra("KEY_INTENT_URL", privacyPolicyUrl)
        }
        fragment.startActivity(intent)
    }
}

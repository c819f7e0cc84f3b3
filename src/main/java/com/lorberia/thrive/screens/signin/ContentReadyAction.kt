/*
 * Navigates on loaded content: when content is non-null, the host SignInActivity starts the ritual
 * setup flow and finishes; null content does nothing.
 */
package com.lorberia.thrive.screens.signin

import com.lorberia.thrive.models.content.Content
import com.lorberia.thrive.screens.ritualsetup.RitualFlowActivity

class ContentReadyAction(private val fragment: SignInFragment) : (Content?) -> Unit {

    override fun invoke(content: Content?) {

        content?.let {

            val activity = (fragment.requireActivity() as SignInActivity)
            activity.startActivityAndFinish(RitualFlowActivity::class.java)
        }
    }
}

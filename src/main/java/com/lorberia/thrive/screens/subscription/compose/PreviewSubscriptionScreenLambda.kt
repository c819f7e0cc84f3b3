/*
 * Gives previews a shared do-nothing UiEvent handler: invoke ignores every event, and the
 * companion holds one reusable instance.
 */
package com.lorberia.thrive.screens.subscription.compose

import com.lorberia.thrive.events.ui.UiEvent

internal class PreviewSubscriptionScreenLambda : (UiEvent) -> Unit {
    override fun invoke(event: UiEvent) = Unit

    companion object {
        /**
         * INSTANCE of PreviewSubscriptionScreenLambda
         * */
        val instance = PreviewSubscriptionScreenLambda()
    }

}

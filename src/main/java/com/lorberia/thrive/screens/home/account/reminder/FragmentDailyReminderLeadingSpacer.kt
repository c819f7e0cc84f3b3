/*
 * Adds a 12 dp vertical gap as the content of a lazy-list item. The companion keeps one stateless
 * instance, and leadingSpacerLambda exposes it so the same object is reused each time.
 */
package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Stable
internal class FragmentDailyReminderLeadingSpacer :
    @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(12.dp))
    }

    companion object {
        val instance = FragmentDailyReminderLeadingSpacer()
    }
}

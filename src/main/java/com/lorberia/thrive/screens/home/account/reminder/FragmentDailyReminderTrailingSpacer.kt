/*
 * Adds a 12 dp vertical gap as the content of a lazy-list item, matching the leading spacer. The
 * companion holds one stateless instance, which trailingSpacerLambda reads.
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
internal class FragmentDailyReminderTrailingSpacer :
    @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The height is fixed, and no theme or state is read.
        Spacer(modifier = Modifier.height(12.dp))
    }

    companion object {
        val instance = FragmentDailyReminderTrailingSpacer()
    }
}

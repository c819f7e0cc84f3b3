/*
 * Adds a fixed 6 dp square gap as content inside a lazy list item; the LazyItemScope receiver
 * means it can only be called there.
 */
package com.lorberia.thrive.screens.home.account

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.FragmentGamificationSpacer() {
    Spacer(modifier = Modifier.size(6.dp))
}

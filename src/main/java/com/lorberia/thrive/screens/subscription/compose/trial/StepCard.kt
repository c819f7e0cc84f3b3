/*
 * Shows the drawable resource given by imageRes as a 48dp square image.
 */
package com.lorberia.thrive.screens.subscription.compose.trial

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun StepCard(modifier: Modifier = Modifier, imageRes: Int) {

    // The 48dp size comes after the caller's modifier, so a size the caller sets takes precedence.
    Image(
        painter = painterResource(id = imageRes),
        contentDescription = "",
        modifier = modifier.size(48.dp)
    )
}

/*
 * Embeds the view-based AtomSwitch in Compose: the factory builds the view once with the initial
 * enabled value and callback, and update passes each later enabled value to setChecked when
 * recomposition runs.
 */
package com.lorberia.thrive.common.ui.compose.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.lorberia.thrive.common.ui.view.AtomSwitch

@Composable
fun AtomSwitch(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onCheckedChanged: (isChecked: Boolean) -> Unit,
) {
    AndroidView(
        factory = { context -> AtomSwitch(context, enabled, onCheckedChanged) },
        modifier = modifier,
        update = {
            it.setChecked(enabled)
        }
    )
}

@Preview
@Composable
private fun PreviewAtomSwitch() {
    AtomSwitch(
        enabled = true,
        onCheckedChanged = {}
    )
}

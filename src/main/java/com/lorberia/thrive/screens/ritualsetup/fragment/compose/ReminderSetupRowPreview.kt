/*
 * Shows ReminderSetupRow in the IDE preview with sample text and COMPLETED status, so it draws at
 * full opacity and regular weight.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun Preview() {
    ReminderSetupRow(
        title = "This is a test title",
        content = "This is test content",
        rowStatus = ReminderRowStatus.COMPLETED,
        onContentClick = {},
    )
}

/*
 * Stacks one ReportTemplateCard per item in a Column. Each card gets 6dp of space above and below
 * it, so neighbouring cards sit 12dp apart and the outer edges keep 6dp.
 */
package com.lorberia.thrive.screens.ritualsetup.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lorberia.thrive.models.content.Flow.ReportTemplateItems

@Composable
fun ReportChoices(modifier: Modifier = Modifier, goalItems: List<ReportTemplateItems>) {
    Column(modifier) {
        goalItems.forEach {
            Spacer(modifier = Modifier.height(6.dp))
            ReportTemplateCard(Modifier.fillMaxWidth(), it)
            Spacer(modifier = Modifier.height(6.dp))
        }
    }
}

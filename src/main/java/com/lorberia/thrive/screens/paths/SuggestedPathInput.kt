/*
 * Holds a free-text answer in composition state and shows it in a text field below a heading row
 * with a close button. The submit button is enabled only while the answer has non-blank text, and
 * it hands the trimmed text to onSubmit. The answer lives in plain remember, so it is lost if the
 * composable leaves composition or the activity is recreated.
 */
package com.lorberia.thrive.screens.paths

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.button.RoundedIconButton
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/**
 * The question of the suggest-path sheet: a free-text answer, submitted once it is not blank, and
 * a close button.
 */
@Composable
fun SuggestedPathInput(onSubmit: (String) -> Unit, onClose: () -> Unit, modifier: Modifier = Modifier) {
    // Starts empty, so the submit button starts disabled.
    var answer by remember { mutableStateOf("") }
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.suggest_path_card_title),
                modifier = Modifier.weight(1f),
                style = buildTextStyle(size = TextSize.LARGE, weight = TextWeight.BOLD)
            )
            // Close calls onClose directly and does not clear or submit the answer.
            IconButton(onClick = onClose, content = SuggestedPathInputIcon)
        }
        // Every edit is written back to the answer state; without this the field would not show
        // what the user types.
        OutlinedTextField(value = answer, onValueChange = { answer = it }, modifier = Modifier.fillMaxWidth())
        // Trimmed on submit, so "  yoga " is sent as "yoga"; the answer is not cleared after
        // submit.
        RoundedIconButton(
            onClick = { onSubmit(answer.trim()) },
            modifier = Modifier.fillMaxWidth(),
            enabled = answer.isNotBlank(),
            label = stringResource(R.string.action_submit)
        )
    }
}

/*
 * Shows a centred prompt built around one voice, whose name fills both the message and the accept
 * button's label. The screen keeps no state, and its two buttons only call the callbacks given.
 * The caller decides what accepting and declining do.
 */
package com.lorberia.thrive.screens.home.calendar.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.models.Voice

/**
 * Offered when the user quits a meditation: try it again with another narrator. Accepting sets
 * that voice; declining dismisses.
 */
@Composable
fun MeditationQuitVoiceScreen(
    voice: Voice,
    setQuitVoice: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Arrangement.Center only has an effect when the column is taller than its content, and only
    // the modifier passed in can make it so.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.home_quit_voice_title),
            style = buildTextStyle(size = TextSize.EXTRA_LARGE, weight = TextWeight.BOLD)
        )
        Spacer(modifier = Modifier.height(12.dp))
        // voice.name is passed as the format argument of the message string; the try button's
        // label below gets it the same way.
        Text(
            text = stringResource(R.string.home_quit_voice_message, voice.name),
            style = buildTextStyle(color = TextColor.SECONDARY)
        )
        Spacer(modifier = Modifier.height(24.dp))
        // setQuitVoice gets no voice, so the caller must already hold the voice this screen was
        // shown for.
        Button(onClick = setQuitVoice, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.home_quit_voice_try, voice.name))
        }
        // The full-width text button stacks under the filled one as the quieter choice, and it
        // only dismisses.
        TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.home_not_now))
        }
    }
}

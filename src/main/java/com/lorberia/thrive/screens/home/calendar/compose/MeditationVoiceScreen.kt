/*
 * Picks a narrator with a two-step choice. The last card tapped is kept in the local state
 * current, which is separate from the selectedVoice passed in. Each tap updates current and
 * reports the voice through onItemSelect, and confirm hands current to setVoice. Because remember
 * is keyed on selectedVoice, a new selectedVoice from the caller resets current and drops any tap
 * not yet confirmed. Voices are matched by storageFolderRef, not by identity.
 */
package com.lorberia.thrive.screens.home.calendar.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.models.Voice

/**
 * The narrator picker: one card per voice, the selected one outlined, and a confirm button that
 * sets the selected voice.
 */
@Composable
fun MeditationVoiceScreen(
    modifier: Modifier = Modifier,
    voices: List<Voice>,
    setVoice: (Voice) -> Unit,
    selectedVoice: Voice,
    onItemSelect: (Voice) -> Unit,
) {
    // The card tapped last is the one confirmed, so the screen keeps it as its own state.
    var current by remember(selectedVoice) { mutableStateOf(selectedVoice) }
    Column(modifier = modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
        Text(
            text = stringResource(R.string.home_meditation_voice_title),
            style = buildTextStyle(size = TextSize.EXTRA_LARGE, weight = TextWeight.BOLD)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // weight(1f) keeps the list inside the height the title and button leave, so the confirm
        // button stays visible however many voices there are.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(voices) { voice ->
                val selected = voice.storageFolderRef == current.storageFolderRef
                // current is set before onItemSelect runs. If the caller then passes that same
                // voice back as selectedVoice, the reset state holds the voice it already had and
                // nothing visibly changes.
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { current = voice; onItemSelect(voice) },
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = colorResource(R.color.bg_main)),
                    border = BorderStroke(
                        width = if (selected) 2.dp else 1.dp,
                        color = if (selected) resolveThemeColor(R.attr.colorPrimary) else colorResource(R.color.preference_card_border)
                    )
                ) {
                    // Bold text for the selected voice repeats the cue of the thicker
                    // primary-coloured border.
                    Text(
                        text = voice.name,
                        modifier = Modifier.padding(24.dp),
                        style = buildTextStyle(weight = if (selected) TextWeight.BOLD else TextWeight.REGULAR)
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        // This sends the local choice, which can differ from selectedVoice when the caller ignores
        // onItemSelect.
        Button(onClick = { setVoice(current) }, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.home_confirm))
        }
    }
}

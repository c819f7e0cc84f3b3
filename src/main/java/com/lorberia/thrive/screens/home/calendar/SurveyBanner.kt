/*
 * Shows a full-width card with a survey's title and a centred button below it. A tap on the button
 * is passed straight to onBtnClick, while the card itself takes no taps and keeps no state.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.models.survey.SurveyModel

/**
 * Home card inviting the user to a survey: its title and a button that opens it.
 */
@Composable
fun SurveyBanner(
    survey: SurveyModel,
    onBtnClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike the reminder cards, this card has no clickable modifier, so only the button responds
    // to taps.
    RoundedCardMedium(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // toString() turns the title into text; if the title is nullable, a null title is
            // shown as the word null.
            Text(
                text = survey.title.toString(),
                style = buildTextStyle(size = TextSize.LARGE, weight = TextWeight.SEMI_BOLD)
            )
            Spacer(modifier = Modifier.height(12.dp))
            Button(onClick = onBtnClick) {
                // The label comes from the home_take_survey string resource, so it follows the
                // app's current language resources.
                Text(text = stringResource(R.string.home_take_survey))
            }
        }
    }
}

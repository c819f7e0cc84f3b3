/*
 * Lists the meditation durations as cards, and the subscription tier and recommended id decide for
 * each row whether it is locked or selectable. The screen holds no selection of its own. A tap on
 * an open card reports the duration through onDurationSelect, and the highlight moves only when
 * the caller passes that duration back as selected. onConfirm carries no value, so the caller
 * confirms whatever it last stored. Durations are matched by their value string, not by object
 * identity.
 */
package com.lorberia.thrive.screens.home.calendar.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.models.preferences.Duration
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier

/**
 * The meditation length picker: one card per duration and a confirm button. Below Plus, only the
 * recommended duration can be picked; the others show locked and a tap on them asks to subscribe.
 */
@Composable
fun MeditationDurationsScreen(
    meditationDurations: List<Duration>,
    selected: Duration,
    subscriptionTier: SubscriptionTier,
    onDurationSelect: (Duration) -> Unit,
    onSubscriptionClick: () -> Unit,
    onConfirm: () -> Unit,
    recommendedDurationId: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Top) {
        Text(
            text = stringResource(R.string.home_meditation_duration_title),
            style = buildTextStyle(size = TextSize.EXTRA_LARGE, weight = TextWeight.BOLD)
        )
        Spacer(modifier = Modifier.height(16.dp))
        // weight(1f) gives the list only the height the title and button leave, so a long list
        // scrolls inside it and never pushes the confirm button off screen.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(meditationDurations) { duration ->
                val locked = subscriptionTier.level < SubscriptionTier.Plus.level &&
                    duration.value != recommendedDurationId
                // As an example, with a tier below Plus and recommended id "10", the durations "5"
                // and "20" lock and only "10" stays open; at Plus or above nothing locks. A locked
                // card drops the tapped duration and just calls onSubscriptionClick.
                if (locked) {
                    DurationCardLocked(
                        duration = duration,
                        onClick = { onSubscriptionClick() },
                        modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    // If selected is a locked duration, no open card matches its value, so nothing
                    // shows highlighted.
                    DurationCardNormal(
                        duration = duration,
                        onClick = onDurationSelect,
                        recommendedDuration = recommendedDurationId,
                        modifier = Modifier.fillMaxWidth(),
                        selected = duration.value == selected.value
                    )
                }
                // The spacer follows every card, the last one too, so the list ends with a 12dp
                // gap.
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        Button(onClick = onConfirm, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(R.string.home_confirm))
        }
    }
}

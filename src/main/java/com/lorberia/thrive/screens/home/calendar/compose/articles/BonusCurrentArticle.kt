/*
 * Shows a tappable card announcing an unlocked bonus article, with its title, reading time and a
 * bulb icon, and optionally a Read/Listen button row below. Tapping anywhere on the card and the
 * Read button both call onReadClick, while Listen calls onListenClick. The title day and the
 * button row are worked out from app-wide singletons on each recomposition, not from parameters,
 * so callers control only the article, callbacks, modifier and border style.
 */
package com.lorberia.thrive.screens.home.calendar.compose.articles

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.store.SharedPrefManager

/**
 * The showActions flag only switches the card border style; it does not decide whether the
 * Read/Listen buttons appear.
 */
@Composable
fun BonusCurrentArticle(
    articleItem: ArticleTaskModel,
    onReadClick: () -> Unit,
    onListenClick: () -> Unit,
    modifier: Modifier = Modifier,
    showActions: Boolean = false
) {
    // The Read/Listen row needs both the remote config flag and the article's own
    // audioArticlesEnabled to be true; if either is false the card shows text and icon only.
    val enableAudioArticle =
        ThriveApplication.getRemoteConfig(ThriveApplication.getInstance()).getBoolean("ENABLE_ARTICLE_BUTTONS_FEATURE_FLAG") && articleItem.audioArticlesEnabled

    // The title carries a day placeholder that is filled with the user's current day
    val title =
        Utils.capitalize(articleItem.title.replace("day\$", "Day " + SharedPrefManager.getInstance().activeMeditationDay, true))

    // Only values above 1 take the plural, so 1 gives "1 min" and 5 gives "5 mins", while 0 also
    // reads "0 min", each followed by the localized read label.
    val duration =
        "${articleItem.durationMin} ${if (articleItem.durationMin > 1) "mins" else "min"} ${stringResource(R.string.calender_daily_task_list_duration_read)}"

    // A null here is what selects the heavier default border further down.
    val borderColor: Color? = if (showActions) resolveThemeColor(R.attr.colorControlNormal) else null

    // The card-level click handler means a tap outside the buttons still counts as a read.
    RoundedCardMedium(
        modifier = modifier.clickable { onReadClick() },
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.bg_main)),
        border = borderColor?.let {
            // With showActions true the border is 1dp in the theme control colour; otherwise
            // borderColor is null and the elvis falls back to a 2dp main_shadow border.
            BorderStroke(
                1.dp,
                it,
            )
        } ?: BorderStroke(
            2.dp,
            colorResource(R.color.main_shadow),
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 24.dp,
                    vertical = 14.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                // As the only weighted child, this column takes all width left after the 4dp
                // spacer and the fixed 32dp icon, so long titles wrap instead of pushing the icon
                // out.
                Column(
                    modifier = Modifier.weight(8f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        "Bonus article unlocked!",
                        modifier = Modifier.alpha(0.6f),
                        style = buildTextStyle(
                            TextSize.SMALL,
                            TextWeight.BOLD,
                        ),
                    )

                    Spacer(modifier = Modifier.height(4.dp))

                    Text(title, style = buildTextStyle(weight = TextWeight.BOLD))

                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        duration,
                        style = buildTextStyle(
                            size = TextSize.SMALL,
                            color = TextColor.SECONDARY,
                        ),
                    )
                }

                Spacer(modifier = Modifier.width(4.dp))

                // The empty content description makes the bulb purely decorative for accessibility
                // services.
                Image(
                    painter = painterResource(id = R.drawable.ic_bulb),
                    contentDescription = "",
                    modifier = Modifier.size(32.dp),
                )
            }

            if (enableAudioArticle) {
                // Both buttons carry equal weight, so they split the row width evenly after the
                // 16dp gap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 2.dp, top = 16.dp, end = 2.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AudioArticleButton(
                        icon = R.drawable.ic_read,
                        text = "Read",
                        modifier = Modifier.weight(1f),
                        onClick = onReadClick,
                    )

                    Spacer(
                        modifier = Modifier.width(16.dp),
                    )

                    AudioArticleButton(
                        icon = R.drawable.ic_listen,
                        text = "Listen",
                        modifier = Modifier.weight(1f),
                        onClick = onListenClick,
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFF3CE)
@Composable
internal fun PreviewBonusArticle() {
    // A default ArticleTaskModel with showActions true renders the 1dp theme-colour border path.
    BonusCurrentArticle(
        articleItem = ArticleTaskModel(),
        onReadClick = {},
        onListenClick = {},
        showActions = true,
    )
}

/*
 * Renders a tappable card for one daily article task, with a title, a reading duration and an
 * icon, and optionally a row of Read and Listen buttons. The highlighted and useNormalBorder flags
 * pick the border colour and the icon. Tapping anywhere on the card calls onReadClick, the same
 * callback as the Read button. The audio buttons appear only when a remote config flag and the
 * article's audioArticlesEnabled are both true, and each one is an AudioArticleButton that
 * forwards to the caller's callbacks.
 */
package com.lorberia.thrive.screens.home.calendar.compose.articles

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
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

@Composable
fun CurrentArticle(
    articleItem: ArticleTaskModel,
    onReadClick: () -> Unit,
    onListenClick: () -> Unit,
    modifier: Modifier = Modifier,
    highlighted: Boolean = false,
    useNormalBorder: Boolean = false
) {
    // highlighted takes priority over useNormalBorder, so setting both gives the orange colour.
    // With neither set the value is null, which selects the fallback border below.
    val backgroundColor = when {
        highlighted -> Color(0xFFFD9025)
        useNormalBorder -> resolveThemeColor(R.attr.colorControlNormal)
        else -> null
    }

    // Both conditions must hold. The remote config lookup runs again on every recomposition, so a
    // changed flag value can show or hide the buttons on a later redraw.
    val showAudioButtons = ThriveApplication.getRemoteConfig(ThriveApplication.getAppContext()).getBoolean("ENABLE_ARTICLE_BUTTONS_FEATURE_FLAG") && articleItem.audioArticlesEnabled

    // A non-null colour gives a thin 1dp border. Null falls back to a 2dp border in main_shadow,
    // so a card that is not highlighted has a thicker border than a highlighted one.
    RoundedCardMedium(
        modifier = modifier.clickable { onReadClick() },
        border = backgroundColor?.let { BorderStroke(1.dp, it) } ?: BorderStroke(2.dp, colorResource(R.color.main_shadow)),
        colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.bg_main))
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                // This column is the only weighted child in the row, so it takes all the width
                // left after the 4dp spacer and the 32dp image.
                Column(
                    modifier = Modifier.weight(8f),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The replace is a literal, case-insensitive substring match, not a regex, so
                    // the dollar sign must appear in the title. For example, "Focus day$" with
                    // activeMeditationDay 3 becomes "Focus Day 3" before it is capitalised.
                    Text(
                        text = Utils.capitalize(articleItem.title.replace("day$", "Day ${SharedPrefManager.getInstance().activeMeditationDay}", true)),
                        style = buildTextStyle(weight = TextWeight.BOLD)
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // The plural suffix applies only when durationMin is above 1. So 1 gives "1
                    // min " and 5 gives "5 mins ", while 0 also gives the singular "0 min ".
                    Text(
                        text = "${articleItem.durationMin} min${if (articleItem.durationMin > 1) "s " else " "}${stringResource(
                            R.string.calender_daily_task_list_duration_read
                        )}",
                        style = buildTextStyle(
                            size = TextSize.SMALL,
                            color = TextColor.SECONDARY
                        )
                    )
                }

                Spacer(modifier = Modifier.width(4.dp))

                // The gold key icon shows only for the highlighted card; every other card shows
                // the bulb.
                Image(
                    painter = painterResource(id = if (highlighted) R.drawable.gold_key else R.drawable.ic_bulb),
                    contentDescription = "",
                    modifier = Modifier.size(32.dp),

                    )
            }
            if (showAudioButtons) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 2.dp, top = 16.dp, end = 2.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Both buttons have weight 1f, so they split the row evenly on either side of
                    // the 16dp spacer. Their labels are fixed English strings, not string
                    // resources.
                    AudioArticleButton(
                        R.drawable.ic_read, "Read", { onReadClick() }, Modifier.weight(1f)
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    AudioArticleButton(
                        R.drawable.ic_listen, "Listen", { onListenClick() }, Modifier.weight(1f)
                    )
                }
            }

        }
    }
}

/**
 * Draws an outlined button with an icon and a label. The icon is loaded with
 * ImageVector.vectorResource, so the id passed in must refer to a vector drawable. Taps are
 * forwarded to onClick.
 */
@Composable
fun AudioArticleButton(
    icon: Int,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OutlinedButton(
        onClick = { onClick() },
        modifier = modifier,
        border = BorderStroke(
            1.dp,
            colorResource(id = R.color.border_med_btn)
        ),
        contentPadding = PaddingValues(
            horizontal = 20.dp,
            vertical = 2.dp
        ),
    ) {
        // The icon takes its tint from the theme's primary text colour at 90% alpha, so it follows
        // light and dark themes.
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = resolveThemeColor(android.R.attr.textColorPrimary).copy(
                alpha = 0.9f
            )
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = text,
            style = buildTextStyle(
                size = TextSize.SMALL,
                weight = TextWeight.SEMI_BOLD
            )
        )
    }
}

/*
 * Draws one locked article as a bordered rounded card whose only behaviour is the click. It holds
 * no state. The title is built from model.title and the stored active meditation day each time the
 * card composes. The preference read is not Compose state, so a change to that day appears only
 * once something else recomposes the card.
 */
package com.lorberia.thrive.screens.home.calendar.compose.articles

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.store.SharedPrefManager

/**
 * Renders a locked article card: its title in the locked colour beside a faint lock icon. The
 * whole card is clickable, and the click is passed straight to onArticleClick.
 */
@Composable
fun LockedArticle(model: ArticleTaskModel, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The "day$" placeholder becomes "Day N" from the stored active meditation day, as on the
    // other article cards.
    val title = Utils.capitalize(
        model.title
            .replace("day$", "Day ${SharedPrefManager.getInstance().activeMeditationDay}", ignoreCase = true)
    )
    // clickable is chained after the caller's modifier, so any padding the caller passes lies
    // outside the touch area.
    RoundedCardMedium(
        modifier = modifier.clickable { onClick.invoke() },
        border = BorderStroke(2.dp, colorResource(id = R.color.main_shadow))
    ) {
        // The title's weight takes all the width the 32dp icon leaves. The icon therefore sits at
        // the end, and a long title wraps instead of pushing the icon out.
        Row(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 18.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The first parameter of TextStyle.copy is the colour, so this replaces the secondary
            // colour with text_task_locked_header and keeps the bold weight.
            Text(
                text = title,
                modifier = Modifier.weight(8f),
                style = buildTextStyle(weight = TextWeight.BOLD, color = TextColor.SECONDARY)
                    .copy(colorResource(id = R.color.text_task_locked_header))
            )
            // alpha 0.2f draws the icon at a fifth of its opacity, and size fixes it at 32dp
            // whatever the vector's own dimensions.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_lock),
                contentDescription = "",
                modifier = Modifier.size(32.dp),
                alpha = 0.2f
            )
        }
    }
}

/*
 * Renders a locked article as a bordered, clickable card. The card shows a fixed "Unlock Bonus
 * article!" label above the article title, with a faded lock icon on the right. The title is
 * rebuilt on each composition by putting the current active day into the article title. A tap
 * anywhere on the card goes to the caller's no-argument callback, so the caller decides which
 * article it belongs to.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.card.RoundedCardMedium
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.store.SharedPrefManager

@Composable
fun BonusLockedArticle(articleItem: ArticleTaskModel, onArticleClick: () -> Unit, modifier: Modifier = Modifier) {
        // String.replace with a String pattern matches literally, so "$" is not an end anchor
        // here: only the exact text "day$", in any case, is swapped. For example, with
        // activeMeditationDay 3, "Breathe on day$" becomes "Breathe on Day 3" before
        // Utils.capitalize runs. The day is read from SharedPrefManager during composition and is
        // not remembered.
        val title = Utils.capitalize(
            articleItem.title
                .replace("day$", "Day ${SharedPrefManager.getInstance().activeMeditationDay}", ignoreCase = true)
        )
        RoundedCardMedium(
            modifier = modifier.clickable {
                onArticleClick.invoke()
            },
            border = BorderStroke(2.dp, colorResource(id = R.color.main_shadow))
        ) {
                Row(modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 18.dp)
                    .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {
                        // This column is the Row's only weighted child, so it takes all the width
                        // left after the 32dp lock icon. Long titles therefore wrap instead of
                        // pushing the icon off the card. The value 8 matters only against other
                        // weights.
                        Column(
                            modifier = Modifier.weight(8f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                                Text(
                                    text = "Unlock Bonus article!",
                                    style = buildTextStyle(
                                        size = TextSize.SMALL,
                                        weight = TextWeight.BOLD,
                                        color = TextColor.SECONDARY,
                                        decoration = TextDecoration.None
                                    )
                                )
                                Spacer(modifier = Modifier.height(6.dp))
                                // copy's first parameter is the color, so this replaces the
                                // SECONDARY color from buildTextStyle with the locked-header
                                // color. Size, weight and decoration stay as built.
                                Text(
                                    text = title,
                                    style = buildTextStyle(
                                        size = TextSize.MEDIUM,
                                        weight = TextWeight.BOLD,
                                        color = TextColor.SECONDARY,
                                        decoration = TextDecoration.None
                                    ).copy(colorResource(id = R.color.text_task_locked_header))
                                )
                        }
                        // An alpha of 0.2 draws the lock at 20% opacity.
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_lock),
                            contentDescription = "",
                            modifier = Modifier.size(32.dp),
                            alpha = 0.2f)
                }
        }
}

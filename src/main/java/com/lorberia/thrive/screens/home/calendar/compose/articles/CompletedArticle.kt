/*
 * Renders a finished article as a bordered, clickable card with a struck-through title next to a
 * green check icon. It uses the same day substitution and whole-card click handling as the locked
 * bonus card. Here, though, a Column wraps a single Row, and the title is styled as done rather
 * than locked.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
fun CompletedArticle(articleItem: ArticleTaskModel, onArticleClick: () -> Unit, modifier: Modifier = Modifier) {
        // The literal, case-insensitive "day$" text is replaced with the active day from
        // SharedPrefManager before Utils.capitalize runs. For example, "Day$ recap" becomes "Day 5
        // recap" when the day is 5.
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
                // The padding sits on this Column rather than the Row, so the Row's fillMaxWidth
                // spans only the width inside the padding.
                Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                ) {
                        Row(modifier = Modifier
                            .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically) {

                                // As the Row's only weighted child, the title gets all the space
                                // left after the 4dp spacer and the 32dp icon, so the check stays
                                // at the right edge even for long titles. copy replaces the
                                // SECONDARY color with the completed-header color and keeps the
                                // LineThrough decoration.
                                Text(
                                    text = title,
                                    modifier = Modifier.weight(8f),
                                    style = buildTextStyle(size = TextSize.MEDIUM,
                                        weight = TextWeight.BOLD,
                                        color = TextColor.SECONDARY,
                                        decoration = TextDecoration.LineThrough
                                    ).copy(colorResource(id = R.color.text_task_completed_header))
                                )
                                // Keeps a 4dp gap between the title and the check icon when the
                                // title fills its share of the width.
                                Spacer(modifier = Modifier.width(4.dp))
                                Image(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_green_check_done),
                                    contentDescription = "",
                                    modifier = Modifier.size(32.dp))
                        }
                }
        }
}

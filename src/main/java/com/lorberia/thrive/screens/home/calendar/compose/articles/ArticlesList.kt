/*
 * Renders a day's article tasks as a vertical list, splitting them into regular and bonus tasks
 * and picking a card for each from its state and from whether the user's subscription tier can
 * access it. Regular tasks are drawn first, then an optional completion separator, then the bonus
 * tasks revealed so far. Each card click first calls the ClickListener, then logs an analytics
 * event through trackArticleTask with the task's position in the combined list. The remembered
 * splits are recomputed only when the allArticles key changes.
 */
package com.lorberia.thrive.screens.home.calendar.compose.articles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.onboarding.NewUserDataHandler
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier

@Composable
fun ArticlesList(
    allArticles: List<ArticleTaskModel>,
    audioMode: Boolean,
    userSubscriptionTier: SubscriptionTier,
    clickListener: ClickListener,
    modifier: Modifier = Modifier
) {
    // Both filters keep the input order, so a task's position here matches its order in
    // allArticles among tasks of the same kind.
    val regularTasks = remember(allArticles) { allArticles.filter { !it.isBonusTask } }
    val bonusTasks = remember(allArticles) { allArticles.filter { it.isBonusTask } }

    // With no regular tasks, all() on an empty list returns true, so bonus tasks are revealed up
    // to the first locked one; the separator below still stays hidden because it also needs
    // regularTasks to be non-empty.
    val allRegularCompleted = remember(allArticles) {
        allArticles.filter { !it.isBonusTask }.all { it.state == State.COMPLETE }
    }

    // Once all regular tasks are complete, bonus tasks are shown up to the first locked one;
    // until then only the first bonus task is shown.
    val bonusToShow = if (allRegularCompleted) {
        // Example: bonus states [COMPLETE, CURRENT, LOCKED, CURRENT] give the first two; a LOCKED
        // first bonus gives an empty list.
        bonusTasks
            .takeWhile { it.state != State.LOCKED }
    } else {
        // The first bonus task is shown whatever its state, and an empty bonus list stays empty;
        // this value is not remembered, so it is recomputed on every recomposition.
        bonusTasks
            .take(1)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // taskIndex counts within regularTasks only. Bonus tasks continue counting after these
        // below, so their tracked positions follow the regular ones.
        regularTasks.forEachIndexed { taskIndex, article ->
            if (SubscriptionTier.canAccessSubscriptionType(article.taskSubscriptionType, userSubscriptionTier)) {
                // Reached only when the tier check passes; any state other than the three handled
                // draws nothing for this task.
                when (article.state) {
                    // The first argument true marks a completed article, and the final false means
                    // text mode.
                    State.COMPLETE -> CompletedArticle(
                        articleItem = article,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp, horizontal = 0.dp),
                        onArticleClick = {
                            clickListener.onArticleStateChanged(true, article, allArticles, false)
                            trackArticleTask(
                                article = article,
                                index = taskIndex,
                            )
                        }
                    )
                    State.CURRENT -> {
                        // Only the first regular task can be highlighted, and only while it is
                        // CURRENT and the new-user flag is set; other current tasks get the plain
                        // style.
                        val playAudioAction = taskIndex == 0 && NewUserDataHandler.isNewUserFlow
                        // Read and Listen differ only in the last argument to
                        // onArticleStateChanged and in the audio flag sent to analytics; both log
                        // as button clicks.
                        CurrentArticle(
                            articleItem = article,
                            modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp, horizontal = 0.dp),
                            onReadClick = {
                                clickListener.onArticleStateChanged(false, article, allArticles, false)
                                trackArticleTask(
                                    article = article,
                                    index = taskIndex,
                                    buttonClick = true,
                                )
                            },
                            onListenClick = {
                                clickListener.onArticleStateChanged(false, article, allArticles, true)
                                trackArticleTask(
                                    article = article,
                                    index = taskIndex,
                                    audioMode = true,
                                    buttonClick = true,
                                )
                            },
                            highlighted = playAudioAction,
                            useNormalBorder = audioMode
                        )
                        // The extra 4 dp is added only after the current card, giving it more
                        // space than the 3 dp padding between other cards.
                        Spacer(Modifier.height(4.dp))
                    }
                    // Accessible but locked by progress: a click calls onDismiss rather than
                    // opening the article.
                    State.LOCKED -> LockedArticle(
                        model = article,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp, horizontal = 0.dp),
                        onClick = {
                            clickListener.onDismiss()
                            trackArticleTask(
                                article = article,
                                index = taskIndex,
                            )
                        }
                    )
                    else -> {}
                }
            } else {
                // Tier denied: the locked card is drawn regardless of the task's state, and a
                // click goes to onArticleClicked instead of onDismiss, so the two locked cases
                // lead to different listener calls.
                LockedArticle(
                    model = article,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp, horizontal = 0.dp),
                    onClick = {
                        clickListener.onArticleClicked(article)
                        trackArticleTask(
                            article = article,
                            index = taskIndex,
                        )
                    }
                )
            }
        }

        // "Articles completed" separator, shown once all regular tasks are done and
        // there are bonus tasks to reveal.
        if (allRegularCompleted && bonusToShow.isNotEmpty() && regularTasks.isNotEmpty()) {
            // Drawn between the regular and bonus items, so it appears only when at least one
            // bonus card follows.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp, horizontal = 0.dp)
            ) {
                Text(
                    text = "Articles completed",
                    style = buildTextStyle(color = TextColor.SECONDARY)
                )
                Spacer(Modifier.width(12.dp))
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_day_completion),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = resolveThemeColor(android.R.attr.textColorSecondary)
                )
            }
        }

        // Example: with 3 regular tasks, the bonus at bonusIndex 1 gets taskIndex 4 and is
        // reported as position 5.
        bonusToShow.forEachIndexed { bonusIndex, article ->
            val taskIndex = regularTasks.size + bonusIndex
            // Uses the same tier check as the regular tasks, but draws the bonus variants of the
            // locked and current cards.
            if (SubscriptionTier.canAccessSubscriptionType(article.taskSubscriptionType, userSubscriptionTier)) {
                when (article.state) {
                    State.COMPLETE -> CompletedArticle(
                        articleItem = article,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp, horizontal = 0.dp),
                        onArticleClick = {
                            clickListener.onArticleStateChanged(true, article, allArticles, false)
                            trackArticleTask(
                                article = article,
                                index = taskIndex,
                            )
                        }
                    )
                    State.CURRENT -> {
                        // These two callbacks leave buttonClick at its default, so their events
                        // report the "tile" button type, unlike the regular current card.
                        BonusCurrentArticle(
                            articleItem = article,
                            modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp, horizontal = 0.dp),
                            onReadClick = {
                                clickListener.onArticleStateChanged(false, article, allArticles, false)
                                trackArticleTask(
                                    article = article,
                                    index = taskIndex,
                                )
                            },
                            onListenClick = {
                                clickListener.onArticleStateChanged(false, article, allArticles, true)
                                trackArticleTask(
                                    article = article,
                                    index = taskIndex,
                                    audioMode = true
                                )
                            },
                            showActions = audioMode
                        )
                        // Matches the extra space after the regular current card.
                        Spacer(Modifier.height(4.dp))
                    }
                    // Same onDismiss path as a locked regular task; only the card type differs.
                    State.LOCKED -> BonusLockedArticle(
                        articleItem = article,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp, horizontal = 0.dp),
                        onArticleClick = {
                            clickListener.onDismiss()
                            trackArticleTask(
                                article = article,
                                index = taskIndex,
                            )
                        }
                    )
                    else -> {}
                }
            } else {
                // Tier denied: as with regular tasks, the click goes to onArticleClicked.
                BonusLockedArticle(
                    articleItem = article,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp, horizontal = 0.dp),
                    onArticleClick = {
                        clickListener.onArticleClicked(article)
                        trackArticleTask(
                            article = article,
                            index = taskIndex,
                        )
                    }
                )
            }
        }
    }
}

/**
 * Sends one "uC_homeScreen_articleTask" event with five properties; index is zero-based across
 * regular then bonus tasks, and every caller in this file runs it right after the matching
 * listener call.
 */
fun trackArticleTask(
    article: ArticleTaskModel,
    index: Int,
    audioMode: Boolean = false,
    buttonClick: Boolean = false,
) {
    // The status comes from the article captured when the card was composed, not from any state
    // change the listener call may cause.
    val articleCompletionStatus = if (article.state == State.COMPLETE) "completed" else "toBeCompleted"
    // Defaults give "text" and "tile", so a plain tile tap needs only the article and index.
    val articleTypeMode = if (audioMode) "audio" else "text"
    val buttonTypeMode = if (buttonClick) "button" else "tile"
    // The position sent is one-based: index 0 is reported as 1.
    AnalyticsManager.trackEventWithProperties(
        "uC_homeScreen_articleTask", mapOf(
            "articleName" to article.title,
            "articleStatus" to articleCompletionStatus,
            "taskPositionFromTop" to index + 1,
            "articleMode" to articleTypeMode,
            "buttonType" to buttonTypeMode
        )
    )
}

/*
 * Lays out a three-row free-trial timeline. On the left is a column of step icons joined by dashed
 * vertical connectors; on the right is a column of headers and descriptions. Everything sits in
 * one ConstraintLayout. The icons and connectors are centered on a shared guideline, while the
 * texts chain down from the parent's top. The second and third icons take their vertical position
 * from the "Day 5" and "Day 7" headers, and each connector stretches to fill the gap between two
 * icons, so the text heights decide where the indicators land.
 */
package com.lorberia.thrive.screens.subscription.compose.trial

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.text.TextColor
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

@Composable
fun FreeTrialSteps(modifier: Modifier = Modifier) {
    ConstraintLayout(
        modifier = modifier
    ) {
        // Vertical line on which the step icons and the dashed connectors are centered
        val stepIndicatorsGuideline = createGuidelineFromStart(24.dp)
        // dayFive holds the "Day 5" header, dayFiveFull holds "Day 7", and dayFiveSubHeader holds
        // the line under "Today". The texts are chained top to bottom in the order today,
        // dayFiveSubHeader, dayFive, dayFiveFullSubHeader, dayFiveFull, myDayFiveFullDescription.
        val (today, dayFive, dayFiveFull) = createRefs()
        val (dayFiveSubHeader, dayFiveFullSubHeader, myDayFiveFullDescription) = createRefs()
        val (step1, step2, step3) = createRefs()
        val (substep1, substep2) = createRefs()
        StepCard(
            modifier = Modifier.constrainAs(step1) {
                // Linking both start and end to the same guideline centers the icon on it whatever
                // its width; every icon and connector repeats this pair.
                start.linkTo(stepIndicatorsGuideline)
                end.linkTo(stepIndicatorsGuideline)
            },
            R.drawable.ic_free_trial_step_one
        )
        SubStep(modifier = Modifier.constrainAs(substep1) {
            top.linkTo(step1.bottom)
            bottom.linkTo(step2.top)
            start.linkTo(stepIndicatorsGuideline)
            end.linkTo(stepIndicatorsGuideline)
            // fillToConstraints makes the connector exactly as tall as the space from step1's
            // bottom to step2's top, so it lengthens when the text under "Today" wraps to more
            // lines.
            height = Dimension.fillToConstraints
        })
        StepCard(
            modifier = Modifier.constrainAs(step2) {
                // Centers the second icon vertically on the "Day 5" header instead of using a
                // fixed offset, so icon and header stay level.
                top.linkTo(dayFive.top)
                bottom.linkTo(dayFive.bottom)
                start.linkTo(stepIndicatorsGuideline)
                end.linkTo(stepIndicatorsGuideline)
            },
            R.drawable.ic_free_trial_step_two
        )
        SubStep(modifier = Modifier.constrainAs(substep2) {
            top.linkTo(step2.bottom)
            bottom.linkTo(step3.top)
            start.linkTo(stepIndicatorsGuideline)
            end.linkTo(stepIndicatorsGuideline)
            height = Dimension.fillToConstraints
        })
        StepCard(
            modifier = Modifier.constrainAs(step3) {
                top.linkTo(dayFiveFull.top)
                bottom.linkTo(dayFiveFull.bottom)
                start.linkTo(stepIndicatorsGuideline)
                end.linkTo(stepIndicatorsGuideline)
            },
            R.drawable.ic_free_trial_step_three
        )
        Text(
            text = "Today",
            style = buildHeaderStyle(weight = TextWeight.BOLD),
            modifier = Modifier.constrainAs(today) {
                top.linkTo(parent.top)
                // Only this text is placed relative to an icon, 18dp past step1's end. Every other
                // text reuses today.start, so all rows share one left edge.
                start.linkTo(step1.end, 18.dp)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            })
        // The 50dp minimum height guarantees at least 8 + 50 + 20 = 78dp between the bottom of
        // "Today" and the top of "Day 5", even for a one-line description, leaving room for the
        // first connector.
        Text(
            text = "Unlock full access to all premium features",
            style = buildTextStyle(color = TextColor.SECONDARY),
            modifier = Modifier
                .defaultMinSize(minHeight = 50.dp)
                .constrainAs(dayFiveSubHeader) {
                    top.linkTo(today.bottom, 8.dp)
                    start.linkTo(today.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
        )
        Text(
            text = "Day 5",
            style = buildHeaderStyle(weight = TextWeight.BOLD),
            modifier = Modifier.constrainAs(dayFive) {
                top.linkTo(dayFiveSubHeader.bottom, 20.dp)
                start.linkTo(today.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        )
        Text(
            text = "Get a reminder that your trial is about to end",
            style = buildTextStyle(color = TextColor.SECONDARY),
            modifier = Modifier
                .defaultMinSize(minHeight = 50.dp)
                .constrainAs(dayFiveFullSubHeader) {
                    top.linkTo(dayFive.bottom, 8.dp)
                    start.linkTo(today.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
        )
        Text(
            text = "Day 7",
            style = buildHeaderStyle(weight = TextWeight.BOLD),
            modifier = Modifier.constrainAs(dayFiveFull) {
                top.linkTo(dayFiveFullSubHeader.bottom, 20.dp)
                start.linkTo(today.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            }
        )
        // No icon or connector sits below this text, so its minimum height only adds space at the
        // bottom of the layout.
        Text(
            text = "Your account is charged, cancel anytime before",
            style = buildTextStyle(color = TextColor.SECONDARY),
            modifier = Modifier
                .defaultMinSize(minHeight = 50.dp)
                .constrainAs(myDayFiveFullDescription) {
                    top.linkTo(dayFiveFull.bottom, 8.dp)
                    start.linkTo(today.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
        )
    }
}

@Composable
fun SubStep(modifier: Modifier = Modifier) {
    // colorResource is composable, so the color is resolved here; the Canvas draw lambda below is
    // not a composable scope.
    val desiredColor = colorResource(id = R.color.free_trial_icon_tint)
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The dash pattern is in pixels, not dp: 40px drawn, then a 15px gap, starting with a dash
        // at phase 0. A 110px connector therefore shows two full dashes (40 + 15 + 40 + 15).
        val pathEffect =
            PathEffect.dashPathEffect(floatArrayOf(40f, 15f), 0f)
        // The Canvas has no width modifier, so it is zero wide. A line at x = 0 falls on the
        // column's horizontal center, which sits on the guideline. The 8px stroke extends 4px to
        // each side of it.
        Canvas(
            modifier = Modifier.fillMaxHeight()
        ) {
            drawLine(
                color = desiredColor,
                start = Offset(0f, 0f),
                end = Offset(0f, size.height),
                strokeWidth = 8f,
                pathEffect = pathEffect
            )
        }
    }
}

@Preview
@Composable
fun PreviewSteps() {
    // fillMaxSize gives the preview a bounded parent, so the texts' fillToConstraints widths reach
    // the screen edge.
    FreeTrialSteps(modifier = Modifier.fillMaxSize())
}

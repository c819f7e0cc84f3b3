/*
 * Holds two composable lambdas as fields of one object, so the subscription details screen passes
 * the same lambda instance each time it uses one. The first is a large, underlined
 * cancel-subscription label, and the second is a left-arrow icon. Neither reads any state. Each
 * resolves its string, drawable and color from resources when it is composed.
 */
package com.lorberia.thrive.screens.subscription.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/** Composable lambdas shared by the subscription details screen. */
object ComposableSingletonsSubscriptionDetailsScreenKt {

  /**
   * The RowScope receiver means this lambda can only be called from a row-style content slot, such
   * as a button's content.
   */
  val cancelSubscriptionText: @Composable RowScope.() -> Unit = {
    Text(
      stringResource(id = R.string.subscription_detail_cancel_subscription),
      style = buildTextStyle(
        TextSize.LARGE,
        decoration = TextDecoration.Underline,
      )
    )
  }

  /**
   * The tint comes from the colorPrimary theme attribute, so the arrow changes with the active
   * theme.
   */
  val backIcon: @Composable () -> Unit = {
    Icon(
      ImageVector.vectorResource(R.drawable.ic_arrow_left),
      "",
      tint = resolveThemeColor(R.attr.colorPrimary)
    )
  }
}

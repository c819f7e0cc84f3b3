/*
 * Holds composable lambdas for the subscription screen as fields of one object, so each is a
 * single shared instance. Three of them are fixed-size spacers typed as LazyItemScope extensions,
 * so they can only be composed as lazy list items. The fourth is a close icon tinted with the
 * theme's primary color.
 */
package com.lorberia.thrive.screens.subscription.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

/** Composable lambdas shared by the subscription screen. */
object ComposableSingletonsSubscriptionScreenKt {

  /**
   * Modifier.size sets both width and height, so this item adds a 16 dp gap in either list
   * orientation.
   */
  val sixteenDpSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(16.dp))
  }

  /**
   * The color is resolved from the theme attribute at composition, so the icon follows the current
   * theme.
   */
  val closeIcon: @Composable () -> Unit = {
    Icon(
      ImageVector.vectorResource(R.drawable.ic_close_flow),
      "",
      tint = resolveThemeColor(R.attr.colorPrimary)
    )
  }

  val twelveDpSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(12.dp))
  }

  /**
   * This has the same 12 dp size as twelveDpSpacerItem but is a separate field, so the two are
   * distinct lambda objects.
   */
  val secondTwelveDpSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(12.dp))
  }
}

/*
 * Turns a theme attribute into a Compose color: it resolves the attribute in the current context's
 * theme, following references, and loads the color resource it ends at.
 */
package com.lorberia.thrive.common.ui.compose.color

import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource

@Composable
fun resolveThemeColor(attrId: Int): Color {
    val context = LocalContext.current

    val typedValue = TypedValue()
    context.theme.resolveAttribute(attrId, typedValue, true)
    val resourceId = typedValue.resourceId
    return colorResource(id = resourceId)
}

/*
 * Draws a 32 dp plus icon from a vector drawable, tinted with the theme's primary color. The
 * companion holds one stateless instance, and addIconLambda hands that instance out as a plain
 * composable lambda.
 */
package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

@Stable
internal class FragmentDailyReminderAddIcon : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The tint comes from resolveThemeColor with the colorPrimary attribute and is read again
        // on every call of invoke.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_plus_rounded_border),
            contentDescription = "",
            modifier = Modifier.size(32.dp),
            tint = resolveThemeColor(R.attr.colorPrimary)
        )
    }

    companion object {
        val instance = FragmentDailyReminderAddIcon()
    }
}

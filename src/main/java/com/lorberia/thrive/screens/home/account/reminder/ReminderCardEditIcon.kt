/*
 * Draws the reminder-card edit icon from a drawable resource, tinted with the theme's primary
 * color. The companion holds one instance, which editIconLambda calls inside a plain composable
 * lambda.
 */
package com.lorberia.thrive.screens.home.account.reminder

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.painterResource

import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor

@Stable
internal class ReminderCardEditIcon : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // No size modifier is given, so Icon's default size applies, unlike the 32 dp add icon.
        Icon(
            painter = painterResource(id = R.drawable.ic_reminder_edit),
            contentDescription = "",
            tint = resolveThemeColor(R.attr.colorPrimary)
        )
    }

    companion object {
        val instance = ReminderCardEditIcon()
    }
}

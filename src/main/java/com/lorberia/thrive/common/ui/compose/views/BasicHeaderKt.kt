/*
 * Lays out a header row with a leading icon, a 12 dp gap and a title, and the caller can replace
 * either slot. By default the icon slot is a back-arrow IconButton that calls onHeaderIconClick,
 * and the title slot shows headerTitleText in the small bold header style. When headerIcon is
 * replaced, onHeaderIconClick runs only if the replacement calls it. basicHeaderLambda is a
 * separate composable icon, a left-arrow drawable tinted with the theme's colorPrimary, and
 * BasicHeader here does not use it.
 */
package com.lorberia.thrive.common.ui.compose.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildHeaderStyle

@Composable
fun BasicHeader(
    headerTitleText: String,
    onHeaderIconClick: () -> Unit,
    modifier: Modifier = Modifier,
    headerTitle: @Composable () -> Unit = {
        Text(
            text = headerTitleText,
            style = buildHeaderStyle(TextSize.SMALL, TextWeight.BOLD)
        )
    },
    headerIcon: @Composable () -> Unit = {
        IconButton(
            onClick = onHeaderIconClick,
            content = {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        )
    },
) {
    Row(
        modifier = modifier.padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The order is fixed as icon, gap, then title, so callers can only change what fills each
        // slot, not where it goes.
        headerIcon.invoke()
        Spacer(modifier = Modifier.width(12.dp))
        headerTitle.invoke()
    }
}

val basicHeaderLambda = @Composable {
    Icon(
        imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_left),
        contentDescription = "",
        tint = resolveThemeColor(R.attr.colorPrimary)
    )
}

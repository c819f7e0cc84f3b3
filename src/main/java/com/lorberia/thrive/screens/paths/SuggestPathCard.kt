package com.lorberia.thrive.screens.paths

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle

/**
 * The last card of the path switcher: a tap lets the user suggest the next path.
 */
@Composable
fun SuggestPathCard(onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(8.dp).clickable { onClick() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.bg_main)),
        border = BorderStroke(2.dp, colorResource(id = R.color.border_task_locked))
    ) {
        Text(
            text = stringResource(id = R.string.suggest_path_card_title),
            modifier = Modifier.padding(24.dp),
            style = buildTextStyle()
        )
    }
}

/*
 * Draws a horizontal row of small rounded dots for a paging indicator, where the dot at
 * selectedIndex is drawn as a wider pill in selectedColor and every other dot is a round dot in
 * color. The function holds no state: the caller passes the count and the current index, and the
 * row redraws when either changes.
 */
package com.lorberia.thrive.common.ui.compose.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R

@Composable
fun DotsIndicator(
    count: Int,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    selectedColor: Color = colorResource(id = R.color.dot_color_selected),
    color: Color = colorResource(id = R.color.dot_color)
) {
    LazyRow(
        modifier = modifier.padding(2.dp),
    ) {
        // The range 0..<count is empty when count is zero or negative, so nothing is drawn; a
        // selectedIndex outside 0 until count matches no dot, so every dot uses the unselected
        // style.
        for (i in 0..<count) {
            item {
                Spacer(modifier = Modifier.size(3.dp))
                if (i == selectedIndex) {
                    // The selected dot is 10dp wide and 6dp tall; a 20dp corner radius is larger
                    // than half the height, so the shape clamps to fully rounded ends and looks
                    // like a pill.
                    Card(
                        modifier = Modifier
                            .height(6.dp)
                            .width(10.dp),
                        shape = RoundedCornerShape(20.dp),
                        colors = CardDefaults.cardColors(selectedColor),
                        elevation = CardDefaults.cardElevation(0.dp)
                    ) {}
                } else {
                    // An unselected dot is 6dp square with the same radius, so it renders as a
                    // circle; zero elevation keeps both styles flat.
                    Card(
                        modifier = Modifier.size(6.dp),
                        shape = RoundedCornerShape(20.dp),
                        colors = CardDefaults.cardColors(color),
                        elevation = CardDefaults.cardElevation(0.dp)
                    ) {}
                }
                Spacer(modifier = Modifier.size(3.dp))
            }
        }
    }
}

@Preview
@Composable
fun PreviewDotsIndicator() {
    DotsIndicator(count = 4, selectedIndex = 1)
}

/*
 * Draws a stateless, parameterless footer: a tinted band with a star rating, a review count and a
 * user count separated by small black dots, then a security icon and a centred sentence below it.
 * Every string and size is fixed in the code, so each composition renders the same layout.
 */
package com.lorberia.thrive.screens.subscription.compose.trial

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.common.ui.compose.text.TextWeight

@Composable
fun FreeTrialFooter() {
    // The outer column fills the space it is given and centres each child horizontally, which
    // places the icon and the closing sentence in the middle under the band.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // SpaceEvenly spreads the five children (rating group, dot, reviews, dot, users) with
        // equal gaps. Vertical centring lines up the 16dp star and the 6dp dots with the text.
        Row (modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.free_trial_footer))
            .padding(vertical = 10.dp, horizontal = 0.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically){
            // Nesting the label and the star in their own row makes SpaceEvenly treat them as one
            // item, so the 8dp gap between them stays fixed.
            Row {
                Text(text = "Rated 4.9",
                    color = Color.Black,
                    style = buildTextStyle(size = TextSize.SMALL, weight = TextWeight.SEMI_BOLD))
                Spacer(modifier = Modifier.width(8.dp))
                Image(painter = painterResource(id = R.drawable.ic_star),
                    contentDescription = "", modifier = Modifier.size(16.dp))
            }
            // Dot separator between the rating items
            Spacer(modifier = Modifier
                .size(6.dp)
                .background(Color.Black, CircleShape)
                .clip(CircleShape))
            Text(text = "36k+ Reviews",
                color = Color.Black,
                style = buildTextStyle(size = TextSize.SMALL, weight = TextWeight.SEMI_BOLD))
            // This is the second dot, built the same way as the first, placed between the review
            // count and the user count.
            Spacer(modifier = Modifier
                .size(6.dp)
                .background(Color.Black, CircleShape)
                .clip(CircleShape))
            Text(text = "1+ Million users",
                color = Color.Black,
                style = buildTextStyle(size = TextSize.SMALL, weight = TextWeight.SEMI_BOLD))

        }

        // A 14dp gap above the icon and a 12dp gap below it separate the band from the closing
        // sentence.
        Spacer(modifier = Modifier.height(14.dp))
        Image(painter = painterResource(id = R.drawable.ic_security),
            contentDescription = "", modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.height(12.dp))
        // Unlike the band texts, no color argument is passed here. The 16dp horizontal padding
        // keeps wrapped lines away from the screen edges.
        Text(text = "Your subscription supports a small and hard-working team",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            textAlign = TextAlign.Center,
            style = buildTextStyle(size = TextSize.SMALL, weight = TextWeight.SEMI_BOLD))
    }

}

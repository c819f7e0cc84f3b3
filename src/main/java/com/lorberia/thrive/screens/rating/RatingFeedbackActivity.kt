/*
 * Shows a Compose form asking what could be better about a rated day. It reads the rating and day
 * number from the intent extras and keeps the typed feedback and an alert flag in composition
 * state. Submit with blank text only shows the alert. Submit with text saves the rating, day and
 * trimmed feedback to RatingStore and finishes with RESULT_OK. The close button finishes without
 * saving or setting a result, so the caller gets Android's default RESULT_CANCELED.
 */
package com.lorberia.thrive.screens.rating

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.compose.button.RoundedIconButton
import com.lorberia.thrive.common.ui.compose.color.resolveThemeColor
import com.lorberia.thrive.common.ui.compose.text.TextSize
import com.lorberia.thrive.common.ui.compose.text.TextWeight
import com.lorberia.thrive.common.ui.compose.text.buildTextStyle
import com.lorberia.thrive.store.rating.RatingStore

/**
 * Opened from the home rating card when a day is rated below five: asks what could be better and
 * stores the rating of day "day_number" with that feedback. Closing without an answer stores
 * nothing.
 */
class RatingFeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras default to 0 when they are missing from the intent.
        val rating = intent.getIntExtra("rating", 0)
        val dayNumber = intent.getIntExtra("day_number", 0)
        setContent {
            // Plain remember: the typed feedback and the alert are lost if the activity is
            // recreated.
            var feedback by remember { mutableStateOf("") }
            var showAlert by remember { mutableStateOf(false) }
            // The background follows the theme's colorBackground attribute.
            Surface(modifier = Modifier.fillMaxSize(), color = resolveThemeColor(android.R.attr.colorBackground)) {
                Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    Text(
                        text = stringResource(R.string.rating_feedback_title),
                        style = buildTextStyle(size = TextSize.LARGE, weight = TextWeight.BOLD)
                    )
                    // Each edit also hides the alert, so it disappears as soon as the user starts
                    // typing after a rejected submit.
                    OutlinedTextField(
                        value = feedback,
                        onValueChange = { feedback = it; showAlert = false },
                        modifier = Modifier.fillMaxWidth()
                    )
                    if (showAlert) {
                        Text(text = stringResource(R.string.text_feedback_alert), style = buildTextStyle(size = TextSize.SMALL))
                    }
                    // Blank input, including whitespace only, shows the alert and stays on the
                    // screen; otherwise the save, the result and finish happen in that order.
                    RoundedIconButton(
                        onClick = {
                            if (feedback.isBlank()) {
                                showAlert = true
                            } else {
                                RatingStore.getInstance().saveRating(dayNumber, rating, feedback.trim(), null)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = stringResource(R.string.action_submit)
                    )
                    // Finishes without calling setResult, so nothing is stored.
                    TextButton(onClick = { finish() }) {
                        Text(text = stringResource(R.string.rating_feedback_close))
                    }
                }
            }
        }
    }
}

package com.lorberia.thrive.screens.rating

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorberia.thrive.store.rating.RatingStore

/**
 * Asks a user who rated the app below five stars what to improve. The rating ("rating") and the
 * journey day ("day_number") come with the intent; submitting stores them with the text and
 * returns RESULT_OK, going back returns RESULT_CANCELED.
 */
class RatingFeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rating = intent.getIntExtra("rating", 0)
        val dayNumber = intent.getIntExtra("day_number", 0)
        val padding = (24 * resources.displayMetrics.density).toInt()

        val feedback = EditText(this).apply { hint = "Tell us what we could do better" }
        val submit = Button(this).apply {
            text = "Submit"
            setOnClickListener {
                RatingStore.getInstance().saveRating(dayNumber, rating, feedback.text.toString(), null)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@RatingFeedbackActivity).apply { text = "How can we improve?" })
            addView(feedback)
            addView(submit)
        })
    }
}

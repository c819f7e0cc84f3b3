/*
 * Turns five image buttons into a single 1-to-5 rating picker. The view registers itself as the
 * click handler of each button. Every click resets all five to blank images, fills only the
 * clicked one, stores its number in rating and notifies the rating listener. Image size suffixes
 * run large, medium, small, medium, large across the row, and each filled image uses the same
 * suffix as the blank image it replaces.
 */
package com.lorberia.thrive.common.ui.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.atom.habit.meditation.mood.R;

public class FeedbackFormRatingView extends LinearLayout implements View.OnClickListener {
    /**
     * Holds 0 until the first click, and is set back to 0 if a click comes from a view with none
     * of the five ids.
     */
    public int rating = 0;

    public ImageButton rating1Button;
    public ImageButton rating2Button;
    public ImageButton rating3Button;
    public ImageButton rating4Button;
    public ImageButton rating5Button;

    /**
     * Uses the nested OnClickListener type, not View.OnClickListener; null means no one is told
     * about changes.
     */
    public OnClickListener ratingListener;

    public FeedbackFormRatingView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_feedback_form_rating, this);

        rating1Button = findViewById(R.id.rating_1);
        rating2Button = findViewById(R.id.rating_2);
        rating3Button = findViewById(R.id.rating_3);
        rating4Button = findViewById(R.id.rating_4);
        rating5Button = findViewById(R.id.rating_5);

        rating1Button.setOnClickListener(this);
        rating2Button.setOnClickListener(this);
        rating3Button.setOnClickListener(this);
        rating4Button.setOnClickListener(this);
        rating5Button.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Resetting before the id check is what keeps at most one button filled; for example,
        // clicking 4 after 2 blanks 2 and fills 4.
        rating1Button.setImageResource(R.drawable.ic_radio_blank_l);
        rating2Button.setImageResource(R.drawable.ic_radio_blank_m);
        rating3Button.setImageResource(R.drawable.ic_radio_blank_s);
        rating4Button.setImageResource(R.drawable.ic_radio_blank_m);
        rating5Button.setImageResource(R.drawable.ic_radio_blank_l);
        int id = v.getId();
        if (id == R.id.rating_1) {
            rating = 1;
            rating1Button.setImageResource(R.drawable.ic_circle_l);
        } else if (id == R.id.rating_2) {
            rating = 2;
            rating2Button.setImageResource(R.drawable.ic_circle_m);
        } else if (id == R.id.rating_3) {
            rating = 3;
            rating3Button.setImageResource(R.drawable.ic_circle_s);
        } else if (id == R.id.rating_4) {
            rating = 4;
            rating4Button.setImageResource(R.drawable.ic_circle_m);
        } else if (id == R.id.rating_5) {
            rating = 5;
            rating5Button.setImageResource(R.drawable.ic_circle_l);
        } else {
            rating = 0;
        }

        // Fires on every click, even when the same button is clicked again and the rating does not
        // change.
        if (ratingListener != null) {
            ratingListener.onRatingChanged(getRating());
        }
    }

    public int getRating() {
        return rating;
    }

    /**
     * Overloads the inherited View method by parameter type: it only stores the rating listener
     * and does not call the view's own setOnClickListener.
     */
    public void setOnClickListener(final OnClickListener ratingListener) {
        this.ratingListener = ratingListener;
    }


    public interface OnClickListener {
        void onRatingChanged(final int rating);
    }
}

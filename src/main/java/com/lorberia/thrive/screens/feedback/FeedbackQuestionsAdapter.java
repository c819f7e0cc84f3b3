/*
 * Binds feedback questions to either a rating row or a multi-select row, depending on each
 * question's type string. Both row kinds write the user's input back into the bound Question as a
 * string answer, then tell the listener which position changed. The questions list is the caller's
 * own list, so answers land in the objects it later submits.
 */
package com.lorberia.thrive.screens.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.feedback.FeedbackFormMultiSelectView;
import com.lorberia.thrive.common.ui.view.feedback.FeedbackFormRatingView;
import com.lorberia.thrive.models.content.QuestionType;
import com.lorberia.thrive.models.feedback.Feedback;

import java.util.ArrayList;

public class FeedbackQuestionsAdapter extends RecyclerView.Adapter<FeedbackQuestionsAdapter.QuestionViewHolder> {

    /**
     * Shared with the caller; answers are written into these Question objects rather than kept in
     * the adapter.
     */
    public final ArrayList<Feedback.Question> questions;
    public final OnAnswerInputListener listener;

    public FeedbackQuestionsAdapter(ArrayList<Feedback.Question> questions, OnAnswerInputListener listener) {
        this.questions = questions;
        this.listener = listener;
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final TextView questionText;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.tv_question);
        }
    }

    public class RatingViewHolder extends QuestionViewHolder {
        public final FeedbackFormRatingView ratingView;

        public RatingViewHolder(@NonNull View itemView) {
            super(itemView);
            ratingView = itemView.findViewById(R.id.rating);
        }
    }

    public class MultiSelectViewHolder extends QuestionViewHolder {
        public final FeedbackFormMultiSelectView multiSelectView;

        public MultiSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            multiSelectView = itemView.findViewById(R.id.custom_multiselect);
        }
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 2 means a multi-select question; every other type uses the rating layout.
        if(viewType == 2) {
            MultiSelectViewHolder multiSelectViewHolder = new MultiSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_form_multiselect, parent, false));
            return multiSelectViewHolder;
        }
        RatingViewHolder ratingViewHolder = new RatingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_form_rating, parent, false));
        return ratingViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        Feedback.Question question = questions.get(position);
        // Numbering is one-based, so position 0 shows as "1. " followed by the question text.
        holder.questionText.setText((position+1) + ". " + question.getQuestion());
        if(getItemViewType(position) == 2) {
            MultiSelectViewHolder multiSelectHolder = (MultiSelectViewHolder) holder;

            multiSelectHolder.multiSelectView.setOnChangeListener(result -> {
                // Selected values are joined with commas, so a result of ["calm", "focused"]
                // becomes "calm,focused".
                question.setAnswer(String.join(",", result));
                // The position passed on is the one captured at bind time.
                listener.onAnswerInput(position);
            });
        } else {
            RatingViewHolder ratingHolder = (RatingViewHolder) holder;

            ratingHolder.ratingView.setOnClickListener((FeedbackFormRatingView.OnClickListener) v -> {
                // The rating value is stored as text, so a rating of 4 becomes "4".
                question.setAnswer(String.valueOf(v));
                listener.onAnswerInput(position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type string must exactly match a QuestionType constant name; any other value makes
        // valueOf throw.
        QuestionType type = QuestionType.valueOf(questions.get(position).getQuestionType());

        switch (type) {
            // MULTI is the only type mapped to 2; every other constant falls to the rating layout.
            case MULTI:
                return 2;

            default:
                return 1;
        }
    }

    public interface OnAnswerInputListener {
        void onAnswerInput(int position);
    }

}

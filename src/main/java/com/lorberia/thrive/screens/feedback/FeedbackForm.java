package com.lorberia.thrive.screens.feedback;

import com.lorberia.thrive.models.feedback.Feedback;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback form as stored in "feedbacks/{formID}": its title and questions, read through the
 * no-argument constructor and setters.
 */
public class FeedbackForm {
    private String title;
    private List<Feedback.Question> questions = new ArrayList<>();

    public FeedbackForm() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Feedback.Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Feedback.Question> questions) {
        this.questions = questions;
    }
}

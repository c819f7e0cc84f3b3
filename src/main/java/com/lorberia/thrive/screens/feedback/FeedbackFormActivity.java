/*
 * Shows a feedback form for one task, lets the user answer its questions, and stores the answers.
 * onCreate reads the task and form ID from the intent, asks FeedbackStore for the form, and
 * appends its questions to the answers list. The questions adapter shares that list and writes
 * each answer straight into its Question, calling onAnswerInput to unlock the submit button.
 * Submitting wraps the same list in a FeedbackMeta and saves it, and the activity closes when the
 * save completes.
 */
package com.lorberia.thrive.screens.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;
import com.google.firebase.auth.FirebaseAuth;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;
import com.lorberia.thrive.models.course.Task;
import com.lorberia.thrive.models.feedback.Feedback;
import com.lorberia.thrive.store.FeedbackStore;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

@AndroidEntryPoint
public class FeedbackFormActivity extends Hilt_FeedbackFormActivity implements FeedbackQuestionsAdapter.OnAnswerInputListener {
    public static final int NONE = 0;
    public String formId;
    public Task task;
    /**
     * One list serves as both the adapter's data and the submitted answers, because each Question
     * object carries its own answer.
     */
    public ArrayList<Feedback.Question> answers;
    public FeedbackStore store;
    public Feedback.FeedbackMeta meta;

    public TextView titleView;
    public RecyclerView feedbackList;
    public RoundedIconButton submitButton;
    public ProgressBar progressBar;
    public FeedbackQuestionsAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_form);

        answers = new ArrayList<>();

        task = getIntent().getParcelableExtra("task");
        formId = getIntent().getStringExtra("formID");

        // Both extras are required; without them the activity finishes before any view lookup or
        // store call happens.
        if(formId == null || task == null) {
            finish();
            return;
        }

        store = FeedbackStore.getInstance();

        submitButton = findViewById(R.id.btn_submit);
        feedbackList = findViewById(R.id.rv_feedback);
        titleView = findViewById(R.id.tv_feedback_title);
        progressBar = findViewById(R.id.progress_bar);

        // The answers are stored in "feedbacks" as this user's feedback on the form; the screen closes once saved.
        submitButton.setOnClickListener(v -> {
            // Disabling first means a second tap cannot start another save while this one is
            // pending.
            submitButton.setEnabled(false);
            meta = new Feedback.FeedbackMeta(null, FirebaseAuth.getInstance().getUid(), formId, answers, 0L);
            progressBar.setVisibility(View.VISIBLE);
            store.saveFeedback(meta, this::finish);
        });

        // Submit stays inert until the adapter reports the first answer through onAnswerInput.
        submitButton.setEnabled(false);
        submitButton.setClickable(false);
        submitButton.setFocusable(false);

        adapter = new FeedbackQuestionsAdapter(answers, this);
        feedbackList.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        feedbackList.setLayoutManager(manager);

        // The spinner stays visible until onSuccess or onFailure hides it.
        progressBar.setVisibility(View.VISIBLE);
        store.fetchFeedback(formId, new OnFeedbackFetch() {
            @Override
            public void onSuccess(FeedbackForm form) {
                titleView.setText(form.getTitle());
                // Appending after the current size keeps the insert range correct; an empty list
                // with three fetched questions gives notifyItemRangeInserted(0, 3).
                int start = answers.size();
                for(Feedback.Question question : form.getQuestions()) {
                    answers.add(question);
                }

                adapter.notifyItemRangeInserted(start, answers.size() - start);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                // On failure the list stays empty and submit stays disabled, so nothing can be
                // sent.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FeedbackFormActivity.this, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onAnswerInput(int position) {
        submitButton.setEnabled(true);
        submitButton.setClickable(true);
        submitButton.setFocusable(true);
    }
}

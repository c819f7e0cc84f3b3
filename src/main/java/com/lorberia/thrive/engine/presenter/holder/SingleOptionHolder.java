/*
 * Page row that shows a Question as HTML-formatted text over a column of rounded buttons, one per
 * Choice. Each button carries its choice id as a tag. A tap marks the matching Choice as selected,
 * clears the others, and reports the match to the listener.
 */
package com.lorberia.thrive.engine.presenter.holder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;
import com.lorberia.thrive.engine.domain.model.Choice;
import com.lorberia.thrive.engine.domain.model.Question;

import java.util.List;

public class SingleOptionHolder extends PageViewHolder implements View.OnClickListener {
    public final LinearLayout choiceContainer;
    public Question question;
    
    public SingleOptionHolder(final View itemView) {
        super(itemView);
        choiceContainer = itemView.findViewById(R.id.collection);
    }
    
    @Override
    public void bind(final Question question) {
        this.question = question;
        final LinearLayout choiceContainer = this.choiceContainer;
        // Clearing comes before the empty check, so a question with no choices shows an empty
        // column, and the label keeps its previous text.
        choiceContainer.removeAllViews();
        
        final List<Choice> choices = this.question.getChoices();
        if (choices == null || choices.isEmpty()) return;
        
        final TextView label = itemView.findViewById(R.id.tvLabel);
        label.setText(Html.fromHtml(this.question.getQuestion()));
        
        for (Choice choice : choices) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View choiceLayout = inflater.inflate(R.layout.event_view_rounded_button, choiceContainer, false);
            // Every row comes from the same layout, so clearing the root's id keeps the container
            // from holding several children with the same id.
            choiceLayout.setId(View.NO_ID);
            RoundedIconButton button = choiceLayout.findViewById(R.id.btn_start);
            // The tag is the id String, which onClick casts back and compares.
            button.setTag(choice.getId());
            button.setOnClickListener(this);
            button.setButtonLabel(choice.getLabel());
            choiceContainer.addView(choiceLayout);
        }
    }
    
    @Override
    public void onClick(final View v) {
        final String choiceId = (String) v.getTag();
        final List<Choice>  choices  = question.getChoices();
        for (final Choice choice : choices) {
            final String id = choice.getId();
            if (id == null) {
                continue;
            }
            // Matching ignores case, so a tag "b" selects a choice with id "B". A null tag matches
            // nothing and clears every choice. Choices whose id is null are skipped and keep their
            // state. If two ids differ only in case, both are selected and the listener is called
            // twice.
            if (id.equalsIgnoreCase(choiceId)) {
                choice.setSelected(true);
                getListener().onAnswerSelected(question, choice, true);
            } else { choice.setSelected(false); }
        }
    }
}

/*
 * Page row that shows a Question as a row of smiley icons with labels, one item per Choice.
 */
package com.lorberia.thrive.engine.presenter.holder;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.engine.domain.model.Choice;
import com.lorberia.thrive.engine.domain.model.Question;
import com.lorberia.thrive.engine.presenter.ui.SmileyView;

import java.util.List;

/**
 * bind inflates an item for each Choice, sets its id as the item's tag, and picks the item's
 * drawable by the name in the choice's image field. The selected choice gets a selected icon and a
 * bold label. onClick selects the tapped choice by id and clears the rest, but it does not restyle
 * the items itself, so the new look appears only when bind runs again.
 */
public class SmileyHolder extends PageViewHolder implements View.OnClickListener {
    
    public final LinearLayout choiceContainer;
    public Question question;
    
    public SmileyHolder(final View itemView) {
        super(itemView);
        choiceContainer = itemView.findViewById(R.id.collection);
    }
    
    @Override
    public void bind(final Question question) {
        this.question = question;
        final LinearLayout choiceContainer = this.choiceContainer;
        // The container is emptied before the empty-choice check, so a question without choices
        // shows no items and leaves the label unchanged.
        choiceContainer.removeAllViews();
        
        final List<Choice> choices = this.question.getChoices();
        if (choices == null || choices.isEmpty()) return;
        
        final TextView label = itemView.findViewById(R.id.tvLabel);
        label.setText(this.question.getQuestion());
        
        for (final Choice choice : choices) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View choiceLayout = inflater.inflate(R.layout.event_view_smiley_item, choiceContainer, false);
            // Items share one layout, so the root id is cleared to avoid duplicate ids among the
            // container's children.
            choiceLayout.setId(View.NO_ID);
            // The whole item, not just the icon, is tagged and clickable, so a tap on the label
            // selects the choice too.
            choiceLayout.setTag(choice.getId());
            choiceLayout.setOnClickListener(this);
            
            final TextView labelView = choiceLayout.findViewById(R.id.tv_label);
            labelView.setText(choice.getLabel());
            
            final SmileyView iconView = choiceLayout.findViewById(R.id.icon_view);
            final Resources resources = itemView.getResources();
            final String image = choice.getImage();
    
            // The drawable is looked up by name in the app's own package, so image must be a
            // drawable resource name without the "R.drawable." prefix. getIdentifier returns 0
            // when no drawable of that name exists.
            final int resId = resources.getIdentifier(image, "drawable", itemView.getContext().getPackageName());
            iconView.setImageResource(resId);
            iconView.setSelected(choice.getSelected());
    
            // The current typeface is passed in so only the weight changes and the font family
            // stays as it was.
            labelView.setTypeface(labelView.getTypeface(), choice.getSelected() ? Typeface.BOLD : Typeface.NORMAL);
            choiceContainer.addView(choiceLayout);
        }
    }

    @Override
    public void onClick(final View v) {
        final String        choiceId = (String) v.getTag();
        final List<Choice>  choices  = question.getChoices();
        for (final Choice choice : choices) {
            final String id = choice.getId();
            if (id == null) {
                continue;
            }
            // Same case-insensitive match as the single-option row: the matching choice is
            // selected and reported, all others are cleared, and choices with a null id are
            // skipped.
            if (id.equalsIgnoreCase(choiceId)) {
                choice.setSelected(true);
                getListener().onAnswerSelected(question, choice, true);
            } else { choice.setSelected(false); }
        }
    }
}

/*
 * Page row that renders a Question's choices as checkable chips and reports the combined
 * selection.
 */
package com.lorberia.thrive.engine.presenter.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.lorberia.thrive.engine.domain.model.Choice;
import com.lorberia.thrive.engine.domain.model.Question;
import com.lorberia.thrive.helpers.Utils;

import java.util.List;

/**
 * bind builds one chip per Choice and tags each chip with that Choice object. onCheckedChanged
 * restyles the toggled chip, writes the new state back to that Choice and sends the listener one
 * Choice holding all selected labels joined by commas. The suppressRebind flag links the two
 * methods: a toggle sets it, so the next bind keeps the existing chips instead of rebuilding them.
 */
public class MultiSelectChipViewHolder extends PageViewHolder implements CompoundButton.OnCheckedChangeListener {
    
    public final ChipGroup chipGroup;
    public Question question;
    
    /**
     * Set by onCheckedChanged and cleared at the end of bind. So only the first bind after a
     * toggle is skipped, which keeps the chip the user just touched and its styling in place.
     */
    public boolean suppressRebind = false;
    
    public MultiSelectChipViewHolder(final View itemView) {
        super(itemView);
        chipGroup = itemView.findViewById(R.id.collection);
    }
    
    @Override
    public void bind(final Question question) {
        if (!suppressRebind) {
            this.question = question;
            final TextView label = itemView.findViewById(R.id.tvTitle);
            label.setText(this.question.getQuestion());
        
            final List<Choice> choices = this.question.getChoices();
            // This return comes before removeAllViews, so an empty or null choice list leaves any
            // chips from an earlier bind on screen.
            if (choices == null || choices.isEmpty()) return;
        
            ChipGroup chipGroup = this.chipGroup;
            chipGroup.removeAllViews();
        
            for (Choice choice : choices) {
                LayoutInflater inflater = LayoutInflater.from(context);
                Chip chip = (Chip) inflater.inflate(R.layout.event_view_choice_chips, chipGroup, false);
                chip.setText(choice.getLabel());
                chip.setCheckable(true);
                // The checked state is set before the listener is attached, so restoring saved
                // selections does not fire onCheckedChanged or flip suppressRebind.
                chip.setChecked(choice.getSelected());
                chip.setOnCheckedChangeListener(this);
                // The tag is the same Choice object held in the question's list, so setSelected in
                // onCheckedChanged updates the list that the answer loop reads.
                chip.setTag(choice);
                chip.setChipBackgroundColor(Utils.resolveColorStateList(R.attr.colorSurface, context));
            
                chipGroup.addView(chip);
            }
        }
        suppressRebind = false;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Set before the null-tag return, so even a chip without a Choice makes the next bind skip
        // its rebuild.
        suppressRebind = true;
        Choice choice = (Choice) buttonView.getTag();
        if (choice == null) return;
        
        Chip chip = (Chip) buttonView;
        Context context = this.context;
        if (isChecked) {
            // setTextAppearance(int) exists only from API level 23 (M); older devices need the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                chip.setTextAppearance(context, R.style.BodyTextStyle_1_Bold);
            } else {
                chip.setTextAppearance(R.style.BodyTextStyle_1_Bold);
            }
            chip.setChipStrokeColor(Utils.resolveColorStateList(android.R.attr.textColorPrimary, context));
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                chip.setTextAppearance(context, R.style.BodyTextStyle_1_Regular);
            } else {
                chip.setTextAppearance(R.style.BodyTextStyle_1_Regular);
            }
            chip.setChipStrokeColor(ColorStateList.valueOf(context.getResources().getColor(R.color.border_task_locked)));
        }
        
        // Must run before the loop below, or the toggled chip's own label would be missing from
        // the joined answer or wrongly left in it.
        choice.setSelected(isChecked);
        
        if (question.getChoices() == null) return;
        
        // Labels of selected choices are joined in list order with commas and no spaces. For
        // example, with choices A, B and C where A and C are selected, answer becomes "A,C"; if
        // nothing is selected it stays "".
        String answer = "";
        for (Choice existingChoice : question.getChoices()) {
            if (existingChoice.getSelected()) {
                answer = answer + (TextUtils.isEmpty(answer) ? existingChoice.getLabel() : "," + existingChoice.getLabel());
            }
        }
        // The listener gets a new Choice built from the toggled choice's id and the joined string,
        // not the chip's own Choice.
        choice = new Choice(choice.getId(), answer, "", true);
        getListener().onAnswerSelected(question, choice, true);
    }
}

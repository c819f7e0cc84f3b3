/*
 * Shows fifteen mood options as a three-column grid of chips inside an inflated layout, and
 * reports which of them are selected. The constructor fills the options list in five color groups
 * of three. It then hands that same list, and this view as listener, to
 * FeedbackMultiSelectAdapter. When the adapter calls onChange, the view rebuilds the set of
 * selected values from each option's isSelected flag and passes it to the registered listener, if
 * there is one.
 */
package com.lorberia.thrive.common.ui.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.models.feedback.FeedbackMultiSelectOption;
import com.lorberia.thrive.screens.feedback.FeedbackMultiSelectAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FeedbackFormMultiSelectView extends LinearLayout implements FeedbackMultiSelectAdapter.OnChangeListener {

    /**
     * Filled in groups of three that share a color, the same count as the grid's columns.
     */
    public final ArrayList<FeedbackMultiSelectOption> options = new ArrayList<>();
    public RecyclerView recyclerView;

    /**
     * Stays null until setOnChangeListener is called, and while it is null onChange does nothing.
     */
    public OnChangeListener changeListener;

    public FeedbackFormMultiSelectView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation must come before the findViewById call below; otherwise rv_chips is not found
        // and the grid setup fails.
        layoutInflater.inflate(R.layout.view_feedback_form_multiselect, this);

        options.add(new FeedbackMultiSelectOption("Happy", R.color.neutral));
        options.add(new FeedbackMultiSelectOption("Excited", R.color.neutral));
        options.add(new FeedbackMultiSelectOption("Hopeful", R.color.neutral));

        options.add(new FeedbackMultiSelectOption("Satisfied", R.color.positive));
        options.add(new FeedbackMultiSelectOption("Passionate", R.color.positive));
        options.add(new FeedbackMultiSelectOption("Surprised", R.color.positive));

        options.add(new FeedbackMultiSelectOption("Nothing", R.color.sub_neutral));
        options.add(new FeedbackMultiSelectOption("Okay", R.color.sub_neutral));
        options.add(new FeedbackMultiSelectOption("Relaxed", R.color.sub_neutral));

        options.add(new FeedbackMultiSelectOption("Confused", R.color.negative));
        options.add(new FeedbackMultiSelectOption("Disappointed", R.color.negative));
        options.add(new FeedbackMultiSelectOption("Bored", R.color.negative));

        options.add(new FeedbackMultiSelectOption("Frustrated", R.color.die));
        options.add(new FeedbackMultiSelectOption("Annoyed", R.color.die));
        options.add(new FeedbackMultiSelectOption("Insecure", R.color.die));

        recyclerView = findViewById(R.id.rv_chips);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Passing this as the listener routes the adapter's change callbacks to onChange.
        final FeedbackMultiSelectAdapter adapter = new FeedbackMultiSelectAdapter(context, options, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public final void onChange() {
        if (changeListener != null) {
            changeListener.onResultChanged(getResult());
        }
    }


    /**
     * Builds a new set on each call by scanning all options, so it is empty when nothing is
     * selected. Being a HashSet, its order is unspecified: selecting Bored and then Happy may come
     * back in either order.
     */
    public Set<String> getResult() {
        Set<String> result = new HashSet<>();
        for (FeedbackMultiSelectOption chip : options) {
            if (chip.isSelected) {
                result.add(chip.getValue());
            }
        }
        return result;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnChangeListener(final OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    public interface OnChangeListener {
        void onResultChanged(final Set<String> result);
    }
}

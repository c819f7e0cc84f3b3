/*
 * Shows a list of multi-select options as chips and toggles each option's selected flag when its
 * chip is tapped. Each bind styles the chip from its option, sets a top margin by position, and
 * installs a click handler. The handler flips the flag on the shared option object, redraws the
 * stroke, and signals the listener, which must read the options list itself to learn the new
 * selection.
 */
package com.lorberia.thrive.screens.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;
import com.robertlevonyan.views.chip.Chip;
import com.lorberia.thrive.models.feedback.FeedbackMultiSelectOption;

import java.util.List;

public class FeedbackMultiSelectAdapter extends RecyclerView.Adapter<FeedbackMultiSelectAdapter.ViewHolder> {

    public final Context context;
    public final List<FeedbackMultiSelectOption> options;
    /**
     * Called with no arguments after every toggle; the caller reads the changed state from the
     * options list.
     */
    public final OnChangeListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final Chip chip;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_container);
            chip = itemView.findViewById(R.id.chip);
        }
    }

    public FeedbackMultiSelectAdapter(Context context, List<FeedbackMultiSelectOption> options, OnChangeListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_form_multiselect_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewHolder optionHolder = holder;
        final FeedbackMultiSelectOption option = options.get(position);

        // Every position except 1, 4, 7 and so on gets a 45-pixel top margin; positions 0, 2 and 3
        // get it, position 1 does not.
        if(position%3!=1){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 45, 0, 0);
            optionHolder.container.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            optionHolder.container.setLayoutParams(params);
        }

        optionHolder.chip.setChipTextColor(context.getResources().getColor(R.color.text800));
        optionHolder.chip.setStrokeColor(context.getResources().getColor(R.color.text50));
        // The background is a colour resource chosen by the option, and it is applied whether or
        // not the option is selected.
        optionHolder.chip.setChipBackgroundColor(context.getResources().getColor(option.getSelectedColor()));
        // Selection shows only through stroke width: 6 when selected, 2 otherwise.
        if(option.isSelected()) {
            optionHolder.chip.setStrokeSize(6);
        } else {
            optionHolder.chip.setStrokeSize(2);
        }
        optionHolder.chip.setText(option.getValue());

        optionHolder.chip.setOnClickListener(v -> {
            // The option object in the list is changed in place, so the selection survives
            // rebinding and is what the listener sees.
            option.setSelected(!option.isSelected());
            if(option.isSelected()) {
                optionHolder.chip.setStrokeSize(6);
            } else {
                optionHolder.chip.setStrokeSize(2);
            }
            this.listener.onChange();
        });
    }

    @Override
    public int getItemCount() {
        // A null options list is treated as empty.
        return options == null ? 0:options.size();
    }

    public interface OnChangeListener {
        void onChange();
    }
}

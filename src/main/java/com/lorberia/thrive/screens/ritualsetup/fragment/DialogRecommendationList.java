/*
 * Builds an alert titled with the dialog's tag, whose content is a RecyclerView of the passed
 * strings above a text field. A tapped item goes through select, while the adapter's add callback
 * and the positive button go through add. Both look up the host on each call through listener(),
 * so after recreation they reach the current parent; both report with the tag and then dismiss.
 */
package com.lorberia.thrive.screens.ritualsetup.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.atom.habit.meditation.mood.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorberia.thrive.screens.ritualsetup.RecommendationAdapter;
import java.util.ArrayList;

/**
 * Lists the recommendations passed as "recommend_list" and lets the user pick one or add their
 * own. The choice goes to the parent fragment (or activity) with this dialog's tag as the type.
 * Written in Java: the adapter is only touched inside method bodies, which keeps the Kotlin
 * compiler's Realm plugin from looping over RecommendationAdapter's self-referencing supertype.
 */
public class DialogRecommendationList extends DialogFragment {

    public interface OnClickListener {
        void onRecommendationSelected(@NonNull String recommendation, @Nullable String type);

        void onRecommendationAdded(@NonNull String newRecommendation, @Nullable String type);
    }

    @Nullable
    private OnClickListener listener() {
        Fragment parent = getParentFragment();
        // Prefers the parent fragment; only a dialog shown from the activity's own fragment
        // manager has no parent, and then the activity is used.
        Object host = parent != null ? parent : getActivity();
        // A host that does not implement OnClickListener yields null: the choice is dropped, but
        // select and add still dismiss.
        return host instanceof OnClickListener ? (OnClickListener) host : null;
    }

    private void select(String recommendation) {
        OnClickListener listener = listener();
        // The tag given at show time is passed as the type, so one host can tell several lists
        // apart; the type is null if no tag was given.
        if (listener != null) listener.onRecommendationSelected(recommendation, getTag());
        dismiss();
    }

    private void add(String recommendation) {
        OnClickListener listener = listener();
        if (listener != null) listener.onRecommendationAdded(recommendation, getTag());
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        // requireArguments throws when no arguments were set; a missing key only gives an empty
        // list.
        ArrayList<String> items = requireArguments().getStringArrayList("recommend_list");
        if (items == null) items = new ArrayList<>();

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecommendationAdapter(items, new RecommendationAdapter.OnClickListener() {
            @Override
            public void onItemSelected(String date) {
                select(date);
            }

            @Override
            public void onAddNewSelected(String string) {
                add(string);
            }
        }));

        EditText input = new EditText(context);
        input.setHint(R.string.recommendation_add_hint);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 makes the list take the height that the text field leaves
        // over.
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(input);

        return new MaterialAlertDialogBuilder(context)
                .setTitle(getTag())
                .setView(content)
                .setPositiveButton(R.string.recommendation_add, (dialog, which) -> {
                    // Trimmed so that blank input counts as empty: "  tea " is added as "tea",
                    // while "   " adds nothing and the button just closes the dialog.
                    String text = input.getText().toString().trim();
                    if (!text.isEmpty()) add(text);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}

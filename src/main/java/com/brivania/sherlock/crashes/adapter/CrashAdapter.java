/*
 * Shows crashes as cards in a RecyclerView. Each card shows a short form of the crash place and
 * the crash time. Tapping a card asks the presenter's view to open that crash's details by its id.
 * The list and presenter passed to the constructor are read on every bind.
 */
package com.brivania.sherlock.crashes.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;
import com.brivania.sherlock.core.investigation.CrashViewModel;
import com.brivania.sherlock.crashes.presenter.CrashListPresenter;

import java.text.SimpleDateFormat;
import java.util.List;

import android.view.LayoutInflater;

public class CrashAdapter extends RecyclerView.Adapter<CrashViewHolder> {

    public final List<CrashViewModel> crashes;
    public final CrashListPresenter presenter;

    public CrashAdapter(List<CrashViewModel> crashes, CrashListPresenter crashListPresenter) {
        this.crashes = crashes;
        this.presenter = crashListPresenter;
    }

    @Override
    public final void onBindViewHolder(final CrashViewHolder holder, int position) {
        final CrashViewModel model = crashes.get(position);

        View itemLayout = holder.itemLayout;

        TextView place = itemLayout.findViewById(R.id.crash_place);
        TextView time = itemLayout.findViewById(R.id.crash_date);

        // Show only the last dot-separated segment of the crash place
        String[] split = model.crash.place.split("\\.");
        // split drops trailing empty strings, so a place of "a.b.Crash" shows "Crash", and a place
        // with no dot is shown whole.
        place.setText(split[split.length - 1]);

        // The pattern gives 12-hour time with an AM/PM marker, then weekday, short month name, day
        // and four-digit year, in the default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("h:mm a EEE, MMM d, yyyy");
        time.setText(df.format(model.crash.date));

        itemLayout.findViewById(R.id.crash_card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap uses the final model captured at bind time, so it reports the crash
                // shown on this card. presenter.view is read only when the click happens.
                presenter.view.showCrashDetails(model.crash.id);
            }
        });
    }

    @Override
    public final CrashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.crash_card, parent, false);
        return new CrashViewHolder(layout);
    }

    @Override
    public final int getItemCount() {
        return crashes.size();
    }
}

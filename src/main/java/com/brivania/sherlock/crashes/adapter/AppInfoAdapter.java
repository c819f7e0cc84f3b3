/*
 * Shows app information as a list of name and value rows in a RecyclerView. The constructor takes
 * the row list from an AppInfoViewModel. onCreateViewHolder inflates an app_info_row layout for
 * each holder, and onBindViewHolder writes the row at the given position into that layout's two
 * text views.
 */
package com.brivania.sherlock.crashes.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;
import com.brivania.sherlock.crashes.viewmodel.AppInfoRowViewModel;
import com.brivania.sherlock.crashes.viewmodel.AppInfoViewModel;

import java.util.ArrayList;

import android.view.LayoutInflater;

public class AppInfoAdapter extends RecyclerView.Adapter<AppInfoViewHolder> {

    /**
     * This is the same list object as viewModel.rows, not a copy, so a change made through either
     * reference is seen by the other.
     */
    public final ArrayList<AppInfoRowViewModel> rows;

    public AppInfoAdapter(AppInfoViewModel viewModel) {
        this.rows = viewModel.rows;
    }

    @Override
    public final void onBindViewHolder(AppInfoViewHolder holder, int position) {
        AppInfoRowViewModel appInfoRow = rows.get(position);

        View itemLayout = holder.itemLayout;

        TextView appInfoAttrView = itemLayout.findViewById(R.id.app_info_attr);
        TextView appInfoValView = itemLayout.findViewById(R.id.app_info_val);

        appInfoAttrView.setText(appInfoRow.attrName);
        appInfoValView.setText(appInfoRow.attrValue);
    }

    @Override
    public final AppInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.app_info_row, parent, false);
        return new AppInfoViewHolder(layout);
    }

    @Override
    public final int getItemCount() {
        // The count is read from the shared list on each call, so it follows any change made to
        // that list.
        return rows.size();
    }
}

/*
 * Keeps the inflated crash card layout so CrashAdapter can find its views and attach a click
 * listener when binding.
 */
package com.brivania.sherlock.crashes.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

class CrashViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout itemLayout;

    public CrashViewHolder(LinearLayout itemLayout) {
        super(itemLayout);

        this.itemLayout = itemLayout;
    }
}

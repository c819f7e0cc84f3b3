/*
 * Keeps the inflated row layout so AppInfoAdapter can find its two text views each time a row is
 * bound.
 */
package com.brivania.sherlock.crashes.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

class AppInfoViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout itemLayout;

    public AppInfoViewHolder(LinearLayout itemLayout) {
        super(itemLayout);

        this.itemLayout = itemLayout;
    }
}

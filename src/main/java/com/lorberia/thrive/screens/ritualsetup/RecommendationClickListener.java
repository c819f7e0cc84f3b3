/*
 * Forwards a row tap to the adapter's listener with the row's current text, calling
 * onAddNewSelected when the adapter's viewType is 2 and onItemSelected otherwise; the type is read
 * at tap time.
 */
package com.lorberia.thrive.screens.ritualsetup;

import android.view.View;

public final class RecommendationClickListener implements View.OnClickListener {
  private final RecommendationAdapter adapter;
  private final RecommendationAdapter.ViewHolder holder;

  public RecommendationClickListener(
      RecommendationAdapter adapter, RecommendationAdapter.ViewHolder holder) {

    this.adapter = adapter;

    this.holder = holder;
  }

  @Override
  public final void onClick(View view) {

    if (adapter.viewType == 2) {
      adapter.listener.onAddNewSelected(holder.textView.getText().toString());
    } else {
      adapter.listener.onItemSelected(holder.textView.getText().toString());
    }
  }
}

/*
 * Binds a list of strings into RecyclerView rows, each showing the text and reporting taps through
 * a RecommendationClickListener. A single adapter-wide viewType chooses the row layout for every
 * position: 2 selects the add-new layout and any other value the normal item layout. The click
 * listener reads the same field at tap time to decide which callback to fire.
 */
package com.lorberia.thrive.screens.ritualsetup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.atom.habit.meditation.mood.R;

import java.util.ArrayList;

public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.ViewHolder> {

  /**
   * Raw list whose elements are cast to String when bound, so a non-String element throws
   * ClassCastException; a null list gives a count of zero.
   */
  public final ArrayList items;

  public final OnClickListener listener;

  /**
   * Defaults to 1, which selects the normal item layout and the onItemSelected callback.
   */
  public int viewType = 1;

  public RecommendationAdapter(ArrayList items, OnClickListener listener) {
    this.items = items;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    final String item = (String) items.get(position);

    holder.textView.setText(item);

    // A new listener is created on each bind, and it keeps the holder so it reads whatever text
    // the row shows at the moment of the tap.
    final RecommendationClickListener clickListener =
        new RecommendationClickListener(RecommendationAdapter.this, holder);

    holder.container.setOnClickListener(clickListener);
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ViewHolder holder;

    View view = null;
    // This value comes from getItemViewType, so it mirrors the adapter's viewType field.
    if (viewType == 2) {
      view = inflater.inflate(R.layout.item_recommendation_list_add_new, parent, false);
    } else {
      view = inflater.inflate(R.layout.item_recommendation_list_item, parent, false);
    }
    holder = new ViewHolder(view);
    return holder;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Every position reports the same type, so all rows share one layout at a time.
    return viewType;
  }

  public interface OnClickListener {
    /**
     * Receives the row's displayed text, whatever the parameter's name.
     */
    void onItemSelected(String date);

    void onAddNewSelected(String string);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    public final ConstraintLayout container;

    public ViewHolder(View view) {
      super(view);
      this.textView = view.findViewById(R.id.tv_recommendation);
      this.container = view.findViewById(R.id.container);
    }
  }
}

/*
 * Feeds a RecyclerView with a fixed list of path items that mix full-width rows (header, Atom Plus
 * card, suggest-path card) with half-width journey cells. Each item's PathItemType becomes an int
 * view type and is turned back into a type. onCreateViewHolder uses it to inflate the matching
 * binding and holder, and onBindViewHolder uses it to cast the recycled holder back to that class.
 * The four half-span types share one journey-cell layout and differ only in their holder, and each
 * gets a left or right side worked out from its distance to the last full-span row.
 */
package com.lorberia.thrive.screens.home.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemAtomPlusPathItemBinding
import com.lorberia.thrive.databinding.ItemHeaderTextPathItemBinding
import com.lorberia.thrive.databinding.ItemJourneysListItemBinding
import com.lorberia.thrive.databinding.SuggestPathCardBinding
import com.lorberia.thrive.domain.model.paths.PathItem
import com.lorberia.thrive.domain.model.paths.PathItemType

class JourneyListMultiItemAdapter(
    private val items: List<PathItem>,
    private val onItemClickListener: (item: PathItem) -> Unit,
    private val onSuggestPathClickListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size
    /**
     * The int must round-trip through PathItemType.intToItemType, which both onCreateViewHolder
     * and onBindViewHolder use to recover the type.
     */
    override fun getItemViewType(position: Int): Int = PathItemType.itemTypeToInt(items[position].type)

    /**
     * Returns true for the first, third, fifth and later odd half-span cells after a full-span
     * row. With a header at 3, position 4 gives distance 1 (true) and position 5 gives distance 2
     * (false). A full-span item must exist before position, because the loop only stops on one and
     * would otherwise index past the start of the list.
     */
    private fun isOddSlot(position: Int): Boolean {

        // Walks back to the nearest full-span item and checks whether the distance to it is odd
        var itr = position - 1
        while (items[itr].type.spanSize != 2) itr--
        return (position - itr) % 2 == 1

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // RecyclerView only hands this method a holder created for the same view type, which is
        // what makes the cast in each branch hold.
        when (val type = PathItemType.intToItemType(getItemViewType(position))) {

            is PathItemType.FullSpan.AtomPlusTypePath ->
                (holder as AtomPlusViewHolder).bindItem(items[position])

            is PathItemType.FullSpan.HeaderTextTypePath ->
                (holder as HeaderTextViewHolder).bindText((items[position] as PathItem.HeaderItem).text)

            is PathItemType.HalfSpan.ActiveTypePath ->
                (holder as ActiveItemViewHolder).bindItem(items[position], isOddSlot(position))

            is PathItemType.HalfSpan.CompletedTypePath ->
                (holder as CompletedItemViewHolder).bindCompletedItem(items[position], isOddSlot(position))

            is PathItemType.HalfSpan.LockedTypePath ->
                (holder as LockedItemViewHolder).bind(items[position], isOddSlot(position))

            is PathItemType.HalfSpan.UnLockedTypePath ->
                (holder as UnlockedItemViewHolder).bind(items[position], isOddSlot(position))

            is PathItemType.FullSpan.SuggestPathCard ->
                (holder as SuggestPathViewHolder).bind()

        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = PathItemType.intToItemType(viewType)
        // All four half-span types inflate the same journey-cell layout, and the holder picked
        // below decides how it looks.
        val binding = when (type) {

            is PathItemType.HalfSpan.ActiveTypePath,
            is PathItemType.HalfSpan.CompletedTypePath,
            is PathItemType.HalfSpan.LockedTypePath,
            is PathItemType.HalfSpan.UnLockedTypePath -> {
                val inflater = LayoutInflater.from(parent.context)
                ItemJourneysListItemBinding.inflate(inflater, parent, false)
            }

            is PathItemType.FullSpan.AtomPlusTypePath ->
                ItemAtomPlusPathItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_atom_plus_path_item, parent, false)
                )

            is PathItemType.FullSpan.HeaderTextTypePath ->
                ItemHeaderTextPathItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_header_text_path_item, parent, false)
                )
            PathItemType.FullSpan.SuggestPathCard -> SuggestPathCardBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.suggest_path_card, parent, false)
            )
        }

        // Each cast must match the binding picked in the previous when for the same type, or it
        // throws ClassCastException.
        val holder = when (type) {

             is PathItemType.HalfSpan.ActiveTypePath -> {
                ActiveItemViewHolder(binding as ItemJourneysListItemBinding, onItemClickListener)
            }

            is PathItemType.FullSpan.HeaderTextTypePath -> {
                // Headers get no click callback, and the suggest card gets only the no-argument
                // one.
                HeaderTextViewHolder(binding as ItemHeaderTextPathItemBinding)
            }

            is PathItemType.FullSpan.AtomPlusTypePath -> {
                AtomPlusViewHolder(binding as ItemAtomPlusPathItemBinding, onItemClickListener)
            }

            is PathItemType.HalfSpan.CompletedTypePath -> {
                CompletedItemViewHolder(binding as ItemJourneysListItemBinding, onItemClickListener)
            }

            is PathItemType.HalfSpan.LockedTypePath -> {
                LockedItemViewHolder(binding as ItemJourneysListItemBinding, onItemClickListener)
            }

            is PathItemType.HalfSpan.UnLockedTypePath -> {
                UnlockedItemViewHolder(binding as ItemJourneysListItemBinding, onItemClickListener)
            }

            is PathItemType.FullSpan.SuggestPathCard -> SuggestPathViewHolder(
                binding as SuggestPathCardBinding,
                onSuggestPathClickListener
            )
        }

        return holder
    }
}

/*
 * A RecyclerView adapter that binds each Tree to an item_queue row and sets its image to the
 * drawable whose name is the tree's treeURI. The count is 0 for a null list, so binding only
 * happens for a non-null list.
 */
package com.lorberia.thrive.screens.reward

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.ItemQueueBinding
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.Tree

/** The trees of a reward dialog in a row, each drawn from its tree art. A null list shows none. */
class TreeRewardAdapter(context: Context?, private val trees: List<Tree>?) :
    RecyclerView.Adapter<TreeRewardAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * The holder keeps the binding, so binding a row needs no findViewById lookups.
     */
    class ViewHolder(val binding: ItemQueueBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * attachToParent is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemQueueBinding.bind(inflater.inflate(R.layout.item_queue, parent, false)))

    override fun getItemCount(): Int = trees?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Safe to force here: getItemCount returns 0 for a null list, so this is reached only with
        // a list.
        val tree = trees!![position]
        val context = holder.binding.root.context
        // The drawable is looked up by name; a null treeURI is looked up with an empty name.
        val treeId = Utils.getDrawableResourceId(context, tree.treeURI ?: "")
        // 0 stands for no matching drawable, and in that case the image view is left untouched.
        if (treeId != 0) holder.binding.itemTreeImage.setImageResource(treeId)
    }
}

/*
 * Shows a dialog offering to unlock one shop tree, with its name, a price label whose currency
 * text is drawn as a coin icon, and a one-entry horizontal preview list. Unlocking changes the
 * passed progress object in place, then calls getProgress with it, calls showToast and dismisses
 * the dialog.
 */
package com.lorberia.thrive.helpers

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.databinding.DialogUnlockTreeBinding
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.UserObject
import com.lorberia.thrive.models.forest.ShopItem
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.screens.home.game.shop.ShopUserQueueAdapter
import nl.dionsegijn.konfetti.KonfettiView

@StabilityInferred(parameters = 0)
object TreeDialogHelper {
    fun showUnlockTreeDialog(context: Context, item: ShopItem, progress: UserGameProgress, konfettiView: KonfettiView, getProgress: (UserGameProgress) -> Unit, showToast: () -> Unit) {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_unlock_tree, null)
        val binding = DialogUnlockTreeBinding.bind(v)

        // show() returns the dialog, which the close and unlock listeners below use to dismiss it.
        val dialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(binding.root).show()

        binding.btnClose.setOnClickListener {
            dialog.dismiss()
        }

        binding.tvTreeName.text = item.name
        // For a cost of 50 the text is "Unlock with 50 HC", so the icon span below covers
        // characters 15 to 17.
        val priceSpannable = SpannableString("Unlock with ${item.unlockCost} HC")
        // Replaces the "HC" text with the habit coin icon
        priceSpannable.setSpan(ImageSpan(context.resources.getDrawable(R.drawable.ic_habit_coin_small).also { it.setBounds(0,0,it.intrinsicWidth, it.intrinsicHeight) }, DynamicDrawableSpan.ALIGN_BOTTOM), priceSpannable.indexOf("HC"), priceSpannable.indexOf("HC") + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.btnUnlock.setButtonLabel(priceSpannable)

        binding.btnUnlock.setOnClickListener {
            // Spends the tree's cost in HC and adds the tree to the user's objects, hands the
            // progress back to the caller, then lets it plant the tree and closes the dialog
            val coins = progress.rewardQty ?: HashMap<String, Long>().also { progress.rewardQty = it }
            // A missing HC entry and a null unlockCost both count as 0, so a balance of 120 and a
            // cost of 50 leave 70.
            coins[RewardType.HC.toString()] = (coins[RewardType.HC.toString()] ?: 0L) - (item.unlockCost ?: 0L)
            // A null object list is replaced by a new list, and the added UserObject takes the
            // shop item's id.
            progress.objects = (progress.objects ?: ArrayList()).also { it.add(UserObject(item.name, item.unlockCost).apply { id = item.id }) }
            // The callback gets the same progress object after both changes have been made to it.
            getProgress(progress)
            showToast()
            dialog.dismiss()
        }

        // Reverse layout together with stackFromEnd anchors the entries at the end edge.
        binding.rvTrees.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true).also { it.setStackFromEnd(true) }
        val adapter = ShopUserQueueAdapter(context, false).also {
            binding.rvTrees.adapter = it
        }

        // requireNotNull throws if the item's cost is null, and by that point the dialog is
        // already showing.
        adapter.items = ArrayList<QueueObject>().also { it.add(QueueObject(item.id, 1, item.name, requireNotNull(item.cost), item.treeURI.toString(), item.smallSaplingURI, item.mediumSaplingURI, item.backgroundURI, item.treeMarker)) }
        adapter.notifyDataSetChanged()
    }
}

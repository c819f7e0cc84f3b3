/*
 * Runs a full-screen shop dialog with a two-column grid of shop items and a one-entry queue that
 * holds the currently chosen tree. bindViewModel builds both adapters. onViewCreated then loads
 * the game progress if needed and calls loadQueue. loadQueue restores the saved tree into
 * shopViewModel.pendingItems, fetches shop items when the list is empty and fades the loaders out.
 * onItemSelected replaces the queued tree, saves it and notifies treeSelectionListener. queueCount
 * is shared state that decides whether handleExit closes the dialog or first fills the queue with
 * a default entry.
 */
package com.lorberia.thrive.screens.home.game.shop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.atom.habit.meditation.mood.R
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.common.ui.view.AtomImageSnackbar
import com.lorberia.thrive.databinding.FragmentShopBinding
import com.lorberia.thrive.helpers.AnalyticsManager
import com.lorberia.thrive.helpers.AnimUtils
import com.lorberia.thrive.helpers.KonfettiScreen
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.forest.ShopItem
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.screens.home.HomeViewModel
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame
import com.lorberia.thrive.store.SharedPrefManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.Stack
import nl.dionsegijn.konfetti.KonfettiView

@AndroidEntryPoint
class DialogViewBindingFragmentShop :
    Hilt_DialogViewBindingFragmentShop<ShopViewModel, FragmentShopBinding>(),
    ShopItemsAdapter.ItemClickListener, ShopUserQueueAdapter.ItemClickListener,
    ShopUserQueueAdapter.OnItemMove, ShopUserQueueAdapter.MergeItems, KonfettiScreen {
    private var shopAdapter: ShopItemsAdapter? = null
    private var queueAdapter: ShopUserQueueAdapter? = null
    /**
     * Counts queue actions: 0 means nothing is queued yet, loadQueue sets it to 1, and each
     * selection adds one; handleExit and onItemSelected branch on it.
     */
    private var queueCount = DEFAULT_VALUE
    /**
     * Always true; it is passed to the queue adapter and makes loadQueue keep only the first queue
     * entry.
     */
    private val singleItemQueue = true

    private var homeViewModel: HomeViewModel? = null
    private var shopViewModel: ShopViewModel? = null
    private var fragmentShopBinding: FragmentShopBinding? = null
    var treeSelectionListener: TreeSelectionListener? = null
    /**
     * Shared with shopAdapter, which can push snackbars onto it; handleExit pops and dismisses all
     * of them before closing the dialog.
     */
    private val snackbarStack = Stack<AtomImageSnackbar>()
    public var exitListener: OnExitListener? = null
    override val inflater: Inflate<FragmentShopBinding> get() = ShopBindingInflater
    override fun getScreenName(): String = "Shop View"

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Back presses go through handleExit, so the back key follows the same exit rules as the close
     * button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                handleExit()
            }
        }
    }

    /**
     * The window is sized to fill the screen, with no background drawable and the content behind
     * it dimmed at half strength.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window?.apply {
            val params: WindowManager.LayoutParams = attributes
            params.windowAnimations = R.style.DialogUpDownAnimation
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(null)
            setDimAmount(0.5f)
        }
    }

    override fun getViewModelClass(): Class<ShopViewModel> = ShopViewModel::class.java
    override fun bindViewModel(viewModel: ShopViewModel, binding: FragmentShopBinding) {
        homeViewModel = getParentViewModel(HomeViewModel::class.java)
        this.shopViewModel = viewModel
        this.fragmentShopBinding = binding

        // The adapter gets the view model's queueItems list itself, so later changes to that list,
        // such as the blank item added in loadQueue, show up after a notify call.
        shopAdapter = ShopItemsAdapter(requireContext(), requireNotNull(shopViewModel).queueItems, this).apply {
            itemClickListener = this@DialogViewBindingFragmentShop
            setHasStableIds(true)
        }.apply {
            this.snackbarStack = this@DialogViewBindingFragmentShop.snackbarStack
        }

        binding.rvShop.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = shopAdapter
        }

        binding.rvQueue?.apply {
            // The horizontal layout is reversed and stacks from the end, so position 0 sits at the
            // trailing edge.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true).apply {
                setStackFromEnd(true)
            }

            // The queue adapter is created only when the binding has an rvQueue view.
            queueAdapter = ShopUserQueueAdapter(requireContext(), singleItemQueue).apply {
                itemClickListener = this@DialogViewBindingFragmentShop
                onItemMoveListener = this@DialogViewBindingFragmentShop
                mergeItemsListener = this@DialogViewBindingFragmentShop
            }

            adapter = queueAdapter
        }
    }

    // Function to handle the exit action
    fun handleExit() {
        // The exit listener is called on every exit attempt, including the one that keeps the
        // dialog open.
        exitListener?.onExit()

        // With a queued tree, open snackbars are closed first, then the dialog. An
        // IllegalStateException from dismiss is swallowed.
        if (queueCount != DEFAULT_VALUE) {
            while (snackbarStack.isNotEmpty()) {
                snackbarStack.pop().dismiss()
            }
            try {
                dismiss()
            }
            catch (e: IllegalStateException) {

            }
        }
        else {
            // With nothing queued and a known user id, a default tree is appended, queueCount goes
            // from 0 to 1 and the queue is saved. The dialog stays open, so the next exit closes
            // it.
            if (homeViewModel!!.userGameProgress.value?.id != null) {
                shopViewModel!!.pendingItems.add(Utils.getDefaultQueueObject())
                queueCount++
                shopViewModel!!.saveUserQueue(
                    homeViewModel!!.userGameProgress.value!!.id!!,
                    shopViewModel!!.pendingItems
                )
                queueAdapter!!.notifyItemChanged(0)
            }
        }
    }

    // Initialize the dialog view
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onViewCreated uses homeViewModel and shopViewModel with !!, so bindViewModel must run
        // first. When progress is missing, loadQueue runs only in the fetch callback, after the
        // progress value is set.
        if (homeViewModel!!.userGameProgress.value == null) {
            // Update user game progress data
            homeViewModel!!.updateUserGameProgressData { userGameProgress ->
                homeViewModel!!.userGameProgress.value = userGameProgress.data as UserGameProgress?
                loadQueue()
            }
        } else {
            loadQueue()
        }

        fragmentShopBinding!!.closeBtn.setOnClickListener { handleExit() }

        updateCoinDisplay()
    }

    fun loadQueue() {
        val queueData = ArrayList<QueueObject>()
        // Seeds the queue with the tree saved by onItemSelected through saveQueueObject.
        queueData.add(SharedPrefManager.getInstance().currentQueueTree)
        shopViewModel!!.pendingItems.clear()

        if (queueData.isEmpty()) {
            queueData.add(Utils.getDefaultQueueObject())
        }

        // Keeps only the first entry when the queue holds more than one, and saves the trimmed
        // queue under the user's progress id.
        if (singleItemQueue && queueData.size > 1) {
            val sel = queueData[0]
            queueData.clear()
            queueData.add(sel)
            shopViewModel!!.saveUserQueue(homeViewModel!!.userGameProgress.value!!.id!!, queueData)
        }

        if(queueData.size > 0){
            // When the random-tree flag is set, the label shows "Random" and the description uses
            // "A random" instead of the tree's own name.
            fragmentShopBinding!!.tvTreeName.text = if(SharedPrefManager.getInstance().isRandomTree()) "Random" else  queueData[0].name
            fragmentShopBinding!!.tvTreeDescription.text = getString(R.string.queue_desc, if(SharedPrefManager.getInstance().isRandomTree()) "A random" else  "This")
        }

        shopViewModel!!.pendingItems.addAll(queueData)
        // The adapter is given the same list object as pendingItems, so later edits to
        // pendingItems reach it.
        queueAdapter!!.items = shopViewModel!!.pendingItems
        queueAdapter!!.notifyDataSetChanged()

        queueAdapter!!.notifyDataSetChanged()
        // Marks the queue as filled, so the next handleExit closes the dialog.
        queueCount = 1

        val tempQueue = shopViewModel!!.pendingItems

        // Select the last used shop item
        if (tempQueue.size > 0) {
            // Highlights the grid item whose id matches the first queued tree and logs a screen
            // analytics event for it.
            shopAdapter!!.selectItem(tempQueue[0].id)

            val properties = HashMap<String, String?>()
            properties["treeName"] = tempQueue[0].name
            properties["launchSourceScreen"] = "gameScreen"
            properties["treeStatus"] = "unlocked"
            AnalyticsManager.trackEventWithProperties("uC_nurseryScreen_treeImage", properties)
        }

        // Load items from shop service if queue items are null or empty
        if (Utils.isNullOrEmptyList(shopViewModel!!.queueItems)) {
            // Shop items are fetched only when queueItems is null or empty. Results are delivered
            // through a lifecycle-bound observer.
            shopViewModel!!.shopService.getShopItemsAsync(this)
                .addOnSuccessListener(this, object : Observer<List<ShopItem>> {
                    override fun onChanged(shopItems: List<ShopItem>) {
                        Utils.sortShopItems(
                            shopItems,
                            shopViewModel!!.queueItems,
                            homeViewModel!!.userGameProgress.value!!
                        )
                        // A blank ShopItem is inserted at index 0, so each fetched item moves one
                        // position later in the grid.
                        shopViewModel!!.queueItems.add(0, ShopItem())
                        shopAdapter!!.notifyDataSetChanged()

                        // The details and header fade in while both loaders fade out, and all four
                        // animators run together.
                        val revealAnimatorSet: AnimatorSet = AnimatorSet().apply {
                            playTogether(
                                Utils.createFadeAnimator(fragmentShopBinding!!.llRvDetails, 200, AnimUtils.getInterpolator(), 100, 0f, 1f),
                                Utils.createFadeAnimator(fragmentShopBinding!!.headerTv, 200, AnimUtils.getInterpolator(), 100, 0f, 1f),
                                Utils.createFadeAnimator(fragmentShopBinding!!.rvShopLoader, 1000, AnimUtils.getInterpolator(), 500, 1f, 0f),
                                Utils.createFadeAnimator(fragmentShopBinding!!.rvQueueLoader, 1000, AnimUtils.getInterpolator(), 500, 1f, 0f)
                            )
                        }

                        revealAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // The loaders are set to GONE after the fade so they no longer
                                // take layout space.
                                fragmentShopBinding!!.rvShopLoader.visibility = View.GONE
                                fragmentShopBinding!!.rvQueueLoader.visibility = View.GONE
                            }
                        })
                        revealAnimatorSet.start()
                    }
                })
        }
    }

    fun refreshTargetFragment() {
        try {
            val targetFragment = targetFragment

            if (targetFragment is FragmentGame) {
            }
        } catch (e: Exception) {
            // Any exception raised while reading targetFragment goes to CrashLogger instead of
            // propagating.
            CrashLogger.report(e)
        }
    }

    interface OnExitListener {
        fun onExit()
    }

    override fun onItemClick() {
    }

    override fun onItemSelected(position: Int, randomSelected: Boolean) {
        val selectedItem: ShopItem? = if (randomSelected) {
            // A random pick chooses among owned items with a non-null id. It yields null when none
            // are owned, and then the queue is only cleared and the labels updated.
            requireNotNull(shopViewModel).queueItems.filter { it.id != null && Utils.isObjectOwned(it.id) }.randomOrNull()
        } else {
            shopAdapter!!.items[position]
        }

        val tempQueue = shopViewModel!!.pendingItems

        fragmentShopBinding!!.tvTreeName.text = if (SharedPrefManager.getInstance().isRandomTree()) "Random" else selectedItem?.name
        fragmentShopBinding!!.tvTreeDescription.text =
            getString(R.string.queue_desc, if (SharedPrefManager.getInstance().isRandomTree()) "A random" else "This")
        // tempQueue is the same list object as pendingItems, so this empties the queue that
        // queueAdapter displays.
        tempQueue.clear()
        // Handle selected item
        if (selectedItem != null) {
            // Builds the queue entry with a count of 1. requireNotNull throws if the item has no
            // cost.
            val parsedItem = QueueObject(
                selectedItem.id,
                1,
                selectedItem.name,
                requireNotNull(selectedItem.cost),
                selectedItem.treeURI.toString(),
                selectedItem.smallSaplingURI,
                selectedItem.mediumSaplingURI,
                selectedItem.backgroundURI,
                selectedItem.treeMarker
            )

            var lastestItem: QueueObject? = null
            val queueSize = shopViewModel!!.pendingItems.size
            if (queueSize != 0) {
                lastestItem = shopViewModel!!.pendingItems[queueSize - 1]
            }

            // check if the item already exists at the end of the queue
            var type = "new"
            // If the last queued entry matches by name or id, its count goes up by one and type
            // becomes "inc" instead of a second entry being added.
            if (queueSize != 0 && (lastestItem!!.name == selectedItem.name || lastestItem.id == selectedItem.id)) {
                lastestItem.count = lastestItem.count!! + 1
                type = "inc"
            } else {
                requireNotNull(shopViewModel).pendingItems.add(parsedItem)
            }
            // Starting from 0, one selection makes queueCount 1 and takes the first-item path.
            // After loadQueue, which sets it to 1, a selection makes it 2 and takes the else path.
            queueCount++

            // Update and display the queue
            queueAdapter!!.items = shopViewModel!!.pendingItems
            queueAdapter!!.notifyDataSetChanged()

            // Handle the first item in the queue
            if (queueCount == 1) {
                queueAdapter!!.notifyItemInserted(0)
                fragmentShopBinding!!.rvQueue.scrollToPosition(0)
            } else {
                // Update an existing queue item or add a new one
                if (type == "inc") {
                    // Only the last position changes, because the match was checked against the
                    // last entry.
                    queueAdapter!!.notifyItemChanged(shopViewModel!!.pendingItems.size - 1)
                } else {
                    queueAdapter!!.notifyItemInserted(shopViewModel!!.pendingItems.size - 1)
                }
                fragmentShopBinding!!.rvQueue.smoothScrollToPosition(shopViewModel!!.pendingItems.size - 1)
            }

            // Requires the user's game progress to be loaded
            homeViewModel!!.userGameProgress.value!!.id

            // Analytics failures are ignored so that saving and listener callbacks below still
            // run.
            try {
                val properties = HashMap<String, String?>()
                properties["Tree Name"] = selectedItem.name
                AnalyticsManager.trackEventWithProperties("ADD_TREE_CONFIRMATION", properties)
            } catch (ignored: Exception) {
            }

            // Saves the chosen tree so that the next loadQueue restores it as the current queue
            // entry.
            SharedPrefManager.getInstance().saveQueueObject(parsedItem)
            refreshTargetFragment()
            treeSelectionListener?.onTreeSelected(selectedItem)
        }
    }

    interface TreeSelectionListener {
        fun onTreeSelected(shopItem: ShopItem?)
    }

    override fun onProgressChanged(item: UserGameProgress) {
        viewModel.updateUserGameProgress(item)
    }

    fun updateCoinDisplay(){
        try{
            // Shows the HC amount from the rewardQty map, using RewardType.HC's string as the key.
            // Missing progress throws a NullPointerException at !!, which the catch below absorbs,
            // leaving the old text.
            binding.tvTotalHc.text =
                SharedPrefManager.getInstance().userGameProgress?.rewardQty!![RewardType.HC.toString()]
                    .toString()
            // Uses the boosted coin icon when the current multiplier is above 1.
            binding.ivHcLogo.setImageResource(if(SharedPrefManager.getInstance().currentMultiplier > 1f) R.drawable.ic_habit_coin_boosted else R.drawable.ic_habit_coin)
        }
        catch (ignore : UninitializedPropertyAccessException){

        }catch (ignore : NullPointerException){

        }
        catch (ignore : IllegalStateException){}
    }

    /**
     * Refreshes the coin total after a tree is planted.
     */
    override fun onTreePlanted() {
        updateCoinDisplay()
    }

    /**
     * Returns the confetti view from the binding; it throws if bindViewModel has not run.
     */
    override fun getKonfettiView(): KonfettiView = fragmentShopBinding!!.konfettiView
}

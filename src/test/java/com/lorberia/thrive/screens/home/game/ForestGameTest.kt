package com.lorberia.thrive.screens.home.game

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ForestGameTest {
    @get:Rule
    val program = ProgramRule()

    /** The user's tree, planted hoursAgo, growing for hoursToGrow hours. */
    private fun plantedTree(hoursAgo: Long, hoursToGrow: Int = 2): (String) -> Unit = {
        SharedPrefManager.getInstance().saveOnboardingTree(Tree(id = "item_1_0", name = "Oak", posX = 1, posY = 1,
            treeURI = "ic_tree_fir", smallSaplingURI = "ic_tree_fir_small", mediumSaplingURI = "ic_tree_fir_medium", largeSaplingURI = "ic_tree_fir",
            plantedAt = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo), hoursToGrow = hoursToGrow))
    }

    private fun openForest(home: HomeActivity): FragmentGame {
        program.openTab(home, R.id.action_game)
        val game = home.supportFragmentManager.fragments.filterIsInstance<FragmentGame>().single()
        program.settleUntil { home.viewModel.forestInfoFlow.value != null }
        program.settle()
        return game
    }

    private fun clickShopItem(home: HomeActivity, name: String) {
        val list = home.supportFragmentManager.findFragmentByTag("shopDialog")!!.requireView().findViewById<RecyclerView>(R.id.rv_shop)
        val adapter = list.adapter as com.lorberia.thrive.screens.home.game.shop.ShopItemsAdapter
        list.scrollToPosition(adapter.items.indexOfFirst { it.name == name })
        program.settle(500)
        list.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it.name == name })!!
            .itemView.findViewById<View>(R.id.card_view).performClick()
        program.settle(500)
    }

    private val coins get() = SharedPrefManager.getInstance().userGameProgress?.rewardQty?.get("HC")

    @Test
    fun gameTabDrawsTheForest() {
        val game = openForest(program.startAtHome(before = plantedTree(hoursAgo = 3)))
        assertEquals(listOf("Oak"), game.binding.gameView.forestInfo.trees.values.map { it.name })
        assertTrue(game.binding.gameView.childCount > 0)
    }

    @Test
    fun aTreeIsASaplingOfItsWholeHoursUntilItsGrowingTimeIsOver() {
        val home = program.startAtHome(before = plantedTree(hoursAgo = 1, hoursToGrow = 2))
        openForest(home)
        assertEquals(listOf(1), home.viewModel.forestInfoFlow.value!!.saplings.map { it.stage })
        SharedPrefManager.getInstance().saveOnboardingTree(SharedPrefManager.getInstance().onboardingTree!!
            .copy(plantedAt = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)))
        runBlocking { home.viewModel.getForestInfo() }
        assertEquals(emptyList<Tree>(), home.viewModel.forestInfoFlow.value!!.saplings)
    }

    @Test
    fun forestOnboardingShowsOnceASaplingHasGrown() {
        val game = openForest(program.startAtHome(before = plantedTree(hoursAgo = 1, hoursToGrow = 4)))
        assertTrue(game.childFragmentManager.findFragmentByTag("oBoardingDialog")!!.isAdded)
    }

    @Test
    fun saplingDetailsMeditateStartsTheMeditateToGrowContent() {
        val home = program.startAtHome(level = 2, before = plantedTree(hoursAgo = 30, hoursToGrow = 48))
        program.settleUntil { home.viewModel.homeActivityStateFlow.value?.meditationTasks?.isNotEmpty() == true }
        val details = openForest(home).childFragmentManager.findFragmentByTag("TreeNextStageFragment")!!
        details.requireView().findViewById<View>(R.id.btn_meditate).performClick()
        program.settle()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ContentFlowActivity::class.java.name, started.component?.className)
        assertEquals("meditate to grow", started.getStringExtra("INTENT_USER_FLOW"))
    }

    @Test
    fun sharingTheForestOpensTheShareSheetWithItsImage() {
        val home = program.startAtHome(before = plantedTree(hoursAgo = 3))
        openForest(home).binding.gameStats.root.performClick()
        program.settle()
        home.supportFragmentManager.findFragmentByTag("ShareProgressDialog")!!.requireView()
            .findViewById<View>(R.id.btn_share).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith("forest.png"))
    }

    /** Home with 10 coins, its forest's shop open once the shop lists its items. */
    private fun openShopWithTenCoins(): HomeActivity {
        val home = program.startAtHome(coins = 10)
        openForest(home).binding.shopButton.performClick()
        program.settleUntil { (home.supportFragmentManager.findFragmentByTag("shopDialog")?.view?.findViewById<RecyclerView>(R.id.rv_shop)?.adapter?.itemCount ?: 0) > 1 }
        return home
    }

    @Test
    fun shopSpendsCoinsOnATreeAndQueuesIt() {
        val home = openShopWithTenCoins()
        clickShopItem(home, "Pine")
        // The unlock dialog (an AppCompat one) shows the tree and its price.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_unlock).performClick()
        program.settle()
        assertEquals(5L, coins)
        assertEquals("item_2", SharedPrefManager.getInstance().currentQueueTree.id)
    }

    @Test
    fun shopRefusesATreeCostingMoreCoinsThanTheUserHas() {
        val home = openShopWithTenCoins()
        clickShopItem(home, "Cherry")
        assertTrue(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_unlock) == null)
        assertEquals(10L, coins)
    }
}

/*
 * Tests the Game tab's forest through Home. Each test seeds the saved onboarding tree with
 * plantedTree as startAtHome's before step, opens the tab with openForest, and then checks the
 * view model's forestInfoFlow, fragments found by tag, dialogs and started activities. A tree's
 * age is set through plantedAt relative to now, so the sapling stage and the onboarding state
 * follow from hoursAgo and hoursToGrow. Media session shadows are installed for every test, and
 * MediaHost.reset runs after each one. The shop tests start with a coin balance and read it back
 * from the saved game progress.
 */
package com.lorberia.thrive.screens.home.game

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.home.game.gamearea.FragmentGame
import com.lorberia.thrive.screens.home.game.gamearea.SettingsManager
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import com.lorberia.thrive.common.ui.content.fragment.ContentAudioFragment
import com.lorberia.thrive.common.ui.content.fragment.MediaHost
import com.lorberia.thrive.common.ui.content.fragment.ShadowHostSession
import com.lorberia.thrive.common.ui.content.fragment.ShadowSessionController
import com.lorberia.thrive.common.ui.content.fragment.ShadowTransportControls
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTransportControls::class, ShadowSessionController::class, ShadowHostSession::class])
class ForestGameTest {
    @get:Rule
    val program = ProgramRule()

    /** The user's tree, planted hoursAgo, growing for hoursToGrow hours. */
    private fun plantedTree(hoursAgo: Long, hoursToGrow: Int = 2): (String) -> Unit = {
        SharedPrefManager.getInstance().saveOnboardingTree(Tree(id = "item_1_0", name = "Oak", posX = 1, posY = 1,
            treeURI = "ic_tree_fir", smallSaplingURI = "ic_tree_fir_small", mediumSaplingURI = "ic_tree_fir_medium", largeSaplingURI = "ic_tree_fir",
            plantedAt = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo), hoursToGrow = hoursToGrow))
    }

    /**
     * single fails if the tab holds no FragmentGame or more than one. After forestInfoFlow gets a
     * value, a further settle lets work posted from it run before callers read the views.
     */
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
        // The list is scrolled to the item first because a RecyclerView binds holders only for
        // laid-out positions, and findViewHolderForAdapterPosition gives null for any other.
        list.scrollToPosition(adapter.items.indexOfFirst { it.name == name })
        program.settle(500)
        list.findViewHolderForAdapterPosition(adapter.items.indexOfFirst { it.name == name })!!
            .itemView.findViewById<View>(R.id.card_view).performClick()
        program.settle(500)
    }

    /**
     * Null when there is no saved game progress or no "HC" entry; the assertions compare it with
     * Long values.
     */
    private val coins get() = SharedPrefManager.getInstance().userGameProgress?.rewardQty?.get("HC")

    @Test
    fun gameTabDrawsTheForest() {
        val game = openForest(program.startAtHome(firstTaskDone = true, before = plantedTree(hoursAgo = 3)))
        assertEquals(listOf("Oak"), game.binding.gameView.forestInfo.trees.values.map { it.name })
        assertTrue(game.binding.gameView.childCount > 0)
    }

    @Test
    fun aTreeIsASaplingOfItsWholeHoursUntilItsGrowingTimeIsOver() {
        val home = program.startAtHome(firstTaskDone = true, before = plantedTree(hoursAgo = 1, hoursToGrow = 2))
        openForest(home)
        // Planted 1 of its 2 hours ago, the tree is a sapling at stage 1. Moved back to 2 hours,
        // its growing time is over and no saplings remain.
        assertEquals(listOf(1), home.viewModel.forestInfoFlow.value!!.saplings.map { it.stage })
        SharedPrefManager.getInstance().saveOnboardingTree(SharedPrefManager.getInstance().onboardingTree!!
            .copy(plantedAt = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)))
        // Recomputes the forest from the saved tree directly instead of reopening the tab.
        runBlocking { home.viewModel.getForestInfo() }
        assertEquals(emptyList<Tree>(), home.viewModel.forestInfoFlow.value!!.saplings)
    }

    @Test
    fun forestOnboardingShowsOnceASaplingHasGrown() {
        val game = openForest(program.startAtHome(firstTaskDone = true, before = plantedTree(hoursAgo = 1, hoursToGrow = 4)))
        // Planted 1 of its 4 hours ago, the tree is a growing sapling, so the game's child
        // fragment tagged "oBoardingDialog" must be added.
        assertTrue(game.childFragmentManager.findFragmentByTag("oBoardingDialog")!!.isAdded)
    }

    /** Home with a sapling grown 30 of its 48 hours; its details' meditate button tapped, the content it starts. */
    private fun meditateToGrow(): Pair<HomeActivity, Intent> {
        val home = program.startAtHome(firstTaskDone = true, level = 2, before = plantedTree(hoursAgo = 30, hoursToGrow = 48))
        val details = openForest(home).childFragmentManager.findFragmentByTag("TreeNextStageFragment")!!
        details.requireView().findViewById<View>(R.id.btn_meditate).performClick()
        // peek leaves the start in place; the next line then takes it off the queue.
        program.settleUntil { shadowOf(home).peekNextStartedActivity() != null }
        return home to shadowOf(home).nextStartedActivity
    }

    @Test
    fun closingTheLevelTwoSaplingDetailsEndsTheForestOnboardingWithItsBadge() {
        val home = program.startAtHome(firstTaskDone = true, level = 2, before = plantedTree(hoursAgo = 30, hoursToGrow = 48))
        val details = openForest(home).childFragmentManager.findFragmentByTag("TreeNextStageFragment")!!
        details.requireView().findViewById<View>(R.id.iv_cross).performClick()
        program.settle()
        // Closing the details must clear the onboarding flag and show the badge dialog, whose
        // message is baby_tree_message.
        assertFalse(SettingsManager.shouldShowOnboardingGame())
        val badge = ShadowDialog.getLatestDialog()
        assertTrue(badge.isShowing)
        assertEquals(home.getString(R.string.baby_tree_message), badge.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun saplingDetailsMeditateStartsTheMeditateToGrowContent() {
        val started = meditateToGrow().second
        assertEquals(ContentFlowActivity::class.java.name, started.component?.className)
        assertEquals("meditate to grow", started.getStringExtra("INTENT_USER_FLOW"))
    }

    /**
     * Runs after every test, so a media connection bound by one test does not carry into the next.
     */
    @After
    fun dropMediaConnection() = MediaHost.reset()

    @Test
    fun finishingTheMeditateToGrowMeditationKeepsTheSaplingGrowing() {
        // Services are bound before the content is launched, so the audio screen has a media host
        // to play through.
        MediaHost.bindServices(program)
        val (home, started) = meditateToGrow()
        // The use case's shared forestInfo is cleared before the content starts.
        UpdateAndGetForestInfoUseCase.forestInfo.value = null
        val flow = program.launch(started) as ContentFlowActivity
        // The shipped one-second track plays to its end: the audio screen completes the meditation, and
        // the forest is updated for it.
        program.settleUntil { home.viewModel.forestInfoFlow.value != null &&
            (flow.supportFragmentManager.findFragmentById(R.id.fragment) as? ContentAudioFragment)?.audioFlowData?.action?.isMarkCompletion == true }
        // At 30 of its 48 hours, the Oak must stay a sapling at stage 30 after the meditation.
        assertEquals(listOf("Oak" to 30), home.viewModel.forestInfoFlow.value!!.saplings.map { it.name to it.stage })
    }

    @Test
    fun aFinishedMeditationStartsTheForestsSeedGrowingWhereItLies() {
        // The tree is saved and then its plantedAt is set to null, giving a seed that lies at 1,1
        // and is not yet growing.
        val home = program.startAtHome(before = { plantedTree(hoursAgo = 0)(it)
            SharedPrefManager.getInstance().saveOnboardingTree(SharedPrefManager.getInstance().onboardingTree!!.copy(plantedAt = null)) })
        // Both flags set as a finished meditation on a new journey day would set them; the seed
        // must become a growing sapling in place.
        runBlocking { home.viewModel.updateAndGetForestInfoUseCase(UpdateAndGetForestInfoUseCase.Params(isNewTreeAdded = true, isNewJourneyDay = true)) }
        val sapling = home.viewModel.forestInfoFlow.value!!.saplings.single()
        assertEquals(listOf("Oak", 1L, 1L), listOf(sapling.name, sapling.posX, sapling.posY))
        assertTrue(sapling.growthState is Tree.GrowthState.Growing.Sapling)
    }

    @Test
    fun sharingTheForestOpensTheShareSheetWithItsImage() {
        val home = program.startAtHome(firstTaskDone = true, before = plantedTree(hoursAgo = 3))
        openForest(home).binding.gameStats.root.performClick()
        program.settle()
        home.supportFragmentManager.findFragmentByTag("ShareProgressDialog")!!.requireView()
            .findViewById<View>(R.id.btn_share).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT; its stream Uri must point at the
        // saved forest.png.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.endsWith("forest.png"))
    }

    /** Home with 10 coins, its forest's shop open once the shop lists its items. */
    private fun openShopWithTenCoins(): HomeActivity {
        val home = program.startAtHome(firstTaskDone = true, coins = 10)
        openForest(home).binding.shopButton.performClick()
        // The elvis gives 0 while the shop dialog or its view is not there yet; more than one item
        // means the list has loaded.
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
        // Pine costs 5 of the 10 coins, so 5 remain, and it becomes the queued tree, id "item_2".
        assertEquals(5L, coins)
        assertEquals("item_2", SharedPrefManager.getInstance().currentQueueTree.id)
    }

    @Test
    fun shopRefusesATreeCostingMoreCoinsThanTheUserHas() {
        val home = openShopWithTenCoins()
        clickShopItem(home, "Cherry")
        // The safe calls pass both when no dialog shows and when the latest one has no unlock
        // button; the balance stays at 10.
        assertTrue(ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_unlock) == null)
        assertEquals(10L, coins)
    }
}

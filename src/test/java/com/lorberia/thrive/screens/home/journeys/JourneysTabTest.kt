package com.lorberia.thrive.screens.home.journeys

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntityRealm
import com.lorberia.thrive.domain.model.paths.PathItem
import com.lorberia.thrive.domain.model.paths.PathItemType
import com.lorberia.thrive.models.game.RewardType
import com.lorberia.thrive.models.game.UserReward
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.clickComposeText
import com.lorberia.thrive.screens.home.journeys.screens.JourneyCompleteCongratulationsActivity
import com.lorberia.thrive.screens.home.journeys.screens.JourneyCompletionActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.home.typeCompose
import com.lorberia.thrive.screens.paths.SuggestPathBottomSheet
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.testing.ProgramRule
import io.realm.kotlin.Realm
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JourneysTabTest {
    @get:Rule
    val program = ProgramRule()

    /** The user finished both journeys of the Gratitude path earlier. */
    private fun finishedGratitude(uid: String) {
        for ((kind, task) in listOf("article" to "task_text", "meditation" to "task_audio")) {
            FirebaseFirestore.getInstance().collection("userJourneys").document("uj_$kind").set(mapOf(
                "id" to "uj_$kind", "uid" to uid, "journeyId" to "journey_${kind}_gratitude",
                "type" to if (kind == "article") "ARTICLE" else "MEDITATION",
                "activeJourneySectionRank" to 1L, "tasksCompleted" to listOf(task)))
        }
    }

    private fun openPaths(before: (String) -> Unit = {}): HomeActivity =
        program.startAtHome(before = before).also { home ->
            program.openTab(home, R.id.action_journeys)
            program.settleUntil { home.viewModel.homeStateFlow.value?.pathItems != null }
            program.texts(home)
        }

    @Suppress("UNCHECKED_CAST")
    private val HomeActivity.paths
        get() = (viewModel.homeStateFlow.value?.pathItems as List<PathItem>).filterIsInstance<PathItem.SwitchItem>()

    private fun clickPath(home: HomeActivity, title: String) {
        val list = home.findViewById<RecyclerView>(R.id.rv_journey_paths)
        val index = (viewModelItems(home)).indexOfFirst { (it as? PathItem.SwitchItem)?.data?.articleJourneyModel?.title == title }
        list.scrollToPosition(index)
        program.settleUntil { title in program.texts(home) && list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    @Suppress("UNCHECKED_CAST")
    private fun viewModelItems(home: HomeActivity) = home.viewModel.homeStateFlow.value!!.pathItems as List<PathItem>

    @Test
    fun tabListsActiveUnlockedLockedAndCompletedPaths() {
        val home = openPaths(::finishedGratitude)
        assertEquals(
            mapOf(
                "Foundations" to PathItemType.HalfSpan.ActiveTypePath,
                "Deep sleep" to PathItemType.HalfSpan.UnLockedTypePath,
                "Focus" to PathItemType.HalfSpan.LockedTypePath,
                "Gratitude" to PathItemType.HalfSpan.CompletedTypePath,
            ),
            home.paths.associate { it.data.articleJourneyModel.title to it.type })
        // Each path's card shows its title as the list scrolls to it.
        for (title in listOf("Foundations", "Deep sleep", "Focus", "Gratitude")) {
            home.findViewById<RecyclerView>(R.id.rv_journey_paths).scrollToPosition(viewModelItems(home).indexOfFirst {
                (it as? PathItem.SwitchItem)?.data?.articleJourneyModel?.title == title })
            program.settleUntil { title in program.texts(home) }
            assert(title in program.texts(home)) { program.texts(home) }
        }
    }

    /** Picks the path [title] in the tab and confirms the switch. */
    private fun switchTo(home: HomeActivity, title: String) {
        clickPath(home, title)
        val dialog = { home.supportFragmentManager.fragments.filterIsInstance<FragmentJourneySwitch>().single()
            .childFragmentManager.findFragmentByTag("DialogJourneySwitch")?.view?.findViewById<View>(R.id.btn_positive) }
        program.settleUntil { dialog() != null }
        dialog()!!.performClick()
    }

    @Test
    fun switchingPathAsksToConfirmThenTodayShowsItsTasks() {
        val home = openPaths()
        switchTo(home, "Deep sleep")
        program.openTab(home, R.id.action_home)
        program.settleUntil { "Deep sleep lesson" in program.texts(home) }
        assert("Deep sleep lesson" in program.texts(home)) { program.texts(home) }
    }

    @Test
    fun lockedPathOpensThePaywall() {
        val home = openPaths()
        clickPath(home, "Focus")
        program.settleUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun suggestedPathIsSubmittedAndStored() {
        val home = openPaths()
        val list = home.findViewById<RecyclerView>(R.id.rv_journey_paths)
        list.scrollToPosition(viewModelItems(home).lastIndex)
        program.settleUntil { home.getString(R.string.suggest_path_card_title) in program.texts(home) }
        program.clickComposeText(list.findViewHolderForAdapterPosition(viewModelItems(home).lastIndex)!!.itemView,
            home.getString(R.string.suggest_path_card_title))
        val sheet = { home.supportFragmentManager.fragments.filterIsInstance<FragmentJourneySwitch>().single()
            .childFragmentManager.fragments.filterIsInstance<SuggestPathBottomSheet>().singleOrNull() }
        program.settleUntil { sheet()?.dialog != null }
        val root = sheet()!!.dialog!!.window!!.decorView
        program.typeCompose(root, "Better sleep habits")
        program.clickComposeText(root, home.getString(R.string.action_submit))
        program.settleUntil { FirebaseFirestore.getInstance().collection("userSurveyResponses").get().result.documents.isNotEmpty() }
        val stored = FirebaseFirestore.getInstance().collection("userSurveyResponses").get().result.documents
        assert(stored.any { "Better sleep habits" in it.data.toString() }) { stored.map { it.data } }
    }

    /** The user switched to the Deep sleep path and has done every task of its last day. */
    private fun finishedDeepSleep(home: HomeActivity) {
        switchTo(home, "Deep sleep")
        val userJourneys = FirebaseFirestore.getInstance().collection("userJourneys")
        val local = Realm.openRealm(setOf(UserJourneyEntityRealm::class), "user_journeys.realm")
        for ((kind, task) in listOf("article" to "task_text", "meditation" to "task_audio")) {
            val journey = userJourneys.whereEqualTo("journeyId", "journey_${kind}_sleep")
            program.settleUntil { journey.get().result.documents.isNotEmpty() }
            journey.get().result.documents.single().reference.update("tasksCompleted", listOf(task))
            // The program's listener copies the remote change into its local store, which the reward screen reads.
            program.settleUntil { local.query(UserJourneyEntityRealm::class, "journeyId == $0", "journey_${kind}_sleep").find().any { task in it.tasksCompleted } }
        }
    }

    @Test
    fun theJourneysLastTaskLeadsThroughItsCongratulationsToTheNextPath() {
        finishedDeepSleep(openPaths())
        // The reward screen as the content flow opens it once the last task is done.
        val reward = program.launch(Intent(program.app, RewardActivity::class.java)
            .putExtra("KEY_TITLE", "Deep sleep lesson").putExtra("KEY_MEDITATION", false)
            .putParcelableArrayListExtra("INTENT_USER_REWARDS", arrayListOf(UserReward(rewardType = RewardType.HC, quantity = 10))))
        program.settleUntil { reward.findViewById<View>(R.id.btn_next).isClickable }
        reward.findViewById<View>(R.id.btn_next).performClick()
        program.settleUntil { shadowOf(program.app).peekNextStartedActivity() != null }
        val congratulations = program.follow(reward)
        assertEquals(JourneyCompleteCongratulationsActivity::class.java, congratulations.javaClass)
        program.settleUntil { congratulations.findViewById<View>(R.id.btn_start_next).isVisible }
        assert("Deep sleep" in program.texts(congratulations)) { program.texts(congratulations) }

        congratulations.findViewById<View>(R.id.btn_start_next).performClick()
        val completion = program.follow(congratulations)
        assertEquals(JourneyCompletionActivity::class.java, completion.javaClass)
        program.settleUntil { completion.findViewById<View>(R.id.btn_start_next).isVisible }
        completion.findViewById<View>(R.id.btn_start_next).performClick()
        program.settleUntil { shadowOf(program.app).peekNextStartedActivity() != null }
        // The next path, Focus, is a Plus path, so a free user is shown the paywall.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(program.app).nextStartedActivity.component?.className)
    }
}

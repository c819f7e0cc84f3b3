package com.lorberia.thrive.screens.home.journeys

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.google.firebase.firestore.FirebaseFirestore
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
        program.settle(500)
        program.texts(home)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        program.settle()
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
            program.settle(500)
            assert(title in program.texts(home)) { program.texts(home) }
        }
    }

    @Test
    fun switchingPathAsksToConfirmThenTodayShowsItsTasks() {
        val home = openPaths()
        clickPath(home, "Deep sleep")
        val dialog = home.supportFragmentManager.fragments.filterIsInstance<FragmentJourneySwitch>().single()
            .childFragmentManager.findFragmentByTag("DialogJourneySwitch")!!
        dialog.requireView().findViewById<View>(R.id.btn_positive).performClick()
        program.openTab(home, R.id.action_home)
        program.settleUntil { "Deep sleep lesson" in program.texts(home) }
        assert("Deep sleep lesson" in program.texts(home)) { program.texts(home) }
    }

    @Test
    fun lockedPathOpensThePaywall() {
        val home = openPaths()
        clickPath(home, "Focus")
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun suggestedPathIsSubmittedAndStored() {
        val home = openPaths()
        val list = home.findViewById<RecyclerView>(R.id.rv_journey_paths)
        list.scrollToPosition(viewModelItems(home).lastIndex)
        program.settle(500)
        program.texts(home)
        program.clickComposeText(list.findViewHolderForAdapterPosition(viewModelItems(home).lastIndex)!!.itemView,
            home.getString(R.string.suggest_path_card_title))
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<FragmentJourneySwitch>().single()
            .childFragmentManager.fragments.filterIsInstance<SuggestPathBottomSheet>().single()
        val root = sheet.dialog!!.window!!.decorView
        program.typeCompose(root, "Better sleep habits")
        program.clickComposeText(root, home.getString(R.string.action_submit))
        program.settleUntil { FirebaseFirestore.getInstance().collection("userSurveyResponses").get().result.documents.isNotEmpty() }
        val stored = FirebaseFirestore.getInstance().collection("userSurveyResponses").get().result.documents
        assert(stored.any { "Better sleep habits" in it.data.toString() }) { stored.map { it.data } }
    }

    /** The user is on the Deep sleep path and has done every task of its last day. */
    private fun finishedDeepSleep(uid: String) {
        val db = FirebaseFirestore.getInstance()
        db.collection("users").document(uid).update("active", mapOf("ARTICLE" to "journey_article_sleep", "PRIMARY_HABIT" to "journey_meditation_sleep"))
        for ((kind, task) in listOf("article" to "task_text", "meditation" to "task_audio")) {
            db.collection("userJourneys").document("uj_sleep_$kind").set(mapOf(
                "id" to "uj_sleep_$kind", "uid" to uid, "journeyId" to "journey_${kind}_sleep",
                "type" to if (kind == "article") "ARTICLE" else "MEDITATION", "nextJourney" to "journey_${kind}_focus",
                "activeJourneySectionRank" to 1L, "tasksCompleted" to listOf(task)))
        }
    }

    @Test
    fun theJourneysLastTaskLeadsThroughItsCongratulationsToTheNextPath() {
        openPaths(::finishedDeepSleep)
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

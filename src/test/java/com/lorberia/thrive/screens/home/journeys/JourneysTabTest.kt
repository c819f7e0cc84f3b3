/*
 * Drives the home screen's Journeys tab under Robolectric and checks how paths are listed,
 * switched, locked, suggested and completed. A test may first seed Firestore user journeys through
 * the before hook. It then opens the tab and waits until the view model's home state holds path
 * items. The helpers use the index of an item in that list as the adapter position: they scroll
 * the RecyclerView to that position, wait for the card to be bound and click it. switchTo also
 * presses the positive button of the switch dialog. The last test binds MediaHost services, so the
 * After hook resets MediaHost after every test.
 */
package com.lorberia.thrive.screens.home.journeys

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.common.ui.content.fragment.ContentAudioFragment
import com.lorberia.thrive.common.ui.content.fragment.MediaHost
import com.lorberia.thrive.common.ui.content.fragment.ShadowHostSession
import com.lorberia.thrive.common.ui.content.fragment.ShadowSessionController
import com.lorberia.thrive.common.ui.content.fragment.ShadowTransportControls
import com.lorberia.thrive.data.entity.journeys.UserJourneyEntityRealm
import com.lorberia.thrive.domain.model.paths.PathItem
import com.lorberia.thrive.domain.model.paths.PathItemType
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.home.clickComposeText
import com.lorberia.thrive.screens.home.journeys.dialogs.ConfirmationDialog
import com.lorberia.thrive.screens.home.journeys.screens.JourneyCompleteCongratulationsActivity
import com.lorberia.thrive.screens.home.journeys.screens.JourneyCompletionActivity
import com.lorberia.thrive.screens.home.openTab
import com.lorberia.thrive.screens.home.typeCompose
import com.lorberia.thrive.screens.paths.SuggestPathBottomSheet
import com.lorberia.thrive.screens.reward.RewardActivity
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.testing.ProgramRule
import io.realm.kotlin.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The three shadows apply to every test in the class, not only to the one that plays audio.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTransportControls::class, ShadowSessionController::class, ShadowHostSession::class])
class JourneysTabTest {
    @get:Rule
    val program = ProgramRule()

    /** The user took both journeys of the path [path] (gratitude, say) on its first day, having done [tasks] there. */
    private fun joined(uid: String, path: String, tasks: List<String> = emptyList()) {
        // Writes two documents per path, one for each journey kind, with ids such as
        // uj_article_gratitude and uj_meditation_gratitude. Each journey has one task: task_text
        // for the article and task_audio for the meditation. tasksCompleted keeps that task only
        // if [tasks] names it, so the default leaves both lists empty.
        for ((kind, task) in listOf("article" to "task_text", "meditation" to "task_audio")) {
            // set replaces any document with the same id, so calling joined twice for one path
            // keeps only the last call's tasks.
            FirebaseFirestore.getInstance().collection("userJourneys").document("uj_${kind}_$path").set(mapOf(
                "id" to "uj_${kind}_$path", "uid" to uid, "journeyId" to "journey_${kind}_$path",
                "type" to if (kind == "article") "ARTICLE" else "MEDITATION",
                "activeJourneySectionRank" to 1L, "tasksCompleted" to listOf(task).filter { it in tasks }))
        }
    }

    /** The user finished both journeys of the Gratitude path earlier. */
    private fun finishedGratitude(uid: String) = joined(uid, "gratitude", listOf("task_text", "task_audio"))

    /**
     * The before hook is handed to startAtHome together with firstTaskDone = true and receives the
     * user's uid.
     */
    private fun openPaths(before: (String) -> Unit = {}): HomeActivity =
        program.startAtHome(firstTaskDone = true, before = before).also { home ->
            program.openTab(home, R.id.action_journeys)
            // The wait reads the view model, not the views: an empty list ends it, and only a null
            // list keeps it going.
            program.settleUntil { home.viewModel.homeStateFlow.value?.pathItems != null }
            program.texts(home)
        }

    /**
     * The cast is unchecked, and a null pathItems fails the cast, so read this only after
     * openPaths has waited. Only SwitchItem entries, the path cards, are kept.
     */
    @Suppress("UNCHECKED_CAST")
    private val HomeActivity.paths
        get() = (viewModel.homeStateFlow.value?.pathItems as List<PathItem>).filterIsInstance<PathItem.SwitchItem>()

    /**
     * The path must be a SwitchItem whose article journey title equals [title]. Its index in the
     * view model's full list is used as the adapter position.
     */
    private fun clickPath(home: HomeActivity, title: String) {
        val list = home.findViewById<RecyclerView>(R.id.rv_journey_paths)
        val index = (viewModelItems(home)).indexOfFirst { (it as? PathItem.SwitchItem)?.data?.articleJourneyModel?.title == title }
        list.scrollToPosition(index)
        // scrollToPosition only lays the list out on a later pass, so the wait needs both the
        // title on screen and a bound holder at that position.
        program.settleUntil { title in program.texts(home) && list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    /**
     * Unlike paths, this keeps every item, so its indices are the ones used for scrolling. The !!
     * requires the home state to be loaded.
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewModelItems(home: HomeActivity) = home.viewModel.homeStateFlow.value!!.pathItems as List<PathItem>

    @Test
    fun tabListsActiveUnlockedLockedAndCompletedPaths() {
        // finishedGratitude marks both Gratitude tasks done before Home loads, which makes
        // Gratitude the completed path; the other three types are asserted, not seeded.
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
            // A RecyclerView binds holders only near its visible window, so each card is scrolled
            // to before its title is looked for. The assert repeats the wait's condition so that a
            // failure lists the texts on screen.
            home.findViewById<RecyclerView>(R.id.rv_journey_paths).scrollToPosition(viewModelItems(home).indexOfFirst {
                (it as? PathItem.SwitchItem)?.data?.articleJourneyModel?.title == title })
            program.settleUntil { title in program.texts(home) }
            assert(title in program.texts(home)) { program.texts(home) }
        }
    }

    /** Picks the path [title] in the tab and confirms the switch. */
    private fun switchTo(home: HomeActivity, title: String) {
        clickPath(home, title)
        // The lookup runs again on each call. FragmentJourneySwitch must be Home's only fragment
        // of that type, or single throws. The button exists only once the click has opened the
        // DialogJourneySwitch child.
        val dialog = { home.supportFragmentManager.fragments.filterIsInstance<FragmentJourneySwitch>().single()
            .childFragmentManager.findFragmentByTag("DialogJourneySwitch")?.view?.findViewById<View>(R.id.btn_positive) }
        program.settleUntil { dialog() != null }
        dialog()!!.performClick()
    }

    @Test
    fun switchingPathAsksToConfirmThenTodayShowsItsTasks() {
        // No journeys are seeded here, so the confirmed switch alone must put Deep sleep's lesson
        // on the Today tab.
        val home = openPaths()
        switchTo(home, "Deep sleep")
        program.openTab(home, R.id.action_home)
        program.settleUntil { "Deep sleep lesson" in program.texts(home) }
        assert("Deep sleep lesson" in program.texts(home)) { program.texts(home) }
    }

    @Test
    fun aPathTakenTodayOnlyAsksToGoOnAndTheQuestionClosesWhenTheScreenTurns() {
        // With the sleep journeys seeded at section rank 1, the switch raises a ConfirmationDialog
        // tagged SwitchConfirmation whose header names Day 1 and the path.
        val home = openPaths { uid -> joined(uid, "sleep") }
        switchTo(home, "Deep sleep")
        // singleOrNull and the safe calls let this lookup return null on the recreated activity,
        // where the dialog is expected to be gone.
        val question = { activity: HomeActivity -> activity.supportFragmentManager.fragments.filterIsInstance<FragmentJourneySwitch>()
            .singleOrNull()?.childFragmentManager?.findFragmentByTag("SwitchConfirmation") as? ConfirmationDialog }
        program.settleUntil { question(home)?.view != null }
        assertEquals("You're currently on Day 1 of Deep sleep", question(home)!!.binding.tvHeader.text.toString())
        // Turned, the screen is made anew; the question, which lost its answers, closes.
        var turned: HomeActivity? = null
        // The watcher is registered before recreate so that it captures the new HomeActivity
        // instance. The extra settle lets the new activity's fragments finish restoring before the
        // check.
        program.watchActivities(created = { turned = it as? HomeActivity })
        home.recreate()
        program.settleUntil { turned != null }
        program.settle()
        assertEquals(null, question(turned!!))
    }

    @Test
    fun lockedPathOpensThePaywall() {
        val home = openPaths()
        clickPath(home, "Focus")
        // Peeking waits without consuming the intent; nextStartedActivity then takes it for the
        // assert.
        program.settleUntil { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun suggestedPathIsSubmittedAndStored() {
        val home = openPaths()
        val list = home.findViewById<RecyclerView>(R.id.rv_journey_paths)
        // The suggestion card is the list's last item. It is drawn in Compose, so it is clicked
        // through clickComposeText on the holder's item view rather than with performClick.
        list.scrollToPosition(viewModelItems(home).lastIndex)
        program.settleUntil { home.getString(R.string.suggest_path_card_title) in program.texts(home) }
        program.clickComposeText(list.findViewHolderForAdapterPosition(viewModelItems(home).lastIndex)!!.itemView,
            home.getString(R.string.suggest_path_card_title))
        // The bottom sheet is a child of FragmentJourneySwitch and shows in its own dialog window.
        // Typing and submitting therefore target that window's decor view.
        val sheet = { home.supportFragmentManager.fragments.filterIsInstance<FragmentJourneySwitch>().single()
            .childFragmentManager.fragments.filterIsInstance<SuggestPathBottomSheet>().singleOrNull() }
        program.settleUntil { sheet()?.dialog != null }
        val root = sheet()!!.dialog!!.window!!.decorView
        program.typeCompose(root, "Better sleep habits")
        program.clickComposeText(root, home.getString(R.string.action_submit))
        // The query is repeated until the response is written. The check then matches the typed
        // text anywhere in the stored document's data.
        program.settleUntil { FirebaseFirestore.getInstance().collection("userSurveyResponses").get().result.documents.isNotEmpty() }
        val stored = FirebaseFirestore.getInstance().collection("userSurveyResponses").get().result.documents
        assert(stored.any { "Better sleep habits" in it.data.toString() }) { stored.map { it.data } }
    }

    @After
    fun dropConnection() = MediaHost.reset()

    @Test
    fun theJourneysLastTaskLeadsThroughItsCongratulationsToTheNextPath() {
        // Services are bound before Home starts. The test then walks the whole chain: switch path,
        // mark the lesson done remotely, wait for the local copy, finish the meditation, then go
        // through the reward, congratulations and completion screens to the paywall.
        MediaHost.bindServices(program)
        val home = openPaths()
        switchTo(home, "Deep sleep")
        // Once Today shows the new path the switch is done (its journeys written), and the user goes on there.
        program.openTab(home, R.id.action_home)
        program.settleUntil { "Deep sleep" in program.texts(home) }
        // The path's one day: its lesson was read earlier (the program's listener copies the remote change into its
        // local store), and its meditation, the path's last task, is opened from Today and played to its end.
        val lesson = FirebaseFirestore.getInstance().collection("userJourneys").whereEqualTo("journeyId", "journey_article_sleep")
        // The switch writes the journeys asynchronously, so the query is repeated until the
        // article journey for sleep exists and its task can be marked done.
        program.settleUntil { lesson.get().result.documents.isNotEmpty() }
        lesson.get().result.documents.single().reference.update("tasksCompleted", listOf("task_text"))
        // Opens user_journeys.realm with only the UserJourneyEntityRealm schema. The meditation is
        // opened only once task_text shows there, so that it is the path's last open task.
        val local = Realm.openRealm(setOf(UserJourneyEntityRealm::class), "user_journeys.realm")
        program.settleUntil { local.query(UserJourneyEntityRealm::class, "journeyId == $0", "journey_article_sleep").find().any { "task_text" in it.tasksCompleted } }
        val flow = MediaHost.openFromToday(program, home)
        val audio = { flow.supportFragmentManager.findFragmentById(R.id.fragment) as? ContentAudioFragment }
        // isMarkCompletion set on the flow's action marks the completion page, reached once the
        // track has played to its end.
        program.settleUntil { audio()?.audioFlowData?.action?.isMarkCompletion == true }
        // Continue: a meditation opened with no next article asks once to wait ("Please wait"), and the user taps again.
        audio()!!.binding.layoutMeditationComplete.btnNext.performClick()
        program.settle()
        // The second tap happens only if the first started no activity, so the test passes whether
        // or not the wait prompt appears.
        if (shadowOf(program.app).peekNextStartedActivity() == null) audio()!!.binding.layoutMeditationComplete.btnNext.performClick()
        // Each screen is launched from the intent the previous one started. Buttons are pressed
        // only once they are clickable or visible.
        val reward = program.launch(program.started(RewardActivity::class.java))
        program.settleUntil { reward.findViewById<View>(R.id.btn_next).isClickable }
        reward.findViewById<View>(R.id.btn_next).performClick()
        val congratulations = program.launch(program.started(JourneyCompleteCongratulationsActivity::class.java))
        program.settleUntil { congratulations.findViewById<View>(R.id.btn_start_next).isVisible }
        assert("Deep sleep" in program.texts(congratulations)) { program.texts(congratulations) }

        congratulations.findViewById<View>(R.id.btn_start_next).performClick()
        // follow must yield the activity that the congratulations button started, which is checked
        // to be a JourneyCompletionActivity.
        val completion = program.follow(congratulations)
        assertEquals(JourneyCompletionActivity::class.java, completion.javaClass)
        program.settleUntil { completion.findViewById<View>(R.id.btn_start_next).isVisible }
        completion.findViewById<View>(R.id.btn_start_next).performClick()
        program.settleUntil { shadowOf(program.app).peekNextStartedActivity() != null }
        // The next path, Focus, is a Plus path, so a free user is shown the paywall.
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(program.app).nextStartedActivity.component?.className)
    }
}

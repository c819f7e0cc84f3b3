/*
 * Drives the favourites lists on Home under Robolectric. Favourites are added through Home's view
 * model or written straight to Firestore, then their rows are read, tapped and removed. Each check
 * polls with settleUntil, because the lists fill from asynchronous Firestore reads.
 */
package com.lorberia.thrive.screens.favorites

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.domain.model.home.BaseTaskModel as Task
import com.lorberia.thrive.screens.content.ContentFlowActivity
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @get:Rule
    val program = ProgramRule()

    /**
     * Finds the list anew and calls program.texts on Home each time, because the waits below poll
     * it repeatedly.
     */
    private fun HomeActivity.list(id: Int) = findViewById<RecyclerView>(id).also { program.texts(this) }

    @Test
    fun favouritesAreListedReplayedAndRemoved() {
        // startAtHome gives a signed-in user on Home.
        val home = program.startAtHome()
        // As the player's heart does it: a meditation and an article become favourites.
        home.viewModel.addToFavorite(Task(title = "Morning calm", journeyId = "journey_meditation_1", taskType = "MEDITATION",
            journeySectionId = "journey_meditation_1_section_1", journeySectionRank = 1, id = "task_audio"))
        program.settle()
        home.viewModel.addToFavorite(Task(title = "Breathe", journeyId = "journey_article_1", taskType = "ARTICLE",
            journeySectionId = "journey_article_1_section_1", journeySectionRank = 1, id = "task_text"))
        program.settleUntil { program.texts(home).contains("Morning calm") }
        assertTrue(program.texts(home).toString(), program.texts(home).contains("Morning calm"))

        // Tab 1 of the favourites tabs holds the article list.
        home.findViewById<TabLayout>(R.id.favorites_tab_layout).getTabAt(1)!!.select()
        program.settleUntil { home.list(R.id.rv_article_favorites).adapter?.itemCount == 1 }
        val articles = home.list(R.id.rv_article_favorites)
        assertEquals(1, articles.adapter!!.itemCount)

        // Tapping the row starts ContentFlowActivity with the FAVOURITE start point;
        // nextStartedActivity takes that intent off the queue.
        articles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val replay = shadowOf(program.app).nextStartedActivity
        assertEquals(ContentFlowActivity::class.java.name, replay.component!!.className)
        assertEquals(ContentFlowActivity.StartPoint.FAVOURITE, replay.getSerializableExtra("KEY_START_POINT"))

        // The row's heart removes the article, and the list is awaited until it is empty.
        articles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_favorite_status).performClick()
        program.settleUntil { home.list(R.id.rv_article_favorites).adapter?.itemCount == 0 }
        assertEquals(0, home.list(R.id.rv_article_favorites).adapter!!.itemCount)
        // Home tells the user what was removed.
        val toast = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_added_title)?.text.toString() }
        program.settleUntil { toast() == "Breathe\nremoved from your favorites" }
        assertEquals("Breathe\nremoved from your favorites", toast())
    }

    @Test
    fun favouritesKeptOnTheServerAreListed() {
        // Saved from another device: the server holds the user's favourite, this device none.
        val home = program.startAtHome { uid ->
            FirebaseFirestore.getInstance().collection("userFavorites").document(uid).set(mapOf("id" to uid, "uid" to uid,
                "articleTasks" to emptyMap<String, Any>(), "meditationTasks" to mapOf("task_audio" to mapOf("taskId" to "task_audio",
                    "journeyId" to "journey_meditation_1", "journeySectionId" to "journey_meditation_1_section_1",
                    "journeySectionRank" to 1, "title" to "Morning calm", "type" to "MEDITATION"))))
        }
        program.settleUntil { home.list(R.id.rv_meditation_favorites).adapter?.itemCount == 1 }
        val meditations = home.list(R.id.rv_meditation_favorites)
        // The meditation list must be both shown and holding that one item.
        assertEquals(true to 1, meditations.isShown to meditations.adapter!!.itemCount)
    }
}

/*
 * Checks that an error posted by a screen ends up in the crash list and that its details page
 * shows the reason and the app's info. The test posts an exception on the subscription screen's
 * view model, opens the crash list, and finds the card whose place starts with this test's class
 * name. It clicks that card, launches the activity the click asked for, and reads that screen's
 * texts.
 */
package com.brivania.sherlock.crashes.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.screens.subscription.SubscriptionActivity
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrashListActivityTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun aScreenErrorIsListedWithItsAppInfo() {
        // A screen's view model reports an error: the screen's error observer hands it to the viewer's core.
        val screen = program.launch(Intent(program.app, SubscriptionActivity::class.java)) as SubscriptionActivity
        screen.viewModel.errorLiveData.postValue(IllegalStateException("no plans"))
        // postValue delivers on the main looper, so the looper must run before the list is opened,
        // or the error has not yet been recorded.
        program.settle()

        val list = program.launch(Intent(program.app, CrashListActivity::class.java))
        program.settle()
        assertTrue(program.texts(list).any { it.startsWith("CrashListActivityTest:") })
        // The list screen's first content child is taken to be its RecyclerView; the cast throws
        // if the layout puts anything else there.
        val cards = list.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.crash_place).text.startsWith("CrashListActivityTest:") }
        card.findViewById<android.view.View>(R.id.crash_card_view).performClick()

        // Under Robolectric the click only records the intent it started, so the test launches
        // that intent itself and then lets it settle.
        val details = program.launch(shadowOf(program.app).nextStartedActivity)
        program.settle()
        val texts = program.texts(details)
        assertTrue(texts.containsAll(listOf("no plans", "Package", "com.atom.habit.meditation.mood", "Version", "Device", "Android")))
    }
}

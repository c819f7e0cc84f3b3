/*
 * Records one uncaught crash and one caught crash through Sherlock and reads them back through the
 * presenter, the view models and the adapter. A catch-all handler is put in place before init, so
 * the test can see the uncaught exception passed on. A stub view stores what the presenter
 * renders. The first crash recorded is then checked for its place, stack trace, app info rows and
 * bound card text. The JVM-wide handler is restored in finally whatever the outcome.
 */
package com.brivania.sherlock.crashes.adapter

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.atom.habit.meditation.mood.R
import com.brivania.sherlock.core.investigation.CrashViewModel
import com.brivania.sherlock.core.Sherlock
import com.brivania.sherlock.crashes.presenter.CrashListPresenter
import com.brivania.sherlock.crashes.viewmodel.AppInfoViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Crashes recorded by Sherlock, as the crash list gets them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashListTest {

    @Test
    fun recordsUncaughtAndCaughtCrashesForTheCrashList() {
        // The default handler is shared by the whole JVM, so the original is kept here and put
        // back at the end.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        var passedOn: Throwable? = null
        // This handler is set before Sherlock.init. The assertion below passes only if the
        // exception thrown on the thread still reaches it after Sherlock has seen it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn = e }
        try {
            Sherlock.init(ApplicationProvider.getApplicationContext())
            val uncaught = IllegalStateException("boom")
            val thread = Thread { throw uncaught }
            thread.start()
            // join waits until the thread has died, so its uncaught handling is over before
            // passedOn is read.
            thread.join()
            assertSame(uncaught, passedOn)
            Sherlock.capture(RuntimeException("caught"))

            var shown: List<CrashViewModel> = emptyList()
            val presenter = CrashListPresenter(object : CrashListPresenter.View {
                override fun render(crashes: List<CrashViewModel>) { shown = crashes }
                override fun showCrashDetails(crashId: Int) {}
            })
            presenter.render()

            // The list comes newest first: "caught" was recorded after "boom", so it is at index 0
            // and "boom" is at index 1.
            assertEquals(listOf("caught", "boom"), shown.map { it.crash.reason })
            val first = shown[1].crash
            // The message argument prints the actual place if it does not begin with this class's
            // name.
            assertTrue(first.place, first.place.startsWith(javaClass.name))
            assertTrue(first.stackTrace.startsWith("java.lang.IllegalStateException: boom"))
            val rows = AppInfoViewModel(first.appInfo).rows
            assertEquals(listOf("Package", "Version", "Device", "Android"), rows.map { it.attrName })
            assertEquals("com.atom.habit.meditation.mood", rows[0].attrValue)

            val adapter = CrashAdapter(shown, presenter)
            // A plain FrameLayout is enough as the parent the item view is inflated against; view
            // type 0 is the only one used.
            val holder = adapter.onCreateViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0)
            adapter.onBindViewHolder(holder, 1)
            val place = holder.itemView.findViewById<TextView>(R.id.crash_place).text.toString()
            // The card shows only the text after the last dot of the place: for a place "a.b.C",
            // it shows "C".
            assertEquals(first.place.substringAfterLast('.'), place)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }
}

package com.lorberia.thrive.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.brivania.sherlock.core.Sherlock
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.ThriveApplication
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the program as its host does (the launcher activity, then each activity the program starts in
 * turn), and after each test drops the process-wide instances that would outlive that test's
 * application (Firebase apps, the Firestore and Auth stand-ins, the crash viewer), so the next test starts as a new install.
 */
class ProgramRule : ExternalResource() {

    val app: ThriveApplication get() = ApplicationProvider.getApplicationContext()

    /** Launches [intent] (the launcher's by default) and follows the activities it starts. */
    fun start(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Activity =
        follow(launch(intent))

    /** The activity reached once [from] and each activity started after it have settled. */
    fun follow(from: Activity, maxHops: Int = 6): Activity {
        var activity = from
        repeat(maxHops) {
            settle()
            val next = shadowOf(app).nextStartedActivity ?: return activity
            if (next.component == null) return activity
            activity = launch(next)
        }
        settle()
        return activity
    }

    fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper for [millis] of simulated time, in steps. */
    fun settle(millis: Long = 5_000) {
        repeat((millis / 250).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
    }

    /** The texts an activity shows, views and Compose alike. */
    fun texts(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        return texts(root)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    override fun after() {
        FirebaseApp.clearInstancesForTest()
        for (cls in listOf(FirebaseFirestore::class.java, FirebaseAuth::class.java, Sherlock::class.java)) {
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }
}

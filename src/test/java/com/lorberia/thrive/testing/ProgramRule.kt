package com.lorberia.thrive.testing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.brivania.sherlock.core.Sherlock
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jakewharton.processphoenix.ProcessPhoenix
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.screens.home.HomeActivity
import com.lorberia.thrive.screens.signin.SignInHelper
import com.lorberia.thrive.store.SharedPrefManager
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.job
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.TimeZone

/**
 * Runs the program as its host does (the launcher activity, then each activity the program starts in
 * turn), and after each test drops the process-wide instances that would outlive that test's
 * application (Firebase apps, the Firestore and Auth stand-ins, the crash viewer, the crash handler chained at start), so the next test starts as a new install.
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
            // Work on background threads (Dispatchers.IO) takes real time: wait up to ~2 s for the next start.
            val next = (1..4).firstNotNullOfOrNull { settle(); shadowOf(app).nextStartedActivity } ?: return activity
            // A ProcessPhoenix restart would end this JVM: the run stops at the activity that asked for it.
            if (next.component == null || next.component!!.className == ProcessPhoenix::class.java.name) return activity
            activity = launch(next)
        }
        settle()
        return activity
    }

    /**
     * Starts from the launcher as a signed-in user who finished onboarding, and returns the resumed Home once
     * its day's meditations are loaded: the Auth stand-in's anonymous sign-in, the program's own new-user setup
     * (as the guest sign-in runs it), the user's game progress ([coins], [level]) as the reward screen stores it,
     * the first task done if [firstTaskDone] (Home then shows its tabs and strip), [before] for the test's own
     * state, then onboarding marked complete and the reminders migration done.
     */
    fun startAtHome(coins: Long = 0, level: Int = 1, firstTaskDone: Boolean = false, before: (uid: String) -> Unit = {}): HomeActivity {
        // The host's part: the manifest's Picasso provider starts with the process, and a new process has read no forest yet.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        UpdateAndGetForestInfoUseCase.forestInfo.value = null
        val auth = FirebaseAuth.getInstance()
        auth.signInAnonymously()
        val uid = auth.uid!!
        val now = System.currentTimeMillis()
        ThriveApplication.setupNewUser(app, UserEntity(createdAtMs = now, id = uid, uid = uid, updatedAtMs = now,
            userZoneId = Utils.getDefaultTimeZoneId(), utcOffset = TimeZone.getDefault().getOffset(now) / 60_000L))
        settle()
        FirebaseFirestore.getInstance().collection("userGameProgress").document("gp_$uid").set(mapOf(
            "id" to "gp_$uid", "uid" to uid, "level" to level, "objects" to emptyList<Any>(), "rewardQty" to mapOf("HC" to coins)))
        if (firstTaskDone) SharedPrefManager.getInstance().setFirstTaskDone(true)
        before(uid)
        settle()
        SharedPrefManager.getInstance().saveBoolean("KEY_IS_ONBOARDING_COMPLETE", true)
        SharedPrefManager.getInstance().saveBoolean("MIGRATED_TO_MULTIPLE_REMINDERS", true)
        val home = start()
        check(home is HomeActivity) { "reached ${home.javaClass.name}, not Home" }
        settleUntil { home.viewModel.homeStateFlow.value?.meditationTasks?.isNotEmpty() == true }
        settle()
        return home
    }

    /** The activity [cls] that the program starts, once it does, skipping any others started before it. */
    fun started(cls: Class<*>): Intent {
        var next: Intent? = null
        settleUntil {
            next = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            next != null
        }
        return checkNotNull(next) { "${cls.simpleName} not started" }
    }

    /** Calls [created] and [resumed] with each activity the host creates or resumes from now on. */
    fun watchActivities(created: (Activity) -> Unit = {}, resumed: (Activity) -> Unit = {}) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) = created(activity)
            override fun onActivityResumed(activity: Activity) = resumed(activity)
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper for [millis] of simulated time, in steps, leaving background threads real time too. */
    fun settle(millis: Long = 5_000) {
        repeat((millis / 250).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(25)
        }
    }

    /** Runs the main looper while the program's background work (use cases on real threads) catches up, until [done] or 30 s. */
    fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            settle(250)
            Thread.sleep(20)
        }
    }

    /** The texts an activity shows, views and Compose alike. */
    fun texts(activity: Activity): List<String> = texts(layOut(activity))

    /** [activity]'s window laid out as the screen (1080×2160) shows it. */
    fun layOut(activity: Activity): View {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        return root
    }

    /**
     * A finger put down and lifted at the centre of where [view] is drawn in [activity]'s window, as the screen passes
     * it on (whatever is drawn there takes it).
     */
    fun touch(activity: Activity, view: View) {
        layOut(activity)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
                .apply { activity.dispatchTouchEvent(this) }.recycle()
        }
        settle(500)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The start chains Crashlytics' crash handler, which holds the crashing thread (the main one too) while it waits on
     * its upload worker, crash after crash; in a test each crash is recorded by the crash viewer and printed instead.
     */
    override fun before() {
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            Sherlock.capture(e)
            System.err.println("Uncaught in ${thread.name}: $e")
        }
    }

    override fun after() {
        // Work left on the process-wide applicationScope (the splash's Canny URL fetch on an IO thread, say) would run on
        // past this test: reaching the remote config once the Firebase apps are dropped below, it would start a default app
        // from this test's context, which the next test's start then keeps, with no components if the host has already
        // reset the package. So that work, and what it starts in turn, is cancelled and let finish first.
        settleUntil { ThriveApplication.applicationScope.coroutineContext.job.children.toList().onEach { it.cancel() }.isEmpty() }
        // Robolectric drops the main looper's pending messages after each test: Compose's process-wide UI
        // dispatcher, its trampoline still queued, would then wait forever and no later screen would recompose.
        shadowOf(Looper.getMainLooper()).idle()
        // Crashlytics and the crash viewer wrap the handler they find at each start: left in place, a
        // later test's crash would pass through every earlier test's handlers, each waiting up to 4 s.
        Thread.setDefaultUncaughtExceptionHandler(null)
        SignInHelper.signInFlow.value = null
        FirebaseApp.clearInstancesForTest()
        for (cls in listOf(FirebaseFirestore::class.java, FirebaseAuth::class.java, Sherlock::class.java)) {
            cls.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // AppCompat keeps every activity that was never destroyed: a later test's theme switch would
        // recreate this test's activities too, removing their windows' stale traversal barriers.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        // The night mode chosen in one test (a static of AppCompat) would stand for the next test's new install.
        AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }
            .set(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }
}

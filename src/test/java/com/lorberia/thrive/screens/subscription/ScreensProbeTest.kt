package com.lorberia.thrive.screens.subscription

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.permission.AppPermissionsActivity
import com.lorberia.thrive.common.ui.content.widget.AtomWidget
import com.lorberia.thrive.screens.contribution.ContributionActivity
import com.lorberia.thrive.screens.intro.FeatureIntroActivity
import com.lorberia.thrive.screens.intro.FeatureIntroViewModel
import com.lorberia.thrive.testing.ProgramRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensProbeTest {
    @get:Rule
    val program = ProgramRule()

    fun tryit(name: String, block: () -> Unit) {
        try { block(); println("PROBE $name ok") } catch (t: Throwable) { println("PROBE $name FAILED"); t.printStackTrace(System.out) }
    }

    fun show(name: String, a: Activity) {
        program.settle()
        println("PROBE $name activity ${a.javaClass.simpleName} finishing=${a.isFinishing} texts=${program.texts(a)}")
        val next = shadowOf(program.app).nextStartedActivity
        println("PROBE $name next $next")
    }

    @Test
    fun paywall() = tryit("paywall") {
        val a = program.launch(Intent(program.app, SubscriptionActivity::class.java).putExtra(
            "com.lorberia.thrive.screens.subscription.launch.point",
            SubscriptionLaunchPoint.HomeScreen.LockedMeditation(0, "j", "t", 1)))
        show("paywall", a)
        program.settle(10_000)
        show("paywall2", a)
    }

    @Test
    fun intro() = tryit("intro") {
        val a = program.launch(Intent(program.app, FeatureIntroActivity::class.java)
            .putExtra("com.lorberia.thrive.screens.intro.INTRO_TASK_RESOURCE_ID", R.raw.free_trial_intro)
            .putExtra("com.lorberia.thrive.screens.intro.INTRO_FEATURE", FeatureIntroViewModel.IntroFeature.FREE_TRIAL))
        show("intro", a)
        repeat(4) {
            println("PROBE intro fragments ${(a as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments}")
            a.findViewById<android.view.View>(R.id.btn_action)?.performClick()
            show("intro$it", a)
        }
    }

    @Test
    fun contribution() = tryit("contribution") {
        val a = program.launch(Intent(program.app, ContributionActivity::class.java).putExtra("INTENT_DAY_NUMBER", 3))
        show("contribution", a)
    }

    @Test
    fun permissions() = tryit("permissions") {
        val a = program.launch(Intent(program.app, AppPermissionsActivity::class.java))
        show("permissions", a)
    }

    @Test
    fun widget() = tryit("widget") {
        val mgr = shadowOf(AppWidgetManager.getInstance(program.app))
        val id = mgr.createWidget(AtomWidget::class.java, R.layout.atom_widget)
        val v = mgr.getViewFor(id)
        println("PROBE widget view $v")
        v.findViewById<android.view.View>(R.id.atom_widget_meditate_button).performClick()
        program.settle()
        println("PROBE widget next ${shadowOf(program.app).nextStartedActivity}")
    }

    @Test
    fun crash() = tryit("crash") {
        val a = program.launch(Intent(program.app, SubscriptionActivity::class.java)) as SubscriptionActivity
        a.viewModel.errorLiveData.postValue(IllegalStateException("probe failure"))
        show("crash0", a)
        val list = program.launch(Intent(program.app, com.brivania.sherlock.crashes.activity.CrashListActivity::class.java))
        show("crashlist", list)
        val rv = list.window.decorView.findViewById<androidx.recyclerview.widget.RecyclerView>(android.R.id.content).getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        rv.getChildAt(0).findViewById<android.view.View>(R.id.crash_card_view).performClick()
        val next = shadowOf(program.app).nextStartedActivity
        println("PROBE crash next $next")
        show("crashdetail", program.launch(next))
    }

    @Test
    fun trace() = tryit("trace") {
        val sent = mutableListOf<io.sentry.protocol.SentryTransaction>()
        io.sentry.Sentry.init { o ->
            o.dsn = "https://key@sentry.invalid/1"
            o.tracesSampleRate = 1.0
            o.setBeforeSendTransaction { t, _ -> sent += t; null }
        }
        val tracer = com.lorberia.thrive.helpers.performance.PerformanceTracer.getInstance()
        println("PROBE trace app ${tracer.getTrace("app_splash_loading")?.getState()}")
        tracer.startTrace("app_splash_loading", emptyMap())
        val t = tracer.getTrace("app_splash_loading")!!
        val end = System.currentTimeMillis() + 5000
        while (t.getState() != com.lorberia.thrive.helpers.performance.PerformanceTrace.STATE.STARTED && System.currentTimeMillis() < end) Thread.sleep(20)
        Thread.sleep(200)
        val s = program.start()
        println("PROBE trace reached ${s.javaClass.simpleName} state ${t.getState()}")
        Thread.sleep(500)
        println("PROBE trace sent ${sent.map { it.transaction + ":" + it.spans.map { sp -> sp.op } }}")
    }
}

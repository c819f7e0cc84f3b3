package com.lorberia.thrive.screens.ritualsetup

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.screens.content.ContentFlowActivity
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
class RitualFlowTest {
    @get:Rule
    val program = ProgramRule()

    @Test
    fun newGuestSetsUpTheRitualAndTriesTheFirstMeditation() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        val signIn = program.start()
        signIn.findViewById<View>(R.id.btn_sign_in_guest).performClick()
        settle()
        val flow = program.follow(signIn)
        println("reached ${flow.javaClass.name} ${program.texts(flow)}")
        assertTrue(flow is RitualFlowActivity)

        flow.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(flow.getString(R.string.no_selected_error), toastTitle())

        clickText("Feel calmer"); clickText("Sleep better"); flow.findViewById<View>(R.id.btn_next).performClick()
        settle()
        println("order ${program.texts(flow)}")
        clickText("Sleep better"); clickText("Feel calmer"); flow.findViewById<View>(R.id.btn_next).performClick()
        settle()
        println("report ${program.texts(flow)}")
        flow.findViewById<View>(R.id.btn_next).performClick()
        settle()
        println("reminder ${program.texts(flow)}")
        clickText(flow.getString(R.string.ritual_reminder_setting_reminder_habit)); clickText("After I wake up")
        clickText(flow.getString(R.string.ritual_reminder_setting_activity_location)); clickText("Bedroom")
        clickText(flow.getString(R.string.ritual_reminder_setting_time_subtitle))
        roots().firstNotNullOf { findView(it) { v -> v is IntervalTimePicker } as IntervalTimePicker? }.apply { hour = 7; minute = 30 }
        roots().firstNotNullOf { it.findViewById<View>(R.id.btn_continue) }.performClick()
        settle()
        clickText("Set my reminder")
        settle()
        println("preview ${program.texts(flow)}")
        flow.findViewById<View>(R.id.start_btn).performClick()
        val meditation = program.follow(flow)
        println("after ${meditation.javaClass.name}")
        assertTrue(meditation is ContentFlowActivity)
    }

    private fun settle(millis: Long = 5_000) = repeat((millis / 250).toInt()) { program.settle(250); Thread.sleep(25) }

    private fun toastTitle(): String? =
        (findView(ShadowToast.getLatestToast().view!!) { it is TextView } as TextView?)?.text?.toString()

    /** The root views of every window (activities and dialogs), newest last. */
    @Suppress("UNCHECKED_CAST")
    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    private fun findView(view: View, match: (View) -> Boolean): View? = when {
        view.visibility != View.VISIBLE -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), match) }
        else -> null
    }

    /** Clicks the newest view or Compose node showing [text], as a user's tap would. */
    private fun clickText(text: String) {
        settle(500)
        for (root in roots().reversed()) {
            layout(root)
            findView(root) { it is TextView && it.text?.toString() == text }?.let { v ->
                var target: View? = v
                while (target != null && !target.isClickable) target = target.parent as? View
                (target ?: v).performClick(); settle(500); return
            }
            val compose = findView(root) { it is ViewRootForTest } as ViewRootForTest? ?: continue
            compose.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
                ?.let { it.config[SemanticsActions.OnClick].action!!.invoke(); settle(500); return }
        }
        throw AssertionError("nothing shows \"$text\"")
    }

    private fun layout(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
    }
}

package com.lorberia.thrive.screens.ritualsetup

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.atom.habit.meditation.mood.R
import com.lorberia.thrive.common.ui.IntervalTimePicker
import com.lorberia.thrive.testing.ProgramRule
import org.robolectric.Shadows.shadowOf

/** A user's taps on whatever windows show (activities and dialogs), views and Compose alike. */
class UserTaps(private val program: ProgramRule) {

    /** Runs the main looper while background work takes real time. */
    fun settle(millis: Long = 5_000) = repeat((millis / 250).toInt()) { program.settle(250); Thread.sleep(25) }

    /** Waits (background work takes real time) until the program starts an activity, then follows it. */
    fun followNext(from: Activity): Activity {
        repeat(200) { if (shadowOf(program.app).peekNextStartedActivity() == null) { program.settle(250); Thread.sleep(50) } }
        return program.follow(from)
    }

    /** The root views of every window, newest last. */
    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>)
            .toList().onEach { layout(it) }
    }

    fun find(match: (View) -> Boolean): View? = roots().reversed().firstNotNullOfOrNull { find(it, match) }

    fun click(id: Int) {
        requireNotNull(find { it.id == id }) { "no view ${program.app.resources.getResourceEntryName(id)}" }.performClick()
        settle(1_000)
    }

    /** Clicks the newest view or Compose node showing [text] (or, for Compose, described by it). */
    fun click(text: String) {
        for (root in roots().reversed()) {
            find(root) { it is TextView && it.text?.toString() == text }?.let { view ->
                generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick()
                    ?: view.performClick()
                return settle(1_000)
            }
            nodes(root).firstOrNull { text in texts(it) }?.let {
                it.config[SemanticsActions.OnClick].action!!.invoke()
                return settle(1_000)
            }
        }
        throw AssertionError("nothing shows \"$text\"")
    }

    /** Clicks the last clickable Compose node that shows no text (an icon button). */
    fun clickIcon() {
        roots().reversed().firstNotNullOf { root ->
            nodes(root).lastOrNull { SemanticsActions.OnClick in it.config && texts(it).isEmpty() }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        settle(1_000)
    }

    /** Picks anchor habit, place and time on the reminder settings screen, then presses its button. */
    fun setReminder(habit: String, place: String, hour: Int, minute: Int, button: String) {
        val res = program.app.resources
        click(res.getString(R.string.ritual_reminder_setting_reminder_habit)); click(habit)
        click(res.getString(R.string.ritual_reminder_setting_activity_location)); click(place)
        click(res.getString(R.string.ritual_reminder_setting_time_subtitle))
        (find { it is IntervalTimePicker } as IntervalTimePicker).apply { this.hour = hour; this.minute = minute }
        click(R.id.btn_continue)
        click(button)
    }

    /** Every text the windows show. */
    fun texts(): List<String> = roots().flatMap { root ->
        val views = mutableListOf<String>()
        find(root) { v -> if (v is TextView && !v.text.isNullOrBlank()) views.add(v.text.toString()); false }
        views + nodes(root).flatMap { texts(it) }
    }

    private fun texts(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun nodes(root: View): List<SemanticsNode> {
        val composeRoots = mutableListOf<ViewRootForTest>()
        find(root) { if (it is ViewRootForTest) composeRoots.add(it); false }
        return composeRoots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        view.visibility != View.VISIBLE -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    private fun layout(root: View) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
    }
}

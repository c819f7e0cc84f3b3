package com.lorberia.thrive.screens.home

import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.lorberia.thrive.testing.ProgramRule

/** Taps a bottom-navigation tab as the user does: Home shows its tabs once the first task is done. */
fun ProgramRule.openTab(home: HomeActivity, tabId: Int) {
    settleUntil { home.binding.bottomNav.isShown }
    check(home.binding.bottomNav.isShown) { "Home shows no tabs" }
    home.findViewById<View>(tabId).performClick()
    settle()
}

/** The Compose nodes under [root] (a dialog's or an activity's window). */
private fun composeNodes(root: View): List<SemanticsNode> = when (root) {
    is ViewRootForTest -> root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).toList()
    is android.view.ViewGroup -> (0 until root.childCount).flatMap { composeNodes(root.getChildAt(it)) }
    else -> emptyList()
}

/** Taps the Compose node showing [text]. */
fun ProgramRule.clickComposeText(root: View, text: String) {
    composeNodes(root).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        .config[SemanticsActions.OnClick].action!!.invoke()
    settle(1_000)
}

/** Types [text] into the first editable Compose field. */
fun ProgramRule.typeCompose(root: View, text: String) {
    composeNodes(root).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    settle(1_000)
}

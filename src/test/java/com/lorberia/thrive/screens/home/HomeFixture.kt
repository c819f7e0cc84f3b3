package com.lorberia.thrive.screens.home

import android.content.Intent
import android.view.View
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import com.lorberia.thrive.testing.ProgramRule
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import java.util.TimeZone

/**
 * The state a signed-in user has after sign-up (the user, journeys and game progress documents),
 * then Home as the launcher's route opens it; until the start is mended for tests, Home is launched.
 */
fun ProgramRule.startAtHome(coins: Long = 0, level: Int = 1, before: (uid: String) -> Unit = {}): HomeActivity {
    // The host's part: the manifest's Picasso provider starts with the process, and a new process
    // has read no forest yet.
    Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
    UpdateAndGetForestInfoUseCase.forestInfo.value = null
    val uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
    FirebaseFunctions.getInstance().getHttpsCallable("newUserSetup")
        .call(mapOf("id" to uid, "createdAtMs" to System.currentTimeMillis(), "userZoneId" to TimeZone.getDefault().id,
            "utcOffset" to TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000L))
    FirebaseFirestore.getInstance().collection("userGameProgress").document("gp_$uid").set(mapOf(
        "id" to "gp_$uid", "uid" to uid, "level" to level, "objects" to emptyList<Any>(), "rewardQty" to mapOf("HC" to coins)))
    before(uid)
    return start(Intent(app, HomeActivity::class.java)) as HomeActivity
}

/** Runs the main looper while the program's background work (use cases on real threads) catches up, until [done] or 15 s. */
fun ProgramRule.waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done() && System.currentTimeMillis() < end) {
        settle(250)
        Thread.sleep(20)
    }
}

/** Taps a bottom-navigation tab as the user does. */
fun ProgramRule.openTab(home: HomeActivity, tabId: Int) {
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

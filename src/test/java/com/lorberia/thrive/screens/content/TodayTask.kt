package com.lorberia.thrive.screens.content

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.atom.habit.meditation.mood.R
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.lorberia.thrive.ThriveApplication
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.domain.model.home.ArticleTaskModel
import com.lorberia.thrive.domain.model.home.State
import com.lorberia.thrive.domain.usecase.GameUtil
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.game.GameSession
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.store.SharedPrefManager
import com.lorberia.thrive.testing.ProgramRule
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * A signed-in user who finished onboarding, with what Home keeps for the tasks it opens: the day's
 * game session and the user's game progress (5 coins). Returns the uid.
 */
internal fun ProgramRule.signedInAtHome(): String {
    val auth = FirebaseAuth.getInstance()
    auth.signInAnonymously()
    val uid = auth.uid!!
    val now = System.currentTimeMillis()
    ThriveApplication.setupNewUser(app, UserEntity(createdAtMs = now, uid = uid, updatedAtMs = now,
        userZoneId = Utils.getDefaultTimeZoneId()).apply { id = UUID.randomUUID().toString() })
    settle()
    val prefs = SharedPrefManager.getInstance()
    prefs.saveBoolean("KEY_IS_ONBOARDING_COMPLETE", true)
    prefs.saveGameSession(GameSession().also(GameUtil::createGameSession))
    val progressId = "progress_$uid"
    FirebaseFirestore.getInstance().collection("userGameProgress").document(progressId)
        .set(mapOf("id" to progressId, "uid" to uid, "rewardQty" to mapOf("HC" to 5L)))
    prefs.saveUserGameProgress(UserGameProgress(id = progressId, uid = uid, rewardQty = mutableMapOf("HC" to 5L)))
    settle()
    return uid
}

/** Opens an article of the first day with the extras the Today tab passes. */
internal fun ProgramRule.openArticle(taskId: String): ContentFlowActivity {
    val task = ArticleTaskModel(id = taskId, title = taskId, state = State.CURRENT, journeyId = "journey_article_1",
        journeyTitle = "Foundations", taskType = "ARTICLE", journeySectionId = "journey_article_1_section_1",
        journeySectionRank = 1, rank = 1)
    val intent = Intent(app, ContentFlowActivity::class.java)
        .putExtra("KEY_MEDITATION", false).putExtra("KEY_ISREAD", false).putExtra("KEY_ISTODAY", true)
        .putExtra("KEY_JOURNEY", task.journeyId).putExtra("KEY_JOURNEYSECTIONID", task.journeySectionId)
        .putExtra("KEY_JOURNEYSECTIONRANK", 1L).putExtra("TASK_DAY_OFFSET", 0)
        .putExtra("KEY_START_POINT", ContentFlowActivity.StartPoint.HOME).putExtra("KEY_JOURNEYTASKMODEL", task)
        .putParcelableArrayListExtra("KEY_NEXTARTICLE_TASK", arrayListOf(task)).putExtra("KEY_TYPE", "ARTICLE")
    val flow = launch(intent) as ContentFlowActivity
    settleUntil { flow.supportFragmentManager.findFragmentById(R.id.fragment) != null }
    return flow
}

/** The program's next screen, once the current one has started it. */
internal fun ProgramRule.next(from: Activity): Activity {
    settleUntil { shadowOf(app).peekNextStartedActivity() != null }
    return follow(from)
}

/** The documents of a collection that [match], once there are some. */
internal fun ProgramRule.documents(collection: String, match: (Map<String, Any>) -> Boolean = { true }): List<Map<String, Any>> {
    var found: List<Map<String, Any>> = emptyList()
    settleUntil {
        FirebaseFirestore.getInstance().collection(collection).get()
            .addOnSuccessListener { found = it.documents.mapNotNull { d -> d.data }.filter(match) }
        found.isNotEmpty()
    }
    return found
}

/** The view of the flow's current page. */
internal fun ContentFlowActivity.page(): View = supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()

/** Taps the page's action button (text pages list theirs in rv_actions). */
internal fun ProgramRule.tapAction(flow: ContentFlowActivity) {
    val actions = flow.page().findViewById<RecyclerView>(R.id.rv_actions)
    laidOut(actions).getChildAt(0).findViewById<View>(R.id.btn_action).performClick()
    settle()
}

/** A tap at [fraction] of the screen's width: article pages go back on the left side, on on the right. */
internal fun ProgramRule.tapSide(view: View, fraction: Float) {
    val x = app.resources.displayMetrics.widthPixels * fraction
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0))
    view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10f, 0))
    settle()
}

/** Lays out a list off screen so that its rows exist. */
internal fun <T : View> laidOut(view: T): T = view.apply { measure(0, 0); layout(0, 0, 1080, 2000) }

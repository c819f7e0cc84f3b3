/*
 * Ties event counting, rule evaluation and template presentation together for one user. trackUser
 * stores the uid, loads or creates the user's event document asynchronously, and starts RuleEngine
 * and PresenterBuilder loading; pendingUid guards those callbacks so a late reply for another uid
 * does not overwrite event. presentEvent counts the event through recordEvent, asks RuleEngine for
 * a UserRule and launches the matching template. A SHOWN callback then marks that rule shown.
 * Until loading ends event may be null, and counting then starts from a fresh Event.
 */
package com.lorberia.thrive.engine

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.domain.model.Event
import com.lorberia.thrive.engine.domain.model.EventRecord
import com.lorberia.thrive.engine.domain.model.FeedbackDetail
import com.lorberia.thrive.engine.domain.model.RuleStatus
import com.lorberia.thrive.engine.domain.usecase.EventService
import com.lorberia.thrive.engine.domain.usecase.UIDService
import com.lorberia.thrive.engine.presenter.PresenterBuilder
import com.lorberia.thrive.engine.presenter.PresenterStatus

/**
 * The feedback engine of the app (one per process): keeps the user's event counts, asks the
 * RuleEngine which rule an event raises and lets the PresenterBuilder show that rule's template.
 */
class EventManager(
    private val eventService: EventService,
    private val ruleEngine: RuleEngine,
    private val presenterBuilder: PresenterBuilder,
    private val uidService: UIDService
) : IEventManager {

    /**
     * This is the in-memory copy of the current user's event document. It is null until loading
     * ends or after trackUser switches users.
     */
    private var event: Event? = null

    // The uid whose event document is being loaded or created, if any.
    private var pendingUid: String? = null

    init {
        // The engine starts for the user signed in when it is first needed (the content flow).
        FirebaseAuth.getInstance().uid?.let { trackUser(it) }
    }

    override fun trackUser(uid: String) {
        uidService.addUID(uid)
        // Clearing event first keeps the previous user's counts from being recorded under the new
        // uid while that user's document loads.
        event = null
        pendingUid = uid
        // Every listener checks pendingUid == uid, so if trackUser is called again for another
        // user, replies for the older uid are dropped.
        eventService.getEventDataByUID(uid)
            .addOnSuccessListener { if (pendingUid == uid) { event = it; pendingUid = null } }
            .addOnFailureListener {
                // The user has no event document yet
                eventService.createEventData(uid).addOnSuccessListener {
                    if (pendingUid == uid) { event = it; pendingUid = null }
                }.addOnFailureListener { if (pendingUid == uid) pendingUid = null }
            }
        ruleEngine.load(uid)
        presenterBuilder.loadTemplates()
    }

    /**
     * An empty stored uid counts as none, which makes presentEvent return null.
     */
    override fun getUid(): String? = uidService.getUID()?.takeIf { it.isNotEmpty() }

    override fun presentEvent(
        eventService: String,
        activity: AppCompatActivity,
        launcher: ActivityResultLauncher<Intent>,
        task: BaseTaskModel
    ): PresenterStatus? {
        // A null return at any of these steps means nothing is presented. Once a uid exists, the
        // event is still counted before a rule is looked for.
        val uid = getUid() ?: return null
        val events = recordEvent(uid, eventService)
        val userRule = ruleEngine.evaluate(uid, eventService, events, task) ?: return null
        val template = presenterBuilder.getTemplate(userRule.targetID) ?: return null
        val detail = FeedbackDetail(userRule.targetID, userRule.id ?: "", userRule.extras)
        // The presenter reports through this Task. Only SHOWN marks the rule, so with any other
        // status the rule stays unshown and evaluate can return it again.
        val callback = Task<PresenterStatus>()
        callback.addOnSuccessListener { status ->
            if (status == PresenterStatus.SHOWN) markFeedbackShown(detail.userRuleId)
        }
        presenterBuilder.build(template, detail, this).launch(activity, callback, launcher)
        // SHOWN is returned as soon as launch is called, before the callback reports the real
        // status.
        return PresenterStatus.SHOWN
    }

    /** Counts one more event of [type] and stores the user's events; returns them all. */
    private fun recordEvent(uid: String, type: String): MutableMap<String, EventRecord> {
        val now = System.currentTimeMillis()
        val current = event ?: Event(uid = uid)
        // The map is copied so the old Event's map is not changed in place. For example, a first
        // MEDITATION event at time T gives count 1, firstTime T and lastTime T. A second event at
        // T2 gives count 2, firstTime T and lastTime T2. A stored firstTime of 0 is replaced by
        // now.
        val events = HashMap(current.events)
        val record = events[type]
        events[type] = EventRecord(
            count = (record?.count ?: 0L) + 1,
            firstTime = record?.firstTime?.takeIf { it > 0 } ?: now,
            lastTime = now
        )
        val updated = current.copy(events = events, uid = uid).also { it.id = current.id }
        event = updated
        // An Event without an id has no stored document yet. A create is started only when none is
        // pending for this uid. When it returns, the new id is set on the current event of that
        // uid and the counts gathered so far are written.
        if (updated.id != null) {
            eventService.updateEventData(updated)
        } else if (pendingUid != uid) {
            pendingUid = uid
            this.eventService.createEventData(uid).addOnSuccessListener { created ->
                if (pendingUid == uid) pendingUid = null
                created?.id?.let { id ->
                    event?.takeIf { it.uid == uid }?.let { it.id = id; eventService.updateEventData(it) }
                }
            }.addOnFailureListener { if (pendingUid == uid) pendingUid = null }
        }
        return events
    }

    override fun updateRuleStatus(targetId: String, status: RuleStatus, userRuleId: String): Task<Void> =
        ruleEngine.updateUserRuleStatus(userRuleId, status)

    override fun markFeedbackShown(userRuleId: String) {
        // An empty id, as set when a rule has no id, is not passed on to RuleEngine.
        if (userRuleId.isNotEmpty()) ruleEngine.markShown(userRuleId)
    }
}

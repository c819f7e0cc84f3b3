/*
 * Stores and reads UserRule records in the Firestore "userRules" collection. Each public call
 * wraps a Firestore operation in a Task that is returned at once and completed by that operation's
 * success or failure listener. Writes go through toEntity, which stamps lastUpdatedMs with the
 * current time, and reads come back through toModel. Status and shown changes are partial updates
 * that touch only that field plus lastUpdatedMs. Queries filter on the uid and status fields, so
 * those names must match the stored documents.
 */
package com.lorberia.thrive.engine.data.repository

import com.google.firebase.firestore.Query
import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.engine.common.FirebaseBaseRepositoryV2
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.entity.UserRuleEntity
import com.lorberia.thrive.engine.domain.model.UserRule
import com.lorberia.thrive.engine.domain.repository.IUserRuleRepository
import javax.inject.Inject

/**
 * The rules raised for users, collection "userRules", queried by uid and status.
 */
class UserRuleRepository @Inject constructor() : FirebaseBaseRepositoryV2<UserRuleEntity>(), IUserRuleRepository {

    override val collectionRef: String
        get() = "userRules"

    override val firebaseResponseParser: FirebaseResponseParser<UserRuleEntity> by lazy {
        FirebaseResponseParser(UserRuleEntity::class.java)
    }

    override fun create(entity: UserRule): Task<UserRule> {
        val task = Task<UserRule>()
        firebaseCreate(toEntity(entity))
            .addOnSuccessListener { task.onSuccess(it?.let { stored -> toModel(stored) }) }
            .addOnFailureListener { task.onError(it) }
        return task
    }

    override fun updateUserRuleStatus(userRuleID: String, status: String): Task<Void> =
        updateField(userRuleID, "status", status)

    override fun updateUserRuleShown(userRuleID: String, shown: Boolean): Task<Void> =
        updateField(userRuleID, "shown", shown)

    override fun getByUID(uid: String): Task<List<UserRule>> =
        query(firebaseFirestore.collection(collectionRef).whereEqualTo("uid", uid))

    override fun getByUIDAndStatus(uid: String, status: String): Task<List<UserRule>> =
        query(firebaseFirestore.collection(collectionRef).whereEqualTo("uid", uid).whereEqualTo("status", status))

    /**
     * field and lastUpdatedMs are sent in one update call, so both change together; Firestore's
     * update fails when no document has userRuleID, rather than creating one.
     */
    private fun updateField(userRuleID: String, field: String, value: Any): Task<Void> {
        val task = Task<Void>()
        firebaseFirestore.collection(collectionRef).document(userRuleID)
            .update(field, value, "lastUpdatedMs", System.currentTimeMillis())
            .addOnSuccessListener { task.onSuccess(it) }
            .addOnFailureListener { task.onError(it) }
        return task
    }

    private fun query(query: Query): Task<List<UserRule>> {
        val task = Task<List<UserRule>>()
        query.get()
            .addOnSuccessListener { snapshot -> task.onSuccess(firebaseResponseParser.parseResponse(snapshot).map { toModel(it) }) }
            .addOnFailureListener { task.onError(it) }
        return task
    }

    private fun toEntity(model: UserRule): UserRuleEntity =
        UserRuleEntity(model.ruleId, model.targetID, model.triggerTime, model.expiryTime, model.shown,
            model.status, model.uid, model.type, model.extras).also {
            it.id = model.id
            // The model's own lastUpdatedMs is not carried over; the entity gets the moment of
            // conversion.
            it.lastUpdatedMs = System.currentTimeMillis()
        }

    private fun toModel(entity: UserRuleEntity): UserRule =
        UserRule(entity.ruleId, entity.targetID, entity.triggerTime, entity.expiryTime, entity.shown,
            entity.status, entity.uid, entity.type, entity.extras).also {
            it.id = entity.id
            it.lastUpdatedMs = entity.lastUpdatedMs
        }
}

/*
 * Loads every document of the "rules" collection and turns each RuleEntity into a domain Rule.
 * get() returns its Task at once and completes it later from the success or failure listener of
 * firebaseGetAll, mapping a null result to an empty list.
 */
package com.lorberia.thrive.engine.data.repository

import com.lorberia.thrive.data.repository.FirebaseResponseParser
import com.lorberia.thrive.engine.common.FirebaseBaseRepositoryV2
import com.lorberia.thrive.engine.common.Task
import com.lorberia.thrive.engine.data.entity.RuleEntity
import com.lorberia.thrive.engine.domain.model.Rule
import com.lorberia.thrive.engine.domain.repository.IRuleRepository
import javax.inject.Inject

/**
 * The engine's rules, collection "rules"; read only.
 */
class RuleRepository @Inject constructor() : FirebaseBaseRepositoryV2<RuleEntity>(), IRuleRepository {

    override val collectionRef: String
        get() = "rules"

    override val firebaseResponseParser: FirebaseResponseParser<RuleEntity> by lazy {
        FirebaseResponseParser(RuleEntity::class.java)
    }

    override fun get(): Task<List<Rule>> {
        val task = Task<List<Rule>>()
        firebaseGetAll()
            .addOnSuccessListener { entities -> task.onSuccess(entities?.map { toModel(it) } ?: emptyList()) }
            .addOnFailureListener { task.onError(it) }
        return task
    }

    /**
     * id and lastUpdatedMs are not passed to the Rule constructor, so they are copied onto the new
     * Rule afterwards.
     */
    private fun toModel(entity: RuleEntity): Rule =
        Rule(entity.expression, entity.targetID, entity.expiryTime, entity.segment, entity.type).also {
            it.id = entity.id
            it.lastUpdatedMs = entity.lastUpdatedMs
        }
}

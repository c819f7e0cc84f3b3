/*
 * Stores a journey task in Realm and converts it to and from UserProgressTaskEntity, carrying id
 * and lastUpdatedMs alongside the seven task fields.
 */
package com.lorberia.thrive.data.entity.user

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModelRealm

/**
 * Realm twin of UserProgressTaskEntity, held in UserProgressEntityRealm.tasks. The parameter order
 * is the one UserProgressTaskEntityRealmJsonAdapter passes.
 */
@JsonClass(generateAdapter = true)
open class UserProgressTaskEntityRealm(
    var journeyId: String = "",
    var journeySectionId: String = "",
    var durationMin: Int = 0,
    var rank: Int = 0,
    var title: String = "",
    var type: String = "",
    var journeySectionRank: Long = 0L,
    override var id: String? = null,
    override var lastUpdatedMs: Long = 0L,
) : BaseModelRealm() {

    // No-argument constructor used when Realm creates new instances.
    constructor() : this(journeyId = "")

    /**
     * UserProgressTaskEntity takes only the seven task fields in its constructor, so id and
     * lastUpdatedMs are copied over afterwards inside also.
     */
    fun toUserProgressTaskEntity(): UserProgressTaskEntity =
        UserProgressTaskEntity(journeyId, journeySectionId, durationMin, rank, title, type, journeySectionRank).also {
            it.id = id
            it.lastUpdatedMs = lastUpdatedMs
        }

    companion object {
        /**
         * run makes the entity the receiver, so the positional arguments are read from it; their
         * order must match this class's constructor.
         */
        fun from(entity: UserProgressTaskEntity): UserProgressTaskEntityRealm = entity.run {
            UserProgressTaskEntityRealm(journeyId, journeySectionId, durationMin, rank, title, type, journeySectionRank, id, lastUpdatedMs)
        }
    }
}

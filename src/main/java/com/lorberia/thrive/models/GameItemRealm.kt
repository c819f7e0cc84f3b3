package com.lorberia.thrive.models

import io.realm.kotlin.types.RealmObject

/**
 * The device copy of a GameItem, held in the list of a UserGameItemsRealm.
 */
class GameItemRealm : RealmObject {
    var id: String? = null
    var name: String? = null
    var unlockCost: Long? = null
    var lastUpdatedMs: Long = 0L

    fun toEntity(): GameItem = GameItem(id, name, unlockCost, lastUpdatedMs)

    companion object {
        fun from(entity: GameItem): GameItemRealm = GameItemRealm().apply {
            id = entity.id
            name = entity.name
            unlockCost = entity.unlockCost
            lastUpdatedMs = entity.lastUpdatedMs
        }
    }
}

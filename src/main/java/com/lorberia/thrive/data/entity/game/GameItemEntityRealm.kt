/*
 * Holds shop items in Realm. from copies a GameItemEntity field by field and toEntity copies it
 * back, with cost moving between a MutableMap and a RealmDictionary.
 */
package com.lorberia.thrive.data.entity.game

import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.toRealmDictionary
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm copy of GameItemEntity, kept by GameItemLocalDataSource.
 */
class GameItemEntityRealm : RealmObject {
    @PrimaryKey
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var unlockCost: Long? = null
    var unlockLevel: Long? = null
    var treeURI: String? = null
    var backgroundURI: String? = null
    var lastUpdatedMs: Long = 0L
    /**
     * Never null: an item saved without a cost map gets an empty dictionary here.
     */
    var cost: RealmDictionary<Long> = realmDictionaryOf()
    var smallSaplingURI: String? = null
    var mediumSaplingURI: String? = null
    var treeMarker: String? = null
    var themeColor: String? = null

    /**
     * Arguments are positional and must follow GameItemEntity's constructor order. cost always
     * comes back as a map, so an entity stored with a null cost returns with an empty one.
     */
    fun toEntity(): GameItemEntity = GameItemEntity(id, name, description, unlockCost, unlockLevel, treeURI, backgroundURI,
        lastUpdatedMs, cost.toMutableMap(), smallSaplingURI, mediumSaplingURI, treeMarker, themeColor)

    companion object {
        fun from(entity: GameItemEntity): GameItemEntityRealm = GameItemEntityRealm().apply {
            id = entity.id
            name = entity.name
            description = entity.description
            unlockCost = entity.unlockCost
            unlockLevel = entity.unlockLevel
            treeURI = entity.treeURI
            backgroundURI = entity.backgroundURI
            lastUpdatedMs = entity.lastUpdatedMs
            // A null cost is replaced with an empty dictionary, since the Realm field is
            // non-nullable.
            cost = entity.cost?.toRealmDictionary() ?: realmDictionaryOf()
            smallSaplingURI = entity.smallSaplingURI
            mediumSaplingURI = entity.mediumSaplingURI
            treeMarker = entity.treeMarker
            themeColor = entity.themeColor
        }
    }
}

/*
 * Stores one day-progress record for a user, converted to its Realm form, unless the stored record
 * with the same uid and offset is at least as recent.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class CreateOffsetDocumentWrite(
    private val uid: String,
    private val userProgressEntity: UserProgressEntity
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val currentDocument = realm.query<UserProgressEntityRealm>("uid = $0 AND offset = $1", uid, userProgressEntity.offset).first().find()
        // The later timestamp wins, and a tie keeps the stored copy: stored 100 and incoming 100
        // writes nothing, while incoming 101 replaces it.
        if (currentDocument == null || currentDocument.lastUpdatedMs < userProgressEntity.lastUpdatedMs) {
            val userProgressEntityRealm = UserProgressEntityRealm.from(userProgressEntity, uid)
            realm.upsert(userProgressEntityRealm)
        }
        Unit
    }
}

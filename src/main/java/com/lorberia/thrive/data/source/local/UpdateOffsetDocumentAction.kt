/*
 * Overwrites the stored progress document for a uid and the entity's own offset with the given
 * entity, but only when a document for that pair already exists; otherwise nothing is written, so
 * this never creates a new day.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class UpdateOffsetDocumentAction(
	private val uid: String,
	private val userProgressEntity: UserProgressEntity
) : (MutableRealm) -> Unit {
	override fun invoke(realm: MutableRealm) {
		val existingUserProgress = realm
			.query<UserProgressEntityRealm>("uid = $0 AND offset = $1", uid, userProgressEntity.offset)
			.first()
			.find()

		if (existingUserProgress != null) {
			realm.upsert(UserProgressEntityRealm.from(userProgressEntity, uid))
		}
	}
}

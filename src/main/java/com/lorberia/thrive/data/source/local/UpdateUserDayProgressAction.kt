/*
 * Stores one task in an existing day's progress record, keyed by the last dot-separated segment of
 * fieldPath, and upserts the record; if no record matches the uid and offset nothing changes.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntity
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntityRealm
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query

internal class UpdateUserDayProgressAction(
	private val uid: String,
	private val offset: Int,
	private val fieldPath: String,
	private val task: UserProgressTaskEntity
) : (MutableRealm) -> Unit {
	override fun invoke(realm: MutableRealm) {
		val existingUserProgress = realm
			.query<UserProgressEntityRealm>("uid = $0 AND offset = $1", uid, offset)
			.first()
			.find()

		if (existingUserProgress != null) {
			// For "tasks.walk" the key is "walk"; a path with no dot is used whole, and a task
			// already under that key is replaced.
			fieldPath
				.substringAfterLast(".", fieldPath)
				.let { key -> existingUserProgress.tasks.put(key, UserProgressTaskEntityRealm.from(task)) }

			realm.upsert(existingUserProgress)
		}
	}
}

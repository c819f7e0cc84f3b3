/*
 * Writes a batch of day progress records in a Realm transaction, keeping for each offset only the
 * record with the newest lastUpdatedMs and upserting it stamped with the current time.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.entity.user.UserProgressEntity
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import io.realm.kotlin.MutableRealm

internal class PopulateUserDayProgressWrite(
    private val progress: List<UserProgressEntity>
) : (MutableRealm) -> Unit {
    override fun invoke(realm: MutableRealm) {
        // Keep only top recent progress with unique offset.
        val sortedProgress = progress.sortedWith(
            comparator = compareByDescending { it.lastUpdatedMs }
        )
        val uniqueOffsets = hashSetOf<Long>()
        val topRecentProgress = mutableListOf<UserProgressEntity>()

        for (item in sortedProgress) {
            val offset = item.offset
            // add returns false for an offset already seen, so after the descending sort only the
            // first, newest record per offset is kept; on equal timestamps the stable sort keeps
            // the earlier input item.
            val isAlreadyAdded = !uniqueOffsets.add(offset)
            if (!isAlreadyAdded) topRecentProgress.add(item)
        }

        topRecentProgress.forEach { userProgressEntity ->
            val updatedProgress = userProgressEntity.copy(lastUpdatedMs = System.currentTimeMillis())
            realm.upsert(UserProgressEntityRealm(updatedProgress))
        }
    }
}

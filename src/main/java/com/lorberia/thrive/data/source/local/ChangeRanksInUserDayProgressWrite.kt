/*
 * Write block that takes a MutableRealm and rewrites task ranks in one stored day-progress record,
 * found by uid and offset, from a map of task key to new rank.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmDictionary

internal class ChangeRanksInUserDayProgressWrite(
    private val uid: String,
    private val offset: Int,
    private val taskRankMap: Map<String, Long>
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        // Takes the first match; when there is none, every later step is skipped and nothing is
        // written.
        val userProgressEntityRealm = realm.query<UserProgressEntityRealm>("uid = $0 AND offset = $1", uid, offset).first().find()
        userProgressEntityRealm?.tasks?.forEach { task ->
            val newRank = taskRankMap[task.key]?.toLong() ?: return@forEach
            task.value?.journeySectionRank = newRank
            // Both rank fields get the same value, narrowed to Int for rank.
            task.value?.rank = newRank.toInt()
        }
        userProgressEntityRealm?.apply {
            tasks = tasks.toRealmDictionary()
        }
        userProgressEntityRealm?.let { realm.upsert(it) }
        Unit
    }
}

/*
 * Removes from one day-progress record, found by uid and offset, every task that belongs to a
 * given journey, then upserts the trimmed record.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.toRealmDictionary

internal class GetRestartJourneyProgressPairsWrite(
    private val uid: String,
    private val offset: Int,
    private val journeyId: String
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        val userProgressEntityRealm = realm.query<UserProgressEntityRealm>("uid = $0 AND offset = $1", uid, offset).first().find()
        userProgressEntityRealm?.apply {
            // Entries with a null value are kept, because their null journeyId never equals the
            // given non-null journeyId.
            tasks = tasks.filterValues { it?.journeyId != journeyId }.toRealmDictionary()
        }?.let { realm.upsert(it) }

        Unit
    }
}

/*
 * Caches Content items in their own Realm file so they can be looked up by reference ID. The Realm
 * opens lazily on first access; writes convert each item to ContentRealm, and reads convert it
 * back to Content.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.domain.repository.ContentRepo
import com.lorberia.thrive.models.content.Content
import com.lorberia.thrive.models.content.ContentRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import javax.inject.Inject

class ContentLocalDataSource
@Inject constructor() : ContentRepo {

    private val realm: Realm by lazy {
        Realm.openRealm(
            setOf(ContentRealm::class),
            "content.realm"
        )
    }

    suspend fun createOrUpdateTasks(contentList: List<Content>) {
        // The whole list is written in one transaction, so a failure partway through rolls back
        // every item, and an empty list changes nothing.
        realm.write {
            for (content in contentList) {
                upsert(ContentRealm(content))
            }

        }
    }

    override suspend fun getContentByReferenceID(referenceID: String): Result<Content> {
        // first() keeps one match, so only one of several items sharing an ID is returned; no
        // match yields null, which becomes the CacheEmpty failure.
        return realm.query<ContentRealm>("referenceId == $0", referenceID).first().find()?.let {
            Result.success(it.toEntity())
        } ?: Result.failed(AtomException.CacheEmpty)
    }
}

/*
 * Opens the Realm file that holds user progress, registering the progress record, task, metadata
 * and embedded section variant classes. Each invoke passes openRealm the same class set and file
 * name.
 */
package com.lorberia.thrive.data.source.local

import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.data.entity.user.UserProgressEntityRealm
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntityRealm
import com.lorberia.thrive.data.entity.user.UserProgressTaskEntityRealm
import com.lorberia.thrive.domain.model.home.SectionVariantRealmEmbedded
import io.realm.kotlin.Realm

internal object UserProgressRealmProvider : () -> Realm {
    override fun invoke(): Realm {
        // Every class stored in this file must be listed, including embedded ones referenced by
        // the others.
        val classes = setOf(
            UserProgressEntityRealm::class,
            UserProgressTaskEntityRealm::class,
            UserProgressMetaDataEntityRealm::class,
            SectionVariantRealmEmbedded::class
        )

        return Realm.openRealm(classes, "user_progress.realm")
    }
}

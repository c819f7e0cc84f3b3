/*
 * Stores a Content as a Realm object keyed by id, with referenceId indexed for lookups. The
 * secondary constructor copies each field in, and toEntity copies them back out.
 */
package com.lorberia.thrive.models.content

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The device copy of a Content, looked up by its task's referenceId.
 */
class ContentRealm() : RealmObject {
    @PrimaryKey
    var id: String? = null
    @Index
    var referenceId: String? = null
    var type: String? = null
    var title: String? = null
    var content: String = ""
    var lastUpdatedMs: Long = 0L

    constructor(content: Content) : this() {
        id = content.id
        referenceId = content.referenceId
        type = content.type
        title = content.title
        this.content = content.content
        lastUpdatedMs = content.lastUpdatedMs
    }

    /**
     * lastUpdatedMs is set after construction because the Content constructor call here does not
     * take it.
     */
    fun toEntity(): Content =
        Content(referenceId, type, title, content, id).also { it.lastUpdatedMs = lastUpdatedMs }
}

package com.lorberia.thrive.models

import com.squareup.moshi.JsonClass
import io.realm.kotlin.types.RealmObject

/**
 * Both parameters have defaults, so JSON may omit either field.
 */
@JsonClass(generateAdapter = true)
open class BaseModelRealm(
    open var id: String? = null,
    open var lastUpdatedMs: Long = 0L,
) : RealmObject {
    // No-argument constructor used when Realm creates new instances.
    constructor() : this(null, 0L)
}

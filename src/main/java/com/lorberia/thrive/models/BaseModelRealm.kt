package com.lorberia.thrive.models

import com.squareup.moshi.JsonClass
import io.realm.kotlin.types.RealmObject

/**
 * Both parameters have defaults, so JSON may omit either field.
 */
@JsonClass(generateAdapter = true)
open class BaseModelRealm(
    var id: String? = null,
    var lastUpdatedMs: Long = 0L,
) : RealmObject

/*
 * Mutable, parcelable model for which Moshi generates an adapter; id overrides the one in
 * BaseEntity.
 */
package com.lorberia.thrive.models.forest

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import kotlinx.parcelize.Parcelize

/**
 * Every parameter has a default, so a no-argument constructor exists; only cost and treeURI are
 * non-nullable.
 */
@Parcelize
@JsonClass(generateAdapter = true)
open class QueueObject @JvmOverloads constructor(
    override var id: String? = null,
    var count: Long? = null,
    var name: String? = null,
    var cost: MutableMap<String, Long> = mutableMapOf(),
    var treeURI: String = "",
    var smallSaplingURI: String? = null,
    var mediumSaplingURI: String? = null,
    var backgroundURI: String? = null,
    var treeMarker: String? = null,
    var hoursToGrow: Int? = null,
): BaseEntity(), Parcelable

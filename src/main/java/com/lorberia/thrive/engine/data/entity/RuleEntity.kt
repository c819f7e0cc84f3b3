/*
 * Holds one rule: expression, target ID, optional expiry and segment, and a mutable type, each
 * defaulted.
 */
package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

@JsonClass(generateAdapter = true)
data class RuleEntity(
    val expression: String = "",
    val targetID: String = "",
    val expiryTime: Long? = null,
    val segment: String? = null,
    var type: String = ""
) : BaseEntity()

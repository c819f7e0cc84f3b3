/*
 * Holds rule and target IDs, trigger and expiry times defaulting to 0, a shown flag defaulting to
 * true, and string fields defaulting to empty; only type is mutable.
 */
package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

@JsonClass(generateAdapter = true)
data class UserRuleEntity(
        val ruleId: String = "",
        val targetID: String = "",
        val triggerTime: Long = 0L,
        val expiryTime: Long = 0L,
        val shown: Boolean = true,
        val status: String = "",
        val uid: String = "",
        var type: String = "",
        val extras: String = ""
) : BaseEntity()

/*
 * Declares a parcelable entity with an optional name and unlock cost, both null by default, whose
 * Moshi adapter is generated.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class UserObject(
    var name: String? = null,
    var unlockCost: Long? = null
) : BaseEntity(), Parcelable

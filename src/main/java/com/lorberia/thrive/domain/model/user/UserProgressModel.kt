/*
 * Holds a progress offset and task models by string key, and can be stored through Moshi or a
 * Parcel.
 */
package com.lorberia.thrive.domain.model.user

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class UserProgressModel(var offset: Long = 0L, var tasks: Map<String, UserProgressTaskModel> = HashMap()) :
    BaseModel(), Parcelable

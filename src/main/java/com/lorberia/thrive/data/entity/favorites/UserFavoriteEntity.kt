/*
 * Holds one user's favorite article and meditation tasks in two string-keyed maps, with an id and
 * last-update time, parcelable and convertible to and from JSON.
 */
package com.lorberia.thrive.data.entity.favorites

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.domain.model.favorites.FavoriteTask
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class UserFavoriteEntity(
    val uid: String = "",
    override var id: String? = null,
    var articleTasks: MutableMap<String, FavoriteTask> = mutableMapOf(),
    var meditationTasks: MutableMap<String, FavoriteTask> = mutableMapOf(),
    override var lastUpdatedMs: Long = 0
) : BaseEntity(), Parcelable

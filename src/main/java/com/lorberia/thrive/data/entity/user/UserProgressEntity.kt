/*
 * Progress record, parcelable and Moshi-serializable, holding an offset, tasks keyed by String,
 * and a uid defaulting to the signed-in FirebaseAuth user's uid.
 */
package com.lorberia.thrive.data.entity.user

import android.os.Parcelable
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class UserProgressEntity(
    var offset: Long = 0,
    var tasks: Map<String, UserProgressTaskEntity> = HashMap(),
    val uid: String? = FirebaseAuth.getInstance().uid,
    override var lastUpdatedMs: Long = 0,
    override var id: String? = null
) : BaseEntity(), Parcelable

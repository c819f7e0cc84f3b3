package com.lorberia.thrive.data.entity.alarm

import com.google.firebase.auth.FirebaseAuth
import com.lorberia.thrive.data.entity.BaseEntity
import com.squareup.moshi.JsonClass
import java.util.UUID

/** The user's daily meditation alarm: whether it is on, and its time of day. */
@JsonClass(generateAdapter = true)
data class AlarmEntity(
    override var id: String? = null,
    val uid: String = "",
    val alarmActive: Boolean = true,
    val timeHours: Int = 8,
    val timeMinutes: Int = 0,
) : BaseEntity() {

    companion object {
        /** A new alarm of the signed-in user, on, at 8:00. */
        fun getDefault(): AlarmEntity = AlarmEntity(
            id = UUID.randomUUID().toString(),
            uid = FirebaseAuth.getInstance().uid ?: ""
        )
    }
}

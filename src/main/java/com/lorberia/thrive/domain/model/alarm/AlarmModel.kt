/*
 * Pairs the alarm fields with a factory that creates a fresh alarm for the current user.
 */
package com.lorberia.thrive.domain.model.alarm

import android.os.Parcelable
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * The domain form of AlarmEntity: the user's wake-up alarm, on or off, at timeHours:timeMinutes.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class AlarmModel(
    override var id: String? = null,
    var uid: String = "",
    var alarmActive: Boolean = true,
    var timeHours: Int = 8,
    var timeMinutes: Int = 0
) : BaseModel(), Parcelable {

    companion object {
        /**
         * Each call draws a new random id and takes the signed-in uid, which is empty when no one
         * is signed in. The other fields keep their defaults: an active alarm at 8:00.
         */
        fun getDefault(): AlarmModel = AlarmModel(
            id = UUID.randomUUID().toString(),
            uid = FirebaseAuth.getInstance().uid ?: ""
        )
    }
}

/*
 * A Parcelable user progress record that holds a uid, a nested String-to-String-to-Float map, a
 * start date, and the id and lastUpdatedMs overridden from BaseEntity. @JsonClass links it to the
 * Moshi adapter class of the same name plus JsonAdapter.
 */
package com.lorberia.thrive.data.entity.user

import com.google.firebase.Timestamp
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

import java.util.Date

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
public data class UserProgressMetaDataEntity(
    var uid: String = "",
    var dayCompletionMap: Map<String, Map<String, Float>> = hashMapOf(),
    var startDate: Timestamp = Timestamp(Date()),
    override var id: String? = "",
    override var lastUpdatedMs: Long = 0,
) : BaseEntity(), Parcelable {
    /**
     * hashCode combines all five properties the way equals compares them. Because they are vars,
     * changing one after storing the object in a hash-based collection leaves it under a stale
     * hash.
     */
    public override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + dayCompletionMap.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + lastUpdatedMs.hashCode()
        return result
    }

    public override fun toString(): String {
        return "UserProgressMetaDataEntity(uid=$uid, dayCompletionMap=$dayCompletionMap, startDate=$startDate, id=$id, lastUpdatedMs=$lastUpdatedMs)"
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProgressMetaDataEntity) return false
        if (uid != other.uid) return false
        if (dayCompletionMap != other.dayCompletionMap) return false
        if (startDate != other.startDate) return false
        if (id != other.id) return false
        if (lastUpdatedMs != other.lastUpdatedMs) return false
        return true
    }
}

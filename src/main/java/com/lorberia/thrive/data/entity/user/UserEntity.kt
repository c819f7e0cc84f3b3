/*
 * Represents a user record that Firestore, Moshi and Parcelize can all read and write, and turns
 * it into the domain UserModel. toModel maps each active key to a journey type and converts the
 * untyped cohort maps into typed cohort objects through MoshiConverter. It also turns the
 * Timestamp start date into a Date.
 */
package com.lorberia.thrive.data.entity.user

import android.os.Parcelable

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.ArticleCohortStatus
import com.lorberia.thrive.domain.model.user.MeditationCohortStatus
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.helpers.Utils

import java.util.Date

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Kotlin evaluates default arguments left to right, so a missing startDate is built from
 * createdAtMs by Utils.startOfDay. The cohort maps are marked RawValue because their values have
 * no fixed type for Parcelize.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class UserEntity(
  var active: Map<String, String> = HashMap(),
  val createdAtMs: Long = 0L,
  var darkModeStatus: String? = "disabled",
  val name: String = "",
  var email: String? = "",
  var startDate: Timestamp = Timestamp(Utils.startOfDay(Date(createdAtMs))),
  override var id: String? = "",
  val userZoneId: String = "",
  val uid: String = "",
  val photoUrl: String? = "",
  val updatedAtMs: Long = 0L,
  var userPreferences: Map<String, String> = emptyMap(),
  var userMeditationPrefTime: String? = "0:0",
  var utcOffset: Long = 0L,
  val subscriber: String? = "",
  val articleCohortStatus: Map<String, @RawValue Any> = UserConst.DEFAULT_ARTICLE_COHORT,
  val meditationCohortStatus: Map<String, @RawValue Any> = UserConst.DEFAULT_MEDITATION_COHORT,
  override var lastUpdatedMs: Long = 0L
) : BaseEntity(), Parcelable {

    /**
     * Exclude stops Firestore from mapping this getter as an extra field. It returns null when
     * active has no PRIMARY_HABIT key.
     */
    @Exclude
    fun getActivePrimaryHabitJourney() : String? {
        return active["PRIMARY_HABIT"]
    }

    fun toModel(): UserModel {
        val journey = HashMap<JourneyTypeModel, String>()
        // When two keys give the same JourneyTypeModel, the entry iterated later overwrites the
        // earlier one.
        active.entries.forEach { entry ->
            journey[JourneyTypeModel.getType(entry.key)] = entry.value
        }
        TimeLogger.logMessage {
            "\n\n\n-->>UserEntity: natives: $ \n\n"
        }
        // The cohort map is converted to a typed object through Moshi.
        val articleCohort = MoshiConverter.instance.convertToObj(articleCohortStatus, ArticleCohortStatus::class)
        TimeLogger.logMessage {
            "\n\n\n-->>UserEntity: articleCohort: $articleCohort \n\n"
        }
        val meditationCohort = MoshiConverter.instance.convertToObj(meditationCohortStatus, MeditationCohortStatus::class)
        TimeLogger.logMessage {
            "\n\n\n-->>UserEntity: meditationCohort: $meditationCohort \n\n"
        }
        val timeStamp = startDate.toDate()
        // The arguments are positional, so they must follow the order of UserModel's constructor.
        return UserModel(
            journey,
            createdAtMs,
            darkModeStatus,
            name,
            email,
            id,
            timeStamp,
            uid,
            updatedAtMs,
            userZoneId,
            hashMapOf(),
            userMeditationPrefTime,
            utcOffset,
            photoUrl,
            subscriber,
            articleCohort,
            meditationCohort
        ).apply {
            // Inside apply, this is the model, so the qualifier is needed to read the entity's own
            // value.
            lastUpdatedMs = this@UserEntity.lastUpdatedMs
        }
    }
}

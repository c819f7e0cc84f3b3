/*
 * Maps a user record between a Realm-stored form and the UserEntity model, field by field. The two
 * cohort status maps are kept as JSON strings here, written with Moshi in from() and parsed back
 * in toUserEntity(). The creation date is not stored; toUserEntity() rebuilds it from createdAtMs
 * each time.
 */
package com.lorberia.thrive.data.entity.user

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.BaseModelRealm
import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.ext.toRealmDictionary
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Date

/**
 * Every parameter has a default, which lets Realm build an empty instance through the no-argument
 * constructor below before filling its fields.
 */
@JsonClass(generateAdapter = true)
open class UserEntityRealm(
    // keyed by label (e.g. PRIMARY_HABIT)
    var active: RealmDictionary<String> = realmDictionaryOf(),
    var createdAtMs: Long = 0,
    var darkModeStatus: String? = "disabled",
    var name: String = "",
    var email: String? = "",
    @PrimaryKey
    override var id: String? = "",
    var userZoneId: String = "",
    @Index
    var uid: String = "",
    var photoUrl: String? = "",
    var updatedAtMs: Long = 0L,
    var userPreferences: RealmDictionary<String> = realmDictionaryOf(),
    var userMeditationPrefTime: String? = "0:0",
    var utcOffset: Long = 0,
    var subscriber: String? = "",
    var articleCohortStatus: String? = MoshiConverter.getInstance().moshi.adapter(Map::class.java).toJson(UserConst.DEFAULT_ARTICLE_COHORT),
    var meditationCohortStatus: String? = MoshiConverter.getInstance().moshi.adapter(Map::class.java).toJson(UserConst.DEFAULT_MEDITATION_COHORT),
    override var lastUpdatedMs: Long = 0L
) : BaseModelRealm(), RealmObject {
    // No-argument constructor used when Realm creates new instances.
    constructor() : this(createdAtMs = 0)

    /**
     * Firestore's Exclude keeps this derived getter out of serialized documents. It returns null
     * when the map has no PRIMARY_HABIT key.
     */
    @get:Exclude
    val activePrimaryHabitJourney: String?
        get() = active["PRIMARY_HABIT"]

    fun toUserEntity(): UserEntity {
        val pf = Utils.privacyPolicyUrl
        // creationDate comes only from createdAtMs passed through Utils.startOfDay, so a round
        // trip through from() rebuilds it instead of carrying it over.
        val ca = Utils.startOfDay(Date(createdAtMs))
        val creationDate = Timestamp(ca)
        // A null string falls back to the default map. Malformed JSON makes Moshi throw, and the
        // JSON literal null fails requireNotNull.
        val articleCohortJson = this.articleCohortStatus
        val acs =
            if (articleCohortJson != null) requireNotNull(
                MoshiConverter.getInstance().moshi.adapter(
                    Map::class.java
                ).fromJson(
                    articleCohortJson
                )
            )
            else UserConst.DEFAULT_ARTICLE_COHORT
        // Parsed the same way as the article cohort above, with the meditation default as the
        // fallback.
        val meditationCohortJson = this.meditationCohortStatus
        val mcs =
            if (meditationCohortJson != null) requireNotNull(
                MoshiConverter.getInstance().moshi.adapter(
                    Map::class.java
                ).fromJson(
                    meditationCohortJson
                )
            )
            else UserConst.DEFAULT_MEDITATION_COHORT
        // Arguments are positional, so their order must match UserEntity's constructor. Note that
        // creationDate sits before id.
        val user = UserEntity(
            active,
            createdAtMs,
            darkModeStatus,
            name,
            email,
            creationDate,
            id,
            userZoneId,
            uid,
            photoUrl,
            updatedAtMs,
            userPreferences,
            userMeditationPrefTime,
            utcOffset,
            subscriber,
            acs as Map<String, Any>,
            mcs as Map<String, Any>,
        )
        // lastUpdatedMs is set after construction because the constructor call above does not take
        // it.
        user.lastUpdatedMs = lastUpdatedMs
        return user
    }

    companion object {
        /**
         * Builds the stored form from a UserEntity. The creationDate field is dropped, and the two
         * cohort maps are serialized back into JSON strings.
         */
        fun from(user: UserEntity): UserEntityRealm {
            return UserEntityRealm(
                user.active.toRealmDictionary(),
                user.createdAtMs,
                user.darkModeStatus,
                user.name,
                user.email,
                user.id,
                user.userZoneId,
                user.uid,
                user.photoUrl,
                user.updatedAtMs,
                user.userPreferences.toRealmDictionary(),
                user.userMeditationPrefTime,
                user.utcOffset,
                user.subscriber,
                MoshiConverter.getInstance().moshi.adapter(Map::class.java)
                    .toJson(user.articleCohortStatus),
                MoshiConverter.getInstance().moshi.adapter(Map::class.java)
                    .toJson(user.meditationCohortStatus),
                user.lastUpdatedMs,
            )
        }
    }


}

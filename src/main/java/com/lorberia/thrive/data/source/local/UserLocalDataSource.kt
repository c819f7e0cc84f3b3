/*
 * Keeps user records in a local Realm file and mirrors every stored change into shared preferences
 * through SharedPrefManager. Each write method opens a Realm write transaction, finds the user by
 * id or uid, edits it, upserts it and then saves the resulting UserEntity to preferences. Several
 * edits round-trip the record through Moshi JSON so that one nested or top-level key can be
 * patched generically. All methods share one lazily opened Realm instance. getUser exposes the
 * stored record as a Flow that re-emits when it changes.
 */
package com.lorberia.thrive.data.source.local

import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.common.realm.openRealm
import com.lorberia.thrive.common.realm.upsert
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.data.entity.user.UserEntityRealm
import com.lorberia.thrive.domain.model.journeys.JourneyTypeModel
import com.lorberia.thrive.domain.model.user.ArticleCohortStatus
import com.lorberia.thrive.domain.model.user.MeditationCohortStatus
import com.lorberia.thrive.domain.repository.UserRepo
import com.lorberia.thrive.store.SharedPrefManager
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.realmDictionaryOf
import java.lang.reflect.Type
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import timber.log.Timber

class UserLocalDataSource @Inject constructor() : UserRepo {
    /**
     * Opened on first access and then reused by every method; the schema holds only
     * UserEntityRealm, stored in the "user.realm" file.
     */
    private val realm by lazy {
        Realm.openRealm(
            setOf(UserEntityRealm::class),
            "user.realm"
        )
    }
    /**
     * Looks the user up by the "id" field, not "uid". On success the receiver transaction is
     * returned unchanged inside the Result; a missing row yields a failed Result with a message
     * instead of throwing.
     */
    override suspend fun Transaction.setUserPersonalDetails(
        email: String,
        name: String,
        photoUrl: String,
        id: String
    ): Result<Transaction> {
        // The value of the last expression in the write block becomes this method's return value.
        return realm.write {
            val realmUser: UserEntityRealm? =
                query(UserEntityRealm::class, "id == $0", id).first().find()
            if (realmUser != null) {
                realmUser.email = email
                realmUser.name = name
                realmUser.photoUrl = photoUrl
                // The fields are changed on the object queried inside the transaction, and the
                // object returned here is the one converted for the preference copy.
                val realmData = copyToRealm(realmUser, UpdatePolicy.ALL) as UserEntityRealm

                // save to shared pref
                SharedPrefManager.getInstance().saveUser(realmData.toUserEntity())
                Result.success(this@setUserPersonalDetails)
            } else {
                Result.failed("User not found with id $id")
            }
        }
    }

    /**
     * Merges the given entries into the nested "userPreferences" JSON object: matching keys are
     * overwritten and others kept. For example, stored {"theme":"dark"} plus input
     * {"lang":"en","theme":"light"} gives {"theme":"light","lang":"en"}. An empty map rewrites the
     * record unchanged.
     */
    override suspend fun setUserPreference(
        userPreference: Map<String, String>,
        documentId: String
    ): Result<Unit> {
        return realm.write {
            val realmUser: UserEntityRealm? =
                query(UserEntityRealm::class, "id == $0", documentId).first().find()
            val user: UserEntity? = realmUser?.toUserEntity()
            if (user != null) {
                // convert UserEntity  in json Object
                val adapter = MoshiConverter.getInstance().moshi.adapter(UserEntity::class.java)
                val json = adapter.toJson(user)
                val jsonObject: JSONObject = JSONObject(json)
                // optJSONObject returns null when the key is missing or not an object, so the
                // merge then starts from an empty object.
                val userPreferenceJsonObject =
                    jsonObject.optJSONObject("userPreferences") ?: JSONObject()
                for ((key, value) in userPreference) {
                    userPreferenceJsonObject.put(key, value)
                }
                jsonObject.put("userPreferences", userPreferenceJsonObject)

                // convert back to UserEntity
                val updatedUserObject = MoshiConverter.getInstance().convertFromJson(
                    jsonObject.toString(),
                    UserEntity::class.java
                ) as UserEntity
                // UpdatePolicy.ALL makes Realm overwrite an existing object with the same primary
                // key instead of raising a duplicate-key error.
                copyToRealm(UserEntityRealm.from(updatedUserObject), UpdatePolicy.ALL) as UserEntityRealm
                // save to shared pref
                SharedPrefManager.getInstance().saveUser(updatedUserObject)
                Result.success(Unit)
            } else {
                Result.failed("User not found with id $documentId")
            }
        }
    }

    /**
     * Sets active[journeyTypeModel.type] = id inside the nested "active" JSON object and keeps
     * every other entry. For example, with {"A":"a1"}, type "B" and id "b2", the result is
     * {"A":"a1","B":"b2"}. Passing an existing type replaces its id.
     */
    override suspend fun setActive(
        journeyTypeModel: JourneyTypeModel,
        documentId: String,
        id: String
    ): Result<Unit> {
        return realm.write {
            val realmUser: UserEntityRealm? =
                query(UserEntityRealm::class, "id == $0", documentId).first().find()
            val user: UserEntity? = realmUser?.toUserEntity()
            if (user != null) {
                // convert UserEntity  in json Object
                val adapter = MoshiConverter.getInstance().moshi.adapter(UserEntity::class.java)
                val json = adapter.toJson(user)
                val jsonObject: JSONObject = JSONObject(json)
                val active = jsonObject.optJSONObject("active") ?: JSONObject()
                active.put(journeyTypeModel.type, id)
                jsonObject.put("active", active)
                // convert back to UserEntity
                val updatedUserObject = MoshiConverter.getInstance().convertFromJson(
                    jsonObject.toString(),
                    UserEntity::class.java
                ) as UserEntity
                copyToRealm(UserEntityRealm.from(updatedUserObject), UpdatePolicy.ALL) as UserEntityRealm
                // save to shared pref
                SharedPrefManager.getInstance().saveUser(updatedUserObject)
                Result.success(Unit)
            } else {
                Result.failed("User not found with id $documentId")
            }
        }
    }

    /**
     * Last write wins by lastUpdatedMs, and equal timestamps also overwrite. For example, stored
     * 1000 and incoming 900 skips the write, yet success is still returned with the incoming
     * entity. Exceptions from the transaction are logged and returned as a failed Result.
     */
    override suspend fun updateUser(userEntity: UserEntity): Result<UserEntity> {
        return try {
            realm.write {
                val item: UserEntityRealm? =
                    query(UserEntityRealm::class, "id == $0", userEntity.id).first().find()
                // A missing local row is always written, whatever the timestamp.
                if (item == null || userEntity.lastUpdatedMs >= item.lastUpdatedMs) {
                    copyToRealm(UserEntityRealm.from(userEntity), UpdatePolicy.ALL) as UserEntityRealm
                    // Update shared preference
                    SharedPrefManager.getInstance().saveUser(userEntity)
                    // The data is marked as fetched only when the record was actually written.
                    SharedPrefManager.getInstance()
                        .markDataFetched(SharedPrefManager.LocalDataSource.USER)
                }
            }
            Result.success(userEntity)
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failed(ex)
        }
    }

    /**
     * Matches the user by uid. If no row matches, nothing changes and success is still returned.
     */
    override suspend fun setMaxMedPoint(
        uid: String,
        documentId: String,
        maxMedPoints: Int
    ): Result<Unit> {
        return try {
            val moshi = MoshiConverter.getInstance()
            realm.write {
                val currentUser = SharedPrefManager.getInstance().user
                val adapter = moshi.moshi.adapter(UserEntity::class.java)
                val jsonString = adapter.toJson(currentUser)
                println(jsonString)
                val user: UserEntityRealm? =
                    query(UserEntityRealm::class, "uid == $0", uid).first().find()
                user?.let {
                    // If the stored status string is null, or Moshi parses it to null,
                    // requireNotNull throws IllegalArgumentException. The outer catch turns that
                    // into a failed Result.
                    val meditationCohortStatus = requireNotNull(user.meditationCohortStatus)
                    val previousMeditationCohortStatus: MeditationCohortStatus = requireNotNull(
                        moshi.moshi.adapter(MeditationCohortStatus::class.java)
                            .fromJson(meditationCohortStatus)
                    )
                    // Only maxMeditationPoints changes; every other field of the parsed status
                    // keeps its stored value before it is serialized back.
                    previousMeditationCohortStatus.run {
                        this.maxMeditationPoints = maxMedPoints
                    }
                    val medString = moshi.moshi.adapter(MeditationCohortStatus::class.java)
                        .toJson(previousMeditationCohortStatus)
                    user.meditationCohortStatus = medString
                    upsert(user)

                    // Save user to shared preferences
                    SharedPrefManager.getInstance().saveUser(user.toUserEntity())
                }
            }
            Result.success(Unit)
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failed(ex)
        }
    }

    /**
     * Replaces both cohort status strings wholesale with fresh Moshi JSON. Success is returned
     * even when no user matches the uid. Unlike updateUser, exceptions from the transaction are
     * not caught here.
     */
    override suspend fun setCohortStatus(
        uid: String,
        articleCohort: ArticleCohortStatus,
        meditationCohort: MeditationCohortStatus
    ): Result<Unit> {
        val moshi = MoshiConverter.getInstance()
        return realm.write {
            val user: UserEntityRealm? =
                query(UserEntityRealm::class, "uid == $0", uid).first().find()
            user?.let {
                user.articleCohortStatus =
                    moshi.moshi.adapter(ArticleCohortStatus::class.java).toJson(articleCohort)
                user.meditationCohortStatus =
                    moshi.moshi.adapter(MeditationCohortStatus::class.java).toJson(meditationCohort)
                upsert(user)

                // Save user to shared preferences
                SharedPrefManager.getInstance().saveUser(user.toUserEntity())
            }
            Result.success(Unit)
        }
    }

    /**
     * The first log runs when getUser is called, not when the Flow is collected. Each emission
     * maps the first uid match to success, or to a CacheEmpty failure when no object exists or it
     * is deleted later.
     */
    override fun getUser(uid: String, fetchFromRemote: Boolean): Flow<Result<UserEntity>> {
        TimeLogger.logMessage { "Reading user from local storage" }
        return realm
            .query(UserEntityRealm::class, query = "uid == $0", uid)
            .first()
            .asFlow()
            .map { realmData ->
                val cachedUser = realmData.obj
                cachedUser?.let {
                    TimeLogger.logMessage { "User found in local storage" }
                    val user: UserEntity = it.toUserEntity()
                    Result.success(user)
                } ?: Result.failed(AtomException.CacheEmpty)
            }
    }

    /**
     * Rebuilds the active map: it drops every key starting with "PRIMARY_HABIT_" and then sets the
     * meditation and article journey ids. For example, {"PRIMARY_HABIT_X":"p1","OTHER":"o1"} keeps
     * "OTHER" and adds the two journey entries. Nothing happens, and no error is reported, when
     * the uid has no row.
     */
    override suspend fun setActiveInLocal(
        meditationJourneyId: String,
        articleJourneyId: String,
        uid: String
    ) {
        this.realm.write {
            val existingUser: UserEntityRealm? =
                query(UserEntityRealm::class, "uid == $0", uid).first().find()
            existingUser?.let {
                // Copies the entries into a new dictionary that is not managed by Realm, so
                // entries can be removed before it is assigned back.
                val activeMap = realmDictionaryOf(it.active.toList())
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // key set is being walked.
                val iterator = activeMap.keys.iterator()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    if (key.startsWith("PRIMARY_HABIT_")) {
                        // Remove the entry if it matches the prefix
                        iterator.remove()
                    }
                }
                // The meditation key is set after the prefix sweep, so it survives even if its
                // type string itself starts with "PRIMARY_HABIT_".
                activeMap[JourneyTypeModel.PrimaryHabitJourney.MEDITATION.type] = meditationJourneyId
                activeMap[JourneyTypeModel.ARTICLE().type] = articleJourneyId
                it.active = activeMap
                val res = copyToRealm(it, UpdatePolicy.ALL) as UserEntityRealm

                // Save user to shared preferences
                SharedPrefManager.getInstance().saveUser(res.toUserEntity())
            }
        }
    }


    /**
     * Only writes to Realm and preferences, passing id as the uid. It always reports success with
     * the receiver transaction, even when no user matched.
     */
    override suspend fun Transaction.setActiveBatch(
        meditationJourneyId: String,
        articleJourneyId: String,
        id: String
    ): Result<Transaction> {
        setActiveInLocal(
            meditationJourneyId = meditationJourneyId,
            articleJourneyId = articleJourneyId,
            uid = id
        )
        return Result.success(this)
    }

    /**
     * Sets one top-level JSON key on the serialized user and parses it back. A value that Moshi
     * cannot map to the field's type makes the conversion throw, and that exception is not caught
     * here.
     */
    override suspend fun updateUserField(userID: String, key: String, value: Any): Result<Unit> {
        return realm.write {
            val realmUser: UserEntityRealm? =
                query(UserEntityRealm::class, "uid == $0", userID).first().find()
            val user: UserEntity? = realmUser?.toUserEntity()
            if (user != null) {
                // convert UserEntity  in json Object
                val adapter = MoshiConverter.getInstance().moshi.adapter(UserEntity::class.java)
                val json = adapter.toJson(user)
                val jsonObject: JSONObject = JSONObject(json)
                jsonObject.put(key, value)

                // convert back to UserEntity
                val updatedUserObject = MoshiConverter.getInstance().convertFromJson(
                    jsonObject.toString(),
                    UserEntity::class.java
                ) as UserEntity
                copyToRealm(UserEntityRealm.from(updatedUserObject), UpdatePolicy.ALL) as UserEntityRealm
                // save to shared pref
                SharedPrefManager.getInstance().saveUser(updatedUserObject)
                Result.success(Unit)
            } else {
                Result.failed("User not found with uid $userID")
            }
        }
    }

    /**
     * Adds points to both cohort statuses. For example, article currentPoints 40 plus
     * articlePoints 5 stores 45. The statuses are serialized through an Any adapter and reparsed
     * into typed objects before the increment.
     */
    override suspend fun Transaction.addTaskPoints(
        uid: String, articlePoints: Int, meditationPoints: Int
    ): Result<Transaction> {
        val moshi = MoshiConverter.getInstance()
        return realm.write {
            val user: UserEntity? =
                query(UserEntityRealm::class, "uid == $0", uid)
                    .first().find()?.toUserEntity()
            val article: ArticleCohortStatus
            if (user != null) {
                val articleType: Type = ArticleCohortStatus::class.java
                article = moshi.convertFromJson(
                    moshi.moshi.adapter(Any::class.java)
                        .toJson(user.articleCohortStatus),
                    articleType
                ) as ArticleCohortStatus

                article.currentPoints += articlePoints
            } else {
                article = ArticleCohortStatus(articlePoints + 10)
            }
            val medi: MeditationCohortStatus
            if (user != null) {
                val meditationType: Type = MeditationCohortStatus::class.java
                medi = moshi.convertFromJson(
                    moshi.moshi.adapter(Any::class.java)
                        .toJson(user.meditationCohortStatus),
                    meditationType
                ) as MeditationCohortStatus
                medi.currentPoints += meditationPoints
            } else {
                medi = MeditationCohortStatus(meditationPoints)
            }

            // Only an existing user is written back, so nothing is stored when the uid has no row,
            // although success is still returned.
            user?.let { userEntity ->
                val userRealm = UserEntityRealm.from(userEntity)
                userRealm.articleCohortStatus = moshi.moshi.adapter(ArticleCohortStatus::class.java)
                    .toJson(article)
                userRealm.meditationCohortStatus = moshi.moshi.adapter(MeditationCohortStatus::class.java)
                    .toJson(medi)
                upsert(userRealm)

                // Save user to shared preferences
                SharedPrefManager.getInstance().saveUser(userRealm.toUserEntity())

            }
            Result.Success(this@addTaskPoints)
        }
    }
    /**
     * Removes every UserEntityRealm object but leaves shared preferences as they are.
     */
    override suspend fun deleteAll() {
            realm.write {
                delete(UserEntityRealm::class)
            }
    }
    /**
     * Removes only the "USER_LOCAL_KEY" preference entry and leaves the Realm file alone. apply()
     * commits the removal asynchronously.
     */
    companion object {
        @JvmStatic
        fun clear() {
            val prefs: SharedPrefManager = SharedPrefManager.getInstance()
            val editor = prefs.preferences.edit()
            editor.remove("USER_LOCAL_KEY")
            editor.apply()
        }
    }
}

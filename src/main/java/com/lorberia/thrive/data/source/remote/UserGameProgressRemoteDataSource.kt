/*
 * Reads and writes each user's game progress on Firestore, turning model objects into plain maps
 * through MoshiConverter before writing. The read and update methods talk to the server directly.
 * The methods that take a Transaction only queue writes, which reach the server when the caller's
 * transaction commits, and they return that transaction on success. Failures, including a missing
 * id, are logged and returned as failed Results; only getProgressRef lets exceptions through.
 */
package com.lorberia.thrive.data.source.remote

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Transaction
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.models.UserObject
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.game.UserStreak
import com.squareup.moshi.Types
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import javax.inject.Inject

/**
 * The users' game progress in the userGameProgress collection on Firestore, one document per
 * user (field uid). The transaction writes join the caller's transaction.
 */
class UserGameProgressRemoteDataSource @Inject constructor() {

    /**
     * A getter, so the Firestore instance is looked up on every access.
     */
    private val collection: CollectionReference
        get() = FirebaseFirestore.getInstance().collection(COLLECTION)

    /**
     * Round-trips the value through Moshi so that lists and objects become plain maps and lists
     * Firestore can store.
     */
    private fun toMap(value: Any): Any =
        MoshiConverter.getInstance().convertToObj<Any>(value, Any::class.java)

    private fun progressMap(userGameProgress: UserGameProgress): Map<String, Any?> =
        MoshiConverter.getInstance().convertToObj(
            userGameProgress, Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        )

    /**
     * A null id throws IllegalArgumentException, which the callers' try blocks turn into a failed
     * Result.
     */
    private fun document(id: String?) = collection.document(requireNotNull(id) { "game progress without id" })

    /** The progress of the signed-in user; NoDocumentFound when there is none. */
    suspend fun get(): Result<UserGameProgress> = try {
        // With no signed-in user the call fails with UserNotFoundException before any query is
        // made.
        val uid = FirebaseAuth.getInstance().uid ?: throw AtomException.UserNotFoundException
        val document = getProgressRef(uid).documents.firstOrNull() ?: throw AtomException.NoDocumentFound(uid)
        // A document that cannot be turned into the model makes requireNotNull throw, giving a
        // failed Result.
        Result.success(requireNotNull(document.toObject(UserGameProgress::class.java)).apply { id = document.id })
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    /**
     * Not wrapped in a Result: a failed query throws to the caller.
     */
    suspend fun getProgressRef(uid: String): QuerySnapshot =
        collection.whereEqualTo(FIELD_UID, uid).limit(1).get().await()

    fun createUserGameProgress(transaction: Transaction, userGameProgress: UserGameProgress): Result<UserGameProgress> = try {
        // A new id is made on the device without a server call and written onto the passed object,
        // so the caller's object carries it afterwards.
        if (userGameProgress.id == null) userGameProgress.id = collection.document().id
        // Without merge this replaces any document already stored under the id.
        transaction.set(document(userGameProgress.id), progressMap(userGameProgress))
        Result.success(userGameProgress)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun update(userGameProgress: UserGameProgress): Result<Unit> = try {
        // Merge writes the fields in the map and keeps the stored fields it leaves out.
        document(userGameProgress.id).set(progressMap(userGameProgress), SetOptions.merge()).await()
        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    private inline fun write(transaction: Transaction, block: () -> Unit): Result<Transaction> = try {
        block()
        Result.success(transaction)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    fun setUserPersonalDetails(transaction: Transaction, id: String, uName: String): Result<Transaction> =
        write(transaction) { transaction.update(document(id), FIELD_USER_NAME, uName) }

    fun updateDailyGoalStreak(transaction: Transaction, userGameProgress: UserGameProgress): Result<Transaction> =
        write(transaction) {
            // update replaces the whole userStreaks field, so a null streak map clears every
            // stored streak.
            transaction.update(document(userGameProgress.id), FIELD_STREAKS, toMap(userGameProgress.userStreaks ?: emptyMap<String, UserStreak>()))
        }

    fun updateSaplingInfo(
        transaction: Transaction,
        xPos: Long,
        yPos: Long,
        saplingPlanted: Boolean,
        gameProgressId: String
    ): Result<Transaction> = write(transaction) {
        // A transaction update fails the commit if the document does not exist.
        transaction.update(
            document(gameProgressId),
            mapOf<String, Any>("xSaplingPos" to xPos, "ySaplingPos" to yPos, "saplingPlanted" to saplingPlanted)
        )
    }

    /**
     * Merge keeps stored fields the map leaves out, unlike createUserGameProgress.
     */
    fun updateUserGameProgress(transaction: Transaction, userGameProgress: UserGameProgress): Result<Transaction> =
        write(transaction) { transaction.set(document(userGameProgress.id), progressMap(userGameProgress), SetOptions.merge()) }

    fun updateUserLevel(transaction: Transaction, levelNumber: Int, levelID: String, userGameProgressID: String): Result<Transaction> =
        write(transaction) {
            transaction.update(document(userGameProgressID), mapOf<String, Any>("level" to levelNumber, "levelID" to levelID))
        }

    /**
     * The stored objects field is replaced by the whole converted list.
     */
    fun updateUserObjects(transaction: Transaction, userObjectsList: List<UserObject>, userGameProgressID: String): Result<Transaction> =
        write(transaction) { transaction.update(document(userGameProgressID), "objects", toMap(userObjectsList)) }

    /** The quantities named in [rewardTypeQuantitiesMap] replace the stored ones; others stay. */
    fun updateUserReward(
        transaction: Transaction,
        rewardTypeQuantitiesMap: Map<String, Long>,
        userGameProgress: UserGameProgress
    ): Result<Transaction> = write(transaction) {
        // Dotted paths change single entries: {gold=5} becomes rewardQty.gold = 5.
        transaction.update(document(userGameProgress.id), rewardTypeQuantitiesMap.entries.associate { (type, qty) -> "$FIELD_REWARDS.$type" to qty as Any })
    }

    fun updateUserRewardsAndStreaks(
        transaction: Transaction,
        rewardTypeQuantitiesMap: Map<String, Long>,
        userGameProgress: UserGameProgress,
        streakMap: Map<String, UserStreak>
    ): Result<Transaction> = write(transaction) {
        // Rewards and streaks go into one update, so they are written together with the rest of
        // the transaction; each named streak replaces its stored entry whole.
        transaction.update(
            document(userGameProgress.id),
            rewardTypeQuantitiesMap.entries.associate { (type, qty) -> "$FIELD_REWARDS.$type" to qty as Any } +
                streakMap.entries.associate { (type, streak) -> "$FIELD_STREAKS.$type" to toMap(streak) }
        )
    }

    companion object {
        const val COLLECTION = "userGameProgress"
        const val FIELD_UID = "uid"
        const val FIELD_USER_NAME = "uName"
        const val FIELD_REWARDS = "rewardQty"
        const val FIELD_STREAKS = "userStreaks"
    }
}

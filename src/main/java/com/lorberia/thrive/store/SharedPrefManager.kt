/*
 * Stores the app's user, progress, game, alarm, notification and settings state in one private
 * SharedPreferences file, either as plain values or as JSON written and read through the shared
 * MoshiConverter. Static companion helpers open the file by name from any Context, while the
 * instance works through its preferences field. Android returns the same SharedPreferences object
 * for a given name within a process, so both paths see each other's writes at once. Every write
 * ends in apply(), which updates the in-memory values immediately and saves to disk in the
 * background. Constructing an object stores it in the companion's instance for getInstance(). Many
 * members are alternate names for the same read or write, so a key change affects all of them.
 */
package com.lorberia.thrive.store

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.common.utils.TimeLogger
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.entity.alarm.AlarmEntity
import com.lorberia.thrive.data.entity.favorites.UserFavoriteEntity
import com.lorberia.thrive.data.entity.user.UserEntity
import com.lorberia.thrive.data.entity.user.UserProgressMetaDataEntity
import com.lorberia.thrive.domain.model.user.MeditationCohortStatus
import com.lorberia.thrive.domain.model.user.UserModel
import com.lorberia.thrive.domain.usecase.usergame.UpdateAndGetForestInfoUseCase
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.forest.QueueObject
import com.lorberia.thrive.models.forest.Tree
import com.lorberia.thrive.models.game.GameSession
import com.lorberia.thrive.models.game.UserGameProgress
import com.lorberia.thrive.models.preferences.Silence
import com.lorberia.thrive.models.preferences.SkillLevel
import com.lorberia.thrive.models.ritual.PersonalizedNotificationState
import com.lorberia.thrive.models.ritual.ReminderState
import com.lorberia.thrive.screens.home.NotificationNudgeStatus
import com.lorberia.thrive.screens.home.journeys.util.SubscriptionTier
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Stack

/**
 * Each construction overwrites the companion's instance, so getInstance() returns whichever
 * SharedPrefManager was built last. Every member reads and writes the single file named by
 * SHARED_PREF_NAME.
 */
class SharedPrefManager(val context: Context) {

    companion object {
        private const val SHARED_PREF_NAME = "com.atom.habit.meditation.mood"
        /**
         * These key strings are already stored on devices. Changing a string value, rather than a
         * constant's name, leaves earlier data under the old key, so readers fall back to their
         * defaults.
         */
        private const val PREF_IS_MIGRATED_TO_LINEAR_JOURNEY = "IS_MIGRATED_TO_LINEAR_JOURNEY"
        private const val PREF_IS_NEW_SIGN_UP = "IS_NEW_SIGN_UP"
        private const val PREF_USER_PROGRESS = "PREF_USER_PROGRESS"
        private const val PREF_USER_GAME_PROGRESS = "PREF_USER_GAME_PROGRESS"
        private const val PREF_USER_NAME = "PREF_USER_NAME"
        private const val PREF_USER_PREFERENCES = "PREF_USER_PREFERENCES"
        private const val PREF_ANDROID_ID = "PREF_ANDROID_ID"
        private const val PREF_SILENCE = "PREF_SILENCE"
        private const val PREF_MEDITATION_SKILL_LEVEL = "PREF_MEDITATION_SKILL_LEVEL"
        private const val ARTICLES_DONE = "IS_ANY_ARTICLE_DONE"
        private const val KEY_IS_FIRST_TASK_DONE = "KEY_IS_FIRST_TASK_DONE"
        private const val SHOULD_DELETE_CACHE = "SHOULD_DELETE_CACHE"
        private const val SHOULD_CACHE = "SHOULD_CACHE"
        private const val IS_M1 = "IS_M1"
        private const val PREF_CURRENT_QUEUE_TREE = "PREF_CURRENT_QUEUE_TREE"
        private const val PREF_UTC_OFFSET = "PREF_UTC_OFFSET"
        private const val PREF_USER_ID = "PREF_USER_ID"
        private const val PREF_DAY_START_HOUR = "DAY_START_TIME"
        private const val PREF_RANK_UPDATED_ON = "RANK_UPDATED_ON"
        private const val PREF_DARK_MODE_STATUS = "DARK_MODE_STATUS"
        private const val PREF_ONBOARDING_TREE = "ONBOARDING_TREE"
        private const val PREF_TREE_SAPLING = "TREE_SAPLING"
        private const val IS_RANDOM_TREE = "IS_RANDOM_TREE"
        private const val PREF_GAME_SESSION = "PREF_GAME_SESSION"
        private const val PREF_USER_FAVORITES = "PREF_USER_FAVORITES"
        private const val SUBSCRIPTION_LEVEL = "USER_SUBSCRIPTION_LEVEL"
        private const val SURVEY_RESPONSES = "USER_SURVEY_RESPONSES"
        private const val SUBSCRIPTION_HISTORY = "SUBSCRIPTION_HISTORY"
        private const val FLAGS = "GAMIFICATION_FLAGS"
        private const val PREF_MEDITATION_COHORT_STATUS = "MEDITATION_COHORT_STATUS"
        private const val PREF_NOTIFICATION_NUDGE_STATUS = "NOTIFICATION_NUDGE_STATUS"

        private const val PREF_START_DATE = "START_DATE"
        /**
         * getStartDate's fallback and getStartDateAsDate's parse both use this pattern. A start
         * date stored in any other layout makes SimpleDateFormat.parse throw ParseException.
         */
        private const val DEFAULT_START_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

        val registry: LinkedHashSet<Any> = LinkedHashSet()

        @get:JvmName("instance")
        lateinit var instance: SharedPrefManager

        @JvmStatic
        fun getInstance(): SharedPrefManager = instance

        @JvmStatic
        fun saveBoolean(context: Context, key: String?, value: Boolean) {
            // After the first call, getSharedPreferences returns the process-wide cached object
            // for this name, so each static helper costs a lookup rather than a file read.
            val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean(key, value)
            editor.apply()
        }

        @JvmStatic
        fun saveInt(key: String?, value: Int, context: Context) {
            val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putInt(key, value)
            editor.apply()
        }

        @JvmStatic
        fun saveLong(context: Context, key: String?, value: Long) {
            val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putLong(key, value)
            editor.apply()
        }

        @JvmStatic
        fun getLong2(context: Context, key: String?, defValue: Long): Long {
            val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
            return prefs.getLong(key, defValue)
        }

        @JvmStatic
        fun getBoolean2(context: Context, key: String?, defValue: Boolean): Boolean {
            val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
            return prefs.getBoolean(key, defValue)
        }

        /**
         * A missing key reads as 0, so a stored 0 and an absent key look the same to callers.
         */
        @JvmStatic
        fun getInt(context: Context, key: String?): Int {
            val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
            return prefs.getInt(key, 0)
        }

        /**
         * Reads exactly what getBoolean2 reads. readBoolean below is a third name for the same
         * lookup.
         */
        @JvmStatic
        fun getBoolean(context: Context, key: String?, defaultValue: Boolean): Boolean = getBoolean2(context, key, defaultValue)

        @JvmStatic
        fun readBoolean(context: Context, key: String?, defValue: Boolean): Boolean = getBoolean2(context, key, defValue)

        @JvmStatic
        fun putLong(context: Context, key: String?, value: Long) = saveLong(context, key, value)

        /**
         * These helpers act on the SharedPreferences or Editor the caller passes in. That object
         * may belong to a file other than SHARED_PREF_NAME.
         */
        @JvmStatic
        fun getLong(prefs: SharedPreferences, key: String?, defValue: Long): Long = prefs.getLong(key, defValue)

        @JvmStatic
        fun getBoolean(prefs: SharedPreferences, key: String?, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

        /**
         * apply() on a caller's editor also commits any other changes already staged on that
         * editor.
         */
        @JvmStatic
        fun saveBoolean(editor: SharedPreferences.Editor, key: String?, value: Boolean) = editor.putBoolean(key, value).apply()

        @JvmStatic
        fun putBoolean(prefs: SharedPreferences, key: String?, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

        @JvmStatic
        fun save(prefs: SharedPreferences, key: String?, value: Boolean) = putBoolean(prefs, key, value)

        /**
         * A missing key comes back as "" rather than null. That is why the readers below test
         * isNullOrBlank and not just null.
         */
        @JvmStatic
        fun getString2(context: Context, key: String?): String? {
            val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
            return prefs.getString(key, "")
        }

        @JvmStatic
        fun saveString(context: Context, key: String?, value: String?) {
            val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
            val editor = prefs.edit()
            // On Android a null value removes the key. saveOnboardingTree(null) relies on this to
            // clear the stored tree.
            editor.putString(key, value)
            editor.apply()
        }

        @JvmStatic
        fun saveUserName(context: Context, displayName: String) {
            // Trimming characters <= ' ' removes leading and trailing spaces and control
            // characters and keeps inner spaces. For example, "  x y\n" is saved as "x y".
            saveString(context, PREF_USER_NAME, displayName.trim { it <= ' ' })
        }

        @JvmStatic
        fun saveUtcOffset(utcOffset: Long, context: Context) {
            saveLong(context, PREF_UTC_OFFSET, utcOffset)
        }
    }

    /**
     * The one instance (CoreModule's singleton) is what the static getInstance() hands out.
     */
    init {
        // Kotlin runs initializers and init blocks in declaration order. instance is therefore set
        // here before preferences and moshiConverter are assigned further down, and nothing should
        // use the object through instance until the constructor returns.
        instance = this
    }

    fun saveFloat(key: String?, value: Float) {
        // Opens the file by name instead of using preferences, but both routes reach the same
        // cached object. getCurrentMultiplier reads the float stored under "CURRENT_MULTIPLIER".
        val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    fun saveLongWithKey(value: Long, key: String?) {
        val prefs = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    fun putString(key: String?, value: String?) {
        // Goes through the preferences field, so it only works once construction is complete. A
        // null value removes the key.
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    fun setFirstTaskDone(bool: Boolean) {
        saveBoolean(context, KEY_IS_FIRST_TASK_DONE, bool)
    }

    fun setMigratedToLinearJourney(bool: Boolean) {
        saveBoolean(context, PREF_IS_MIGRATED_TO_LINEAR_JOURNEY, bool)
    }

    fun setShouldCache(bool: Boolean) {
        saveBoolean(context, SHOULD_CACHE, bool)
    }

    /**
     * Reads the "is_purchased" flag, defaulting to false. isSubscriber reads the same flag, which
     * is separate from the tier stored under SUBSCRIPTION_LEVEL that getSubscriptionTier uses.
     */
    fun isPurchased(): Boolean {
        return preferences.getBoolean("is_purchased", false)
    }

    /** The same preferences file under the other names callers use. */
    val sharedPreferences: SharedPreferences get() = preferences
    val simplePreferences: SharedPreferences get() = preferences
    val prefs: SharedPreferences get() = preferences
    /**
     * Each read of editor creates a new Editor. Changes staged on one read are lost unless that
     * same Editor object is applied.
     */
    val editor: SharedPreferences.Editor get() = preferences.edit()

    val isSubscriber: Boolean get() = isPurchased()

    fun getBoolean(key: String?, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    /**
     * The default of 0 matches the static getInt, so both forms treat a missing key the same way.
     */
    fun getInt(key: String?, defValue: Int = 0): Int = preferences.getInt(key, defValue)

    fun getLong(key: String?, defValue: Long): Long = preferences.getLong(key, defValue)

    fun putStringSimple(key: String?, value: String?) = preferences.edit().putString(key, value).apply()

    /**
     * setMusicPref and getMusicPreference share the "Music" key. If nothing is stored,
     * getMusicPreference returns "".
     */
    fun setMusicPref(name: String?) = preferences.edit().putString("Music", name).apply()

    /** The voice folder the user chose, as stored by the voice preferences. */
    val voiceAudioFolder: String? get() = preferences.getString("VOICE_AUDIO_FOLDER_REF", null)

    /**
     * Stays false until saveIsReferralClickedForFirstTime writes the same key.
     */
    fun isReferralClickedForFirstTime(): Boolean = preferences.getBoolean("IS_REFERRAL_CLICKED_FOR_FIRST_TIME", false)

    fun saveIsReferralClickedForFirstTime(clicked: Boolean) =
        preferences.edit().putBoolean("IS_REFERRAL_CLICKED_FOR_FIRST_TIME", clicked).apply()

    fun saveIsNotificationPhoneSettingGranted(granted: Boolean) =
        preferences.edit().putBoolean("IS_NOTIFICATION_PHONE_SETTING_GRANTED", granted).apply()

    /**
     * Both properties parse the stored JSON again on every read; the result is not cached.
     */
    val gameProgress get() = getUserGameProgress()
    val userGameProgressOrNull get() = getUserGameProgress()

    fun setM1(bool: Boolean) {
        saveBoolean(context, IS_M1, bool)
    }

    val subscriptionHistory: Stack<Map<String, Any?>?>
        get() {
            // The history is decoded anew on each read, so pushing onto the returned Stack does
            // not persist anything. An absent key gives an empty Stack, and a stored JSON null
            // makes requireNotNull throw IllegalArgumentException.
            val json = preferences.getString(SUBSCRIPTION_HISTORY, null)
            return if (json != null) {
                requireNotNull(moshiConverter.moshi.adapter(Stack::class.java).fromJson(json)) as Stack<Map<String, Any?>?>
            } else {
                Stack()
            }
        }

    /**
     * Each constant names a flag stored as LOCAL_DATA_FETCH_STATE_<name>. A new constant gets a
     * flag that reads false until markDataFetched sets it.
     */
    enum class LocalDataSource {
        USER,
        JOURNEYS,
        COHORTS,
        PROGRESS
    }

    /**
     * This is the same cached object that the static helpers obtain for SHARED_PREF_NAME, so
     * writes through either route are visible to both.
     */
    val preferences: SharedPreferences =
        context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)

    /**
     * Only ever writes true. For example, markDataFetched(USER, PROGRESS) sets
     * LOCAL_DATA_FETCH_STATE_USER and LOCAL_DATA_FETCH_STATE_PROGRESS, and an empty call writes
     * nothing.
     */
    fun markDataFetched(vararg sources: LocalDataSource) {
        for (item in sources) {
            val key = "LOCAL_DATA_FETCH_STATE_${item.name}"
            saveBoolean(context, key, true)
        }
    }

    val localDataFetchStates: LinkedHashMap<String, Boolean>
        get() {
            // The map is keyed by the bare enum name, such as "COHORTS", while the prefixed key is
            // what gets read. LinkedHashMap keeps the values() order USER, JOURNEYS, COHORTS,
            // PROGRESS, and a flag never set reads false.
            val res: LinkedHashMap<String, Boolean> = LinkedHashMap()
            for (item in LocalDataSource.values()) {
                val key = item.name
                val k = "LOCAL_DATA_FETCH_STATE_${item.name}"
                res[key] = getBoolean2(context, k, false)
            }
            return res
        }

    /**
     * Defaults to day 1 when nothing has been stored.
     */
    fun getActiveMeditationDay(): Int {
        return preferences.getInt("active_meditation_day", 1)
    }

    /**
     * Returns the stored id if it is non-blank. Otherwise it asks Utils on every call without
     * saving the answer, and requireNotNull throws IllegalArgumentException if that answer is also
     * null.
     */
    fun getAndroidId(): String {
        val id = getString2(context, PREF_ANDROID_ID)
        return requireNotNull(
            if (id.isNullOrBlank()) {
                Utils.getAndroidId(context)
            } else {
                id
            }
        )
    }

    /**
     * Both flags always receive the same value, so a new sign-up also marks the cache for
     * deletion.
     */
    fun markNewSignUp(isNewSignUp: Boolean) {
        saveBoolean(context, PREF_IS_NEW_SIGN_UP, isNewSignUp)
        saveBoolean(context, SHOULD_DELETE_CACHE, isNewSignUp)
    }

    /**
     * A null user writes nothing, so the previously saved user JSON stays in place.
     */
    fun saveUser(user: UserEntity?) {
        user?.let {
            val userJson: String = moshiConverter.moshi.adapter(UserEntity::class.java).toJson(it)
            saveString(context, "USER_LOCAL_KEY", userJson)
        }
    }

    /**
     * Each field gets its own key, mixing instance and static writers that all reach the same
     * file. A null alarm leaves the old fields untouched, and getAlarm treats the presence of
     * ALARM_FIELD_ID as "an alarm exists".
     */
    fun saveAlarm(alarm: AlarmEntity?) {
        alarm?.let {
            putString("ALARM_FIELD_ID", it.id)
            saveBoolean(context, "ALARM_FIELD_ALARM_ACTIVE", it.alarmActive)
            saveInt("ALARM_FIELD_TIME_HOURS", it.timeHours, context)
            saveInt("ALARM_FIELD_TIME_MINUTES", it.timeMinutes, context)
            putString("ALARM_FIELD_UID", it.uid)
        }
    }

    fun getUser(): UserEntity? {
        val userStringJson = getString2(context, "USER_LOCAL_KEY")
        return if (userStringJson.isNullOrBlank().not()) {
            val result = kotlin.runCatching {
                moshiConverter.convertFromJson(userStringJson!!, UserEntity::class) as UserEntity?
            }
            if (result.isSuccess) {
                result.getOrNull()
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * With no stored id it returns null. Fields missing individually fall back to active, 8:00 and
     * the current FirebaseAuth uid, and calling toString() on a null uid gives the text "null".
     */
    fun getAlarm(): AlarmEntity? {
        val id =
            preferences
                .getString("ALARM_FIELD_ID", null)
                ?: return null

        return AlarmEntity(
            id = id,
            uid = preferences.getString("ALARM_FIELD_UID", FirebaseAuth.getInstance().uid).toString(),
            alarmActive = preferences.getBoolean("ALARM_FIELD_ALARM_ACTIVE", true),
            timeHours = preferences.getInt("ALARM_FIELD_TIME_HOURS", 8),
            timeMinutes = preferences.getInt("ALARM_FIELD_TIME_MINUTES", 0),
        )
    }

    /**
     * Only one favorite JSON is kept, and each save overwrites the previous one. A null argument
     * is ignored.
     */
    fun saveUserFavorite(userFavorite: UserFavoriteEntity?) {
        userFavorite?.let {
            val userFavoriteJson: String =
                moshiConverter.moshi.adapter(UserFavoriteEntity::class.java).toJson(it)
            saveString(context, PREF_USER_FAVORITES, userFavoriteJson)
        }
    }

    /**
     * Assigned after the init block has published instance, which is one more reason no member
     * should run during construction.
     */
    private val moshiConverter: MoshiConverter = MoshiConverter.getInstance()

    /** The model saved as JSON under key; null when none is, or it does not read as className. */
    fun <T : Any> getModelFromSharedPreference(key: String, className: kotlin.reflect.KClass<T>): T? {
        val json = preferences.getString(key, null)
        if (json.isNullOrBlank()) return null
        return try {
            moshiConverter.convertFromJson(json, className)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A missing name reads as "" from getString2.
     */
    fun getUserName(): String? = getString2(context, PREF_USER_NAME) ?: " "

    /**
     * The default comes from Silence.DEFAULT.value whenever no value has been stored.
     */
    fun getSilence(): String? {
        return preferences.getString(PREF_SILENCE, Silence.DEFAULT.value)
    }

    fun getMeditationSkillLevel(): String? {
        return preferences.getString(PREF_MEDITATION_SKILL_LEVEL, SkillLevel.DEFAULT.value)
    }

    fun isAnyArticleDone(): Boolean {
        return preferences.getBoolean(ARTICLES_DONE, false)
    }

    fun isFirstTaskDone(): Boolean {
        return preferences.getBoolean(KEY_IS_FIRST_TASK_DONE, false)
    }

    fun isM1(): Boolean {
        return preferences.getBoolean(IS_M1, false)
    }

    /**
     * A missing key reads as "", so the blank check skips parsing and null is returned. Only
     * non-blank JSON is parsed and logged, and anything convertFromJson throws reaches the caller
     * because, unlike getUser, nothing here catches it.
     */
    fun getUserProgress(): UserProgressMetaDataEntity? {
        val localJsonProgress = getString2(context, PREF_USER_PROGRESS)

        if (localJsonProgress != null) {
            TimeLogger.logMessage { "Parsing user progress" }
            if (localJsonProgress.isBlank().not()) {
                val entity = moshiConverter.convertFromJson(
                    localJsonProgress, UserProgressMetaDataEntity::class
                ) as UserProgressMetaDataEntity?
                TimeLogger.logMessage { "Parsed user progress" }
                return entity
            }
        }
        return null
    }

    /**
     * Blank or missing JSON gives null. Non-blank JSON goes to convertFromJson without a catch.
     */
    fun getUserGameProgress(): UserGameProgress? {
        val localJson = getString2(context, PREF_USER_GAME_PROGRESS)

        return if (localJson != null && localJson.isNotBlank()) {
            moshiConverter.convertFromJson(localJson, UserGameProgress::class) as UserGameProgress?
        } else null
    }

    /**
     * Replaces the whole stored map each time. saveMeditationDuration depends on reading the map,
     * changing one entry and writing all of it back.
     */
    fun saveUserPreferences(preferences: LinkedHashMap<String, Any>?) {
        val preferencesString = moshiConverter.moshi.adapter(Map::class.java).toJson(preferences)
        saveString(context, PREF_USER_PREFERENCES, preferencesString)
    }

    /**
     * Moshi decodes JSON numbers in an untyped map as Double, so a value saved as 30 comes back as
     * 30.0.
     */
    fun getUserPreferences(): Map<String, Any> {
        val preferences = getString2(context, PREF_USER_PREFERENCES)
        return if (preferences.isNullOrBlank()) {
            emptyMap()
        } else {
            requireNotNull(moshiConverter.moshi.adapter(Map::class.java).fromJson(preferences)) as Map<String, Any>
        }
    }

    /**
     * Stores the whole list as one JSON array, which getReminderStates later splits by hand.
     */
    fun saveUserReminders(reminders: List<Any>) {
        val json = moshiConverter.moshi.adapter(List::class.java).toJson(reminders)
        saveString(context, "USER_REMINDERS_STATES", json)
    }

    /**
     * With no rank time stored, it defaults to the start date's millis. That start date is the
     * current moment when none is saved.
     */
    fun getRankUpdatedCalendar(): Calendar {
        val rankUpdatedOn = preferences.getLong(PREF_RANK_UPDATED_ON, getStartDateAsDate()?.time ?: 0)
        return Calendar.getInstance().apply {
            timeInMillis = rankUpdatedOn
        }
    }

    fun getMusicPreference(): String? {
        return preferences.getString("Music", "")
    }

    fun getReminderStates(): List<ReminderState> {
        val json = getString2(context, "USER_REMINDERS_STATES")
        // Anything shorter than 3 characters, such as "[]", means the list has no entries.
        if (json.isNullOrBlank() || json.length < 3) return emptyList()

        // Naive JSON parsing: strip the brackets and split on object boundaries
        return json.run {
            // Worked example: [{"a":1},{"a":2}] becomes {"a":1},{"a":2}, splits into {"a":1 and
            // {"a":2}, and each piece is normalised to end in exactly one brace. Entries must not
            // themselves contain "},", or they are cut apart.
            substring(1, length - 1)
                .split("},")
                .map {
                    // The last piece keeps its own closing brace; the others lost theirs to the split.
                    val validJson = "${it.trim().removeSuffix("}")}}"
                    // requireNotNull throws IllegalArgumentException if a piece decodes to null.
                    requireNotNull(moshiConverter.moshi.adapter(ReminderState::class.java).fromJson(validJson))
                }
        }
    }

    /**
     * Any entry with the same notificationCode is removed and the new state is appended. The
     * updated reminder therefore moves to the end, and the whole list is saved again.
     */
    fun updateReminderState(reminderState: ReminderState) {
        val states = getReminderStates().toMutableList().apply {
            removeIf { it.notificationCode == reminderState.notificationCode }
            add(reminderState)
        }
        saveUserReminders(states)
    }

    /**
     * Uses the same hand split as getReminderStates, under the
     * "LAST_PERSONALIZED_NOTIFICATION_SHOWN" key.
     */
    fun getPersonalizedNotifications(): List<PersonalizedNotificationState> {
        val json = getString2(context, "LAST_PERSONALIZED_NOTIFICATION_SHOWN")
        if (json.isNullOrBlank() || json.length < 3) return emptyList()

        // Naive JSON parsing: strip the brackets and split on object boundaries
        return json.run {
            substring(1, length - 1)
                .split("},")
                .map {
                    // The last piece keeps its own closing brace; the others lost theirs to the split.
                    val validJson = "${it.trim().removeSuffix("}")}}"
                    requireNotNull(
                        moshiConverter.moshi.adapter(PersonalizedNotificationState::class.java)
                            .fromJson(validJson)
                    )
                }
        }
    }

    /**
     * Keeps at most one entry per id, stamped with the current epoch millis. The latest one shown
     * ends up last in the list.
     */
    fun showPersonalizedNotification(id: Int) {
        val newList = getPersonalizedNotifications().toMutableList()

        // Remove the previous entry for this notification
        newList.removeIf { it.notificationId == id }

        newList.add(PersonalizedNotificationState(
            notificationId = id,
            timeSent = Date().time)
        )

        val json = moshiConverter.moshi.adapter(List::class.java).toJson(newList)
        saveString(context, "LAST_PERSONALIZED_NOTIFICATION_SHOWN", json)
    }

    /**
     * Writes through the instance's putString rather than the static saveString; both reach the
     * same file.
     */
    fun saveSurveyResponses(responses: LinkedHashMap<String, Any>?) {
        val responsesJson = moshiConverter.moshi.adapter(Map::class.java).toJson(responses)
        putString(SURVEY_RESPONSES, responsesJson)
    }

    /**
     * Only an absent key gives an empty map. Any stored string, even a blank one, is passed to
     * Moshi.
     */
    fun getSurveyResponses(): Map<String, Any> {
        val responsesJson = preferences.getString(SURVEY_RESPONSES, null)
        return if (responsesJson != null) {
            requireNotNull(moshiConverter.moshi.adapter(Map::class.java).fromJson(responsesJson)) as Map<String, Any>
        } else {
            emptyMap()
        }
    }

    /** The user's progress kept on the device, as stored (see getUserProgress). */
    fun getUserProgressMetaData(): UserProgressMetaDataEntity? = getUserProgress()

    /** Answers counted per survey id; -1.0 marks a closed survey (the survey progress Home reads). */
    fun getSurveyAnswerCounts(): Map<String, Double> = surveyProgress

    /**
     * Writes through the surveyProgress setter, so it replaces the whole SURVEY_PROGRESS map.
     */
    fun setSurveyAnswerCounts(counts: Map<String, Double>) {
        surveyProgress = counts
    }

    /**
     * A null argument is ignored, leaving the previous progress JSON in place.
     */
    fun saveUserProgress(userProgress: UserProgressMetaDataEntity?) {
        userProgress?.let {
            val progressJson: String =
                moshiConverter.moshi.adapter(UserProgressMetaDataEntity::class.java).toJson(it)
            saveString(context, PREF_USER_PROGRESS, progressJson)
        }
    }

    fun saveUserGameProgress(userGameProgress: UserGameProgress?) {
        userGameProgress?.let {
            val progressJson: String =
                moshiConverter.moshi.adapter(UserGameProgress::class.java).toJson(it)
            saveString(context, PREF_USER_GAME_PROGRESS, progressJson)
        }
    }

    /**
     * Stores one of three strings: true becomes "enabled", false becomes "disabled" and null
     * becomes "default". getDarkModeStatus maps them back.
     */
    fun saveDarkModeStatus(isDarkMode: Boolean?) {
        val isEnabled = when (isDarkMode) {
            true -> "enabled"
            false -> "disabled"
            else -> "default"
        }
        saveString(context, PREF_DARK_MODE_STATUS, isEnabled)
    }

    /**
     * A status that was never saved reads as "disabled", so a fresh install reports false, not
     * null. Any unrecognised string, such as one stored by saveUserModel, also gives false.
     */
    fun getDarkModeStatus(): Boolean? {
        val enabled = preferences.getString(PREF_DARK_MODE_STATUS, "disabled") ?: "disabled"
        return when (enabled) {
            "default" -> null
            "enabled" -> true
            else -> false
        }
    }

    /**
     * A null tree clears the key (see saveString), after which getOnboardingTree returns null.
     */
    fun saveOnboardingTree(tree: Tree?) {
        if (tree == null) {
            saveString(context, PREF_ONBOARDING_TREE, null)
        } else {
            val treeJson = moshiConverter.moshi.adapter(Tree::class.java).toJson(tree)
            saveString(context, PREF_ONBOARDING_TREE, treeJson)
        }
    }

    fun getOnboardingTree(): Tree? {
        val treeJson = getString2(context, PREF_ONBOARDING_TREE)

        return if (treeJson != null && treeJson.isNotBlank()) {
            moshiConverter.convertFromJson(treeJson, Tree::class) as Tree?
        } else null
    }

    fun saveTreeSapling(tree: Tree) {
        val treeJson = moshiConverter.moshi.adapter(Tree::class.java).toJson(tree)
        saveString(context, PREF_TREE_SAPLING, treeJson)
    }

    /**
     * getStringOrNull turns the "" default into null, so a missing sapling returns null without
     * reaching the parser.
     */
    fun getTreeSapling(): Tree? {
        val treeJson = getStringOrNull(PREF_TREE_SAPLING)

        return if (treeJson.isNullOrBlank()) {
            null
        } else moshiConverter.convertFromJson(treeJson, Tree::class) as Tree?
    }

    /**
     * The !! holds because getString returns the non-null default "" for an absent key.
     */
    fun getStringOrNull(key: String): String? {
        val value = preferences.getString(key, "")!!

        return if (value.isEmpty()) {
            null
        } else value
    }

    /**
     * Defaults to true when the flag has never been stored.
     */
    fun isRandomTree(): Boolean {
        return preferences.getBoolean(IS_RANDOM_TREE, true)
    }

    /**
     * A null session writes nothing and does not clear the previously stored one.
     */
    fun saveGameSession(gameSession: GameSession?) {
        if (gameSession != null) {
            val sessionJson: String =
                moshiConverter.moshi.adapter(GameSession::class.java).toJson(gameSession)

            saveString(context, PREF_GAME_SESSION, sessionJson)
        }
    }

    fun getGameSession(): GameSession? {
        val localJson = getString2(context, PREF_GAME_SESSION)

        return if (localJson != null && localJson.isNotBlank()) {
            moshiConverter.convertFromJson(localJson, GameSession::class) as GameSession?
        } else null
    }

    /**
     * apply() updates the in-memory value before saplingTypeChange() runs, so anything that reads
     * the queue tree afterwards sees the new object.
     */
    fun saveCurrentQueueTree(queueObject: QueueObject) {
        val queueObjectJson = moshiConverter.moshi.adapter(QueueObject::class.java).toJson(queueObject)
        saveString(context, PREF_CURRENT_QUEUE_TREE, queueObjectJson)
        UpdateAndGetForestInfoUseCase.saplingTypeChange()
    }

    /**
     * Missing or blank JSON falls back to Utils.getDefaultQueueObject() instead of null.
     */
    fun getCurrentQueueTree(): QueueObject? {
        val queueObjectJson = getString2(context, PREF_CURRENT_QUEUE_TREE)

        val queueObject = if (queueObjectJson.isNullOrBlank()) {
            null
        } else {
            moshiConverter.convertFromJson(queueObjectJson, QueueObject::class) as QueueObject?
        }
        return queueObject ?: Utils.getDefaultQueueObject()
    }

    /**
     * Without a stored value, the calendar is set to Utils.startOfDay of the current time.
     */
    fun getDayStartCalendar(): Calendar {
        val calendar = Calendar.getInstance().apply {
            val defaultTimeForTomorrow = Utils.startOfDay(Date()).time
            timeInMillis = preferences.getLong(PREF_DAY_START_HOUR, defaultTimeForTomorrow)
        }
        return calendar
    }

    /**
     * Missing or unknown levels map to Free. For example, 2 gives Plus, 3 gives PlusLifetime, and
     * the default 1 or a stored 0 gives Free.
     */
    fun getSubscriptionTier(): SubscriptionTier {
        return when (preferences.getInt(SUBSCRIPTION_LEVEL, 1)) {
            2 -> SubscriptionTier.Plus
            3 -> SubscriptionTier.PlusLifetime
            else -> SubscriptionTier.Free
        }
    }

    /**
     * Stores the period's toString() under "subscription_period".
     */
    fun saveSubscriptionPeriod(subscriptionType: SubscriptionTier.SubscriptionPeriod) {
        saveString(context, "subscription_period", subscriptionType.toString())
    }

    /**
     * Missing JSON, or JSON shorter than 3 characters such as "{}", gives GamificationFlags() with
     * both dialogs set to true.
     */
    fun getGamificationFlags(): GamificationFlags {
        val flagsJson = getString2(context, FLAGS)
        return if (flagsJson.isNullOrBlank() || flagsJson.length < 3) {
            GamificationFlags()
        } else {
            requireNotNull(moshiConverter.moshi.adapter(GamificationFlags::class.java).fromJson(flagsJson))
        }
    }

    fun saveGamificationFlags(flags: GamificationFlags) {
        val flagsJson = moshiConverter.moshi.adapter(GamificationFlags::class.java).toJson(flags)
        saveString(context, FLAGS, flagsJson)
    }

    /**
     * A missing or blank value gives a default-constructed MeditationCohortStatus instead of null.
     */
    fun getMeditationCohortStatus(): MeditationCohortStatus {
        val json = getString2(context, PREF_MEDITATION_COHORT_STATUS)
        return if (json.isNullOrBlank()) {
            MeditationCohortStatus()
        } else {
            requireNotNull(
                MoshiConverter.getInstance().moshi.adapter(MeditationCohortStatus::class.java).fromJson(
                    json
                )
            )
        }
    }
    /**
     * Blank or missing gives NONE. A stored name that matches no constant makes valueOf throw
     * IllegalArgumentException.
     */
    fun getNotificationNudgeStatus(): NotificationNudgeStatus {
        return getString2(
            context,
            PREF_NOTIFICATION_NUDGE_STATUS
        )
            ?.takeIf(String::isNotBlank)
            ?.let { NotificationNudgeStatus.valueOf(it) }
            ?: NotificationNudgeStatus.NONE
    }
    /**
     * Stores the enum's name, which is the form getNotificationNudgeStatus passes to valueOf.
     */
    fun saveNotificationNudgeStatus(status: NotificationNudgeStatus) {
        putString(
            PREF_NOTIFICATION_NUDGE_STATUS,
            status.name
        )
    }

    /**
     * Defaults to a multiplier of 1 when nothing is stored.
     */
    fun getCurrentMultiplier(): Float {
        return context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE).getFloat("CURRENT_MULTIPLIER", 1f)
    }

    /**
     * The returned set belongs to SharedPreferences, whose contract says not to modify it. Copy it
     * before changing anything, then save through saveSounds.
     */
    fun getSounds(): Set<String>? {
        return preferences.getStringSet("Sounds", HashSet())
    }
    /**
     * A null set removes the "Sounds" key, after which getSounds returns an empty set.
     */
    fun saveSounds(values: Set<String>?) {
        val editor = context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE).edit()
        editor.putStringSet("Sounds", values)
        editor.apply()
    }

    /**
     * Writes proceed in order, so a null name makes requireNotNull throw after the user id has
     * already been saved. The dark mode string is stored exactly as given.
     */
    fun saveUserModel(userModel: UserModel) {
        saveString(context, PREF_USER_ID, userModel.id)
        saveUserName(context, requireNotNull(userModel.name))
        saveString(
            context,
            PREF_DARK_MODE_STATUS,
            userModel.darkModeStatus ?: "disabled"
        )
        saveUtcOffset(userModel.utcOffset, context)
    }
    /**
     * When no start date is stored, each call returns the current time formatted with the default
     * pattern, so two calls can differ.
     */
    fun getStartDate(): String {
        val sdf = SimpleDateFormat(DEFAULT_START_DATE_FORMAT, Locale.getDefault())
        val todayDate = sdf.format(Date())
        return preferences.getString(PREF_START_DATE, todayDate) ?: todayDate
    }

    /**
     * Parses with the same pattern as getStartDate. The fallback value therefore always parses,
     * and a stored value in a different layout throws ParseException.
     */
    fun getStartDateAsDate(): Date? {
        val sdf = SimpleDateFormat(DEFAULT_START_DATE_FORMAT, Locale.getDefault())
        return sdf.parse(getStartDate())
    }


    /*
     * Instance forms of the static helpers, for callers that reach them through the instance
     * (JVM names differ from the static ones they share a Kotlin signature with).
     */
    @JvmName("saveBooleanIn")
    fun saveBoolean(context: Context, key: String?, value: Boolean) = Companion.saveBoolean(context, key, value)

    @JvmName("saveIntIn")
    fun saveInt(key: String?, value: Int, context: Context) = Companion.saveInt(key, value, context)

    @JvmName("saveStringIn")
    fun saveString(context: Context, key: String?, value: String?) = Companion.saveString(context, key, value)

    /**
     * This overload has no Context parameter, so it goes through the instance's putString.
     */
    fun saveString(key: String?, value: String?) = putString(key, value)

    @JvmName("saveLongIn")
    fun saveLong(context: Context, key: String?, value: Long) = Companion.saveLong(context, key, value)

    @JvmName("getString2In")
    fun getString2(context: Context, key: String?): String? = Companion.getString2(context, key)

    @JvmName("saveUserNameIn")
    fun saveUserName(context: Context, displayName: String) = Companion.saveUserName(context, displayName)

    @JvmName("saveUtcOffsetIn")
    fun saveUtcOffset(utcOffset: Long, context: Context) = Companion.saveUtcOffset(utcOffset, context)

    fun setString(context: Context, key: String?, value: String?) = Companion.saveString(context, key, value)

    /**
     * Has a different signature from the static saveBoolean, so it needs no JvmName. It writes
     * through preferences.
     */
    fun saveBoolean(key: String?, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun setBoolean(key: String?, value: Boolean) = saveBoolean(key, value)

    fun setBooleanPrefs(key: String?, value: Boolean) = saveBoolean(key, value)

    fun getBooleanPrefs(key: String?, defValue: Boolean): Boolean = getBoolean(key, defValue)

    fun getBoolean2(key: String?, defValue: Boolean): Boolean = getBoolean(key, defValue)

    fun saveInt(key: String?, value: Int) = preferences.edit().putInt(key, value).apply()

    fun setInt(key: String?, value: Int) = saveInt(key, value)

    /**
     * Unlike getString2, the default here is null, so a missing key returns null rather than "".
     */
    fun getString(key: String?, defValue: String? = null): String? = preferences.getString(key, defValue)

    fun getString(context: Context, key: String?): String? = getString2(context, key)

    /* Property forms of the getters above, as callers read them. */
    @get:JvmName("activeMeditationDay")
    val activeMeditationDay: Int get() = getActiveMeditationDay()
    @get:JvmName("androidId")
    val androidId: String get() = getAndroidId()
    @get:JvmName("currentMultiplier")
    val currentMultiplier: Float get() = getCurrentMultiplier()
    /**
     * Adds a second fallback to the default queue object on top of the one getCurrentQueueTree
     * already applies.
     */
    @get:JvmName("currentQueueTree")
    val currentQueueTree: QueueObject get() = getCurrentQueueTree() ?: Utils.getDefaultQueueObject()
    @get:JvmName("dayStartCalendar")
    val dayStartCalendar: Calendar get() = getDayStartCalendar()
    @get:JvmName("darkModeStatus")
    val darkModeStatus: Boolean? get() = getDarkModeStatus()
    @get:JvmName("gameSession")
    val gameSession: GameSession? get() = getGameSession()
    @get:JvmName("gamificationFlags")
    val gamificationFlags: GamificationFlags get() = getGamificationFlags()
    @get:JvmName("meditationCohortStatus")
    val meditationCohortStatus: MeditationCohortStatus get() = getMeditationCohortStatus()
    @get:JvmName("onboardingTree")
    val onboardingTree: Tree? get() = getOnboardingTree()
    @get:JvmName("rankUpdatedCalendar")
    val rankUpdatedCalendar: Calendar get() = getRankUpdatedCalendar()
    /**
     * Same calendar as rankUpdatedCalendar, without a JvmName.
     */
    val rankUpdatedOn: Calendar get() = getRankUpdatedCalendar()
    @get:JvmName("startDate")
    val startDate: String get() = getStartDate()
    @get:JvmName("startDateAsDate")
    val startDateAsDate: Date? get() = getStartDateAsDate()
    @get:JvmName("user")
    val user: UserEntity? get() = getUser()
    @get:JvmName("userGameProgress")
    val userGameProgress: UserGameProgress? get() = getUserGameProgress()
    /**
     * Turns a null from getUserName into "".
     */
    @get:JvmName("userName")
    val userName: String get() = getUserName() ?: ""
    @get:JvmName("userPreferences")
    val userPreferences: Map<String, Any> get() = getUserPreferences()
    @get:JvmName("sounds")
    val sounds: Set<String>? get() = getSounds()
    val m1IsActivated: Boolean get() = isM1()
    @get:JvmName("reminderStates")
    val reminderStates: List<ReminderState> get() = getReminderStates()
    @get:JvmName("personalizedNotifications")
    val personalizedNotifications: List<PersonalizedNotificationState> get() = getPersonalizedNotifications()

    fun recordPersonalizedNotification(id: Int) = showPersonalizedNotification(id)

    fun getSkillLevel(): String? = getMeditationSkillLevel()

    fun getIsMigratedToLinearJourney(): Boolean = preferences.getBoolean(PREF_IS_MIGRATED_TO_LINEAR_JOURNEY, false)

    /**
     * The getter reads through preferences and the setter writes through the static saveBoolean;
     * both hit SHOULD_CACHE in the same file.
     */
    var isShouldCache: Boolean
        get() = preferences.getBoolean(SHOULD_CACHE, false)
        @JvmName("setIsShouldCache") set(value) = setShouldCache(value)

    /** The game tab's badge teases until the tab is first opened (KEY_BATCH is then false). */
    val isBatchTeasingActive: Boolean get() = preferences.getBoolean("KEY_BATCH", true)

    /**
     * Defaults to false when the key has never been written.
     */
    val isForestSoundEnable: Boolean get() = preferences.getBoolean("KEY_IS_FOREST_SOUND_ENABLE", false)

    /** Survey id to the number of questions the user answered; -1 marks a closed survey. */
    var surveyProgress: Map<String, Double>
        get() = preferences.getString("SURVEY_PROGRESS", null)?.let {
            // Numbers come back as Double (see getUserPreferences), so a closed survey reads as
            // -1.0 and a missing key gives an empty map.
            moshiConverter.moshi.adapter(Map::class.java).fromJson(it) as Map<String, Double>?

        } ?: emptyMap()
        set(value) = putString("SURVEY_PROGRESS", moshiConverter.moshi.adapter(Map::class.java).toJson(value))

    /**
     * Reads 0 when no rank has been stored.
     */
    val currentSectionRank: Long get() = preferences.getLong("CURRENT_SECTION_RANK", 0L)

    fun setUserName(name: String) = saveUserName(context, name)

    fun setSubscriptionPeriod(period: SubscriptionTier.SubscriptionPeriod) = saveSubscriptionPeriod(period)

    fun setNotificationNudgeStatus(status: NotificationNudgeStatus) = saveNotificationNudgeStatus(status)

    fun saveUserProgressMetaData(userProgress: UserProgressMetaDataEntity?) = saveUserProgress(userProgress)

    /**
     * saveQueueTree, saveQueueObject and saveToQueue all go through saveCurrentQueueTree, so each
     * of them also triggers saplingTypeChange().
     */
    fun saveQueueTree(queueObject: QueueObject) = saveCurrentQueueTree(queueObject)

    fun saveQueueObject(queueObject: QueueObject) = saveCurrentQueueTree(queueObject)

    fun saveToQueue(queueObject: QueueObject) = saveCurrentQueueTree(queueObject)

    fun updateBgSounds(sounds: Set<String>?) = saveSounds(sounds)

    fun getHcMultiplier(): Float = getCurrentMultiplier()

    fun isDarkModeEnabled(): Boolean? = getDarkModeStatus()

    /**
     * Writes the ARTICLES_DONE flag that isAnyArticleDone reads.
     */
    fun setIsAnyArticleDone(done: Boolean) = saveBoolean(ARTICLES_DONE, done)

    /** The bottom navigation comes with the first task done; until then Home shows only the plan. */
    fun isBottomNavEnabled(): Boolean = isFirstTaskDone()

    fun isHomeTourDone(): Boolean = preferences.getBoolean("KEY_HOME_TOUR_DONE", false)

    fun isFeatureUnlocked(): Boolean = preferences.getBoolean("KEY_FEATURE_UNLOCKED", false)

    fun shouldShowSurvey(): Boolean = preferences.getBoolean("KEY_SHOULD_SHOW_SURVEY", true)

    /** False from the start of onboarding until it is complete. */
    fun isUserOnBoarded(): Boolean = getBoolean("KEY_IS_ONBOARDING_COMPLETE", true)

    /** Keeps the chosen meditation duration among the user preferences, under "duration". */
    fun saveMeditationDuration(duration: String) = saveUserPreferences(
        LinkedHashMap(getUserPreferences()).apply { put(UserModel.UserPreferencesKeys.Duration.key, duration) }
    )

    /**
     * Defaults to false until "KEY_DAILY_REWARD_UNLOCKED" has been written.
     */
    fun isDailyRewardUnlocked(): Boolean = preferences.getBoolean("KEY_DAILY_REWARD_UNLOCKED", false)

    fun getRewardText(): String? = preferences.getString("KEY_REWARD_TEXT", null)

    fun setDailyParticipated(participated: Boolean) = saveBoolean("KEY_DAILY_PARTICIPATED", participated)

    fun setDailyP(participated: Boolean) = setDailyParticipated(participated)

    fun setFirstLaunch(first: Boolean) = saveBoolean("KEY_FIRST_LAUNCH", first)

    fun saveIsExistingUser(existing: Boolean) = saveBoolean("KEY_IS_EXISTING_USER", existing)

    fun setGuestUser(guest: Boolean) = saveBoolean("KEY_IS_GUEST_USER", guest)

    fun setLoggedIn(loggedIn: Boolean) = saveBoolean("KEY_IS_LOGGED_IN", loggedIn)

    /**
     * setAppRestartPending below writes this same key.
     */
    fun setRestartPending(pending: Boolean) = saveBoolean("KEY_APP_RESTART_PENDING", pending)

    fun setAppRestartPending(pending: Boolean) = setRestartPending(pending)

    fun setUserCourseMigrated(migrated: Boolean) = saveBoolean("KEY_USER_COURSE_MIGRATED", migrated)

    fun saveUserReminderStatus(enabled: Boolean) = saveBoolean("KEY_USER_REMINDER_STATUS", enabled)

    /**
     * Reads 0 until saveUnlockedSectionWeek stores a week.
     */
    fun getUnlockedSectionWeek(): Int = preferences.getInt("KEY_UNLOCKED_SECTION_WEEK", 0)

    fun saveUnlockedSectionWeek(week: Int) = saveInt("KEY_UNLOCKED_SECTION_WEEK", week)

    /** The day offset the regular discount was last shown on, or -1. */
    fun getRegularDiscountShownOnOffset(): Long = preferences.getLong("KEY_REGULAR_DISCOUNT_SHOWN_ON", -1L)

    fun setRegularDiscountShownOnOffset(offset: Long) = saveLongWithKey(offset, "KEY_REGULAR_DISCOUNT_SHOWN_ON")

    /** The day offset the free-trial intro was last shown on, or -1. */
    fun getFreeTrialIntroShownOn(): Long = preferences.getLong("KEY_FREE_TRIAL_INTRO_SHOWN_ON", -1L)

    fun setFreeTrialIntroShownOn(offset: Long) = saveLongWithKey(offset, "KEY_FREE_TRIAL_INTRO_SHOWN_ON")

    /** The first rating marks PREF_USER_RATED_APP, a later one PREF_USER_RATED_APP_SECOND_TIME. */
    fun userFirstTimeRated() {
        // Checks the first-time flag before writing. A third call sets the second-time key again,
        // so only two states are ever recorded.
        val key = if (getBoolean("PREF_USER_RATED_APP", false)) "PREF_USER_RATED_APP_SECOND_TIME" else "PREF_USER_RATED_APP"
        saveBoolean(key, true)
    }

    /** When the email nudge was closed. */
    fun user_cross_banner_date() = saveLongWithKey(System.currentTimeMillis(), "USER_CROSS_BANNER_DATE")

    /**
     * Only ever writes true; nothing here sets the flag back to false.
     */
    fun firestore_email_nudge_tapped() = saveBoolean("FIRESTORE_EMAIL_NUDGE_TAPPED", true)

    /**
     * Moshi codegen builds the adapter and uses the Kotlin defaults for fields missing from the
     * JSON, so older JSON without a field reads that field as true.
     */
    @JsonClass(generateAdapter = true)
    data class GamificationFlags(
        val treeDialog: Boolean = true,
        val sunshineDialog: Boolean = true
    )

    class ItemsVisibility

    // home tab members
    fun isKeyAvailable(key: String): Boolean = preferences.contains(key)

    /** The voice the remote config names for the user's region; null keeps the default voice. */
    fun saveRegionalVoice(voice: String?) = putString("REGIONAL_VOICE", voice)
}

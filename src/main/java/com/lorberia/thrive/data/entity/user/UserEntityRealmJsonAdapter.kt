/*
 * Converts between JSON objects and UserEntityRealm with Moshi, matching its 17 properties by
 * name. Per-type adapters from the Moshi instance handle each value. fromJson records in a bit
 * mask which names appeared, then calls the primary constructor directly when all of them were
 * read. Otherwise it uses a defaults constructor found by reflection and cached in constructorRef.
 * Non-null properties throw on an explicit JSON null, while nullable ones accept it, and toJson
 * writes the same names in the same order as the options table.
 */
package com.lorberia.thrive.data.entity.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.realm.kotlin.types.RealmDictionary
import java.lang.reflect.Constructor

class UserEntityRealmJsonAdapter(moshi: Moshi) : JsonAdapter<UserEntityRealm>() {
    /**
     * Name order fixes the index selectName returns for each property and so its bit in mask:
     * index i clears bit 1 shl i. Reordering names means renumbering the when branches and the
     * mask constants together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active", "createdAtMs",
            "darkModeStatus", "name", "email", "id", "userZoneId", "uid", "photoUrl",
            "updatedAtMs", "userPreferences", "userMeditationPrefTime", "utcOffset", "subscriber",
            "articleCohortStatus", "meditationCohortStatus", "lastUpdatedMs")

    /**
     * A single adapter serves both active and userPreferences; the name argument only labels this
     * lookup and does not limit which properties use it.
     */
    private val realmDictionaryOfStringAdapter: JsonAdapter<RealmDictionary<String>> =
            moshi.adapter(Types.newParameterizedType(RealmDictionary::class.java, String::class.java), emptySet(),
            "active")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "createdAtMs")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "darkModeStatus")

    /**
     * This is the same String lookup as nullableStringAdapter; the non-null rule for name,
     * userZoneId and uid comes from the elvis throws in fromJson, not from this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    @Volatile
    private var constructorRef: Constructor<UserEntityRealm>? = null

    /**
     * Capacity 37 is the exact length of "GeneratedJsonAdapter(UserEntityRealm)": 21 + 15 + 1
     * characters.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("UserEntityRealm")
            append(')') }

    override fun fromJson(reader: JsonReader): UserEntityRealm {
        var active: RealmDictionary<String>? = null
        // Long locals start at 0L, not null, because they are passed to primitive long parameters
        // of the reflective constructor, where null cannot unbox; when the bit stays set, that
        // constructor ignores the value.
        var createdAtMs: Long? = 0L
        var darkModeStatus: String? = null
        var name: String? = null
        var email: String? = null
        var id: String? = null
        var userZoneId: String? = null
        var uid: String? = null
        var photoUrl: String? = null
        var updatedAtMs: Long? = 0L
        var userPreferences: RealmDictionary<String>? = null
        var userMeditationPrefTime: String? = null
        var utcOffset: Long? = 0L
        var subscriber: String? = null
        var articleCohortStatus: String? = null
        var meditationCohortStatus: String? = null
        var lastUpdatedMs: Long? = 0L
        // One bit per property; a cleared bit means the property was read
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key runs its branch again, so the later value wins, and its bit is
            // already clear.
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are dropped together with their whole value, including
                    // nested objects or arrays.
                    reader.skipName()
                    reader.skipValue() }
                0 -> {
                    // An explicit JSON null here raises a JsonDataException naming the property
                    // and the reader's path, instead of storing null.
                    active = realmDictionaryOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "active", "active", reader)
                    mask = mask and 0x1.inv() }
                1 -> {
                    createdAtMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAtMs",
                            "createdAtMs", reader)
                    mask = mask and 0x2.inv() }
                2 -> {
                    // An explicit null still clears the bit, so it replaces the constructor's
                    // default rather than falling back to it.
                    darkModeStatus = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv() }
                3 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0x8.inv() }
                4 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv() }
                5 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv() }
                6 -> {
                    userZoneId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userZoneId",
                            "userZoneId", reader)
                    mask = mask and 0x40.inv() }
                7 -> {
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid",
                            reader)
                    mask = mask and 0x80.inv() }
                8 -> {
                    photoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv() }
                9 -> {
                    updatedAtMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAtMs",
                            "updatedAtMs", reader)
                    mask = mask and 0x200.inv() }
                10 -> {
                    userPreferences = realmDictionaryOfStringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("userPreferences", "userPreferences",
                            reader)
                    mask = mask and 0x400.inv() }
                11 -> {
                    userMeditationPrefTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv() }
                12 -> {
                    utcOffset = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("utcOffset",
                            "utcOffset", reader)
                    mask = mask and 0x1000.inv() }
                13 -> {
                    subscriber = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv() }
                14 -> {
                    articleCohortStatus = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv() }
                15 -> {
                    meditationCohortStatus = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv() }
                16 -> {
                    lastUpdatedMs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "lastUpdatedMs", "lastUpdatedMs", reader)
                    mask = mask and 0x10000.inv() } } }
        reader.endObject()
        // All 17 properties were present, so no defaults are needed
        if (mask == -131072) {
            // The casts cannot fail: a clear bit on a non-null property means its branch assigned
            // a value that passed the null check.
            return UserEntityRealm(active = active as RealmDictionary<String>,
                    createdAtMs = createdAtMs as Long, darkModeStatus = darkModeStatus,
                    name = name as String, email = email, id
                    = id, userZoneId = userZoneId as String, uid = uid as String, photoUrl =
                    photoUrl, updatedAtMs = updatedAtMs as Long, userPreferences =
                    userPreferences as RealmDictionary<String>,
                    userMeditationPrefTime = userMeditationPrefTime, utcOffset = utcOffset as Long,
                    subscriber = subscriber, articleCohortStatus = articleCohortStatus,
                    meditationCohortStatus = meditationCohortStatus, lastUpdatedMs =
                    lastUpdatedMs as Long) }
        // Missing properties take the constructor's default values
        val localConstructor: Constructor<UserEntityRealm> = this.constructorRef
                ?: UserEntityRealm::class.java.getDeclaredConstructor(RealmDictionary::class.java,
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Long::class.javaPrimitiveType, RealmDictionary::class.java,
                String::class.java, Long::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
        // The mask argument tells Kotlin's synthetic constructor which parameters to replace with
        // their defaults (a set bit means default), and the trailing null fills the
        // DefaultConstructorMarker slot.
        return localConstructor.newInstance(active, createdAtMs, darkModeStatus, name, email, id,
                userZoneId, uid, photoUrl, updatedAtMs, userPreferences, userMeditationPrefTime,
                utcOffset, subscriber, articleCohortStatus, meditationCohortStatus, lastUpdatedMs,
                mask, null) }

    override fun toJson(writer: JsonWriter, value_: UserEntityRealm?) {
        // A null value is rejected outright; a nullSafe() wrapper writes JSON null without calling
        // this method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        // All 17 names are always written; whether a name with a null value appears in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("active")
        realmDictionaryOfStringAdapter.toJson(writer, value_.active)
        writer.name("createdAtMs")
        longAdapter.toJson(writer, value_.createdAtMs)
        writer.name("darkModeStatus")
        nullableStringAdapter.toJson(writer, value_.darkModeStatus)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("userZoneId")
        stringAdapter.toJson(writer, value_.userZoneId)
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("photoUrl")
        nullableStringAdapter.toJson(writer, value_.photoUrl)
        writer.name("updatedAtMs")
        longAdapter.toJson(writer, value_.updatedAtMs)
        writer.name("userPreferences")
        realmDictionaryOfStringAdapter.toJson(writer, value_.userPreferences)
        writer.name("userMeditationPrefTime")
        nullableStringAdapter.toJson(writer, value_.userMeditationPrefTime)
        writer.name("utcOffset")
        longAdapter.toJson(writer, value_.utcOffset)
        writer.name("subscriber")
        nullableStringAdapter.toJson(writer, value_.subscriber)
        writer.name("articleCohortStatus")
        nullableStringAdapter.toJson(writer, value_.articleCohortStatus)
        writer.name("meditationCohortStatus")
        nullableStringAdapter.toJson(writer, value_.meditationCohortStatus)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject() }
}

/*
 * Reads and writes JourneysModel as JSON, keyed by property name. fromJson collects each key into
 * a local and records in the bit mask mask0 which constructor parameters it saw. When all twelve
 * were present, it builds the object through the primary constructor. Otherwise it uses Kotlin's
 * defaults constructor, found by reflection and cached in constructorRef, so absent parameters get
 * the class defaults. lastUpdatedMs and nextJourney are applied to the result after construction.
 * toJson writes all fourteen keys in a fixed order.
 */
package com.lorberia.thrive.domain.model.journeys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.domain.model.home.BaseTaskModel
import java.lang.reflect.Constructor

class JourneysModelJsonAdapter(moshi: Moshi) : JsonAdapter<JourneysModel>() {
    /**
     * The index in this list is the selectName result in fromJson; lastUpdatedMs (11) and
     * nextJourney (13) are read but take no part in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "type",
        "subscriptionType", "priority", "active", "journeyDuration", "availablePreferences",
        "audioArticlesEnabled", "isLinearJourney", "imageId", "id", "lastUpdatedMs", "tasks", "nextJourney")

    /**
     * Shared by every non-null String property: title, type, subscriptionType,
     * availablePreferences and imageId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * Also reads and writes lastUpdatedMs, not just priority.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "priority")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "active")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "journeyDuration")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val listOfBaseTaskModelAdapter: JsonAdapter<List<BaseTaskModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BaseTaskModel::class.java), emptySet(), "tasks")

    /**
     * Filled lazily on the first read that misses a parameter; two threads may both look the
     * constructor up, which only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<JourneysModel>? = null

    /**
     * 35 is the length of "GeneratedJsonAdapter(JourneysModel)", so the builder never has to grow.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("JourneysModel").append(')')
    }

    override fun fromJson(reader: JsonReader): JourneysModel {
        var title: String? = null
        var type: String? = null
        var subscriptionType: String? = null
        // The primitive parameters start from placeholder values instead of null, because the
        // reflective call cannot pass null into a long, boolean or int slot; when the mask marks
        // them absent, the constructor ignores them and uses the class defaults.
        var priority: Long? = 0L
        var active: Boolean? = false
        var journeyDuration: Int? = 0
        var availablePreferences: String? = null
        var audioArticlesEnabled: Boolean? = false
        var isLinearJourney: Boolean? = false
        var imageId: String? = null
        var id: String? = null
        var lastUpdatedMs: Long? = null
        var nextJourney: String? = null
        var tasks: List<BaseTaskModel>? = null
        // All bits start set. Each parameter read clears its own bit, from 0x1 for title up to
        // 0x800 for tasks, and a bit still set tells the defaults constructor to use that
        // parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    subscriptionType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subscriptionType", "subscriptionType", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    priority = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("priority", "priority", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    active = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("active", "active", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    journeyDuration = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("journeyDuration", "journeyDuration", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    availablePreferences = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("availablePreferences", "availablePreferences", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    audioArticlesEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("audioArticlesEnabled", "audioArticlesEnabled", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    isLinearJourney = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLinearJourney", "isLinearJourney", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    imageId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("imageId", "imageId", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                // Not a constructor parameter, so it clears no bit and is held for assignment
                // after construction.
                11 -> lastUpdatedMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                12 -> {
                    tasks = listOfBaseTaskModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tasks", "tasks", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                // Also not part of the mask; the constructor's default applies, and the read value
                // is assigned afterwards.
                13 -> nextJourney = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // -4096 is ~0xFFF, so the low twelve bits are all clear only when every parameter from
        // title to tasks was read. With just title and journeyDuration present, mask0 is -1 and
        // ~0x21, which is -34, so the reflective path runs and the other ten parameters take their
        // defaults.
        val result = if (mask0 == -4096) {
            JourneysModel(title!!, type!!, subscriptionType!!, priority!!, active!!, journeyDuration!!,
                availablePreferences!!, audioArticlesEnabled!!, isLinearJourney!!, imageId!!, id, tasks!!)
        } else {
            // The lookup signature is the thirteen declared parameters plus the mask int and the
            // DefaultConstructorMarker that Kotlin adds to a defaults constructor.
            val localConstructor: Constructor<JourneysModel> = constructorRef
                ?: JourneysModel::class.java
                    .getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                        Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                        List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }

            // The trailing null fills the marker slot; nextJourney is passed but its bit is still
            // set, so the constructor substitutes its default.
            localConstructor.newInstance(title, type, subscriptionType, priority, active,
                journeyDuration, availablePreferences, audioArticlesEnabled, isLinearJourney, imageId,
                id, tasks, nextJourney, mask0, null)
        }
        // A missing lastUpdatedMs keeps whatever the freshly built object holds.
        result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
        // Applied unconditionally, so an absent nextJourney leaves null.
        result.nextJourney = nextJourney
        return result
    }

    override fun toJson(writer: JsonWriter, value_: JourneysModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("subscriptionType")
        stringAdapter.toJson(writer, value_.subscriptionType)
        writer.name("priority")
        longAdapter.toJson(writer, value_.priority)
        writer.name("active")
        booleanAdapter.toJson(writer, value_.active)
        writer.name("journeyDuration")
        intAdapter.toJson(writer, value_.journeyDuration)
        writer.name("availablePreferences")
        stringAdapter.toJson(writer, value_.availablePreferences)
        writer.name("audioArticlesEnabled")
        booleanAdapter.toJson(writer, value_.audioArticlesEnabled)
        writer.name("isLinearJourney")
        booleanAdapter.toJson(writer, value_.isLinearJourney)
        writer.name("imageId")
        stringAdapter.toJson(writer, value_.imageId)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        // lastUpdatedMs is written with the non-null long adapter, the same one that reads it, so
        // it is always present in the output.
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.name("tasks")
        listOfBaseTaskModelAdapter.toJson(writer, value_.tasks)
        writer.name("nextJourney")
        nullableStringAdapter.toJson(writer, value_.nextJourney)
        writer.endObject()
    }
}

package com.lorberia.thrive.domain.model.journeys

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJourneyModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserJourneyModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "journeyId", "type",
        "isLinearJourney", "activeJourneySectionId", "activeJourneySectionRank", "tasksCompleted",
        "lastCompletedOnOffset", "lastVisited", "id", "lastUpdatedMs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uid")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "isLinearJourney")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "activeJourneySectionRank")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "tasksCompleted")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "lastCompletedOnOffset")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "lastUpdatedMs")

    @Volatile
    private var constructorRef: Constructor<UserJourneyModel>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserJourneyModel").append(')')
    }

    override fun fromJson(reader: JsonReader): UserJourneyModel {
        var uid: String? = null
        var journeyId: String? = null
        var type: String? = null
        var isLinearJourney: Boolean? = false
        var activeJourneySectionId: String? = null
        var activeJourneySectionRank: Long? = null
        var tasksCompleted: List<String>? = null
        var lastCompletedOnOffset: Int? = 0
        var lastVisited: Long? = null
        var id: String? = null
        var lastUpdatedMs: Long? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    journeyId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("journeyId", "journeyId", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    isLinearJourney = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLinearJourney", "isLinearJourney", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    activeJourneySectionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    activeJourneySectionRank = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    tasksCompleted = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tasksCompleted", "tasksCompleted", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    lastCompletedOnOffset = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lastCompletedOnOffset", "lastCompletedOnOffset", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    lastVisited = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> lastUpdatedMs = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
            }
        }
        reader.endObject()
        val result = if (mask0 == -1024) {
            UserJourneyModel(uid!!, journeyId!!, type, isLinearJourney!!, activeJourneySectionId,
                activeJourneySectionRank, tasksCompleted!!, lastCompletedOnOffset!!, lastVisited, id)
        } else {
            val localConstructor: Constructor<UserJourneyModel> = constructorRef
                ?: UserJourneyModel::class.java
                    .getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                        Boolean::class.javaPrimitiveType, String::class.java, Long::class.javaObjectType,
                        List::class.java, Int::class.javaPrimitiveType, Long::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }

            localConstructor.newInstance(uid, journeyId, type, isLinearJourney, activeJourneySectionId,
                activeJourneySectionRank, tasksCompleted, lastCompletedOnOffset, lastVisited, id, mask0,
                null)
        }
        result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs
        return result
    }

    override fun toJson(writer: JsonWriter, value_: UserJourneyModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("journeyId")
        stringAdapter.toJson(writer, value_.journeyId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("isLinearJourney")
        booleanAdapter.toJson(writer, value_.isLinearJourney)
        writer.name("activeJourneySectionId")
        nullableStringAdapter.toJson(writer, value_.activeJourneySectionId)
        writer.name("activeJourneySectionRank")
        nullableLongAdapter.toJson(writer, value_.activeJourneySectionRank)
        writer.name("tasksCompleted")
        listOfStringAdapter.toJson(writer, value_.tasksCompleted)
        writer.name("lastCompletedOnOffset")
        intAdapter.toJson(writer, value_.lastCompletedOnOffset)
        writer.name("lastVisited")
        nullableLongAdapter.toJson(writer, value_.lastVisited)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("lastUpdatedMs")
        longAdapter.toJson(writer, value_.lastUpdatedMs)
        writer.endObject()
    }
}

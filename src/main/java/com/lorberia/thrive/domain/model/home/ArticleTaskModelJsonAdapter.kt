/*
 * Converts ArticleTaskModel values to and from JSON objects with Moshi, one key per model
 * property. Reading walks the object once and matches each key against a fixed name table. It
 * decodes each value with a delegate adapter chosen by the property's type, and records in a bit
 * mask which constructor parameters were present. When every parameter was seen, the model is
 * built with a direct constructor call; otherwise a cached reflective constructor fills the
 * missing ones from their declared defaults. lastUpdatedMs is not a constructor parameter, so it
 * is assigned after the object exists, and writing emits all keys in the name table's order.
 */
package com.lorberia.thrive.domain.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.lorberia.thrive.models.Voice
import java.lang.reflect.Constructor

/**
 * Delegate adapters are resolved once from the Moshi instance given here and reused on every read
 * and write.
 */
class ArticleTaskModelJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleTaskModel>() {
    /**
     * Holds the defaults constructor after its first lookup in fromJson, and is volatile so a
     * value stored by one thread is seen by others. Two threads may both look it up before either
     * stores it; each then stores a constructor for the same signature.
     */
    @Volatile
    private var constructorRef: Constructor<ArticleTaskModel>? = null

    /**
     * Order matters: selectName returns the position of the matched key in this list, so index 0
     * is durationMin and 21 is lastUpdatedMs. The when branches in fromJson rely on those
     * positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "durationMin",
        "rank",
        "title",
        "state",
        "journeyId",
        "journeyTitle",
        "journeyPreferences",
        "taskSubscriptionType",
        "taskType",
        "journeyDuration",
        "audioArticlesEnabled",
        "journeySectionId",
        "journeySectionRank",
        "isTaskFavorite",
        "anchor",
        "variants",
        "voices",
        "isBonusTask",
        "id",
        "isFromLinearJourney",
        "favoriteUri",
        "lastUpdatedMs",
    )

    /**
     * There is one delegate per value type, shared by every property of that type. This one also
     * decodes rank, journeySectionRank and lastUpdatedMs, and stringAdapter likewise serves every
     * non-null String property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(),
        "durationMin",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )

    private val stateAdapter: JsonAdapter<State> = moshi.adapter(
        State::class.java,
        emptySet(),
        "state",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "journeyDuration",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "audioArticlesEnabled",
    )

    private val listOfSectionVariantAdapter: JsonAdapter<List<SectionVariant>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SectionVariant::class.java),
        emptySet(),
        "variants",
    )

    private val listOfVoiceAdapter: JsonAdapter<List<Voice>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Voice::class.java),
        emptySet(),
        "voices",
    )

    /**
     * Same String type as stringAdapter but typed as nullable. It is used only for id and
     * favoriteUri, the two properties whose JSON null is kept instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * The builder capacity 38 is the exact length of the returned text: 21 characters up to and
     * including the opening parenthesis, 16 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(ArticleTaskModel)") }

    override fun fromJson(reader: JsonReader): ArticleTaskModel {
        // Primitive-typed parameters start at 0, 0L or false rather than null because they are
        // passed to the reflective constructor even when absent, and Java reflection rejects null
        // for a primitive parameter. The constructor ignores these placeholders when the matching
        // mask bit is still set.
        var durationMin: Long? = 0L
        var rank: Long? = 0L
        var title: String? = null
        var state: State? = null
        var journeyId: String? = null
        var journeyTitle: String? = null
        var journeyPreferences: String? = null
        var taskSubscriptionType: String? = null
        var taskType: String? = null
        var journeyDuration: Int? = 0
        var audioArticlesEnabled: Boolean? = false
        var journeySectionId: String? = null
        var journeySectionRank: Long? = 0L
        var isTaskFavorite: Boolean? = false
        var anchor: Boolean? = false
        var variants: List<SectionVariant>? = null
        var voices: List<Voice>? = null
        var isBonusTask: Boolean? = false
        var id: String? = null
        var isFromLinearJourney: Boolean? = false
        var favoriteUri: String? = null
        // Starts null, unlike the other numbers, because it is never passed to a constructor; null
        // here means the key was absent and the model keeps its own value.
        var lastUpdatedMs: Long? = null
        // Each constructor parameter read clears its bit; remaining set bits take the constructor defaults
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Each key maps either to its index in options or to -1 when it is unknown.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched key has not been consumed yet, so both the name and its value
                    // must be skipped to leave the reader at the next key. Unknown keys are thus
                    // ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    durationMin = longAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null property fails the whole read here
                    // instead of reaching the constructor. Moshi's unexpectedNull builds the
                    // exception from the property name, the JSON name and the reader's path.
                    if (durationMin == null) throw Util.unexpectedNull("durationMin", "durationMin", reader)
                    // Bit n stands for the nth constructor parameter, from 0x1 for durationMin up
                    // to 0x100000 for favoriteUri. A repeated key overwrites the earlier value,
                    // and clearing an already cleared bit changes nothing.
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    rank = longAdapter.fromJson(reader)
                    if (rank == null) throw Util.unexpectedNull("rank", "rank", reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    state = stateAdapter.fromJson(reader)
                    if (state == null) throw Util.unexpectedNull("state", "state", reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    journeyId = stringAdapter.fromJson(reader)
                    if (journeyId == null) throw Util.unexpectedNull("journeyId", "journeyId", reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    journeyTitle = stringAdapter.fromJson(reader)
                    if (journeyTitle == null) throw Util.unexpectedNull("journeyTitle", "journeyTitle", reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    journeyPreferences = stringAdapter.fromJson(reader)
                    if (journeyPreferences == null) throw Util.unexpectedNull("journeyPreferences", "journeyPreferences", reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    taskSubscriptionType = stringAdapter.fromJson(reader)
                    if (taskSubscriptionType == null) throw Util.unexpectedNull("taskSubscriptionType", "taskSubscriptionType", reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    taskType = stringAdapter.fromJson(reader)
                    if (taskType == null) throw Util.unexpectedNull("taskType", "taskType", reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    journeyDuration = intAdapter.fromJson(reader)
                    if (journeyDuration == null) throw Util.unexpectedNull("journeyDuration", "journeyDuration", reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    audioArticlesEnabled = booleanAdapter.fromJson(reader)
                    if (audioArticlesEnabled == null) throw Util.unexpectedNull("audioArticlesEnabled", "audioArticlesEnabled", reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    journeySectionId = stringAdapter.fromJson(reader)
                    if (journeySectionId == null) throw Util.unexpectedNull("journeySectionId", "journeySectionId", reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    journeySectionRank = longAdapter.fromJson(reader)
                    if (journeySectionRank == null) throw Util.unexpectedNull("journeySectionRank", "journeySectionRank", reader)
                    mask = mask and 0x1000.inv()
                }

                13 -> {
                    isTaskFavorite = booleanAdapter.fromJson(reader)
                    if (isTaskFavorite == null) throw Util.unexpectedNull("isTaskFavorite", "isTaskFavorite", reader)
                    mask = mask and 0x2000.inv()
                }

                14 -> {
                    anchor = booleanAdapter.fromJson(reader)
                    if (anchor == null) throw Util.unexpectedNull("anchor", "anchor", reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    variants = listOfSectionVariantAdapter.fromJson(reader)
                    if (variants == null) throw Util.unexpectedNull("variants", "variants", reader)
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    voices = listOfVoiceAdapter.fromJson(reader)
                    if (voices == null) throw Util.unexpectedNull("voices", "voices", reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    isBonusTask = booleanAdapter.fromJson(reader)
                    if (isBonusTask == null) throw Util.unexpectedNull("isBonusTask", "isBonusTask", reader)
                    mask = mask and 0x20000.inv()
                }

                18 -> {
                    // There is no null check here: a JSON null is stored and still clears the bit,
                    // so an explicit null replaces whatever default the constructor declares for
                    // id. favoriteUri below behaves the same way.
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40000.inv()
                }

                19 -> {
                    isFromLinearJourney = booleanAdapter.fromJson(reader)
                    if (isFromLinearJourney == null) throw Util.unexpectedNull("isFromLinearJourney", "isFromLinearJourney", reader)
                    mask = mask and 0x80000.inv()
                }

                20 -> {
                    favoriteUri = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x100000.inv()
                }

                // Index 21 clears no bit because lastUpdatedMs is not a constructor parameter; the
                // mask spans only the 21 parameters.
                21 -> {
                    lastUpdatedMs = longAdapter.fromJson(reader)
                    if (lastUpdatedMs == null) throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
                }
            }
        }
        reader.endObject()

        // -2097152 is -1 with its low 21 bits cleared, that is -(2^21), and is reached only when
        // all 21 constructor keys were present. In that case every non-null local was assigned a
        // checked value, so the !! operators below cannot fail. Any missing key leaves its bit set
        // and takes the else branch: for example, a missing title leaves 0x4 set, making mask
        // -2097148.
        val result = if (mask == -2097152) {
            ArticleTaskModel(
                durationMin = durationMin!!,
                rank = rank!!,
                title = title!!,
                state = state!!,
                journeyId = journeyId!!,
                journeyTitle = journeyTitle!!,
                journeyPreferences = journeyPreferences!!,
                taskSubscriptionType = taskSubscriptionType!!,
                taskType = taskType!!,
                journeyDuration = journeyDuration!!,
                audioArticlesEnabled = audioArticlesEnabled!!,
                journeySectionId = journeySectionId!!,
                journeySectionRank = journeySectionRank!!,
                isTaskFavorite = isTaskFavorite!!,
                anchor = anchor!!,
                variants = variants!!,
                voices = voices!!,
                isBonusTask = isBonusTask!!,
                id = id,
                isFromLinearJourney = isFromLinearJourney!!,
                favoriteUri = favoriteUri,
            )
        } else {
            // Looks up the Kotlin-generated defaults constructor: the 21 parameter types in
            // declaration order, with List erased to its raw class, then an Int for the mask and
            // the marker class. The lookup happens on the first partial object and is then reused
            // through constructorRef.
            val ref = constructorRef ?: ArticleTaskModel::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                State::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

            // The mask tells the constructor which parameters to replace with their declared
            // defaults, and the trailing null fills the marker slot. The result is cast because
            // reflection returns Any.
            ref.newInstance(
                durationMin,
                rank,
                title,
                state,
                journeyId,
                journeyTitle,
                journeyPreferences,
                taskSubscriptionType,
                taskType,
                journeyDuration,
                audioArticlesEnabled,
                journeySectionId,
                journeySectionRank,
                isTaskFavorite,
                anchor,
                variants,
                voices,
                isBonusTask,
                id,
                isFromLinearJourney,
                favoriteUri,
                mask,
                null,
            ) as ArticleTaskModel
        }

        // Applied after construction on both branches, so a JSON lastUpdatedMs overrides whatever
        // the model initialises it to, and an absent key leaves that value untouched.
        result.lastUpdatedMs = lastUpdatedMs ?: result.lastUpdatedMs

        return result
    }

    /**
     * Writes every property, including lastUpdatedMs, with the same delegates and key names that
     * fromJson reads, so this output can be read back by it. Only a non-null model is accepted; a
     * null one throws before anything is written.
     */
    override fun toJson(writer: JsonWriter, value_: ArticleTaskModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("durationMin")
            longAdapter.toJson(writer, value_.durationMin)
            writer.name("rank")
            longAdapter.toJson(writer, value_.rank)
            writer.name("title")
            stringAdapter.toJson(writer, value_.title)
            writer.name("state")
            stateAdapter.toJson(writer, value_.state)
            writer.name("journeyId")
            stringAdapter.toJson(writer, value_.journeyId)
            writer.name("journeyTitle")
            stringAdapter.toJson(writer, value_.journeyTitle)
            writer.name("journeyPreferences")
            stringAdapter.toJson(writer, value_.journeyPreferences)
            writer.name("taskSubscriptionType")
            stringAdapter.toJson(writer, value_.taskSubscriptionType)
            writer.name("taskType")
            stringAdapter.toJson(writer, value_.taskType)
            writer.name("journeyDuration")
            intAdapter.toJson(writer, value_.journeyDuration)
            writer.name("audioArticlesEnabled")
            booleanAdapter.toJson(writer, value_.audioArticlesEnabled)
            writer.name("journeySectionId")
            stringAdapter.toJson(writer, value_.journeySectionId)
            writer.name("journeySectionRank")
            longAdapter.toJson(writer, value_.journeySectionRank)
            writer.name("isTaskFavorite")
            booleanAdapter.toJson(writer, value_.isTaskFavorite)
            writer.name("anchor")
            booleanAdapter.toJson(writer, value_.anchor)
            writer.name("variants")
            listOfSectionVariantAdapter.toJson(writer, value_.variants)
            writer.name("voices")
            listOfVoiceAdapter.toJson(writer, value_.voices)
            writer.name("isBonusTask")
            booleanAdapter.toJson(writer, value_.isBonusTask)
            writer.name("id")
            nullableStringAdapter.toJson(writer, value_.id)
            writer.name("isFromLinearJourney")
            booleanAdapter.toJson(writer, value_.isFromLinearJourney)
            writer.name("favoriteUri")
            nullableStringAdapter.toJson(writer, value_.favoriteUri)
            // Written last, matching its place at the end of options. Reading it back assigns it
            // after construction rather than through the constructor.
            writer.name("lastUpdatedMs")
            longAdapter.toJson(writer, value_.lastUpdatedMs)
            writer.endObject()
        }
    }
}

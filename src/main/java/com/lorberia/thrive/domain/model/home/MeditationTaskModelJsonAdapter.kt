/*
 * Converts a MeditationTaskModel to and from a JSON object with 22 keys. fromJson reads the keys
 * in any order and rejects JSON null for every field except id and favoriteUri. It records in the
 * bit mask mask0 which of the 21 constructor parameters it has seen. If all were seen it calls the
 * constructor directly; otherwise it goes through a reflectively found default-aware constructor,
 * cached in constructorRef, so absent keys take the constructor's defaults. lastUpdatedMs is not a
 * constructor argument and is assigned after construction, while toJson writes all 22 keys every
 * time.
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

public class MeditationTaskModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MeditationTaskModel>() {
  /**
   * The when branches in fromJson rely on this order: indices 0 to 20 are also the mask bit
   * positions and the constructor parameter order, and "lastUpdatedMs" at index 21 has no bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("durationMin",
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
      "lastUpdatedMs")

  /**
   * The last argument only names the field in error messages, so this one adapter serves
   * durationMin, rank, journeySectionRank and lastUpdatedMs alike.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "durationMin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val stateAdapter: JsonAdapter<State> = moshi.adapter(State::class.java, emptySet(),
      "state")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "journeyDuration")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "audioArticlesEnabled")

  /**
   * Converting each element is left to whatever adapter the Moshi instance supplies for
   * SectionVariant, and for Voice below.
   */
  private val listOfSectionVariantAdapter: JsonAdapter<List<SectionVariant>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SectionVariant::class.java),
      emptySet(), "variants")

  private val listOfVoiceAdapter: JsonAdapter<List<Voice>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Voice::class.java), emptySet(),
      "voices")

  /**
   * This is typed as nullable so that a JSON null passes through as null; only id and favoriteUri
   * use it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  @Volatile
  private var constructorRef: Constructor<MeditationTaskModel>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MeditationTaskModel").append(')')
  }

  public override fun fromJson(reader: JsonReader): MeditationTaskModel {
    // Primitive fields start at 0 or false rather than null because they are unboxed into
    // primitive constructor parameters even when absent; for absent keys the set mask bit makes
    // the constructor ignore these placeholders.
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
    // lastUpdatedMs starts as null so that the assignment after construction can tell an absent
    // key from a read value.
    var lastUpdatedMs: Long? = null
    // One bit per constructor parameter; a cleared bit means the value was read from JSON.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          durationMin = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("durationMin",
              "durationMin", reader)
          // Clearing bit 0 marks durationMin as supplied, for example turning 0xFFFFFFFF into
          // 0xFFFFFFFE; a repeated key overwrites the value and clears the same bit again.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          rank = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank",
              reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          state = stateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
              reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          journeyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyId",
              "journeyId", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          journeyTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyTitle",
              "journeyTitle", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          journeyPreferences = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyPreferences",
              "journeyPreferences", reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          taskSubscriptionType = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("taskSubscriptionType", "taskSubscriptionType", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          taskType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskType",
              "taskType", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          journeyDuration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("journeyDuration",
              "journeyDuration", reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          audioArticlesEnabled = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("audioArticlesEnabled", "audioArticlesEnabled", reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          journeySectionId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("journeySectionId", "journeySectionId", reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          journeySectionRank = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("journeySectionRank", "journeySectionRank", reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          isTaskFavorite = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isTaskFavorite", "isTaskFavorite", reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          anchor = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anchor",
              "anchor", reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          variants = listOfSectionVariantAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("variants", "variants", reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          voices = listOfVoiceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voices",
              "voices", reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          isBonusTask = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBonusTask",
              "isBonusTask", reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          // A JSON null is accepted here and still clears bit 18, so an explicit null replaces the
          // constructor's default for id, while an absent key keeps that default.
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          isFromLinearJourney = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isFromLinearJourney", "isFromLinearJourney", reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        20 -> {
          favoriteUri = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        // This clears no bit because lastUpdatedMs is not passed to the constructor, yet an
        // explicit JSON null still throws.
        21 -> lastUpdatedMs = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lastUpdatedMs", "lastUpdatedMs", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and the value are both skipped, so nested objects or arrays under unknown
          // keys are consumed whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val _result: MeditationTaskModel
    // When all 21 parameters are read, bits 0 to 20 are cleared and only bits 21 to 31 remain,
    // giving 0xFFE00000. If only "title" is absent, bit 2 stays set and the mask is 0xFFE00004, so
    // the else branch runs. The direct branch's casts cannot fail because a cleared bit means a
    // non-null value was stored.
    if (mask0 == 0xffe00000.toInt()) {
      // Every parameter was present, so the primary constructor can be called directly.
      _result = MeditationTaskModel(
          durationMin = durationMin as Long,
          rank = rank as Long,
          title = title as String,
          state = state as State,
          journeyId = journeyId as String,
          journeyTitle = journeyTitle as String,
          journeyPreferences = journeyPreferences as String,
          taskSubscriptionType = taskSubscriptionType as String,
          taskType = taskType as String,
          journeyDuration = journeyDuration as Int,
          audioArticlesEnabled = audioArticlesEnabled as Boolean,
          journeySectionId = journeySectionId as String,
          journeySectionRank = journeySectionRank as Long,
          isTaskFavorite = isTaskFavorite as Boolean,
          anchor = anchor as Boolean,
          variants = variants as List<SectionVariant>,
          voices = voices as List<Voice>,
          isBonusTask = isBonusTask as Boolean,
          id = id,
          isFromLinearJourney = isFromLinearJourney as Boolean,
          favoriteUri = favoriteUri
      )
    } else {
      // Missing parameters fall back to their defaults through the synthetic constructor.
      val localConstructorRef: Constructor<MeditationTaskModel> = this.constructorRef
          ?: MeditationTaskModel::class.java.getDeclaredConstructor(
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
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // The parameter types looked up above must match the primary constructor's parameters in
      // order, followed by the Int mask and the marker type. Any change to MeditationTaskModel's
      // constructor needs the same change there, or getDeclaredConstructor throws
      // NoSuchMethodException.
      _result = localConstructorRef.newInstance(
          /* durationMin = */ durationMin,
          /* rank = */ rank,
          /* title = */ title,
          /* state = */ state,
          /* journeyId = */ journeyId,
          /* journeyTitle = */ journeyTitle,
          /* journeyPreferences = */ journeyPreferences,
          /* taskSubscriptionType = */ taskSubscriptionType,
          /* taskType = */ taskType,
          /* journeyDuration = */ journeyDuration,
          /* audioArticlesEnabled = */ audioArticlesEnabled,
          /* journeySectionId = */ journeySectionId,
          /* journeySectionRank = */ journeySectionRank,
          /* isTaskFavorite = */ isTaskFavorite,
          /* anchor = */ anchor,
          /* variants = */ variants,
          /* voices = */ voices,
          /* isBonusTask = */ isBonusTask,
          /* id = */ id,
          /* isFromLinearJourney = */ isFromLinearJourney,
          /* favoriteUri = */ favoriteUri,
          /* mask0 = */ mask0,
          /* DefaultConstructorMarker = */ null
      )
    }
    // Without a JSON value, the object keeps whatever lastUpdatedMs the constructor gave it, so
    // the property must be mutable.
    _result.lastUpdatedMs = lastUpdatedMs ?: _result.lastUpdatedMs
    return _result
  }

  public override fun toJson(writer: JsonWriter, value_: MeditationTaskModel?) {
    // Writing a missing object is refused outright; a caller that needs null support must wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the options order, with no checks for default values, so a round trip
    // through fromJson always takes the direct-constructor branch.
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
    // For a null id the adapter writes a JSON null. Whether the name and null actually appear in
    // the output depends on the writer's serializeNulls setting, which also governs favoriteUri.
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("isFromLinearJourney")
    booleanAdapter.toJson(writer, value_.isFromLinearJourney)
    writer.name("favoriteUri")
    nullableStringAdapter.toJson(writer, value_.favoriteUri)
    writer.name("lastUpdatedMs")
    // lastUpdatedMs is written from the property, and reading it back restores it through the
    // assignment after construction rather than through the constructor.
    longAdapter.toJson(writer, value_.lastUpdatedMs)
    writer.endObject()
  }
}

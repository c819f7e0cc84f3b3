/*
 * Converts QuestionEntity to and from JSON objects with Moshi. fromJson matches each key against
 * the options table, hands the value to a per-type adapter, and clears one bit of a mask for each
 * field it reads. The mask then chooses between the plain constructor and a reflectively found one
 * that fills absent fields with defaults. toJson writes all six fields in a fixed order. The only
 * state kept between calls is the cached reflective constructor.
 */
package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuestionEntityJsonAdapter(moshi: Moshi) : JsonAdapter<QuestionEntity>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; adding or reordering a name means renumbering both the
     * branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "question",
            "helpText", "questionType", "choices", "required")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableListOfChoiceEntityAdapter: JsonAdapter<List<ChoiceEntity>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ChoiceEntity::class.java),
            emptySet(), "choices")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "required")

    @Volatile
    private var constructorRef: Constructor<QuestionEntity>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("QuestionEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): QuestionEntity {
        // All 32 bits start set, and bit n is cleared when the field at options index n is read,
        // so a bit that is still set means that field was absent from the JSON.
        var mask0 = -1
        var id: String? = null
        var question: String? = null
        var helpText: String? = null
        var questionType: String? = null
        var choices: List<ChoiceEntity>? = null
        var required: Boolean? = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a non-null field is rejected with an exception
                    // naming the field and the reader path, rather than being stored.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    question = stringAdapter.fromJson(reader)
                    if (question == null) {
                        throw Util.unexpectedNull("question", "question", reader)
                    }
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    helpText = stringAdapter.fromJson(reader)
                    if (helpText == null) {
                        throw Util.unexpectedNull("helpText", "helpText", reader)
                    }
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    questionType = stringAdapter.fromJson(reader)
                    if (questionType == null) {
                        throw Util.unexpectedNull("questionType", "questionType", reader)
                    }
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    // choices is the only field that accepts null, so a JSON null is kept and
                    // still counts as present.
                    choices = nullableListOfChoiceEntityAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    required = booleanAdapter.fromJson(reader)
                    if (required == null) {
                        throw Util.unexpectedNull("required", "required", reader)
                    }
                    mask0 = mask0 and (1 shl 5).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with bits 0 to 5 cleared, meaning all six fields appeared and every
        // constructor argument is known. If only id and question were read, mask0 is -1 with bits
        // 0 and 1 cleared, which is -4, so the else branch runs.
        if (mask0 == -64) {
            return QuestionEntity(
                    id = id as String,
                    question = question as String,
                    helpText = helpText as String,
                    questionType = questionType as String,
                    choices = choices,
                    required = required as Boolean
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var constructor = this.constructorRef
            if (constructor == null) {
                // This matches the constructor that takes the six fields plus an Int mask and a
                // marker; parameters whose mask bit is still set receive their declared defaults.
                constructor = QuestionEntity::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        List::class.java, Boolean::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // Absent fields are passed as null, or false for required, and are replaced by
            // defaults because their bits remain set in mask0.
            return constructor.newInstance(id,
                    question,
                    helpText,
                    questionType,
                    choices,
                    required,
                    mask0,
                    /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value: QuestionEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("question")
        stringAdapter.toJson(writer, value.question)
        writer.name("helpText")
        stringAdapter.toJson(writer, value.helpText)
        writer.name("questionType")
        stringAdapter.toJson(writer, value.questionType)
        writer.name("choices")
        nullableListOfChoiceEntityAdapter.toJson(writer, value.choices)
        writer.name("required")
        booleanAdapter.toJson(writer, value.required)
        writer.endObject()
    }
}

/*
 * Converts a QuestionQuizMultipleChoice to and from a JSON object with the keys question, choices
 * and customOptionPlaceholder. fromJson accepts the keys in any order, skips unknown ones and
 * records in a bit mask whether customOptionPlaceholder appeared. When it did, the primary
 * constructor is called directly; otherwise the mask-taking constructor is called by reflection so
 * the class supplies the missing value itself, and that constructor is looked up once and cached.
 * toJson writes the three properties in a fixed order and throws on a null value.
 */
package com.lorberia.thrive.models.survey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Questionnaire_QuestionQuizMultipleChoiceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Questionnaire.QuestionQuizMultipleChoice>() {

    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(")
        append("Questionnaire.QuestionQuizMultipleChoice")
        append(')')
    }
    /**
     * The index order here fixes the when branches below: 0 is question, 1 is choices, 2 is
     * customOptionPlaceholder.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question" , "choices" ,
        "customOptionPlaceholder" )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "question")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "choices")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "customOptionPlaceholder")
    @Volatile
    private var constructorRef: Constructor<Questionnaire.QuestionQuizMultipleChoice>? = null
    override fun fromJson(reader: JsonReader): Questionnaire.QuestionQuizMultipleChoice {
        // Bit 2 (value 4) stands for customOptionPlaceholder: while it is set, the key was absent
        // and the class default should apply.
        var mask0 = -1
        var question: String? = null
        var choices: List<String>? = null
        var customOptionPlaceholder: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws unexpectedNull here, whereas a key that never
                // appears throws missingProperty after the loop.
                0 -> question = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("question", "question", reader)
                1 -> choices = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("choices", "choices", reader)
                2 -> {
                    // Note: This has a nullable result type.
                    customOptionPlaceholder = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, because a present null
                    // still overrides the default.
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()
        // -1 with bit 4 cleared is -5, so this branch runs only when customOptionPlaceholder
        // appeared in the object.
        if (mask0 == -5) {
            // All parameters with defaults are set, invoke the constructor directly
            return Questionnaire.QuestionQuizMultipleChoice(
                question = question ?: throw Util.missingProperty("question", "question", reader),
                choices = choices ?: throw Util.missingProperty("choices", "choices", reader),
                customOptionPlaceholder = customOptionPlaceholder
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Questionnaire.QuestionQuizMultipleChoice> =
                this.constructorRef
                    ?: Questionnaire.QuestionQuizMultipleChoice::class.java.getDeclaredConstructor(
                    String::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            return localConstructor.newInstance(
                question ?: throw Util.missingProperty("question", "question", reader),
                choices ?: throw Util.missingProperty("choices", "choices", reader),
                customOptionPlaceholder,
                mask0, /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Questionnaire.QuestionQuizMultipleChoice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("question")
        stringAdapter.toJson(writer, value_.question)
        writer.name("choices")
        listOfStringAdapter.toJson(writer, value_.choices)
        writer.name("customOptionPlaceholder")
        nullableStringAdapter.toJson(writer, value_.customOptionPlaceholder)
        writer.endObject()
    }
}

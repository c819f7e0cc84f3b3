/*
 * Converts a QuestionQuizSingle to and from a JSON object with the keys question, choices and
 * customOptionPlaceholder. fromJson reads the keys in any order, skips unrecognised names and
 * tracks in a bit mask whether customOptionPlaceholder was seen. If it was, the primary
 * constructor is called; if not, the constructor taking the mask is invoked reflectively so the
 * class fills in that parameter, and this constructor is cached after its first lookup. toJson
 * always writes the same three names in the same order and throws for a null value.
 */
package com.lorberia.thrive.models.survey

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class Questionnaire_QuestionQuizSingleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Questionnaire.QuestionQuizSingle>() {

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(")
        append("Questionnaire.QuestionQuizSingle")
        append(')')
    }
    /**
     * Position in this list is the number selectName returns: 0 question, 1 choices, 2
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
    private var constructorRef: Constructor<Questionnaire.QuestionQuizSingle>? = null
    override fun fromJson(reader: JsonReader): Questionnaire.QuestionQuizSingle {
        // Starts with all bits set; bit 2 (value 4) is cleared once customOptionPlaceholder is
        // read, meaning no default is needed.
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
                // A null value for question or choices fails here with unexpectedNull; an absent
                // key fails later with missingProperty.
                0 -> question = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("question", "question", reader)
                1 -> choices = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("choices", "choices", reader)
                2 -> {
                    // Note: This has a nullable result type.
                    customOptionPlaceholder = nullableStringAdapter.fromJson(reader)
                    // Cleared even for a JSON null, since an explicit null must replace the
                    // default.
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()
        // -1 and not 4 gives -5, so equality here means customOptionPlaceholder was present in the
        // input.
        if (mask0 == -5) {
            // All parameters with defaults are set, invoke the constructor directly
            return Questionnaire.QuestionQuizSingle(
                question = question ?: throw Util.missingProperty("question", "question", reader),
                choices = choices ?: throw Util.missingProperty("choices", "choices", reader),
                customOptionPlaceholder = customOptionPlaceholder
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Questionnaire.QuestionQuizSingle> =
                this.constructorRef
                    ?: Questionnaire.QuestionQuizSingle::class.java.getDeclaredConstructor(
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

    override fun toJson(writer: JsonWriter, value_: Questionnaire.QuestionQuizSingle?) {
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

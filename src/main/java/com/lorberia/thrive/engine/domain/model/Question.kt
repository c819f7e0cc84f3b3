package com.lorberia.thrive.engine.domain.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.engine.presenter.ui.ViewType
import kotlinx.parcelize.Parcelize

/**
 * A question of an interaction template; [questionType] names its ViewType ("smiley", "chips",
 * "single_option", "edit_text"). Questions are keys of the selected answers while their choices
 * change, so a question is identified by its id.
 */
@JsonClass(generateAdapter = true)
@Parcelize
class Question @JvmOverloads constructor(
    var id: String = "",
    var question: String? = null,
    var helpText: String = "",
    var questionType: String = "",
    var choices: List<Choice>? = null,
    var required: Boolean = false
) : Parcelable {

    /** A question can be shown when it has a text and a known view type. */
    fun isValid(): Boolean = !question.isNullOrBlank() && ViewType.fromValue(questionType) != ViewType.UI_TYPE_UNKNOWN

    override fun equals(other: Any?): Boolean = other is Question && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Question(id=$id, question=$question, questionType=$questionType)"
}

/*
 * Data record holding a question string, an answer string and a list of choice strings, made
 * parcelable and Moshi-serializable.
 */
package com.lorberia.thrive.engine.domain.model

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Answer(
    val question: String,
    val answer: String,
    val allChoices : List<String>
): BaseModel()

package com.lorberia.thrive.engine.data.entity

import com.squareup.moshi.JsonClass

/**
 * A stored answer choice of a QuestionEntity, the entity form of the domain Choice.
 */
@JsonClass(generateAdapter = true)
data class ChoiceEntity @JvmOverloads constructor(
    var id: String? = null,
    var label: String? = null,
    var image: String? = null,
    var selected: Boolean = false,
)

package com.lorberia.thrive.models.content

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.data.entity.BaseEntity

/**
 * The content of one task: content is the JSON of its flow (the screens the task shows), and
 * referenceId the id of the task it belongs to.
 */
@JsonClass(generateAdapter = true)
data class Content(
    var referenceId: String? = null,
    var type: String? = null,
    var title: String? = null,
    var content: String = "",
    override var id: String? = null
) : BaseEntity()

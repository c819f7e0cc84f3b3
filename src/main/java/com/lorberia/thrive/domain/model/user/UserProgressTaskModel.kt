/*
 * Holds one task's progress entry as mutable, parcelable, JSON-mapped properties, each with a
 * default so any of them may be left out.
 */
package com.lorberia.thrive.domain.model.user

import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

@Parcelize @JsonClass(generateAdapter = true) data class UserProgressTaskModel(
  var journeyId: String = "",

  var journeySectionId: String = "",

  var durationMin: Int = 0,

  var rank: Int = 0,

  var title: String = "",

  var type: String = "",

  var journeySectionRank: Long = 0,
) : BaseModel()

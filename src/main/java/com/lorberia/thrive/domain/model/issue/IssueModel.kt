/*
 * Parcelable issue record with a defaulted uid and a required description, extending BaseModel for
 * Moshi.
 */
package com.lorberia.thrive.domain.model.issue

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.lorberia.thrive.models.BaseModel
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class IssueModel(
    val uid: String = "",
    val issueDescription: String
) : BaseModel(), Parcelable

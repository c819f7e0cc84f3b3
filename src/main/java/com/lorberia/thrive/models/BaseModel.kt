/*
 * Parcelable, JSON-mapped base holding an optional id and a lastUpdatedMs that defaults to 0.
 */
package com.lorberia.thrive.models

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
open class BaseModel(
     open var id: String? = null,
     open var lastUpdatedMs : Long = 0L
) : Parcelable

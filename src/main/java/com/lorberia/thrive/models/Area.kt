/*
 * Parcelable, JSON-mapped pair of an optional id and name, both defaulting to null.
 */
package com.lorberia.thrive.models

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Area(
    var id: String? = null,
    var name: String? = null
) : Parcelable

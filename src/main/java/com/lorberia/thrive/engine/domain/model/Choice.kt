/*
 * Parcelable choice with optional id, label and image plus a selected flag defaulting to false;
 * @JvmOverloads adds Java constructors that omit trailing defaulted arguments.
 */
package com.lorberia.thrive.engine.domain.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Choice @JvmOverloads constructor(
    var id: String? = null,
    var label: String? = null,
    var image : String? = null,
    var selected : Boolean = false,

) : Parcelable

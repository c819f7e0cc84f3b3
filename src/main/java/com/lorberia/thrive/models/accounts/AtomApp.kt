package com.lorberia.thrive.models.accounts

import com.squareup.moshi.JsonClass

/** Another app of the maker shown on the account screen: its name, colour and store link. */
@JsonClass(generateAdapter = true)
data class AtomApp(
    var name: String = "",
    var hexCode: String = "#FFFFFF",
    var link: String = ""
) {
    /** The app's package, the id its store link names. */
    val packageName: String
        get() = link.substringAfter("id=", "").substringBefore('&')
}

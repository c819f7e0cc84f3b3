/*
 * Turns a possibly null string into a Uri, mapping null to Uri.EMPTY rather than parsing it.
 */
package com.lorberia.thrive.media

import android.net.Uri

fun String?.toUri(): Uri {
    return this?.let { Uri.parse(this) } ?: Uri.EMPTY
}

package com.lorberia.thrive.common.utils

import android.content.Context
import com.lorberia.thrive.data.MoshiConverter

/**
 * Holds a nullable Context and a MoshiConverter; declares no members.
 */
class ResourceProvider(val context: Context?, private val moshiConverter: MoshiConverter) {

}

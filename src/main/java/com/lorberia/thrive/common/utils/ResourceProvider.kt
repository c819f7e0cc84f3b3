package com.lorberia.thrive.common.utils

import android.content.Context
import com.lorberia.thrive.data.MoshiConverter
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Holds a nullable Context and a MoshiConverter, and reads the app's bundled JSON data from raw
 * resources.
 */
class ResourceProvider(val context: Context?, private val moshiConverter: MoshiConverter) {

    /**
     * The JSON array in the raw resource [resourceId], each element read as [type]. Without a
     * context, or for an empty resource, the list is empty.
     */
    fun getAllData(resourceId: Int, type: Type): List<Any?> {
        val json = context?.resources?.openRawResource(resourceId)?.bufferedReader()?.use { it.readText() }
        if (json.isNullOrBlank()) return emptyList()
        val listType = Types.newParameterizedType(List::class.java, type)
        return moshiConverter.moshi.adapter<List<Any?>>(listType).fromJson(json).orEmpty()
    }
}

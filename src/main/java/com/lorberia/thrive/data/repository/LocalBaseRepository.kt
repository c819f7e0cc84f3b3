/*
 * Supplies default local storage for one entity type: a single entity cached as JSON in shared
 * preferences under sharedPrefKey, and lists of entities read from JSON arrays in raw resources.
 * Implementers provide only the key and baseEntityClass; the preference manager, context and Moshi
 * converter come from singletons. Cache reads and writes catch every exception, log it and return
 * a failed Result instead of throwing.
 */
package com.lorberia.thrive.data.repository

import android.content.Context
import com.squareup.moshi.Types
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.data.Result
import com.lorberia.thrive.data.entity.BaseEntity
import com.lorberia.thrive.store.SharedPrefManager
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.ParameterizedType

interface LocalBaseRepository<M: BaseEntity> {

    val sharedPrefKey: String

    fun getAppContext(): Context = sharedPrefManager.context

    val baseEntityClass: Class<M>

    /**
     * Moshi needs the List<M> type spelled out at runtime, since the element class is erased from
     * List.
     */
    fun getCollectionType(): ParameterizedType = Types.newParameterizedType(
        List::class.java,
        baseEntityClass)

    suspend fun getFromLocal(): Result<M> = try {
        // A missing key is thrown and caught below, so it surfaces as a failed Result, the same as
        // a parse error.
        val json = sharedPrefManager.getStringOrNull(sharedPrefKey)
            ?: throw AtomException.NoDocumentFound("NO CACHED USER")

        Result.success(moshiConverter.convertFromJson(json, baseEntityClass.kotlin))
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    suspend fun setInLocal(newValue: M?): Result<Unit> = try {

        // Null clears the cached entry; apply() writes in the background, so a success result does
        // not mean the write has reached disk.
        if (newValue == null) {
            val editor = sharedPrefManager.preferences.edit()
            editor.remove(sharedPrefKey)
            editor.apply()
        } else {
            sharedPrefManager.putString(sharedPrefKey, moshiConverter.convertToJson(newValue, baseEntityClass.kotlin))
        }

        Result.success(Unit)
    } catch (e: Exception) {
        Timber.e(e)
        Result.failed(e)
    }

    @Throws(IOException::class)
    fun getResData(resourceId: Int): M? {

        val inputStream: InputStream = getAppContext().resources.openRawResource(resourceId)
        val reader = BufferedReader(InputStreamReader(inputStream))
        val resJson = reader.readText()
        val converter = moshiConverter
        val list = converter.convertFromJson<List<M>>(resJson, getCollectionType())
        reader.close()
        // An empty array yields null; only the first element is kept.
        return list.firstOrNull()
    }

    @Throws(IOException::class)
    fun getAllResData(resourceId: Int): List<M> {

        val inputStream: InputStream = getAppContext().resources.openRawResource(resourceId)
        val reader = BufferedReader(InputStreamReader(inputStream))
        val resJson = reader.readText()
        val converter = moshiConverter
        val list = converter.convertFromJson<List<M>>(resJson, getCollectionType())
        reader.close()
        return list
    }

    /**
     * Interfaces can't hold state, so these are getters that fetch the singleton on each access.
     */
    val sharedPrefManager: SharedPrefManager
        get() = SharedPrefManager.getInstance()

    val moshiConverter: MoshiConverter
        get() = MoshiConverter.getInstance()

}

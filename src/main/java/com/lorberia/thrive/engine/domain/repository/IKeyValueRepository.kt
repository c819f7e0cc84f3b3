package com.lorberia.thrive.engine.domain.repository

/**
 * Small string store on the device for the event engine (e.g. the uid of UIDService).
 */
interface IKeyValueRepository {

    fun addKeyValue(key: String, value: String)

    fun getValueFromKey(key: String): String?

    fun removeKey(key: String)
}

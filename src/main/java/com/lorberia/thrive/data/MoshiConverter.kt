/*
 * Converts objects to and from JSON with one shared Moshi, choosing the adapter by reified type,
 * KClass, Class or reflected Type. The convertToObj overloads reshape an object into another type
 * by writing it to JSON and reading that back as the target. getInstance gives callers outside
 * injection the same converter and creates one from CoreModule.provideMoshi only if none was
 * constructed yet.
 */
package com.lorberia.thrive.data

import com.squareup.moshi.Moshi
import com.lorberia.thrive.common.hilt.CoreModule
import com.lorberia.thrive.data.parser.BaseConverter
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import kotlin.reflect.KClass

@Singleton
class MoshiConverter @Inject constructor(val moshi: Moshi) : BaseConverter {

    init {
        // Each construction, injected or not, replaces the instance that getInstance returns.
        mInstance = this
    }

    inline fun <reified T : Any> convertFromJson(json: String): T {
        // A JSON null makes requireNotNull throw IllegalArgumentException instead of returning
        // null; every fromJson call here does this.
        return requireNotNull(moshi.adapter(T::class.java).fromJson(json))
    }

    override fun <T : Any> convertFromJson(json: String, className: KClass<T>) : T {
        return requireNotNull(moshi.adapter(className.java).fromJson(json))
    }

    inline fun <reified T : Any> convertToJson(obj: T?): String {
        return moshi.adapter(T::class.java).toJson(obj)
    }

    override fun <T : Any> convertToJson(obj: T, className: KClass<T>) : String {
        return moshi.adapter(className.java).toJson(obj)
    }

    inline fun <reified T : Any> convertToObj(from: Any): T {
        return convertToObj(from, T::class)
    }

    override fun <T : Any> convertToObj(from: Any, className: KClass<T>): T {
        // from is written through the reified overload as Any, whose Moshi adapter serializes by
        // the value's runtime class.
        return convertFromJson(convertToJson(from), className)
    }

    override fun <T : Any> convertToObj(from: Any, className: Class<T>): T {
        return convertFromJson(convertToJson(from), className)
    }

    override fun <T : Any> convertToJson(obj: T, className: Class<T>): String {
        return moshi.adapter(className).toJson(obj)
    }

    override fun <T : Any> convertFromJson(json: String, className: Class<T>): T {
        return requireNotNull(moshi.adapter(className).fromJson(json))
    }

    override fun <T : Any> convertToJson(obj: T, type: Type): String {
        // A reflected Type can carry generic arguments, such as a parameterized List, that Class
        // and KClass cannot.
        return moshi.adapter<T>(type).toJson(obj)
    }

    override fun <T : Any> convertToObj(from: Any, type: Type): T {
        return convertFromJson(convertToJson(from), type)
    }

    override fun <T : Any> convertFromJson(json: String, type: Type): T {
        return requireNotNull(moshi.adapter<T>(type).fromJson(json))
    }

    companion object {
        private lateinit var mInstance: MoshiConverter

        /** The same instance as getInstance(), for Kotlin callers. */
        val instance: MoshiConverter
            @JvmName("instance") get() = getInstance()

        @JvmStatic
        fun getInstance(): MoshiConverter {
            if(!this::mInstance.isInitialized) {
                synchronized(this) {
                    // Rechecked under the lock so that racing threads build only one converter.
                    if (!this::mInstance.isInitialized) {
                        mInstance = MoshiConverter(CoreModule.provideMoshi())
                    }
                }
            }
            return mInstance
        }
    }
}

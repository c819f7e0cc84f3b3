package com.lorberia.thrive.common.hilt

import android.content.Context
import com.google.firebase.Timestamp
import com.lorberia.thrive.common.utils.ResourceProvider
import com.lorberia.thrive.data.MoshiConverter
import com.lorberia.thrive.helpers.performance.AppTrace
import com.lorberia.thrive.helpers.performance.PerformanceTracer
import com.lorberia.thrive.store.SharedPrefManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Date
import javax.inject.Singleton

/**
 * App-wide singletons. Moshi finds the adapters of the @JsonClass classes by their names.
 */
@Module
@InstallIn(SingletonComponent::class)
object CoreModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().add(hashMapFactory).add(untypedFactory).add(Timestamp::class.java, timestampAdapter).add(Date::class.java, dateAdapter).build()

    /** Moshi serves maps as Map only; a HashMap (FirebaseResponseParser.parseObjectToMap) is read through it. */
    private val hashMapFactory = JsonAdapter.Factory { type, annotations, moshi ->
        if (Types.getRawType(type) != HashMap::class.java) return@Factory null
        val args = (type as? ParameterizedType)?.actualTypeArguments ?: arrayOf(Any::class.java, Any::class.java)
        val map = moshi.adapter<Map<Any?, Any?>>(Types.newParameterizedType(Map::class.java, *args), annotations)
        object : JsonAdapter<HashMap<Any?, Any?>>() {
            override fun fromJson(reader: JsonReader) = map.fromJson(reader)?.let { HashMap(it) }
            override fun toJson(writer: JsonWriter, value: HashMap<Any?, Any?>?) = map.toJson(writer, value)
        }
    }

    /**
     * An untyped value (Any) reads a Timestamp's own form below back as the Timestamp: an entity made a Firestore map
     * (FirebaseResponseParser.parseObjectToMap, for set and update) keeps its Timestamp fields, which toObject reads.
     */
    private val untypedFactory = object : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            if (type != Any::class.java || annotations.isNotEmpty()) return null
            val plain = moshi.nextAdapter<Any>(this, type, annotations)
            return object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = plain.fromJson(reader).let { v ->
                    if (v is Map<*, *> && v.keys == setOf("seconds", "nanoseconds"))
                        Timestamp((v["seconds"] as Number).toLong(), (v["nanoseconds"] as Number).toInt()) else v
                }
                override fun toJson(writer: JsonWriter, value: Any?) = plain.toJson(writer, value)
            }
        }
    }

    /** A Firestore Timestamp (user and progress start dates) as {"seconds": s, "nanoseconds": n}; a Date (a task's completion) the same way, as Firestore stores it. */
    private val timestampAdapter = object : JsonAdapter<Timestamp>() {
        override fun fromJson(reader: JsonReader): Timestamp {
            var seconds = 0L
            var nanoseconds = 0
            reader.beginObject()
            while (reader.hasNext()) when (reader.nextName()) {
                "seconds" -> seconds = reader.nextLong()
                "nanoseconds" -> nanoseconds = reader.nextInt()
                else -> reader.skipValue()
            }
            reader.endObject()
            return Timestamp(seconds, nanoseconds)
        }

        override fun toJson(writer: JsonWriter, value: Timestamp?) {
            if (value == null) { writer.nullValue(); return }
            writer.beginObject().name("seconds").value(value.seconds).name("nanoseconds").value(value.nanoseconds.toLong()).endObject()
        }
    }.nullSafe()

    private val dateAdapter = object : JsonAdapter<Date>() {
        override fun fromJson(reader: JsonReader): Date? = timestampAdapter.fromJson(reader)?.toDate()
        override fun toJson(writer: JsonWriter, value: Date?) = timestampAdapter.toJson(writer, value?.let(::Timestamp))
    }

    @Provides
    @Singleton
    internal fun provideResource(
        @ApplicationContext context: Context,
        moshiConverter: MoshiConverter
    ): ResourceProvider = ResourceProvider(context, moshiConverter)

    @Provides
    @Singleton
    internal fun provideSharedPrefManager(@ApplicationContext context: Context): SharedPrefManager =
        SharedPrefManager(context)

    /** Traces are always recorded; each one goes through the given trace. */
    @Provides
    @Singleton
    fun provideFirebaseTraceHelper(trace: AppTrace): PerformanceTracer = PerformanceTracer(trace) { true }
}

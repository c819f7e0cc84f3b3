/*
 * Streams the seed file's top-level object, whose keys are document paths, and parses only the
 * value under the requested path with Moshi's BaseModel adapter. The test checks the id read from
 * two documents and that lastUpdatedMs is 0L for both.
 */
package com.lorberia.thrive.models

import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import okio.buffer
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/** Documents of the Firestore seed read through BaseModelJsonAdapter. */
class BaseModelJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(BaseModel::class.java)

    private fun seeded(path: String): BaseModel {
        // The seed is looked for relative to the working directory, then its parent; first throws
        // NoSuchElementException if neither exists.
        val seed = listOf(File("stubs/firestore-seed.json"), File("../stubs/firestore-seed.json")).first { it.exists() }
        JsonReader.of(seed.source().buffer()).use { reader ->
            reader.beginObject()
            while (reader.hasNext()) {
                if (reader.nextName() == path) return adapter.fromJson(reader)!!
                // Skipping a whole non-matching value leaves the reader on the next key.
                reader.skipValue()
            }
        }
        // Reached only when no key equals path.
        throw NoSuchElementException(path)
    }

    @Test
    fun readsIdAndLastUpdatedSkippingOtherFieldsAndDefaultsWhenAbsent() {
        val journey = seeded("journeys/journey_article_1")
        assertEquals("journey_article_1", journey.id)
        assertEquals(0L, journey.lastUpdatedMs)

        val level = seeded("levels/level_2")
        assertEquals("level_2", level.id)
        assertEquals(0L, level.lastUpdatedMs)
    }
}

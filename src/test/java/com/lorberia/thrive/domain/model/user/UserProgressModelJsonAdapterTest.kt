/*
 * Decodes small JSON strings with a plain Moshi instance and checks the resulting
 * UserProgressModel. Known keys are read. The unknown "extra" key inside a task is skipped, so
 * that task equals one built from journeyId and rank alone. Absent keys keep their defaults. A
 * null offset makes fromJson throw instead of returning a model.
 */
package com.lorberia.thrive.domain.model.user

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The user progress document as Moshi reads it through UserProgressModelJsonAdapter and UserProgressTaskModelJsonAdapter. */
class UserProgressModelJsonAdapterTest {
    private val adapter = Moshi.Builder().build().adapter(UserProgressModel::class.java)

    @Test
    fun readsTasksAndKeepsDefaultsForMissingKeys() {
        val full = adapter.fromJson(
            """{"offset":3,"tasks":{"t1":{"journeyId":"j","rank":2,"extra":1}},"id":"u1","lastUpdatedMs":9}"""
        )!!
        assertEquals(3L, full.offset)
        assertEquals(UserProgressTaskModel(journeyId = "j", rank = 2), full.tasks["t1"])
        assertEquals("u1", full.id)
        assertEquals(9L, full.lastUpdatedMs)

        val partial = adapter.fromJson("""{"offset":5}""")!!
        assertEquals(5L, partial.offset)
        assertTrue(partial.tasks.isEmpty())
    }

    @Test(expected = JsonDataException::class)
    fun rejectsNullOffset() {
        adapter.fromJson("""{"offset":null}""")
    }
}

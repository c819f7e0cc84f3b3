/*
 * Stores string values under string keys in the private SharedPreferences file "event-engine",
 * opened once from the application context when the repository is built.
 */
package com.lorberia.thrive.engine.data.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.internal.StabilityInferred
import com.lorberia.thrive.engine.domain.repository.IKeyValueRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@StabilityInferred(parameters = 8)
class KeyValueRepository @Inject constructor(@ApplicationContext context: Context):
    IKeyValueRepository {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("event-engine", Context.MODE_PRIVATE)

    override fun addKeyValue(key: String, value: String) {
        sharedPreferences.edit().also {
            it.putString(key, value)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background without reporting failure.
            it.apply()
        }
    }

    override fun getValueFromKey(key: String): String? {
        // A missing key returns the default given here, not null, despite the nullable return
        // type.
        return sharedPreferences.getString(key, "")
    }

    override fun removeKey(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

}

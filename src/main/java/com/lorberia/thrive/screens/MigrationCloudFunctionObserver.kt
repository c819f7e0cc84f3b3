/*
 * Relays every Result the LiveData emits to the activity's userProgressMigration handler, and
 * unsubscribes after the first Result.Success.
 */
package com.lorberia.thrive.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.lorberia.thrive.data.Result

class MigrationCloudFunctionObserver(
    val activity: MigrationActivity,
    val liveData: LiveData<Result<*>>
) : Observer<Result<*>> {
    override fun onChanged(value: Result<*>) {
        // The cast is unchecked, so a Result carrying a non-Long payload still passes here.
        @Suppress("UNCHECKED_CAST")
        activity.userProgressMigration.onChanged(value as Result<Long>)
        if (value is Result.Success) {
            liveData.removeObserver(this)
        }
    }
}

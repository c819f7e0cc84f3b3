package com.lorberia.thrive.engine.presenter

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.lorberia.thrive.engine.common.Task

/**
 * Puts a template on screen. A presenter that opens an activity overrides [launch]; one that shows
 * itself inside the current activity overrides [show], which [launch] falls back to. Either
 * reports PresenterStatus.SHOWN through the callback.
 */
abstract class BasePresenter {

    open fun launch(
        context: AppCompatActivity,
        callback: Task<PresenterStatus>,
        launcher: ActivityResultLauncher<Intent>
    ) {
        show(context, callback, launcher)
    }

    open fun show(context: AppCompatActivity, task: Task<PresenterStatus>, launcher: ActivityResultLauncher<*>) {
    }
}

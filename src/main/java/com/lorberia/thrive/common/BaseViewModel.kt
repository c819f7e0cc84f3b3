package com.lorberia.thrive.common

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorberia.thrive.store.SharedPrefManager

/**
 * Base of the app's view models. Errors posted to errorLiveData are shown by the hosting
 * VMBaseActivity (no-internet or retry dialog).
 */
open class BaseViewModel : ViewModel() {

    val errorLiveData: MutableLiveData<Exception?> = MutableLiveData()

    companion object {
        /** Called by shared flows when a request fails outside a view model's own scope. */
        @JvmStatic
        var onRequestFail: ((Exception) -> Unit)? = null

        /** The app's preferences, for code that runs outside a view model instance. */
        @JvmStatic
        fun getPreferences(): SharedPrefManager = SharedPrefManager.getInstance()
    }
}

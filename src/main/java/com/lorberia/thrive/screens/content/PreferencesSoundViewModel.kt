/*
 * A ViewModel with an empty injected constructor. It exposes sound preferences as live data
 * holding an initially empty string-to-string map.
 */
package com.lorberia.thrive.screens.content

import androidx.lifecycle.MutableLiveData
import com.lorberia.thrive.common.BaseViewModel
import javax.inject.Inject

class PreferencesSoundViewModel @Inject constructor(

) : BaseViewModel() {


    val soundPreferences = MutableLiveData(HashMap<String, String>())

}

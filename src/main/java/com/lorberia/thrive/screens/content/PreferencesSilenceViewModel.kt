package com.lorberia.thrive.screens.content

import com.lorberia.thrive.common.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * View model of the silence picker. The picker keeps its state in its arguments and sends its
 * choice as a fragment result, so it has nothing of its own to hold.
 */
@HiltViewModel
class PreferencesSilenceViewModel @Inject constructor() : BaseViewModel()

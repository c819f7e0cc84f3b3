package com.lorberia.thrive.screens.content

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorberia.thrive.databinding.ActivityContentFlowBinding

/**
 * Binding inflater for the content flow activity.
 */
internal val ContentFlowActivityInflater: (
    layoutInflater: LayoutInflater,
    viewGroup: ViewGroup?,
    attachToParent: Boolean,
) -> ActivityContentFlowBinding =
    ActivityContentFlowBinding::inflate

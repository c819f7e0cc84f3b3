package com.lorberia.thrive.screens.intro.fragment

import com.lorberia.thrive.common.ui.content.fragment.ContentActionStepFragment
import com.lorberia.thrive.models.content.Flow

/** The shovelIntro step of a feature intro: its title and the action that goes on. */
class ShovelIntroFragment : ContentActionStepFragment() {
    var flowData: Flow.ShovelIntroData? = null

    override val stepTitle: String? get() = flowData?.title
    override val stepAction: Flow.Action? get() = flowData?.action
}

package com.lorberia.thrive.screens.subscription.intro.screens

import com.lorberia.thrive.common.ui.content.fragment.ContentActionStepFragment
import com.lorberia.thrive.models.content.Flow

/** The freeTrialSubscribe step of the free-trial intro: its title and the action that goes on. */
class FreeTrialSubscribeFragment : ContentActionStepFragment() {
    var flowData: Flow.FreeTrialSubscribeData? = null

    override val stepTitle: String? get() = flowData?.title
    override val stepAction: Flow.Action? get() = flowData?.action
}

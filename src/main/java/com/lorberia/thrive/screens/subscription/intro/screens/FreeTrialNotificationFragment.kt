package com.lorberia.thrive.screens.subscription.intro.screens

import com.lorberia.thrive.common.ui.content.fragment.ContentActionStepFragment
import com.lorberia.thrive.models.content.Flow

/** The freeTrialNotification step of the free-trial intro: its title, image and the action that goes on. */
class FreeTrialNotificationFragment : ContentActionStepFragment() {
    var flowData: Flow.FreeTrialNotificationData? = null

    override val stepTitle: String? get() = flowData?.title
    override val stepImageId: String? get() = flowData?.imageId
    override val stepAction: Flow.Action? get() = flowData?.action
}

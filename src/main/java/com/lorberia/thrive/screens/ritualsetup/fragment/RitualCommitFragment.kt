package com.lorberia.thrive.screens.ritualsetup.fragment

import com.lorberia.thrive.common.ui.content.fragment.ContentActionStepFragment
import com.lorberia.thrive.models.content.Flow

/** The ritualSetupComplete step of the ritual setup: its title and the action that goes on. */
class RitualCommitFragment : ContentActionStepFragment() {
    private val flowData: Flow.RitualSetupCompleteFlowData?
        get() = arguments?.getParcelable("data")

    override val stepTitle: String? get() = flowData?.title
    override val stepAction: Flow.Action? get() = flowData?.action
}

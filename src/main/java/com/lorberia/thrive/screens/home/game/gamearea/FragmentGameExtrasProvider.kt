package com.lorberia.thrive.screens.home.game.gamearea

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentGameExtrasProvider(
    private val fragment: Fragment,
) : () -> CreationExtras {
    // No producer is supplied, so the activity's default extras are used.
    private val extrasProducer: (() -> CreationExtras)? = null

    override fun invoke(): CreationExtras {
        // Extras come from the host activity to match the activity-scoped store; this throws if
        // the fragment is detached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}

/*
 * Wraps the generated view-binding inflate call as a function value that takes an inflater, an
 * optional parent and an attach flag, and passes all three through unchanged.
 */
package com.lorberia.thrive.screens

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorberia.thrive.databinding.ActivityProgramMatchingBinding

/**
 * Being private, this object can be used only within this file.
 */
private object ActivityProgramMatchingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ActivityProgramMatchingBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ActivityProgramMatchingBinding {
        return ActivityProgramMatchingBinding.inflate(
            layoutInflater,
            container,
            attachToRoot
        )
    }
}

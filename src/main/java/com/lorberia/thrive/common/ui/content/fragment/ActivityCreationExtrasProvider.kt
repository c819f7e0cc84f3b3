/*
 * Supplies creation extras from the fragment's host activity, looked up on each call, so
 * requireActivity throws while the fragment has no activity.
 */
package com.lorberia.thrive.common.ui.content.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProvider(
    private val fragment: Fragment
) : kotlin.jvm.functions.Function0<CreationExtras> {

    private val function: (() -> CreationExtras?)? = null

    override fun invoke(): CreationExtras =
        function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}

/*
 * ConstraintLayout that inflates its inner layout as a single child and exposes a binding to that
 * child, which AtomImageSnackbar fills in. The animation callbacks are empty, so the content
 * itself does not animate beyond whatever the bar does.
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.ContentViewCallback
import com.lorberia.thrive.databinding.ViewAtomImageSnackbarBinding

class AtomImageSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    ConstraintLayout(context, attrs, 0),
    ContentViewCallback {

    var binding: ViewAtomImageSnackbarBinding

    init {
        val root = LayoutInflater.from(context)
            .inflate(
                R.layout.view_atom_image_snackbar,
                this,
                false
            )
        addView(root)
        // The binding is bound to the inflated child rather than to this view, because the child
        // is the root of the bound layout.
        binding = ViewAtomImageSnackbarBinding.bind(root)
    }

    override fun animateContentIn(delay: Int, duration: Int) {
    }

    override fun animateContentOut(delay: Int, duration: Int) {
    }
}

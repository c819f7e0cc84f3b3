/*
 * Custom snackbar that shows an AtomImageSnackbarView holding an optional image, a title and a
 * message. make walks up from the given view to find a host ViewGroup, inflates the content
 * against it, fills the binding and returns the bar with the given duration. The caller still has
 * to call show. The content view serves as both the bar's content and its ContentViewCallback.
 */
package com.lorberia.thrive.common.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.atom.habit.meditation.mood.R
import com.google.android.material.snackbar.BaseTransientBottomBar

class AtomImageSnackbar(parent: ViewGroup, content: AtomImageSnackbarView) :
    BaseTransientBottomBar<AtomImageSnackbar>(parent.context, parent, content, content) {
    companion object {
        fun make(
            view: View,
            title: String?,
            message: String,
            icon: Int?,
            duration: Int,
        ): AtomImageSnackbar {
            var parent: ViewGroup? = null
            var currentView: View? = view

            // Walk up to a CoordinatorLayout or the content FrameLayout; otherwise keep the last FrameLayout seen
            while (currentView != null) {
                if (currentView is CoordinatorLayout) {
                    parent = currentView
                    break
                } else if (currentView is FrameLayout) {
                    // The activity content frame ends the search, so the walk never climbs into
                    // the window decor above it.
                    if (currentView.id == android.R.id.content) {
                        parent = currentView
                        break
                    } else {
                        parent = currentView
                    }
                }
                currentView = currentView.parent as? View
            }

            // This is reached when neither the view nor any of its ancestors is a
            // CoordinatorLayout or FrameLayout.
            if (parent == null) throw IllegalArgumentException("No suitable parent found for the view")

            // The content is inflated with the parent only for its layout params and is not
            // attached. The layout root must be an AtomImageSnackbarView, or the cast throws.
            val customView =
                LayoutInflater.from(view.context)
                    .inflate(R.layout.layout_atom_image_snackbar, parent, false)
                    as AtomImageSnackbarView

            // A null icon leaves whatever image the layout defines.
            icon?.let {
                customView.binding.ivJourneyImage.setImageResource(it)
            }
            customView.binding.toastTitle.text = title
            customView.binding.toastSubtitle.text = message

            val snackbar = AtomImageSnackbar(parent, customView)
            snackbar.duration = duration
            return snackbar
        }
    }

    /**
     * The bar wraps the content in its own view, so that view's background and padding are cleared
     * and only the custom content shows.
     */
    init {
        view.setBackgroundColor(
            ContextCompat.getColor(
                view.context,
                android.R.color.transparent
            )
        )
        view.setPadding(0, 0, 0, 0)
    }
}

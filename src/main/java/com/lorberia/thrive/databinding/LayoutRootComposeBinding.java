/*
 * Inflates layout_root_compose and binds its ConstraintLayout root and its single ComposeView
 * child, found under compose_root_view. inflate uses viewGroup only for layout params and leaves
 * the view unattached, so the caller must add getRoot() itself.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class LayoutRootComposeBinding implements ViewBinding {

    @NonNull
    public final ComposeView composeRootView;

    @NonNull
    public final ConstraintLayout rootView;

    public LayoutRootComposeBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ComposeView composeView) {
        this.rootView = constraintLayout;
        this.composeRootView = composeView;
    }

    @NonNull
    public static LayoutRootComposeBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View viewInflate = layoutInflater.inflate(R.layout.layout_root_compose, viewGroup, false);
        // Only one child is required, so no ID tracker is kept; the throw names compose_root_view
        // directly.
        ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(viewInflate, R.id.compose_root_view);
        if (composeView != null) {
            // The root is cast only after the ComposeView has been found.
            return new LayoutRootComposeBinding((ConstraintLayout) viewInflate, composeView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(R.id.compose_root_view)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}

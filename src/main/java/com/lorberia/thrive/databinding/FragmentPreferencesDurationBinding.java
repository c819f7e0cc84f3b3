package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose FrameLayout root wraps a single ComposeView, durationCompose, which hosts Compose
 * content.
 */
public final class FragmentPreferencesDurationBinding implements ViewBinding {

    @NonNull
    public final ComposeView durationCompose;

    @NonNull
    public final FrameLayout rootView;

    public FragmentPreferencesDurationBinding(@NonNull FrameLayout frameLayout, @NonNull ComposeView composeView) {
        this.rootView = frameLayout;
        this.durationCompose = composeView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}

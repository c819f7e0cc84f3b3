/*
 * Implements ViewBinding without holding any views, and its getRoot returns null.
 */
package com.lorberia.thrive.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LayoutEmailNudgeBinding implements ViewBinding {
    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return null;
    }
}

/*
 * Wraps an item view whose root is a ConstraintLayout; it has no child lookups, and bind only
 * casts the root.
 */
package com.lorberia.thrive.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemNoTaskDoneBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    public ItemNoTaskDoneBinding(@NonNull ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemNoTaskDoneBinding bind(@NonNull View rootView) {
        // A null argument produces a NullPointerException with the message rootView. A root that
        // is not a ConstraintLayout fails at the cast with ClassCastException.
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }
        return new ItemNoTaskDoneBinding((ConstraintLayout) rootView);
    }
}

/*
 * Binds the fragment_preferences_duration layout: a FrameLayout root with a single ComposeView
 * child found under R.id.root_compose_view. inflate creates the layout and always passes the root
 * to bind. bind requires that child and throws a NullPointerException naming its ID when it is
 * absent.
 */
package com.lorberia.thrive.databinding;

import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import com.atom.habit.meditation.mood.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class FragmentPreferencesDurationBinding implements ViewBinding {

    @NonNull
    public final ComposeView durationCompose;

    @NonNull
    public final FrameLayout rootView;

    /**
     * The same ComposeView as durationCompose, exposed under a second name.
     */
    public final ComposeView rootComposeView;

    public FragmentPreferencesDurationBinding(@NonNull FrameLayout frameLayout, @NonNull ComposeView composeView) {
        this.rootView = frameLayout;
        this.durationCompose = composeView;
        this.rootComposeView = composeView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPreferencesDurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPreferencesDurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached and added by hand when attachToParent is true, which
        // requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_preferences_duration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPreferencesDurationBinding bind(@NonNull View rootView) {
        // Look up each required child view; a missing one is reported by its resource name.
        int id;
        // The ID looked up is root_compose_view, even though the first field is named
        // durationCompose. A failed lookup breaks to the throw with id set to that ID.
        missingId: {
          id = R.id.root_compose_view;
          ComposeView durationCompose = ViewBindings.findChildViewById(rootView, id);
          if (durationCompose == null) {
            break missingId;
          }

          return new FragmentPreferencesDurationBinding((FrameLayout) rootView, durationCompose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

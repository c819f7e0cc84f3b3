/*
 * Holds typed references to the views of the favorite_tabs layout: two LinearLayout tabs, two
 * TextView titles, and the LinearLayout root that getRoot returns. inflate builds the layout and
 * finds each required child by ID in a fixed order, then hands the kept views to the constructor.
 * The two ImageView children are only checked for presence and are not stored. The first missing
 * child stops the chain and raises a NullPointerException that names its ID.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;

public final class FavoriteTabsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout articlesTab;

    @NonNull
    public final LinearLayout meditationsTab;

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle1;

    @NonNull
    public final TextView tvTitle2;

    public FavoriteTabsBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.articlesTab = linearLayout2;
        this.meditationsTab = linearLayout3;
        this.tvTitle1 = textView;
        this.tvTitle2 = textView2;
    }

    @NonNull
    public static FavoriteTabsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // The view is inflated with no parent and is not attached, so the caller must add
        // getRoot() to a container itself.
        View viewInflate = layoutInflater.inflate(R.layout.favorite_tabs, null, false);
        // i always holds the ID being checked, so the throw below can name it. For example, if
        // meditations_tab is absent, i equals R.id.meditations_tab when the chain falls through.
        int i = R.id.articles_tab;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.articles_tab);
        if (linearLayout != null) {
            i = R.id.iv_article_fav;
            if (((ImageView) ViewBindings.findChildViewById(viewInflate, R.id.iv_article_fav)) != null) {
                i = R.id.iv_med_fav;
                if (((ImageView) ViewBindings.findChildViewById(viewInflate, R.id.iv_med_fav)) != null) {
                    i = R.id.meditations_tab;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.meditations_tab);
                    if (linearLayout2 != null) {
                        i = R.id.tvTitle1;
                        TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tvTitle1);
                        if (textView != null) {
                            i = R.id.tvTitle2;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tvTitle2);
                            if (textView2 != null) {
                                return new FavoriteTabsBinding((LinearLayout) viewInflate, linearLayout, linearLayout2, textView, textView2);
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when some lookup returned null. getResourceName turns i into
        // its package:id/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}

package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.lorberia.thrive.common.ui.view.AccountListView;

/**
 * Holds the account screen's views: eighteen AccountListView rows, two cards, a list, text views
 * and two nested bindings. The discount and review card views are reached through the nested
 * bindings' own fields.
 */
public final class FragmentAccountHomeBinding implements ViewBinding {

    @NonNull
    public final ImageView accountIcon;

    @NonNull
    public final AccountListView accountList1;

    @NonNull
    public final AccountListView accountList10;

    @NonNull
    public final AccountListView accountList11;

    @NonNull
    public final AccountListView accountList12;

    @NonNull
    public final AccountListView accountList13;

    @NonNull
    public final AccountListView accountList14;

    @NonNull
    public final AccountListView accountList15;

    @NonNull
    public final AccountListView accountList16;

    @NonNull
    public final AccountListView accountList17;

    @NonNull
    public final AccountListView accountList18;

    @NonNull
    public final AccountListView accountList2;

    @NonNull
    public final AccountListView accountList3;

    @NonNull
    public final AccountListView accountList4;

    @NonNull
    public final AccountListView accountList5;

    @NonNull
    public final AccountListView accountList6;

    @NonNull
    public final AccountListView accountList7;

    @NonNull
    public final AccountListView accountList8;

    @NonNull
    public final AccountListView accountList9;

    @NonNull
    public final MaterialCardView bottomCard;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final FrameLayout container;

    /**
     * This field is a binding, not a View; its getRoot gives the discount card itself.
     */
    @NonNull
    public final LayoutDiscountBinding discountLayout;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final LayoutInAppReviewCardBinding inAppReviewLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView versionText;

    /**
     * Arguments are positional and do not follow field order. The 7th is accountList1, the 8th
     * accountIcon, the 25th footerContainer, the 27th bottomCard and the 30th headerText. The 32nd
     * to 34th become subtitleText, footerText and versionText. Swapping two arguments of the same
     * type still compiles but binds the wrong view.
     */
    public FragmentAccountHomeBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull MaterialCardView materialCardView, @NonNull TextView textView, @NonNull LayoutDiscountBinding layoutDiscountBinding, @NonNull LayoutInAppReviewCardBinding layoutInAppReviewCardBinding, @NonNull AccountListView accountListView, @NonNull ImageView imageView, @NonNull AccountListView accountListView2, @NonNull AccountListView accountListView3, @NonNull AccountListView accountListView4, @NonNull AccountListView accountListView5, @NonNull AccountListView accountListView6, @NonNull AccountListView accountListView7, @NonNull AccountListView accountListView8, @NonNull AccountListView accountListView9, @NonNull AccountListView accountListView10, @NonNull AccountListView accountListView11, @NonNull AccountListView accountListView12, @NonNull AccountListView accountListView13, @NonNull AccountListView accountListView14, @NonNull AccountListView accountListView15, @NonNull AccountListView accountListView16, @NonNull AccountListView accountListView17, @NonNull LinearLayout linearLayout, @NonNull AccountListView accountListView18, @NonNull MaterialCardView materialCardView2, @NonNull AccountListView accountListView19, @NonNull RecyclerView recyclerView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6) {
        this.rootView = constraintLayout;
        this.container = frameLayout;
        this.card = materialCardView;
        this.title = textView;
        // Nested bindings are kept whole, so their views are reached through them, for example
        // discountLayout.getNowButton.
        this.discountLayout = layoutDiscountBinding;
        this.inAppReviewLayout = layoutInAppReviewCardBinding;
        this.accountList1 = accountListView;
        this.accountIcon = imageView;
        this.accountList2 = accountListView2;
        this.accountList3 = accountListView3;
        this.accountList4 = accountListView4;
        this.accountList5 = accountListView5;
        this.accountList6 = accountListView6;
        this.accountList7 = accountListView7;
        this.accountList8 = accountListView8;
        this.accountList9 = accountListView9;
        this.accountList10 = accountListView10;
        this.accountList11 = accountListView11;
        this.accountList12 = accountListView12;
        this.accountList13 = accountListView13;
        this.accountList14 = accountListView14;
        this.accountList15 = accountListView15;
        this.accountList16 = accountListView16;
        this.accountList17 = accountListView17;
        this.footerContainer = linearLayout;
        this.accountList18 = accountListView18;
        this.bottomCard = materialCardView2;
        this.recyclerView = recyclerView;
        this.headerText = textView2;
        this.subtitleText = textView4;
        this.footerText = textView5;
        this.versionText = textView6;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}

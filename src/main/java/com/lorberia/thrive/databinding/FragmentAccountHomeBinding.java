/*
 * Binds the fragment_account_home layout: a ConstraintLayout root holding AccountListView rows,
 * cards, a RecyclerView, several TextViews, and two nested layouts bound by LayoutDiscountBinding
 * and LayoutInAppReviewCardBinding. inflate inflates the layout and hands the root to bind. bind
 * looks up 33 children in a fixed order, builds the two sub-bindings and passes everything to the
 * constructor. The constructor stores each view under a generic field name, stores it again under
 * an ID-style name, and looks up four more children without checking them. The first absent
 * required child ends bind with a NullPointerException naming its ID.
 */
package com.lorberia.thrive.databinding;

import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import com.atom.habit.meditation.mood.R;
import androidx.viewbinding.ViewBindings;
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

public final class FragmentAccountHomeBinding implements ViewBinding {

    /**
     * Found under R.id.account_icon; the same ImageView is also exposed as ivAccountMindfulness.
     */
    @NonNull
    public final ImageView accountIcon;

    /**
     * accountList1 to accountList14 are the rows that bind finds under the iv_ IDs, in bind's
     * order. Each is also exposed under an ID-style name, for example accountList1 as
     * ivAccountDetailsBtn and accountList14 as ivReportIssueBtn.
     */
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

    /**
     * accountList15, 16 and 17 come from the account_list15, account_list16 and account_list17
     * IDs. Unlike the other rows, they have no second field name.
     */
    @NonNull
    public final AccountListView accountList15;

    @NonNull
    public final AccountListView accountList16;

    @NonNull
    public final AccountListView accountList17;

    /**
     * Found under ll_gamification_flags; also exposed as llGamificationFlags.
     */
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

    /**
     * The plus_card view; plusCard refers to the same object.
     */
    @NonNull
    public final MaterialCardView bottomCard;

    /**
     * The cv_subscribe view; cvSubscribe is the same reference.
     */
    @NonNull
    public final MaterialCardView card;

    /**
     * The account_auth_container view; accountAuthContainer is the same reference.
     */
    @NonNull
    public final FrameLayout container;

    /**
     * Sub-binding built from the discount_card child by LayoutDiscountBinding.bind; discountCard
     * holds the same binding object.
     */
    @NonNull
    public final LayoutDiscountBinding discountLayout;

    /**
     * Found under footer_text; this field has no second name.
     */
    @NonNull
    public final TextView footerText;

    /**
     * The ll_daily_reminder LinearLayout; llDailyReminder is the same reference.
     */
    @NonNull
    public final LinearLayout footerContainer;

    /**
     * Sub-binding over in_app_review_card; inAppReviewCard holds the same binding object.
     */
    @NonNull
    public final LayoutInAppReviewCardBinding inAppReviewLayout;

    /**
     * The rv_other_atom_apps list; rvOtherAtomApps is the same reference.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under subtitle_text; this field has no second name.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * Holds the TextView found under dark_mode_status, which is also exposed as darkModeStatus.
     */
    @NonNull
    public final TextView title;

    /**
     * The tv_other_apps_title TextView; tvOtherAppsTitle is the same reference.
     */
    @NonNull
    public final TextView headerText;

    /**
     * The version_tv TextView; versionTv is the same reference.
     */
    @NonNull
    public final TextView versionText;

    public final FrameLayout accountAuthContainer;

    public final MaterialCardView cvSubscribe;

    public final TextView darkModeStatus;

    public final LayoutDiscountBinding discountCard;

    public final LayoutInAppReviewCardBinding inAppReviewCard;

    public final AccountListView ivAccountDetailsBtn;

    public final AccountListView ivAccountPpBtn;

    public final AccountListView ivAccountTncBtn;

    public final AccountListView ivAddWidgetBtn;

    public final AccountListView ivAlarmBtn;

    public final AccountListView ivChatBtn;

    public final AccountListView ivDayStartBtn;

    public final AccountListView ivDonateBtn;

    public final AccountListView ivFeatureRequestBtn;

    public final AccountListView ivFollowUs;

    public final AccountListView ivHiringBtn;

    public final AccountListView ivJoinDiscord;

    public final AccountListView ivRateBtn;

    public final AccountListView ivReportIssueBtn;

    public final LinearLayout llDailyReminder;

    public final AccountListView llGamificationFlags;

    public final MaterialCardView plusCard;

    /**
     * The only holder of the ll_subscription_detail row; no generic-named field shares it.
     */
    public final AccountListView llSubscriptionDetail;

    public final RecyclerView rvOtherAtomApps;

    public final TextView tvOtherAppsTitle;

    public final TextView versionTv;

    public final ImageView ivAccountMindfulness;

    public final LinearLayout llDarkModeStatus;

    public final LinearLayout llSignInContainer;

    public final TextView tvTitle;

    public final TextView tvDescription;

    /**
     * Parameter order follows bind's lookup order, not field order: root, auth container,
     * subscribe card, dark-mode text, the two sub-bindings, the details row, the icon, then the
     * remaining rows and texts. Generic fields are assigned first and the ID-named ones are copied
     * from them, so each pair points to one object.
     */
    public FragmentAccountHomeBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull MaterialCardView materialCardView, @NonNull TextView textView, @NonNull LayoutDiscountBinding layoutDiscountBinding, @NonNull LayoutInAppReviewCardBinding layoutInAppReviewCardBinding, @NonNull AccountListView accountListView, @NonNull ImageView imageView, @NonNull AccountListView accountListView2, @NonNull AccountListView accountListView3, @NonNull AccountListView accountListView4, @NonNull AccountListView accountListView5, @NonNull AccountListView accountListView6, @NonNull AccountListView accountListView7, @NonNull AccountListView accountListView8, @NonNull AccountListView accountListView9, @NonNull AccountListView accountListView10, @NonNull AccountListView accountListView11, @NonNull AccountListView accountListView12, @NonNull AccountListView accountListView13, @NonNull AccountListView accountListView14, @NonNull AccountListView accountListView15, @NonNull AccountListView accountListView16, @NonNull AccountListView accountListView17, @NonNull LinearLayout linearLayout, @NonNull AccountListView accountListView18, @NonNull MaterialCardView materialCardView2, @NonNull AccountListView accountListView19, @NonNull RecyclerView recyclerView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6) {
        this.rootView = constraintLayout;
        this.container = frameLayout;
        this.card = materialCardView;
        this.title = textView;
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
        // These copies read fields assigned above through this, so they must stay after those
        // assignments. Java rejects reading a final field before it is definitely assigned.
        this.accountAuthContainer = this.container;
        this.cvSubscribe = this.card;
        this.darkModeStatus = this.title;
        this.discountCard = this.discountLayout;
        this.inAppReviewCard = this.inAppReviewLayout;
        this.ivAccountDetailsBtn = this.accountList1;
        this.ivAccountPpBtn = this.accountList2;
        this.ivAccountTncBtn = this.accountList3;
        this.ivAddWidgetBtn = this.accountList4;
        this.ivAlarmBtn = this.accountList5;
        this.ivChatBtn = this.accountList6;
        this.ivDayStartBtn = this.accountList7;
        this.ivDonateBtn = this.accountList8;
        this.ivFeatureRequestBtn = this.accountList9;
        this.ivFollowUs = this.accountList10;
        this.ivHiringBtn = this.accountList11;
        this.ivJoinDiscord = this.accountList12;
        this.ivRateBtn = this.accountList13;
        this.ivReportIssueBtn = this.accountList14;
        this.llDailyReminder = this.footerContainer;
        this.llGamificationFlags = this.accountList18;
        this.plusCard = this.bottomCard;
        this.llSubscriptionDetail = accountListView19;
        this.rvOtherAtomApps = this.recyclerView;
        this.tvOtherAppsTitle = this.headerText;
        this.versionTv = this.versionText;
        this.ivAccountMindfulness = this.accountIcon;
        // Unlike every other view, these four lookups are not checked, so each field is null when
        // no descendant has the ID. findChildViewById searches the root's children and their
        // descendants and returns the first match. tv_description is also an ID inside both the
        // discount card and the review card.
        this.llDarkModeStatus = ViewBindings.findChildViewById(constraintLayout, R.id.ll_dark_mode_status);
        this.llSignInContainer = ViewBindings.findChildViewById(constraintLayout, R.id.ll_sign_in_container);
        this.tvTitle = ViewBindings.findChildViewById(constraintLayout, R.id.tv_title);
        this.tvDescription = ViewBindings.findChildViewById(constraintLayout, R.id.tv_description);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * Equivalent to the three-argument form with a null parent and no attaching, so the root gets
     * no layout params from a parent.
     */
    @NonNull
    public static FragmentAccountHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is always inflated unattached and added afterwards, so bind sees the same root
        // either way. Passing attachToParent as true requires a non-null parent, because addView
        // is called on it.
        View root = inflater.inflate(R.layout.fragment_account_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountHomeBinding bind(@NonNull View rootView) {
        // Look up each required child view; a missing one is reported by its resource name.
        int id;
        // Any failed lookup breaks out of this labeled block past the return and reaches the
        // throw, with id still holding the failed ID. For example, if plus_card is absent, id is
        // R.id.plus_card and the message ends with its resource name.
        missingId: {
          id = R.id.account_auth_container;
          FrameLayout container = ViewBindings.findChildViewById(rootView, id);
          if (container == null) {
            break missingId;
          }

          id = R.id.cv_subscribe;
          MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
          if (card == null) {
            break missingId;
          }

          id = R.id.dark_mode_status;
          TextView title = ViewBindings.findChildViewById(rootView, id);
          if (title == null) {
            break missingId;
          }

          id = R.id.discount_card;
          View discountLayout = ViewBindings.findChildViewById(rootView, id);
          if (discountLayout == null) {
            break missingId;
          }
          // The nested binding runs its own checks right away. A child missing inside
          // discount_card therefore throws from LayoutDiscountBinding.bind, naming that inner ID,
          // before any later outer ID is checked.
          LayoutDiscountBinding binding_discountLayout = LayoutDiscountBinding.bind(discountLayout);

          id = R.id.in_app_review_card;
          View inAppReviewLayout = ViewBindings.findChildViewById(rootView, id);
          if (inAppReviewLayout == null) {
            break missingId;
          }
          // LayoutInAppReviewCardBinding.bind likewise needs done_btn, rate_btn, tv_description
          // and tv_header inside the review card, or it throws here.
          LayoutInAppReviewCardBinding binding_inAppReviewLayout = LayoutInAppReviewCardBinding.bind(inAppReviewLayout);

          id = R.id.iv_account_details_btn;
          AccountListView accountList1 = ViewBindings.findChildViewById(rootView, id);
          if (accountList1 == null) {
            break missingId;
          }

          id = R.id.account_icon;
          ImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
          if (accountIcon == null) {
            break missingId;
          }

          id = R.id.iv_account_pp_btn;
          AccountListView accountList2 = ViewBindings.findChildViewById(rootView, id);
          if (accountList2 == null) {
            break missingId;
          }

          id = R.id.iv_account_tnc_btn;
          AccountListView accountList3 = ViewBindings.findChildViewById(rootView, id);
          if (accountList3 == null) {
            break missingId;
          }

          id = R.id.iv_add_widget_btn;
          AccountListView accountList4 = ViewBindings.findChildViewById(rootView, id);
          if (accountList4 == null) {
            break missingId;
          }

          id = R.id.iv_alarm_btn;
          AccountListView accountList5 = ViewBindings.findChildViewById(rootView, id);
          if (accountList5 == null) {
            break missingId;
          }

          id = R.id.iv_chat_btn;
          AccountListView accountList6 = ViewBindings.findChildViewById(rootView, id);
          if (accountList6 == null) {
            break missingId;
          }

          id = R.id.iv_day_start_btn;
          AccountListView accountList7 = ViewBindings.findChildViewById(rootView, id);
          if (accountList7 == null) {
            break missingId;
          }

          id = R.id.iv_donate_btn;
          AccountListView accountList8 = ViewBindings.findChildViewById(rootView, id);
          if (accountList8 == null) {
            break missingId;
          }

          id = R.id.iv_feature_request_btn;
          AccountListView accountList9 = ViewBindings.findChildViewById(rootView, id);
          if (accountList9 == null) {
            break missingId;
          }

          id = R.id.iv_follow_us;
          AccountListView accountList10 = ViewBindings.findChildViewById(rootView, id);
          if (accountList10 == null) {
            break missingId;
          }

          id = R.id.iv_hiring_btn;
          AccountListView accountList11 = ViewBindings.findChildViewById(rootView, id);
          if (accountList11 == null) {
            break missingId;
          }

          id = R.id.iv_join_discord;
          AccountListView accountList12 = ViewBindings.findChildViewById(rootView, id);
          if (accountList12 == null) {
            break missingId;
          }

          id = R.id.iv_rate_btn;
          AccountListView accountList13 = ViewBindings.findChildViewById(rootView, id);
          if (accountList13 == null) {
            break missingId;
          }

          id = R.id.iv_report_issue_btn;
          AccountListView accountList14 = ViewBindings.findChildViewById(rootView, id);
          if (accountList14 == null) {
            break missingId;
          }

          // The three account_list rows are required like all the others, even though they only
          // get generic field names.
          id = R.id.account_list15;
          AccountListView accountList15 = ViewBindings.findChildViewById(rootView, id);
          if (accountList15 == null) {
            break missingId;
          }

          id = R.id.account_list16;
          AccountListView accountList16 = ViewBindings.findChildViewById(rootView, id);
          if (accountList16 == null) {
            break missingId;
          }

          id = R.id.account_list17;
          AccountListView accountList17 = ViewBindings.findChildViewById(rootView, id);
          if (accountList17 == null) {
            break missingId;
          }

          id = R.id.ll_daily_reminder;
          LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
          if (footerContainer == null) {
            break missingId;
          }

          id = R.id.ll_gamification_flags;
          AccountListView accountList18 = ViewBindings.findChildViewById(rootView, id);
          if (accountList18 == null) {
            break missingId;
          }

          id = R.id.plus_card;
          MaterialCardView bottomCard = ViewBindings.findChildViewById(rootView, id);
          if (bottomCard == null) {
            break missingId;
          }

          // ll_subscription_detail is required here, and in the binding it ends up only in
          // llSubscriptionDetail.
          id = R.id.ll_subscription_detail;
          AccountListView accountList19 = ViewBindings.findChildViewById(rootView, id);
          if (accountList19 == null) {
            break missingId;
          }

          id = R.id.rv_other_atom_apps;
          RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
          if (recyclerView == null) {
            break missingId;
          }

          id = R.id.tv_other_apps_title;
          TextView headerText = ViewBindings.findChildViewById(rootView, id);
          if (headerText == null) {
            break missingId;
          }

          id = R.id.header_subtitle;
          TextView textView3 = ViewBindings.findChildViewById(rootView, id);
          if (textView3 == null) {
            break missingId;
          }

          id = R.id.subtitle_text;
          TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
          if (subtitleText == null) {
            break missingId;
          }

          id = R.id.footer_text;
          TextView footerText = ViewBindings.findChildViewById(rootView, id);
          if (footerText == null) {
            break missingId;
          }

          id = R.id.version_tv;
          TextView versionText = ViewBindings.findChildViewById(rootView, id);
          if (versionText == null) {
            break missingId;
          }

          // The argument order must match the constructor's parameter list exactly. Many
          // neighbours share a type, such as AccountListView and TextView, so a swap still
          // compiles but puts views in the wrong fields.
          return new FragmentAccountHomeBinding((ConstraintLayout) rootView, container, card, title, binding_discountLayout, binding_inAppReviewLayout, accountList1, accountIcon, accountList2, accountList3, accountList4, accountList5, accountList6, accountList7, accountList8, accountList9, accountList10, accountList11, accountList12, accountList13, accountList14, accountList15, accountList16, accountList17, footerContainer, accountList18, bottomCard, accountList19, recyclerView, headerText, textView3, subtitleText, footerText, versionText);
        }
        // getResourceName gives the package:type/name form of id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

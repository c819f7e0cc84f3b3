/*
 * Binds the daily calendar screen to an already-inflated ConstraintLayout root. bind runs 34
 * required lookups in a fixed order, turns each included layout into its own nested binding, and
 * throws a NullPointerException naming the first missing ID. The constructor then fills the other
 * fields in two ways. Optional views are searched from the root and stay null when absent. Alias
 * fields point at objects already passed in. Field names often differ from their IDs, so the ID
 * noted per field is the guide.
 */
package com.lorberia.thrive.databinding;

import com.atom.habit.meditation.mood.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;

public final class ContentCalendarDailyViewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * From article_shimmer; required.
   */
  public final LinearLayout dailyContent;

  /**
   * From btn_access_now; required.
   */
  public final RoundedIconButton backButton;

  /**
   * From calender_shimmer; required.
   */
  public final LinearLayout calendarStrip;

  /**
   * Nested binding of congrats_layout.
   */
  public final PathCompletionCongratsTileBinding congratsTile;

  /**
   * From cv_time; required.
   */
  public final LinearLayout progressSection;

  /**
   * Nested binding of discord_container.
   */
  public final DiscordContainerBinding discordBanner;

  /**
   * Nested binding of discount_card.
   */
  public final LayoutDiscountBinding discountBanner;

  /**
   * Nested binding of explore_free_path_tile.
   */
  public final ExploreFreePathsTileBinding freePathsTile;

  /**
   * From favorites_container; required.
   */
  public final FragmentContainerView fragmentContainer;

  /**
   * Nested binding of inAppReviewCard; the inAppReviewCard field is the same object.
   */
  public final LayoutInAppReviewCardBinding reviewCard;

  /**
   * Nested binding of included_view_maff_mascot; includedViewMaffMascot is the same object.
   */
  public final ViewMaffMascotBinding mascot;

  /**
   * From iv_content.
   */
  public final ImageView firstIcon;

  /**
   * From iv_duration_settings.
   */
  public final ImageView secondIcon;

  /**
   * From iv_edit_ritual_time_settings.
   */
  public final ImageView thirdIcon;

  /**
   * From ll_blank_view, typed as a ScrollView.
   */
  public final ScrollView scrollContainer;

  /**
   * From ll_chip.
   */
  public final LinearLayout headerLayout;

  /**
   * From ll_tasks_container.
   */
  public final LinearLayout footerLayout;

  /**
   * From meditation_dots; tabLayout is the same TabLayout.
   */
  public final TabLayout tabs;

  /**
   * From meditation_layout.
   */
  public final CardView cardContainer;

  /**
   * From meditation_shimmer, kept as a plain View.
   */
  public final View divider;

  /**
   * Nested binding of no_task_done.
   */
  public final ItemNoTaskDoneBinding noTaskDone;

  /**
   * From notification_nudge; notificationNudge refers to the same ComposeView.
   */
  public final ComposeView topCompose;

  /**
   * Nested binding of plus_lifetime_card.
   */
  public final AtomPlusLifetimeCardBinding lifetimeCard;

  /**
   * Nested binding of ratingLayout. ratingLayout, layoutRatingBar and voteItPlzCard all hold this
   * same object.
   */
  public final LayoutStarRatingBinding starRating;

  /**
   * From rv_articleList; rvArticleList is the same ComposeView.
   */
  public final ComposeView bottomCompose;

  /**
   * From rv_custom_calender_date. rvCalendar and rvHorizontalCalendar both point at this one
   * RecyclerView.
   */
  public final RecyclerView taskList;

  /**
   * From survey_one; surveyOne alias.
   */
  public final ComposeView firstCompose;

  /**
   * From survey_three; surveyThree alias.
   */
  public final ComposeView secondCompose;

  /**
   * From survey_two; surveyTwo alias.
   */
  public final ComposeView thirdCompose;

  /**
   * From taskTodo.
   */
  public final LinearLayout emptyLayout;

  /**
   * From tv_description, not tv_title.
   */
  public final TextView titleText;

  /**
   * From tv_title; tvTitle is the same TextView.
   */
  public final TextView subtitleText;

  /**
   * From tv_title_date.
   */
  public final TextView dateText;

  /**
   * From view_meditation; vpMeditations and viewPager both point here.
   */
  public final ViewPager pager;

  /**
   * Optional: set in the constructor from abg_nudge and null when the root has no such view.
   */
  public final View abgNudge;

  public final View cstContent;

  public final LinearLayout llNoData;

  public final ImageView ivNoData;

  public final TextView tvNoData;

  /**
   * Not looked up: it aliases taskList, so it is non-null whenever the binding came from bind.
   */
  public final RecyclerView rvCalendar;

  public final TextView time;

  public final View vvChecklist;

  public final View btChangeTime;

  public final TextView tvChangeTime;

  public final ComposeView completeTile;

  public final ComposeView hicTile;

  public final ComposeView reengageCard;

  public final View reengageTile;

  public final ComposeView trialEndTile;

  public final LinearLayout llJourneySection;

  public final TextView tvDesc;

  public final TextView tvTime;

  /**
   * Alias of mascot.
   */
  public final ViewMaffMascotBinding includedViewMaffMascot;

  /**
   * Optional nested binding; null when cbm_toast is absent.
   */
  public final LayoutCbmToastBinding cbmToast;

  public final LayoutEmptyDayTileBinding emptyDayTile;

  public final LayoutLockedArticleTileBinding lockedArticleTile;

  public final LayoutSundayHicTileBinding sundayHicTile;

  public final LayoutBoardGameTileBinding boardGameTile;

  /**
   * Bound from ll_footer. articleFooter is bound separately from article_footer, so the two are
   * distinct objects of the same type.
   */
  public final LayoutFooterBinding llFooter;

  public final LayoutFooterBinding articleFooter;

  public final View articleInfo;

  public final View articlePlaceholder;

  /**
   * Optional; null when calendar_loader is absent.
   */
  public final ProgressBar calendarLoader;

  public final ImageView ivNotification;

  public final LayoutJumpToTodayBinding jumpToToday;

  public final ProgressBar loader;

  public final View meditationHeader;

  public final View meditationPlaceholder;

  public final FrameLayout nudgeContainer;

  /**
   * Alias of taskList, the same RecyclerView as rvCalendar.
   */
  public final RecyclerView rvHorizontalCalendar;

  public final ImageView scrollTopButton;

  /**
   * Optional nested binding; null when view_discount_milestone_unlocked is absent.
   */
  public final LayoutDiscountMilestoneUnlockedBinding viewDiscountMilestoneUnlocked;

  /**
   * Alias of starRating.
   */
  public final LayoutStarRatingBinding ratingLayout;

  public final LayoutStarRatingBinding layoutRatingBar;

  /**
   * Alias of starRating.
   */
  public final LayoutStarRatingBinding voteItPlzCard;

  public final LayoutInAppReviewCardBinding inAppReviewCard;

  public final ComposeView surveyOne;

  public final ComposeView surveyThree;

  public final ComposeView surveyTwo;

  public final TabLayout tabLayout;

  public final ViewPager vpMeditations;

  public final ComposeView rvArticleList;

  public final ComposeView notificationNudge;

  public final ViewPager viewPager;

  /**
   * Alias of subtitleText, which is the tv_title view; titleText holds tv_description.
   */
  public final TextView tvTitle;

  /**
   * The constructor can be called directly with any views. Only bind ensures the 34 required
   * arguments are non-null. The optional lookups below always run against whatever root is given.
   */
  public ContentCalendarDailyViewBinding(ConstraintLayout rootView,
      LinearLayout dailyContent, RoundedIconButton backButton,
      LinearLayout calendarStrip, PathCompletionCongratsTileBinding congratsTile,
      LinearLayout progressSection, DiscordContainerBinding discordBanner,
      LayoutDiscountBinding discountBanner,
      ExploreFreePathsTileBinding freePathsTile,
      FragmentContainerView fragmentContainer,
      LayoutInAppReviewCardBinding reviewCard, ViewMaffMascotBinding mascot,
      ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon,
      ScrollView scrollContainer, LinearLayout headerLayout,
      LinearLayout footerLayout, TabLayout tabs,
      CardView cardContainer, View divider,
      ItemNoTaskDoneBinding noTaskDone, ComposeView topCompose,
      AtomPlusLifetimeCardBinding lifetimeCard, LayoutStarRatingBinding starRating,
      ComposeView bottomCompose, RecyclerView taskList,
      ComposeView firstCompose, ComposeView secondCompose,
      ComposeView thirdCompose, LinearLayout emptyLayout,
      TextView titleText, TextView subtitleText, TextView dateText,
      ViewPager pager) {
    this.rootView = rootView;
    this.dailyContent = dailyContent;
    this.backButton = backButton;
    this.calendarStrip = calendarStrip;
    this.congratsTile = congratsTile;
    this.progressSection = progressSection;
    this.discordBanner = discordBanner;
    this.discountBanner = discountBanner;
    this.freePathsTile = freePathsTile;
    this.fragmentContainer = fragmentContainer;
    this.reviewCard = reviewCard;
    this.mascot = mascot;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.scrollContainer = scrollContainer;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.tabs = tabs;
    this.cardContainer = cardContainer;
    this.divider = divider;
    this.noTaskDone = noTaskDone;
    this.topCompose = topCompose;
    this.lifetimeCard = lifetimeCard;
    this.starRating = starRating;
    this.bottomCompose = bottomCompose;
    this.taskList = taskList;
    this.firstCompose = firstCompose;
    this.secondCompose = secondCompose;
    this.thirdCompose = thirdCompose;
    this.emptyLayout = emptyLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dateText = dateText;
    this.pager = pager;
    // From here, optional views are searched from rootView. Each is null when the root has no
    // matching ID. The generic lookup casts to the field type on assignment, so a view of the
    // wrong type throws ClassCastException.
    this.abgNudge = ViewBindings.findChildViewById(rootView, R.id.abg_nudge);
    this.cstContent = ViewBindings.findChildViewById(rootView, R.id.cst_content);
    this.llNoData = ViewBindings.findChildViewById(rootView, R.id.ll_no_data);
    this.ivNoData = ViewBindings.findChildViewById(rootView, R.id.iv_no_data);
    this.tvNoData = ViewBindings.findChildViewById(rootView, R.id.tv_no_data);
    // No lookup: reuses the required task list view.
    this.rvCalendar = taskList;
    this.time = ViewBindings.findChildViewById(rootView, R.id.time);
    this.vvChecklist = ViewBindings.findChildViewById(rootView, R.id.vv_checklist);
    this.btChangeTime = ViewBindings.findChildViewById(rootView, R.id.bt_change_time);
    this.tvChangeTime = ViewBindings.findChildViewById(rootView, R.id.tv_change_time);
    this.completeTile = ViewBindings.findChildViewById(rootView, R.id.complete_tile);
    this.hicTile = ViewBindings.findChildViewById(rootView, R.id.hic_tile);
    this.reengageCard = ViewBindings.findChildViewById(rootView, R.id.reengage_card);
    this.reengageTile = ViewBindings.findChildViewById(rootView, R.id.reengage_tile);
    this.trialEndTile = ViewBindings.findChildViewById(rootView, R.id.trial_end_tile);
    this.llJourneySection = ViewBindings.findChildViewById(rootView, R.id.ll_journey_section);
    this.tvDesc = ViewBindings.findChildViewById(rootView, R.id.tv_desc);
    this.tvTime = ViewBindings.findChildViewById(rootView, R.id.tv_time);
    View cbmToastView = ViewBindings.findChildViewById(rootView, R.id.cbm_toast);
    // Included layouts are bound only when found, so a missing include leaves the field null
    // instead of throwing. An include that is found still goes through its own bind checks and can
    // throw there.
    this.cbmToast = cbmToastView != null ? LayoutCbmToastBinding.bind(cbmToastView) : null;
    View emptyDayTileView = ViewBindings.findChildViewById(rootView, R.id.empty_day_tile);
    this.emptyDayTile = emptyDayTileView != null ? LayoutEmptyDayTileBinding.bind(emptyDayTileView) : null;
    View lockedArticleTileView = ViewBindings.findChildViewById(rootView, R.id.locked_article_tile);
    this.lockedArticleTile = lockedArticleTileView != null ? LayoutLockedArticleTileBinding.bind(lockedArticleTileView) : null;
    View sundayHicTileView = ViewBindings.findChildViewById(rootView, R.id.sunday_hic_tile);
    this.sundayHicTile = sundayHicTileView != null ? LayoutSundayHicTileBinding.bind(sundayHicTileView) : null;
    View boardGameTileView = ViewBindings.findChildViewById(rootView, R.id.board_game_tile);
    this.boardGameTile = boardGameTileView != null ? LayoutBoardGameTileBinding.bind(boardGameTileView) : null;
    View llFooterView = ViewBindings.findChildViewById(rootView, R.id.ll_footer);
    this.llFooter = llFooterView != null ? LayoutFooterBinding.bind(llFooterView) : null;
    View articleFooterView = ViewBindings.findChildViewById(rootView, R.id.article_footer);
    // Same footer type as llFooter, but bound from article_footer, so the two fields can hold
    // different views.
    this.articleFooter = articleFooterView != null ? LayoutFooterBinding.bind(articleFooterView) : null;
    this.articleInfo = ViewBindings.findChildViewById(rootView, R.id.article_info);
    this.articlePlaceholder = ViewBindings.findChildViewById(rootView, R.id.article_placeholder);
    this.calendarLoader = ViewBindings.findChildViewById(rootView, R.id.calendar_loader);
    this.ivNotification = ViewBindings.findChildViewById(rootView, R.id.iv_notification);
    View jumpToTodayView = ViewBindings.findChildViewById(rootView, R.id.jump_to_today);
    this.jumpToToday = jumpToTodayView != null ? LayoutJumpToTodayBinding.bind(jumpToTodayView) : null;
    this.loader = ViewBindings.findChildViewById(rootView, R.id.loader);
    this.meditationHeader = ViewBindings.findChildViewById(rootView, R.id.meditation_header);
    this.meditationPlaceholder = ViewBindings.findChildViewById(rootView, R.id.meditation_placeholder);
    this.nudgeContainer = ViewBindings.findChildViewById(rootView, R.id.nudge_container);
    // Second alias of taskList, alongside rvCalendar.
    this.rvHorizontalCalendar = taskList;
    this.scrollTopButton = ViewBindings.findChildViewById(rootView, R.id.scroll_top_button);
    View viewDiscountMilestoneUnlockedView = ViewBindings.findChildViewById(rootView, R.id.view_discount_milestone_unlocked);
    this.viewDiscountMilestoneUnlocked = viewDiscountMilestoneUnlockedView != null ? LayoutDiscountMilestoneUnlockedBinding.bind(viewDiscountMilestoneUnlockedView) : null;
    // Alias assignments make no lookups. Each field points at the same object as its source, so it
    // is never null once bind has succeeded.
    this.ratingLayout = starRating;
    this.layoutRatingBar = starRating;
    this.voteItPlzCard = starRating;
    this.inAppReviewCard = reviewCard;
    // secondCompose came from survey_three and thirdCompose from survey_two, so each survey field
    // here holds the view with its matching ID.
    this.surveyOne = firstCompose;
    this.surveyThree = secondCompose;
    this.surveyTwo = thirdCompose;
    this.tabLayout = tabs;
    this.vpMeditations = pager;
    this.rvArticleList = bottomCompose;
    this.includedViewMaffMascot = mascot;
    this.notificationNudge = topCompose;
    this.viewPager = pager;
    // Takes subtitleText, which bind read from tv_title.
    this.tvTitle = subtitleText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCalendarDailyViewBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The 34 lookups run in this fixed order. The first missing ID ends the rest and becomes the
    // error message.
    missingId: {
      id = R.id.article_shimmer;
      // No explicit cast: the generic result is cast to LinearLayout on assignment, so a
      // differently typed view throws ClassCastException rather than the missing-view error.
      LinearLayout dailyContent = ViewBindings.findChildViewById(rootView, id);
      if (dailyContent == null) {
        break missingId;
      }

      id = R.id.btn_access_now;
      RoundedIconButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.calender_shimmer;
      LinearLayout calendarStrip = ViewBindings.findChildViewById(rootView, id);
      if (calendarStrip == null) {
        break missingId;
      }

      id = R.id.congrats_layout;
      View congratsTile = ViewBindings.findChildViewById(rootView, id);
      if (congratsTile == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, before later lookups. A missing view
      // inside congrats_layout therefore throws before any later outer ID is checked.
      PathCompletionCongratsTileBinding binding_congratsTile = PathCompletionCongratsTileBinding.bind(congratsTile);

      id = R.id.cv_time;
      LinearLayout progressSection = ViewBindings.findChildViewById(rootView, id);
      if (progressSection == null) {
        break missingId;
      }

      id = R.id.discord_container;
      View discordBanner = ViewBindings.findChildViewById(rootView, id);
      if (discordBanner == null) {
        break missingId;
      }
      DiscordContainerBinding binding_discordBanner = DiscordContainerBinding.bind(discordBanner);

      id = R.id.discount_card;
      View discountBanner = ViewBindings.findChildViewById(rootView, id);
      if (discountBanner == null) {
        break missingId;
      }
      LayoutDiscountBinding binding_discountBanner = LayoutDiscountBinding.bind(discountBanner);

      id = R.id.explore_free_path_tile;
      View freePathsTile = ViewBindings.findChildViewById(rootView, id);
      if (freePathsTile == null) {
        break missingId;
      }
      ExploreFreePathsTileBinding binding_freePathsTile = ExploreFreePathsTileBinding.bind(freePathsTile);

      id = R.id.favorites_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.inAppReviewCard;
      View reviewCard = ViewBindings.findChildViewById(rootView, id);
      if (reviewCard == null) {
        break missingId;
      }
      LayoutInAppReviewCardBinding binding_reviewCard = LayoutInAppReviewCardBinding.bind(reviewCard);

      id = R.id.included_view_maff_mascot;
      View mascot = ViewBindings.findChildViewById(rootView, id);
      if (mascot == null) {
        break missingId;
      }
      ViewMaffMascotBinding binding_mascot = ViewMaffMascotBinding.bind(mascot);

      id = R.id.iv_content;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.iv_duration_settings;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.iv_edit_ritual_time_settings;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.ll_blank_view;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.ll_chip;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ll_tasks_container;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.meditation_dots;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.meditation_layout;
      CardView cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.meditation_shimmer;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.no_task_done;
      View noTaskDone = ViewBindings.findChildViewById(rootView, id);
      if (noTaskDone == null) {
        break missingId;
      }
      ItemNoTaskDoneBinding binding_noTaskDone = ItemNoTaskDoneBinding.bind(noTaskDone);

      id = R.id.notification_nudge;
      ComposeView topCompose = ViewBindings.findChildViewById(rootView, id);
      if (topCompose == null) {
        break missingId;
      }

      id = R.id.plus_lifetime_card;
      View lifetimeCard = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeCard == null) {
        break missingId;
      }
      // The lifetime card bind only rejects a null root, and this root was just checked, so here
      // it can fail only on the ConstraintLayout cast.
      AtomPlusLifetimeCardBinding binding_lifetimeCard = AtomPlusLifetimeCardBinding.bind(lifetimeCard);

      id = R.id.ratingLayout;
      View starRating = ViewBindings.findChildViewById(rootView, id);
      if (starRating == null) {
        break missingId;
      }
      LayoutStarRatingBinding binding_starRating = LayoutStarRatingBinding.bind(starRating);

      id = R.id.rv_articleList;
      ComposeView bottomCompose = ViewBindings.findChildViewById(rootView, id);
      if (bottomCompose == null) {
        break missingId;
      }

      // The RecyclerView found here later also fills rvCalendar and rvHorizontalCalendar in the
      // constructor.
      id = R.id.rv_custom_calender_date;
      RecyclerView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.survey_one;
      ComposeView firstCompose = ViewBindings.findChildViewById(rootView, id);
      if (firstCompose == null) {
        break missingId;
      }

      id = R.id.survey_three;
      ComposeView secondCompose = ViewBindings.findChildViewById(rootView, id);
      if (secondCompose == null) {
        break missingId;
      }

      id = R.id.survey_two;
      ComposeView thirdCompose = ViewBindings.findChildViewById(rootView, id);
      if (thirdCompose == null) {
        break missingId;
      }

      id = R.id.taskTodo;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tv_title_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.view_meditation;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Arguments go in constructor order. The constructor adds the optional lookups and aliases
      // itself, so bind's checks cover only these 34 values.
      return new ContentCalendarDailyViewBinding((ConstraintLayout) rootView, dailyContent, backButton, calendarStrip, binding_congratsTile, progressSection, binding_discordBanner, binding_discountBanner, binding_freePathsTile, fragmentContainer, binding_reviewCard, binding_mascot, firstIcon, secondIcon, thirdIcon, scrollContainer, headerLayout, footerLayout, tabs, cardContainer, divider, binding_noTaskDone, topCompose, binding_lifetimeCard, binding_starRating, bottomCompose, taskList, firstCompose, secondCompose, thirdCompose, emptyLayout, titleText, subtitleText, dateText, pager);
    }
    // Reached only through a break, with id holding the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

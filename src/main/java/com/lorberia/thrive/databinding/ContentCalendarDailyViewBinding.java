package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Typed references for the daily calendar screen. Several fields are nested bindings for included
 * layouts: congratsTile, discordBanner, discountBanner, freePathsTile, reviewCard, mascot,
 * noTaskDone, lifetimeCard and starRating. Reach their views through each binding's own fields or
 * getRoot().
 */
public final class ContentCalendarDailyViewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout dailyContent;

  public final RoundedIconButton backButton;

  public final LinearLayout calendarStrip;

  public final PathCompletionCongratsTileBinding congratsTile;

  public final LinearLayout progressSection;

  public final DiscordContainerBinding discordBanner;

  public final LayoutDiscountBinding discountBanner;

  public final ExploreFreePathsTileBinding freePathsTile;

  public final FragmentContainerView fragmentContainer;

  public final LayoutInAppReviewCardBinding reviewCard;

  public final ViewMaffMascotBinding mascot;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public final ScrollView scrollContainer;

  public final LinearLayout headerLayout;

  public final LinearLayout footerLayout;

  public final TabLayout tabs;

  public final CardView cardContainer;

  /**
   * Typed as plain View, so widget-specific methods need a cast.
   */
  public final View divider;

  public final ItemNoTaskDoneBinding noTaskDone;

  public final ComposeView topCompose;

  public final AtomPlusLifetimeCardBinding lifetimeCard;

  public final LayoutStarRatingBinding starRating;

  public final ComposeView bottomCompose;

  public final RecyclerView taskList;

  public final ComposeView firstCompose;

  public final ComposeView secondCompose;

  public final ComposeView thirdCompose;

  public final LinearLayout emptyLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView dateText;

  public final ViewPager pager;

  /**
   * Arguments are assigned in field order. Many parameters share a type (LinearLayout, ImageView,
   * ComposeView, TextView), so a swapped argument still compiles and silently binds the wrong
   * view.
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
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}

/*
 * Builds the view-binding tree for the daily calendar screen by inflating one layout and finding
 * each child view it needs by resource ID. The singleton implements a three-argument function
 * type, so it can be passed wherever a (LayoutInflater, ViewGroup?, Boolean) factory for
 * FragmentCalendarDailyViewBinding is expected. Its single invoke walks the tree from the top
 * down: first the root, then the content container, then each view inside content. For an included
 * layout it finds the include's root and checks that root's own children before wrapping it in
 * that layout's binding. The finished nested bindings are passed by position into the content
 * binding, which is then wrapped with one root-level image into the fragment binding. Nothing is
 * cached, so every call inflates a new tree.
 */
package com.lorberia.thrive.screens.home.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.atom.habit.meditation.mood.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.common.ui.view.RoundedTextIconButton
import com.lorberia.thrive.databinding.AtomPlusLifetimeCardBinding
import com.lorberia.thrive.databinding.ContentCalendarDailyViewBinding
import com.lorberia.thrive.databinding.DiscordContainerBinding
import com.lorberia.thrive.databinding.ExploreFreePathsTileBinding
import com.lorberia.thrive.databinding.FragmentCalendarDailyViewBinding
import com.lorberia.thrive.databinding.ItemNoTaskDoneBinding
import com.lorberia.thrive.databinding.LayoutDiscountBinding
import com.lorberia.thrive.databinding.LayoutInAppReviewCardBinding
import com.lorberia.thrive.databinding.LayoutStarRatingBinding
import com.lorberia.thrive.databinding.PathCompletionCongratsTileBinding
import com.lorberia.thrive.databinding.ViewMaffMascotBinding

/**
 * Inflates fragment_calendar_daily_view and binds every required child view,
 * failing with the missing view's resource name.
 */
internal object CalendarDailyViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCalendarDailyViewBinding {
  /**
   * Returns a fully populated binding or throws, so no partly filled binding is ever returned.
   * Lookups run in a fixed order and the first missing ID stops the call, so when several views
   * are missing only the earliest one in this sequence is reported. A view of the wrong class
   * passes its null check but fails at the matching as cast with ClassCastException. When
   * attachToParent is true the root is added to parent before any lookup, so an exception thrown
   * later leaves that root already inside parent.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): FragmentCalendarDailyViewBinding {
    // Passing parent while telling inflate not to attach lets the inflater build layout params
    // from the parent without adding the view. Attaching is then done separately just below, based
    // on the flag.
    val root = inflater.inflate(R.layout.fragment_calendar_daily_view, parent, false)
    if(attachToParent) {
      // A true attachToParent requires a non-null parent. The !! throws NullPointerException
      // otherwise, before any view is looked up.
      parent!!.addView(root)
    }
    val contentId = R.id.content_calendar_daily_view
    // ViewBindings.findChildViewById searches the descendants of the given view, not the view
    // itself, and returns null when nothing matches. Every lookup below repeats the same pattern:
    // find the view, check it for null, and throw with its resource name.
    val content = ViewBindings.findChildViewById<View>(root, contentId)
    if(content == null) {
      // getResourceName returns the full package:type/entry form, so the message ends in
      // id/content_calendar_daily_view rather than showing a bare integer ID.
      val resourceName = root.resources.getResourceName(contentId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val articleShimmerId = R.id.article_shimmer
    val articleShimmer = ViewBindings.findChildViewById<LinearLayout>(content, articleShimmerId)
    if(articleShimmer == null) {
      val resourceName = content.resources.getResourceName(articleShimmerId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // The access button must be a RoundedIconButton, and it is passed into the content binding
    // with that type.
    val accessNowId = R.id.btn_access_now
    val btnAccessNow = ViewBindings.findChildViewById<RoundedIconButton>(content, accessNowId)
    if(btnAccessNow == null) {
      val resourceName = content.resources.getResourceName(accessNowId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val calenderShimmerId = R.id.calender_shimmer
    val calenderShimmer = ViewBindings.findChildViewById<LinearLayout>(content, calenderShimmerId)
    if(calenderShimmer == null) {
      val resourceName = content.resources.getResourceName(calenderShimmerId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val congratsLayoutId = R.id.congrats_layout
    // The congrats tile is an included layout. Its root is found here under content, and its own
    // children are then searched under that root.
    val congratsLayout = ViewBindings.findChildViewById<View>(content, congratsLayoutId)
    if(congratsLayout == null) {
      val resourceName = content.resources.getResourceName(congratsLayoutId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val congratsDescriptionId = R.id.description_tv
    // description_tv is also required inside the explore tile further down. Scoping this search to
    // congratsLayout makes it return the congrats copy, whereas a search from root or content
    // would return whichever match comes first in child order.
    val congratsDescription = ViewBindings.findChildViewById<TextView>(congratsLayout, congratsDescriptionId)
    if(congratsDescription == null) {
      val resourceName = congratsLayout.resources.getResourceName(congratsDescriptionId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val congratsImageId = R.id.imageView
    // Presence-only check: the image here and the title below must exist but are not kept, because
    // the tile binding built next accepts only the description and the root.
    if(ViewBindings.findChildViewById<ImageView>(congratsLayout, congratsImageId) == null) {
      val resourceName = congratsLayout.resources.getResourceName(congratsImageId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val congratsTitleId = R.id.title_tv
    if(ViewBindings.findChildViewById<TextView>(congratsLayout, congratsTitleId) == null) {
      val resourceName = congratsLayout.resources.getResourceName(congratsTitleId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // The cast runs after the child checks. A wrong root class therefore shows up as
    // ClassCastException only once all three children were found.
    val pathCompletionCongratsTileBinding = PathCompletionCongratsTileBinding(congratsDescription,
        congratsLayout as ConstraintLayout)
    val cvTimeId = R.id.cv_time
    // cv_time is requested as a LinearLayout, and the content binding receives it with that type.
    val cvTime = ViewBindings.findChildViewById<LinearLayout>(content, cvTimeId)
    if(cvTime == null) {
      val resourceName = content.resources.getResourceName(cvTimeId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val discordContainerId = R.id.discord_container
    // The Discord container follows the include pattern: its root is found under content, then its
    // button is found under that root.
    val discordContainer = ViewBindings.findChildViewById<View>(content, discordContainerId)
    if(discordContainer == null) {
      val resourceName = content.resources.getResourceName(discordContainerId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val joinDiscordId = R.id.join_discord_btn
    val joinDiscordBtn = ViewBindings.findChildViewById<MaterialButton>(discordContainer, joinDiscordId)
    if(joinDiscordBtn == null) {
      val resourceName = discordContainer.resources.getResourceName(joinDiscordId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // The root must be a MaterialCardView, and the button is the only child carried into this
    // binding.
    val discordContainerBinding = DiscordContainerBinding(discordContainer as MaterialCardView, joinDiscordBtn)
    val discountCardId = R.id.discount_card
    val discountCard = ViewBindings.findChildViewById<View>(content, discountCardId)
    if(discountCard == null) {
      val resourceName = content.resources.getResourceName(discountCardId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // Unlike the other includes, no child of the discount card is checked here. Resolving its
    // children is left to LayoutDiscountBinding.bind, which receives the whole subtree.
    val layoutDiscountBinding = LayoutDiscountBinding.bind(discountCard)
    val exploreFreePathTileId = R.id.explore_free_path_tile
    val exploreFreePathTile = ViewBindings.findChildViewById<View>(content, exploreFreePathTileId)
    if(exploreFreePathTile == null) {
      val resourceName = content.resources.getResourceName(exploreFreePathTileId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val exploreDescriptionId = R.id.description_tv
    // This is the same ID as the congrats description, but scoped to exploreFreePathTile, so it
    // checks the explore tile's own copy. The same holds for imageView and title_tv below.
    if(ViewBindings.findChildViewById<TextView>(exploreFreePathTile, exploreDescriptionId) == null) {
      val resourceName = exploreFreePathTile.resources.getResourceName(exploreDescriptionId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val exploreImageId = R.id.imageView
    if(ViewBindings.findChildViewById<ImageView>(exploreFreePathTile, exploreImageId) == null) {
      val resourceName = exploreFreePathTile.resources.getResourceName(exploreImageId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val exploreTitleId = R.id.title_tv
    if(ViewBindings.findChildViewById<TextView>(exploreFreePathTile, exploreTitleId) == null) {
      val resourceName = exploreFreePathTile.resources.getResourceName(exploreTitleId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // All three children were verified, yet none is stored, because this tile binding takes only
    // its ConstraintLayout root.
    val exploreFreePathsTileBinding = ExploreFreePathsTileBinding(exploreFreePathTile as ConstraintLayout)
    val favoritesContainerId = R.id.favorites_container
    // The favorites slot must be a FragmentContainerView and is stored in the content binding as
    // one.
    val favoritesContainer = ViewBindings.findChildViewById<FragmentContainerView>(content, favoritesContainerId)
    if(favoritesContainer == null) {
      val resourceName = content.resources.getResourceName(favoritesContainerId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val inAppReviewCardId = R.id.inAppReviewCard
    val inAppReviewCard = ViewBindings.findChildViewById<View>(content, inAppReviewCardId)
    if(inAppReviewCard == null) {
      val resourceName = content.resources.getResourceName(inAppReviewCardId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // As with the discount card, finding the review card's children is left to its own bind
    // method, and only the card's root is checked here.
    val layoutInAppReviewCardBinding = LayoutInAppReviewCardBinding.bind(inAppReviewCard)
    val maffMascotId = R.id.included_view_maff_mascot
    val maffMascot = ViewBindings.findChildViewById<View>(content, maffMascotId)
    if(maffMascot == null) {
      val resourceName = content.resources.getResourceName(maffMascotId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val continueId = R.id.btn_continue
    // The mascot include keeps four of the five children it checks. iv_mascot is verified but not
    // passed on.
    val btnContinue = ViewBindings.findChildViewById<RoundedTextIconButton>(maffMascot, continueId)
    if(btnContinue == null) {
      val resourceName = maffMascot.resources.getResourceName(continueId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val ivHicId = R.id.iv_hic
    // iv_hic is searched under the mascot root like its siblings, and it is kept for the mascot
    // binding.
    val ivHic = ViewBindings.findChildViewById<ImageView>(maffMascot, ivHicId)
    if(ivHic == null) {
      val resourceName = maffMascot.resources.getResourceName(ivHicId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val ivMascotId = R.id.iv_mascot
    if(ViewBindings.findChildViewById<ImageView>(maffMascot, ivMascotId) == null) {
      val resourceName = maffMascot.resources.getResourceName(ivMascotId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val mascotHeaderId = R.id.tv_header
    val mascotHeader = ViewBindings.findChildViewById<TextView>(maffMascot, mascotHeaderId)
    if(mascotHeader == null) {
      val resourceName = maffMascot.resources.getResourceName(mascotHeaderId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val mascotSubtitleId = R.id.tv_subtitle
    val mascotSubtitle = ViewBindings.findChildViewById<TextView>(maffMascot, mascotSubtitleId)
    if(mascotSubtitle == null) {
      val resourceName = maffMascot.resources.getResourceName(mascotSubtitleId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // The same maffMascot view, cast twice, fills both the root argument and the second
    // ConstraintLayout parameter. The binding's root and that second field therefore refer to one
    // view.
    val viewMaffMascotBinding = ViewMaffMascotBinding(maffMascot as ConstraintLayout, btnContinue,
        maffMascot as ConstraintLayout, ivHic, mascotHeader, mascotSubtitle)
    val ivContentId = R.id.iv_content
    // From here on, the lookups return to content for views that belong directly to the content
    // binding.
    val ivContent = ViewBindings.findChildViewById<ImageView>(content, ivContentId)
    if(ivContent == null) {
      val resourceName = content.resources.getResourceName(ivContentId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val ivDropdownId = R.id.iv_dropdown
    // iv_dropdown must exist under content, but it is not passed to the content binding.
    if(ViewBindings.findChildViewById<ImageView>(content, ivDropdownId) == null) {
      val resourceName = content.resources.getResourceName(ivDropdownId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val ivDurationSettingsId = R.id.iv_duration_settings
    val ivDurationSettings = ViewBindings.findChildViewById<ImageView>(content, ivDurationSettingsId)
    if(ivDurationSettings == null) {
      val resourceName = content.resources.getResourceName(ivDurationSettingsId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val ivEditRitualTimeSettingsId = R.id.iv_edit_ritual_time_settings
    val ivEditRitualTimeSettings = ViewBindings.findChildViewById<ImageView>(content, ivEditRitualTimeSettingsId)
    if(ivEditRitualTimeSettings == null) {
      val resourceName = content.resources.getResourceName(ivEditRitualTimeSettingsId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val llBlankViewId = R.id.ll_blank_view
    // The type argument is ScrollView despite the ll_ prefix, and that is the type the content
    // binding receives.
    val llBlankView = ViewBindings.findChildViewById<ScrollView>(content, llBlankViewId)
    if(llBlankView == null) {
      val resourceName = content.resources.getResourceName(llBlankViewId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val llChipId = R.id.ll_chip
    val llChip = ViewBindings.findChildViewById<LinearLayout>(content, llChipId)
    if(llChip == null) {
      val resourceName = content.resources.getResourceName(llChipId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val llTasksContainerId = R.id.ll_tasks_container
    val llTasksContainer = ViewBindings.findChildViewById<LinearLayout>(content, llTasksContainerId)
    if(llTasksContainer == null) {
      val resourceName = content.resources.getResourceName(llTasksContainerId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val meditationDotsId = R.id.meditation_dots
    val meditationDots = ViewBindings.findChildViewById<TabLayout>(content, meditationDotsId)
    if(meditationDots == null) {
      val resourceName = content.resources.getResourceName(meditationDotsId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val meditationLayoutId = R.id.meditation_layout
    val meditationLayout = ViewBindings.findChildViewById<CardView>(content, meditationLayoutId)
    if(meditationLayout == null) {
      val resourceName = content.resources.getResourceName(meditationLayoutId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val meditationShimmerId = R.id.meditation_shimmer
    // meditation_shimmer is kept as a plain View, so a view of any class satisfies this lookup and
    // no cast is applied.
    val meditationShimmer = ViewBindings.findChildViewById<View>(content, meditationShimmerId)
    if(meditationShimmer == null) {
      val resourceName = content.resources.getResourceName(meditationShimmerId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val noArticleId = R.id.noArticle
    // noArticle's two text children are searched under noArticle itself. After that check, the
    // view and its children are dropped and not passed anywhere.
    val noArticle = ViewBindings.findChildViewById<View>(content, noArticleId)
    if(noArticle == null) {
      val resourceName = content.resources.getResourceName(noArticleId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // The no-article view must be a ConstraintLayout even though no binding is kept for it.
    noArticle as ConstraintLayout
    val noArticleHeaderId = R.id.tvHeader
    if(ViewBindings.findChildViewById<TextView>(noArticle, noArticleHeaderId) == null) {
      val resourceName = noArticle.resources.getResourceName(noArticleHeaderId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val noArticleLocationDurationId = R.id.tvLocationDuration
    if(ViewBindings.findChildViewById<TextView>(noArticle, noArticleLocationDurationId) == null) {
      val resourceName = noArticle.resources.getResourceName(noArticleLocationDurationId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val noTaskDoneId = R.id.no_task_done
    val noTaskDone = ViewBindings.findChildViewById<View>(content, noTaskDoneId)
    if(noTaskDone == null) {
      val resourceName = content.resources.getResourceName(noTaskDoneId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val noTaskTextId = R.id.textView
    // textView and textView2 are both required but not stored, because ItemNoTaskDoneBinding
    // receives only the root.
    if(ViewBindings.findChildViewById<TextView>(noTaskDone, noTaskTextId) == null) {
      val resourceName = noTaskDone.resources.getResourceName(noTaskTextId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val noTaskText2Id = R.id.textView2
    if(ViewBindings.findChildViewById<TextView>(noTaskDone, noTaskText2Id) == null) {
      val resourceName = noTaskDone.resources.getResourceName(noTaskText2Id)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val itemNoTaskDoneBinding = ItemNoTaskDoneBinding(noTaskDone as ConstraintLayout)
    val notificationNudgeId = R.id.notification_nudge
    // The notification nudge, the article list and the three surveys below are all ComposeView
    // hosts and are stored with that type.
    val notificationNudge = ViewBindings.findChildViewById<ComposeView>(content, notificationNudgeId)
    if(notificationNudge == null) {
      val resourceName = content.resources.getResourceName(notificationNudgeId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val plusLifetimeCardId = R.id.plus_lifetime_card
    val plusLifetimeCard = ViewBindings.findChildViewById<View>(content, plusLifetimeCardId)
    if(plusLifetimeCard == null) {
      val resourceName = content.resources.getResourceName(plusLifetimeCardId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // imageView is required a third time, now under plusLifetimeCard. Each include is searched on
    // its own, so each must contain its own copy.
    val plusImageId = R.id.imageView
    if(ViewBindings.findChildViewById<ImageView>(plusLifetimeCard, plusImageId) == null) {
      val resourceName = plusLifetimeCard.resources.getResourceName(plusImageId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val plusText4Id = R.id.textView4
    if(ViewBindings.findChildViewById<TextView>(plusLifetimeCard, plusText4Id) == null) {
      val resourceName = plusLifetimeCard.resources.getResourceName(plusText4Id)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val plusText5Id = R.id.textView5
    if(ViewBindings.findChildViewById<TextView>(plusLifetimeCard, plusText5Id) == null) {
      val resourceName = plusLifetimeCard.resources.getResourceName(plusText5Id)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // Only the root reaches AtomPlusLifetimeCardBinding. The image and the two text views were
    // validated and then dropped.
    val atomPlusLifetimeCardBinding = AtomPlusLifetimeCardBinding(plusLifetimeCard as ConstraintLayout)
    val ratingLayoutId = R.id.ratingLayout
    val ratingLayout = ViewBindings.findChildViewById<View>(content, ratingLayoutId)
    if(ratingLayout == null) {
      val resourceName = content.resources.getResourceName(ratingLayoutId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val submitId = R.id.btn_submit
    // The rating layout's children are searched under ratingLayout, so the rating card is
    // validated separately from the other includes.
    val btnSubmit = ViewBindings.findChildViewById<MaterialButton>(ratingLayout, submitId)
    if(btnSubmit == null) {
      val resourceName = ratingLayout.resources.getResourceName(submitId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val ratingBarId = R.id.rb_rating
    val rbRating = ViewBindings.findChildViewById<RatingBar>(ratingLayout, ratingBarId)
    if(rbRating == null) {
      val resourceName = ratingLayout.resources.getResourceName(ratingBarId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val ratingTitleId = R.id.tv_rating_title
    if(ViewBindings.findChildViewById<TextView>(ratingLayout, ratingTitleId) == null) {
      val resourceName = ratingLayout.resources.getResourceName(ratingTitleId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // The star-rating binding keeps the submit button and the rating bar. tv_rating_title is
    // checked but not stored, and the root must be a MaterialCardView.
    val layoutStarRatingBinding = LayoutStarRatingBinding(ratingLayout as MaterialCardView, btnSubmit,
        rbRating)
    val articleListId = R.id.rv_articleList
    // rv_articleList resolves to a ComposeView, not a RecyclerView, and it is passed on with that
    // type.
    val rvArticleList = ViewBindings.findChildViewById<ComposeView>(content, articleListId)
    if(rvArticleList == null) {
      val resourceName = content.resources.getResourceName(articleListId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val courseSelectionTaskId = R.id.rv_course_selection_task
    // rv_course_selection_task and the rv_custom_calender_date_holder FrameLayout are
    // presence-only checks. Of these three lookups, only rv_custom_calender_date is kept.
    if(ViewBindings.findChildViewById<RecyclerView>(content, courseSelectionTaskId) == null) {
      val resourceName = content.resources.getResourceName(courseSelectionTaskId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val customCalenderDateId = R.id.rv_custom_calender_date
    val rvCustomCalenderDate = ViewBindings.findChildViewById<RecyclerView>(content, customCalenderDateId)
    if(rvCustomCalenderDate == null) {
      val resourceName = content.resources.getResourceName(customCalenderDateId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val customCalenderDateHolderId = R.id.rv_custom_calender_date_holder
    if(ViewBindings.findChildViewById<FrameLayout>(content, customCalenderDateHolderId) == null) {
      val resourceName = content.resources.getResourceName(customCalenderDateHolderId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val surveyOneId = R.id.survey_one
    // The surveys are looked up in the order one, three, two, which matches the order in which
    // they are passed to the content binding constructor.
    val surveyOne = ViewBindings.findChildViewById<ComposeView>(content, surveyOneId)
    if(surveyOne == null) {
      val resourceName = content.resources.getResourceName(surveyOneId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val surveyThreeId = R.id.survey_three
    val surveyThree = ViewBindings.findChildViewById<ComposeView>(content, surveyThreeId)
    if(surveyThree == null) {
      val resourceName = content.resources.getResourceName(surveyThreeId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val surveyTwoId = R.id.survey_two
    val surveyTwo = ViewBindings.findChildViewById<ComposeView>(content, surveyTwoId)
    if(surveyTwo == null) {
      val resourceName = content.resources.getResourceName(surveyTwoId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val taskTodoId = R.id.taskTodo
    val taskTodo = ViewBindings.findChildViewById<LinearLayout>(content, taskTodoId)
    if(taskTodo == null) {
      val resourceName = content.resources.getResourceName(taskTodoId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val descriptionId = R.id.tv_description
    val tvDescription = ViewBindings.findChildViewById<TextView>(content, descriptionId)
    if(tvDescription == null) {
      val resourceName = content.resources.getResourceName(descriptionId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val titleId = R.id.tv_title
    val tvTitle = ViewBindings.findChildViewById<TextView>(content, titleId)
    if(tvTitle == null) {
      val resourceName = content.resources.getResourceName(titleId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val titleDateId = R.id.tv_title_date
    val tvTitleDate = ViewBindings.findChildViewById<TextView>(content, titleDateId)
    if(tvTitleDate == null) {
      val resourceName = content.resources.getResourceName(titleDateId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    val viewMeditationId = R.id.view_meditation
    // view_meditation must be a ViewPager and is the last view looked up under content.
    val viewMeditation = ViewBindings.findChildViewById<ViewPager>(content, viewMeditationId)
    if(viewMeditation == null) {
      val resourceName = content.resources.getResourceName(viewMeditationId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // All arguments are positional. Many neighbours share a type, such as the three survey
    // ComposeViews, the ImageViews and the three trailing TextViews. Swapping two of them would
    // still compile but wire the wrong view, so the order must follow the constructor's parameter
    // list. The content cast happens only here, after every child was found.
    val contentCalendarDailyViewBinding = ContentCalendarDailyViewBinding(content as ConstraintLayout,
        articleShimmer, btnAccessNow, calenderShimmer, pathCompletionCongratsTileBinding, cvTime, discordContainerBinding,
        layoutDiscountBinding, exploreFreePathsTileBinding, favoritesContainer, layoutInAppReviewCardBinding,
        viewMaffMascotBinding, ivContent, ivDurationSettings, ivEditRitualTimeSettings, llBlankView, llChip,
        llTasksContainer, meditationDots, meditationLayout,
        meditationShimmer, itemNoTaskDoneBinding, notificationNudge, atomPlusLifetimeCardBinding,
        layoutStarRatingBinding, rvArticleList, rvCustomCalenderDate, surveyOne, surveyThree, surveyTwo, taskTodo,
        tvDescription, tvTitle, tvTitleDate, viewMeditation)
    val contributionId = R.id.iv_contribution
    // iv_contribution is searched under root, not content, and only after the content binding
    // exists. If the content subtree is missing a view, that error is raised before this one.
    val ivContribution = ViewBindings.findChildViewById<ImageView>(root, contributionId)
    if(ivContribution == null) {
      val resourceName = root.resources.getResourceName(contributionId)
      throw NullPointerException("Missing required view with ID: ${resourceName}")
    }
    // root must be a FrameLayout. This cast is the last check, so a wrong root class is reported
    // only after every child lookup succeeded.
    return FragmentCalendarDailyViewBinding(root as FrameLayout,
        contentCalendarDailyViewBinding, ivContribution)
  }
}

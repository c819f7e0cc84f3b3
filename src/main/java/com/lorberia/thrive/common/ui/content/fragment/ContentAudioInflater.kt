/*
 * Inflates the audio content layout and turns it into a FragmentContentAudioBinding, building
 * three nested bindings on the way: one for the layout_meditation_complete view, one for the
 * layout_favorite_task card inside it, and one for preferences_view. A single shared instance
 * exposes this as a three-argument function. invoke inflates the layout, optionally attaches it,
 * then looks up every required view in a fixed order, with each lookup nested inside the success
 * branch of the one before, so the first null stops the chain. On a null, that branch records the
 * view's id and leaves through a labelled run block, and one of four throws turns the id into a
 * resource name through the resources of the view that was being searched.
 */
package com.lorberia.thrive.common.ui.content.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.atom.habit.meditation.mood.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lorberia.thrive.common.ui.view.CustomProgressBar
import com.lorberia.thrive.common.ui.view.MeditationPreferencesItem
import com.lorberia.thrive.common.ui.view.RoundedIconButton
import com.lorberia.thrive.databinding.FavoriteMeditationItemRewardBinding
import com.lorberia.thrive.databinding.FragmentContentAudioBinding
import com.lorberia.thrive.databinding.LayoutMeditationPreferencesBinding
import com.lorberia.thrive.databinding.MeditationCompleteLayoutBinding
import kotlin.jvm.functions.Function3
import nl.dionsegijn.konfetti.KonfettiView

/**
 * The binding's inflate(LayoutInflater, ViewGroup?, Boolean) as a Function3, so it can be passed
 * wherever a three-argument inflater function is expected.
 */
internal class ContentAudioInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentContentAudioBinding> {
        
        /**
         * Holds the one instance that callers share. The class has no fields, so each call of
         * invoke works only on its arguments, and repeated calls through this instance share no
         * state.
         */
        companion object {
            /**
             * Created once, when the class is initialized, and never replaced.
             */
            val instance: ContentAudioInflater =
                ContentAudioInflater()
        }
        
        /**
         * Inflates fragment_content_audio under parent, optionally attaches it, and returns a binding
         * holding every required view. parent may be null only when attachToParent is false. If any required view
         * is missing, it throws a NullPointerException naming the first one missing in lookup
         * order, as a full resource name ending in id/<name>. A view found with the wrong type
         * fails its cast with a ClassCastException instead.
         */
        override fun invoke(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            attachToParent: Boolean
        ): FragmentContentAudioBinding {
            // attachToRoot is always false here, even when attachToParent asks for attaching. With true,
            // LayoutInflater returns the parent rather than the inflated view, and the root-level
            // lookups and the ConstraintLayout cast of root below would then act on the wrong
            // view. parent is still passed so the inflated root gets layout params from it.
            val root =
                inflater.inflate(R.layout.fragment_content_audio, parent, false)
            // Attaching is done by hand after inflation. It happens before any view is checked,
            // and it requires a non-null parent: with attachToParent true and parent null the cast fails before any
            // lookup runs.
            if (attachToParent) {
                (parent as ViewGroup).addView(root)
            }
            // Id of the first required view that is missing; nested lookups report it
            // through the resources of the view they were searched in.
            var id = R.id.btn_complete
            // The missing label lets a failure at any depth skip all remaining branches and go
            // straight to the root-level throw after this block. Every way of reaching the end of
            // this block means some view was absent, because the only successful path returns from
            // invoke itself.
            run missing@{
                // ViewBindings.findChildViewById searches only below the view passed in. It
                // returns null when that view is not a ViewGroup; otherwise it calls findViewById
                // on each direct child in turn and returns the first hit, so the view passed in is
                // never matched itself. btn_complete has no else branch of its own, so when it is
                // missing, id keeps its initial value and the final throw names btn_complete.
                val btnComplete =
                    ViewBindings.findChildViewById(root, R.id.btn_complete) as RoundedIconButton?
                if (btnComplete != null) {
                    // Reached only when btn_complete exists. If btn_finish is missing, the else
                    // branch that pairs with this if sets id, and every later lookup is skipped. A
                    // layout missing several views therefore only ever reports the first one in
                    // this order.
                    val btnFinish =
                        ViewBindings.findChildViewById(root, R.id.btn_finish) as RoundedIconButton?
                    if (btnFinish != null) {
                        // The cast to TextView? accepts any TextView subclass, such as a Button.
                        // So btn_finish_early only has to extend TextView, whatever its name
                        // suggests.
                        val btnFinishEarly =
                            ViewBindings.findChildViewById(root, R.id.btn_finish_early) as TextView?
                        if (btnFinishEarly != null) {
                            // As with every lookup here, the cast goes to a nullable type. A
                            // missing view therefore arrives as null instead of failing the cast,
                            // and the if below can choose between going on and recording the id.
                            val btnMediaControl =
                                ViewBindings.findChildViewById(root, R.id.btn_media_control) as FloatingActionButton?
                            if (btnMediaControl != null) {
                                // ImageView? also accepts ImageView subclasses such as
                                // ImageButton. The backward and forward controls are checked as a
                                // pair, backward first, so if both are missing only
                                // btn_media_control_backward is reported.
                                val btnMediaControlBackward =
                                    ViewBindings.findChildViewById(root, R.id.btn_media_control_backward) as ImageView?
                                if (btnMediaControlBackward != null) {
                                    // Example: with the backward control present and this one
                                    // absent, id becomes btn_media_control_forward. The else chain
                                    // then unwinds outward without touching id again, and the
                                    // final throw builds its message from root.resources.
                                    val btnMediaControlForward =
                                        ViewBindings.findChildViewById(root, R.id.btn_media_control_forward) as ImageView?
                                    if (btnMediaControlForward != null) {
                                        // btn_resume is cast to RoundedIconButton, like
                                        // btn_complete and btn_finish. All three must be that
                                        // class or a subclass for their casts to pass.
                                        val btnResume =
                                            ViewBindings.findChildViewById(root, R.id.btn_resume) as RoundedIconButton?
                                        if (btnResume != null) {
                                            // button_container must be a LinearLayout or a
                                            // subclass. Being a container does not change any
                                            // search here: every root-level lookup already walks
                                            // the whole subtree of each of root's direct children.
                                            val buttonContainer =
                                                ViewBindings.findChildViewById(root, R.id.button_container) as LinearLayout?
                                            if (buttonContainer != null) {
                                                // circular_image_pager must be a ViewPager2. No
                                                // lookup in this method starts its search from the
                                                // pager.
                                                val circularImagePager =
                                                    ViewBindings.findChildViewById(root, R.id.circular_image_pager) as ViewPager2?
                                                if (circularImagePager != null) {
                                                    // cl_main and the next two lookups all cast to
                                                    // ConstraintLayout. Like every root-level lookup,
                                                    // they search from root and not from each other. How
                                                    // they nest in the layout therefore does not matter
                                                    // here, as long as each id lies somewhere below
                                                    // root.
                                                    val clMain =
                                                        ViewBindings.findChildViewById(root, R.id.cl_main) as ConstraintLayout?
                                                    if (clMain != null) {
                                                        // If cl_media_control is missing, id is set and the
                                                        // chain ends before controls_container is searched,
                                                        // even when that view is absent too.
                                                        val clMediaControl =
                                                            ViewBindings.findChildViewById(root, R.id.cl_media_control) as ConstraintLayout?
                                                        if (clMediaControl != null) {
                                                            // controls_container is required like the rest: if
                                                            // it is missing, inflation throws. Taking it out of
                                                            // the layout means taking out this lookup and its
                                                            // else branch together.
                                                            val controlsContainer =
                                                                ViewBindings.findChildViewById(root, R.id.controls_container) as ConstraintLayout?
                                                            if (controlsContainer != null) {
                                                                // The cast is to plain View?, so fade_view may be
                                                                // any view class, and this lookup can fail only by
                                                                // the view being absent.
                                                                val fadeView =
                                                                    ViewBindings.findChildViewById(root, R.id.fade_view) as View?
                                                                if (fadeView != null) {
                                                                    // guideline_top_to_image must be a ConstraintLayout
                                                                    // Guideline or a subclass. It is found like any
                                                                    // other child, although a Guideline draws nothing.
                                                                    val guidelineTopToImage =
                                                                        ViewBindings.findChildViewById(root, R.id.guideline_top_to_image) as Guideline?
                                                                    if (guidelineTopToImage != null) {
                                                                        // This is the root-level favourite icon. The card
                                                                        // inside layout_meditation_complete uses a different
                                                                        // id, iv_tile_favorite_status, so neither lookup can
                                                                        // pick up the other's view.
                                                                        val ivFavoriteStatus =
                                                                            ViewBindings.findChildViewById(root, R.id.iv_favorite_status) as ImageView?
                                                                        if (ivFavoriteStatus != null) {
                                                                            // iv_image is looked up again later, below
                                                                            // layout_meditation_complete. This root-level search
                                                                            // walks root's children in order and returns the
                                                                            // first match anywhere in their subtrees. Which
                                                                            // iv_image it gets therefore depends on child order:
                                                                            // if layout_meditation_complete comes before the
                                                                            // other iv_image, both lookups return the same view.
                                                                            val ivImage =
                                                                                ViewBindings.findChildViewById(root, R.id.iv_image) as ImageView?
                                                                            if (ivImage != null) {
                                                                                // iv_music_button_extended must be an ImageView or a
                                                                                // subclass. If it is absent, the chain stops before
                                                                                // iv_share and every later view.
                                                                                val ivMusicButtonExtended =
                                                                                    ViewBindings.findChildViewById(root, R.id.iv_music_button_extended) as ImageView?
                                                                                if (ivMusicButtonExtended != null) {
                                                                                    // Each view found so far is held in a local that is
                                                                                    // read only by the single return at the bottom. A
                                                                                    // failure at any depth simply drops these locals
                                                                                    // along with the half-built result.
                                                                                    val ivShare =
                                                                                        ViewBindings.findChildViewById(root, R.id.iv_share) as ImageView?
                                                                                    if (ivShare != null) {
                                                                                        // konfetti_view must be the library's KonfettiView
                                                                                        // class or a subclass. Its class is checked here,
                                                                                        // before any view inside layout_meditation_complete.
                                                                                        val konfettiView =
                                                                                            ViewBindings.findChildViewById(root, R.id.konfetti_view) as KonfettiView?
                                                                                        if (konfettiView != null) {
                                                                                            // Typed as View?, so any class passes at this point.
                                                                                            // The requirement that it be a ConstraintLayout is
                                                                                            // enforced only when MeditationCompleteLayoutBinding
                                                                                            // is built, after all its children are found. A view
                                                                                            // of the wrong class here therefore shows up only
                                                                                            // once every lookup inside it has succeeded.
                                                                                            val layoutMeditationComplete =
                                                                                                ViewBindings.findChildViewById(root, R.id.layout_meditation_complete) as View?
                                                                                            if (layoutMeditationComplete != null) {
                                                                                                // The completeMissing label lets a failure among the
                                                                                                // views inside layout_meditation_complete jump to
                                                                                                // the throw right after this block, which names the
                                                                                                // id through layoutMeditationComplete.resources.
                                                                                                // Failures further down, at root level after this
                                                                                                // view's binding is built, use return@missing
                                                                                                // instead and skip that throw.
                                                                                                run completeMissing@{
                                                                                                    // From here on, lookups search below
                                                                                                    // layoutMeditationComplete, not root, so these ids
                                                                                                    // only have to exist inside that view. If
                                                                                                    // layout_meditation_complete is not a ViewGroup,
                                                                                                    // findChildViewById returns null, and btn_next is
                                                                                                    // reported missing even though the view's class is
                                                                                                    // the real cause.
                                                                                                    val btnNext =
                                                                                                        ViewBindings.findChildViewById(layoutMeditationComplete, R.id.btn_next) as RoundedIconButton?
                                                                                                    if (btnNext != null) {
                                                                                                        // grown_tree_subtext can be reported missing only
                                                                                                        // after btn_next was found. The checks inside this
                                                                                                        // view follow the same first-failure order as the
                                                                                                        // outer ones.
                                                                                                        val grownTreeSubtext =
                                                                                                            ViewBindings.findChildViewById(layoutMeditationComplete, R.id.grown_tree_subtext) as TextView?
                                                                                                        if (grownTreeSubtext != null) {
                                                                                                            // guideline_tree_top must be a Guideline somewhere
                                                                                                            // below layout_meditation_complete. If it is absent,
                                                                                                            // the checks inside that view stop before iv_image.
                                                                                                            val guidelineTreeTop =
                                                                                                                ViewBindings.findChildViewById(layoutMeditationComplete, R.id.guideline_tree_top) as Guideline?
                                                                                                            if (guidelineTreeTop != null) {
                                                                                                                // This uses the same iv_image id as the root-level
                                                                                                                // ivImage, but it searches only below
                                                                                                                // layout_meditation_complete. So it finds an
                                                                                                                // iv_image inside that view whenever one exists
                                                                                                                // there, wherever the other one sits.
                                                                                                                val ivImage2 =
                                                                                                                    ViewBindings.findChildViewById(layoutMeditationComplete, R.id.iv_image) as ImageView?
                                                                                                                if (ivImage2 != null) {
                                                                                                                    // layout_favorite_task is read as plain View? and
                                                                                                                    // cast on the next line. The casts for
                                                                                                                    // layout_meditation_complete and preferences_view,
                                                                                                                    // by contrast, wait until their children are found.
                                                                                                                    val layoutFavoriteTask =
                                                                                                                        ViewBindings.findChildViewById(layoutMeditationComplete, R.id.layout_favorite_task) as View?
                                                                                                                    if (layoutFavoriteTask != null) {
                                                                                                                        // This cast runs before any child of the card is
                                                                                                                        // checked. A card of the wrong class therefore
                                                                                                                        // throws ClassCastException even if some of its
                                                                                                                        // children are also missing.
                                                                                                                        val favoriteTaskCard =
                                                                                                                            layoutFavoriteTask as MaterialCardView
                                                                                                                        // taskId starts at iv_tick, so a missing tick needs
                                                                                                                        // no else branch: control skips straight to the
                                                                                                                        // card's throw with that default. That throw reads
                                                                                                                        // taskId, not id, and names it through the card's
                                                                                                                        // own resources.
                                                                                                                        var taskId = R.id.iv_tick
                                                                                                                        // Because the MaterialCardView cast has already
                                                                                                                        // passed, the card is a ViewGroup, which makes
                                                                                                                        // findChildViewById search its children normally
                                                                                                                        // instead of returning null outright.
                                                                                                                        val ivTick =
                                                                                                                            ViewBindings.findChildViewById(layoutFavoriteTask, R.id.iv_tick) as ImageView?
                                                                                                                        if (ivTick != null) {
                                                                                                                            // If iv_tile_favorite_status is missing, taskId is
                                                                                                                            // set to it, and control falls out of the tick check
                                                                                                                            // to the card's throw.
                                                                                                                            val ivTileFavoriteStatus =
                                                                                                                                ViewBindings.findChildViewById(layoutFavoriteTask, R.id.iv_tile_favorite_status) as ImageView?
                                                                                                                            if (ivTileFavoriteStatus != null) {
                                                                                                                                // tv_journey_details must be a TextView or a
                                                                                                                                // subclass below the card.
                                                                                                                                val tvJourneyDetails =
                                                                                                                                    ViewBindings.findChildViewById(layoutFavoriteTask, R.id.tv_journey_details) as TextView?
                                                                                                                                if (tvJourneyDetails != null) {
                                                                                                                                    // tv_task_title is the last of the card's checks.
                                                                                                                                    // Once it is found, the card's throw can no longer
                                                                                                                                    // run for this call.
                                                                                                                                    val tvTaskTitle =
                                                                                                                                        ViewBindings.findChildViewById(layoutFavoriteTask, R.id.tv_task_title) as TextView?
                                                                                                                                    if (tvTaskTitle != null) {
                                                                                                                                        // Built as soon as the card's views are all present,
                                                                                                                                        // before the remaining views of
                                                                                                                                        // layout_meditation_complete are checked; if a later
                                                                                                                                        // check fails, this binding is simply discarded
                                                                                                                                        // along with the exception. The arguments are
                                                                                                                                        // positional. The compiler catches a swap only
                                                                                                                                        // between parameters of different types, so the two
                                                                                                                                        // TextViews could be exchanged without any error.
                                                                                                                                        val favoriteTaskBinding =
                                                                                                                                            FavoriteMeditationItemRewardBinding(
                                                                                                                                                favoriteTaskCard,
                                                                                                                                                ivTileFavoriteStatus,
                                                                                                                                                tvJourneyDetails,
                                                                                                                                                tvTaskTitle
                                                                                                                                            )
                                                                                                                                        // rl_image2 is searched here below
                                                                                                                                        // layout_meditation_complete and again later below
                                                                                                                                        // root. The root-level lookup can return this same
                                                                                                                                        // view if layout_meditation_complete comes first
                                                                                                                                        // among root's children.
                                                                                                                                        val rlImage2 =
                                                                                                                                            ViewBindings.findChildViewById(layoutMeditationComplete, R.id.rl_image2) as ConstraintLayout?
                                                                                                                                        if (rlImage2 != null) {
                                                                                                                                            // shadow has the same duplicate-id situation as
                                                                                                                                            // rl_image2: a root-level shadow is also required
                                                                                                                                            // later, and child order decides which view that
                                                                                                                                            // lookup finds.
                                                                                                                                            val shadow =
                                                                                                                                                ViewBindings.findChildViewById(layoutMeditationComplete, R.id.shadow) as ImageView?
                                                                                                                                            if (shadow != null) {
                                                                                                                                                // tree_background is likewise looked up both here
                                                                                                                                                // and at root level, and each lookup must resolve to
                                                                                                                                                // an ImageView or a subclass.
                                                                                                                                                val treeBackground =
                                                                                                                                                    ViewBindings.findChildViewById(layoutMeditationComplete, R.id.tree_background) as ImageView?
                                                                                                                                                if (treeBackground != null) {
                                                                                                                                                    // tree_container must be a ConstraintLayout below
                                                                                                                                                    // layout_meditation_complete. It is one of the views
                                                                                                                                                    // passed into the nested binding.
                                                                                                                                                    val treeContainer =
                                                                                                                                                        ViewBindings.findChildViewById(layoutMeditationComplete, R.id.tree_container) as ConstraintLayout?
                                                                                                                                                    if (treeContainer != null) {
                                                                                                                                                        // tv_congratulations must be a TextView below
                                                                                                                                                        // layout_meditation_complete. If it is missing, the
                                                                                                                                                        // error is reported through that view's resources.
                                                                                                                                                        val tvCongratulations =
                                                                                                                                                            ViewBindings.findChildViewById(layoutMeditationComplete, R.id.tv_congratulations) as TextView?
                                                                                                                                                        if (tvCongratulations != null) {
                                                                                                                                                            // tv_description is the last required view inside
                                                                                                                                                            // layout_meditation_complete. It is searched again
                                                                                                                                                            // at root level later, as tvDescription2.
                                                                                                                                                            val tvDescription =
                                                                                                                                                                ViewBindings.findChildViewById(layoutMeditationComplete, R.id.tv_description) as TextView?
                                                                                                                                                            if (tvDescription != null) {
                                                                                                                                                                // layout_meditation_complete is cast to
                                                                                                                                                                // ConstraintLayout here, after all its children were
                                                                                                                                                                // found, so a view of the wrong class throws
                                                                                                                                                                // ClassCastException only at this point. As with the
                                                                                                                                                                // card binding, the arguments must follow the
                                                                                                                                                                // constructor's parameter order.
                                                                                                                                                                val meditationCompleteBinding =
                                                                                                                                                                    MeditationCompleteLayoutBinding(
                                                                                                                                                                        layoutMeditationComplete as ConstraintLayout,
                                                                                                                                                                        btnNext,
                                                                                                                                                                        grownTreeSubtext,
                                                                                                                                                                        ivImage2,
                                                                                                                                                                        favoriteTaskBinding,
                                                                                                                                                                        treeContainer,
                                                                                                                                                                        tvCongratulations,
                                                                                                                                                                        tvDescription
                                                                                                                                                                    )
                                                                                                                                                                // This is back at root level. This failure and every
                                                                                                                                                                // later one set id and leave through return@missing,
                                                                                                                                                                // which skips the throw after completeMissing, so
                                                                                                                                                                // the final throw reports them from root.resources.
                                                                                                                                                                val llMedStatus =
                                                                                                                                                                    ViewBindings.findChildViewById(root, R.id.med_status_container) as LinearLayout?
                                                                                                                                                                if (llMedStatus != null) {
                                                                                                                                                                    // pb_downloading must be the app's CustomProgressBar
                                                                                                                                                                    // or a subclass, looked up from root.
                                                                                                                                                                    val pbDownloading =
                                                                                                                                                                        ViewBindings.findChildViewById(root, R.id.pb_downloading) as CustomProgressBar?
                                                                                                                                                                    if (pbDownloading != null) {
                                                                                                                                                                        // preferences_view is read as plain View? and cast
                                                                                                                                                                        // to ScrollView only after its three items are
                                                                                                                                                                        // found.
                                                                                                                                                                        val preferencesView =
                                                                                                                                                                            ViewBindings.findChildViewById(root, R.id.preferences_view) as View?
                                                                                                                                                                        if (preferencesView != null) {
                                                                                                                                                                            // Declared without a value. Each branch below for a
                                                                                                                                                                            // missing item assigns it exactly once before the
                                                                                                                                                                            // preferences throw reads it, and the path where all
                                                                                                                                                                            // three items are found never reads it. That is why
                                                                                                                                                                            // the compiler accepts a val here.
                                                                                                                                                                            val preferenceId: Int
                                                                                                                                                                            // This searches below preferencesView, so the items
                                                                                                                                                                            // may sit at any depth inside it. If
                                                                                                                                                                            // preferences_view is not a ViewGroup at all, this
                                                                                                                                                                            // returns null, and preference_duration is reported
                                                                                                                                                                            // missing.
                                                                                                                                                                            val preferenceDuration =
                                                                                                                                                                                ViewBindings.findChildViewById(preferencesView, R.id.preference_duration) as MeditationPreferencesItem?
                                                                                                                                                                            if (preferenceDuration != null) {
                                                                                                                                                                                // preference_sounds must be a
                                                                                                                                                                                // MeditationPreferencesItem. It is checked only when
                                                                                                                                                                                // preference_duration exists.
                                                                                                                                                                                val preferenceSounds =
                                                                                                                                                                                    ViewBindings.findChildViewById(preferencesView, R.id.preference_sounds) as MeditationPreferencesItem?
                                                                                                                                                                                if (preferenceSounds != null) {
                                                                                                                                                                                    // preference_voices is the last of the three items.
                                                                                                                                                                                    // If it is missing, the preferences throw names it
                                                                                                                                                                                    // through preferencesView.resources.
                                                                                                                                                                                    val preferenceVoices =
                                                                                                                                                                                        ViewBindings.findChildViewById(preferencesView, R.id.preference_voices) as MeditationPreferencesItem?
                                                                                                                                                                                    if (preferenceVoices != null) {
                                                                                                                                                                                        // The ScrollView cast runs only once all three items
                                                                                                                                                                                        // are found. A preferences view of another ViewGroup
                                                                                                                                                                                        // class therefore passes every item lookup and fails
                                                                                                                                                                                        // only here.
                                                                                                                                                                                        val preferencesBinding =
                                                                                                                                                                                            LayoutMeditationPreferencesBinding(
                                                                                                                                                                                                preferencesView as ScrollView,
                                                                                                                                                                                                preferenceDuration,
                                                                                                                                                                                                preferenceSounds,
                                                                                                                                                                                                preferenceVoices
                                                                                                                                                                                            )
                                                                                                                                                                                        // rl_image2 again, now searched from root. If
                                                                                                                                                                                        // layout_meditation_complete comes before any other
                                                                                                                                                                                        // rl_image2 in root's child order, this finds that
                                                                                                                                                                                        // view's rl_image2, the same object as rlImage2.
                                                                                                                                                                                        val rootRlImage2 =
                                                                                                                                                                                            ViewBindings.findChildViewById(root, R.id.rl_image2) as ConstraintLayout?
                                                                                                                                                                                        if (rootRlImage2 != null) {
                                                                                                                                                                                            // The cast of root to ConstraintLayout runs only
                                                                                                                                                                                            // here, after every earlier lookup succeeded. A
                                                                                                                                                                                            // missing view earlier in the chain is reported
                                                                                                                                                                                            // before root's class is ever checked.
                                                                                                                                                                                            val rootLayout =
                                                                                                                                                                                                root as ConstraintLayout
                                                                                                                                                                                            // seek_bar must be a SeekBar or a subclass, searched
                                                                                                                                                                                            // from root.
                                                                                                                                                                                            val seekBar =
                                                                                                                                                                                                ViewBindings.findChildViewById(root, R.id.seek_bar) as SeekBar?
                                                                                                                                                                                            if (seekBar != null) {
                                                                                                                                                                                                // Root-level shadow. Like rl_image2, it may resolve
                                                                                                                                                                                                // to the shadow inside layout_meditation_complete,
                                                                                                                                                                                                // depending on child order.
                                                                                                                                                                                                val shadow2 =
                                                                                                                                                                                                    ViewBindings.findChildViewById(root, R.id.shadow) as ImageView?
                                                                                                                                                                                                if (shadow2 != null) {
                                                                                                                                                                                                    // title_container must be a LinearLayout below root.
                                                                                                                                                                                                    // If it is missing, the chain stops before
                                                                                                                                                                                                    // tree_background.
                                                                                                                                                                                                    val titleContainer =
                                                                                                                                                                                                        ViewBindings.findChildViewById(root, R.id.title_container) as LinearLayout?
                                                                                                                                                                                                    if (titleContainer != null) {
                                                                                                                                                                                                        // Root-level tree_background. The same id exists
                                                                                                                                                                                                        // inside layout_meditation_complete, so child order
                                                                                                                                                                                                        // decides which one is returned.
                                                                                                                                                                                                        val treeBackground2 =
                                                                                                                                                                                                            ViewBindings.findChildViewById(root, R.id.tree_background) as ImageView?
                                                                                                                                                                                                        if (treeBackground2 != null) {
                                                                                                                                                                                                            // Root-level tv_description. The same duplicate-id
                                                                                                                                                                                                            // rule applies, and it must be a TextView or a
                                                                                                                                                                                                            // subclass.
                                                                                                                                                                                                            val tvDescription2 =
                                                                                                                                                                                                                ViewBindings.findChildViewById(root, R.id.tv_description) as TextView?
                                                                                                                                                                                                            if (tvDescription2 != null) {
                                                                                                                                                                                                                // tv_downloading must be a TextView below root. It
                                                                                                                                                                                                                // is checked after the root-level tv_description.
                                                                                                                                                                                                                val tvDownloading =
                                                                                                                                                                                                                    ViewBindings.findChildViewById(root, R.id.tv_downloading) as TextView?
                                                                                                                                                                                                                if (tvDownloading != null) {
                                                                                                                                                                                                                    // tv_extended_hint must be a TextView or a subclass.
                                                                                                                                                                                                                    // If it is absent, the chain stops before
                                                                                                                                                                                                                    // tv_meditation_name.
                                                                                                                                                                                                                    val tvExtendedHint =
                                                                                                                                                                                                                        ViewBindings.findChildViewById(root, R.id.tv_extended_hint) as TextView?
                                                                                                                                                                                                                    if (tvExtendedHint != null) {
                                                                                                                                                                                                                        // tv_meditation_name is checked only when every view
                                                                                                                                                                                                                        // up to tv_extended_hint is present.
                                                                                                                                                                                                                        val tvMeditationName =
                                                                                                                                                                                                                            ViewBindings.findChildViewById(root, R.id.tv_meditation_name) as TextView?
                                                                                                                                                                                                                        if (tvMeditationName != null) {
                                                                                                                                                                                                                            // tv_sub_header must be a TextView below root.
                                                                                                                                                                                                                            val tvSubHeader =
                                                                                                                                                                                                                                ViewBindings.findChildViewById(root, R.id.tv_sub_header) as TextView?
                                                                                                                                                                                                                            if (tvSubHeader != null) {
                                                                                                                                                                                                                                // tv_time_elapsed and tv_time_remaining are checked
                                                                                                                                                                                                                                // in that order, so with both missing only
                                                                                                                                                                                                                                // tv_time_elapsed is reported.
                                                                                                                                                                                                                                val tvTimeElapsed =
                                                                                                                                                                                                                                    ViewBindings.findChildViewById(root, R.id.tv_time_elapsed) as TextView?
                                                                                                                                                                                                                                if (tvTimeElapsed != null) {
                                                                                                                                                                                                                                    // tv_time_remaining is looked up only after
                                                                                                                                                                                                                                    // tv_time_elapsed was found.
                                                                                                                                                                                                                                    val tvTimeRemaining =
                                                                                                                                                                                                                                        ViewBindings.findChildViewById(root, R.id.tv_time_remaining) as TextView?
                                                                                                                                                                                                                                    if (tvTimeRemaining != null) {
                                                                                                                                                                                                                                        // tv_title is the last lookup. When it is found,
                                                                                                                                                                                                                                        // every required view exists and invoke returns.
                                                                                                                                                                                                                                        val tvTitle =
                                                                                                                                                                                                                                            ViewBindings.findChildViewById(root, R.id.tv_title) as TextView?
                                                                                                                                                                                                                                        if (tvTitle != null) {
                                                                                                                                                                                                                                            // The single successful exit from invoke. The
                                                                                                                                                                                                                                            // arguments are positional and follow the
                                                                                                                                                                                                                                            // constructor's order; rootLayout is passed both
                                                                                                                                                                                                                                            // first and again after rootRlImage2. The compiler
                                                                                                                                                                                                                                            // flags a misplaced argument only where neighbouring
                                                                                                                                                                                                                                            // parameters differ in type, so the long run of
                                                                                                                                                                                                                                            // TextViews here must be kept in order by hand.
                                                                                                                                                                                                                                            return FragmentContentAudioBinding(
                                                                                                                                                                                                                                                rootLayout,
                                                                                                                                                                                                                                                btnComplete,
                                                                                                                                                                                                                                                btnFinish,
                                                                                                                                                                                                                                                btnFinishEarly,
                                                                                                                                                                                                                                                btnMediaControl,
                                                                                                                                                                                                                                                btnMediaControlBackward,
                                                                                                                                                                                                                                                btnMediaControlForward,
                                                                                                                                                                                                                                                btnResume,
                                                                                                                                                                                                                                                buttonContainer,
                                                                                                                                                                                                                                                circularImagePager,
                                                                                                                                                                                                                                                clMain,
                                                                                                                                                                                                                                                clMediaControl,
                                                                                                                                                                                                                                                fadeView,
                                                                                                                                                                                                                                                ivFavoriteStatus,
                                                                                                                                                                                                                                                ivImage,
                                                                                                                                                                                                                                                ivMusicButtonExtended,
                                                                                                                                                                                                                                                ivShare,
                                                                                                                                                                                                                                                konfettiView,
                                                                                                                                                                                                                                                meditationCompleteBinding,
                                                                                                                                                                                                                                                pbDownloading,
                                                                                                                                                                                                                                                preferencesBinding,
                                                                                                                                                                                                                                                rootRlImage2,
                                                                                                                                                                                                                                                rootLayout,
                                                                                                                                                                                                                                                seekBar,
                                                                                                                                                                                                                                                treeBackground2,
                                                                                                                                                                                                                                                tvDescription2,
                                                                                                                                                                                                                                                tvDownloading,
                                                                                                                                                                                                                                                tvExtendedHint,
                                                                                                                                                                                                                                                tvMeditationName,
                                                                                                                                                                                                                                                tvSubHeader,
                                                                                                                                                                                                                                                tvTimeElapsed,
                                                                                                                                                                                                                                                tvTimeRemaining,
                                                                                                                                                                                                                                                tvTitle
                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                                            // Reached when tv_title alone is missing. Like every
                                                                                                                                                                                                                                            // else branch below, it only sets id, and the nested
                                                                                                                                                                                                                                            // blocks then close one by one until return@missing.
                                                                                                                                                                                                                                            id = R.id.tv_title
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                                        // Example: with everything present except
                                                                                                                                                                                                                                        // tv_time_remaining, id becomes tv_time_remaining
                                                                                                                                                                                                                                        // here. Control skips the remaining else branches,
                                                                                                                                                                                                                                        // leaves the outer run through return@missing, and
                                                                                                                                                                                                                                        // the final message ends in id/tv_time_remaining.
                                                                                                                                                                                                                                        id = R.id.tv_time_remaining
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                                    // tv_time_elapsed is missing: tv_time_remaining and
                                                                                                                                                                                                                                    // tv_title were never searched.
                                                                                                                                                                                                                                    id = R.id.tv_time_elapsed
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                                // tv_sub_header is missing, so none of the time
                                                                                                                                                                                                                                // labels or the title were checked.
                                                                                                                                                                                                                                id = R.id.tv_sub_header
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        } else {
                                                                                                                                                                                                                            // tv_meditation_name is missing, so it is reported
                                                                                                                                                                                                                            // through root.resources by the final throw.
                                                                                                                                                                                                                            id = R.id.tv_meditation_name
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    } else {
                                                                                                                                                                                                                        // tv_extended_hint is missing, and every lookup
                                                                                                                                                                                                                        // after it is skipped.
                                                                                                                                                                                                                        id = R.id.tv_extended_hint
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                } else {
                                                                                                                                                                                                                    // tv_downloading is missing. The message names it
                                                                                                                                                                                                                    // even if later TextViews are missing too.
                                                                                                                                                                                                                    id = R.id.tv_downloading
                                                                                                                                                                                                                }
                                                                                                                                                                                                            } else {
                                                                                                                                                                                                                // The message text is the same as for a missing
                                                                                                                                                                                                                // tv_description inside layout_meditation_complete,
                                                                                                                                                                                                                // because both use the same id. Only the stack trace
                                                                                                                                                                                                                // tells the two failures apart.
                                                                                                                                                                                                                id = R.id.tv_description
                                                                                                                                                                                                            }
                                                                                                                                                                                                        } else {
                                                                                                                                                                                                            // tree_background is missing at root level. As with
                                                                                                                                                                                                            // tv_description, the message reads the same as for
                                                                                                                                                                                                            // the nested lookup.
                                                                                                                                                                                                            id = R.id.tree_background
                                                                                                                                                                                                        }
                                                                                                                                                                                                    } else {
                                                                                                                                                                                                        // title_container is missing, so it is reported from
                                                                                                                                                                                                        // root.resources.
                                                                                                                                                                                                        id = R.id.title_container
                                                                                                                                                                                                    }
                                                                                                                                                                                                } else {
                                                                                                                                                                                                    // Root-level shadow is missing. It produces the same
                                                                                                                                                                                                    // message text as a missing shadow inside
                                                                                                                                                                                                    // layout_meditation_complete.
                                                                                                                                                                                                    id = R.id.shadow
                                                                                                                                                                                                }
                                                                                                                                                                                            } else {
                                                                                                                                                                                                // seek_bar is missing. root has already passed its
                                                                                                                                                                                                // ConstraintLayout cast on this path.
                                                                                                                                                                                                id = R.id.seek_bar
                                                                                                                                                                                            }
                                                                                                                                                                                        } else {
                                                                                                                                                                                            // rl_image2 is missing at root level and is reported
                                                                                                                                                                                            // from root.resources. A missing rl_image2 inside
                                                                                                                                                                                            // layout_meditation_complete is reported from that
                                                                                                                                                                                            // view's resources instead.
                                                                                                                                                                                            id = R.id.rl_image2
                                                                                                                                                                                        }
                                                                                                                                                                                        // Leaves the outer run after any root-level failure
                                                                                                                                                                                        // from rl_image2 through tv_title, so control lands
                                                                                                                                                                                        // on the final throw. Without it, control would fall
                                                                                                                                                                                        // through to the preferences throw, where
                                                                                                                                                                                        // preferenceId has no value on this path, and the
                                                                                                                                                                                        // val would not compile.
                                                                                                                                                                                        return@missing
                                                                                                                                                                                    } else {
                                                                                                                                                                                        // Missing preference items are recorded in
                                                                                                                                                                                        // preferenceId, not id, and reported by the
                                                                                                                                                                                        // preferences throw just below.
                                                                                                                                                                                        preferenceId = R.id.preference_voices
                                                                                                                                                                                    }
                                                                                                                                                                                } else {
                                                                                                                                                                                    // preference_sounds is missing: preference_voices
                                                                                                                                                                                    // was never searched.
                                                                                                                                                                                    preferenceId = R.id.preference_sounds
                                                                                                                                                                                }
                                                                                                                                                                            } else {
                                                                                                                                                                                // preference_duration is missing, which also covers
                                                                                                                                                                                // the case of preferences_view not being a
                                                                                                                                                                                // ViewGroup.
                                                                                                                                                                                preferenceId = R.id.preference_duration
                                                                                                                                                                            }
                                                                                                                                                                            // Reports a missing item from
                                                                                                                                                                            // preferencesView.resources, and no later root-level
                                                                                                                                                                            // view is checked. Example: with preference_sounds
                                                                                                                                                                            // absent, the message ends in id/preference_sounds.
                                                                                                                                                                            throw NullPointerException(
                                                                                                                                                                                "Missing required view with ID: ".plus(
                                                                                                                                                                                    preferencesView.resources.getResourceName(
                                                                                                                                                                                        preferenceId
                                                                                                                                                                                    )
                                                                                                                                                                                )
                                                                                                                                                                            )
                                                                                                                                                                        } else {
                                                                                                                                                                            // preferences_view itself is missing, so it is
                                                                                                                                                                            // reported by the final throw, not the preferences
                                                                                                                                                                            // throw, because the view whose resources that one
                                                                                                                                                                            // reads does not exist.
                                                                                                                                                                            id = R.id.preferences_view
                                                                                                                                                                        }
                                                                                                                                                                    } else {
                                                                                                                                                                        // pb_downloading is missing, so preferences_view and
                                                                                                                                                                        // everything after it are never searched.
                                                                                                                                                                        id = R.id.pb_downloading
                                                                                                                                                                    }
                                                                                                                                                                } else {
                                                                                                                                                                    // med_status_container is missing. It is the first
                                                                                                                                                                    // root-level check after the nested binding for
                                                                                                                                                                    // layout_meditation_complete is built.
                                                                                                                                                                    id = R.id.med_status_container
                                                                                                                                                                }
                                                                                                                                                                // Exits the outer run for root-level failures from
                                                                                                                                                                // med_status_container through preferences_view.
                                                                                                                                                                // This skips the throw after completeMissing, which
                                                                                                                                                                // would otherwise report the id through the
                                                                                                                                                                // resources of layout_meditation_complete.
                                                                                                                                                                return@missing
                                                                                                                                                            } else {
                                                                                                                                                                // tv_description is missing inside
                                                                                                                                                                // layout_meditation_complete. The card binding built
                                                                                                                                                                // earlier is discarded with the exception.
                                                                                                                                                                id = R.id.tv_description
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            // tv_congratulations is missing inside
                                                                                                                                                            // layout_meditation_complete.
                                                                                                                                                            id = R.id.tv_congratulations
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        // tree_container is missing inside
                                                                                                                                                        // layout_meditation_complete. It is reported through
                                                                                                                                                        // that view's resources.
                                                                                                                                                        id = R.id.tree_container
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    // The tree_background inside
                                                                                                                                                    // layout_meditation_complete is missing. The
                                                                                                                                                    // root-level tree_background is never searched on
                                                                                                                                                    // this path.
                                                                                                                                                    id = R.id.tree_background
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                // The shadow inside layout_meditation_complete is
                                                                                                                                                // missing, so this is reported by the throw after
                                                                                                                                                // completeMissing.
                                                                                                                                                id = R.id.shadow
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            // rl_image2 is missing inside
                                                                                                                                            // layout_meditation_complete, with all of the card's
                                                                                                                                            // views already found.
                                                                                                                                            id = R.id.rl_image2
                                                                                                                                        }
                                                                                                                                        // Ends completeMissing for failures among the views
                                                                                                                                        // checked after the card. Without it, control would
                                                                                                                                        // reach the card's throw and report taskId, which
                                                                                                                                        // still holds iv_tick, instead of the view that was
                                                                                                                                        // actually missing.
                                                                                                                                        return@completeMissing
                                                                                                                                    } else {
                                                                                                                                        // tv_task_title is missing: the card's other views
                                                                                                                                        // were found, and this id goes to the card's throw.
                                                                                                                                        taskId = R.id.tv_task_title
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    // tv_journey_details is missing, so tv_task_title
                                                                                                                                    // was never searched.
                                                                                                                                    taskId = R.id.tv_journey_details
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                // iv_tile_favorite_status is missing, with the tick
                                                                                                                                // already found.
                                                                                                                                taskId = R.id.iv_tile_favorite_status
                                                                                                                            }
                                                                                                                        }
                                                                                                                        // Reports a missing view inside the card through the
                                                                                                                        // card's resources. Example: a card holding iv_tick
                                                                                                                        // but no iv_tile_favorite_status gives a message
                                                                                                                        // ending in id/iv_tile_favorite_status.
                                                                                                                        throw NullPointerException(
                                                                                                                            "Missing required view with ID: ".plus(
                                                                                                                                layoutFavoriteTask.resources.getResourceName(
                                                                                                                                    taskId
                                                                                                                                )
                                                                                                                            )
                                                                                                                        )
                                                                                                                    } else {
                                                                                                                        // layout_favorite_task is missing inside
                                                                                                                        // layout_meditation_complete, so none of the card's
                                                                                                                        // views are searched.
                                                                                                                        id = R.id.layout_favorite_task
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    // The iv_image inside layout_meditation_complete is
                                                                                                                    // missing. The root-level iv_image may still have
                                                                                                                    // been found earlier.
                                                                                                                    id = R.id.iv_image
                                                                                                                }
                                                                                                            } else {
                                                                                                                // guideline_tree_top is missing inside
                                                                                                                // layout_meditation_complete.
                                                                                                                id = R.id.guideline_tree_top
                                                                                                            }
                                                                                                        } else {
                                                                                                            // grown_tree_subtext is missing, with btn_next
                                                                                                            // already found.
                                                                                                            id = R.id.grown_tree_subtext
                                                                                                        }
                                                                                                    } else {
                                                                                                        // btn_next is missing. This also covers a
                                                                                                        // layout_meditation_complete that is not a
                                                                                                        // ViewGroup, where no child is searched at all.
                                                                                                        id = R.id.btn_next
                                                                                                    }
                                                                                                }
                                                                                                // Reached for failures among the views of
                                                                                                // layout_meditation_complete, from btn_next through
                                                                                                // tv_description. It is never reached for the card's
                                                                                                // views or for root-level views after this one,
                                                                                                // since those throw or exit earlier.
                                                                                                throw NullPointerException(
                                                                                                    "Missing required view with ID: ".plus(
                                                                                                        layoutMeditationComplete.resources.getResourceName(
                                                                                                            id
                                                                                                        )
                                                                                                    )
                                                                                                )
                                                                                            } else {
                                                                                                // layout_meditation_complete is missing: none of its
                                                                                                // nested views are searched, and the final throw
                                                                                                // names it.
                                                                                                id = R.id.layout_meditation_complete
                                                                                            }
                                                                                        } else {
                                                                                            // konfetti_view is missing, so it is reported
                                                                                            // through root.resources.
                                                                                            id = R.id.konfetti_view
                                                                                        }
                                                                                    } else {
                                                                                        // iv_share is missing. Everything from konfetti_view
                                                                                        // onward was never searched.
                                                                                        id = R.id.iv_share
                                                                                    }
                                                                                } else {
                                                                                    // iv_music_button_extended is missing, and iv_share
                                                                                    // was never searched.
                                                                                    id = R.id.iv_music_button_extended
                                                                                }
                                                                            } else {
                                                                                // The root-level iv_image is missing. No iv_image
                                                                                // was found anywhere below root, including inside
                                                                                // layout_meditation_complete.
                                                                                id = R.id.iv_image
                                                                            }
                                                                        } else {
                                                                            // iv_favorite_status is missing at root level.
                                                                            id = R.id.iv_favorite_status
                                                                        }
                                                                    } else {
                                                                        // guideline_top_to_image is missing. A Guideline
                                                                        // counts as a required view like any other.
                                                                        id = R.id.guideline_top_to_image
                                                                    }
                                                                } else {
                                                                    // fade_view is missing. Since its cast accepts any
                                                                    // View, absence is the only way this branch is
                                                                    // reached.
                                                                    id = R.id.fade_view
                                                                }
                                                            } else {
                                                                // controls_container is missing, so the
                                                                // ConstraintLayout checks stop here.
                                                                id = R.id.controls_container
                                                            }
                                                        } else {
                                                            // cl_media_control is missing, and
                                                            // controls_container was never searched.
                                                            id = R.id.cl_media_control
                                                        }
                                                    } else {
                                                        // cl_main is missing. It is the first of the three
                                                        // ConstraintLayout lookups.
                                                        id = R.id.cl_main
                                                    }
                                                } else {
                                                    // circular_image_pager is missing below root.
                                                    id = R.id.circular_image_pager
                                                }
                                            } else {
                                                // button_container is missing, so it is reported by
                                                // the final throw.
                                                id = R.id.button_container
                                            }
                                        } else {
                                            // btn_resume is missing, after both seek controls were
                                            // found.
                                            id = R.id.btn_resume
                                        }
                                    } else {
                                        // btn_media_control_forward is missing, with the backward
                                        // control present.
                                        id = R.id.btn_media_control_forward
                                    }
                                } else {
                                    // btn_media_control_backward is missing, so the forward
                                    // control was never searched.
                                    id = R.id.btn_media_control_backward
                                }
                            } else {
                                // btn_media_control is missing. Neither seek control was searched.
                                id = R.id.btn_media_control
                            }
                        } else {
                            // btn_finish_early is missing, with btn_complete and btn_finish
                            // present.
                            id = R.id.btn_finish_early
                        }
                    } else {
                        // btn_finish is missing. The initial value of id covers btn_complete,
                        // which has no else branch of its own.
                        id = R.id.btn_finish
                    }
                }
            }
            // Reached only when the outer run ends without returning, with id naming the first
            // missing root-level view. getResourceName gives a full name of the form
            // <package>:id/<name>, and the message is the fixed prefix followed by it.
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        id
                    )
                )
            )
        }
    }

/*
 * Binds the fragment_content_audio layout, a player screen with media controls, time text, a seek
 * bar and several included layouts. bind requires a long, fixed list of children and throws at the
 * first one absent. The constructor stores these, then searches the same root for a larger set of
 * optional views, each left null when the layout has no such id. Two optional included layouts are
 * wrapped in their own bindings only when found. Only the fields lacking @NonNull need null checks
 * by callers.
 */
package com.lorberia.thrive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.atom.habit.meditation.mood.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorberia.thrive.common.ui.view.CustomProgressBar;
import com.lorberia.thrive.common.ui.view.RoundedIconButton;
import nl.dionsegijn.konfetti.KonfettiView;

public final class FragmentContentAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedIconButton btnComplete;

  @NonNull
  public final RoundedIconButton btnFinish;

  @NonNull
  public final TextView btnFinishEarly;

  /**
   * Typed as the Material FloatingActionButton, unlike the ImageView controls around it.
   */
  @NonNull
  public final FloatingActionButton btnMediaControl;

  @NonNull
  public final ImageView btnMediaControlBackward;

  @NonNull
  public final ImageView btnMediaControlForward;

  @NonNull
  public final RoundedIconButton btnResume;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ViewPager2 circularImagePager;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clMediaControl;

  @NonNull
  public final View fadeView;

  @NonNull
  public final ImageView ivFavoriteStatus;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivMusicButtonExtended;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final KonfettiView konfettiView;

  /**
   * Binding of the included completion layout, not a view, created in bind as soon as its root is
   * found.
   */
  @NonNull
  public final MeditationCompleteLayoutBinding layoutMeditationComplete;

  @NonNull
  public final CustomProgressBar pbDownloading;

  /**
   * Built from the view with id preferences_view. The field name does not match the id, so when
   * this view is missing the message names preferences_view.
   */
  @NonNull
  public final LayoutMeditationPreferencesBinding layoutMeditationPreferences;

  @NonNull
  public final ConstraintLayout rlImage2;

  /**
   * The same object as rootView, because bind passes the root for both parameters; getRoot() and
   * rootLayout return one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView treeBackground;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDownloading;

  @NonNull
  public final TextView tvExtendedHint;

  @NonNull
  public final TextView tvMeditationName;

  @NonNull
  public final TextView tvSubHeader;

  @NonNull
  public final TextView tvTimeElapsed;

  @NonNull
  public final TextView tvTimeRemaining;

  @NonNull
  public final TextView tvTitle;

  public final ConstraintLayout controlsContainer;

  public final ImageView btnClose;

  public final ImageView btnFavorite;

  public final ImageView btnPlay;

  public final ImageView btnPlayPause;

  public final ImageView btnSeekBackward;

  public final ImageView btnSeekForward;

  public final ProgressBar downloadProgress;

  public final View gestureView;

  public final ImageView ivFavorite;

  public final ImageView ivFavoriteFilled;

  public final ImageView ivSapling;

  public final ImageView ivTreePreview;

  public final View layoutBackground;

  public final View pagerBackground;

  public final ViewPager2 viewPager;

  public final FrameLayout playerContainer;

  public final LinearLayout playerControls;

  public final TextView tvCompletionMessage;

  public final TextView tvDay;

  public final TextView tvDownloadStatus;

  public final TextView tvDuration;

  public final TextView tvJourneyTitle;

  public final TextView tvUnlockHint;

  /**
   * Null when active_state_layout is absent; otherwise the binding of that included layout.
   */
  public final LayoutActiveStateBinding activeStateLayout;

  public final View bottomBar;

  public final View bottomContainer;

  public final View bottomControls;

  public final View collapseHideTranscript;

  public final View collapseTranscript;

  public final View dimOverlay;

  public final ImageView downloadingProgress;

  public final TextView elapsedTimeText;

  public final View exitSessionConfirm;

  public final View expandHideTranscript;

  public final View expandTranscript;

  public final ImageView favoriteButton;

  public final View headerLayout;

  public final View labelContainer;

  public final View nextButton;

  /**
   * pager, viewPager and circularImagePager come from three different ids (pager, view_pager,
   * circular_image_pager), and only circularImagePager is required.
   */
  public final ViewPager2 pager;

  /**
   * playButton (play_button) and btnPlay (btn_play) are separate lookups of different types;
   * either may be null independently.
   */
  public final RoundedIconButton playButton;

  public final ImageView playPauseThumbnail;

  public final View playerControlContainer;

  /**
   * Null when player_header is absent; otherwise the binding of that included layout.
   */
  public final LayoutPlayerHeaderBinding playerHeader;

  public final ProgressBar progressBar;

  public final View progressContainer;

  public final TextView remainingTimeText;

  public final TextView titleText;

  public final View topContainer;

  public final View topSessionCompletedContainer;

  public final TextView totalTimeText;

  public final View touchOverlay;

  public final View transcriptTextScroll;

  public final ImageView userExerciseCircleImage;

  public final View userExerciseCircleOverlay;

  public final TextView tvSessionTime;

  public final TextView previousBtn;

  public final ImageView playPauseIcon;

  public final TextView audioProgress;

  public final View audioTune;

  /**
   * Stores the required views, then performs every optional lookup below, so each call repeats
   * that whole search on the given root. Calling it directly with unchecked arguments bypasses the
   * missing-view exception of bind.
   */
  public FragmentContentAudioBinding(@NonNull ConstraintLayout rootView, @NonNull RoundedIconButton btnComplete, @NonNull RoundedIconButton btnFinish, @NonNull TextView btnFinishEarly, @NonNull FloatingActionButton btnMediaControl, @NonNull ImageView btnMediaControlBackward, @NonNull ImageView btnMediaControlForward, @NonNull RoundedIconButton btnResume, @NonNull LinearLayout buttonContainer, @NonNull ViewPager2 circularImagePager, @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clMediaControl, @NonNull View fadeView, @NonNull ImageView ivFavoriteStatus, @NonNull ImageView ivImage, @NonNull ImageView ivMusicButtonExtended, @NonNull ImageView ivShare, @NonNull KonfettiView konfettiView, @NonNull MeditationCompleteLayoutBinding layoutMeditationComplete, @NonNull CustomProgressBar pbDownloading, @NonNull LayoutMeditationPreferencesBinding layoutMeditationPreferences, @NonNull ConstraintLayout rlImage2, @NonNull ConstraintLayout rootLayout, @NonNull SeekBar seekBar, @NonNull ImageView treeBackground, @NonNull TextView tvDescription, @NonNull TextView tvDownloading, @NonNull TextView tvExtendedHint, @NonNull TextView tvMeditationName, @NonNull TextView tvSubHeader, @NonNull TextView tvTimeElapsed, @NonNull TextView tvTimeRemaining, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.btnFinish = btnFinish;
    this.btnFinishEarly = btnFinishEarly;
    this.btnMediaControl = btnMediaControl;
    this.btnMediaControlBackward = btnMediaControlBackward;
    this.btnMediaControlForward = btnMediaControlForward;
    this.btnResume = btnResume;
    this.buttonContainer = buttonContainer;
    this.circularImagePager = circularImagePager;
    this.clMain = clMain;
    this.clMediaControl = clMediaControl;
    this.fadeView = fadeView;
    this.ivFavoriteStatus = ivFavoriteStatus;
    this.ivImage = ivImage;
    this.ivMusicButtonExtended = ivMusicButtonExtended;
    this.ivShare = ivShare;
    this.konfettiView = konfettiView;
    this.layoutMeditationComplete = layoutMeditationComplete;
    this.pbDownloading = pbDownloading;
    this.layoutMeditationPreferences = layoutMeditationPreferences;
    this.rlImage2 = rlImage2;
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.treeBackground = treeBackground;
    this.tvDescription = tvDescription;
    this.tvDownloading = tvDownloading;
    this.tvExtendedHint = tvExtendedHint;
    this.tvMeditationName = tvMeditationName;
    this.tvSubHeader = tvSubHeader;
    this.tvTimeElapsed = tvTimeElapsed;
    this.tvTimeRemaining = tvTimeRemaining;
    this.tvTitle = tvTitle;
    // Optional lookups start here. Unlike in bind, a missing id is not an error; it just leaves
    // the field null. They search the rootView argument, which is the layout root when called from
    // bind.
    this.controlsContainer = ViewBindings.findChildViewById(rootView, R.id.controls_container);
    this.btnClose = ViewBindings.findChildViewById(rootView, R.id.btn_close);
    this.btnFavorite = ViewBindings.findChildViewById(rootView, R.id.btn_favorite);
    this.btnPlay = ViewBindings.findChildViewById(rootView, R.id.btn_play);
    this.btnPlayPause = ViewBindings.findChildViewById(rootView, R.id.btn_play_pause);
    this.btnSeekBackward = ViewBindings.findChildViewById(rootView, R.id.btn_seek_backward);
    this.btnSeekForward = ViewBindings.findChildViewById(rootView, R.id.btn_seek_forward);
    this.downloadProgress = ViewBindings.findChildViewById(rootView, R.id.download_progress);
    this.gestureView = ViewBindings.findChildViewById(rootView, R.id.gesture_view);
    this.ivFavorite = ViewBindings.findChildViewById(rootView, R.id.iv_favorite);
    this.ivFavoriteFilled = ViewBindings.findChildViewById(rootView, R.id.iv_favorite_filled);
    this.ivSapling = ViewBindings.findChildViewById(rootView, R.id.iv_sapling);
    this.ivTreePreview = ViewBindings.findChildViewById(rootView, R.id.iv_tree_preview);
    this.layoutBackground = ViewBindings.findChildViewById(rootView, R.id.layout_background);
    this.pagerBackground = ViewBindings.findChildViewById(rootView, R.id.pager_background);
    this.viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
    this.playerContainer = ViewBindings.findChildViewById(rootView, R.id.player_container);
    this.playerControls = ViewBindings.findChildViewById(rootView, R.id.player_controls);
    this.tvCompletionMessage = ViewBindings.findChildViewById(rootView, R.id.tv_completion_message);
    this.tvDay = ViewBindings.findChildViewById(rootView, R.id.tv_day);
    this.tvDownloadStatus = ViewBindings.findChildViewById(rootView, R.id.tv_download_status);
    this.tvDuration = ViewBindings.findChildViewById(rootView, R.id.tv_duration);
    this.tvJourneyTitle = ViewBindings.findChildViewById(rootView, R.id.tv_journey_title);
    this.tvUnlockHint = ViewBindings.findChildViewById(rootView, R.id.tv_unlock_hint);
    // The included layout is bound only when its root was found, so LayoutActiveStateBinding.bind
    // is never handed null, and the field stays null otherwise.
    View activeStateView = ViewBindings.findChildViewById(rootView, R.id.active_state_layout);
    this.activeStateLayout = activeStateView != null ? LayoutActiveStateBinding.bind(activeStateView) : null;
    this.bottomBar = ViewBindings.findChildViewById(rootView, R.id.bottom_bar);
    this.bottomContainer = ViewBindings.findChildViewById(rootView, R.id.bottom_container);
    this.bottomControls = ViewBindings.findChildViewById(rootView, R.id.bottom_controls);
    this.collapseHideTranscript = ViewBindings.findChildViewById(rootView, R.id.collapse_hide_transcript);
    this.collapseTranscript = ViewBindings.findChildViewById(rootView, R.id.collapse_transcript);
    this.dimOverlay = ViewBindings.findChildViewById(rootView, R.id.dim_overlay);
    this.downloadingProgress = ViewBindings.findChildViewById(rootView, R.id.downloading_progress);
    this.elapsedTimeText = ViewBindings.findChildViewById(rootView, R.id.elapsed_time_text);
    this.exitSessionConfirm = ViewBindings.findChildViewById(rootView, R.id.exit_session_confirm);
    this.expandHideTranscript = ViewBindings.findChildViewById(rootView, R.id.expand_hide_transcript);
    this.expandTranscript = ViewBindings.findChildViewById(rootView, R.id.expand_transcript);
    this.favoriteButton = ViewBindings.findChildViewById(rootView, R.id.favorite_button);
    this.headerLayout = ViewBindings.findChildViewById(rootView, R.id.header_layout);
    this.labelContainer = ViewBindings.findChildViewById(rootView, R.id.label_container);
    this.nextButton = ViewBindings.findChildViewById(rootView, R.id.next_button);
    this.pager = ViewBindings.findChildViewById(rootView, R.id.pager);
    this.playButton = ViewBindings.findChildViewById(rootView, R.id.play_button);
    this.playPauseThumbnail = ViewBindings.findChildViewById(rootView, R.id.play_pause_thumbnail);
    this.playerControlContainer = ViewBindings.findChildViewById(rootView, R.id.player_control_container);
    // Uses the same guard as active_state_layout: LayoutPlayerHeaderBinding.bind runs only on a
    // found view.
    View playerHeaderView = ViewBindings.findChildViewById(rootView, R.id.player_header);
    this.playerHeader = playerHeaderView != null ? LayoutPlayerHeaderBinding.bind(playerHeaderView) : null;
    this.progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
    this.progressContainer = ViewBindings.findChildViewById(rootView, R.id.progress_container);
    this.remainingTimeText = ViewBindings.findChildViewById(rootView, R.id.remaining_time_text);
    this.titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    this.topContainer = ViewBindings.findChildViewById(rootView, R.id.top_container);
    this.topSessionCompletedContainer = ViewBindings.findChildViewById(rootView, R.id.top_session_completed_container);
    this.totalTimeText = ViewBindings.findChildViewById(rootView, R.id.total_time_text);
    this.touchOverlay = ViewBindings.findChildViewById(rootView, R.id.touch_overlay);
    this.transcriptTextScroll = ViewBindings.findChildViewById(rootView, R.id.transcript_text_scroll);
    this.userExerciseCircleImage = ViewBindings.findChildViewById(rootView, R.id.user_exercise_circle_image);
    this.userExerciseCircleOverlay = ViewBindings.findChildViewById(rootView, R.id.user_exercise_circle_overlay);
    this.tvSessionTime = ViewBindings.findChildViewById(rootView, R.id.tv_session_time);
    this.previousBtn = ViewBindings.findChildViewById(rootView, R.id.previous_btn);
    this.playPauseIcon = ViewBindings.findChildViewById(rootView, R.id.play_pause_icon);
    this.audioProgress = ViewBindings.findChildViewById(rootView, R.id.audio_progress);
    // audioTune is the last optional lookup; the constructor has no further checks, so a binding
    // with all optional fields null is still returned without error.
    this.audioTune = ViewBindings.findChildViewById(rootView, R.id.audio_tune);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent without
    // attaching it; attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_content_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentAudioBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    // The break target is the end of this labeled block, and id keeps the value set just before
    // the failed lookup. For example, if seek_bar is absent, every lookup up to rl_image2 succeeds
    // and the two included layouts are already bound, but the message names seek_bar.
    missingId: {
      id = R.id.btn_complete;
      RoundedIconButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      RoundedIconButton btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_finish_early;
      TextView btnFinishEarly = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishEarly == null) {
        break missingId;
      }

      id = R.id.btn_media_control;
      // findChildViewById returns a generic type, so the cast happens at this assignment; a layout
      // declaring another view type for btn_media_control throws ClassCastException here, not a
      // missing-view error.
      FloatingActionButton btnMediaControl = ViewBindings.findChildViewById(rootView, id);
      if (btnMediaControl == null) {
        break missingId;
      }

      id = R.id.btn_media_control_backward;
      ImageView btnMediaControlBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnMediaControlBackward == null) {
        break missingId;
      }

      id = R.id.btn_media_control_forward;
      ImageView btnMediaControlForward = ViewBindings.findChildViewById(rootView, id);
      if (btnMediaControlForward == null) {
        break missingId;
      }

      id = R.id.btn_resume;
      RoundedIconButton btnResume = ViewBindings.findChildViewById(rootView, id);
      if (btnResume == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.circular_image_pager;
      ViewPager2 circularImagePager = ViewBindings.findChildViewById(rootView, id);
      if (circularImagePager == null) {
        break missingId;
      }

      id = R.id.cl_main;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.cl_media_control;
      ConstraintLayout clMediaControl = ViewBindings.findChildViewById(rootView, id);
      if (clMediaControl == null) {
        break missingId;
      }

      id = R.id.fade_view;
      View fadeView = ViewBindings.findChildViewById(rootView, id);
      if (fadeView == null) {
        break missingId;
      }

      id = R.id.iv_favorite_status;
      ImageView ivFavoriteStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFavoriteStatus == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_music_button_extended;
      ImageView ivMusicButtonExtended = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicButtonExtended == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.konfetti_view;
      KonfettiView konfettiView = ViewBindings.findChildViewById(rootView, id);
      if (konfettiView == null) {
        break missingId;
      }

      id = R.id.layout_meditation_complete;
      View layoutMeditationComplete = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeditationComplete == null) {
        break missingId;
      }
      // Bound at once, before the later lookups. If a later view turns out missing, this binding
      // becomes unreachable when the exception is thrown.
      MeditationCompleteLayoutBinding binding_layoutMeditationComplete = MeditationCompleteLayoutBinding.bind(layoutMeditationComplete);

      id = R.id.pb_downloading;
      CustomProgressBar pbDownloading = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloading == null) {
        break missingId;
      }

      // Searched by preferences_view, the id under which the layout holds the preferences include.
      id = R.id.preferences_view;
      View layoutMeditationPreferences = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeditationPreferences == null) {
        break missingId;
      }
      // Reached only with a found view, as the null check above breaks out first.
      LayoutMeditationPreferencesBinding binding_layoutMeditationPreferences = LayoutMeditationPreferencesBinding.bind(layoutMeditationPreferences);

      id = R.id.rl_image2;
      ConstraintLayout rlImage2 = ViewBindings.findChildViewById(rootView, id);
      if (rlImage2 == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tree_background;
      ImageView treeBackground = ViewBindings.findChildViewById(rootView, id);
      if (treeBackground == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_downloading;
      TextView tvDownloading = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloading == null) {
        break missingId;
      }

      id = R.id.tv_extended_hint;
      TextView tvExtendedHint = ViewBindings.findChildViewById(rootView, id);
      if (tvExtendedHint == null) {
        break missingId;
      }

      id = R.id.tv_meditation_name;
      TextView tvMeditationName = ViewBindings.findChildViewById(rootView, id);
      if (tvMeditationName == null) {
        break missingId;
      }

      id = R.id.tv_sub_header;
      TextView tvSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHeader == null) {
        break missingId;
      }

      id = R.id.tv_time_elapsed;
      TextView tvTimeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeElapsed == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining;
      TextView tvTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemaining == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast and passed twice, once as the root and once as rootLayout; the cast
      // requires a ConstraintLayout root.
      return new FragmentContentAudioBinding((ConstraintLayout) rootView, btnComplete, btnFinish, btnFinishEarly, btnMediaControl, btnMediaControlBackward, btnMediaControlForward, btnResume, buttonContainer, circularImagePager, clMain, clMediaControl, fadeView, ivFavoriteStatus, ivImage, ivMusicButtonExtended, ivShare, konfettiView, binding_layoutMeditationComplete, pbDownloading, binding_layoutMeditationPreferences, rlImage2, (ConstraintLayout) rootView, seekBar, treeBackground, tvDescription, tvDownloading, tvExtendedHint, tvMeditationName, tvSubHeader, tvTimeElapsed, tvTimeRemaining, tvTitle);
    }
    // Gives the id of the missing required view as a full resource name such as
    // package:id/seek_bar for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

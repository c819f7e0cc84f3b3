/*
 * Holds typed references to the duration, sounds and voices items inside a ScrollView root, plus
 * extra names for some of them. bind requires the three items and throws with the name of the
 * first one missing. The constructor then sets btnDuration and btnVoice to the same objects as
 * preferenceDuration and preferenceVoices. It also looks up an optional preference_silence item on
 * its own, outside the checks in bind.
 */
package com.lorberia.thrive.databinding;

import android.view.View;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atom.habit.meditation.mood.R;
import com.lorberia.thrive.common.ui.view.MeditationPreferencesItem;

public final class LayoutMeditationPreferencesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MeditationPreferencesItem preferenceDuration;

  @NonNull
  public final MeditationPreferencesItem preferenceSounds;

  @NonNull
  public final MeditationPreferencesItem preferenceVoices;

  /**
   * Refers to the same object as preferenceDuration, not a separate view.
   */
  public final MeditationPreferencesItem btnDuration;

  /**
   * Refers to the same object as preferenceVoices.
   */
  public final MeditationPreferencesItem btnVoice;

  public final MeditationPreferencesItem btnSilence;

  public LayoutMeditationPreferencesBinding(@NonNull ScrollView rootView, @NonNull MeditationPreferencesItem preferenceDuration, @NonNull MeditationPreferencesItem preferenceSounds, @NonNull MeditationPreferencesItem preferenceVoices) {
    this.rootView = rootView;
    this.preferenceDuration = preferenceDuration;
    this.preferenceSounds = preferenceSounds;
    this.preferenceVoices = preferenceVoices;
    this.btnDuration = preferenceDuration;
    this.btnVoice = preferenceVoices;
    // Unlike the three required items, a missing preference_silence does not make bind fail; the
    // lookup just leaves this field null.
    this.btnSilence = ViewBindings.findChildViewById(rootView, R.id.preference_silence);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeditationPreferencesBinding bind(@NonNull View rootView) {
    // Look up each required child view; a missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.preference_duration;
      MeditationPreferencesItem preferenceDuration = ViewBindings.findChildViewById(rootView, id);
      if (preferenceDuration == null) {
        break missingId;
      }

      id = R.id.preference_sounds;
      MeditationPreferencesItem preferenceSounds = ViewBindings.findChildViewById(rootView, id);
      if (preferenceSounds == null) {
        break missingId;
      }

      id = R.id.preference_voices;
      MeditationPreferencesItem preferenceVoices = ViewBindings.findChildViewById(rootView, id);
      if (preferenceVoices == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new LayoutMeditationPreferencesBinding((ScrollView) rootView, preferenceDuration, preferenceSounds, preferenceVoices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

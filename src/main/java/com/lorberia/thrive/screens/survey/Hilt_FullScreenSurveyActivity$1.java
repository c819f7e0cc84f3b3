package com.lorberia.thrive.screens.survey;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_FullScreenSurveyActivity$1 implements OnContextAvailableListener {
  public Hilt_FullScreenSurveyActivity$1(FullScreenSurveyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context ignored) {
    // The flag limits injection to one run, even if the context becomes available again.
    if (!activity.injected) {
      activity.injected = true;
      ((FullScreenSurveyActivity_GeneratedInjector) activity.generatedComponent()).inject();
    }
  }

  public final Hilt_FullScreenSurveyActivity activity;
}

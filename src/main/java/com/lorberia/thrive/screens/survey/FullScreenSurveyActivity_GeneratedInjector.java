/*
 * Hilt entry point for the activity component. The component implements it so that
 * injectFullScreenSurveyActivity fills the activity's injected members, and
 * Hilt_FullScreenSurveyActivity calls it once.
 */
package com.lorberia.thrive.screens.survey;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = FullScreenSurveyActivity.class
)
@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
public interface FullScreenSurveyActivity_GeneratedInjector {
  void injectFullScreenSurveyActivity(FullScreenSurveyActivity fullScreenSurveyActivity);
}

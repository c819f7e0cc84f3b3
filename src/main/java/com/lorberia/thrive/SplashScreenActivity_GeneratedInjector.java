/*
 * Entry point installed in the activity component. Hilt_SplashScreenActivity casts its component
 * to this interface and calls injectSplashScreenActivity to fill the activity's injected fields.
 */
package com.lorberia.thrive;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SplashScreenActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SplashScreenActivity_GeneratedInjector {
  void injectSplashScreenActivity(SplashScreenActivity activity);
}

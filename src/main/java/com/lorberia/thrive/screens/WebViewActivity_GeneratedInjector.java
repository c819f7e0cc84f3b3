package com.lorberia.thrive.screens;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = WebViewActivity.class)
public interface WebViewActivity_GeneratedInjector {
  /**
   * The activity component is cast to this type and injectWebViewActivity() is called once.
   */
  void injectWebViewActivity(WebViewActivity webViewActivity);
}

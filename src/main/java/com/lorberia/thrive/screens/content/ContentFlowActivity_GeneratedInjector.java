/*
 * Hilt entry point installed in the activity component, exposing the single method Hilt calls to
 * fill a ContentFlowActivity's injected members.
 */
package com.lorberia.thrive.screens.content;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ContentFlowActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ContentFlowActivity_GeneratedInjector {
  void injectContentFlowActivity(ContentFlowActivity contentFlowActivity);
}

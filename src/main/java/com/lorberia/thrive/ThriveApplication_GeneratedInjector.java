package com.lorberia.thrive;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Installed in the singleton component. SingletonC implements this interface, so
 * Hilt_ThriveApplication casts the component to it to inject the application.
 */
@OriginatingElement(
    topLevelClass = ThriveApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface ThriveApplication_GeneratedInjector {
  void injectThriveApplication(ThriveApplication thriveApplication);
}

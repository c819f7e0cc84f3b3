/*
 * Owns the app-wide Hilt component. The constructor gives the component manager a supplier that
 * builds the component around an ApplicationContextModule wrapping this application. onCreate
 * injects the application through that component before the superclass onCreate runs.
 */
package com.lorberia.thrive;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_ThriveApplication extends Application implements GeneratedComponentManagerHolder {
  public final ApplicationComponentManager componentManager;

  public boolean injected = false;

  public Hilt_ThriveApplication() {
    componentManager = new ApplicationComponentManager(new ComponentSupplier() {
      @Override
      public Object get() {
        new DaggerThriveApplication_HiltComponents_SingletonC.Builder();
        ApplicationContextModule module = new ApplicationContextModule(Hilt_ThriveApplication.this);
        return new DaggerThriveApplication_HiltComponents_SingletonC.SingletonCImpl(module);
      }
    });
  }

  @Override
  public void onCreate() {
    // The flag limits injection to one pass. Injection runs before super.onCreate, so injected
    // fields are already set when super.onCreate runs.
    if (!injected) {
      injected = true;
      ((ThriveApplication_GeneratedInjector) generatedComponent()).injectThriveApplication((ThriveApplication) this);
    }
    super.onCreate();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }
}

/*
 * Connects the splash activity to Hilt's activity component. The constructor registers a listener
 * that injects the activity once a context is available. The component manager is built lazily
 * under a lock the first time a component is asked for. The default ViewModel factory is wrapped
 * so Hilt can supply view models.
 */
package com.lorberia.thrive;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_SplashScreenActivity extends BaseNoTabActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * This flag is set before injecting, so the context listener injects each instance at most once.
   */
  public boolean injected = false;

  public Hilt_SplashScreenActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        if (injected) {
          return;
        }
        injected = true;
        ((SplashScreenActivity_GeneratedInjector) generatedComponent()).injectSplashScreenActivity((SplashScreenActivity) Hilt_SplashScreenActivity.this);
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // generatedComponent builds the manager on first use.
    generatedComponent();
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    // This is double-checked locking. Because the field is volatile, the unlocked read sees a
    // fully built manager. The second check inside the lock stops two threads from each creating
    // one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        /* activity */ this,
        super.getDefaultViewModelProviderFactory());
  }
}

/*
 * Base class that gives FullScreenSurveyActivity Hilt injection. The constructor registers a
 * listener that, once the activity's context is available, gets the activity component and injects
 * the activity a single time. The component manager is created lazily and shared, and view models
 * are built through Hilt's factory.
 */
package com.lorberia.thrive.screens.survey;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_FullScreenSurveyActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before injection runs, so a second context-available callback does not inject again.
   */
  public boolean injected = false;

  public Hilt_FullScreenSurveyActivity() {
    // The cast requires that only FullScreenSurveyActivity extends this class.
    addOnContextAvailableListener(new ContextAvailableInjector((FullScreenSurveyActivity) this));
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check inside the lock matters because two threads may both see null; only the
        // first to enter creates the manager.
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  private static class ContextAvailableInjector implements OnContextAvailableListener {
    public ContextAvailableInjector(FullScreenSurveyActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context ignored) {
      if (!activity.injected) {
        activity.injected = true;
        ((FullScreenSurveyActivity_GeneratedInjector) activity.generatedComponent()).injectFullScreenSurveyActivity((FullScreenSurveyActivity) activity);
      }
    }

    public final Hilt_FullScreenSurveyActivity activity;
  }
}

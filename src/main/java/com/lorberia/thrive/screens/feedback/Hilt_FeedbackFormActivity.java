/*
 * Base class for FeedbackFormActivity that performs Hilt injection and supplies Hilt's view-model
 * factory. A context-available listener triggers inject once, through a lazily built
 * ActivityComponentManager whose component is cast to the activity's injector interface.
 */
package com.lorberia.thrive.screens.feedback;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

abstract class Hilt_FeedbackFormActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked creation in componentManager publishes a fully built manager to
   * other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so the members are filled only once even if the listener fires again.
   */
  private boolean injected = false;

  /**
   * The listener fires during super.onCreate, so the activity is injected before its own
   * onCreate body runs.
   */
  Hilt_FeedbackFormActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((FeedbackFormActivity_GeneratedInjector) this.generatedComponent())
          .injectFeedbackFormActivity((FeedbackFormActivity) this);
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Checked again inside the lock so two threads racing here create only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  @NonNull
  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models that Hilt can supply are built through the activity
    // component.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}

/*
 * Supplies dependency injection for an activity through Hilt. It lazily creates an
 * ActivityComponentManager and exposes its component. It injects the activity once a context
 * becomes available. The constructor registers the callback. inject casts the component to
 * BaseActivity_GeneratedInjector and passes in this activity cast to BaseActivity. The injected
 * flag stops a second injection.
 */
package com.lorberia.thrive.common;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_BaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile, so a manager published under the lock is seen fully built by threads that read it
     * without locking.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected = false;
    public Hilt_BaseActivity() {
        this.componentManager = null;
        this.componentManagerLock = new Object();
        this.injected = false;
        // The callback fires during the activity's onCreate, so injected fields are set once
        // super.onCreate returns.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_BaseActivity.this.inject();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // generatedComponent builds the manager on first use.
        generatedComponent();
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked check skips the lock once the manager exists, and
        // the second check stops two threads that both saw null from each building one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    public void inject() {
        // The flag is set before injecting, so any later call does nothing.
        if (!this.injected) {
            this.injected = true;
            ((BaseActivity_GeneratedInjector)this.generatedComponent()).injectBaseActivity((BaseActivity)this);
        }

    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models are created through Hilt's activity factory, which is given the platform
        // default factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

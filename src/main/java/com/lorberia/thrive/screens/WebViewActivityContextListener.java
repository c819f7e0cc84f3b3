/*
 * Runs the activity's one-time injection when its context becomes available, casting the
 * activity's generated component to the injector interface.
 */
package com.lorberia.thrive.screens;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class WebViewActivityContextListener implements OnContextAvailableListener {
    public final Hilt_WebViewActivity activity;

    public WebViewActivityContextListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_WebViewActivity activity = this.activity;
        // inject only once
        if (!activity.injected) {
            // The flag is set before injecting, so any later context callback skips this block.
            activity.injected = true;
            WebViewActivity_GeneratedInjector injector = (WebViewActivity_GeneratedInjector) activity.generatedComponent();
            injector.injectWebViewActivity((WebViewActivity) activity);
        }
    }
}

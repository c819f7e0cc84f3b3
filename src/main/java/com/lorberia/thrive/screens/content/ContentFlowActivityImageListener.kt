/*
 * Glide listener for preloading an image as a file. On failure without reportCrash, it posts a
 * call to the activity's preloadImageDrawable for the same url, with true, onto the activity's
 * mainHandler. With reportCrash set, it wraps the Glide error in an AtomException and logs it
 * instead. A successful load does nothing here.
 */
package com.lorberia.thrive.screens.content

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.data.AtomException
import java.io.File

class PreloadImageListener(
    private val reportCrash: Boolean,
    private val activity: ContentFlowActivity,
    private val url: String,
    private val cacheKey: String
) : RequestListener<File> {
    // Called when the preload fails
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
        if (!reportCrash) {
            activity.mainHandler.post { activity.preloadImageDrawable(url, true) }
        } else {
            val exception = AtomException.ImageLoadFailed(
                "Preload of $url",
                e
            )
            CrashLogger.logException(exception)
        }

        // Returning false lets Glide go on to notify the target of the failure.
        return false
    }

    // Called when the preload succeeds
    override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Returning false leaves delivery of the file to the target.
        return false
    }
}

/*
 * Shows either a bundled drawable or a URL loaded through Glide, and retries failed URL loads.
 * Each failure posts loadAndSetImage again while retryCount, which the view keeps across calls, is
 * below RETRY_IMAGE_LOADING. The last attempt carries a fallback error drawable, and its failure
 * is reported to CrashLogger when the URL is not blank.
 */
package com.lorberia.thrive.common.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.atom.habit.meditation.mood.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorberia.commons.logging.CrashLogger
import com.lorberia.thrive.data.AtomException
import com.lorberia.thrive.helpers.Utils

class ImageLoaderView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    companion object {
        const val DEFAULT_RETRY_COUNT = 0
        const val RETRY_IMAGE_LOADING = 3
    }

    private val handler = Handler(Looper.getMainLooper())
    private var retryCount = DEFAULT_RETRY_COUNT

    fun loadAndSetImage(url: String) {
        val builder = Glide.with(context)
            .load(url)
            .placeholder(R.drawable.transparent_placeholder)
            .listener(
                object : RequestListener<Drawable> {

                    override fun onLoadFailed(
                        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                    ): Boolean {
                        // With the limit of 3, failures at counts 0, 1 and 2 raise the count to 3
                        // and retry, so the fourth attempt is built with the error drawable and
                        // its failure is logged instead of retried.
                        if (retryCount < RETRY_IMAGE_LOADING) {
                            retryCount += 1
                            // Posting starts the retry after this Glide callback returns, not
                            // inside it.
                            handler.post {
                                loadAndSetImage(url)
                            }
                        } else if (url.isNotBlank()) {
                            CrashLogger.logException(
                                AtomException.ImageLoadFailed(
                                    url,
                                    e
                                )
                            )
                        }
                        // Returning false lets Glide finish the request itself, including showing
                        // any error drawable.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }
            )

        // If image loading was not successful after retry, set a default image
        val request = if (retryCount >= RETRY_IMAGE_LOADING) {
            builder.error(R.drawable.ic_card_celebration)
        } else {
            builder
        }

        request.into(this)
    }

    fun setImageDrawable(imageId: String?) {
        // A null id leaves the current image unchanged.
        imageId ?: return

        // A name that Utils.hasDrawableResource finds is shown directly with no network load; any
        // other name is turned into an article image URL.
        if (Utils.hasDrawableResource(context, imageId)) {
            super.setImageDrawable(Utils.loadDrawableByName(context, imageId))
        } else {
            val url = Utils.buildArticleImageUrl(context, imageId)
            loadAndSetImage(url)
        }
    }
}

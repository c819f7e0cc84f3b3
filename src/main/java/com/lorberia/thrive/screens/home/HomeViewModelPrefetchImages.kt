/*
 * Prefetches what an article needs before it is opened. It asks ContentStore for the content with
 * the given id, and the work happens only in the completion listener. The listener sends the
 * article text to the view model's audio prefetch, then extracts the article's images, orders
 * them, and has Glide preload any image not found as a drawable resource. run itself does nothing
 * but start the fetch.
 */
package com.lorberia.thrive.screens.home

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lorberia.thrive.common.ui.content.fragment.ContentFragmentManager
import com.lorberia.thrive.helpers.Utils
import com.lorberia.thrive.models.content.Content
import com.lorberia.thrive.store.content.ContentStore
import java.util.TreeMap

class HomeViewModelPrefetchImages(
    private val contentId: String,
    private val viewModel: HomeViewModel,
    private val context: Context
) {

    suspend fun run() {
        (ContentStore.getInstance())
            .fetchContent(
                contentId,
                object : ContentStore.OnCompleteListener {
                    // A null content means the fetch gave nothing, so neither audio nor images are
                    // prefetched.
                    override fun onComplete(content: Content?) {
                        // ARTICLE
                        content?.let {
                            // Images ordered by name length, then by name
                            val imagePositions =
                                ContentFragmentManager.extractImages(content.content)
                                    .let { sortedMap ->
                                        TreeMap<String, String>(
                                            compareBy<String> { it.length }
                                                .thenBy { it }).apply {
                                            // The comparator only breaks ties by the string
                                            // itself, so distinct keys stay distinct and no
                                            // extracted image is dropped. For example, "img10"
                                            // sorts after "img2" because it is longer.
                                            putAll(
                                                sortedMap
                                            )
                                        }
                                    }

                            // The text goes to prefetchArticleAudio before the image loop below.
                            // That loop skips any value that Utils.hasDrawableResource reports as
                            // present in context. Every other image is loaded with
                            // DiskCacheStrategy.ALL and Priority.IMMEDIATE through preload, which
                            // needs no view target.
                            val contentText = content.content
                            viewModel.prefetchArticleAudio(contentText)

                            // glideTargetCache
                            imagePositions.entries.forEach { map ->
                                if (!Utils.hasDrawableResource(context, map.value)) Glide.with(
                                    context
                                ).load(
                                    Utils.buildArticleImageUrl(
                                        context,
                                        map.value
                                    )
                                )
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .priority(Priority.IMMEDIATE)
                                    .preload()
                            }
                        }
                    }
                })
    }
}

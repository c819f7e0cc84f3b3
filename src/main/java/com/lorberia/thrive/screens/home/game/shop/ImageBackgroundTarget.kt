/*
 * Picasso Target for image loads; the prepare-load and failure callbacks are empty, so placeholder
 * and error drawables are ignored.
 */
package com.lorberia.thrive.screens.home.game.shop

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ImageBackgroundTarget : Target {
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
        throw NullPointerException()
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
}

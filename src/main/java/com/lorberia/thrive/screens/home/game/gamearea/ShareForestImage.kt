/*
 * Builds a shareable forest image by cropping the game view to a square and stacking it under the
 * stats panel on a background drawable. It then writes the result as a PNG in the cache directory
 * and passes its FileProvider URI to a share bottom sheet. A failed write shows a toast and skips
 * the sheet.
 */
package com.lorberia.thrive.screens.home.game.gamearea

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.atom.habit.meditation.mood.R
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream

suspend fun shareForestImage(game: FragmentGame) {
    val binding = game.binding
    val gameViewBmp = FragmentGame.captureBitmap(binding.gameView)
    // The side of the square equals the game view width; for example, a 1080x1920 capture gives a
    // 1080x1080 bitmap.
    val squareShareBmp = Bitmap.createBitmap(
        gameViewBmp.width.toInt(),
        gameViewBmp.width.toInt(),
        Bitmap.Config.ARGB_8888,
    )

    val canvas = Canvas(squareShareBmp)
    val paintForRect = Paint().apply { isAntiAlias = true }

    val rect = RectF(Rect(0, 0, gameViewBmp.width.toInt(), gameViewBmp.width.toInt()))
    canvas.drawRect(rect, paintForRect)
    // The opaque rect drawn first becomes the destination for SRC_IN, so only bitmap pixels that
    // fall inside the square are kept.
    paintForRect.apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) }

    // The top offset (width - height) / 2 centres the view vertically; for 1080x1920 it is -420,
    // which cuts 420 px from the top and the bottom.
    canvas.drawBitmap(
        gameViewBmp,
        0f,
        (gameViewBmp.width - gameViewBmp.height) / 2f,
        paintForRect,
    )
    gameViewBmp.recycle()

    val statsBmp = FragmentGame.captureBitmap(binding.gameStats.root)

    // NOTE -> Image with whole data
    val templateBitmap = requireNotNull(
        ResourcesCompat.getDrawable(game.resources, R.drawable.img_forest_bg, null),
    ).toBitmap(
        squareShareBmp.width,
        squareShareBmp.height + statsBmp.height,
        Bitmap.Config.ARGB_8888,
    )

    val finalCanvas = Canvas(templateBitmap)
    // Centres the stats capture horizontally on the template, which is as wide as the square.
    val startX = (finalCanvas.width - statsBmp.width) / 2
    finalCanvas.drawBitmap(
        statsBmp,
        startX.toFloat(),
        50f,
        null,
    )
    // The square sits at the stats height and fills the extra height the template was sized for.
    finalCanvas.drawBitmap(
        squareShareBmp,
        0f,
        statsBmp.height.toFloat(),
        null,
    )

    var uri: Uri? = null
    val imagePath = File(game.requireContext().cacheDir, "images")

    try {
        imagePath.mkdirs()
        val shareImageFile = File(imagePath, "forest.png")
        // use closes the stream even if compress throws.
        SentryFileOutputStream.Factory.create(FileOutputStream(shareImageFile), shareImageFile).use { out ->
            templateBitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.flush()
        }
        // The authority must match a declared FileProvider, or getUriForFile throws and the catch
        // shows a toast.
        uri = FileProvider.getUriForFile(game.requireContext(), "com.atom.habit.meditation.mood.fileprovider", shareImageFile)
    } catch (e: Exception) {
        Toast.makeText(game.context, "" + e.message, Toast.LENGTH_LONG).show()
    }
    uri?.let {
        // Any earlier dialog with the same tag is removed in the same transaction, so only one
        // share sheet is shown.
        val fragmentManager = game.parentFragmentManager.beginTransaction()
        val prev: Fragment? = game.parentFragmentManager.findFragmentByTag("ShareProgressDialog")
        if (prev != null) {
            fragmentManager.remove(prev)
        }
        fragmentManager.addToBackStack(null)

        // Create and show the bottom sheet dialog
        val bottomSheet = ShareProgressBottomSheetFragment()
        val args = Bundle()
        args.putParcelable("image_uri", it)
        bottomSheet.arguments = args
        bottomSheet.show(fragmentManager, "ShareProgressDialog")
    }
}

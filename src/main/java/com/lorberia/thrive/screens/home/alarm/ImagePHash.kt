package com.lorberia.thrive.screens.home.alarm

import android.graphics.Bitmap
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Perceptual hash of a picture: the picture is scaled to 32x32 grey levels, turned into
 * frequencies by a discrete cosine transform, and the 8x8 lowest frequencies (without the flat
 * one) are compared with their mean. The hash is 64 characters of '0' and '1', so two pictures of
 * the same place give mostly equal characters.
 */
class ImagePHash(private val size: Int = 32, private val smallerSize: Int = 8) {

    private val coefficients = DoubleArray(size) { if (it == 0) 1 / sqrt(2.0) else 1.0 }

    fun calculateHash(bitmap: Bitmap): String {
        val scaled = Bitmap.createScaledBitmap(bitmap, size, size, true)
        val grey = Array(size) { x ->
            DoubleArray(size) { y ->
                val pixel = scaled.getPixel(x, y)
                val r = (pixel shr 16) and 0xff
                val g = (pixel shr 8) and 0xff
                val b = pixel and 0xff
                0.299 * r + 0.587 * g + 0.114 * b
            }
        }
        val dct = applyDct(grey)
        var total = 0.0
        for (x in 0 until smallerSize) for (y in 0 until smallerSize) total += dct[x][y]
        total -= dct[0][0]
        val mean = total / (smallerSize * smallerSize - 1)
        val hash = StringBuilder(smallerSize * smallerSize)
        for (x in 0 until smallerSize) for (y in 0 until smallerSize) {
            hash.append(if (dct[x][y] > mean) '1' else '0')
        }
        return hash.toString()
    }

    private fun applyDct(f: Array<DoubleArray>): Array<DoubleArray> {
        val n = size
        val result = Array(n) { DoubleArray(n) }
        for (u in 0 until n) for (v in 0 until n) {
            var sum = 0.0
            for (i in 0 until n) for (j in 0 until n) {
                sum += cos((2 * i + 1) / (2.0 * n) * u * PI) * cos((2 * j + 1) / (2.0 * n) * v * PI) * f[i][j]
            }
            result[u][v] = sum * coefficients[u] * coefficients[v] / 4.0
        }
        return result
    }
}

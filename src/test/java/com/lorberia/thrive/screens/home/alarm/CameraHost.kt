package com.lorberia.thrive.screens.home.alarm

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.params.StreamConfigurationMap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.camera.lifecycle.ProcessCameraProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.util.concurrent.TimeUnit

/**
 * The host's part of the phone's cameras: a back and a front camera, described as Camera2 describes them
 * (facing, level, capabilities, orientation, output sizes), for CameraX to find, check and open; and a
 * media store that decodes the pictures it is asked for, as a phone's does.
 */
object CameraHost {
    fun addCameras(context: Context) {
        val manager = shadowOf(context.getSystemService(CameraManager::class.java))
        listOf(CameraCharacteristics.LENS_FACING_BACK to 90, CameraCharacteristics.LENS_FACING_FRONT to 270)
            .forEachIndexed { id, (facing, orientation) ->
                val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
                shadowOf(characteristics).apply {
                    set(CameraCharacteristics.LENS_FACING, facing)
                    set(CameraCharacteristics.SENSOR_ORIENTATION, orientation)
                    set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
                    set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                        intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
                    set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams())
                }
                manager.addCamera("$id", characteristics)
            }
    }

    /** MediaStore's picture reader decoding the picture at the address (the host's own hands back a blank one). */
    @Implements(MediaStore.Images.Media::class)
    class DecodingMediaImages {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap =
                resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        }
    }

    /** Drops CameraX's process-wide provider, which holds this test's application and cameras. */
    fun shutDown() {
        shadowOf(Looper.getMainLooper()).idle() // a bind already posted runs before the provider goes
        ProcessCameraProvider.shutdown().get(5, TimeUnit.SECONDS)
    }

    /** Small, VGA and full HD output for preview (private), pictures (JPEG, the HAL's blob) and analysis (YUV). */
    private fun streams(): StreamConfigurationMap {
        val config = Class.forName("android.hardware.camera2.params.StreamConfiguration")
        val duration = Class.forName("android.hardware.camera2.params.StreamConfigurationDuration")
        val streams = listOf(ImageFormat.PRIVATE, 0x21 /* HAL_PIXEL_FORMAT_BLOB */, ImageFormat.YUV_420_888)
            .flatMap { format -> listOf(320 to 240, 640 to 480, 1920 to 1080).map { (w, h) -> Triple(format, w, h) } }
        fun array(cls: Class<*>, items: List<Any>): Any =
            java.lang.reflect.Array.newInstance(cls, items.size).also { a -> items.forEachIndexed { i, it -> java.lang.reflect.Array.set(a, i, it) } }
        val configs = array(config, streams.map {
            config.getConstructor(Int::class.java, Int::class.java, Int::class.java, Boolean::class.java)
                .newInstance(it.first, it.second, it.third, false)
        })
        val durations = array(duration, streams.map {
            duration.getConstructor(Int::class.java, Int::class.java, Int::class.java, Long::class.java)
                .newInstance(it.first, it.second, it.third, 33_333_333L)
        })
        val stalls = array(duration, emptyList())
        val constructor = StreamConfigurationMap::class.java.constructors.first { it.parameterCount == 18 }
        val args = arrayOfNulls<Any>(18).apply { this[0] = configs; this[1] = durations; this[2] = stalls; this[17] = false }
        return constructor.newInstance(*args) as StreamConfigurationMap
    }
}

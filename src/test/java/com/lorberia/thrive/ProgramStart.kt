/*
 * Starts the app as a launcher would, without asserting anything, and reports what the user ends
 * up seeing. The intent comes from system properties or from the launcher entry. Then each
 * activity the running program starts is launched in turn, up to a fixed number of hops, with the
 * main looper settled between them. The last activity is laid out at a fixed size, its visible
 * texts are printed, and it is drawn into a bitmap saved as PNG.
 */
package com.lorberia.thrive

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The host's part of a start, not a test (left out of `mvn test`; the README's start command runs it):
 * Robolectric creates the application from the merged manifest, this launches the launcher activity (or
 * -Dstart.activity=CLASS, with -Dstart.extras=key=value,... and -Dstart.uri=DEEP_LINK), starts each activity the
 * program starts in turn, lets it settle, prints the resumed activity and the texts on screen, and writes a PNG
 * of the screen to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("application: ${app.javaClass.name}")
        // A missing or blank start.activity falls back to the package's launch intent; the !!
        // throws if the manifest declares no launcher activity.
        val intent = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // A deep link turns whichever intent was chosen into an ACTION_VIEW for that URI.
        System.getProperty("start.uri")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        // Entries without '=' are dropped. limit = 2 keeps any later '=' in the value: "a=b=c"
        // gives key "a" and value "b=c". Only the exact values "true" and "false" become booleans;
        // "1" stays a String extra.
        System.getProperty("start.extras")?.split(',')?.filter { '=' in it }?.forEach {
            val (k, v) = it.split('=', limit = 2)
            when (v) {
                "true", "false" -> intent.putExtra(k, v.toBoolean())
                else -> intent.putExtra(k, v)
            }
        }
        var activity: Activity = launch(intent)
        // return@repeat ends only the current pass, like continue. A pass with nothing started
        // just settles again, so the loop makes at most MAX_HOPS passes and launches at most
        // MAX_HOPS activities.
        repeat(MAX_HOPS) {
            settle()
            val next = shadowOf(app).nextStartedActivity ?: return@repeat
            println("started: ${next.component?.className ?: next}")
            // An intent without a component (an implicit one) is printed but not launched, because
            // launch needs a class name.
            if (next.component == null) return@repeat
            activity = launch(next)
        }
        settle()
        println("resumed: ${activity.javaClass.name}")
        val root = activity.window.decorView
        // Without an explicit measure and layout the decor view has zero size, and createBitmap
        // would throw on a width or height of 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        texts(root).forEach { println("text: $it") }
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/screenshots/start.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }

    /**
     * Builds the activity class named in the intent's component and runs it through Robolectric's
     * setup to the resumed state. The !! means implicit intents cannot be launched here.
     */
    private fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Each call advances the main looper by 20 × 250 ms, that is 5 s of simulated time, running
     * whatever falls due along the way.
     */
    private fun settle() {
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
    }

    /**
     * Walks the tree depth first and skips any subtree that is not VISIBLE. Compose roots
     * contribute the text of their merged semantics nodes. TextViews contribute their text unless
     * it is blank, and other groups recurse into their children in order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewRootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        /**
         * The largest number of activity hops followed after the first launch.
         */
        const val MAX_HOPS = 5
    }
}

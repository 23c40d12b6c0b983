/*
 * Runs the app's main activity under Robolectric with native graphics and a fixed phone-sized
 * display, so the drawn pixels match that size. It starts the backend stub before launching and
 * stops it after the test, whatever the result. It waits for Compose to settle, then draws the
 * window's decor view into an ARGB bitmap and writes it out as a PNG.
 */
package net.solbeno.glaad.activity.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import backend.stub.BackendStub
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README, "Start"): launches MainActivity against the backend stand-in, walks
 * nothing, and saves the first screen that shows as a PNG (-Dglaad.screenshot=FILE, else
 * target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartScreenshot {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stopBackend() = BackendStub.stop()

    @Test
    fun saveFirstScreen() {
        BackendStub.start()
        ActivityScenario.launch(MainActivity::class.java).use {
            // The first composition has to be laid out before drawing, because Bitmap.createBitmap
            // rejects a zero width or height.
            compose.waitForIdle()
            val file = File(System.getProperty("glaad.screenshot") ?: "target/start.png").absoluteFile
            // The parent folders are created so that a fresh output path, such as target/ on a
            // clean checkout, can be written.
            file.parentFile?.mkdirs()
            it.onActivity { activity ->
                val root = activity.window.decorView
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                // The PNG format is lossless, so the quality value of 100 has no effect here.
                file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            }
            println("Start screen saved to $file")
        }
    }
}

/*
 * Runs the whole DrawScreen composable inside the app theme, swipes once across its middle, taps
 * Done and reads back the image file handed to exitWithResponse. The request starts from a blank
 * canvas with empty paths. The test records the theme's dim surface colour during composition, so
 * it can check that undrawn areas are saved as that opaque colour and that the default black
 * stroke appears in the middle column.
 */
package app.draw

import inpaint.ui.attachFileProvider
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.generation.usecase.SaveImageToFileUseCase
import app.theme.WishCraftTheme
import dagger.hilt.internal.GeneratedComponentManagerHolder
import imagecreator.colorpicker.SketchPaths
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Through the draw screen: a stroke drawn on a blank canvas comes back, on Done, as an image file. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawScreenTest {
    @get:Rule
    val rule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val component = (context as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent
    private val dispatchers = component.dispatchers.get()

    init {
        attachFileProvider(context)
    }

    @Test
    fun aStrokeDrawnOnTheScreenComesBackAsAFileOnDone() {
        // This test builds its own view model and passes it to the screen, so the save runs
        // through the real use cases.
        val viewModel = DrawViewModel(
            context, dispatchers,
            SaveImageToFileUseCase(context, CreateTemporaryImageFileUseCase(context, component.tempFileCreator.get()), dispatchers),
        )
        var response: SubmitDrawUseCase.DrawResponse? = null
        // Unspecified is a placeholder until composition reads the theme colour.
        var dimSurface = Color.Unspecified
        rule.setContent {
            WishCraftTheme.ProvideTheme {
                // This is read inside the theme so the assertion compares against the colour the
                // screen really used.
                dimSurface = WishCraftTheme.colors.surfaceBlackDim
                DrawScreen(
                    request = SubmitDrawUseCase.DrawRequest(null, SketchPaths()),
                    viewModel = viewModel,
                    exitWithResponse = { response = it },
                    navigateUp = {},
                    clearRequest = {},
                )
            }
        }
        // The swipe runs at the vertical centre from 20% to 80% of the width, so it crosses the
        // middle column checked below.
        rule.onRoot().performTouchInput { swipe(centerLeft.copy(x = width * 0.2f), centerRight.copy(x = width * 0.8f)) }
        rule.waitForIdle()
        // The button is found by its visible label, so a change to that text breaks this lookup.
        rule.onNodeWithText("Done").performClick()
        rule.waitUntil(20_000) {
            // The save finishes on the main looper, which only advances when it is idled here.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            response != null
        }
        val drawn = response!!
        assertEquals(1, drawn.paths.drawPaths.size)
        val file = context.contentResolver.openInputStream(drawn.resultImageUri)!!.use { BitmapFactory.decodeStream(it) }
        // where nothing was drawn, the sketch is the dim surface the screen showed, opaque; the default brush is black and crosses the image's middle column
        val column = (0 until file.height).map { file.getPixel(file.width / 2, it) }
        // The top pixel of the middle column is far from the centred stroke, so it shows the
        // background the canvas was saved with.
        assertEquals(dimSurface.toArgb(), column.first())
        // Only presence is checked, so the exact row and thickness of the stroke do not matter.
        assertTrue(Color.Black.toArgb() in column)
    }
}

/*
 * Draws two strokes on a real Sketchbook under Robolectric native graphics, the first red and the
 * second blue, then undoes, redoes and undoes again through the screen's click actions and submits
 * the result. One SketchState is shared by the composable, the brush size holder and
 * DrawScreenState, so strokes, undo and redo all act on the same paths. BrushColorEffect must run
 * before each swipe so that the swipe picks up the current colour. The saved image is read back
 * through the content resolver, and chosen pixels show which stroke survived.
 */
package app.draw

import inpaint.ui.attachFileProvider
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.di2.GlaadComponent
import app.drawing.DrawUiEvent
import app.drawing.DrawUiState
import app.generation.usecase.SaveImageToFileUseCase
import app.sketchbook.BrushSizeStateHolder
import app.sketchbook.rememberBrushSizeStateHolder
import app.ui.compose.ContainerSizeState
import dagger.hilt.internal.GeneratedComponentManagerHolder
import imagecreator.colorpicker.SketchState
import imagecreator.colorpicker.Sketchbook
import imagecreator.colorpicker.SketchPaths
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import net.solbeno.glaad.features.image.common.usecase.CreateTemporaryImageFileUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Strokes drawn with a colour and a brush size, undone and redone, come back as an image file. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawJobTest {
    @get:Rule
    val rule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * The application context has to be the generated dependency holder; the dispatchers and the
     * temp file creator come from it.
     */
    private val component = (context as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent
    private val dispatchers = component.dispatchers.get()

    init {
        // Initializers and init blocks run in declaration order, so the file provider is attached
        // before the view model below is built.
        attachFileProvider(context)
    }
    /**
     * The save use case writes through CreateTemporaryImageFileUseCase, which produces the file
     * whose URI comes back in the response.
     */
    private val viewModel = DrawViewModel(
        context, dispatchers,
        SaveImageToFileUseCase(context, CreateTemporaryImageFileUseCase(context, component.tempFileCreator.get()), dispatchers),
    )

    @Test
    fun strokesUndoRedoAndTheDrawnImageComesBackAsAFile() {
        // the draw screen opens on a blank canvas
        viewModel.initWith(SubmitDrawUseCase.DrawRequest(null, SketchPaths()), {})
        // The same SketchState instance goes to the brush holder, the Sketchbook and the screen
        // state.
        val sketch = SketchState()
        lateinit var brush: BrushSizeStateHolder
        rule.setContent {
            // 8..72 px, a quarter of the way: a 24 px brush
            brush = rememberBrushSizeStateHolder(sketch, 8f..72f, 0.25f)
            Sketchbook(Modifier.size(100.dp).testTag("sketchbook"), sketch)
        }
        val colour = mutableIntStateOf(Color.Red.toArgb())
        val eraser = mutableStateOf(false)
        // submitResult is passed as the submit callback, so SubmitClickAction reaches the view
        // model through this state.
        val screen = DrawScreenState(
            DrawUiState(), mutableStateOf(false), ContainerSizeState(), brush, sketch, colour, eraser,
            viewModel::submitResult, {},
        )
        rule.waitForIdle()
        // This applies the red in colour and the eraser flag to the sketch before the first
        // stroke; without it the stroke would use whatever brush the sketch held.
        runBlocking { BrushColorEffect(sketch, colour, eraser) }
        // A horizontal stroke along y = 20 that spans most of the 100-wide canvas, so it passes x
        // = 50.
        rule.onNodeWithTag("sketchbook").performTouchInput { swipe(Offset(5f, 20f), Offset(95f, 20f)) }
        // Changing the colour alone is not enough; the effect has to run again before the next
        // stroke.
        colour.intValue = Color.Blue.toArgb()
        runBlocking { BrushColorEffect(sketch, colour, eraser) }
        // A vertical blue stroke down x = 50 from y = 40, which passes the pixel at (50, 70)
        // checked later.
        rule.onNodeWithTag("sketchbook").performTouchInput { swipe(Offset(50f, 40f), Offset(50f, 95f)) }
        rule.waitForIdle()
        assertEquals(2, sketch.drawPaths.size)

        // Undo takes the last stroke, the blue one, off the drawn paths and makes redo available.
        UndoClickAction(screen)()
        assertEquals(1, sketch.drawPaths.size)
        assertTrue(sketch.canRedoState.value)
        RedoClickAction(screen)()
        assertEquals(2, sketch.drawPaths.size)
        // After the second undo only the red stroke is drawn and the blue one waits in the redo
        // list, which is the state that gets submitted.
        UndoClickAction(screen)()
        assertTrue(sketch.canRedoState.value)
        rule.waitForIdle()

        // The click runs on the UI thread once composition is idle.
        rule.runOnIdle { SubmitClickAction(screen)() }
        // the save resumes on the main looper, which the wait has to turn
        rule.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            // replayCache holds the events already sent, so the wait ends as soon as the view
            // model has posted its result.
            viewModel.resultChannel.replayCache.isNotEmpty()
        }
        // single() fails if more than one event was posted, and the cast fails if the event is not
        // a response.
        val response = viewModel.resultChannel.replayCache.single() as DrawUiEvent.ReturnResponse
        val file = context.contentResolver.openInputStream(response.response.resultImageUri)!!.use { BitmapFactory.decodeStream(it) }
        // The saved image keeps the canvas width of 100.
        assertEquals(100, file.width)
        // the red stroke, 24 px wide, stays; the blue one was undone; the rest is the see-through canvas
        assertEquals(Color.Red.toArgb(), file.getPixel(50, 20))
        assertEquals(Color.Red.toArgb(), file.getPixel(50, 29))
        assertEquals(Color.Transparent.toArgb(), file.getPixel(50, 36))
        // This pixel lies on the undone blue stroke, so it has to be empty.
        assertEquals(Color.Transparent.toArgb(), file.getPixel(50, 70))
        // The response keeps both lists, so the undone stroke can still be redone later.
        assertEquals(1, response.response.paths.drawPaths.size)
        assertEquals(1, response.response.paths.redoPaths.size)
    }
}

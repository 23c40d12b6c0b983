/*
 * Drives the sticker editor's view model through a state holder built the way the screen builds
 * it, calling the screen's action objects directly instead of using gestures. One test adds,
 * styles and moves a text sticker, renders the layer in a real activity so the save can finish,
 * and checks the saved pixels. The other test checks undo and redo of a single action. Background
 * work is awaited by polling while the main looper is idled, because Robolectric runs posted
 * main-thread work only when asked.
 */
package sticker.editor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsTracker
import app.di2.GlaadComponent
import app.sticker.StickerPosition
import app.stickers.state.StickerSelectionHolder
import app.stickers.state.StickersStateHolder
import app.ui.compose.ContainerSizeState
import dagger.hilt.internal.GeneratedComponentManagerHolder
import features.stickers.StickersUseCase.StickersRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import core.data.loadBitmap
import editor.sticker.ScreenEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import sticker.components.TextSticker

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerEditorTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent

    private val viewModel = StickerEditorViewModel(
        component.getImagesWithStickers.get(), component.dispatchers.get(), AnalyticsTracker(component.eventSink.get()),
    )

    /**
     * Checks done for up to ten seconds, idling the main looper and sleeping 5 ms between checks.
     * The final assertTrue fails the test if the deadline passes before done becomes true.
     */
    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        assertTrue(done())
    }

    private fun whiteImage(): Uri {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
        // Saves on a background dispatcher and waits by polling instead of blocking, so any work
        // the save posts to the main looper can still run. The !! fails the test if saveToFile
        // returns null.
        val saved = CoroutineScope(Dispatchers.Default).async { component.saveImageToFile.get().saveToFile(bitmap)!! }
        awaitUntil { saved.isCompleted }
        return runBlocking { saved.await() }
    }

    /** The screen's holder, fed with the view model's state as the screen's collectAsState does. */
    private fun holder(): StickersStateHolder {
        // This is a plain Compose state copied from the flow, not collected from it. sync re-reads
        // the flow after every performAction, undo and redo; without it the holder would still see
        // the state from before the call.
        val state = mutableStateOf(viewModel.editorStateFlow.value)
        val sync = { state.value = viewModel.editorStateFlow.value }
        return StickersStateHolder(
            app.resources, Density(1f), CoroutineScope(Dispatchers.Main), state, null, "",
            ContainerSizeState(), StickerSelectionHolder(mutableStateOf(Color.Transparent)) {},
            performAction = { viewModel.performAction(it); sync() },
            undo = { viewModel.undo(); sync() }, redo = { viewModel.redo(); sync() },
            submitResult = viewModel::submitResult, navigateUp = {},
        )
    }

    /**
     * single() throws unless the foreground layer holds exactly one sticker, so every use also
     * checks the count.
     */
    private fun sticker() = viewModel.editorStateFlow.value.foregroundLayer.stickers.single()

    @Test
    fun addsATextStickerStylesAndMovesItThenDrawsItIntoTheImage() {
        viewModel.setRequest(StickersRequest("session-1", null, whiteImage(), ""), {})
        val holder = holder()

        UpdateStickerTextRef(holder)("Hi")
        ClickProceedFunction(holder)()
        assertEquals("Hi", sticker().info.text)
        // Proceeding commits the typed text and leaves no sticker selected.
        assertNull(holder.editingStateHolder.getSelectedSticker())

        ApplyFontOptionAction(holder, holder.stickersLayers[1])()
        DismissFontPickerRef(holder)()
        assertNotNull(sticker().info.textStyle.fontFamily)
        PickColorFunction(holder)(Color.Red)
        assertEquals(Color.Red, sticker().info.textStyle.color)
        ClickAlignFunction(holder)()
        assertEquals(TextAlign.Right, sticker().info.textStyle.textAlign)
        // After placing and then releasing, the position read back equals the one that was placed.
        PlaceStickerAction(holder, sticker())(StickerPosition(0.4f, 0.6f, 0f, 1f))
        ReleaseStickerFunction(holder)()
        assertEquals(StickerPosition(0.4f, 0.6f, 0f, 1f), sticker().position)
        assertTrue(viewModel.editorStateFlow.value.canUndo)

        // the save's one screen effect, collected from now on (the flow keeps none for a late collector)
        val effect = CoroutineScope(Dispatchers.Unconfined).async { viewModel.editEventFlow.first() }
        // Reports a 64 by 64 layer, the size of the white test image, before completing.
        LayerSizeResolvedFunction(holder)(IntSize(64, 64))
        ClickCompleteFunction(holder)()
        val drawing = holder.editingMode.value as StickersStateHolder.StickersLayer.DrawingLayerStickers
        val entry = sticker()
        // The foreground bitmap is produced by drawing. A real activity therefore hosts the layer
        // and the sticker, and its decor view is drawn once into an offscreen canvas.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Box(Modifier.size(64.dp).drawWithContent { DrawForegroundBitmap(holder, true)(this) }) {
                TextSticker(info = entry.info, getPosition = StickerColorProvider(holder, entry), onSelect = {}, onPositionUpdate = {})
            }
        }
        ShadowLooper.idleMainLooper()
        val view = activity.window.decorView
        // coerceAtLeast(1) keeps a zero-sized view from reaching Bitmap.createBitmap, which
        // rejects a width or height below 1.
        view.draw(Canvas(Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        awaitUntil { drawing.foregroundBitmapDeferred.isCompleted }
        assertTrue(holder.editingMode.value is StickersStateHolder.StickersLayer.Saving)

        // The saved image: the layer drawn by the screen (the red text on a clear layer) over the white picture.
        awaitUntil { effect.isCompleted }
        val saved = (runBlocking { effect.await() } as ScreenEffect.ExitWithResponse).response.foregroundImageUri.loadBitmap(app)!!
        // Reads all 64 × 64 = 4096 pixels, row by row with stride 64. At least one must be exactly
        // the picked red, and the top-left corner must still be the picture's white.
        val pixels = IntArray(64 * 64).also { saved.getPixels(it, 0, 64, 0, 0, 64, 64) }
        assertTrue(pixels.any { it == Color.Red.toArgb() })
        assertEquals(android.graphics.Color.WHITE, saved.getPixel(0, 0))
    }

    @Test
    fun undoRevertsTheFirstActionAndRedoReappliesIt() {
        // Uri.EMPTY is enough because this test never saves.
        viewModel.setRequest(StickersRequest("session-1", null, Uri.EMPTY, ""), {})
        val holder = holder()
        UpdateStickerTextRef(holder)("Hi")
        ClickProceedFunction(holder)()
        holder.undo()
        // Only one action was recorded, so one undo empties the stickers and leaves nothing more
        // to undo. Redo then brings back the same text.
        assertTrue(viewModel.editorStateFlow.value.foregroundLayer.stickers.isEmpty())
        assertFalse(viewModel.editorStateFlow.value.canUndo)
        holder.redo()
        assertEquals("Hi", sticker().info.text)
    }
}

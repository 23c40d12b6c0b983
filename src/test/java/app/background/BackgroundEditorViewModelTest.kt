/*
 * Exercises BackgroundEditorViewModel directly, without a screen, on images saved through the
 * app's Hilt component with real native graphics. Each test sets a request and resets the history
 * to the unsplit image, then calls the view model's actions and reads uiState. Exits are read from
 * eventChannel by a collector started before the action that emits them. The cases cover
 * background removal with colour, undo, redo and submit, dropping the redo branch, and a failed
 * segmentation.
 */
package app.background

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.util.Size
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsTracker
import app.backgroundeditor.BackgroundEditorContract
import app.di2.GlaadComponent
import backgroundeditor.state.BackgroundEditorExit
import backgroundeditor.state.HistoryItem
import core.data.loadBitmap
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundEditorViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent

    private fun newViewModel() = BackgroundEditorViewModel(
        component.createTemporaryImageFile.get(), component.saveImageToFile.get(), component.removeImageBackground.get(),
        component.solidColorImageGenerator.get(), AnalyticsTracker(component.eventSink.get()),
    )

    /**
     * Polls for up to 10 seconds, idling the main looper between 5 ms sleeps; the final assertTrue
     * fails the test if the condition never held.
     */
    private fun awaitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        assertTrue(done())
    }

    /** A white 64x64 image with a red 24x24 subject in its middle, saved as the app saves images. */
    private fun subjectImage(): Uri {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawRect(20f, 20f, 44f, 44f, android.graphics.Paint().apply { color = Color.RED })
        }
        // Saved through saved, which keeps the main looper idling while the suspend call runs.
        return saved { component.saveImageToFile.get().saveToFile(bitmap)!! }
    }

    private fun <T> saved(block: suspend () -> T): T {
        // The block runs on Dispatchers.Default while this thread polls and idles the main looper,
        // so the looper is never blocked while waiting; runBlocking then only reads an already
        // finished result.
        val result = CoroutineScope(Dispatchers.Default).async { block() }
        awaitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** The next exit event; collecting starts before this returns (the flow has no replay). */
    private fun nextExit(viewModel: BackgroundEditorViewModel): Deferred<BackgroundEditorExit> =
        CoroutineScope(Dispatchers.Unconfined).async { viewModel.eventChannel.first() }

    private fun start(viewModel: BackgroundEditorViewModel, image: Uri) {
        viewModel.pendingResult.set(BackgroundEditorContract.BackgroundEditorRequest("session-1", null, null, image, ""))
        // Resetting the history to the unsplit image gives a start with nothing to undo.
        viewModel.updateHistory(HistoryResetMapper(HistoryItem.Unsplit(image)))
    }

    @Test
    fun removesTheBackgroundThenPutsAColourBehindTheSubjectWithUndoAndRedo() {
        val viewModel = newViewModel()
        start(viewModel, subjectImage())
        assertFalse(viewModel.uiState.value.canUndo)

        viewModel.onRemoveBackground()
        awaitUntil { viewModel.uiState.value.currentHistoryItem is HistoryItem.OnlyForeground && !viewModel.uiState.value.isLoading }
        val foregroundUri = (viewModel.uiState.value.currentHistoryItem as HistoryItem.OnlyForeground).foregroundImageUri
        val foreground = foregroundUri.loadBitmap(app, rotateByExif = false)!!
        // The corner pixel was white background and is now transparent; the centre of the red
        // square keeps its colour.
        assertEquals(0, Color.alpha(foreground.getPixel(2, 2)))
        assertEquals(Color.RED, foreground.getPixel(32, 32))

        viewModel.onAddBackgroundColor(Color.BLUE)
        // Adding a colour updates uiState at once, with no waiting, over the same foreground uri.
        assertEquals(HistoryItem.WithColorBackground(Color.BLUE, foregroundUri), viewModel.uiState.value.currentHistoryItem)
        viewModel.onUndo()
        assertEquals(HistoryItem.OnlyForeground(foregroundUri), viewModel.uiState.value.currentHistoryItem)
        assertTrue(viewModel.uiState.value.canRedo)
        viewModel.onRedo()
        assertEquals(HistoryItem.WithColorBackground(Color.BLUE, foregroundUri), viewModel.uiState.value.currentHistoryItem)
        // After redo the latest item is current again, so nothing is left to redo.
        assertFalse(viewModel.uiState.value.canRedo)

        val exit = nextExit(viewModel)
        // The size passed to submit sets the generated background's size, 64 by 48 here, as the
        // checks below show.
        viewModel.onSubmit(Size(64, 48))
        awaitUntil { exit.isCompleted }
        val response = (runBlocking { exit.await() } as BackgroundEditorExit.ExitWithResponse).response
        assertEquals(foregroundUri, response.foregroundUri)
        val background = response.backgroundUri!!.loadBitmap(app, rotateByExif = false)!!
        assertEquals(64, background.width)
        assertEquals(48, background.height)
        // (10, 40) lies inside 64x48, and the background is solid blue there.
        assertEquals(Color.BLUE, background.getPixel(10, 40))
    }

    @Test
    fun aNewActionAfterUndoDropsTheRedoBranch() {
        val viewModel = newViewModel()
        // Parsed, not saved; the test only adds colours and undoes, with no background removal or
        // submit.
        val image = Uri.parse("content://net.solbeno.glaad.fileprovider/none.png")
        start(viewModel, image)
        viewModel.onAddBackgroundColor(Color.BLUE)
        viewModel.onAddBackgroundColor(Color.GREEN)
        viewModel.onUndo()
        // History is now Unsplit then BLUE, with GREEN redoable; YELLOW replaces the GREEN branch,
        // so redo is no longer possible.
        viewModel.onAddBackgroundColor(Color.YELLOW)
        assertFalse(viewModel.uiState.value.canRedo)
        viewModel.onUndo()
        // One undo from YELLOW lands on BLUE, not GREEN, which shows GREEN was dropped.
        assertEquals(HistoryItem.WithColorBackground(Color.BLUE, image), viewModel.uiState.value.currentHistoryItem)
    }

    @Test
    fun aFailedSegmentationLeavesTheHistoryAndReportsAnError() {
        val viewModel = newViewModel()
        // The segmenter refuses images under 32 pixels a side.
        val image = saved { component.saveImageToFile.get().saveToFile(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888))!! }
        start(viewModel, image)
        val exit = nextExit(viewModel)
        viewModel.onRemoveBackground()
        awaitUntil { exit.isCompleted && !viewModel.uiState.value.isLoading }
        assertEquals(BackgroundEditorExit.ShowGenericError, runBlocking { exit.await() })
        // A failed removal leaves the history untouched: still the unsplit image, with nothing to
        // undo.
        assertEquals(HistoryItem.Unsplit(image), viewModel.uiState.value.currentHistoryItem)
        assertFalse(viewModel.uiState.value.canUndo)
    }
}

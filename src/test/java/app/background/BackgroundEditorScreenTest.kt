/*
 * Drives the background editor screen in Compose over a real BackgroundEditorViewModel built from
 * the app's Hilt component, with native graphics so that bitmaps and screen pixels are real. Each
 * test first shows the screen on a saved 64x64 image and removes its background. It then checks
 * the Done response, the discard dialog behind Back, or that a suggested colour shows in the drawn
 * preview and leaves on undo. Callbacks store the response and each navigateUp argument in fields
 * the assertions read.
 */
package app.background

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertHeightIsAtLeast
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsTracker
import app.backgroundeditor.BackgroundEditorContract
import app.di2.GlaadComponent
import app.theme.WishCraftTheme
import backgroundeditor.state.HistoryItem
import core.data.loadBitmap
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The background editor screen as the image graph shows it, over the app's view model. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackgroundEditorScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Takes the app's generated Hilt component so the view model and image helpers are the ones
     * the app itself wires up.
     */
    private val component = (app as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent

    private val viewModel = BackgroundEditorViewModel(
        component.createTemporaryImageFile.get(), component.saveImageToFile.get(), component.removeImageBackground.get(),
        component.solidColorImageGenerator.get(), AnalyticsTracker(component.eventSink.get()),
    )
    private var response: BackgroundEditorContract.BackgroundEditorResponse? = null
    private val navigatedUp = mutableListOf<Boolean>()

    /** A white 64x64 image with a red square subject, saved as the app saves images. */
    private fun subjectImage(): Uri {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            drawRect(20f, 20f, 44f, 44f, android.graphics.Paint().apply { color = Color.RED })
        }
        // saveToFile is a suspend call, run here with runBlocking; the !! fails the test if it
        // returns null.
        return runBlocking { component.saveImageToFile.get().saveToFile(bitmap)!! }
    }

    /**
     * Polls for up to 20 seconds, idling the Robolectric main looper before each check so that
     * work posted to it can run and move the state on.
     */
    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        done()
    }

    private fun showScreenAndRemoveTheBackground() {
        val request = BackgroundEditorContract.BackgroundEditorRequest("session-1", null, null, subjectImage(), "")
        rule.setContent {
            WishCraftTheme.ProvideTheme {
                BackgroundEditorScreen(
                    viewModel = viewModel,
                    request = request,
                    exitWithResponse = { response = it },
                    navigateUp = { navigatedUp += it },
                    clearRequest = {},
                )
            }
        }
        // Remove starts the background removal; the wait below ends only once the history holds
        // the cut-out and loading has stopped.
        rule.onNodeWithText("Remove").performClick()
        waitUntil { viewModel.uiState.value.currentHistoryItem is HistoryItem.OnlyForeground && !viewModel.uiState.value.isLoading }
        // Done needs the cut-out's size, which the screen takes when Coil has loaded it (cached under its uri)
        val key = coil.memory.MemoryCache.Key((viewModel.uiState.value.currentHistoryItem as HistoryItem.OnlyForeground).foregroundImageUri.toString())
        waitUntil { coil.Coil.imageLoader(app).memoryCache?.get(key) != null }
        // Twenty further rounds of idling with 5 ms pauses let the screen take the loaded size
        // before a test goes on.
        repeat(20) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(5) }
    }

    @Test
    fun removingTheBackgroundOnTheScreenAndDoneReturnTheCutOutSubject() {
        showScreenAndRemoveTheBackground()
        rule.onNodeWithText("Done").performClick()
        waitUntil { response != null }
        // No colour was chosen, so the response has no background, only the cut-out foreground.
        assertNull(response!!.backgroundUri)
        val foreground = response!!.foregroundUri.loadBitmap(app, rotateByExif = false)!!
        // (2, 2) lies outside the red square drawn from 20 to 44, so it was white background and
        // is now fully transparent; (32, 32) is inside the square and stays red.
        assertEquals(0, Color.alpha(foreground.getPixel(2, 2)))
        assertEquals(Color.RED, foreground.getPixel(32, 32))
    }

    @Test
    fun backAfterAnEditAsksFirstAndLeavesOnlyOnConfirm() {
        showScreenAndRemoveTheBackground()
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForIdle()
        // Back after an edit only opens the discard dialog, so navigateUp has not been called yet.
        assertEquals(emptyList<Boolean>(), navigatedUp)
        rule.onNodeWithText("Yes, discard").performClick()
        rule.waitForIdle()
        // Confirming calls navigateUp exactly once, with true.
        assertEquals(listOf(true), navigatedUp)
    }

    /** The pixels of the screen that have exactly this colour. */
    private fun pixelsOf(argb: Int): Int {
        val root = rule.activity.window.decorView
        // Draws the whole decor view into a bitmap of its laid-out size, so the count covers
        // everything on screen.
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val pixels = IntArray(screen.width * screen.height).also { screen.getPixels(it, 0, screen.width, 0, 0, screen.width, screen.height) }
        // Counts exact ARGB matches only, so anti-aliased edges in a nearby shade are not counted.
        return pixels.count { it == argb }
    }

    @Test
    fun aSuggestedColourFillsTheBackgroundAndUndoTakesItBack() {
        showScreenAndRemoveTheBackground()
        val foregroundUri = (viewModel.uiState.value.currentHistoryItem as HistoryItem.OnlyForeground).foregroundImageUri
        val coral = BackgroundEditorState.defaultColorPairs[3].value.toArgb()
        // Before a colour is picked nothing on screen has this colour, which gives the later
        // counts their meaning.
        assertEquals(0, pixelsOf(coral))

        rule.onNodeWithText("Colors").performClick()
        rule.waitForIdle()
        // Colour cells are the clickable nodes whose parent supports scroll-to-index, that is the
        // sheet's list.
        val cells = rule.onAllNodes(hasClickAction() and hasParent(hasScrollToIndexAction()))
        cells.assertCountEquals(BackgroundEditorState.defaultColorPairs.size + 1) // the suggestions and the custom colour
        // Cell 3 is expected to be the fourth suggestion, matching defaultColorPairs[3]; it must
        // be displayed and at least 24 dp tall before it is tapped.
        cells[3].assertIsDisplayed().assertHeightIsAtLeast(24.dp).performClick()
        waitUntil { rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isEmpty() } // the sheet has closed
        // Picking the cell makes the current item the chosen ARGB over the same foreground uri.
        assertEquals(HistoryItem.WithColorBackground(coral, foregroundUri), viewModel.uiState.value.currentHistoryItem)
        assertTrue(pixelsOf(coral) > 1_000) // the preview's transparent part around the subject shows it

        rule.onNodeWithContentDescription("Undo").performClick()
        rule.waitForIdle()
        assertEquals(HistoryItem.OnlyForeground(foregroundUri), viewModel.uiState.value.currentHistoryItem)
        // Undo restores the cut-out alone, and the colour disappears from the screen again.
        assertEquals(0, pixelsOf(coral))
    }
}

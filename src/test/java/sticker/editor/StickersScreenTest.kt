/*
 * Runs the full sticker screen in a Compose test activity, driving it only through visible text,
 * content descriptions and a touch on the colour picker dialog's view. The first test types text,
 * picks a colour, saves, forces a frame so the layer is drawn, waits for the exit callback and
 * inspects the saved image. The second test renders one text sticker and checks that a long press
 * reports selection.
 */
package sticker.editor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.skydoves.colorpickerview.ColorPickerView
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextStyle
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsTracker
import app.di2.GlaadComponent
import app.sticker.StickerPosition
import app.sticker.TextStickerInfo
import app.theme.WishCraftTheme
import core.data.loadBitmap
import dagger.hilt.internal.GeneratedComponentManagerHolder
import features.stickers.StickersUseCase.StickersRequest
import features.stickers.StickersUseCase.StickersResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import sticker.components.TextSticker

/** The sticker screen as the image graph shows it: a text typed, coloured in the picker and saved comes back drawn into the image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickersScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent

    @Test
    fun aTypedTextIsSavedIntoTheImage() {
        val viewModel = StickerEditorViewModel(
            component.getImagesWithStickers.get(), component.dispatchers.get(), AnalyticsTracker(component.eventSink.get()),
        )
        val black = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        // Saved synchronously with runBlocking; the !! fails the test if no Uri comes back.
        val image: Uri = runBlocking { component.saveImageToFile.get().saveToFile(black)!! }
        // Set by exitWithResponse, so it stays null if the screen never exits with a result.
        var response: StickersResponse? = null
        rule.setContent {
            WishCraftTheme.ProvideTheme {
                StickersScreen(
                    viewModel = viewModel,
                    request = StickersRequest("session-1", null, image, ""),
                    exitWithResponse = { response = it },
                    navigateUp = {},
                    clearRequest = {},
                )
            }
        }
        rule.onNodeWithText("Add text").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("Hi")
        // The picker opens from the edited text's Color button; a touch on its palette's right edge picks red.
        rule.onAllNodesWithContentDescription("Color").onFirst().performClick()
        rule.waitForIdle()
        rule.runOnUiThread {
            // The picker lives in a platform dialog outside the Compose tree, so the latest
            // dialog's view hierarchy is searched for the ColorPickerView. The !! fails the test
            // if none is found.
            val picker = ShadowDialog.getLatestDialog().window!!.decorView.findPicker()!!
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Sends a down and then an up at x = width − 2, y = height / 2. Both events use
                // time 0 and no meta state.
                picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, picker.width - 2f, picker.height / 2f, 0))
            }
        }
        // Closes the picker with Select, then presses Done and Save, in that order.
        rule.onNodeWithText("Select").performClick()
        rule.onNodeWithText("Done").performClick()
        rule.onNodeWithText("Save").performClick()
        // The layer is drawn into the saved image on the next frame; Robolectric draws only when asked.
        rule.waitForIdle()
        rule.runOnUiThread {
            val view = rule.activity.window.decorView
            view.draw(android.graphics.Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        }
        // Each check idles the main looper so posted save work can run; the wait fails after 20
        // seconds.
        rule.waitUntil(20_000) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            response != null
        }
        assertNull(response!!.backgroundImageUri)
        // The result is a new file, not the input Uri, and it carries no background image.
        assertNotEquals(image, response!!.foregroundImageUri)
        // The saved image holds the red text over the black picture.
        val saved = response!!.foregroundImageUri.loadBitmap(app)!!
        val pixels = IntArray(saved.width * saved.height).also { saved.getPixels(it, 0, saved.width, 0, 0, saved.width, saved.height) }
        // Accepts any strongly red pixel (red above 128, green and blue below 64) instead of one
        // exact colour value.
        assertTrue(pixels.any { Color.red(it) > 128 && Color.green(it) < 64 && Color.blue(it) < 64 })
    }

    @Test
    fun aLongPressSelectsAnUnselectedText() {
        // This is a plain var, not Compose state, so the sticker is never recomposed as selected.
        // The test only checks that onSelect ran.
        var selected = false
        rule.setContent {
            TextSticker(
                info = TextStickerInfo("Hi", TextStyle.Default), selected = selected,
                getPosition = { StickerPosition(0.5f, 0.5f, 0f, 1f) }, onSelect = { selected = true }, onPositionUpdate = {},
            )
        }
        rule.onNodeWithText("Hi").performTouchInput { longClick() }
        assertTrue(selected)
    }

    /**
     * Searches depth-first, this view included, and returns the first ColorPickerView found, or
     * null if there is none.
     */
    private fun View.findPicker(): ColorPickerView? =
        this as? ColorPickerView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findPicker() }
}

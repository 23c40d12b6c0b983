package sticker.editor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.analytics2.AnalyticsTracker
import app.di2.GlaadComponent
import app.theme.WishCraftTheme
import core.data.loadBitmap
import dagger.hilt.internal.GeneratedComponentManagerHolder
import features.stickers.StickersUseCase.StickersRequest
import features.stickers.StickersUseCase.StickersResponse
import inpaint.ui.ShadowOsDescriptors
import inpaint.ui.clearFileProviderPaths
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The sticker screen as the image graph shows it: a text typed, placed and saved comes back drawn into the image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowOsDescriptors::class])
class StickersScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val component = (app as GeneratedComponentManagerHolder).generatedComponent() as GlaadComponent

    init {
        clearFileProviderPaths()
    }

    @After
    fun forgetFileProviderRoots() = clearFileProviderPaths()

    @Test
    fun aTypedTextIsSavedIntoTheImage() {
        val viewModel = StickerEditorViewModel(
            component.getImagesWithStickers.get(), component.dispatchers.get(), AnalyticsTracker(component.eventSink.get()),
        )
        val black = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        val image: Uri = runBlocking { component.saveImageToFile.get().saveToFile(black)!! }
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
        rule.onNodeWithText("Done").performClick()
        rule.onNodeWithText("Save").performClick()
        // The layer is drawn into the saved image on the next frame; Robolectric draws only when asked.
        rule.waitForIdle()
        rule.runOnUiThread {
            val view = rule.activity.window.decorView
            view.draw(android.graphics.Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        }
        rule.waitUntil(20_000) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            response != null
        }
        assertNull(response!!.backgroundImageUri)
        assertNotEquals(image, response!!.foregroundImageUri)
        // The default sticker text is white: the saved image holds it over the black picture.
        val saved = response!!.foregroundImageUri.loadBitmap(app)!!
        val pixels = IntArray(saved.width * saved.height).also { saved.getPixels(it, 0, saved.width, 0, 0, saved.width, saved.height) }
        assertTrue(pixels.any { Color.red(it) > 128 })
    }
}

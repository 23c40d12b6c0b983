/*
 * Renders the style grid over a one-page PagingData of three styles. It records the id list passed
 * to the selection callback on each change, then checks the counter text and the recorded sequence
 * after a series of clicks.
 */
package style.picker.ui

import org.robolectric.shadows.ShadowLooper
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.theme.WishCraftTheme
import image.generation.model.ImageStyle2
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The style picker of the prompt input: cells toggle styles, at most two, and "No style" clears them. */
@RunWith(RobolectricTestRunner::class)
class StylePickerGridTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * The third constructor argument is left empty for every style.
     */
    private val styles = listOf("anime" to "Anime", "clay" to "Clay", "3d" to "3D").map { (id, name) -> ImageStyle2(id, name, "") }

    @Test
    fun cellsSelectUpToTwoStylesInOrderAndNoStyleClearsThem() {
        val saved = mutableListOf<List<String>>()
        rule.setContent {
            WishCraftTheme.ProvideTheme {
                val items = remember { flowOf(PagingData.from(styles)) }.collectAsLazyPagingItems()
                StylePickerGrid(stateHolder = rememberStyleSelector(items, emptyList()) { saved += it.map(ImageStyle2::id) })
            }
        }
        rule.onNodeWithText("Selected styles: 0 of 2").assertExists()
        // Paging items arrive asynchronously, so the wait idles the main looper until the Clay
        // cell exists, for up to 20 seconds.
        rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); rule.onAllNodesWithText("Clay").fetchSemanticsNodes().isNotEmpty() } // the page loads

        rule.onNodeWithText("Clay").performClick()
        rule.onNodeWithText("Anime").performClick()
        rule.onNodeWithText("3D").performClick() // a third is refused
        rule.onNodeWithText("Selected styles: 2 of 2").assertExists()
        rule.onNodeWithText("Clay").performClick() // a selected one is dropped
        rule.onNodeWithText("No style").performClick()

        // Clay gives [clay] and Anime gives [clay, anime]. 3D is refused and records nothing. Clay
        // again leaves [anime], and No style gives []. That makes four entries in all.
        assertEquals(listOf(listOf("clay"), listOf("clay", "anime"), listOf("anime"), emptyList<String>()), saved)
        rule.onNodeWithText("Selected styles: 0 of 2").assertExists()
    }
}

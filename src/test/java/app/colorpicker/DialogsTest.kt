/*
 * Shows RetryDialog in AppTheme and checks that its message is displayed and that one click on
 * Retry calls onClickRetry exactly once.
 */
package app.colorpicker

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun retryDialogShowsItsMessageAndItsButtonRetries() {
        var retries = 0
        rule.setContent { AppTheme { RetryDialog(onClickRetry = { retries++ }) } }
        // substring = true matches the node as long as its text contains this phrase.
        rule.onNodeWithText("Our servers cannot be reached", substring = true).assertIsDisplayed()
        rule.onNodeWithText("Retry").performClick()
        assertEquals(1, retries)
    }
}

/*
 * Composes two button variants inside AppTheme and checks that each shows its label and that
 * clicking the primary one runs its onClick exactly once.
 */
package app.ui.components

import androidx.compose.foundation.layout.Column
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
class ButtonVariantsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun textButtonsShowTheirLabelInTheAppThemeAndClick() {
        var clicks = 0
        rule.setContent {
            AppTheme {
                Column {
                    primaryLargeTextButton(onClick = { clicks++ }, text = "Generate")
                    ghostMediumTintedTextButton(onClick = {}, text = "Later")
                }
            }
        }
        rule.onNodeWithText("Generate").assertIsDisplayed().performClick()
        rule.onNodeWithText("Later").assertIsDisplayed()
        // Only the Generate handler counts; Later's onClick is empty, so it is checked for display
        // only.
        assertEquals(1, clicks)
    }
}

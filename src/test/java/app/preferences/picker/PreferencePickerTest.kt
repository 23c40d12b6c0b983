/*
 * Composes PreferencePicker from a state-backed list that starts empty and is filled only after
 * the first composition. The test then checks that both new items are composed by counting their
 * indeterminate loading indicators.
 */
package app.preferences.picker

import ai.ImagePreference2
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.theme.AppTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The onboarding's image preferences: the grid shows the list that loads after its first composition. */
@RunWith(RobolectricTestRunner::class)
class PreferencePickerTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun preferencesThatLoadAfterTheFirstCompositionAreShown() {
        // The delegated state lets the assignment below trigger recomposition.
        var preferences by mutableStateOf(emptyList<ImagePreference2>())
        rule.setContent { AppTheme { PreferencePicker(preferences, onSubmit = {}, onSkip = {}) } }

        // The list is assigned after setContent, so the items only show up if the picker reacts to
        // the new list.
        preferences = listOf(ImagePreference2("a", ""), ImagePreference2("b", ""))

        // each item shows its spinner until its image draws
        rule.waitForIdle()
        // Two indeterminate progress nodes, one for each loaded preference.
        assertEquals(2, rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().size)
    }
}

/*
 * Applies AnimatedHeightModifier to a 10 dp box and counts calls to its last callback while the
 * fraction state changes from 1 to 0.
 */
package app.ui.compose

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnimatedHeightModifierTest {
    @get:Rule
    val rule = createComposeRule()

    /** The end callback runs once the height has animated to its new fraction, not when the modifier first composes. */
    @Test
    fun theEndCallbackRunsWhenTheHeightAnimationFinishes() {
        var ended = 0
        val fraction = mutableFloatStateOf(1f)
        rule.setContent {
            // The last argument is the counted callback; the one before it is a no-op. Reading
            // fraction.floatValue inside setContent makes the box recompose when the state
            // changes.
            Box(AnimatedHeightModifier(fraction.floatValue, tween(100), "height", {}, { ended++ })(Modifier).size(10.dp))
        }
        rule.waitForIdle()
        // Composing at 1f must not count as an end.
        assertEquals(0, ended)

        fraction.floatValue = 0f
        // waitForIdle advances the test clock past the 100 ms tween, so exactly one call follows.
        rule.waitForIdle()
        assertEquals(1, ended)
    }
}

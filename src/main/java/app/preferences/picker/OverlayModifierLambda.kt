/*
 * Keeps a Modifier so a later composable invoke renders ExplanationText with it.
 */
package app.preferences.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class OverlayModifierLambda(
    private val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        ExplanationText(modifier)
    }
}

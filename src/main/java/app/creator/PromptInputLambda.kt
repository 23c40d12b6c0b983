/*
 * Adapter that applies the tooltip overlay's dismiss-on-tap modifier, with the given measurement
 * callback, to a supplied modifier.
 */
package app.creator

import androidx.compose.ui.Modifier
import welvivia.TooltipOverlay

private class PromptInputLambda(private val promptInput: TooltipOverlay) : (Modifier, () -> Unit) -> Modifier {
    override fun invoke(modifier: Modifier, onAnchorMeasured: () -> Unit): Modifier {
        return with(promptInput) { modifier.withDismissOnTap(onAnchorMeasured) }
    }
}

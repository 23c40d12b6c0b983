/*
 * Function object that returns the onboarding holder's current background color, read anew on
 * every call.
 */
package app.creator

import androidx.compose.ui.graphics.Color
import welvivia.TooltipOnboardingsStateHolder

internal class BackgroundColorSupplier(private val state: TooltipOnboardingsStateHolder) : () -> Color {
    override fun invoke(): Color = state.backgroundColor.value
}

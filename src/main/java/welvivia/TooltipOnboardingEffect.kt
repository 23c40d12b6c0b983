package welvivia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.onboarding.Onboarding

/**
 * Passes the current [Onboarding] state to [onChange] whenever it changes.
 */
@Composable
internal fun TooltipOnboardingEffect(
    state: MutableState<Onboarding>,
    onChange: (Onboarding) -> Unit
) {
    // Keyed on the value, so onChange runs on first composition and again for each new state.
    LaunchedEffect(state.value) {
        onChange(state.value)
    }
}

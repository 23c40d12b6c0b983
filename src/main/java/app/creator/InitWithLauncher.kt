/*
 * Launches a coroutine in the given scope that marks creator onboarding completed; invoke returns
 * without waiting for it.
 */
package app.creator

import welvivia.TooltipOnboardingsStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InitWithLauncher(
    private val scope: CoroutineScope,
    private val onboardingState: TooltipOnboardingsStateHolder
) {
    operator fun invoke() {
        scope.launch {
            onboardingState.onCreatorOnboardingCompleted()
        }
    }
}

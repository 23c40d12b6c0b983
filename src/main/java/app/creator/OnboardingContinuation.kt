/*
 * Suspending step that marks creator onboarding as completed on the holder.
 */
package app.creator

import welvivia.TooltipOnboardingsStateHolder

internal suspend fun onboardingContinuation(onboardingState: TooltipOnboardingsStateHolder) {
    onboardingState.onCreatorOnboardingCompleted()
}

/*
 * A sealed set of onboarding steps in which only Login carries data, a formatted reward count.
 */
package app.onboarding2

import app.ads3.FormattedCount

sealed interface OnboardingState {
    data object Idle : OnboardingState

    data object IntroducingImagePreferences : OnboardingState

    data class Login(val reward: FormattedCount) : OnboardingState

    data object Survey : OnboardingState

    data object PickingImages : OnboardingState
}

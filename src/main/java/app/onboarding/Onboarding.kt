/*
 * Three mutually exclusive onboarding states: none, pending, or currently showing.
 */
package app.onboarding

sealed interface Onboarding {
    data object NoOnboarding : Onboarding
    data object OnboardingPending : Onboarding
    data object OnboardingShowing : Onboarding
}

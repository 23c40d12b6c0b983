/*
 * Function object that writes each onboarding state it receives into the view model's offerwall
 * state, replacing the previous value.
 */
package net.solbeno.glaad.activity.ui

import app.ui.MainViewModel
import app.onboarding.Onboarding as CreatorTooltipOnboardingState

class SaveOnboardingStateRef(
    private val receiver: MainViewModel,
) : (CreatorTooltipOnboardingState) -> Unit {
    override fun invoke(onboarding: CreatorTooltipOnboardingState) {
        receiver.offerwallState.value = onboarding
    }
}

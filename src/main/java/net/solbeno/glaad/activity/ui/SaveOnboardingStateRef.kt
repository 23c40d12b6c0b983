package net.solbeno.glaad.activity.ui

import app.ui.MainViewModel
import net.solbeno.glaad.features.tooltiponboard.model.CreatorTooltipOnboardingState

class SaveOnboardingStateRef(
    private val receiver: MainViewModel,
) : (CreatorTooltipOnboardingState) -> Unit {
    override fun invoke(onboarding: CreatorTooltipOnboardingState) {
        // Each call replaces the previous value outright without merging it with the old state.
        receiver.offerwallState.value = onboarding
    }
}

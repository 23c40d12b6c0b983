/*
 * Drives a dimming overlay for the creator-screen onboarding: a black background whose alpha
 * animates between 0 and 0.8, with visibility derived from that alpha. Screen and navigation
 * handlers read the stored completion flag, write the shared onboarding state, then call
 * showTooltip, which fades in for any state other than NoOnboarding and clears instantly
 * otherwise.
 */
package welvivia

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.edit
import tooltip.datastore.CreatorOnboardingFlow
import tooltip.datastore.SetCreatorOnboardingCompleted
import tooltip.datastore.TooltipOnboardingsDatastore
import kotlinx.coroutines.flow.first
import app.onboarding.Onboarding

internal class TooltipOnboardingsStateHolder(
    val preferences: TooltipOnboardingsDatastore,
    val onboardingState: MutableState<Onboarding>
) {
    val backgroundColor = mutableStateOf(Color.Transparent)

    val isVisible by derivedStateOf {
        // Stays true for any nonzero alpha, so the overlay still counts as visible while fading
        // out.
        backgroundColor.value.alpha > 0.0f
    }

    suspend fun animateColorAlpha(visible: Boolean) {
        // Starts from the current alpha, so a new call continues from wherever a previous fade
        // left the overlay.
        animate(
            initialValue = backgroundColor.value.alpha,
            targetValue = if (visible) 0.8f else 0.0f,
            animationSpec = tween(
                durationMillis = 700,
                easing = FastOutSlowInEasing
            )
        ) { value: Float, _: Float ->
            backgroundColor.value = Color.Black.copy(alpha = value)
        }
    }

    /**
     *  Fades in the dark overlay, or clears it right away when there is no onboarding
     */
    suspend fun showTooltip() {
        if (this.onboardingState.value is Onboarding.NoOnboarding) {
            // Sets alpha to zero with no animation, so leaving the creator route drops the overlay
            // at once.
            backgroundColor.value = Color.Black.copy(alpha = 0.0f)
            return
        }

        animateColorAlpha(visible = true)
    }

    suspend fun onCreatorOnboardingCompleted() {
        preferences.datastore.edit(SetCreatorOnboardingCompleted(true))
        animateColorAlpha(visible = false)
        // Runs only after the 700 ms fade-out has finished.
        onboardingState.value = Onboarding.NoOnboarding
    }

    suspend fun onCreatorScreenLoaded() {
        val completed = CreatorOnboardingFlow(preferences.datastore.data)().first()
        onboardingState.value = if (completed) Onboarding.NoOnboarding else Onboarding.OnboardingShowing

        showTooltip()
    }

    suspend fun onDestinationChanged(isCreatorRoute: Boolean) {
        onboardingState.value = when {
            isCreatorRoute -> {
                val onboardingCompleted = CreatorOnboardingFlow(preferences.datastore.data)().first()
                when {
                    onboardingCompleted -> Onboarding.NoOnboarding
                    // Keeps an onboarding already showing; an incomplete one not yet showing
                    // becomes Pending, which showTooltip still fades in.
                    onboardingState.value == Onboarding.OnboardingShowing -> Onboarding.OnboardingShowing
                    else -> Onboarding.OnboardingPending
                }
            }
            else -> Onboarding.NoOnboarding
        }

        showTooltip()
    }
}

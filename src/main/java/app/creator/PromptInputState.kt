/*
 * Bundles the prompt-input screen's state holders, layout values and callbacks into one object
 * handed to the UI. Its one method moves the onboarding series forward by one stage, finishes the
 * series when the last stage is passed, and reports each passed stage through
 * onOnboardingStageCompleted.
 */
package app.creator

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import welvivia.WelviViaSeriesState
import welvivia.TooltipOnboardingsStateHolder
import app.prompt.PromptMapper
import app.promptinput.PromptInputStateHolder
import app.ui.theme.OnboardingStage
import features.onboarding.CreatorStageMetadata
import image.generation.model.ImageStyle2
import net.solbeno.glaad.ui.models.PromptEntry
import prompts.PromptParameters
import wallet.components.WalletIndicatorStateHolder

internal class PromptInputState(
    val promptMapper: PromptMapper,
    val density: Density,
    val inputStateHolder: PromptInputStateHolder,
    val tooltipOnboardingsStateHolder: TooltipOnboardingsStateHolder?,
    val onboardingStateHolder: WelviViaSeriesState<OnboardingStage>,
    val walletStateHolder: WalletIndicatorStateHolder,
    val switchCategoryChipYState: MutableState<Dp>,
    val promptInputScrollState: ScrollState,
    val onOnboardingStageStarted: (OnboardingStage) -> Unit,
    val onOnboardingStageCompleted: (OnboardingStage, CreatorStageMetadata) -> Unit,
    val onSuggestionAdded: (PromptEntry) -> Unit,
    val randomizeSuggestions: () -> Unit,
    val generateNewImage: (PromptParameters, List<ImageStyle2>) -> Unit
) {
    fun advanceOnboardingStage(stage: OnboardingStage, metadata: CreatorStageMetadata) {
        with(onboardingStateHolder) {
            // Calls made while the series is transitioning are dropped, not queued.
            if (!isTransitioning()) {
                // The index never goes past the stage count; once it equals the count, further
                // calls do nothing.
                if (pendingStageIndex.intValue < stages.count()) {
                    pendingStageIndex.intValue = pendingStageIndex.intValue + 1
                    val currentStage = pendingStageIndex.intValue
                    // With three stages, index 2 becomes 3, which equals the count, so onComplete
                    // fires.
                    if (currentStage == stages.count()) {
                        onComplete()
                    }
                    // Runs for every advance, including the last, after onComplete.
                    onOnboardingStageCompleted.invoke(stage, metadata)
                }
            }
        }
    }
}

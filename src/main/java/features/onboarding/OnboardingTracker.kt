/*
 * Turns an onboarding stage and its matching metadata into one analytics event. The stage sets the
 * event name, step number and step name, and the metadata supplies the button label. The metadata
 * type must fit the stage, because a mismatch fails a cast before anything is logged.
 */
package features.onboarding

import app.ui.theme.Tooltip
import eventlog.EventSink
import eventlog.log
import image.generation.model.DomainPromptCategory
import net.solbeno.glaad.api.events.model.EventName

class OnboardingTracker(private val logger: EventSink) {
    fun trackStage(stage: CreatorStage, metadata: CreatorStageMetadata) {
        // Completion uses value equality with the categories creator screen, so only that tooltip
        // ends onboarding.
        val isStartOnboarding = stage is CreatorStage.TosScreen
        val isCompleteOnboarding = stage ==
            CreatorStage.CreatorScreen(Tooltip.HIGHLIGHTING_CATEGORIES)

        val buttonName = when (stage) {
            CreatorStage.TosScreen -> {
                // Metadata of the wrong type for the stage throws ClassCastException here, and no
                // event is logged.
                metadata as CreatorStageMetadata.EmptyMetadata
                "continue"
            }
            is CreatorStage.CreatorScreen -> when (stage.tooltip) {
                Tooltip.HIGHLIGHTING_SUGGESTION_CHIPS -> {
                    metadata as CreatorStageMetadata.HighlightingSuggestionsStageMetadata
                    // The button label is the text of the suggestion the user tapped.
                    metadata.pickedSuggestion.text
                }
                Tooltip.HIGHLIGHTING_CATEGORIES -> {
                    metadata as CreatorStageMetadata.HighlightingCategoriesStageMetadata
                    when (val category = metadata.pickedCategory) {
                        // The categories step only completes with SCENE or SUBJECT. AESTHETICS is
                        // rejected with IllegalArgumentException, and nothing is logged.
                        DomainPromptCategory.AESTHETICS -> throw IllegalArgumentException(
                            "Onboarding stage should only be completed when the category " +
                                "is different from $category"
                        )
                        DomainPromptCategory.SCENE -> "location"
                        DomainPromptCategory.SUBJECT -> "details"
                    }
                }
            }
        }

        // The two flags need different stage types and can never both be true.
        logger.log(
            eventName = when {
                isCompleteOnboarding -> EventName.COMPLETE_ONBOARDING
                isStartOnboarding -> EventName.START_ONBOARDING
                else -> EventName.ONBOARDING_SCREEN
            }
        ) {
            origin = "onboarding_version_2"
            // Example: CreatorScreen(HIGHLIGHTING_SUGGESTION_CHIPS) logs ONBOARDING_SCREEN with
            // step 2, pass_onboarding_suggestions, and the picked text as the button.
            stepNumber = when (stage) {
                CreatorStage.TosScreen -> 1
                is CreatorStage.CreatorScreen -> when (stage.tooltip) {
                    Tooltip.HIGHLIGHTING_SUGGESTION_CHIPS -> 2
                    Tooltip.HIGHLIGHTING_CATEGORIES -> 3
                }
            }
            stepName = when (stage) {
                CreatorStage.TosScreen -> "start_onboarding"
                is CreatorStage.CreatorScreen -> when (stage.tooltip) {
                    Tooltip.HIGHLIGHTING_SUGGESTION_CHIPS -> "pass_onboarding_suggestions"
                    Tooltip.HIGHLIGHTING_CATEGORIES -> "pass_onboarding_categories"
                }
            }
            action = "click"
            button = buttonName
        }
    }
}

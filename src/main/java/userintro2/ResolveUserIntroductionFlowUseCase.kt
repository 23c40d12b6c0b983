/*
 * Decides which introduction screens a user still needs. It reads the config, the survey-completed
 * flag and a developer option, taking one value from each flow.
 */
package userintro2

import app.config2.ConfigRepository
import app.navigation3.DeveloperOptionsFlowProvider
import kotlinx.coroutines.flow.first
import userintrostore.UserIntroDatastore

class ResolveUserIntroductionFlowUseCase(
    private val datastore: UserIntroDatastore,
    private val surveyProvider: ConfigRepository,
    private val isForcingScreensVisible: DeveloperOptionsFlowProvider,
) {
    data class UserIntroductionFlow(
        val surveyRequired: Boolean,
        val imagePreferencesRequired: Boolean,
    )

    suspend operator fun invoke(): UserIntroductionFlow {
        val config = surveyProvider.configFlow.first()
        val survey = datastore.completedFlow.first()

        val isSurveyRequired = !survey

        /**
         * Once the survey is completed, neither screen is required, whatever the config or
         * developer option say.
         */
        if (survey) {
            return UserIntroductionFlow(isSurveyRequired, false)
        }

        if (config.onboardingsConfig?.suggestPickingImages == true) {
            return UserIntroductionFlow(isSurveyRequired, true)
        }

        /**
         * This is reached only with the survey pending and image picking not suggested, so the
         * developer option alone decides the image step.
         */
        val isForced = isForcingScreensVisible.developerOptionsFlow().first()
        return UserIntroductionFlow(isSurveyRequired, isForced)
    }
}

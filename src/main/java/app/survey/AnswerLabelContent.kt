/*
 * Renders one survey answer as its label, looked up from string resources at composition time.
 */
package app.survey

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import net.solbeno.glaad.R

@Composable
fun AnswerLabelContent(answer: AiUsageSurveyAnswer) {
    Text(
        text = when (answer) {
            AiUsageSurveyAnswer.FUN -> stringResource(id = R.string.user_intro_survey_answer_fun)
            AiUsageSurveyAnswer.MONETIZATION -> stringResource(id = R.string.user_intro_survey_answer_monetization)
            AiUsageSurveyAnswer.EDUCATIONAL -> stringResource(id = R.string.user_intro_survey_answer_work)
        }
    )
}

/*
 * Draws the radio button for one answer, checked only when the shared selection equals it; a null
 * selection checks none.
 */
package app.survey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.components.RadioButton

@Composable
fun SurveyOptionContent(
    answer: AiUsageSurveyAnswer,
    selectedAnswer: MutableState<AiUsageSurveyAnswer?>
) {
    RadioButton(selected = selectedAnswer.value == answer)
}

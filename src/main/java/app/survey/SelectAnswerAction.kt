/*
 * Click handler, callable as a plain function, that writes its answer into the shared selection
 * state.
 */
package app.survey

import androidx.compose.runtime.MutableState

class SelectAnswerAction(
    private val answer: AiUsageSurveyAnswer,
    private val selectedAnswer: MutableState<AiUsageSurveyAnswer>,
) : () -> Unit {
    override fun invoke() {
        selectedAnswer.value = answer
    }
}

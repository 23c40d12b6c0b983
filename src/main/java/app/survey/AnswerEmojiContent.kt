/*
 * Renders one survey answer as a single emoji in the theme's medium headline style.
 */
package app.survey

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.WishCraftTheme

@Composable
fun AnswerEmojiContent(answer: AiUsageSurveyAnswer) {
    Text(
        text = when (answer) {
            AiUsageSurveyAnswer.FUN -> "😄"
            AiUsageSurveyAnswer.MONETIZATION -> "💰"
            AiUsageSurveyAnswer.EDUCATIONAL -> "💼"
        },
        style = WishCraftTheme.typographyLocal.current.headlineMedium,
    )
}

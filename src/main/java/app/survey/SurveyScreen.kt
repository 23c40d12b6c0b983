/*
 * Shows a one-question intro survey: a logo, a title, and one checkable row for each
 * `AiUsageSurveyAnswer` entry. Tapping a row stores that answer in state remembered inside the
 * composable, and that state drives both the checked rows and whether the Next button is enabled.
 * Pressing Next passes the selected answer to `onClickContinue`. The choice is kept with
 * `remember` rather than `rememberSaveable`, so it is not restored after an activity is recreated.
 */
package app.survey

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.components.primaryLargeTextButton
import app.ui.demo.CheckableRow
import app.ui.demo.ColumnGroup
import net.solbeno.glaad.R

@Composable
internal fun SurveyScreen(
    onClickContinue: (answer: AiUsageSurveyAnswer) -> Unit,
) {

    // `SpaceBetween` places the logo at the top, the question group in the middle and the button
    // at the bottom. `safeDrawingPadding` keeps all of them clear of system bars and cutouts
    // before the 16dp inset is added.
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(16.dp),
    ) {

        // Null means no answer is chosen yet, which keeps the Next button disabled.
        val selectedAnswer = remember { mutableStateOf<AiUsageSurveyAnswer?>(null) }

        Image(
            painter = painterResource(R.drawable.full_logo),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 35.dp, end = 35.dp)
                .fillMaxWidth()
                .height(66.dp),
        )

        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.wrapContentHeight()
        ) {

            Text(
                text = stringResource(R.string.user_intro_survey_title),
                style = WishCraftTheme.typography.titleLarge,
                color = WishCraftTheme.colors.primaryWhite,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )

            ColumnGroup(modifier = Modifier.padding(top = 8.dp)) {
                // Rows appear in the enum's declaration order.
                val answerList = AiUsageSurveyAnswer.entries

                answerList.forEach { answer ->
                    val selected = selectedAnswer.value == answer

                    // The click lambda is remembered per answer, so recomposition reuses it. It
                    // only sets the selection, so tapping the selected row again leaves it
                    // selected, and a row cannot be cleared.
                    CheckableRow(
                        checked = selected,
                        leading = {
                            AnswerEmojiContent(answer = answer)
                        },
                        text = {
                            AnswerLabelContent(answer = answer)
                        },
                        checkmark = {
                            SurveyOptionContent(answer = answer, selectedAnswer = selectedAnswer)
                        },
                        onClick = remember(answer) { { selectedAnswer.value = answer } },
                    )
                }
            }

        }

        // The button is enabled only while an answer is selected.
        primaryLargeTextButton(
            text = stringResource(R.string.next),
            enabled = selectedAnswer.value != null,
            onClick = remember(onClickContinue) {
                {
                    // Reads the state when the button is clicked, not when it is composed. The
                    // remembered lambda is keyed only on `onClickContinue`, which works because
                    // `selectedAnswer` is the same state holder across recompositions.
                    val answer = selectedAnswer.value

                    // The value is nullable, so this check guards against a click arriving while
                    // nothing is selected.
                    if (answer != null) {
                        onClickContinue(answer)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

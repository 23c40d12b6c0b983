/*
 * Shows the progress screen's tip content by handing it to TipCard.
 */
package generation.progress

import androidx.compose.runtime.Composable
import ui.tip.TipContent

@Composable
fun ProgressScreenContent(uiState: TipContent) {
    TipCard(uiState)
}

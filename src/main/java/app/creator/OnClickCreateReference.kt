/*
 * Create-button callback. It gathers entries, aspect ratio, output count and selected style ids
 * from the input state holder into prompt parameters, then starts generation with the selected
 * styles.
 */
package app.creator

import androidx.compose.runtime.MutableIntState
import prompts.PromptParameters

internal class OnClickCreateReference(private val receiver: PromptInputState) : () -> Unit {
    override fun invoke() {
        val outputCount: MutableIntState =
            receiver.inputStateHolder.imageOutputCount
        val parameters: PromptParameters =
            PromptParameters(
                receiver.inputStateHolder.getEntries(),
                receiver.inputStateHolder.imageRatio.value,
                outputCount.intValue,
                receiver.inputStateHolder.stylePickerStateHolder.getSelectedStyles()
                    .map { it.id },
            )
        // If there are too few coins for the requested output count, nothing is generated and the
        // built parameters are dropped.
        if (receiver.walletStateHolder.hasEnoughCoins(outputCount.intValue)) {
            receiver.generateNewImage(
                parameters,
                receiver.inputStateHolder.stylePickerStateHolder.getSelectedStyles(),
            )
        }
    }
}

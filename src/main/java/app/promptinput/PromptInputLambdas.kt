package app.promptinput

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Holder for composable lambdas used by the prompt input.
 */
internal object PromptInputLambdas {
    /**
     * Empty content slot, so this prompt input section draws nothing.
     */
    val promptInputLambda: @Composable ColumnScope.() -> Unit = {
    }
}

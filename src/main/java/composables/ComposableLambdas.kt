/*
 * Holds one shared composable lambda that emits nothing when invoked.
 */
package composables

import androidx.compose.runtime.Composable

object ComposableLambdas {
    val composableLambda: @Composable () -> Unit = {}
}

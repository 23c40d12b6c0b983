/*
 * Holds a composable lambda that emits nothing when it is invoked.
 */
package app.creator

import androidx.compose.runtime.Composable

object CreatorComposables {
    val composableLambda: @Composable () -> Unit =
        {
        }
}

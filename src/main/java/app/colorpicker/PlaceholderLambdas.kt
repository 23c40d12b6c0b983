/*
 * Provides one shared, empty BoxScope composable for use as a placeholder slot.
 */
package app.colorpicker

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

val cachedLambda: @Composable BoxScope.() -> Unit = {}

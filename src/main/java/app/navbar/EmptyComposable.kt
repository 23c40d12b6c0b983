/*
 * Composable with no content, usable wherever an empty slot is needed.
 */
package app.navbar

import androidx.compose.runtime.Composable

@Composable
internal fun EmptyComposable() {
}

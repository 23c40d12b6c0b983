/*
 * Placeholder composable that renders only the offerwall icon.
 */
package offerwall.ui

import androidx.compose.runtime.Composable

@Composable
fun OfferwallPlaceholderContent() {
    OfferwallIcon()
}

/*
 * Box content that draws nothing; the scope argument is ignored.
 */
package app.navbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
internal fun EmptyBoxContent(@Suppress("UNUSED_PARAMETER") scope: BoxScope) {
}

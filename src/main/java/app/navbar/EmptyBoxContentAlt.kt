/*
 * Second empty Box content; it also ignores its scope and draws nothing.
 */
package app.navbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
internal fun EmptyBoxContentAlt(@Suppress("UNUSED_PARAMETER") scope: BoxScope) {
}

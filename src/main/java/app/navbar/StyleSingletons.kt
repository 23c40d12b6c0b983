/*
 * Holds two composable lambdas: one for the sticky header background and one for the tab content
 * inside it.
 */
package app.navbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object StyleSingletons {
    val StyleBoxLambda: @Composable () -> Unit = {
        StylesDropdownContent()
    }

    /**
     * The receiver `this` is passed on as the BoxScope that StickyHeaderBackground runs in.
     */
    val StickyHeaderLambda: @Composable (BoxScope.() -> Unit) = {
        StickyHeaderBackground(this)
    }
}

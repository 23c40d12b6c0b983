/*
 * Keeps one lambda per empty composable in an object, so callers pass the same instance every
 * time.
 */
package app.navbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * Holds reusable composable lambda instances.
 */
internal object ImageScreenSingletons {
    /**
     * The receiver `this` is forwarded as the scope argument, which the target then ignores.
     */
    val EmptyBoxLambda: @Composable (BoxScope.() -> Unit) = { EmptyBoxContent(this) }
    val EmptyBoxLambdaAlt: @Composable (BoxScope.() -> Unit) = { EmptyBoxContentAlt(this) }
    val EmptyComposableLambda: @Composable (() -> Unit) = { EmptyComposable() }
}

/*
 * Wraps AppDependencies and exposes it as the dispatchers property.
 */
package app.image

import app.di.AppDependencies

internal class DispatcherHolder(
    val dispatchers: AppDependencies,
)

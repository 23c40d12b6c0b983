/*
 * An empty class that carries only the Compose inferred-stability annotation.
 */
package app.stability2

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class StabilityMarker

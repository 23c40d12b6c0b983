/*
 * Returns true when either the config flag or the runtime flag is true.
 */
package app.navigation3

class CanvasNavigationOrCombiner {

    operator fun invoke(canvasNavigationEnabledFlow: Boolean, runtime: Boolean): Boolean =
        canvasNavigationEnabledFlow || runtime
}

/*
 * Returns true when either the config flag or the runtime flag is true.
 */
package app.navigation3

class EditorNavigationOrCombiner {

    operator fun invoke(editorNavigationEnabledFlow: Boolean, runtime: Boolean): Boolean =
        editorNavigationEnabledFlow || runtime
}

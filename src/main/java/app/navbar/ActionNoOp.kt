/*
 * Shared click handler that does nothing, used by the row action buttons.
 */
package app.navbar

internal val ActionNoOp: () -> Unit = {
}

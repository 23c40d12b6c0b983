/*
 * Click handler for the Completion button; it does nothing when invoked.
 */
package app.navbar

internal val CompletionNoOp: () -> Unit = {
}

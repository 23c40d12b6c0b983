/*
 * Click handler for the "Option 1" row; it does nothing.
 */
package app.navbar

internal val Option1NoOp: () -> Unit = {
}

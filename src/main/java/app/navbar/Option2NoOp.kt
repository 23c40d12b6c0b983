/*
 * Click handler for the "Option 2" row; it does nothing.
 */
package app.navbar

internal val Option2NoOp: () -> Unit = {
}

/*
 * Click handler for the Styles tab; it does nothing.
 */
package app.navbar

internal val StylesNoOp: () -> Unit = {
}

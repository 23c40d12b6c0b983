/*
 * Click handler for the Title row; it does nothing.
 */
package app.navbar

internal val TitleNoOp: () -> Unit = {
}

/*
 * Gives the empty composable a name visible only inside this file.
 */
package app.ui.components

private object PreviewLambdas {
  val emptyContent = EmptyContent
}

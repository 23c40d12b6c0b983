/*
 * Gives shared names to the blank placeholder and the Add icon singletons.
 */
package app.ui.components

internal object ComposableLambdas {
  val placeholderContent = NoOpContent
  val addIconContent = AddIconContent
}

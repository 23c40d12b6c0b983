/*
 * Returns the full height unchanged, making a slide-out end one content height away.
 */
package ui.common

internal class ExitOffsetFunction: (Int) -> Int {
  override fun invoke(fullHeight: Int): Int {
    return fullHeight
  }
}

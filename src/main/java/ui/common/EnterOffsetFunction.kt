/*
 * Returns the full height unchanged, making a slide-in start one content height away.
 */
package ui.common

internal class EnterOffsetFunction: (Int) -> Int {
  override fun invoke(fullHeight: Int): Int {
    return fullHeight
  }
}

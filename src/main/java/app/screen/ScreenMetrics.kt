/*
 * Reads the display width in pixels once, at construction, so later display changes are not
 * reflected.
 */
package app.screen

import android.content.Context

class ScreenMetrics(
  context: Context,
) {
  val widthPixels: Int = context.resources.displayMetrics.widthPixels
}

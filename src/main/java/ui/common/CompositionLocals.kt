/*
 * Declares a composition local for EventSink whose default throws, so reading it without a
 * provider fails.
 */
package ui.common

import androidx.compose.runtime.compositionLocalOf
import eventlog.EventSink

internal object CompositionLocals {
  val LocalValue = compositionLocalOf<EventSink> {
    throw IllegalStateException(
        "${EventSink::class.java.simpleName} has not been provided"
    )
  }
}

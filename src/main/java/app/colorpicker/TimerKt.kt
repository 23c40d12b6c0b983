/*
 * Counts down to endTime and switches between two content slots. Timer builds a flow that polls
 * currentTime every tick and emits the remaining milliseconds, clamped at zero. The flow is
 * collected as lifecycle-aware state, and the view shows timingContent while time remains and
 * timeExpiredContent at zero. FormattedTimer wraps Timer and splits the remaining milliseconds
 * into hours, minutes, seconds and milliseconds.
 */
package app.colorpicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlin.math.max

@Composable
public fun Timer(
   endTime: Long,
   tickIntervalMillis: Long = 1000,
   currentTime: () -> Long,
   timingContent: @Composable (Long) -> Unit,
   timeExpiredContent: @Composable () -> Unit
) {
  // Emits the remaining time once per tick until it reaches zero
  val timeFlow = remember(endTime) {
    // The flow is remembered per endTime only, so changed tickIntervalMillis or currentTime values
    // are not picked up until endTime changes.
    flow {
      while (true) {
        val remaining = max(endTime - currentTime(), 0L)
        emit(remaining)
        delay(tickIntervalMillis)
        // The stop check runs after the delay, so the flow emits zero, waits one more tick, then
        // completes.
        if (remaining <= 0L) {
          return@flow
        }
      }
    }
  }
  // The initial value is computed during composition, so the first frame already shows the correct
  // state before the first emission arrives.
  val remainingTime by timeFlow.collectAsStateWithLifecycle(initialValue = max(endTime - currentTime(), 0L))
  if (remainingTime > 0L) {
    timingContent.invoke(remainingTime)
  } else {
    timeExpiredContent.invoke()
  }
}

@Composable
public fun FormattedTimer(
   endTime: Long,
   tickIntervalMillis: Long = 1000,
   currentTime: () -> Long,
   timingContent: @Composable (Int, Int, Int, Int) -> Unit,
   timeExpiredContent: @Composable () -> Unit
) {
  // Example: 3,723,456 ms gives 1 hour, leaving 123,456; that yields 2 minutes, 3 seconds and 456
  // milliseconds.
  Timer(
    endTime = endTime,
    tickIntervalMillis = tickIntervalMillis,
    currentTime = currentTime,
    timingContent = { remainingTime ->
      val hours: Int = (remainingTime / 3600000L).toInt()
      val rest: Int = (remainingTime % 3600000L).toInt()
      val minutes: Int = rest / 60000
      val seconds: Int = rest % 60000 / 1000
      val milliseconds: Int = rest % 60000 % 1000
      timingContent.invoke(hours, minutes, seconds, milliseconds)
    },
    timeExpiredContent = timeExpiredContent
  )
}

/*
 * Supplies a pair of vertical slide transitions, each lasting 400 ms: entry slides content in from
 * one full height away, and exit slides it out by the same distance.
 */
package ui.common

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

object EnterExitTransitions {

  @Composable
  fun enterTransition(): EnterTransition {
    return slideInVertically(
        animationSpec = tween(durationMillis = 400),
        initialOffsetY = remember { EnterOffsetFunction() }
    )
  }

  @Composable
  fun exitTransition(): ExitTransition {
    return slideOutVertically(
        animationSpec = tween(durationMillis = 400),
        targetOffsetY = remember { ExitOffsetFunction() }
    )
  }
}

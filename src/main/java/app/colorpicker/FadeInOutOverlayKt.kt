/*
 * Shows a full-screen scrim while isVisible is true. The scrim fades in using its own timing and
 * leaves through the shared OverlayExitTransition. The container also gets a no-op click handler
 * through clickableWithSource.
 */
package app.colorpicker

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.animation.OverlayExitTransition
import app.ui.compose.clickableWithSource
import androidx.compose.material3.MaterialTheme

@Composable
@Suppress("AnimateAsStateLabel")
public fun FadeInOutOverlay(isVisible: Boolean) {
  AnimatedVisibility(
    visible = isVisible,
    modifier = Modifier.fillMaxSize().clickableWithSource {},
    enter = fadeIn(animationSpec = tween(durationMillis = 700, delayMillis = 200)),
    exit = OverlayExitTransition
  ) {
    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.scrim))
  }
}

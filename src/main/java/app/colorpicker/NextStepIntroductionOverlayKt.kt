/*
 * Shows a full-screen scrim with a centered headline and a bottom "got it" button. onContinue is
 * called when the button is tapped, and also automatically after three seconds. Opacity comes from
 * the alpha lambda, which is read inside graphicsLayer, so a changing value only updates the layer
 * and does not recompose the overlay. Leaving composition cancels the timed call. If the caller
 * keeps the overlay on screen after a tap, onContinue can still run again from the timer.
 */
package app.colorpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.components.primaryLargeTextButton
import kotlinx.coroutines.delay
import net.solbeno.glaad.R

@Composable
public fun NextStepIntroductionOverlay(label: String, alpha: () -> Float = { 1f }, onContinue: () -> Unit) {
  Box(
    modifier = Modifier
      .fillMaxSize()
      .graphicsLayer { this.alpha = alpha() }
      .background(MaterialTheme.colorScheme.scrim, RectangleShape)
      .systemBarsPadding()
      .padding(horizontal = 16.dp),
    contentAlignment = Alignment.Center
  ) {
    Text(
      text = label,
      modifier = Modifier.fillMaxWidth(),
      color = WishCraftTheme.colors.primaryWhite,
      textAlign = TextAlign.Center,
      style = WishCraftTheme.typography.headlineLarge
    )
    primaryLargeTextButton(
      text = stringResource(R.string.got_it),
      onClick = onContinue,
      modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 81.dp)
    )
  }
  // Dismiss the overlay on its own after a short while
  LaunchedEffect(onContinue) {
    // The countdown restarts whenever a new onContinue instance is passed, because the effect is
    // keyed on it.
    delay(3_000)
    onContinue.invoke()
  }
}

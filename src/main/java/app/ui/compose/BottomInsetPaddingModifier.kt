/*
 * Pads the top by the navigation bar's bottom inset, never less than 24 dp, and can also apply the
 * navigation bar insets as padding.
 */
package app.ui.compose

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max

fun Modifier.bottomInsetPadding(
    includeNavigationBar: Boolean
): Modifier = composed {
    // For example, a 96 px inset at density 2 is 48 dp, which beats the 24 dp floor.
    this
        .padding(
            top = max(
                24.dp,
                intPxToDp(WindowInsets.navigationBars.getBottom(LocalDensity.current))
            )
        )
        .then(
            if (includeNavigationBar) {
                Modifier.windowInsetsPadding(WindowInsets.navigationBars)
            } else {
                // then(Modifier) adds nothing, so the chain stays as is.
                Modifier
            }
        )
}

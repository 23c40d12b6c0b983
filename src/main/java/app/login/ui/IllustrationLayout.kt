/*
 * Stacks five intro illustrations in a box, each drawn through ScaledBackgroundImage with the
 * shared animation state, a horizontal alignment and two fractional values.
 */
package app.login.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import net.solbeno.glaad.R

internal class IllustrationLayout(private val state: AnimatedContentState) {
    @Composable
    operator fun BoxScope.invoke() {
        // Inside a Box, later children draw above earlier ones, so the order of these calls sets
        // their stacking order.
        ScaledBackgroundImage(this, state, R.drawable.user_intro_wishcraft, Alignment.Start, 0.3675f, 0.25555557f)
        ScaledBackgroundImage(this, state, R.drawable.user_intro_bottle, Alignment.End, 0.2525f, 0.2361111f)
        ScaledBackgroundImage(this, state, R.drawable.user_intro_wishcraft_bg, Alignment.CenterHorizontally, 0f, 0.45f)
        ScaledBackgroundImage(this, state, R.drawable.user_intro_wand, Alignment.End, 0f, 0.2361111f)
        ScaledBackgroundImage(this, state, R.drawable.user_intro_heart, Alignment.Start, 0.0325f, 0.3361111f)
    }

}

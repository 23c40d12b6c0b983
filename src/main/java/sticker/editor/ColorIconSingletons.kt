/*
 * Holds one shared composable lambda that draws the color palette icon with its localized
 * description, using the modifier it is given.
 */
package sticker.editor

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import net.solbeno.glaad.R

object ColorIconSingletons {
    /**
     * Color.Unspecified as the tint keeps the drawable's own colors.
     */
    val colorIconLambda: @Composable (Modifier) -> Unit = {
        Icon(
            painterResource(R.drawable.color_palette),
            stringResource(R.string.color),
            it,
            tint = Color.Unspecified
        )
    }
}

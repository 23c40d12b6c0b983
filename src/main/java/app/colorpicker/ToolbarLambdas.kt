/*
 * Top-level composable lambdas used as toolbar slot content: empty placeholders, a back-arrow
 * icon, a row of sync and add icons, and two small text chips. The package's preview lambdas pass
 * previewLambda, buttonLambda and toolbarIconsLambda to TopBarWithIcon and TopBar. As top-level
 * values, each is created once and the same instance is passed on every recomposition.
 */
package app.colorpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import net.solbeno.glaad.R

val backgroundLambda: @Composable RowScope.() -> Unit = {}
val titleLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.content_description_back),
    )
}
val iconLambda: @Composable () -> Unit = {}
/**
 * Both icons are fixed at 24dp and have a null content description, so accessibility services skip
 * them.
 */
val toolbarIconsLambda: @Composable RowScope.() -> Unit = {
    Icon(
        modifier = Modifier.size(24.dp),
        imageVector = Icons.Filled.Sync,
        contentDescription = null,
    )
    Icon(
        modifier = Modifier.size(24.dp),
        imageVector = Icons.Filled.Add,
        contentDescription = null,
    )
}

/**
 * The chip's fill is read from the current theme palette, so it follows whatever WishCraftTheme
 * provides.
 */
val previewLambda: @Composable () -> Unit = {
    val palette = WishCraftTheme.colorLocal.current
    Text(
        "Wallet",
        modifier = Modifier
            .background(palette.surfaceBlackDim, shape = RectangleShape)
            .padding(4.dp)
    )
}
/**
 * Same chip layout as previewLambda, but filled with the primary orange.
 */
val buttonLambda: @Composable () -> Unit = {
    val palette = WishCraftTheme.colorLocal.current
    Text(
        "Generate",
        modifier = Modifier
            .background(palette.primaryOrange, shape = RectangleShape)
            .padding(4.dp)
    )
}

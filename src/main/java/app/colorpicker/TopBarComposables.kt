/*
 * Builds the app's top app bars on Material 3's TopAppBar, which is experimental and needs this
 * file-level opt-in. Both bars use the same BarHeight as their expanded height. They also share
 * zero window insets, so the bar adds no system-bar padding of its own, plus the appBarStyle
 * modifier and the colors from defaultTopBarColors. TopBar shows an optional text title next to a
 * back button. TopBarWithIcon shows the logo and spreads a wallet indicator and action buttons
 * across the actions slot. Back navigation is left to the caller through the navigateUp lambda.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.colorpicker

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import modifiers.appBarStyle
import net.solbeno.glaad.R

/**
 * Used as the expandedHeight of both bars and as the logo's height, so changing it resizes both at
 * once.
 */
val BarHeight = 48.dp
@Composable
fun TopBar(
    title: String? = null,
    showNavigationIcon: Boolean = true,
    navigateUp: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // A null title leaves the title slot empty instead of showing blank text. When
    // showNavigationIcon is false the back button is left out, and the caller's actions fill the
    // trailing slot unchanged.
    TopAppBar(
        title = {
            title?.let { text ->
                Text(
                    text = text,
                    style = WishCraftTheme.typographyLocal.current.headlineSmall,
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .appBarStyle(),
        navigationIcon = {
            if (showNavigationIcon) {
                IconButton(onClick = navigateUp) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(id = R.string.content_description_back),
                        modifier = Modifier.size(24.dp),
                    )
                }
            }
        },
        actions = actions,
        expandedHeight = BarHeight,
        windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        colors = defaultTopBarColors(),
    )
}

@Composable
fun TopBarWithIcon(
    vector: ImageVector? = Icons.AutoMirrored.Filled.ArrowBack,
    navigateUp: () -> Unit,
    walletIndicator: @Composable () -> Unit,
    actionButtons: @Composable () -> Unit,
) {
    // Start padding of the actions row, in dp. A null vector, meaning no navigation icon, gives
    // 16. Any icon gives 48, so the row starts 32dp further in when an icon is present.
    val startPadding = if (vector == null) 16f else 48f
    TopAppBar(
        title = {
            FullLogo(
                modifier = Modifier.height(BarHeight)
                    .padding(
                        top = 12.dp,
                        bottom = 12.dp,
                    ),
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .appBarStyle(),
        navigationIcon = {
            if (vector != null) {
                IconButton(onClick = navigateUp) {
                    Icon(
                        imageVector = vector,
                        contentDescription = stringResource(id = R.string.content_description_back),
                        modifier = Modifier.size(24.dp),
                    )
                }
            }
        },
        actions = {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = startPadding.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                walletIndicator()
                // The weighted Spacer takes all leftover width, which pushes walletIndicator to
                // the start of the row and actionButtons to its end.
                Spacer(modifier = Modifier.weight(1f))
                actionButtons()
            }
        },
        expandedHeight = BarHeight,
        windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        colors = defaultTopBarColors(),
    )
}

@Composable
fun defaultTopBarColors(): TopAppBarColors {
    val titleContentColor = WishCraftTheme.colorLocal.current.primaryWhite
    val navigationContentColor = WishCraftTheme.colorLocal.current.primaryWhite
    return TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        navigationIconContentColor = navigationContentColor,
        titleContentColor = titleContentColor,
    )
}

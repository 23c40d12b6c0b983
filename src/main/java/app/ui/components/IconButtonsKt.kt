/*
 * Builds a family of Compose icon buttons that all end in one renderer. Each Vector variant wraps
 * an ImageVector in an Icon lambda and passes it to its matching composable-icon function, which
 * fixes a ButtonStyle and the SMALL size and delegates to StyledIconButton. StyledIconButton turns
 * the size into button and icon dimensions, resolves colours through ButtonStyleColors and
 * AppTheme, and hands them to the Material3 IconButton. No state is kept between calls.
 */
package app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import buttons.ButtonSize
import buttons.ButtonStyle
import buttons.ButtonStyleColors

@Composable
fun StyledIconButton(
    modifier: Modifier,
    style: ButtonStyle,
    size: ButtonSize,
    icon: @Composable (Modifier) -> Unit,
    contentDescription: String,
    contentColor: Color = Color.Unspecified,
    enabled: Boolean = true,
    onClick: () -> Unit
) {

    val buttonSize: Dp
    val iconSize: Dp

    // The when covers every ButtonSize value, so both vals are assigned exactly once. For example,
    // SMALL gives a 24dp button around a 16dp icon, leaving 4dp on each side.
    when (size) {
        ButtonSize.LARGE -> {
            buttonSize = 60.dp; iconSize = 24.dp
        }

        ButtonSize.MEDIUM -> {
            buttonSize = 36.dp; iconSize = 24.dp
        }

        ButtonSize.SMALL -> {
            buttonSize = 24.dp; iconSize = 16.dp
        }
    }

    val containerColor = ButtonStyleColors.getContainerColor(style)
    // Color.Unspecified means the caller gave no colour. An explicit colour wins, then DESTRUCTIVE
    // uses the theme's primaryWhite, and any other style uses its default. This local val shadows
    // the parameter of the same name.
    val contentColor = when {
        contentColor != Color.Unspecified -> contentColor
        style == ButtonStyle.DESTRUCTIVE -> AppTheme.colors.primaryWhite
        else -> ButtonStyleColors.getContentColor(style)
    }
    val disabledContentColor = ButtonStyleColors.getDisabledContentColor()

    // The disabled container colour reuses the enabled one, so a disabled button keeps its
    // background and only the content switches to the disabled colour.
    IconButton(
        onClick = onClick,
        modifier = modifier.size(buttonSize),
        enabled = enabled,
        colors = IconButtonDefaults.iconButtonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = containerColor,
            disabledContentColor = disabledContentColor
        ),
    ) {
        // The icon receives a new Modifier sized to iconSize rather than the caller's modifier. An
        // icon lambda that ignores this argument will not be sized.
        icon(Modifier.size(iconSize))
    }
}

/**
 * The Icon gets the contentDescription directly, so the drawn vector carries the accessibility
 * label.
 */
@Composable fun DestructiveVectorIconButton(modifier: Modifier = Modifier, icon: ImageVector, contentDescription: String, enabled: Boolean = true, onClick: ()->Unit) = DestructiveIconButton(modifier, { Icon(imageVector = icon, contentDescription = contentDescription, modifier = it) }, contentDescription, enabled, onClick)

/**
 * Uses the GHOST style but passes the DESTRUCTIVE container colour as the content colour, so the
 * icon is tinted with that colour. Because a colour is given, the DESTRUCTIVE branch in
 * StyledIconButton is not reached from here.
 */
@Composable
fun DestructiveIconButton(
    modifier: Modifier = Modifier,
    icon: @Composable (Modifier) -> Unit,
    contentDescription: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) = StyledIconButton(modifier, ButtonStyle.GHOST, ButtonSize.SMALL, icon, contentDescription, ButtonStyleColors.getContainerColor(ButtonStyle.DESTRUCTIVE), enabled, onClick)

@Composable fun GhostVectorIconButton(modifier: Modifier = Modifier, icon: ImageVector, contentDescription: String, enabled: Boolean = true, onClick: ()->Unit) = GhostIconButton(modifier, { Icon(imageVector = icon, contentDescription = contentDescription, modifier = it) }, contentDescription, enabled, onClick)

@Composable
fun GhostIconButton(
    modifier: Modifier = Modifier,
    icon: @Composable (Modifier) -> Unit,
    contentDescription: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) = StyledIconButton(modifier, ButtonStyle.GHOST, ButtonSize.SMALL, icon, contentDescription, enabled = enabled, onClick = onClick)

/**
 * PrimaryVectorIconButton and PrimaryIconButton take no enabled argument, so the buttons they
 * build use the default enabled value of true.
 */
@Composable fun PrimaryVectorIconButton(modifier: Modifier = Modifier, icon: ImageVector, contentDescription: String, onClick: ()->Unit) = PrimaryIconButton(modifier, { Icon(imageVector = icon, contentDescription = contentDescription, modifier = it) }, contentDescription, onClick)

@Composable fun PrimaryIconButton(modifier: Modifier = Modifier, icon: @Composable (Modifier) -> Unit, contentDescription: String, onClick: () -> Unit) = StyledIconButton(modifier, ButtonStyle.PRIMARY, ButtonSize.SMALL, icon, contentDescription, onClick = onClick)

/**
 * SecondaryIconButton likewise has no enabled argument and no ImageVector variant.
 */
@Composable fun SecondaryIconButton(modifier: Modifier = Modifier, icon: @Composable (Modifier) -> Unit, contentDescription: String, onClick: () -> Unit) = StyledIconButton(modifier, ButtonStyle.SECONDARY, ButtonSize.SMALL, icon, contentDescription, onClick = onClick)

@Composable fun TonalVectorIconButton(modifier: Modifier = Modifier, icon: ImageVector, contentDescription: String, enabled: Boolean = true, onClick: ()->Unit) = TonalIconButton(modifier, { Icon(imageVector = icon, contentDescription = contentDescription, modifier = it) }, contentDescription, enabled, onClick)

@Composable
fun TonalIconButton(
    modifier: Modifier = Modifier,
    icon: @Composable (Modifier) -> Unit,
    contentDescription: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) = StyledIconButton(modifier, ButtonStyle.TONAL, ButtonSize.SMALL, icon, contentDescription,  enabled = enabled, onClick = onClick)

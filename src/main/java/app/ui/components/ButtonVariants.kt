/*
 * Builds a family of Compose buttons that differ only in style, size and content, and all of them
 * end in styledButton. Each *Button wrapper fixes a ButtonStyle and a ButtonSize and forwards its
 * other arguments. Each *TextButton wrapper turns a String into row content and calls the matching
 * wrapper. styledButton maps size to height, horizontal padding and label text style, maps style
 * to colors through ButtonStyleColors, and hands icon and content to IconAndRowContent inside a
 * Material3 Button. The selected flag defaults to true whenever an icon is given, and it only
 * narrows the start padding.
 */
package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import buttons.ButtonSize
import buttons.ButtonStyle
import buttons.ButtonStyleColors

/**
 * Large ghost button: 44dp tall with 32dp end padding; when an icon is given, selected defaults to
 * true, so the start padding drops to 20dp.
 */
@Composable
fun ghostLargeButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    selected: Boolean = icon != null,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    styledButton(
        modifier = modifier,
        style = ButtonStyle.GHOST,
        size = ButtonSize.LARGE,
        enabled = enabled,
        icon = icon,
        selected = selected,
        content = content,
        onClick = onClick
    )
}


@Composable
fun ghostLargeTextButton(
    modifier: Modifier = Modifier, icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    text: String
) {
    // Inside the content lambda the RowScope receiver is this, which is passed explicitly to the
    // result of GhostButtonTextContent(text).
    ghostLargeButton(modifier = modifier, icon = icon, onClick = onClick, enabled = enabled, content = { GhostButtonTextContent(text)(this) })
}


@Composable
fun primaryLargeButton(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    selected: Boolean = icon != null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    styledButton(
        modifier = modifier,
        style = ButtonStyle.PRIMARY,
        size = ButtonSize.LARGE,
        enabled = enabled,
        icon = icon,
        selected = selected,
        content = content,
        onClick = onClick
    )
}

@Composable
fun primaryLargeTextButton(
    modifier: Modifier = Modifier, icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    text: String
) {
    // The content lambda calls invoke() on the object built from text; enabled is forwarded, while
    // selected still defaults from icon.
    primaryLargeButton(modifier = modifier, icon = icon, onClick = onClick, enabled = enabled, content = { with(LabelContent(text)) { invoke() } })
}


@Composable
fun secondaryLargeButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    selected: Boolean = icon != null,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    styledButton(
        modifier = modifier,
        style = ButtonStyle.SECONDARY,
        size = ButtonSize.LARGE,
        enabled = enabled,
        icon = icon,
        selected = selected,
        content = content,
        onClick = onClick
    )
}

@Composable
fun secondaryLargeTextButton(
    modifier: Modifier = Modifier, icon: ImageVector? = null,
    onClick: () -> Unit,
    text: String,
) {
    // There is no enabled parameter, so secondaryLargeButton's default of true applies and this
    // variant is always enabled.
    secondaryLargeButton(modifier = modifier, icon = icon, onClick = onClick, content = { LargeSecondaryButtonLabel(text) })
}


@Composable
fun tonalLargeButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    selected: Boolean = icon != null,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    styledButton(
        modifier = modifier,
        style = ButtonStyle.TONAL,
        size = ButtonSize.LARGE,
        enabled = enabled,
        icon = icon,
        selected = selected,
        content = content,
        onClick = onClick
    )
}

@Composable
fun tonalLargeTextButton(
    modifier: Modifier = Modifier, icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    text: String
) {
    // Same shape as the other large text buttons, with the label supplied by
    // LargeTonalButtonLabel.
    tonalLargeButton(modifier = modifier, icon = icon, onClick = onClick, enabled = enabled, content = { LargeTonalButtonLabel(text) })
}

@Composable
fun ghostMediumButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    selected: Boolean = icon != null,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    styledButton(
        modifier = modifier,
        style = ButtonStyle.GHOST,
        size = ButtonSize.MEDIUM,
        enabled = enabled,
        icon = icon,
        selected = selected,
        content = content,
        onClick = onClick
    )
}

@Composable
fun ghostMediumTextButton(
    modifier: Modifier = Modifier, icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    text: String
) {
    ghostMediumButton(modifier = modifier, icon = icon, onClick = onClick, enabled = enabled, content = { MediumGhostButtonLabel(text) })
}

@Composable
fun ghostMediumTintedButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    selected: Boolean = icon != null,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // The primary style's container color becomes the content color here, so icon and text take
    // the primary tint while the container stays ghost; styledButton applies it because it is not
    // Color.Unspecified.
    val tint = ButtonStyleColors.getContainerColor(ButtonStyle.PRIMARY)
    styledButton(
        modifier = modifier,
        style = ButtonStyle.GHOST,
        size = ButtonSize.MEDIUM,
        enabled = enabled,
        icon = icon,
        selected = selected,
        content = content,
        contentColor = tint,
        onClick = onClick
    )
}

@Composable
fun ghostMediumTintedTextButton(
    modifier: Modifier = Modifier, icon: ImageVector? = null,
    onClick: () -> Unit,
    text: String,
) {
    // MediumGhostButtonLabel2(text) is called while this function composes, and its return value
    // is used directly as the row content; enabled is not exposed, so the button stays enabled.
    ghostMediumTintedButton(modifier = modifier, icon = icon, onClick = onClick, content = MediumGhostButtonLabel2(text))
}




@Composable
fun primaryMediumButton(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    selected: Boolean = icon != null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    styledButton(
        modifier = modifier,
        style = ButtonStyle.PRIMARY,
        size = ButtonSize.MEDIUM,
        enabled = enabled,
        icon = icon,
        selected = selected,
        content = content,
        onClick = onClick
    )
}

@Composable
fun primaryMediumTextButton(
    modifier: Modifier = Modifier, icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    text: String
) {
    // As in the tinted variant, the label function's return value is passed as content rather than
    // being wrapped in a lambda.
    primaryMediumButton(modifier = modifier, icon = icon, onClick = onClick, enabled = enabled, content = MediumPrimarySimpleButtonLabel(text))
}
/**
 * Shared builder behind every wrapper. contentColor uses Color.Unspecified to mean no override,
 * and any other value replaces the style's content color. content comes before onClick in the
 * parameter list, so callers pass both by name.
 */
@Composable
fun styledButton(
    modifier: Modifier,
    style: ButtonStyle,
    size: ButtonSize,
    enabled: Boolean = true,
    icon: ImageVector?,
    selected: Boolean,
    contentColor: Color = Color.Unspecified,
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
) {
    // Despite its name, this value is the horizontal content padding: 16, 20 or 32dp for small,
    // medium or large, always used as the end padding.
    val width = when (size) {
        ButtonSize.SMALL -> 16.dp
        ButtonSize.MEDIUM -> 20.dp
        ButtonSize.LARGE -> 32.dp
    }
    // Fixed button heights per size; the Button itself is forced to this height through the
    // modifier.
    val height = when (size) {
        ButtonSize.SMALL -> 32.dp
        ButtonSize.MEDIUM -> 36.dp
        ButtonSize.LARGE -> 44.dp
    }
    // The caller's modifier is kept, and the size's height is appended after it.
    val finalModifier = modifier.height(height)

    // Use centralized colors
    val containerColor = ButtonStyleColors.getContainerColor(style)
    // Both branches yield getContainerColor(style), so a disabled button keeps its enabled
    // container color and only its content switches to the shared disabled color.
    val disabledContainerColor = when (style) {
        ButtonStyle.TONAL -> ButtonStyleColors.getContainerColor(ButtonStyle.TONAL)
        else -> ButtonStyleColors.getContainerColor(style)
    }
    // This shadows the parameter: Unspecified falls back to the style's content color, while any
    // explicit value such as the tint in ghostMediumTintedButton takes precedence over the style
    // default.
    val contentColor = if (contentColor != Color.Unspecified) contentColor else ButtonStyleColors.getContentColor(style)
    val disabledContentColor = ButtonStyleColors.getDisabledContentColor()

    Button(
        modifier = finalModifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor
        ),
        shape = RoundedCornerShape(12.dp),
        onClick = onClick,
        enabled = enabled,
        // Selected buttons use a narrower start padding
        contentPadding = PaddingValues(
            start = if (selected) {
                // Worked example: a MEDIUM button with an icon gets 12dp start and 20dp end
                // padding; without an icon, selected defaults to false and both sides get 20dp.
                when (size) {
                    ButtonSize.SMALL -> 8.dp
                    ButtonSize.MEDIUM -> 12.dp
                    ButtonSize.LARGE -> 20.dp
                }
            } else {
                width
            },
            end = width
        ),
    ) {
        // SMALL uses labelMedium, while MEDIUM and LARGE share labelLarge, so those two differ
        // only in height and padding.
        val textStyle = when (size) {
            ButtonSize.SMALL -> AppTheme.typographyLocal.current.labelMedium
            ButtonSize.MEDIUM -> AppTheme.typographyLocal.current.labelLarge
            ButtonSize.LARGE -> AppTheme.typographyLocal.current.labelLarge
        }

        // Providing LocalTextStyle lets Text calls inside content pick up the size's style without
        // being passed it; icon and size also go to IconAndRowContent.
        CompositionLocalProvider(LocalTextStyle provides textStyle) {
            IconAndRowContent(icon, size, content)
        }
    }
}

/**
 * Small ghost button: 32dp tall with 16dp end padding, and 8dp start padding when selected.
 */
@Composable
fun ghostSmallButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: ImageVector? = null,
    selected: Boolean = icon != null,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    styledButton(
        modifier = modifier,
        style = ButtonStyle.GHOST,
        size = ButtonSize.SMALL,
        enabled = enabled,
        icon = icon,
        selected = selected,
        content = content,
        onClick = onClick
    )
}

@Composable
fun ghostSmallTextButton(
    modifier: Modifier = Modifier, icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    text: String
) {
    // SmallGhostButtonLabel(text) is evaluated during composition, and its result becomes the row
    // content; enabled is forwarded, while selected defaults from icon.
    ghostSmallButton(modifier = modifier, icon = icon, onClick = onClick, enabled = enabled, content = SmallGhostButtonLabel(text))
}

/*
 * Draws a 68dp-square column holding a circular icon button, an optional dot badge and a one-line
 * caption. LabeledVectorIconButton turns an ImageVector into the icon slot lambda and forwards
 * everything to LabeledIconButton. There, one remembered interaction source is shared by a
 * clickable on the whole column and a circle-clipped ripple on the icon, so a press anywhere on
 * the column ripples the icon.
 */
package app.ui.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.ui.components.SecondaryIconButton
import app.ui.components.TonalIconButton

@Composable
fun LabeledVectorIconButton(
    icon: ImageVector,
    label: String,
    enabled: Boolean = true,
    badge: Boolean = false,
    secondary: Boolean = false,
    onClick: () -> Unit
) {
    // The label also serves as the icon's content description, and the lambda applies whatever
    // modifier the button passes in.
    LabeledIconButton(
        icon = { modifier ->
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = modifier
            )
        },
        label = label,
        enabled = enabled,
        badge = badge,
        secondary = secondary,
        onClick = onClick
    )
}

@Composable
fun LabeledIconButton(
    icon: @Composable (Modifier) -> Unit,
    label: String,
    enabled: Boolean = true,
    badge: Boolean = false,
    secondary: Boolean = false,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; the clickable below emits presses into
    // it and the ripple modifier reads them.
    val interactionSource = remember { MutableInteractionSource() }

    // The whole column handles clicks; the ripple is drawn only on the icon
    val clickableModifier = if (enabled) {
        // With indication set to null the column draws no press feedback of its own; when
        // disabled, the column gets no click handling at all.
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )
    } else Modifier

    val rippleModifier = Modifier
        .clip(CircleShape)
        .indication(interactionSource, ripple())

    Column(
        modifier = Modifier
            .size(68.dp)
            .then(clickableModifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            if (secondary) {
                // No enabled flag is passed here, so the disabled case is handled by checking
                // enabled inside the click lambda.
                SecondaryIconButton(
                    modifier = rippleModifier,
                    icon = icon,
                    contentDescription = label,
                    onClick = { if (enabled) onClick() }
                )
            } else {
                TonalIconButton(
                    modifier = rippleModifier,
                    icon = icon,
                    contentDescription = label,
                    enabled = enabled,
                    onClick = onClick
                )
            }
            if (badge) {
                // At 12dp, anchored at the top end and then shifted 6dp right, half the dot
                // extends past the icon's edge; the circle clip rounds the rectangular fill.
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .align(Alignment.TopEnd)
                        .offset(x = 6.dp)
                        .clip(CircleShape)
                        .background(
                            color = AppTheme.colors.primaryOrange,
                            shape = RectangleShape
                        )
                )
            }
        }

        // A disabled button draws its label at 0.5 alpha; a long label is cut to one line with an
        // ellipsis within the 68dp column width.
        Text(
            text = label,
            style = AppTheme.typography.labelSmall,
            color = AppTheme.colors.primaryWhite.copy(alpha = if (enabled) 1f else 0.5f),
            modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/*
 * Builds the composable action buttons for navigation bars: done, next and save text buttons, plus
 * back, undo and redo icon buttons. Each icon button passes through IconButton, then
 * IconButtonWithContent, then GhostIconButton. Each text button uses either the primary or the
 * ghost medium style. Labels come from string resources.
 */
package app.navbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.ui.components.GhostIconButton
import app.ui.components.ghostMediumTextButton
import app.ui.components.primaryMediumTextButton
import net.solbeno.glaad.R

/**
 * Wraps the ImageVector in a slot lambda and passes the slot's Modifier as Icon's modifier, so the
 * host button's modifier applies to the drawn icon.
 */
@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    contentDescription: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    IconButtonWithContent(
        modifier = modifier,
        icon = { Icon(icon, contentDescription, it) },
        contentDescription = contentDescription,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Takes a composable slot so callers can draw custom icon content; it passes every argument
 * unchanged to GhostIconButton.
 */
@Composable
fun IconButtonWithContent(
    modifier: Modifier = Modifier,
    icon: @Composable (Modifier) -> Unit,
    contentDescription: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    GhostIconButton(
        modifier = modifier,
        icon = icon,
        contentDescription = contentDescription,
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * Done and Save use the primary style, while Next and DoneSecondaryButton use the ghost style, so
 * the two done buttons differ only in emphasis.
 */
@Composable
fun DoneButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    primaryMediumTextButton(
        modifier = modifier,
        text = stringResource(R.string.done),
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun NextButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    ghostMediumTextButton(
        modifier = modifier,
        text = stringResource(R.string.next),
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun SaveButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    primaryMediumTextButton(
        modifier = modifier,
        text = stringResource(R.string.save),
        enabled = enabled,
        onClick = onClick
    )
}

@Composable
fun DoneSecondaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    ghostMediumTextButton(
        modifier = modifier,
        text = stringResource(R.string.done),
        enabled = enabled,
        onClick = onClick
    )
}

/**
 * The auto-mirrored arrow flips in right-to-left layouts. BackButton has no enabled parameter, so
 * it is always enabled.
 */
@Composable
fun BackButton(
    onClick: () -> Unit,
) {
    IconButton(
        icon = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.content_description_back),
        onClick = onClick
    )
}

@Composable
fun UndoRedoButtons(
    enabledUndo: Boolean,
    enabledRedo: Boolean,
    onClickUndo: () -> Unit,
    onClickRedo: () -> Unit,
) {
    // The gap between the two icons comes from LocalTopBarPaddingBetweenActions, the value the
    // enclosing top bar provides.
    Row(
        horizontalArrangement = Arrangement.spacedBy(LocalTopBarPaddingBetweenActions.current),
    ) {
        // Each flag works alone: with both false, both icons show disabled.
        IconButton(
            icon = ImageVector.vectorResource(R.drawable.undo),
            contentDescription = stringResource(R.string.image_creator_edit_button_undo),
            onClick = onClickUndo,
            enabled = enabledUndo
        )

        IconButton(
            icon = ImageVector.vectorResource(R.drawable.redo),
            contentDescription = stringResource(R.string.image_creator_edit_button_redo),
            onClick = onClickRedo,
            enabled = enabledRedo
        )
    }
}

/*
 * Builds themed Compose chips: a selectable filter chip, an input chip that hosts an editable
 * field with an optional remove icon, and a suggestion chip. Each reads colors and typography from
 * the WishCraftTheme composition locals, so each must be called during composition.
 * SelectionFilterChip hands its check icon and text to FilterChipWithContent, which draws the pill
 * and passes text style and content color down to that slot. InputChip and SuggestionChip take
 * their fill from ChipVariant.color(), which maps a category variant to a theme surface color.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChipDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.compose.clickableWithSource
import ui.ChipVariant
import net.solbeno.glaad.R

// Shape of input and suggestion chips
private val ChipShape = RoundedCornerShape(16.dp)

/**
 * Passes showCheck on as hasLeadingIcon, so the start padding shrinks only when the check mark is
 * actually drawn.
 */
@Composable
fun SelectionFilterChip(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    showCheck: Boolean = false,
    onClick: () -> Unit,
) {
    FilterChipWithContent(
        modifier = modifier,
        selected = selected,
        hasLeadingIcon = showCheck,
        onClick = onClick,
    ) {
        // Neither the icon nor the text sets a color or style; both inherit them from the locals
        // that FilterChipWithContent provides.
        if (showCheck) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = stringResource(R.string.selected_mark),
                modifier = Modifier.size(16.dp),
            )
        }
        Text(
            text = text,
        )
    }
}

/**
 * A shell for any filter chip: the content slot is laid out in a row with 8dp gaps and is styled
 * through composition locals rather than parameters.
 */
@Composable
fun FilterChipWithContent(
    modifier: Modifier = Modifier,
    selected: Boolean,
    hasLeadingIcon: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val colors = WishCraftTheme.colorLocal.current
    val typography = WishCraftTheme.typographyLocal.current

    // Selected chips show black content on an orange fill, while unselected chips use 60% white to
    // match their outline.
    val contentColor = if (selected) colors.primaryBlack else colors.primaryWhite.copy(alpha = 0.6f)
    // With a leading icon, start is 8dp and end is 12dp. Otherwise both sides are 12dp, which
    // keeps the icon optically closer to the edge.
    val contentPadding = if (hasLeadingIcon) {
        PaddingValues(start = 8.dp, end = 12.dp)
    } else {
        PaddingValues(horizontal = 12.dp)
    }

    // Modifier order matters here. The clip comes first, so the rectangular fill is cut to a
    // circle. Selectable follows the clip, so its ripple stays inside the shape. Padding comes
    // last, so the padded area is also tappable.
    Row(
        modifier = modifier
            .heightIn(min = FilterChipDefaults.Height)
            .clip(CircleShape) // enforce rounded corners
            .then(
                if (selected) {
                    // The fill uses RectangleShape because the earlier clip already shapes it.
                    Modifier.background(
                        colors.primaryOrange,
                        RectangleShape,
                    )
                } else {
                    // An unselected chip has no fill, only a 1dp translucent outline.
                    Modifier.border(1.dp, colors.primaryWhite.copy(alpha = 0.6f), CircleShape)
                },
            )
            .selectable(selected = selected, onClick = onClick)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Text and Icon placed in the slot pick up labelLarge and the chosen content color from
        // here.
        CompositionLocalProvider(
            LocalTextStyle provides typography.labelLarge,
            LocalContentColor provides contentColor,
        ) {
            content()
        }
    }
}

/**
 * The selected state is shown only by a border. The fill always comes from the variant's color.
 */
@Composable
fun InputChip(
    modifier: Modifier = Modifier,
    background: ChipVariant,
    selected: Boolean,
    showRemoveButton: Boolean = true,
    textField: @Composable () -> Unit,
    onClickRemoveButton: () -> Unit,
) {
    val colors = WishCraftTheme.colorLocal.current
    val typography = WishCraftTheme.typographyLocal.current

    // The two padding calls add up to 8dp at the start, 12dp at the end and 4dp top and bottom.
    Row(
        modifier = modifier
            .heightIn(min = InputChipDefaults.Height)
            .clip(ChipShape) // enforce rounded corners
            .background(background.color(), RectangleShape)
            .then(
                if (selected) {
                    Modifier.border(2.dp, colors.primaryOrange, ChipShape)
                } else {
                    // An unchanged Modifier leaves the chain as it is when the chip is not
                    // selected.
                    Modifier
                },
            )
            .padding(start = 8.dp, end = 12.dp, top = 0.dp, bottom = 0.dp)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        CompositionLocalProvider(
            LocalContentColor provides colors.primaryWhite,
            LocalTextStyle provides typography.labelLarge,
        ) {
            // A weight with fill=false lets the field shrink so the remove icon keeps its room,
            // without stretching the field across the whole row.
            Box(
                modifier = Modifier.weight(1f, fill = false),
                contentAlignment = Alignment.Center,
            ) {
                textField() // Editable text field content
            }

            // The 8dp start padding sits before the clickable, so the gap is not tappable and only
            // the 24dp icon responds.
            if (showRemoveButton) {
                Icon(
                    modifier = Modifier
                        .testTag("Chip.Prompt.Input.Remove")
                        .padding(start = 8.dp)
                        .clickableWithSource(onClickRemoveButton)
                        .size(24.dp),
                    imageVector = Icons.Filled.Close,
                    contentDescription = stringResource(R.string.remove),
                )
            }
        }
    }
}

/**
 * The inner call resolves to the Material3 SuggestionChip, because the label passed there is a
 * composable lambda, not a String.
 */
@Composable
fun SuggestionChip(
    modifier: Modifier = Modifier,
    background: ChipVariant,
    showIcon: Boolean = true,
    label: String,
    onClick: () -> Unit,
) {
    val colors = WishCraftTheme.colorLocal.current
    val typography = WishCraftTheme.typographyLocal.current

    // The height is fixed to the Material default rather than given a minimum.
    SuggestionChip(
        onClick = onClick,
        label = {
            Text(text = label, style = typography.labelLarge)
        },
        modifier = modifier.height(SuggestionChipDefaults.Height),
        enabled = true,
        icon = if (!showIcon) {
            {}
        } else {
            {
                // A null content description marks the plus icon as decorative. With showIcon
                // false, an empty lambda is passed instead.
                Icon(Icons.Filled.Add, null)
            }
        },
        shape = ChipShape,
        colors = SuggestionChipDefaults.suggestionChipColors(
            containerColor = background.color(),
            labelColor = colors.primaryWhite,
            iconContentColor = colors.primaryWhite,
        ),
    )
}

/**
 * Returns the theme surface color for each of the four listed categories. It reads a composition
 * local, so it works only inside composition.
 */
@Composable
fun ChipVariant.color(): Color {
    val colors = WishCraftTheme.colorLocal.current
    return when (this) {
        ChipVariant.CATEGORY_SUBJECT -> colors.surfaceSubject
        ChipVariant.CATEGORY_SCENE -> colors.surfaceScene
        ChipVariant.CATEGORY_AESTHETICS -> colors.surfaceAesthetics
        ChipVariant.CATEGORY_NEGATIVE -> colors.surfaceNegative
    }
}

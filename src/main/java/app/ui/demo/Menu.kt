/*
 * Builds radio-style menu rows in Compose. ColumnGroup marks its Column as a selectable group, so
 * the rows inside act as one single-choice set for accessibility. MenuItem fills the slots of a
 * CheckableRow with an optional icon, a text label and a RadioButton that mirrors checked.
 * Selection state is not held here: callers pass checked and update it in onClick.
 */
package app.ui.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.components.RadioButton

@Composable
fun ColumnGroup(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit
) = Column(
    modifier = modifier.selectableGroup(),
    verticalArrangement = verticalArrangement,
    content = content
)

@Composable
fun MenuItem(
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    text: String,
    checked: Boolean,
    onClick: () -> Unit
) {
    // A null icon gives an empty leading slot, so the text starts at the row's left edge.
    CheckableRow(
        modifier = modifier,
        checked = checked,
        leading = if (icon == null) {{}}
                  else {{
            // The row's text label already names the item, so the icon carries no content
            // description.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp))
        }},
        text = {Text(text)},
        checkmark = {RadioButton(
            selected = checked
        )},
        onClick = onClick
    )
}

/**
 * Because clip comes before selectable, the press ripple is drawn inside the pill shape.
 */
@Composable
fun CheckableRow(
    modifier: Modifier = Modifier,
    checked: Boolean,
    leading: @Composable () -> Unit = {},
    text: @Composable () -> Unit,
    checkmark: @Composable () -> Unit,
    onClick: () -> Unit
) = Row(
    modifier = modifier
        .fillMaxWidth()
        .height(72.dp)
        .clip(CircleShape)
        .selectable(
            selected = checked,
            onClick = onClick
        ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
) {
    // These values reach only the slots composed in this block, so Text and Icon use bodyLarge and
    // primaryWhite unless they set their own.
    CompositionLocalProvider(
        LocalTextStyle provides WishCraftTheme.typographyLocal.current.bodyLarge,
        LocalContentColor provides WishCraftTheme.colorLocal.current.primaryWhite
    ) {
        leading()
        // Weight 1f with fill takes all width left after leading and checkmark, pushing the
        // checkmark to the row's end.
        Box(Modifier.weight(1f, true).padding(horizontal = 16.dp)) { text() }
        checkmark()
    }
}

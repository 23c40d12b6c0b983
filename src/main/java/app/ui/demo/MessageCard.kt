/*
 * Draws a card with rounded corners and a dim surface, holding a title, a message and an optional
 * action row. MessageCard calls MessageCardWithAction with both action parameters null, so its
 * card never shows the action row. A caller of MessageCardWithAction that passes actionLabel must
 * also pass onAction. The title and message use the theme's white content color, while the action
 * row sits outside that provider.
 */
package app.ui.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme
import app.ui.components.ToggleIconRow

@Composable
fun MessageCard(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
) {
    MessageCardWithAction(
        modifier = modifier,
        title = title,
        message = message,
        actionLabel = null,
        onAction = null,
    )
}

@Composable
fun MessageCardWithAction(
    modifier: Modifier,
    title: String,
    message: String,
    actionLabel: String?,
    onAction: (() -> Unit)?,
) {
    // Clipping comes before the background so the dim fill follows the 12dp corners, and padding
    // comes last so the text is inset inside the filled area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(WishCraftTheme.colorLocal.current.surfaceBlackDim)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CompositionLocalProvider(
            LocalContentColor provides WishCraftTheme.colorLocal.current.primaryWhite
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(top = 4.dp),
                style = WishCraftTheme.typographyLocal.current.titleSmall,
            )

            Text(
                text = message,
                modifier = Modifier.padding(top = 4.dp),
                style = WishCraftTheme.typographyLocal.current.bodyMedium,
            )
        }

        // The row is shown only when actionLabel is non-null; if a label arrives with a null
        // onAction, requireNotNull throws IllegalArgumentException while composing.
        actionLabel?.let {
            // The -8dp offset pulls the row left into the card's 16dp horizontal padding, leaving
            // 8dp of inset.
            ToggleIconRow(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .offset(x = (-8).dp),
                text = it,
                onClick = requireNotNull(onAction),
            )
        }
    }
}

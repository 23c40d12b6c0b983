/*
 * Builds the font sheet content. For each entry of viewModel.stickersLayers it shows a
 * NavigationItem with 16dp horizontal padding. The title is the entry's label, set in titleLarge
 * with that entry's own typeface, so each row previews its font. The description uses the theme's
 * bodyMedium. A click runs an ApplyFontOptionAction bound to that entry.
 */
package sticker.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.stickers.state.StickersStateHolder
import app.theme.WishCraftTheme
import app.ui.demo.NavigationItem
import app.ui.demo.NavigationItemTextStyles

internal class FontOptionsSheetContent(private val viewModel: StickersStateHolder) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        viewModel.stickersLayers.forEach { fontOption ->
            NavigationItem(
                modifier = Modifier.padding(horizontal = 16.dp),
                title = fontOption.label,
                textStyles = NavigationItemTextStyles(
                    title = WishCraftTheme.typographyLocal.current.titleLarge.copy(
                        fontFamily = fontOption.typeface?.let { FontFamily(it) }),
                    description = WishCraftTheme.typographyLocal.current.bodyMedium
                ),
                onClick = ApplyFontOptionAction(viewModel, fontOption),
            )
        }
    }
}

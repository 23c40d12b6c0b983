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

private class FontOptionsSheetContent(private val viewModel: StickersStateHolder) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // One item per entry in stickersLayers, so an empty list shows nothing. Each title
        // previews the option's own typeface, and tapping applies that option.
        viewModel.stickersLayers.value.forEach { fontOption ->
            NavigationItem(
                modifier = Modifier.padding(horizontal = 16.dp),
                text = fontOption.label,
                textStyles = NavigationItemTextStyles(
                    filledTint = WishCraftTheme.typographyLocal.current.titleLarge.copy(
                        fontFamily = fontOption.typeface?.let { FontFamily(it) }),
                    outlinedTint = WishCraftTheme.typographyLocal.current.bodyMedium
                ),
                onClick = ApplyFontOptionAction(viewModel, fontOption),
            )
        }
    }
}

/*
 * Wraps the Material 3 modal bottom sheet in the app's rounded top corners and theme colors, so
 * callers supply only a dismiss callback and content.
 */
package app.onboarding.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.WishCraftTheme

internal val sheetShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)

/**
 * The default state skips the partially expanded stop, so the sheet is either fully open or
 * hidden.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
internal fun ModalBottomSheet(
    state: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) = androidx.compose.material3.ModalBottomSheet(
    onDismissRequest = onDismiss,
    sheetState = state,
    shape = sheetShape,
    containerColor = WishCraftTheme.colors.surfaceBlack,
    contentColor = WishCraftTheme.colors.primaryWhite,
    content = content
)

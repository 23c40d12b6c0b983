package app.navbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Where ImageScreen's top bar puts its centre actions. */
sealed interface ButtonPosition {
    /** Right after the navigation (back) button. */
    data object AfterNavigationButton : ButtonPosition

    /** Centred in the bar, between the navigation button and the end content. */
    data object CenterHorizontally : ButtonPosition
}

/** The bottom bar of an image screen keeps clear of the navigation bar. */
fun Modifier.bottomBarStyle(): Modifier = navigationBarsPadding()

/** ImageScreen's top bar: navigation button, centre actions placed by [position], end content; [spacing] high. */
@Composable
fun ButtonRow(
    spacing: Dp,
    position: ButtonPosition,
    leadingContent: @Composable () -> Unit,
    centerContent: @Composable RowScope.() -> Unit,
    trailingContent: @Composable RowScope.() -> Unit,
) {
    val between = Arrangement.spacedBy(LocalTopBarPaddingBetweenActions.current)
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding().height(spacing).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingContent()
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = if (position == ButtonPosition.CenterHorizontally) Alignment.Center else Alignment.CenterStart,
        ) {
            Row(horizontalArrangement = between, verticalAlignment = Alignment.CenterVertically) { centerContent() }
        }
        Row(horizontalArrangement = between, verticalAlignment = Alignment.CenterVertically) { trailingContent() }
    }
}

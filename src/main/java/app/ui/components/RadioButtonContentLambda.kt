package app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.jvm.functions.Function2

internal class RadioButtonContentLambda(
    private val modifier: Modifier,
    private val icon: ImageVector,
    private val onClick: () -> Unit,
    private val content: @Composable (RowScope.() -> Unit),
    private val selected: Boolean,
    private val enabled: Boolean,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The incoming Int is ignored. The captured arguments are passed on to ghostSmallButton
     * unchanged, except that the first flag word gets its lowest bit set.
     */
    override operator fun invoke(composer: Composer?, i: Int) {
        ghostSmallButton(
            changed or 1,
            changed1,
            composer = composer,
            modifier = modifier,
            icon = icon,
            onClick = onClick,
            content = content,
            selected = selected,
            enabled = enabled,
        )
    }
}

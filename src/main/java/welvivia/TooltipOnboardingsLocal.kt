package welvivia

import androidx.compose.runtime.compositionLocalOf
import app.ui.compose.MissingLocalProvider

/**
 * Provides an instance of [TooltipOnboardingsStateHolder] to the composition tree.
 */
internal val LocalTooltipOnboardingsStateHolder = compositionLocalOf<TooltipOnboardingsStateHolder>(
    defaultFactory = MissingLocalProvider(TooltipOnboardingsStateHolder::class.java.simpleName)
)

package modifiers

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Modifier

/** A screen keeps its content clear of the status and navigation bars. */
fun Modifier.screenPadding(): Modifier = systemBarsPadding()

/** A top app bar sits below the status bar (its own window insets are zero). */
fun Modifier.appBarStyle(): Modifier = statusBarsPadding()

object ScreenModifiers {
    /** The modifier of a whole screen: [screenPadding] after the given one. */
    fun decorate(modifier: Modifier): Modifier = modifier.screenPadding()
}

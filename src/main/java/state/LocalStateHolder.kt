package state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import app.ui.compose.MissingLocalProvider

// The default factory reports that no holder was provided for this local.
val LocalStateHolder = compositionLocalOf<MutableStateHolder>(
	defaultFactory = MissingLocalProvider(MutableStateHolder::class.java.simpleName)
)

@Composable
fun currentStateHolder(): MutableStateHolder {
	// Remembered per call site, so each position keeps its own holder across recompositions,
	// independent of LocalStateHolder.
	return remember { MutableStateHolder() }
}

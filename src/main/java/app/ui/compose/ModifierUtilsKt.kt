/*
 * Modifier extensions: a click handler with no visual indication and its own interaction source,
 * an initial fade-in entry point, and a switch between a test tag and a hidden node.
 */
package app.ui.compose

import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics

fun Modifier.clickableWithSource(onClick: () -> Unit): Modifier = composed {
    // Inside composed, each use site remembers its own source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick,
    )
}

fun Modifier.initialFadeIn(
    spec: TweenSpec<Float>? = null,
    animationLabel: String = "InitialFadeIn",
): Modifier {
    return fadeInCoroutine(spec, animationLabel)
}

fun Modifier.testTagOrInvisible(useTest: Boolean, tag: String): Modifier {
    return if (useTest) {
        then(Modifier.testTag(tag))
    } else {
        // Merges no descendants, marks the node invisible to accessibility and draws it fully
        // transparent, but the node still takes up layout space.
        this.semantics(false, InvisibleToUserLambda).alpha(0f)
    }
}

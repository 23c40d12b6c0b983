package app.ui.animation

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut

/** How full-screen overlays leave: they fade out. */
val OverlayExitTransition: ExitTransition = fadeOut()

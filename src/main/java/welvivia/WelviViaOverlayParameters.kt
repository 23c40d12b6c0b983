/*
 * Per-stage overlay options; so far only whether the anchor takes touches.
 */
package welvivia

data class WelviViaOverlayParameters(
    val isAnchorTouchable: Boolean,
)

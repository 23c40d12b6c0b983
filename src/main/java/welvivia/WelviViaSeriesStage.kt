/*
 * Describes one step of a tooltip series. The composable factory builds stages with touchable
 * anchors and no acknowledgement button text.
 */
package welvivia

import androidx.compose.runtime.Composable

/**
 * The key is matched against anchor keys to place this stage.
 */
data class WelviViaSeriesStage<StageKey>(
    val key: StageKey,
    val title: String,
    val message: String,
    val acknowledgementButtonText: String?,
    val overlayParameters: WelviViaOverlayParameters
)

object WelviViaSeriesStageFactory {
    @Composable
    fun <StageKey> createStage(
        key: StageKey,
        title: String,
        message: String,
    ): WelviViaSeriesStage<StageKey> {
        val overlayParameters =
            WelviViaOverlayParameters(isAnchorTouchable = true)
        return WelviViaSeriesStage<StageKey>(
            key = key,
            title = title,
            message = message,
            acknowledgementButtonText = null,
            overlayParameters = overlayParameters,
        )
    }
}

/*
 * Shows the current stage of a tooltip series and builds the series state. The tooltip fades out
 * over 300 ms while the pending index differs from the shown index and is in range. When the fade
 * ends, the shown index takes the pending value, so the next stage fades in. The index is saved
 * across recreation, and the state object is rebuilt when the stage list or index state changes.
 */
package welvivia

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.demo.MessageCard

@Composable
fun TooltipOverlay.ShowWelviVia(
    stateHolder: WelviViaSeriesState<*>,
    anchor: TooltipAnchor = TooltipAnchor.PreferAboveAnchor(),
) {
    // Nothing is drawn while the index is outside the list, for example stages.size when the
    // series starts without its first stage.
    val stage = stateHolder.currentStage() ?: return

    val alpha = animateFloatAsState(
        targetValue = if (!stateHolder.isTransitioning()) 1f else 0f,
        animationSpec = tween(durationMillis = 300),
        label = "onboardingTooltipAlphaAnimation",
        finishedListener = {
            stateHolder.stageIndex.intValue = stateHolder.pendingStageIndex.intValue
        },
    )

    Overlay(
        parameters = stage.overlayParameters,
        anchor = anchor,
        overlayColor = stateHolder.overlayColor,
        alpha = {
            if (
                stateHolder.stageIndex.intValue != stateHolder.pendingStageIndex.intValue
                && stateHolder.pendingStageIndex.intValue == stateHolder.stages.size
            ) {
                0f
            } else {
                alpha.value
            }
        },
        content = {
            MessageCard(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                title = stage.title,
                message = stage.message,
            )
        },
    )
}

@Composable
fun <StageKey> rememberWelviViaSeriesState(
    stages: List<WelviViaSeriesStage<StageKey>>,
    startAtFirstStage: Boolean,
    overlayColor: () -> Color,
    onComplete: () -> Unit = NoOpCallback.Instance,
): WelviViaSeriesState<StageKey> {
    // The saved index is keyed on stage count and start flag, so changing either resets it.
    val stageIndex = rememberSaveable(
        stages.size,
        startAtFirstStage,
        init = InitialStageIndexProvider(startAtFirstStage, stages),
    )
    return remember(stages, stageIndex) {
        WelviViaSeriesState(
            stages = stages,
            _stageIndex = stageIndex,
            overlayColor = overlayColor,
            onComplete = onComplete,
        )
    }
}

package wallet.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec

class OnToppedUpAnimation(
    private val spec: AnimationSpec<Float>,
    private val holder: WalletIndicatorStateHolder,
    private val startScale: Float,
) {
    suspend fun run() {
        // Scales from 1 up to startScale over the first half, then back down to 1.
        Animatable(0f).animateTo(2f, spec) {
            // The value runs from 0 to 2. With startScale 1.2: value 0.5 gives 1.1, value 1 gives
            // 1.2, value 1.5 gives 1.1, and value 2 gives 1.0.
            val f = if (value <= 1f) {
                (startScale - 1f) * value + 1f
            } else {
                startScale - (startScale - 1f) * (value - 1f)
            }
            holder.scale.floatValue = f
        }
        // This line runs only when the animation finishes, because cancellation throws out of
        // animateTo first.
        holder.animationJob = null
    }
}

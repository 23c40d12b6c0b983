package app.promptinput

import androidx.compose.runtime.MutableState
import image.generation.model.FeatureUsageInfo

/**
 * Holder for prompt feature usage info state.
 * Encapsulates MutableState and lambda operations for usage tracking.
 */
internal class PromptInfoHolder(
    private val infoState: MutableState<FeatureUsageInfo>,
    val saveInfo: (FeatureUsageInfo) -> Unit,
) {
    fun getInfo(): FeatureUsageInfo = infoState.value
    
    fun setInfo(newInfo: FeatureUsageInfo) {
        infoState.value = newInfo
    }
    
    /**
     * Marks the negative prompt as used and persists the result.
     */
    fun commitInfo() {
        // State is updated first so saveInfo receives the flagged copy.
        setInfo(getInfo().copy(usedNegativePrompt = true))
        saveInfo(getInfo())
    }
}

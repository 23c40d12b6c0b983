package generation.progress

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import app.imagegen.ImageGenerationViewModel.GenerateImageResponse
import generation.GenerationState

/**
 * State of the generation progress screen: the generation state and tip it shows, and what the
 * screen does when the generation ends (hand the response back, open the new session, or leave).
 */
class ProgressScreenState(
    val generationState: State<GenerationState>,
    val tipIndex: State<Int?>,
    private val navigateUp: (Boolean) -> Unit,
    private val setResponse: (GenerateImageResponse) -> Unit,
    private val navigateToImageSession: (String, String) -> Unit,
) {
    val errorAcknowledged: MutableState<Boolean> = mutableStateOf(false)

    val state: State<GenerationState> get() = generationState

    fun onResponse(response: GenerateImageResponse) = setResponse(response)

    fun onNavigate(sessionId: String, imageId: String) = navigateToImageSession(sessionId, imageId)

    /**
     * The screen shows only while loading, so the end of loading leaves it.
     */
    fun onLoadingChanged(isLoading: Boolean) {
        if (!isLoading) navigateUp(true)
    }

    fun onAcknowledgeError() {
        errorAcknowledged.value = true
        navigateUp(false)
    }

    suspend fun onGenerationStateChanged(state: GenerationState) = SetupStateCollector(this).collect(state)
}

typealias GenerationProgressStateHolder = ProgressScreenState

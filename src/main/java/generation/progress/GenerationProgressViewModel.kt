/*
 * Holds a generation state flow and a tip index flow, and starts generation jobs on the view
 * model's scope. Calling init launches an InitGenerationJob, which writes both flows. stateHolder
 * ignores negative tip indexes, maps each remaining index through getTipIndex and keeps only the
 * latest mapping. It shares that result eagerly and replays the last value to new collectors.
 */
package generation.progress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import net.solbeno.glaad.api.wallet.usecase.RefreshWalletBalanceUseCase
import app.generation.usecase.GenerateFromImageDeps
import app.generation.usecase.GenerateFromTextUseCase
import app.generation.usecase.GenerationValidityUseCase
import app.generation.usecase.GetTipIndexUseCase
import app.generation.usecase.InPaintUseCase
import app.generation.usecase.RerollPromptImageUseCase
import app.imagegen.ImageGenerationViewModel.GenerationRequest
import events.generation.GenerateImageEventLogger
import generation.GenerationState

class GenerationProgressViewModel(
    val getTipIndex: GetTipIndexUseCase,
    val rerollImage: RerollPromptImageUseCase,
    val upscaleImage: GenerationValidityUseCase,
    val inPaint: InPaintUseCase,
    val generateNewImageFromText: GenerateFromTextUseCase,
    val generateNewImageFromImage: GenerateFromImageDeps,
    val refreshWallet: RefreshWalletBalanceUseCase,
    val logger: GenerateImageEventLogger,
) : ViewModel() {
    val stateFlow = MutableStateFlow<GenerationState>(GenerationState.GenerationIdle)
    /**
     * Starts at -1, so stateHolder emits nothing until a job stores a non-negative index.
     */
    val tipIndexFlow = MutableStateFlow(-1)
    val stateHolder = tipIndexFlow
        .filter { it >= 0 }
        .flatMapLatest { tipIndex -> getTipIndex(tipIndex) }
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    fun init(
        request: GenerationRequest,
        imageCount: Int,
    ) {
        // Each call launches its own job, so overlapping calls write to the same two flows.
        viewModelScope.launch {
            InitGenerationJob(this@GenerationProgressViewModel, request, imageCount).run()
        }
    }
}

/*
 * Runs drawing-screen work in viewModelScope. Each public method launches a helper that receives
 * this view model and reads or writes its flows and fields. saveChannel and resultChannel replay
 * their latest value, so a collector that subscribes late still gets the current state or event.
 * onCleared runs clearCallback only if one was set.
 */
package app.draw

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import imagecreator.colorpicker.SketchPaths
import kotlinx.coroutines.launch
import app.di.AppDependencies
import app.drawing.DrawUiEvent
import app.drawing.DrawUiState
import app.generation.usecase.SaveImageToFileUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.atomic.AtomicReference

@SuppressLint("StaticFieldLeak")
class DrawViewModel(
    val context: Context,
    val dispatchers: AppDependencies,
    val saveImageToFile: SaveImageToFileUseCase,
) : ViewModel() {
    var clearCallback: (() -> Unit)? = null
    val pendingResult = AtomicReference<SubmitDrawUseCase.DrawRequest?>(null)
    val saveChannel = MutableSharedFlow<DrawUiState>(replay = 1)
    val resultChannel = MutableSharedFlow<DrawUiEvent>(replay = 1)

    fun initWith(request: SubmitDrawUseCase.DrawRequest, onInitialized: () -> Unit) {
        viewModelScope.launch { InitWithCoroutine(this@DrawViewModel, request, onInitialized) }
    }

    fun savePaths(paths: SketchPaths) {
        viewModelScope.launch { SavePathsCoroutine(this@DrawViewModel, paths) }
    }

    /**
     * Passes this instance twice: once as the owner of the save-state flow and once as the owner
     * of the result and dispatchers.
     */
    fun submitResult(bitmap: Bitmap, paths: SketchPaths) {
        viewModelScope.launch { SubmitResultStep(this@DrawViewModel, this@DrawViewModel, paths, bitmap)() }
    }

    override fun onCleared() {
        clearCallback?.invoke()
    }
}

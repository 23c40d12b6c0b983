/*
 * Supplies the Explore screen with a cached paged image flow, wallet and navigation-bar models
 * scoped to the view model, and one-shot navigation events. An image tap is logged first, then
 * sent as a navigation event.
 */
package composables

import ai.PromptImage2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.nav.primary.PrimaryNavigationUiModel
import app.wallet3.WalletIndicatorUiModel
import eventlog.log
import explore.ExploreEventLogger
import explore.ImageIdAndSectionSetter
import gallery.GalleryImagesFlatMapContinuation
import gallery.details.GalleryDetailsRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import navigation.ScreenKind
import navigation2.CropNavigationEvent
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.features.gallery.features.landing.usecase.GetGalleryImagesUseCase

/** View model of the Explore tab: featured images, wallet indicator and navigation bar. */
class GalleryLandingViewModel(
    useCase: GetGalleryImagesUseCase,
    walletUiModel: WalletIndicatorUiModel.Factory,
    navigationUiModel: PrimaryNavigationUiModel.Factory,
    private val logger: ExploreEventLogger,
) : ViewModel() {
    private val errorState = MutableStateFlow<Throwable?>(null)

    /**
     * The block reads errorState.value each time the flow is collected, and cachedIn shares one
     * paging stream among collectors for as long as the view model lives.
     */
    val images = flow { GalleryImagesFlatMapContinuation(errorState, useCase)(this, errorState.value) }
        .cachedIn(viewModelScope)

    val wallet = walletUiModel.create(viewModelScope)

    val navBar = navigationUiModel.create(viewModelScope, ScreenKind.GALLERY)

    /**
     * Created with no replay or buffer, so an event emitted while nobody collects is dropped.
     */
    internal val viewEffects = MutableSharedFlow<CropNavigationEvent>()

    fun onOpenImageRequested(image: PromptImage2, ratio: Float) {
        viewModelScope.launch {
            // The log call comes before the emit, because emit suspends until the collectors have
            // taken the event.
            logger.logger.log(EventName.CLICK_IMAGE, ImageIdAndSectionSetter(image.id))
            viewEffects.emit(CropNavigationEvent.NavigateToImage(GalleryDetailsRequest(image, ratio)))
        }
    }
}

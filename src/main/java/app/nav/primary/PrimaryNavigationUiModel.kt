/*
 * Exposes the bottom bar's state as a StateFlow that is recomputed whenever the canvas-setting
 * flow or the promotion-visibility flow emits. createState turns the two flags into a tab list and
 * an optional promoted tab. The current tab is always the startItem given at construction. Factory
 * creates one model for each coroutine scope and start item.
 */
package app.nav.primary

import kotlinx.coroutines.CoroutineScope as CloseableCoroutineScope
import app.navigation3.CanvasNavigationSettings
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import navigation.NavigationScreen
import navigation.PrimaryNavigationState
import navigation.ScreenKind
import promotion.PromotionPreferencesHolder

class PrimaryNavigationUiModel(
    scope: CloseableCoroutineScope,
    private val startItem: ScreenKind,
    canNavigateToCanvas: CanvasNavigationSettings,
    isPromotionVisible: PromotionPreferencesHolder,
) {
    /**
     * combine waits until both flows have emitted, so until then the state shows Gallery, Creator
     * and Profile with no badge.
     */
    val state: StateFlow<PrimaryNavigationState> = combine(
        canNavigateToCanvas(),
        isPromotionVisible()
    ) { isCanvasAvailable, isGalleryAvailable ->
        createState(isCanvasAvailable, isGalleryAvailable)
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = createState(isCanvasAvailable = false, isGalleryAvailable = false)
    )

    fun createState(isCanvasAvailable: Boolean, isGalleryAvailable: Boolean): PrimaryNavigationState {
        val items = listOfNotNull(
            NavigationScreen.Gallery,
            NavigationScreen.Creator,
            if (isCanvasAvailable) {
                NavigationScreen.Canvas
            } else {
                null
            },
            NavigationScreen.Profile
        )

        // The promotion flag, received here as isGalleryAvailable, only decides whether Gallery
        // gets a badge; Gallery stays in the list either way.
        val promotedTopLevelScreen = if (isGalleryAvailable) {
            ScreenKind.GALLERY
        } else {
            null
        }

        return PrimaryNavigationState(
            items = items,
            currentTopLevelScreen = startItem,
            promotedTopLevelScreen = promotedTopLevelScreen
        )
    }

    interface Factory {
        fun create(scope: CloseableCoroutineScope, startItem: ScreenKind): PrimaryNavigationUiModel
    }
}

/*
 * Builds the app's root screen: a full-size Box with a black surface that hosts the main
 * navigation graph, then the offerwall route drawn after it so that it layers over any
 * destination. A launched effect connects the view-effect stream to ConsentEventCollector. It
 * reads the lifecycle and the state holder from composition locals. It passes its own coroutine
 * scope, so consent work launched from an action is cancelled when the effect leaves composition
 * or restarts.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavHostController
import app.ads2.AdsConsentController
import app.consent.ConsentAction
import app.nav.primary.MainNavHost
import app.theme.WishCraftTheme
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import navigation.NavigationRoot
import offerwall.ui.OfferwallRoute
import state.LocalStateHolder

@Composable
fun AppContent(
    navController: NavHostController,
    adsConsentController: AdsConsentController,
    navigationRoot: StateFlow<NavigationRoot>,
    viewEffects: Flow<ConsentAction>,
    onAdsConsentRequestReturned: () -> Unit,
) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val state = LocalStateHolder.current

    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = WishCraftTheme.colorLocal.current.surfaceBlack,
                shape = RectangleShape,
            )
    ) {
        MainNavHost(
            navigationRoot = navigationRoot,
            controller = navController,
            adsConsentController = adsConsentController,
            modifier = Modifier.fillMaxSize(),
        )
    }

    // The offerwall sheet opens over any screen.
    OfferwallRoute()

    // Only state is a key. A different viewEffects flow, controller or callback passed on a later
    // recomposition is not picked up until the state holder instance changes.
    LaunchedEffect(state) {
        // flowWithLifecycle collects only while the lifecycle is at least STARTED, and it cancels
        // the upstream collection when the lifecycle drops below that.
        viewEffects
            .flowWithLifecycle(lifecycle, minActiveState = Lifecycle.State.STARTED)
            .collect(ConsentEventCollector(state, this, adsConsentController, onAdsConsentRequestReturned))
    }
}

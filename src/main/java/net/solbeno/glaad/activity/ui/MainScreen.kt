/*
 * Draws the themed root screen, a full-size box on the primary black background. That box shows a
 * retry dialog when config loading has failed, or the app's navigation content otherwise. A wallet
 * error dialog is layered on top whenever the caller's shared flag is set, and this composable
 * only ever clears that flag.
 */
package net.solbeno.glaad.activity.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.NavHostController
import app.colorpicker.RetryDialog
import app.colorpicker.WalletErrorDialog
import app.config.ConfigLoadState
import app.theme.AppTheme
import app.ui.AppContent

@Composable
fun MainScreen(
    activity: MainActivity,
    navController: NavHostController,
    uiState: State<ConfigLoadState?>,
    consentDialogVisible: MutableState<Boolean>,
) {
    AppTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = AppTheme.colors.primaryBlack,
                    shape = RectangleShape
                ),
        ) {
            // Any state that is not Failed, including null, shows the main content.
            when (uiState.value) {
                is ConfigLoadState.Failed -> {
                    // Remembered inside the Failed branch, so once dismissed the dialog stays
                    // hidden until that branch leaves and re-enters composition; the retry
                    // callback passed here only hides it.
                    val showDialog = remember { mutableStateOf(true) }
                    if (showDialog.value) {
                        RetryDialog(onClickRetry = { showDialog.value = false })
                    }
                }

                else -> {
                    // Scoped to the view model so its start destination, offerwall signals and
                    // consent callback can be passed directly.
                    with(activity.viewModel) {
                        AppContent(
                            navController = navController,
                            adsConsentController = activity.activityCallbacks,
                            navigationRoot = initialNavigationDestination,
                            viewEffects = openOfferwallSignals,
                            onAdsConsentRequestReturned = ::onAdsConsentRequestReturned,
                        )
                    }
                }
            }
        }
        // Placed after the box within the theme, so it appears no matter which branch the box
        // shows.
        if (consentDialogVisible.value) {
            WalletErrorDialog(onAcknowledge = { consentDialogVisible.value = false })
        }
    }
}

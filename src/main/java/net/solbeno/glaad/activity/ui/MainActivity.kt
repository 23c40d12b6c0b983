/*
 * Hosts the Compose UI: it sets up the splash screen and edge-to-edge drawing, builds the nav
 * controller and tooltip onboarding state, and starts effects that react to the back stack, show
 * tooltips and collect wallet errors. OPEN_APP and SUSPEND_APP go through the injected
 * AppLifecycleLogger. Its appOpened and skipNextStart flags are shared between onCreate,
 * onNewIntent, onStart and onStop, so a configuration change neither logs SUSPEND_APP nor clears
 * appOpened. Extras from the launching or a new intent go to OnNewBundle on the view model's
 * scope.
 */
package net.solbeno.glaad.activity.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import welvivia.LocalTooltipOnboardingsStateHolder
import welvivia.TooltipOnboardingEffect
import welvivia.TooltipOnboardingsStateHolder
import app.config2.ConfigRepository
import app.lifecycle.AppLifecycleLogger
import app.ui.BaseActivity
import app.ui.MainViewModel
import app.ui.OnNewBundle
import eventlog.EventSink
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.solbeno.glaad.api.events.model.EventName
import state.LocalStateHolder
import tooltip.datastore.TooltipOnboardingsDatastore
import ui.common.CompositionLocals.LocalValue
import app.ads2.AdsConsentController
import events.logEvent
import state.currentStateHolder
import wallet3.WalletCacheHolder2

class MainActivity : BaseActivity() {

    @Inject
    internal lateinit var appConfig: ConfigRepository

    @Inject
    internal lateinit var lifecycleLogger: AppLifecycleLogger

    @Inject
    internal lateinit var eventLogger: EventSink

    @Inject
    internal lateinit var navigationHelper: WalletCacheHolder2

    @Inject
    internal lateinit var tooltipOnboardingsDatastore: TooltipOnboardingsDatastore

    internal val viewModel: MainViewModel by viewModels()

    internal val activityCallbacks = AdsConsentController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()

        // Enable edge-to-edge
        enableEdgeToEdge()

        actionBar?.hide()
        // Lets content draw behind the system bars, so the composed UI must handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        lifecycleScope.launch {
            with(lifecycleLogger) {
                // Logs only when no restart after a configuration change is pending and the app
                // isn't already marked open. Setting appOpened first blocks repeat logs from
                // onNewIntent until onStop clears it.
                if (!skipNextStart && !appOpened) {
                    appOpened = true
                    eventLogger.logEvent(EventName.OPEN_APP)
                }
            }
        }
        setContent {
            val navHostController = rememberNavController()
            val config = appConfig.store.state.collectAsStateWithLifecycle()

            // Keep a reference to the latest back stack destination.
            val navBackStackEntry = navHostController.currentBackStackEntryAsState()

            // Written by WalletErrorsCollector and read by MainScreen as consentDialogVisible;
            // remember keeps it across recompositions.
            val showWalletError = remember { mutableStateOf(false) }

            // Keyed on Unit, so the back-press setup runs once while this composition lives.
            LaunchedEffect(Unit) {
                OnBackPressedSetup(this@MainActivity, navHostController).setup()
            }

            val onboardingState = viewModel.offerwallState

            // Keep a local copy so effects can react to changes
            val onboardingStateState = remember { mutableStateOf(onboardingState.value) }

            TooltipOnboardingEffect(
                state = onboardingStateState,
                onChange = SaveOnboardingStateRef(viewModel),
            )

            // Create the state holder once with both the DataStore and state effect
            val tooltipOnboardingsStateHolder = remember {
                // remember without keys builds the holder once per composition; it is rebuilt when
                // the activity is recreated.
                TooltipOnboardingsStateHolder(
                    preferences = tooltipOnboardingsDatastore,
                    onboardingState = onboardingStateState,
                )
            }

            // Keyed on the current back stack entry, so every navigation cancels the running
            // watcher and starts a new one.
            LaunchedEffect(tooltipOnboardingsStateHolder, navBackStackEntry.value) {
                CreatorStateWatcher(navBackStackEntry, tooltipOnboardingsStateHolder).watch()
            }

            LaunchedEffect(navBackStackEntry.value) {
                // Restarts on each destination change, so each new screen gets a fresh tooltip
                // launch.
                TooltipLauncher(
                    activity = this@MainActivity,
                    backStackEntry = navBackStackEntry,
                ).launchTooltip()
            }

            LaunchedEffect(Unit) {
                WalletErrorsCollector(this@MainActivity, showWalletError).collect()
            }

            // Provide the state holder and event logger through composition locals
            CompositionLocalProvider(
                LocalTooltipOnboardingsStateHolder provides tooltipOnboardingsStateHolder,
                LocalValue provides eventLogger,
                LocalStateHolder provides currentStateHolder(),
            ) {
                // Gets the config as State, so the screen recomposes when the config store
                // changes.
                MainScreen(
                    activity = this@MainActivity,
                    navController = navHostController,
                    uiState = config,
                    consentDialogVisible = showWalletError,
                )
            }
        }
        intent.extras?.let {
            // viewModelScope outlives this activity instance across configuration changes, unlike
            // lifecycleScope. Null extras skip this step.
            viewModel.viewModelScope.launch {
                OnNewBundle(viewModel, it)()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        lifecycleScope.launch {
            with(lifecycleLogger) {
                // Unlike onCreate, this ignores skipNextStart and checks appOpened alone.
                if (!appOpened) {
                    appOpened = true
                    eventLogger.logEvent(EventName.OPEN_APP)
                }
            }
        }
        intent.extras?.let {
            viewModel.viewModelScope.launch {
                OnNewBundle(viewModel, it)()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            with(lifecycleLogger) {
                // Inside with, the innermost receiver wins, so this calls lifecycleLogger's
                // onStart; without that member it would resolve to the activity's own onStart.
                onStart()
            }
        }

        viewModel.isActivityStarted.value = true
    }

    override fun onStop() {
        super.onStop()

        // Note: If we are rotating the phone, the onStop lifecycle method is called.
        // We don't want to reset the appOpened flag in that case.
        // We know that a configuration change is about to happen if this is True.
        if (isChangingConfigurations) {
            // The next onCreate's OPEN_APP check reads this flag.
            lifecycleLogger.skipNextStart = true
        } else {
            // Logs through the logger's own eventLogger property, not this activity's injected
            // eventLogger.
            lifecycleLogger.eventLogger.logEvent(EventName.SUSPEND_APP)
            lifecycleLogger.appOpened = false
        }

        // Only reset when the activity is not being recreated
        if (!isChangingConfigurations) {
            // The view model survives rotation, so during a configuration change it keeps
            // reporting the activity as started.
            viewModel.isActivityStarted.value = false
        }
    }
}

/*
 * Runs pending-purchase handling while any of the app's own activities is in the foreground. At
 * app initialization it registers for activity lifecycle callbacks. For each activity created from
 * the app's package, it launches a coroutine on the IO dispatcher that, while the activity is
 * resumed, waits for ads consent and then processes purchases at once and again on a fixed timer.
 * Each pass refreshes the wallet and logs an event for each successful purchase result.
 */
package billing.apphook

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import appconfig.ApplicationInitializer
import appconfig.BuildInfo
import app.di.AppDependencies
import app.prefs.ConsentDatastore
import app.wallet.WalletState
import app.wallet.cache.WalletCache
import billing2.HandlePendingPurchasesUseCase
import events.logEvent
import image.selection.ImageSelectionState
import net.solbeno.glaad.api.events.model.EventName
import purchase.PurchaseLogBlock
import purchase.PurchaseLogger
import result.Outcome
import wallet3.WalletRefresher
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.time.delay

class BillingAppHook(
    private val context: Context,
    private val walletCache: WalletCache,
    private val handlePendingPurchases: HandlePendingPurchasesUseCase,
    private val verifyRewardDeposited: WalletRefresher,
    private val dispatchers: AppDependencies,
    private val config: BuildInfo,
    private val consentDatastore: ConsentDatastore,
    private val logger: PurchaseLogger,
    private val session: ImageSelectionState
) : ApplicationInitializer, Application.ActivityLifecycleCallbacks {

    /**
     * No activity callbacks, and so no purchase handling, happen until this registration runs.
     */
    override fun initialize(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Activities whose class names lie outside the app's package, such as library screens,
        // start no loop.
        if (!activity::class.java.name.startsWith(context.packageName)) {
            return
        }

        (activity as LifecycleOwner).lifecycleScope.launch(dispatchers.ioDispatcher) {
            (activity as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Wait until consent has been given before touching purchases
                consentDatastore.adsConsentFlow.first { it }
                // repeatOnLifecycle cancels this block when the activity leaves RESUMED and
                // restarts it on the next resume, so consent is awaited and an immediate pass runs
                // after every resume.
                pendingPurchasesHandlingLoop()
            }
        }
    }

    private suspend fun pendingPurchasesHandlingLoop() {
        // The wallet state is read once per pass, so every callback in that pass sees the same
        // snapshot.
        handleRecentPurchases(walletCache.state.value)

        while (true) {
            // Shorter polling interval on debug builds
            val duration = if (config.isDebug) Duration.ofMinutes(1) else Duration.ofMinutes(15)
            // Cancellation from leaving RESUMED ends the loop here. For example, a release build
            // resumed for 40 minutes runs passes at 0, 15 and 30 minutes.
            delay(duration)

            handleRecentPurchases(walletCache.state.value)
        }
    }

    private suspend fun handleRecentPurchases(
        walletStateValue: WalletState
    ) {
        // The refresh uses a zero timeout, zero attempts and zero offset, with the snapshot taken
        // for this pass.
        handlePendingPurchases(
            onPurchases = {
                verifyRewardDeposited.refresh(
                    timeout = kotlin.time.Duration.ZERO,
                    attempts = 0,
                    state = walletStateValue,
                    offset = 0
                )
            },
            callback = { purchase, evidence, result ->
                val accountDetails = session.selectedRatio.value
                if (result is Outcome.Success) {
                    // Only successful results are logged, with the selected ratio read at the
                    // moment of the callback.
                    logger.eventLogger.logEvent(
                        EventName.PURCHASE_COINS,
                        PurchaseLogBlock(purchase, accountDetails, evidence)
                    )
                }
            }
        )
    }
}

/*
 * Defers attribution setup until an activity exists and data consent is granted. initialize
 * registers the hook for activity callbacks, and the first onActivityCreated starts a single
 * background job. That job registers the remote logger, suspends until consent is true, and builds
 * AppState from the most recently created activity. It then flushes the buffered logger.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ads.AdsManager
import app.ads.AppState
import app.ads.SessionData
import app.ads.Utils
import app.auth.deviceid.GidSource
import app.di.AppDependencies
import app.prefs.ConsentDatastore
import appconfig.ApplicationInitializer
import eventlog.EventLoggerHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.descriptor.NotificationHelper.Companion.createSafeLazy
import java.io.IOException
import java.lang.ref.WeakReference

internal class EventPipelineAppHook(
    private val dispatchers: AppDependencies,
    private val consentDatastore: ConsentDatastore,
    private val eventLoggerHost: EventLoggerHost,
    private val gidResolver: GidSource,
) : ApplicationInitializer, Application.ActivityLifecycleCallbacks {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and the work runs on the
     * injected I/O dispatcher.
     */
    private val scope by createSafeLazy {
        CoroutineScope(SupervisorJob() + dispatchers.ioDispatcher)
    }

    @Volatile
    private var latestActivity: WeakReference<Activity>? = null

    private var setupLaunched = false

    override fun initialize(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        // Attribution is only set up once the user has granted data consent
        latestActivity = WeakReference(activity)
        // Later activities only refresh latestActivity; the setup job is launched at most once per
        // instance.
        if (setupLaunched) return
        setupLaunched = true
        scope.launch {
            eventLoggerHost.registerRemoteLogger()
            // Suspends until consent emits true; if it never does, setup and the flush never run.
            consentDatastore.getDataConsent().first { it }
            // Read after consent arrives, so it may be a newer activity than the one that started
            // the job.
            initSingular(latestActivity?.get())
            eventLoggerHost.getBufferedLogger().flush()
        }
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit

    private suspend fun initSingular(activity: Activity?) {
        val params =
            SessionData().apply {
                // The GID is awaited before the activity check, so this suspends even when the
                // activity is gone.
                customUserId = gidResolver.getGidFlow().first().value
            }
        // With no activity, AppState.instance stays as it was.
        if (activity == null) return
        try {
            // The attribution SDK's start: one instance per process, with the user id and context.
            AppState.instance = AppState().apply {
                context = activity.applicationContext
                sessionData = params
            }
        } catch (e: IOException) {
            Utils.logException(e)
            // An IOException clears the instance; a RuntimeException leaves it as it was.
            AppState.instance = null
        } catch (e: RuntimeException) {
            AdsManager.reportError(e)
        }
    }
}

/*
 * Defers notification setup until consent is given, then keeps the enabled channels in step with
 * the system. initialize launches a main-dispatcher coroutine that waits for adsConsentFlow to
 * emit true, creates the channels and only then registers itself for activity callbacks. From then
 * on, each start of an activity whose class name begins with the app's package name launches
 * refreshEnabledChannels.
 */
package notifications2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.notifications.NotificationChannels
import app.prefs.ConsentDatastore
import appconfig.ApplicationInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import notification.controller.SystemNotificationsManager

class NotificationsAppHook(
    private val consentDatastore: ConsentDatastore,
    private val createNotificationChannels: NotificationChannels,
    private val systemManager: SystemNotificationsManager
) : ApplicationInitializer,
    Application.ActivityLifecycleCallbacks {

    private val scope = CoroutineScope(Dispatchers.Main)

    override fun initialize(app: Application) {
        scope.launch {
            // Channels are only created once the consent flow emits true
            consentDatastore.adsConsentFlow.first { it }

            createNotificationChannels()
            // Registering last means no refresh runs before the channels exist; if consent never
            // turns true, the callbacks are never registered.
            app.registerActivityLifecycleCallbacks(this@NotificationsAppHook)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) {
        // Only the app's own activities trigger a refresh
        if (activity::class.java.name.startsWith("${activity.applicationContext.packageName}.")) {
            (activity as LifecycleOwner).lifecycleScope.launch {
                // Runs in the activity's lifecycle scope, so it is cancelled when that activity is
                // destroyed.
                systemManager.refreshEnabledChannels()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}

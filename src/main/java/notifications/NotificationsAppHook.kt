/*
 * At app start, requests the Firebase Messaging token and passes the finished task to
 * FirebaseTokenRegistry. It then collects the registry's token state and runs auto-registration
 * for each token value. prepareRegistration runs once, before the first value arrives.
 */
package notifications

import android.app.Application
import appconfig.ApplicationInitializer
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import net.solbeno.glaad.features.notif.datastore.FirebaseTokenRegistry
import net.solbeno.glaad.features.notif.usecase.AutoRegisterDeviceForPushNotificationsUseCase

class NotificationsAppHook(
    private val firebaseTokenRegistry: FirebaseTokenRegistry,
    private val autoRegisterDeviceForPushNotifications: AutoRegisterDeviceForPushNotificationsUseCase,
) : ApplicationInitializer {
    /**
     * CoroutineScope adds its own Job, and with no dispatcher launched work runs on
     * Dispatchers.Default. Nothing in this class cancels it.
     */
    private val scope = CoroutineScope(EmptyCoroutineContext)
    override fun initialize(app: Application) {
        val task: Task<String> = FirebaseMessaging.getInstance().getToken()
        // The listener fires on both success and failure, leaving the outcome to the registry.
        task.addOnCompleteListener { firebaseTokenRegistry.handleTokenTask(it) }

        // Re-registers the device for push notifications whenever the token changes
        scope.launch {
            // As a StateFlow it emits its current value first and skips equal consecutive values.
            // flatMapLatest cancels registration for an older token when a newer one arrives.
            firebaseTokenRegistry.tokenState
                .asStateFlow()
                .flatMapLatest(autoRegisterDeviceForPushNotifications::invoke)
                .onStart { autoRegisterDeviceForPushNotifications.prepareRegistration() }
                .collect()
        }
    }
}

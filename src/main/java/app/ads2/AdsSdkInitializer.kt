package app.ads2

import android.content.Context
import com.applovin.sdk.AppLovinSdk
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Starts the AppLovin MAX SDK once (its key comes from the manifest) and lets callers wait for it.
 */
class AdsSdkInitializer(private val context: Context) {
    private val started = AtomicBoolean(false)
    private val initialized = MutableStateFlow(false)

    /** Starts the SDK if nobody has yet; true once it reports ready, false if [timeoutMillis] runs out first. */
    suspend fun ensureInitialized(timeoutMillis: Long): Boolean {
        if (started.compareAndSet(false, true)) {
            withContext(Dispatchers.Main) {
                AppLovinSdk.initializeSdk(context.applicationContext) { initialized.value = true }
            }
        }
        return withTimeoutOrNull(timeoutMillis) { initialized.first { it } } ?: false
    }
}

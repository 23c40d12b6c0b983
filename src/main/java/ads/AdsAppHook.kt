package ads

import android.app.Application
import app.ads2.AdsSdkInitializer
import app.di.AppDependencies
import app.prefs.ConsentDatastore
import appconfig.ApplicationInitializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AdsAppHook @Inject constructor(
    private val sdkInitializer: AdsSdkInitializer,
    private val consentDatastore: ConsentDatastore,
    dispatchers: AppDependencies,
) : ApplicationInitializer {

    private val scope = CoroutineScope(dispatchers.ioDispatcher)

    override fun initialize(application: Application) {
        // initialize returns at once. The coroutine suspends until consent emits true, and first then
        // stops collecting, so initialization is requested once per initialize.
        scope.launch {
            // Wait until consent makes it appropriate to initialize ads
            consentDatastore.adsConsentFlow.first { it }
            sdkInitializer.ensureInitialized(Long.MAX_VALUE)
        }
    }
}

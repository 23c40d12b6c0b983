/*
 * Runs once at app start on a coroutine on the IO dispatcher, so initialize returns before any
 * work is done. It copies the notification-permission-requested flag and the per-ad-unit
 * availability timestamps from the offerwall datastore into the ads datastore, then clears the
 * offerwall datastore. Each read takes the first emission of the datastore's data flow, which is
 * the current stored snapshot. The launch body is sequential, so clearing happens only after both
 * copies have finished.
 */
package app.migration

import android.app.Application
import androidx.datastore.preferences.core.edit
import appconfig.ApplicationInitializer
import app.di.AppDependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import offerwall.datastore.OfferwallDatastore
import offerwall.datastore.AdsAvailabilityTimestampsFlow
import offerwall.datastore.HasRequestedNotificationPermissionFlow
import offerwall.datastore.ClearAllSuspendLambda
import app.ads.datastore.AdsDatastore
import app.ads.datastore.SetAdAvailabilityTimestampEdit
import app.ads.datastore.SetAdNotificationPermissionRequestedEdit
import app.ads3.AdUnitId

internal class MigrateToAdsDatastoreTemporaryAppHook(
    private val offerwallDatastore: OfferwallDatastore,
    private val adsDatastore: AdsDatastore,
    private val dispatchers: AppDependencies,
) : ApplicationInitializer {

    /**
     * Reads the current timestamps for the listed ad units, which is one entry here, and writes
     * each non-null timestamp in its own edit transaction.
     */
    private suspend fun migrateAdAvailabilityTimestamps() {
        val adIds = listOf(
            AdUnitId("YOUR_AD_UNIT_ID"),
        )

        AdsAvailabilityTimestampsFlow(offerwallDatastore.datastore.data, adIds)
            .first()
            .forEach { (adId, timestamp) ->
                // An ad unit without a stored timestamp has nothing to copy.
                timestamp ?: return@forEach
                adsDatastore.datastore.edit(
                    SetAdAvailabilityTimestampEdit(
                        adUnitId = adId.value,
                        availableSince = timestamp,
                    )
                )
            }
    }

    private suspend fun migrateAdNotificationPermissionRequested() {
        // The value the flow yields is written without any check, so a false flag is copied as
        // well.
        val hasBeenRequested = HasRequestedNotificationPermissionFlow(offerwallDatastore.datastore.data).first()
        adsDatastore.datastore.edit(
            SetAdNotificationPermissionRequestedEdit(
                requested = hasBeenRequested,
            )
        )
    }

    override fun initialize(app: Application) {
        // Copies the values into the ads datastore, then clears the offerwall datastore
        CoroutineScope(dispatchers.ioDispatcher).launch {
            migrateAdNotificationPermissionRequested()
            migrateAdAvailabilityTimestamps()
            // This step is reached only if both copies finish without throwing; an exception above
            // ends the coroutine and keeps the offerwall data.
            offerwallDatastore.datastore.edit(ClearAllSuspendLambda)
        }
    }
}

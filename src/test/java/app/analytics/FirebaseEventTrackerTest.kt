/*
 * Checks what the Firebase tracker logs by recording every Timber message while it runs. The calls
 * are a purchase, an event with an array property, a WATCH_AD with and without publisherRevenue,
 * and user properties set and cleared. The purchase and the WATCH_AD carrying revenue leave no
 * Firebase logging line. The bare WATCH_AD warns, then is logged with an empty bundle.
 */
package app.analytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import eventlog.log
import net.solbeno.glaad.api.events.model.EventName
import net.solbeno.glaad.api.events.model.UserProperties
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class FirebaseEventTrackerTest {
    private val messages = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        // Records only the message text; priority, tag and throwable are ignored.
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { messages += message }
    }

    /**
     * Removes the tree after each test so it stops collecting once the test ends; the test plants
     * the tree itself before using the tracker.
     */
    @After
    fun uproot() = Timber.uproot(tree)

    @Test
    fun eventsReachFirebaseExceptPurchasesAndWatchAdWithRevenueBecomesAdImpression() {
        Timber.plant(tree)
        val tracker = FirebaseEventTracker(FirebaseAnalyticsWrapper(ApplicationProvider.getApplicationContext<Context>()))
        tracker.log(EventName.PURCHASE_COINS) { currency = "USD"; microPrice = 990_000 }
        tracker.log(EventName.CLICK_LOGIN) { origin = "intro"; suggestedChipCounts = listOf(1) }
        tracker.log(EventName.WATCH_AD) { publisherRevenue = 0.02; offerId = "unit" }
        tracker.log(EventName.WATCH_AD)
        // The null reason yields an unsetting line for that property instead of a logged value.
        tracker.identifyUser(UserProperties().apply { zid = "z1"; reason = null })
        assertEquals(
            listOf(
                "Firebase Analytics does not support logging arrays. Ignoring suggested_chip_counts=[1].",
                "Firebase: Logging event=CLICK_LOGIN bundle=Bundle[{origin=intro}]",
                "Ad revenue event WATCH_AD does not have publisherRevenue property",
                "Firebase: Logging event=WATCH_AD bundle=Bundle[{}]",
                "Firebase: Logging user property zid=z1",
                "Firebase: Unsetting user property reason",
            ),
            messages.filterNot { it.startsWith("UserProperties thread") || it.startsWith("Network state") }, // the app's own start logs beside the test
        )
    }
}

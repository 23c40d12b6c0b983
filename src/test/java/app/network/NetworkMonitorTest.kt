/*
 * Drives NetworkMonitor through the shadow ConnectivityManager by calling the registered callbacks
 * directly. The status must stay Available while any network is still up and turn NotAvailable
 * only after the last one is lost.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.DefaultAppDependencies
import app.network.NetworkStatusProvider.NetworkStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {
    /**
     * Polls up to 300 times with 10 ms pauses, about 3 s in all, idling the main looper each time;
     * on timeout it just returns, so the assertions that follow are what fail.
     */
    private fun await(condition: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (condition()) return; Thread.sleep(10) }
    }

    @Test
    fun staysAvailableUntilTheLastNetworkIsLost() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The monitor's own callback is registered by the time status first turns Available, so
        // the callbacks below reach it.
        val monitor = NetworkMonitor(context, DefaultAppDependencies())
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val shadow = shadowOf(connectivity)
        // wifi is a new shadow network with id 1, and cell is the device's existing active
        // network.
        val (wifi, cell) = ShadowNetwork.newInstance(1) to connectivity.activeNetwork!!
        // The device's own network is reported as the monitor's callback (registered off the main thread) registers.
        await { monitor.status.value == NetworkStatus.Available }
        shadow.networkCallbacks.forEach { it.onAvailable(wifi) }
        // Wifi is added before cell is lost, so one network is always up.
        shadow.networkCallbacks.forEach { it.onLost(cell) }
        // There is no change to wait for here, so a fixed pause gives any asynchronous update time
        // to show up before the check.
        Thread.sleep(100)
        assertEquals(NetworkStatus.Available, monitor.status.value)
        // Losing wifi leaves no network at all.
        shadow.networkCallbacks.forEach { it.onLost(wifi) }
        await { monitor.status.value == NetworkStatus.NotAvailable }
        assertEquals(NetworkStatus.NotAvailable, monitor.status.value)
    }
}

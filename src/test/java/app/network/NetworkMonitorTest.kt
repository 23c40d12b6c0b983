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
    private fun await(condition: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idle(); if (condition()) return; Thread.sleep(10) }
    }

    @Test
    fun staysAvailableUntilTheLastNetworkIsLost() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val monitor = NetworkMonitor(context, DefaultAppDependencies())
        val shadow = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        val (wifi, cell) = ShadowNetwork.newInstance(1) to ShadowNetwork.newInstance(2)
        val bringUp = { shadow.networkCallbacks.toList().forEach { it.onAvailable(wifi); it.onAvailable(cell) } }
        // The app's own monitor registers too; repeat until this monitor's callback (registered off the main thread) has seen both.
        await { bringUp(); monitor.status.value == NetworkStatus.Available }
        bringUp()
        shadow.networkCallbacks.forEach { it.onLost(wifi) }
        Thread.sleep(100)
        assertEquals(NetworkStatus.Available, monitor.status.value)
        shadow.networkCallbacks.forEach { it.onLost(cell) }
        await { monitor.status.value == NetworkStatus.NotAvailable }
        assertEquals(NetworkStatus.NotAvailable, monitor.status.value)
    }
}

package net.solbeno.glaad

import com.google.firebase.FirebaseApp

/**
 * MainApplication as Robolectric starts it (robolectric.properties): Robolectric creates no
 * manifest ContentProvider before Application.onCreate, so this first does what the manifest's
 * FirebaseInitProvider does on a device.
 */
class RobolectricMainApplication : MainApplication() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}

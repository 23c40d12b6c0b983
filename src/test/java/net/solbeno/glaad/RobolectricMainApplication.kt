package net.solbeno.glaad

import com.google.firebase.FirebaseApp

/**
 * MainApplication as Robolectric starts it (robolectric.properties): Robolectric creates no
 * manifest ContentProvider before Application.onCreate, so this first does what the manifest's
 * FirebaseInitProvider does on a device. It also starts Compose's UI dispatcher again, which an earlier
 * test in the same process can leave waiting (app.ui.compose.resumeUiDispatcher).
 */
class RobolectricMainApplication : MainApplication() {
    override fun onCreate() {
        app.ui.compose.resumeUiDispatcher()
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}

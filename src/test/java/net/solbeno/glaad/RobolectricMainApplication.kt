package net.solbeno.glaad

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.system.Os
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import backend.stub.BackendStub
import com.google.firebase.FirebaseApp
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.util.ReflectionHelpers
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintStream

/**
 * MainApplication as Robolectric starts it (robolectric.properties), doing first what a device does before
 * Application.onCreate and Robolectric doesn't: the manifest's content providers (FirebaseInitProvider,
 * MlKitInitProvider, androidx.startup's ProcessLifecycleInitializer and WorkManagerInitializer), over singletons
 * (ML Kit's, androidx.startup's, WorkManager's, the process lifecycle, FileProvider's paths parsed per authority) as new
 * as a new process's: Robolectric keeps an earlier test's, with that test's data folder, in this JVM.
 * Credential Manager takes the provider the manifest registers (the sign-in stand-in): Robolectric's framework
 * credential service has none and never answers. The backend URL setting, which the config service reads once
 * as the app builds it, points at the backend stand-in, started here unless a test already has. It also starts
 * Compose's UI dispatcher again, which an earlier test in the same process can leave waiting
 * (app.ui.compose.resumeUiDispatcher). The app's log (android.util.Log) of this run goes to the file the build names
 * in GLAAD_LOGCAT_FILE, which the logcat stand-in (stubs/logcat) prints, as a device's `logcat -d` prints the app's.
 */
class RobolectricMainApplication : MainApplication() {
    override fun onCreate() {
        // this run's log, afresh (the last run's file closed); it takes the place of robolectric.logging's stream
        System.getenv("GLAAD_LOGCAT_FILE")?.let { ShadowLog.stream?.takeIf { s -> s !== System.out }?.close(); ShadowLog.stream = PrintStream(FileOutputStream(it), true) }
        app.ui.compose.resumeUiDispatcher()
        if (System.getProperty(BackendStub.URL_PROPERTY) == null) BackendStub.start()
        shadowOf(this).setSystemService("credential", null)
        FirebaseApp.initializeApp(this)
        listOf(MlKitContext::class.java to "zzb", AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDefaultInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance").forEach { (type, instance) -> ReflectionHelpers.setStaticField(type, instance, null) }
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val process = ProcessLifecycleOwner.get()
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(process))
            .forEach { (field, value) -> ReflectionHelpers.setField(process, field, value) }
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "net.solbeno.glaad.mlkitinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "net.solbeno.glaad.androidx-startup")
        super.onCreate()
    }
}

/** The device is online: as on a device, a callback registered now hears onAvailable for the active network. */
@Implements(ConnectivityManager::class)
class ShadowOnlineConnectivityManager : ShadowConnectivityManager() {
    @Implementation
    override fun registerNetworkCallback(request: NetworkRequest?, callback: ConnectivityManager.NetworkCallback?, handler: Handler?) {
        super.registerNetworkCallback(request, callback, handler)
        activeNetwork?.let { callback?.onAvailable(it) }
    }
}

/** MediaStore.Images.Media.getBitmap decodes the picture behind the uri, as a device does (Robolectric's answers a blank 100x100 one). */
@Implements(MediaStore.Images.Media::class)
class ShadowMediaStoreImages {
    companion object {
        @JvmStatic @Implementation
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap =
            cr.openInputStream(url)?.use { BitmapFactory.decodeStream(it) } ?: throw IOException("Cannot decode $url")
    }
}

/**
 * Robolectric runs no libcore natives: ExifInterface(FileDescriptor), which core.data.loadBitmap uses, dups and
 * closes the descriptor through android.system.Os; here the dup is the same descriptor and its close is the stream's.
 */
@Implements(Os::class)
class ShadowOsDescriptors {
    companion object {
        @JvmStatic @Implementation fun dup(fd: FileDescriptor): FileDescriptor = fd
        @JvmStatic @Implementation fun close(fd: FileDescriptor) = Unit
    }
}

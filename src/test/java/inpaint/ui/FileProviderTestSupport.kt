package inpaint.ui

import android.system.Os
import java.io.FileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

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

/** The system attaches the app's file provider when its process starts; under Robolectric a test does. */
fun attachFileProvider(context: android.content.Context) {
    org.robolectric.Robolectric.buildContentProvider(net.solbeno.glaad.provider.GlaadFileProvider::class.java).create(
        android.content.pm.ProviderInfo().apply {
            authority = context.getString(net.solbeno.glaad.R.string.fileprovider_authority)
            grantUriPermissions = true
        },
    )
}

/*
 * Asks the resolver for an asset file of any image MIME type at uri, passing bundle as options and
 * no cancellation signal; a FileNotFoundException is thrown when nothing can be opened.
 */
package androidx.compose.foundation;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;

public final class e {
    public static AssetFileDescriptor b(ContentResolver contentResolver, Uri uri, Bundle bundle) throws FileNotFoundException {
        return contentResolver.openTypedAssetFile(uri, "image/*", bundle, null);
    }
}

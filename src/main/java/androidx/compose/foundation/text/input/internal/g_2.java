/*
 * Creates an editor-bounds builder for cursor info, and reads the Messenger extra keyed
 * ClientCallbackMessenger from an intent, getting null when it is absent or of another type.
 */
package androidx.compose.foundation.text.input.internal;

import android.content.Intent;
import android.os.Messenger;
import android.view.inputmethod.EditorBoundsInfo;

public final class g_2 {
    public static EditorBoundsInfo.Builder b() {
        return new EditorBoundsInfo.Builder();
    }

    public static Object c(Intent intent) {
        return intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }
}

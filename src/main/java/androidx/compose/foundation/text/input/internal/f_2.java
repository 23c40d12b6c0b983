/*
 * Asks the input method manager to accept a stylus handwriting session that was delegated to the
 * given view.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.View;

public final class f_2 {
    public static void h(android.view.inputmethod.InputMethodManager inputMethodManager, View view) {
        inputMethodManager.acceptStylusHandwritingDelegation(view);
    }

    public static void f() {
    }
}

/*
 * Invokes the composable function with composerImpl and i, and only afterwards passes z to
 * composerImpl.W, so the two calls always run in that order.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.ComposerImpl;

import f6.p_2;

public final class a_2 {
    public static void a(int i, p_2 function, ComposerImpl composerImpl, boolean z) {
        function.invoke(composerImpl, i);
        composerImpl.W(z);
    }
}

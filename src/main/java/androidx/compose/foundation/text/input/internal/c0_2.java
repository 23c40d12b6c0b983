/*
 * Declares one static method, e, taking no arguments and with an empty body.
 */
package androidx.compose.foundation.text.input.internal;

public final class c0_2 {
    public static void e() {
    }
}

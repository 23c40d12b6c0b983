/*
 * Declares one static method, a, taking no arguments and with an empty body.
 */
package androidx.compose.foundation.text.input.internal;

public final class t_2 {
    public static void a() {
    }
}

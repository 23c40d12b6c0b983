/*
 * Static helpers that build strings by chained appends and store packed colors in a map.
 */
package androidx.compose.animation.core;

import android.graphics.Color;

import java.util.HashMap;

public final class c_2 {
    public static StringBuilder b(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Mutates the caller's builder by appending both strings, then returns its whole text.
     */
    public static String a(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Color.rgb packs the channels into an opaque ARGB int, which replaces any earlier value
     * stored under key.
     */
    public static void c(int red, int green, int blue, HashMap hashMap, String key) {
        hashMap.put(key, Color.rgb(red, green, blue));
    }
}

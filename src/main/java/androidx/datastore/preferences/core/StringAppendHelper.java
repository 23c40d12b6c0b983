/*
 * String-building helpers; two of the three append into a caller-owned StringBuilder and return
 * its whole contents, so that builder is changed as a side effect.
 */
package androidx.datastore.preferences.core;

import androidx.recyclerview.widget.RecyclerView;

import okio.Path;

public final class StringAppendHelper {

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // The label RecyclerView puts in its exception messages, built from its public getters.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        // Returns everything in sb, including any text the caller put there first.
        return sb.toString();
    }

    public static String concatWithPath(String prefix, Path path) {
        StringBuilder sb = new StringBuilder(prefix);
        // The path is appended through its toString form.
        sb.append(path);
        return sb.toString();
    }

    public static String appendThreeStrings(
        StringBuilder sb, String second, String third, String fourth
    ) {
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb.toString();
    }
}

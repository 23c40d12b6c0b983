// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.AbstractMap;
import java.util.HashSet;

/** The events stored between runs, as key and JSON value rows. */
public final class PersistentStore {
    public static int FLAGS = 0;

    public DbOpenHelper dbHelper;
    public Context context;

    public static final class DbOpenHelper extends SQLiteOpenHelper {
        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS events (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public HashSet loadEntries() {
            HashSet<AbstractMap.SimpleEntry<String, String>> entries = new HashSet<>();
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT key, value FROM events", null)) {
                while (cursor.moveToNext()) {
                    entries.add(new AbstractMap.SimpleEntry<>(cursor.getString(0), cursor.getString(1)));
                }
            }
            return entries;
        }
    }
}

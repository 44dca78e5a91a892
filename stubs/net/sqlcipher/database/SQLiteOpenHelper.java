/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper, with the members the app calls.
 * The app opens its database files itself through SQLiteDatabase.openOrCreateDatabase, so this
 * helper holds no connection of its own and close() has nothing to release.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public abstract class SQLiteOpenHelper {

    public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized void close() {
    }
}
